/*
 * Like the contact page, sets WebActivity's extras before super.onCreate. The url adds the session
 * token as a query parameter, so a base of "…/msg" with token "abc" becomes "…/msg?token=abc".
 */
package com.telberia.bao.baojia.ui;

import android.os.Bundle;

/**
 * 消息中心: the user's messages, the server's page system_msg_url.
 */
public class SystemInformationActivity extends WebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("title", "消息中心")
                .putExtra("url", localUserInfo.getAllocation().getConfig().getSystem_msg_url()
                        + "?token=" + localUserInfo.getAuthorityHead().getTokenId())
                .putExtra("share", false);
        super.onCreate(savedInstanceState);
    }
}
