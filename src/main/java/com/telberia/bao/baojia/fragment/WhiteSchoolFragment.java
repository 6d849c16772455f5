/*
 * Supplies its screen's view by inflating the white school layout, adding no other behavior to the
 * base fragment.
 */
package com.telberia.bao.baojia.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.ui.BaseFragment;

public class WhiteSchoolFragment extends BaseFragment {

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // The container only lends layout parameters here; false leaves attaching the view to the
        // caller.
        return inflater.inflate(R.layout.fragment_white_school, container, false);
    }
}
