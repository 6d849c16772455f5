/*
 * Shows the platform's qualification details. onCreate binds six text views and an image loader
 * that caches under an "aptitude" folder of the external cache, then platformAptitude fetches the
 * details once. On success the texts are filled and addView adds one image row per paper. On error
 * only the server message is shown.
 */
package com.telberia.bao.baojia.ui;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.model.PlatformAptitude;
import com.telberia.bao.baojia.req.PlatformAptitudeReq;
import com.telberia.bao.baojia.rsp.BaseRsp;
import com.telberia.bao.baojia.rsp.PlatformAptitudeRsp;
import com.telberia.bao.baojia.tool.HttpRequestTask;
import com.telberia.bao.baojia.tool.InternetImageInflacter;
import com.telberia.bao.baojia.util.Log;
import com.telberia.bao.baojia.view.ImageView;

import java.io.File;
import java.util.List;

/**
 * 资质
 */
public class AptitudeActivity extends BaseActivity {

    private TextView appNameView;

    private TextView operatorView;

    private TextView businessView;

    private TextView scopeView;

    private TextView addressView;

    private TextView serverHeatView;

    private LinearLayout imageLayout;

    private InternetImageInflacter imageInflacter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aptitude);
        getTitleInform();
        // Created before the request is sent, so addView can use it when the reply arrives.
        imageInflacter = new InternetImageInflacter(new File(getBaseContext().getExternalCacheDir(), "aptitude"));
        appNameView = (TextView) findViewById(R.id.app_name);
        operatorView = (TextView) findViewById(R.id.operator);
        businessView = (TextView) findViewById(R.id.business);
        scopeView = (TextView) findViewById(R.id.scope);
        addressView = (TextView) findViewById(R.id.address);
        serverHeatView = (TextView) findViewById(R.id.server_heat);
        imageLayout = (LinearLayout) findViewById(R.id.image_layout);

        platformAptitude();
    }

    private void platformAptitude() {
        PlatformAptitudeReq req = new PlatformAptitudeReq();
        req.setHead(localUserInfo.getAuthorityHead());

        new HttpRequestTask<PlatformAptitudeRsp>(AptitudeActivity.this, req, "3") {
            @Override
            protected void onSuccess(PlatformAptitudeRsp result) {
                super.onSuccess(result);
                appNameView.setText(result.getBody().getAppName());
                operatorView.setText(result.getBody().getOperationCompany());
                businessView.setText(result.getBody().getBusinessIntroduce());
                scopeView.setText(result.getBody().getBusinessScope());
                addressView.setText(result.getBody().getAddress());
                serverHeatView.setText(result.getBody().getServiceHotline());

                // The text fields are filled first, and the image rows are then built from the
                // same response body.
                AptitudeActivity.this.addView(result.getBody());
            }

            @Override
            protected void onError(BaseRsp result) {
                super.onError(result);
                AptitudeActivity.this.getToastDialog().showInfo(result.getHead().getMessageInf());
            }
        }.runRequestCode();
    }

    /**
     * Appends one inflated item_aptitude row per entry of papers, in list order, and hands each
     * entry to the image loader. Rows already in imageLayout are not removed, so each call adds
     * another full set.
     */
    private void addView(PlatformAptitude body) {
        List<String> papers = body.getPapers();
        for (int i = 0; i < papers.size(); i++) {
            // Inflated with no parent, then added to imageLayout as its last child.
            LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.item_aptitude, null);
            ImageView imageView = (ImageView) linearLayout.findViewById(R.id.aptitude_image);
            Log.i("tttttt", papers.get(i));
            imageInflacter.inflact(imageView, papers.get(i));
            imageLayout.addView(linearLayout);
        }
    }
}
