package app.res;

import android.content.Context;

import com.galbevel.lib_net.entity.phonetic.PhoneticKnowledgeBean;

import i.o.c.Intrinsics;

/**
 * Keeps the context passed to the constructor; getContext returns that same instance.
 */
public final class KnowledgeDialogHelper {

    public Context context;

    public final Context getContext() {
        return this.context;
    }

    public KnowledgeDialogHelper(Context context, PhoneticKnowledgeBean data) {
        Intrinsics.c(context, "context");
        Intrinsics.c(data, "data");
        this.context = context;
    }
}
