/*
 * Pages through the media list from MediaUtil in a ViewPager, starting at the index sent by the
 * caller. That index is clamped into range and then follows the page the user selects. While the
 * screen is resumed, a save-complete callback on the application's media thread rebinds the pager
 * to the latest list on the UI thread. The callback is removed again in onPause. A deletion
 * reported for request 1, or a file found missing on disk, goes through onDelete, which keeps the
 * page index valid and closes the screen with RESULT_OK once no media are left.
 */
package cn.com.raltanor.assess.camera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.com.raltanor.assess.camera.R;
import cn.com.raltanor.assess.camera.frame.ui.AppManage;
import cn.com.raltanor.assess.camera.frame.ui.BaseActivity;
import cn.com.raltanor.assess.camera.frame.ui.MyApplication;
import cn.com.raltanor.assess.camera.frame.util.MediaUtil;
import cn.com.raltanor.assess.camera.frame.widget.gallery.PictureSimpleFragmentAdapter;
import cn.com.raltanor.assess.camera.frame.widget.gallery.PreviewViewPager;
import cn.com.raltanor.assess.camera.opengl.activity.MediaStoreThread;

import java.io.File;
import java.util.List;

public class PhotoViewActivity extends BaseActivity implements View.OnClickListener {
    private View back, allphoto, share, delete;
    private TextView backtext;
    protected PictureSimpleFragmentAdapter adapter;
    private PreviewViewPager viewPager;
    private List<MediaUtil.MediaBean> showList;
    private MediaUtil.MediaBean mediaBean;
    private int index = 0, screenWidth, time;
    private boolean isDelete = false, isCreate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photoview_main);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // The index is clamped against the current media count. For example, size 3 with index 5
        // gives 2. Size 0 gives -1, which the next check raises to 0.
        index = getIntent().getIntExtra("index", 0);
        int size = MediaUtil.getMediaBeansSize();
        if (index >= size) {
            index = size - 1;
        }
        if (index < 0) {
            index = 0;
        }
        // Callers that omit the extra get true, which shows the all-photos entry and uses the
        // R.string.fhps back label.
        boolean showAll = getIntent().getBooleanExtra("showAll", true);
        back = findViewById(R.id.back);
        backtext = (TextView) findViewById(R.id.backtext);
        allphoto = findViewById(R.id.allphoto);
        share = findViewById(R.id.share);
        delete = findViewById(R.id.delete);
        viewPager = (PreviewViewPager) findViewById(R.id.preview_pager);
        back.setOnClickListener(this);
        backtext.setOnClickListener(this);
        allphoto.setOnClickListener(this);
        share.setOnClickListener(this);
        delete.setOnClickListener(this);
        if (showAll) {
            allphoto.setVisibility(View.VISIBLE);
            backtext.setText(R.string.fhps);
        } else {
            allphoto.setVisibility(View.INVISIBLE);
            backtext.setText(R.string.back);
        }
        this.showList = MediaUtil.getMediaBeans();
        initViewPageAdapterData(showList);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps index on the visible page, so onDelete clamps and restores the page the
                // user is actually on.
                index = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        isCreate = true;
        // Saves can finish on another thread, so the list reload and rebind are posted to the UI
        // thread before touching the adapter.
        MyApplication.context.thread.setOnSaveCompleteCallback(new MediaStoreThread.OnSaveCompleteCallback() {
            @Override
            public void onSaveCompleteCallback() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showList = MediaUtil.getMediaBeans();
                        adapter.bindData(showList);
                    }
                });
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the callback stops a save from rebinding this screen's pager while it is
        // paused.
        MyApplication.context.thread.setOnSaveCompleteCallback(null);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == RESULT_OK) {
            onDelete();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (isDelete) {
            setResult(RESULT_OK);
            finish();
        } else {
            finish();
        }
    }

    /**
     * setCurrentItem comes after setAdapter, because the pager can only move to a page its adapter
     * already provides.
     */
    private void initViewPageAdapterData(List<MediaUtil.MediaBean> list) {
        adapter = new PictureSimpleFragmentAdapter();
        adapter.bindData(list);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(index);
    }

    /**
     * isDelete is set first so that, when the list has become empty, onBackPressed returns
     * RESULT_OK. Otherwise the index is pulled back onto the last item. For example, with 4 items
     * left and index 4, it moves to 3.
     */
    private void onDelete() {
        isDelete = true;
        int size = MediaUtil.getMediaBeansSize();
        if (size == 0) {
            onBackPressed();
        } else {
            if (index >= size) {
                index = size - 1;
            }
            viewPager.setCurrentItem(index);
            showList = MediaUtil.getMediaBeans();
            adapter.bindData(showList);
        }
    }

    /**
     * Returns false for a null bean. If the bean's file is gone, it removes the bean through
     * MediaUtil, refreshes through onDelete and shows a toast, then returns false. It returns true
     * only when the file still exists.
     */
    private boolean checkFileExit(MediaUtil.MediaBean bean) {
        if (bean == null) {
            return false;
        }
        File file = new File(bean.path);
        if (!file.exists()) {
            MediaUtil.delete(bean);
            onDelete();
            AppManage.showToastMessage(getString(R.string.ts_file_exists));
            return false;
        }
        return true;
    }
}
