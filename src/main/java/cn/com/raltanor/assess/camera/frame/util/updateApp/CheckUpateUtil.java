/*
 * Fetches the update JSON on okhttp's thread and compares its versionCode with the installed
 * package's. Only when the file's value is larger does it build the dialog text on that thread and
 * post the dialog to the UI thread. A network failure is ignored; bad JSON, a missing field or a
 * failed package lookup is caught and printed.
 */
package cn.com.raltanor.assess.camera.frame.util.updateApp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import cn.com.raltanor.assess.camera.R;
import cn.com.raltanor.assess.camera.frame.ui.Config;
import cn.com.raltanor.assess.camera.frame.util.OkHttpUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Reads the app's update file (Config.getUpdateAppUrl(): {"data": {versionCode, versionName,
 * content: [lines], url}}) and, when it names a newer version than this one, offers it: "立即更新"
 * opens its download address.
 */
public class CheckUpateUtil {

    public static void checkUpdate(final Activity activity) {
        new OkHttpUtil().nonSyncGet(Config.getUpdateAppUrl(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // no update file: the app goes on as it is
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // getJSONObject throws when "data" is missing, and the catch below handles
                    // that.
                    JSONObject info = new JSONObject(response.body().string()).getJSONObject("data");
                    PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                    // For example, installed versionCode 12 and file versionCode 13 shows the
                    // dialog; 12 or lower shows nothing.
                    if (info.getInt("versionCode") > packageInfo.versionCode) {
                        show(activity, info);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private static void show(final Activity activity, final JSONObject info) throws Exception {
        final StringBuilder content = new StringBuilder();
        // A missing "content" gives null and an empty message. Each line gets a newline, and trim
        // later removes the last one.
        JSONArray lines = info.optJSONArray("content");
        for (int i = 0; lines != null && i < lines.length(); i++) {
            content.append(lines.getString(i)).append("\n");
        }
        // update_title is formatted with the versionName. The title and url are read before
        // posting, so a missing field throws here and never reaches the UI thread.
        final String title = activity.getString(R.string.update_title, info.getString("versionName"));
        final String url = info.getString("url");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The activity may have finished while the request ran; the dialog is skipped then
                // because its window may already be gone.
                if (activity.isFinishing()) {
                    return;
                }
                new AlertDialog.Builder(activity)
                        .setTitle(title)
                        .setMessage(content.toString().trim())
                        .setPositiveButton(R.string.update_yes, (dialog, which) ->
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))))
                        .setNegativeButton(R.string.update_no, null)
                        .show();
            }
        });
    }
}
