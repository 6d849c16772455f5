/*
 * Base fragment that builds its root view once through a subclass hook, keeps that view across
 * view re-creation and offers lookups into it. onCreate restores a server address into Config from
 * saved state. onCreateView caches the subclass view and detaches it from any old parent.
 * onActivityCreated builds the progress dialog, fetches the app context and calls onReady the
 * first time the host activity is captured. Subclasses override onCreateView(inflater, container),
 * onReady and onLoadingRetry, and the loading view's retry button reaches onLoadingRetry through
 * onClick.
 */
package com.telberia.bao.baojia.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.telberia.bao.baojia.AppContext;
import com.telberia.bao.baojia.Config;
import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.dialog.ToastDialog;
import com.telberia.bao.baojia.fragment.FragmentInterface;
import com.telberia.bao.baojia.util.Log;
import com.telberia.bao.baojia.view.Car;
import com.telberia.bao.baojia.view.LoadingView;

public class BaseFragment extends Fragment implements View.OnClickListener, FragmentInterface {
    protected String TAG;

    private View mRootView;
    private BaseActivity mBaseActivity;
    private LoadingView mLoadingView;
    protected AppContext appContext;


    /**
     * Lazily defaults the tag to the runtime subclass's simple name, so log lines name the
     * concrete fragment rather than BaseFragment.
     */
    public String getTAG() {
        if (TAG == null) {
            TAG = getClass().getSimpleName();
        }
        return TAG;
    }

    protected ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = getTAG();
        Log.e(TAG, "onCreate");

        if (savedInstanceState != null) {
            // The Config field is static and shared by the whole process, so restoring overwrites
            // its current value, with null if the bundle lacks the key.
            Config.SERVER_URL_AJMBASE = savedInstanceState.getString("SERVER_ADDRESS");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e(TAG, "onCreateView");
        // The subclass view is built only once per fragment instance; later calls, such as
        // returning from the back stack, reuse the cached view.
        if (mRootView == null) {
            mRootView = onCreateView(inflater, container);
        }
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        // A reused view can still be attached to its previous container, and adding a view that
        // already has a parent throws, so it is detached first.
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog only exists from here on, so showProgressDialog and onBackPressed must not
        // run before onActivityCreated.
        progressDialog = new ProgressDialog(getActivity());
        appContext = AppContext.getInstance();
        // The null check makes onReady run once per fragment instance; the host must be a
        // BaseActivity or the cast throws.
        if (mBaseActivity == null) {
            mBaseActivity = (BaseActivity) getActivity();
            onReady();
        }
    }

    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    protected void onReady() {
    }

    /**
     * Returns null until onCreateView has produced the root view.
     */
    protected final View findViewById(int viewId) {
        if (mRootView != null) {
            return mRootView.findViewById(viewId);
        }
        return null;
    }

    protected void dimissProDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

    }

    public final BaseActivity getBaseActivity() {
        return mBaseActivity;
    }

    /**
     * Depends on mBaseActivity, which is null until onActivityCreated has run.
     */
    public final ToastDialog getToastDialog() {
        return mBaseActivity.getToastDialog();
    }

    /**
     * Looked up once and cached; if the layout has no loading_view the result stays null and the
     * lookup repeats on the next call.
     */
    protected final LoadingView getLoadingView() {
        if (mLoadingView == null) {
            mLoadingView = (LoadingView) findViewById(R.id.loading_view);
            if (mLoadingView != null) {
                mLoadingView.findViewById(R.id.loading_retry).setOnClickListener(this);
                mLoadingView.setCar(getCar());
            }
        }
        return mLoadingView;
    }

    protected final Car getCar() {
        return (Car) findViewById(R.id.car);
    }


    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.loading_retry) {
            onLoadingRetry();
        }
    }

    protected void onLoadingRetry() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("SERVER_ADDRESS", Config.SERVER_URL_AJMBASE);
        super.onSaveInstanceState(outState);
    }

    /**
     * A visible progress dialog is closed first; only when none is showing does back finish the
     * host activity.
     */
    public void onBackPressed() {
        if (progressDialog.isShowing()) {
            dimissProDialog();
        } else {
            this.getActivity().finish();
        }
    }

    protected void showProgressDialog(String msg, boolean isCanel) {
        // A call made while a dialog is showing is ignored, so the message and cancelability of
        // the first call remain.
        if (!progressDialog.isShowing()) {
            progressDialog.setMessage(msg);
            progressDialog.setCancelable(isCanel);
            progressDialog.setCanceledOnTouchOutside(isCanel);
            progressDialog.show();
        }

    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every activity started from this fragment gets the same open enter and exit animations.
        this.getActivity().overridePendingTransition(R.anim.act_open_enter,
                R.anim.act_open_exit);
    }
}
