package com.telberia.bao.baojia.fragment;

/**
 * Lets a fragment react to the host activity's back press.
 */
public interface FragmentInterface {

    void onBackPressed();
}
