/*
 * One-shot layout listener that syncs a sliding tab strip with its ViewPager after layout. It
 * takes the pager's current item, marks that tab's text as checked, and scrolls it into view.
 */
package app.phonetic.ui;

import android.annotation.SuppressLint;
import android.view.ViewTreeObserver;

import com.galbevel.lib_phonetic.widget.SlidingTabStrip;

public class TabLayoutScrollListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final SlidingTabStrip strip;

    public TabLayoutScrollListener(SlidingTabStrip stripLayout) {
        this.strip = stripLayout;
    }

    @Override
    @SuppressLint("NewApi")
    public void onGlobalLayout() {
        // The listener removes itself first, so later layout passes do not scroll the strip again.
        this.strip.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        this.strip.currentPosition = this.strip.viewPager.getCurrentItem();
        SlidingTabStrip.applyCheckedTextColor(this.strip, this.strip.currentPosition);
        this.strip.scrollToChild(this.strip.currentPosition, 0);
    }

}
