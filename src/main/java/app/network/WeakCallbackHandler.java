/*
 * A Handler that passes each message to a Handler.Callback held only weakly, dropping the message
 * once the callback is collected or when no reference was given.
 */
package app.network;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

// Forwards messages to a weakly referenced callback
public class WeakCallbackHandler extends Handler {
    public final WeakReference<Callback> callback;

    /**
     * The no-argument Handler constructor binds this handler to the calling thread's Looper.
     */
    public WeakCallbackHandler(final WeakReference<Callback> callback) {
        this.callback = callback;
    }

    @Override
    public void handleMessage(@NonNull final Message msg) {
        if (this.callback == null) {
            return;
        }

        Callback callback = this.callback.get();
        if (callback == null) {
            return;
        }

        callback.handleMessage(msg);
    }
}
