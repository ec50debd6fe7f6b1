/*
 * Shows four card views as a carousel. The card at currentPosition sits in front, and the card
 * before it in the array is parked to the left, tilted by maxMoveDegree. The other two wait behind
 * the front card, lowered by verticalOffset and scaled to 0.95. onInterceptTouchEvent takes
 * horizontal drags from the children and onTouchEvent handles them: dragging left moves the front
 * card off, and dragging right pulls the parked card back. On release, a drag of at least a sixth
 * of targetWidth commits and shifts currentPosition around the ring and currentItem by one; a
 * shorter drag snaps back. onLayout sets the resting positions but stands aside while dragState
 * marks a drag.
 */
package com.galbevel.lib_res.slidecard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.common.Marker;

public class JDXKSlideCardView extends FrameLayout {
    
    /**
     * Wraps within 0 to 3 through getPrevIndex and the modulo in onTouchEvent, while currentItem
     * keeps counting data items.
     */
    public int currentPosition = 0; //当前显示的View索引
    /**
     * Changes by one per committed swipe, and a right swipe is refused while it is 0.
     */
    public int currentItem; //当前显示item数据
    public int maxMoveDegree = 25;//最大滑动角度
    public int cardWidth; //小卡的宽度
    public int cardHeight; //小卡的高度
    public int dragState = 0; //手势状态：0:无手势，1：拖动中
    public int verticalOffset = 80; //非当前卡的间隙
    public int leftOffset; //当前卡左边距
    public int spareOffsetN;
    public int topOffset; //上边距
    public int spareOffsetP;
    public boolean dragable = true; //是否允许拖动
    /**
     * targetWidth sets the release threshold in onTouchEvent as targetWidth / 6 in integer
     * division.
     */
    public int targetWidth;
    public int targetHeight;

    public Marker listener;
    /**
     * Four slots used as a ring. getPrevIndex hard-codes 3 as the slot before 0, so the length
     * must stay 4.
     */
    public View[] cardViews = new View[4]; //存储每一个卡片视图
    /**
     * Set on ACTION_DOWN in both onInterceptTouchEvent and onTouchEvent, because once a child
     * takes the down event only the intercept sees it. Later moves are measured against this
     * point.
     */
    public float touchDownX = 0;//按下时的坐标
    public float touchDownY = 0;
    
    public JDXKSlideCardView(Context context) {
        this(context, null);
    }

    public JDXKSlideCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setFocusableInTouchMode(true);
        setFocusable(true);
        // Being clickable makes the base onTouchEvent return true, so this view keeps receiving
        // the move and up events of a gesture it has started handling.
        setClickable(true);

