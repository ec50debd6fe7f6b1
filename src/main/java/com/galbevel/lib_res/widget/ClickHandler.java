/*
 * Routes taps from the three controls of a CommonTitle to its OnTitleClickListener, picking the
 * action by the type code given at construction. Both back codes call onBackClick. The share code
 * calls onShareClick only when the owner's customShareClickEvent flag is set; otherwise it opens
 * the system share chooser with a fixed plain-text message.
 */
package com.galbevel.lib_res.widget;

import android.content.Intent;
import android.view.View;

// type 0: back icon, 1: back text, 2: share icon
public final class ClickHandler implements View.OnClickListener {
    public final int type;
    /**
     * Cast to CommonTitle on every click for the three known codes, so an owner of any other class
     * fails at the cast.
     */
    public final Object owner;

    @Override
    public final void onClick(View view) {
        if (this.type == 0) {
            CommonTitle.OnTitleClickListener listener = ((CommonTitle) this.owner).getOnTitleClickListener();
            if (listener != null) {
                listener.onBackClick();
            }
        } else if (this.type == 1) {
            CommonTitle.OnTitleClickListener listener = ((CommonTitle) this.owner).getOnTitleClickListener();
            if (listener != null) {
                listener.onBackClick();
            }
        } else if (this.type == 2) {
            if (((CommonTitle) this.owner).getCustomShareClickEvent()) {
                CommonTitle.OnTitleClickListener listener = ((CommonTitle) this.owner).getOnTitleClickListener();
                if (listener != null) {
                    listener.onShareClick();
                }
            } else {
                // Default share path: an ACTION_SEND intent is wrapped in a chooser and started
                // from the owner view's context.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, "http://www.appvendor.example/download/phonetic/");
                Intent chooser = Intent.createChooser(intent, "英语音标助手");
                ((CommonTitle) this.owner).getContext().startActivity(chooser);
            }
        } else {
            throw null;
        }

    }

    public ClickHandler(int type, Object owner) {
        this.type = type;
        this.owner = owner;
    }
}
