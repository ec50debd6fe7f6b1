/*
 * setViewPager builds one TextView per adapter page. It wires tab taps to pager.setCurrentItem,
 * and the pager's page-selected events back to currentPosition, recolouring and centring. onDraw
 * then paints the indicator under the tab at currentPosition, in that tab's text colour.
 * applyCheckedTextColor is the one place colours and bold weight are set, and it asks the adapter
 * each time, so calling it again after answers change recolours the tabs. textSize,
 * tabPaddingLeftRight and indicatorHeight are pixels; the first two are read only while tabs are
 * built.
 */
package com.galbevel.lib_phonetic.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.phonetic.ui.TabLayoutScrollListener;

/**
 * Scrolling row of tabs, one per page title of the ViewPager. A tab is coloured green when the
 * adapter's AnswerChecker says its page is right, orange otherwise; the current tab is bold with
 * an indicator line under it.
 */
public class SlidingTabStrip extends HorizontalScrollView {

    /**
     * Implemented by the pager adapter: whether the page at this position was answered right.
     */
    public interface AnswerChecker {
        boolean isCorrect(int position);
    }

    public static final int RIGHT_COLOR = Color.parseColor("#13BF64");
    public static final int ERROR_COLOR = Color.parseColor("#ff6600");

    public int indicatorHeight;
    public int tabPaddingLeftRight;
    public int textSize;
    /**
     * Index of the tab the indicator is drawn under, set on page selection.
     */
    public int currentPosition;
    public ViewPager viewPager;
    public final LinearLayout tabsContainer;
    public final Paint indicatorPaint = new Paint();

    public SlidingTabStrip(Context context) {
        this(context, null);
    }

    public SlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // setFillViewport stretches the row to the strip's width when the tabs are narrower;
        // setWillNotDraw(false) keeps onDraw, which paints the indicator, in the draw pass.
        setFillViewport(true);
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
        // Old tabs are cleared so the row holds exactly one tab per page of the current adapter.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            // COMPLEX_UNIT_PX treats textSize as raw pixels, so an sp or dp size must be converted
            // before setViewPager is called.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setPadding(tabPaddingLeftRight, 0, tabPaddingLeftRight, 0);
            // A final copy of the loop index is what the anonymous click listener captures.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                // All tabs are recoloured on each page change, since bold moves to the new page
                // and isCorrect results may have changed.
                applyCheckedTextColor(SlidingTabStrip.this, position);
                scrollToChild(position, 0);
            }
        });
        getViewTreeObserver().addOnGlobalLayoutListener(new TabLayoutScrollListener(this));
        // Applies bold and colours at once for the pager's current page, before any page change
        // arrives.
        applyCheckedTextColor(this, pager.getCurrentItem());
    }

    public static void applyCheckedTextColor(SlidingTabStrip strip, int checked) {
        PagerAdapter adapter = strip.viewPager.getAdapter();
        for (int i = 0; i < strip.tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) strip.tabsContainer.getChildAt(i);
            // Colour depends only on the adapter's answer for each position, not on which tab is
            // checked; an adapter that is not an AnswerChecker leaves every tab orange.
            boolean right = adapter instanceof AnswerChecker && ((AnswerChecker) adapter).isCorrect(i);
            tab.setTextColor(right ? RIGHT_COLOR : ERROR_COLOR);
            tab.setTypeface(null, i == checked ? Typeface.BOLD : Typeface.NORMAL);
        }
        strip.invalidate();
    }

    /**
     * Centres the tab. Example: strip width 400, tab left 500, tab width 100 gives 500 - (400 -
     * 100) / 2 = 350. For the first tabs the result goes negative and is clamped to 0.
     * onPageSelected passes offset 0.
     */
    public void scrollToChild(int position, int offset) {
        View child = tabsContainer.getChildAt(position);
        if (child != null) {
            smoothScrollTo(Math.max(0, child.getLeft() + offset - (getWidth() - child.getWidth()) / 2), 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // No tabs, or a currentPosition past the last tab, gives null and no indicator.
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab == null) {
            return;
        }
        // The indicator takes the tab's current text colour, so it is green or orange like the tab
        // it marks.
        indicatorPaint.setColor(((TextView) tab).getCurrentTextColor());
        // Spans the tab's left to right edge in the scrolled content's coordinates, so it moves
        // with the tabs, and fills the bottom indicatorHeight pixels.
        canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicatorPaint);
    }
}
