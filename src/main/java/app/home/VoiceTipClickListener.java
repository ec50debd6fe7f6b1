/*
 * Two static instances serve the voice mode tip dialog's buttons: DISMISS (type 0) only closes the
 * tip, while NO_MORE_TIP (type 1) first stores false under the showVoiceModeTip preference and
 * then closes it.
 */
package app.home;

import android.view.View;

import app.base.PreferenceDelegate;

public final class VoiceTipClickListener implements View.OnClickListener {
  public static final VoiceTipClickListener DISMISS;
  public static final VoiceTipClickListener NO_MORE_TIP;
  public final int type;

  @Override
  public final void onClick(View view) {
    switch (this.type) {
      case 0: {
        VoiceModeTipDialog.Companion.dismissTipDialog();
        break;
      }
      case 1: {
        // stop showing the voice mode tip from now on
        new PreferenceDelegate<>("showVoiceModeTip", true).setValue(VoiceModeTipDialog.delegatedProperties[0], false);
        VoiceModeTipDialog.Companion.dismissTipDialog();
        break;
      }
      default: {
        // Any type other than 0 or 1 throws NullPointerException.
        throw null;
      }
    }
  }

  public VoiceTipClickListener(int type) {
    this.type = type;
  }

  static {
    DISMISS = new VoiceTipClickListener(0);
    NO_MORE_TIP = new VoiceTipClickListener(1);
  }
}
