/*
 * Puts the title, url and share extras into the intent before super.onCreate, so WebActivity opens
 * the configured contact page with sharing off.
 */
package com.telberia.bao.baojia.ui;

import android.os.Bundle;

/**
 * 联系我们: the server's contact page (system_us_url).
 */
public class ContactUsActivity extends WebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("title", "联系我们")
                .putExtra("url", localUserInfo.getAllocation().getConfig().getSystem_us_url())
                .putExtra("share", false);
        super.onCreate(savedInstanceState);
    }
}
