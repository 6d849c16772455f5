/*
 * Shows a static group screen from its layout with the shared title setup.
 */
package com.telberia.bao.baojia.ui;

import android.os.Bundle;

import com.telberia.bao.baojia.R;

public class GroupActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group);
        getTitleInform();
    }
}
