package app.res;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galbevel.lib_net.entity.phonetic.PhoneticKnowledgeBean;

import kotlin.jvm.internal.Intrinsics;

/**
 * Keeps the context passed to the constructor; getContext returns that same instance. Building it
 * shows the knowledge picture (data.pdf) in a dialog that a tap on the close icon dismisses.
 */
public final class KnowledgeDialogHelper {

    public Context context;
    public Dialog dialog;

    public final Context getContext() {
        return this.context;
    }

    public KnowledgeDialogHelper(Context context, PhoneticKnowledgeBean data) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(data, "data");
        this.context = context;
        View view = View.inflate(context, R.layout.dialog_knowledge, null);
        Glide.with(context).load(data.getPdf()).into((ImageView) view.findViewById(R.id.dk_iv_image));
        this.dialog = new Dialog(context);
        this.dialog.setContentView(view);
        view.findViewById(R.id.dk_iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        this.dialog.show();
    }
}
