/*
 * Shows a blank white screen while it asks the server for the agreement list. Whether that request
 * fails or answers, the stored value under CameraTsFirst decides what happens next. An empty value
 * opens the agreement dialog, and a non-empty one moves straight on to RecordedActivity. Accepting
 * in the dialog stores the agreement string and marks location privacy as agreed. Declining
 * reopens the dialog, so the app cannot go on without acceptance. setTextStyle turns the two
 * agreement titles in the dialog text into blue links that open ProtocolActivity.
 */
package cn.com.raltanor.assess.camera.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.raltanor.assess.camera.R;
import cn.com.raltanor.assess.camera.frame.ui.AppManage;
import cn.com.raltanor.assess.camera.frame.ui.BaseActivity;
import cn.com.raltanor.assess.camera.frame.ui.Config;
import cn.com.raltanor.assess.camera.frame.ui.MyApplication;
import cn.com.raltanor.assess.camera.frame.util.OkHttpUtil;
import cn.com.raltanor.assess.camera.frame.util.SharedPreferencesUtil;
import cn.com.raltanor.assess.camera.frame.util.location.LocationUtil;
import cn.com.raltanor.assess.camera.frame.widget.DialogUtil;
import cn.com.raltanor.assess.camera.opengl.activity.RecordedActivity;

import com.baidu.location.LocationClient;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class WelcomeActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout layout = new FrameLayout(this);
        layout.setBackgroundColor(Color.WHITE);
        setContentView(layout);
        checkAgree();
    }

    private void checkAgree() {
        // OkHttp delivers these callbacks off the main thread. That is why showAgree posts its
        // dialog work through runOnUiThread.
        new OkHttpUtil().setConnectTimeout(5).setReadTimeout(5).nonSyncGet(Config.getAppUrl() + "/camera/getAgreementList", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // With no network answer, a stored acceptance is still enough to continue, so a
                // user who has already agreed is not blocked.
                String agreement = SharedPreferencesUtil.read("CameraTsFirst");
                if (TextUtils.isEmpty(agreement)) {
                    showAgree("CAMERA_USER_AGREEMENT,1:CAMERA_PRIVATE_AGREEMENT,1");
                } else {
                    goNext();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reading the whole body as a string consumes and closes the response.
                response.body().string();
                String agreement = SharedPreferencesUtil.read("CameraTsFirst");
                // Whatever the body holds, an empty one too, the stored acceptance decides, as on
                // a failure.
                if (TextUtils.isEmpty(agreement)) {
                    showAgree("CAMERA_USER_AGREEMENT,1:CAMERA_PRIVATE_AGREEMENT,1");
                } else {
                    goNext();
                }
            }
        });
    }

    /**
     * The given string is what gets saved under CameraTsFirst on acceptance. Any non-empty stored
     * value is later read as already agreed.
     */
    private void showAgree(final String agreement) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View view = View.inflate(WelcomeActivity.this, R.layout.agree_dialog_main, null);
                TextView title = (TextView) view.findViewById(R.id.title);
                TextView message = (TextView) view.findViewById(R.id.message);
                setTextStyle(WelcomeActivity.this, message, getString(R.string.agree_content));
                TextView right = (TextView) view.findViewById(R.id.text_right);
                TextView left = (TextView) view.findViewById(R.id.text_left);
                final DialogUtil dialogUtil = new DialogUtil(WelcomeActivity.this, view, DialogUtil.Type.Center, false);
                right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The location SDK's privacy flag is set before the acceptance is stored
                        // and goNext runs, so goNext's location update already sees agreement.
                        LocationClient.setAgreePrivacy(true);
                        SharedPreferencesUtil.save("CameraTsFirst", agreement);
                        dialogUtil.dismiss();
                        goNext();
                    }
                });
                left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogUtil.dismiss();
                        // Declining dismisses this dialog and builds a fresh one with the same
                        // agreement, so the prompt stays until the user accepts.
                        showAgree(agreement);
                    }
                });
                dialogUtil.show();
            }
        });
    }

    /**
     * Runs only after agreement is known, either stored earlier or just given, so location setup
     * and MyApplication initialisation happen after consent.
     */
    private void goNext() {
        LocationUtil.updatePrivacyAgree();
        MyApplication.context.init();
        if (AppManage.isLogin) {
            startActivity(new Intent(WelcomeActivity.this, RecordedActivity.class));
            finish();
        } else {
            startActivity(new Intent(WelcomeActivity.this, RecordedActivity.class));
            finish();
        }
    }

    public static void setTextStyle(final Activity activity, TextView textview, String content) {
        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append(content);
        // Each link covers 6 characters, the length of the title with its two book-title brackets.
        // For example, 《用户协议》 is 《, four characters and 》.
        int bindex = content.indexOf("《用户协议》");
        int eindex = bindex + 6;
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                gotoProtocol(activity, "CAMERA_USER_AGREEMENT");
            }

            // Leaving this empty skips ClickableSpan's default link colour and underline. The
            // ForegroundColorSpan below supplies the blue instead.
            @Override
            public void updateDrawState(TextPaint ds) {

            }
        };
        style.setSpan(clickableSpan, bindex, eindex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#416FFF")), bindex, eindex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        bindex = content.indexOf("《隐私政策》");
        eindex = bindex + 6;
        clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                gotoProtocol(activity, "CAMERA_PRIVATE_AGREEMENT");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
            }
        };
        style.setSpan(clickableSpan, bindex, eindex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#416FFF")), bindex, eindex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is what sends taps inside the text to the ClickableSpans. Without it
        // the titles would only be coloured.
        textview.setMovementMethod(LinkMovementMethod.getInstance());
        textview.setText(style);
    }

    /**
     * The type extra tells ProtocolActivity which agreement to show, either CAMERA_USER_AGREEMENT
     * or CAMERA_PRIVATE_AGREEMENT as passed by the spans above.
     */
    public static void gotoProtocol(Activity activity, String type) {
        Intent i = new Intent(activity, ProtocolActivity.class);
        i.putExtra("type", type);
        activity.startActivity(i);
    }
}
