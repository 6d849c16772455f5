/*
 * Shows the stored photos and videos from MediaUtil in a grid and lets the user open one in
 * PhotoViewActivity. Each cell is built or reused by the onGetView callback given to
 * BaseListAdapter. In select mode each cell shows a marker that flips the bean's select flag and
 * keeps selectList in step. changeSelect then tints and enables or disables share and delete to
 * match. When the viewer returns RESULT_OK for request 1, the list is reloaded and isDelete is
 * set, so leaving this screen reports RESULT_OK to its own caller.
 */
package cn.com.raltanor.assess.camera.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import cn.com.raltanor.assess.camera.R;
import cn.com.raltanor.assess.camera.frame.ui.BaseActivity;
import cn.com.raltanor.assess.camera.frame.util.MediaUtil;
import cn.com.raltanor.assess.camera.frame.widget.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

public class PhotoListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * isSelect switches the grid into marker mode. isDelete records that the viewer reported a
     * change, so onBackPressed passes RESULT_OK upward.
     */
    private boolean isSelect = false, isDelete = false;
    private View back, backtext;
    private AppCompatImageView share, delete;
    private TextView select;
    private GridView list;
    /**
     * showList is what the adapter displays. selectList holds the beans whose select flag is true
     * and is rebuilt from those flags after the viewer returns.
     */
    private List<MediaUtil.MediaBean> showList;
    private List<MediaUtil.MediaBean> selectList;
    private BaseListAdapter<MediaUtil.MediaBean> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photolist_main);
        back = findViewById(R.id.back);
        backtext = findViewById(R.id.backtext);
        select = (TextView) findViewById(R.id.select);
        share = (AppCompatImageView) findViewById(R.id.share);
        delete = (AppCompatImageView) findViewById(R.id.delete);
        list = (GridView) findViewById(R.id.list);
        back.setOnClickListener(this);
        backtext.setOnClickListener(this);
        select.setOnClickListener(this);
        share.setOnClickListener(this);
        delete.setOnClickListener(this);
        adapter = new BaseListAdapter<>(this);
        adapter.setOnGetView(onGetView);
        list.setAdapter(adapter);
        // Runs before initPhotoList creates selectList. This works only because isSelect is still
        // false, so the && stops before selectList.size() is read.
        changeSelect();
        initPhotoList();
    }

    @Override
    public void onClick(View v) {

    }

    private void initPhotoList() {
        // clearSelect below walks this list and resets every bean, so any flags left from a
        // previous screen do not show as selected.
        this.showList = MediaUtil.getMediaBeans();
        selectList = new ArrayList<>();
        clearSelect();
        adapter.setDatas(showList);
    }

    /**
     * Share and delete become blue and clickable only in select mode with at least one bean
     * chosen. Otherwise they are light gray and ignore taps. For example, deselecting the last
     * item drops the size to 0 and greys them again.
     */
    private void changeSelect() {
        if (isSelect && selectList.size() > 0) {
            int c = ContextCompat.getColor(this, R.color.blue);
            share.setColorFilter(c);
            delete.setColorFilter(c);
            share.setClickable(true);
            delete.setClickable(true);
        } else {
            int c = ContextCompat.getColor(this, R.color.lightgray3);
            share.setColorFilter(c);
            delete.setColorFilter(c);
            share.setClickable(false);
            delete.setClickable(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the one used when a cell opens PhotoViewActivity, and RESULT_OK is
        // what that screen sends after a deletion.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Set before onBackPressed is called, so finishing here already returns RESULT_OK.
            this.isDelete = true;
            if (MediaUtil.getMediaBeansSize() == 0) {
                onBackPressed();
            }
            // Selection is rebuilt from the bean flags of the fresh list, so items the viewer
            // removed no longer count toward enabling share and delete.
            selectList.clear();
            showList = MediaUtil.getMediaBeans();
            for (MediaUtil.MediaBean bean : showList) {
                if (bean.select) {
                    selectList.add(bean);
                }
            }
            adapter.setDatas(showList);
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

    private void clearSelect() {
        selectList.clear();
        for (MediaUtil.MediaBean bean : showList) {
            bean.select = false;
        }
    }

    private BaseListAdapter.OnGetView<MediaUtil.MediaBean> onGetView = new BaseListAdapter.OnGetView<MediaUtil.MediaBean>() {
        @Override
        public View onGetView(Context context, int position, final MediaUtil.MediaBean bean, View convertView) {
            // Recycled cells are reused as they are, so the marker state, image and both listeners
            // are set again on every call for the current bean.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.photolist_item, null);
            }
            AppCompatImageView imgview = (AppCompatImageView) convertView.findViewById(R.id.imgview);
            final ImageView select = (ImageView) convertView.findViewById(R.id.select);
            if (isSelect) {
                select.setVisibility(View.VISIBLE);
                if (bean.select) {
                    select.setImageResource(R.mipmap.xuanzhong);
                } else {
                    select.setImageResource(R.drawable.photo_weixuanzhong);
                }
                // Toggling changes the bean's own flag and selectList together. changeSelect then
                // updates the action icons straight away, without a full adapter refresh.
                select.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bean.select = !bean.select;
                        if (bean.select) {
                            selectList.add(bean);
                            select.setImageResource(R.mipmap.xuanzhong);
                        } else {
                            selectList.remove(bean);
                            select.setImageResource(R.drawable.photo_weixuanzhong);
                        }
                        changeSelect();
                    }
                });
            } else {
                select.setVisibility(View.GONE);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(PhotoListActivity.this, PhotoViewActivity.class);
                    // The grid position is passed as the pager index, and showAll false makes the
                    // viewer hide its all-photos entry and label its back text as a plain back.
                    i.putExtra("index", position);
                    i.putExtra("showAll", false);
                    startActivityForResult(i, 1);
                }
            });
            MediaUtil.loadPreImgae(imgview, bean.path, R.color.white, 300);
            return convertView;
        }
    };
}
