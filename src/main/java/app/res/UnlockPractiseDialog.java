/*
 * Shows a bottom-anchored dialog that the user cannot cancel, in which they pick one of two unlock
 * options and confirm. showDialog builds the view, stores the dialog in a static field and wires
 * the click listeners. ChoiceClickListener either writes selectedIndex and repaints through
 * updateColors, or on confirm dismisses the dialog and hands selectedIndex to the UnlockListener.
 * The static dialog reference is shared by every instance, so dismissDialog, and the close icon
 * that calls it, act on whichever dialog was shown last. The view fields stay null until
 * showDialog runs.
 */
package app.res;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import kotlin.jvm.internal.Intrinsics;

public final class UnlockPractiseDialog {
    /**
     * Because this field is static, a second showDialog overwrites the reference, and the earlier
     * dialog can no longer be reached through dismissDialog.
     */
    public static AlertDialog currentDialog;
    public Context context;
    public View contentView;
    public LinearLayout allLayout;
    public TextView allText;
    public TextView allLengthText;
    public TextView allLengthDescText;
    public LinearLayout currentLayout;
    public TextView currentText;
    public TextView currentLengthText;
    public TextView currentLengthDescText;
    public TextView unlockText;

    // 0 = the "all" option is selected, 1 = the "current" option
    public int selectedIndex;
    /**
     * Receives selectedIndex when the unlock text is tapped; checkNotNullParameter in the
     * constructor throws if it is passed null.
     */
    public UnlockListener unlockListener;