        leftOffset = 80;
        spareOffsetN = 80;
        topOffset = 80;
        spareOffsetP = 80;
    }

    
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = resolveMeasureSize(widthMeasureSpec);
        int height = resolveMeasureSize(heightMeasureSpec);
        if (width == targetWidth && height != targetHeight) {
        }
    }

    /**
     * Maps a measure spec to a size. EXACTLY keeps the given size, UNSPECIFIED gives 200, and
     * AT_MOST caps at 200, so AT_MOST 1080 gives 200 and AT_MOST 150 gives 150.
     */
    public final int resolveMeasureSize(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        int resultSize = size;
        switch (mode) {
            case MeasureSpec.EXACTLY:
                resultSize = size;
                break;
            case MeasureSpec.UNSPECIFIED:
                resultSize = 200;
                break;
            case MeasureSpec.AT_MOST:
                resultSize = Math.min(size, 200);
                break;
        }
        return resultSize;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (dragState != 0) { //有手势操作时候直接返回，执行手势默认布局
            return;
        }

        // Each card is placed by its ring position relative to currentPosition. Any exception is
        // printed and ends the loop, so later cards keep their previous placement.
        try {
            for (int i = 0; i < cardViews.length; i++) {
                cardViews[i].requestLayout();
                cardViews[i].postInvalidate();
                cardViews[i].invalidate();
                if (i == currentPosition) {
                    cardViews[i].layout(leftOffset, topOffset, leftOffset + cardWidth, topOffset + cardHeight);
                    // A card that comes to the front from the stack or the parked slot sheds their
                    // scale and tilt.
                    cardViews[i].setRotation(0);
                    cardViews[i].setScaleY(1f);
                    cardViews[i].setScaleX(1f);
                } else if (i == getPrevIndex(currentPosition)) {
                    // Horizontal shift of the parked card, equal to cardHeight·cos(maxMoveDegree)
                    // + cardWidth·sin(maxMoveDegree). With cardWidth 300, cardHeight 400 and 25
                    // degrees this is 362.5 + 126.8 ≈ 489, so the left edge goes to 80 − 489 =
                    // −409.
                    double offset = cardHeight * Math.cos(maxMoveDegree * Math.PI / 180) + cardWidth * Math.cos((90 - maxMoveDegree) * Math.PI / 180);
                    cardViews[i].layout(-(int) offset + leftOffset, topOffset, -(int) offset + cardWidth + leftOffset, topOffset + cardHeight);
                    cardViews[i].setRotation(maxMoveDegree);
                } else {
                    // The remaining two cards sit behind the front card, shifted down by
                    // verticalOffset and shrunk to 95%, so they peek out below it.
                    cardViews[i].layout(leftOffset, topOffset + verticalOffset, leftOffset + cardWidth, topOffset + cardHeight + verticalOffset);
                    cardViews[i].setRotation(0);
                    cardViews[i].setScaleY(0.95f);
                    cardViews[i].setScaleX(0.95f);
                }
                updateViewLayout(cardViews[i], cardViews[i].getLayoutParams());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public int getCurrentItem() {
        return currentItem;
    }

    public View getCurrentView() {
        // Returns null when currentPosition is negative or not below the child count, for example
        // before any cards have been added.
        if (getChildCount() > currentPosition && currentPosition >= 0) {
            return cardViews[currentPosition];
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownX = ev.getX();
            touchDownY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Takes the gesture from the children only when it is more horizontal than vertical
            // and has passed the system touch slop. Vertical moves and taps stay with the
            // children.
            if (Math.abs(touchDownX - ev.getX()) > Math.abs(touchDownY - ev.getY()) * 1f && Math.abs(touchDownX - ev.getX()) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragable) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) { //down事件，记录按下时候的坐标，x，y轴
                touchDownX = event.getX();
                touchDownY = event.getY();
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) { //move事件
                if (event.getX() < touchDownX) { //当前onMove事件坐标小于按下坐标,向左滑动
                    float moveX = event.getX();
                    // Marking the drag keeps onLayout from pulling the cards back under the finger
                    // until release.
                    if (dragState != 1) {
                        dragState = 1;
                    }
                    // The front card follows the finger to the left, tilting towards the parked
                    // card's angle as it goes.
                    View currentView = cardViews[currentPosition];
                    // rate is the share of a card width that has been dragged. A 150 px drag on a
                    // 300 px card gives 0.5, moves the left edge to 80 − 150 = −70 and tilts the
                    // card by 12.5 degrees.
                    double rate = (touchDownX - moveX) / currentView.getWidth();
                    currentView.layout((int) (moveX - touchDownX) + leftOffset, topOffset, (int) (moveX - touchDownX) + leftOffset + cardWidth, topOffset + cardHeight);
                    currentView.setRotation((float) (maxMoveDegree * rate));
                }
                if (event.getX() > touchDownX) { //当前onMove事件坐标大于按下坐标,向右滑动
                    float moveX = event.getX();
                    // Runs only when an earlier data item exists. At currentItem 0 a pure right
                    // drag neither moves a card nor sets dragState, so its release is ignored
                    // below.
                    if (currentItem - 1 >= 0) {
                        if (dragState != 1) {
                            dragState = 1;
                        }
                        View prevView = cardViews[getPrevIndex(currentPosition)];
                        double rate = (moveX - touchDownX) / prevView.getWidth();
                        double degree = maxMoveDegree * (1.0 - rate);
                        // Right edge of the dragged card. At rate 1 the degree is 0, the bracket
                        // reduces to 0, and rightEdge = cardWidth + leftOffset, so the card lands
                        // exactly in the front slot.
                        double rightEdge = (cardWidth + leftOffset) * rate - (cardWidth * Math.cos(degree * Math.PI / 180) + cardHeight * Math.cos((90.0 - degree) * Math.PI / 180) - cardWidth) / 2.0;
                        prevView.layout((int) (rightEdge - cardWidth),
                                topOffset, (int) (rightEdge),
                                topOffset + cardHeight);
                        // The tilt runs from −maxMoveDegree at rate 0 to 0 at rate 1.
                        prevView.setRotation((float) (-maxMoveDegree * (1.0 - rate)));
                    }
                }
            }
            //手势释放，up或cancel事件
            else if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && dragState != 0) {
                // Only the release position decides the direction, not the path the drag took.
                float upX = event.getX();
                if (upX > touchDownX) {
                    View targetView = cardViews[getPrevIndex(currentPosition)];
                    double offset = cardHeight * Math.cos(maxMoveDegree * Math.PI / 180) + cardWidth * Math.cos((90 - maxMoveDegree) * Math.PI / 180);
                    // With targetWidth 600 the drag must reach 100 px. A shorter drag puts the
                    // parked card back in its tilted slot.
                    if ((upX - touchDownX) >= (targetWidth / 6)) {
                        currentItem = currentItem - 1;
                        targetView.layout(leftOffset, topOffset, cardWidth + leftOffset, topOffset + cardHeight);
                        targetView.setRotation(0);
                        // The old front card drops into the stack slot behind the new front card.
                        View olderView = cardViews[currentPosition];
                        olderView.layout(leftOffset, topOffset + verticalOffset, cardWidth + leftOffset, topOffset + cardHeight + verticalOffset);
                        olderView.setScaleY(0.95f);
                        olderView.setScaleX(0.95f);
                        currentPosition = getPrevIndex(currentPosition);
                        // Computed after currentPosition has moved, so this is the slot two places
                        // before the old front card.
                        View movedView = cardViews[getPrevIndex(currentPosition)];
                        removeView(movedView);
                        // The card taken off the stack goes back on top as the new parked card.
                        addView(movedView);
                    } else {
                        // The card's rotation stays as the drag left it until the next onLayout
                        // pass sets maxMoveDegree again.
                        targetView.layout(-(int) offset + leftOffset, topOffset, cardWidth + -(int) offset + leftOffset, topOffset + cardHeight);
                    }
                } else if (upX <= touchDownX) {
                    View targetView = cardViews[currentPosition];
                    double offset = cardHeight * Math.cos(maxMoveDegree * Math.PI / 180) + cardWidth * Math.cos((90 - maxMoveDegree) * Math.PI / 180);
                    if ((touchDownX - upX) >= (targetWidth / 6)) {
                        targetView.layout(-(int) offset + leftOffset, topOffset, cardWidth + -(int) offset + leftOffset, topOffset + cardHeight);
                        currentItem = currentItem + 1;
                        View movedView = cardViews[getPrevIndex(currentPosition)];
                        // Child index 0 is drawn first, so the card sent to the stack ends up
                        // beneath the rest.
                        removeView(movedView);
                        // The parked card goes to the bottom of the stack and the next card comes
                        // to the front.
                        addView(movedView, 0);
                        // For example, from slot 3 the front moves to slot 0, and slot 3 becomes
                        // the parked card.
                        currentPosition = (currentPosition + 1) % cardViews.length;
                    } else {
                        targetView.layout(leftOffset, topOffset, cardWidth + leftOffset, topOffset + cardHeight);
                        targetView.setRotation(0);
                    }
                }
                // Clearing dragState lets the next onLayout pass reset every card's position,
                // scale and rotation to its slot.
                dragState = 0;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Steps back one slot in the ring of four, so 2 gives 1 and 0 gives 3.
     */
    public final int getPrevIndex(int index) {
        index = index - 1;
        if (index < 0) {
            index = 3;
        }
        return index;
    }


    /**
     * Read fresh in every layout and drag, so a new value takes effect at the next layout pass or
     * move.
     */
    public void setMaxMoveDegree(int maxMoveDegree) {
        this.maxMoveDegree = maxMoveDegree;
    }

    public void setVerticalOffset(int verticalOffset) {
        this.verticalOffset = verticalOffset;
    }

    /**
     * When false, onTouchEvent skips all card handling, though onInterceptTouchEvent still takes
     * horizontal drags away from the children.
     */
    public void setDragable(boolean dragable) {
        this.dragable = dragable;
    }

    public void setListener(Marker listener) {
        this.listener = listener;
    }
}
