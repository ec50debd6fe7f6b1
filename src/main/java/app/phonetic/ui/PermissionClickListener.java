/*
 * Gates the compare view's play toggle on the microphone and external-storage permissions. On API
 * 23 and later, each ungranted permission is checked against the last time it was requested,
 * stored in PreferenceStore. One requested within the past 24 hours is named in a toast. Others
 * are requested from the hosting activity. togglePlay runs only when nothing is missing, or on
 * older API levels.
 */
package app.phonetic.ui;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Toast;

import com.galbevel.lib_phonetic.widget.PhoneticCompareView;

import app.base.PreferenceStore;

import java.util.ArrayList;

public class PermissionClickListener implements View.OnClickListener {

    private final PhoneticCompareView compareView;

    public PermissionClickListener(PhoneticCompareView compareView) {
        this.compareView = compareView;
    }

    @Override
    public void onClick(View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> requestList = new ArrayList<>();
            SpannableStringBuilder requestText = new SpannableStringBuilder();
            // A stored time of 0 means never requested; it is older than 24 hours ago, so the
            // permission goes into the request list. The window 24 * 3600 * 1000 is 86,400,000 ms
            // and fits in an int.
            long audioRequestTime = PreferenceStore.getInstance().getLong("permission", "audioPermissionRequestTime", 0L);
            if (compareView.getContext().checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {  //权限判断
                // 24小时内已申请过则提示用户手动打开
                if (audioRequestTime > System.currentTimeMillis() - 24 * 3600 * 1000) {
                    requestText.append("麦克风");
                } else {
                    requestList.add(Manifest.permission.RECORD_AUDIO);
                }
            }
            long storageRequestTime = PreferenceStore.getInstance().getLong("permission", "storagePermissionRequestTime", 0L);
            if (compareView.getContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {  //权限判断
                if (storageRequestTime > System.currentTimeMillis() - 24 * 3600 * 1000) {
                    // A comma joins the two names when both were refused recently, giving
                    // "麦克风,存储".
                    if (requestText.length() > 0) {
                        requestText.append(",");
                    }
                    requestText.append("存储");
                } else {
                    requestList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
            // Any recently refused permission blocks the whole click, even if the other permission
            // could still be requested.
            if (requestText.length() > 0) {
                Toast.makeText(compareView.getContext(), "您已拒绝应用使用" + requestText + "权限,请到应用设置中打开相关权限再进行操作", Toast.LENGTH_SHORT).show();
                return;
            }
            // Request times are saved before asking, so a second tap within 24 hours shows the
            // toast instead, whatever the user answered.
            if (requestList.contains(Manifest.permission.RECORD_AUDIO)) {
                PreferenceStore.getInstance().putLong("permission", "audioPermissionRequestTime", System.currentTimeMillis());
            }
            if (requestList.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                PreferenceStore.getInstance().putLong("permission", "storagePermissionRequestTime", System.currentTimeMillis());
            }
            if (requestList.size() != 0) {
                // The request code passed to requestPermissions is compareMode plus 1024; for
                // example, compareMode 1 gives 1025.
                String[] permissions = new String[requestList.size()];
                for (int i = 0; i < requestList.size(); i++) {
                    permissions[i] = requestList.get(i);
                }
                ((Activity) compareView.getContext()).requestPermissions(permissions, compareView.compareMode + 1024);
                // The play toggle does not run after a request is made.
                return;
            }
        }
        // Reached when every needed permission is already granted, or when the device is below API
        // 23.
        compareView.togglePlay();
    }
}