    public UnlockPractiseDialog(Context context, UnlockListener unlockListener) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(unlockListener, "onUnlockClickListener");
        this.context = context;
        this.unlockListener = unlockListener;
    }

    /**
     * Dismisses only if the dialog is still showing, then always clears the static reference, so
     * repeated calls do nothing.
     */
    public static final void dismissDialog() {
        Dialog dialog = currentDialog;
        if (dialog != null) {
            Intrinsics.checkNotNull(dialog);
            if (dialog.isShowing()) {
                AppCompatDialog dialog2 = currentDialog;
                Intrinsics.checkNotNull(dialog2);
                dialog2.dismiss();
            }
        }
        currentDialog = null;
    }

    /**
     * Must run before any option can be clicked, since it fills the layout and text fields that
     * updateColors and the listeners use. Each call inflates a fresh view and replaces
     * currentDialog.
     */
    public final void showDialog() {
        this.contentView = View.inflate(this.context, R.layout.popup_unlock_practise, null);

        AlertDialog alertDialog = new AlertDialog.Builder(this.context).create();
        currentDialog = alertDialog;
        Intrinsics.checkNotNull(alertDialog);
        // Because the dialog is not cancelable, a back press or an outside tap does not close it.
        // The close icon and the unlock text are the only ways shown here to dismiss it.
        alertDialog.setCancelable(false);
        Dialog dialog = currentDialog;
        Intrinsics.checkNotNull(dialog);
        // The dialog is shown before its custom view is set below. AlertDialog installs its own
        // layout when first shown, which would replace a view set earlier.
        dialog.show();

        View view = this.contentView;
        if (view != null) {
            ImageView iv_close = view.findViewById(R.id.pup_iv_close);
            if (iv_close != null) {
                // The close icon uses one shared static listener that calls dismissDialog, so it
                // closes whatever dialog is current, not this instance specifically.
                iv_close.setOnClickListener(CloseClickListener.instance);
            }
        }
        // Each lookup yields null if the view or id is missing, and every later step checks for
        // null before use.
        this.allLayout = view != null ? view.findViewById(R.id.pup_ll_all) : null;
        this.allText = view != null ? view.findViewById(R.id.pup_tv_all) : null;
        this.allLengthText = view != null ? view.findViewById(R.id.pup_tv_all_length) : null;
        this.allLengthDescText = view != null ? view.findViewById(R.id.pup_tv_all_length_desc) : null;
        this.currentLayout = view != null ? view.findViewById(R.id.pup_ll_current) : null;
        this.currentText = view != null ? view.findViewById(R.id.pup_tv_current) : null;
        this.currentLengthText = view != null ? view.findViewById(R.id.pup_tv_current_length) : null;
        this.currentLengthDescText = view != null ? view.findViewById(R.id.pup_tv_current_length_desc) : null;
        this.unlockText = view != null ? view.findViewById(R.id.pup_tv_unlock) : null;

        LinearLayout linearLayout = this.allLayout;
        if (linearLayout != null) {
            linearLayout.setOnClickListener(new UnlockPractiseDialog.ChoiceClickListener(0, this));
        }
        LinearLayout linearLayout2 = this.currentLayout;
        if (linearLayout2 != null) {
            linearLayout2.setOnClickListener(new UnlockPractiseDialog.ChoiceClickListener(1, this));
        }
        TextView textView = this.unlockText;
        if (textView != null) {
            // This instance is passed as owner, so the listener reads selectedIndex at click time
            // rather than at setup.
            textView.setOnClickListener(new UnlockPractiseDialog.ChoiceClickListener(2, this));
        }

        AppCompatDialog contentDialog = currentDialog;
        Intrinsics.checkNotNull(contentDialog);
        Intrinsics.checkNotNull(view);
        contentDialog.setContentView(view);

        Window window = null;
        Dialog dialog2 = currentDialog;
        if (dialog2 != null) {
            window = dialog2.getWindow();
        }
        // The window is set up after show, once it exists. The changed params take effect only
        // through setAttributes at the end.
        WindowManager.LayoutParams lp = window != null ? window.getAttributes() : null;
        if (lp != null) {
            // -1 is MATCH_PARENT, so together with bottom gravity the dialog spans the full screen
            // width along the bottom edge.
            lp.width = -1;
        }
        if (lp != null) {
            lp.gravity = Gravity.BOTTOM;
        }
        if (window != null) {
            window.setWindowAnimations(R.style.dialogTran);
        }
        if (window != null) {
            window.setBackgroundDrawable(context.getResources().getDrawable(DrawableIds.common_bottom_dialog_bg));
        }
        if (window != null) {
            window.setAttributes(lp);
        }
    }

    public final Context getContext() {
        return this.context;
    }

    /**
     * Repaints both option rows from selectedIndex. The selected row gets the bg_exam_choice_error
     * background and main-colour text on all three labels; the other row gets bg_unlock_practise
     * and content colours. Any value other than 0 is painted as the "current" option. showDialog
     * does not call it, so before the first tap the rows keep their layout styling even though
     * selectedIndex starts at 0.
     */
    public static final void updateColors(UnlockPractiseDialog dialog) {
        if (dialog.selectedIndex == 0) {
            LinearLayout linearLayout = dialog.allLayout;
            if (linearLayout != null) {
                linearLayout.setBackgroundResource(DrawableIds.bg_exam_choice_error);
            }
            TextView textView = dialog.allText;
            if (textView != null) {
                textView.setTextColor(dialog.context.getResources().getColor(R.color.public_mainColor));
            }
            TextView textView2 = dialog.allLengthText;
            if (textView2 != null) {
                textView2.setTextColor(dialog.context.getResources().getColor(R.color.public_mainColor));
            }
            TextView textView3 = dialog.allLengthDescText;
            if (textView3 != null) {
                textView3.setTextColor(dialog.context.getResources().getColor(R.color.public_mainColor));
            }
            LinearLayout linearLayout2 = dialog.currentLayout;
            if (linearLayout2 != null) {
                linearLayout2.setBackgroundResource(DrawableIds.bg_unlock_practise);
            }
            TextView textView4 = dialog.currentText;
            if (textView4 != null) {
                // The title label uses contentBlackColor2, while the two length labels use
                // contentBlackColor1.
                textView4.setTextColor(dialog.context.getResources().getColor(R.color.public_contentBlackColor2));
            }
            TextView textView5 = dialog.currentLengthText;
            if (textView5 != null) {
                textView5.setTextColor(dialog.context.getResources().getColor(R.color.public_contentBlackColor1));
            }
            TextView textView6 = dialog.currentLengthDescText;
            if (textView6 != null) {
                textView6.setTextColor(dialog.context.getResources().getColor(R.color.public_contentBlackColor1));
            }
        } else {
            LinearLayout linearLayout3 = dialog.currentLayout;
            if (linearLayout3 != null) {
                linearLayout3.setBackgroundResource(DrawableIds.bg_exam_choice_error);
            }
            TextView textView7 = dialog.currentText;
            if (textView7 != null) {
                textView7.setTextColor(dialog.context.getResources().getColor(R.color.public_mainColor));
            }
            TextView textView8 = dialog.currentLengthText;
            if (textView8 != null) {
                textView8.setTextColor(dialog.context.getResources().getColor(R.color.public_mainColor));
            }
            TextView textView9 = dialog.currentLengthDescText;
            if (textView9 != null) {
                textView9.setTextColor(dialog.context.getResources().getColor(R.color.public_mainColor));
            }
            LinearLayout linearLayout4 = dialog.allLayout;
            if (linearLayout4 != null) {
                linearLayout4.setBackgroundResource(DrawableIds.bg_unlock_practise);
            }
            TextView textView10 = dialog.allText;
            if (textView10 != null) {
                textView10.setTextColor(dialog.context.getResources().getColor(R.color.public_contentBlackColor2));
            }
            TextView textView11 = dialog.allLengthText;
            if (textView11 != null) {
                textView11.setTextColor(dialog.context.getResources().getColor(R.color.public_contentBlackColor1));
            }
            TextView textView12 = dialog.allLengthDescText;
            if (textView12 != null) {
                textView12.setTextColor(dialog.context.getResources().getColor(R.color.public_contentBlackColor1));
            }
        }
    }

    // index 0 selects "all", 1 selects "current", 2 confirms the unlock
    public static final class ChoiceClickListener implements View.OnClickListener {
        public final int index;
        /**
         * Typed as Object and cast on each click, so an owner that is not an UnlockPractiseDialog
         * throws ClassCastException.
         */
        public final Object owner;

        @Override
        public final void onClick(View view) {
            switch (this.index) {
                case 0:
                    UnlockPractiseDialog unlockPractiseDialog = (UnlockPractiseDialog) this.owner;
                    // The field is written before updateColors runs, so the repaint reflects the
                    // new choice.
                    unlockPractiseDialog.selectedIndex = 0;
                    UnlockPractiseDialog.updateColors(unlockPractiseDialog);
                    break;
                case 1:
                    UnlockPractiseDialog unlockPractiseDialog2 = (UnlockPractiseDialog) this.owner;
                    unlockPractiseDialog2.selectedIndex = 1;
                    UnlockPractiseDialog.updateColors(unlockPractiseDialog2);
                    break;
                case 2:
                    // Dismissing before the listener runs means a listener that opens another
                    // UnlockPractiseDialog does not have its new dialog cleared by this call.
                    UnlockPractiseDialog.dismissDialog();
                    UnlockPractiseDialog unlockPractiseDialog3 = (UnlockPractiseDialog) this.owner;
                    UnlockListener unlockListener = unlockPractiseDialog3.unlockListener;
                    if (unlockListener != null) {
                        // Passes 0 for "all" or 1 for "current"; if no option was tapped it is 0,
                        // the int default.
                        unlockListener.onUnlock(unlockPractiseDialog3.selectedIndex);
                        break;
                    }
                    break;
                default:
                    throw null;
            }
        }

        public ChoiceClickListener(int index, Object owner) {
            this.index = index;
            this.owner = owner;
        }
    }

    public static final class CloseClickListener implements View.OnClickListener {
        /**
         * One shared instance holds no state, because dismissDialog works on the static dialog.
         */
        public static final CloseClickListener instance = new CloseClickListener();

        @Override
        public final void onClick(View view) {
            UnlockPractiseDialog.dismissDialog();
        }
    }

    /**
     * Called once per confirm tap, after the dialog has been dismissed.
     */
    public interface UnlockListener {
        void onUnlock(int selectedIndex);
    }
}
