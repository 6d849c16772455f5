/*
 * Life insurance screen that only shows its layout and fills in the shared title bar.
 */
package com.telberia.bao.baojia.ui;

import android.os.Bundle;

import com.telberia.bao.baojia.R;

/**
 * 人寿保险页面
 */
public class LifeInsuranceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life_insurance);
        getTitleInform();
    }

}
