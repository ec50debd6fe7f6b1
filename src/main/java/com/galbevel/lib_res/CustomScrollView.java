/*
 * Passes each scroll-position change of a ScrollView to one optional listener, with the new
 * horizontal and vertical offsets first and the previous ones after.
 */
package com.galbevel.lib_res;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public final class CustomScrollView extends ScrollView {
    public OnScrollChangedListener scrollListener;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    
    @Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
    	super.onScrollChanged(l, t, oldl, oldt);
    	// The listener runs after the base class has handled the change. With no listener set, the
    	// view behaves as a plain ScrollView.
    	if (scrollListener != null) {
    		scrollListener.onScrolled(l, t, oldl, oldt);
    	}
	}
    
    public final void setOnScrollChangedListener(OnScrollChangedListener listener) {
    	this.scrollListener = listener;
    }
    
    public interface OnScrollChangedListener {
    	void onScrolled(int currentX, int currentY, int oldCurrentX, int oldCurrentY);
    }
}
