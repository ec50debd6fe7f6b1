/*
 * Turns a tap on a RecommendAppView into an outside launch chosen by that view's appBean. A
 * getJump_store() of 1 opens a market details link built from getApp_code(), and anything else
 * opens the getDownload_page() address with a VIEW intent; both branches catch a failed start.
 */
package app.feedback;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.galbevel.lib_setting.RecommendAppView;

/**
 * 推荐应用点击：跳转应用市场或打开下载页
 */
public class RecommendAppClickListener implements View.OnClickListener {

    public final RecommendAppView recommendView;

    public RecommendAppClickListener(RecommendAppView recommendView) {
        this.recommendView = recommendView;
    }

    @Override
    public void onClick(View v) {
        // Only exactly 1 picks the market; 0, 2 or any other value goes to the download page.
        if (recommendView.appBean.getJump_store() == 1) {
            Uri uri = Uri.parse("market://details?id=" + recommendView.appBean.getApp_code());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // This flag lets startActivity work when the view's context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                recommendView.getContext().startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(recommendView.getContext(), "打开应用市场失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Like the market branch, a missing page or no app to open it shows a toast.
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(recommendView.appBean.getDownload_page());
                intent.setData(content_url);
                recommendView.getContext().startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(recommendView.getContext(), "打开下载页面失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
