/*
 * Shows a paged, searchable list of organizations loaded with ListDepartsReq, with pull-to-refresh
 * and load-more. organizationList requests one page using the current keyword. Its success handler
 * replaces the rows for page 1, appends them for later pages, and keeps load-more enabled only
 * when a full page came back. The latest request is kept in req so that paging can read the page
 * size. A RESULT_OK answer to the TAKE_REQUEST_IMAGE request is passed up, and the screen then
 * closes.
 */
package com.telberia.bao.baojia.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.model.DrpartsResultData;
import com.telberia.bao.baojia.model.ListDeparts;
import com.telberia.bao.baojia.model.QueryVehiclePage;
import com.telberia.bao.baojia.req.ListDepartsReq;
import com.telberia.bao.baojia.rsp.BaseRsp;
import com.telberia.bao.baojia.rsp.ListDepartsRsp;
import com.telberia.bao.baojia.tool.HolderListAdapter;
import com.telberia.bao.baojia.tool.HttpRequestTask;
import com.telberia.bao.baojia.tool.InternetImageInflacter;
import com.telberia.bao.baojia.util.AndroidUtils;
import com.telberia.bao.baojia.util.Log;
import com.telberia.bao.baojia.util.StringUtils;
import com.telberia.bao.baojia.view.ListView;
import com.telberia.bao.baojia.view.glideimageview.GlideImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择组织机构
 */
public class AlterOrganizationActivity extends BaseActivity implements ListView.OnPullRefreshListener, ListView.OnLoadMoreListener, ListView.OnScrollPlusListener, TextView.OnEditorActionListener {
    /**
     * Request code compared in onActivityResult.
     */
    private static final int TAKE_REQUEST_IMAGE = 30;


    private ListView organizationListView;
    private OrganizationAdapter adapter;

    /**
     * Null until the first search; once set, it is sent as the department name on every later
     * page, refresh and load-more, so paging stays within the search results.
     */
    private String keyword;
    private EditText searchView;
    /**
     * Replaced on every organizationList call; the success handler and onLoadMore read the page
     * size from it, so a request must already have run.
     */
    private ListDepartsReq req;
    private InternetImageInflacter imageInflacter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alter_organization);
        getTitleInform();
        imageInflacter = new InternetImageInflacter(new File(this.getBaseContext().getExternalCacheDir(), "alter"));
        organizationListView = (ListView) findViewById(R.id.organization_list);
        searchView = (EditText) findViewById(R.id.search);
        searchView.setOnEditorActionListener(this);
        organizationListView.setPullRefreshEnabled(this);
        organizationListView.setLoadMoreEnabled(this);
        organizationListView.setOnScrollPlusListener(this);
        // The first load reports through the full-screen loading view, and the progress dialog is
        // dismissed in both onSuccess and onError.
        showProgressDialog("正在加载，请稍后...", true);
        organizationList(getLoadingView(), 1);
    }

    /**
     * uiHandle picks where loading is shown: the loading view for the first load and for searches,
     * the list itself for pull-to-refresh and load-more.
     */
    private void organizationList(HttpRequestTask.UiHandler uiHandle, int pageNum) {
        QueryVehiclePage page = new QueryVehiclePage();
        page.setCurPageNum(pageNum);
        ListDeparts body = new ListDeparts();
        body.setDepartName(keyword);
        body.setPage(page);
        req = new ListDepartsReq();
        req.setHead(localUserInfo.getAuthorityHead());
        req.setBody(body);
        new HttpRequestTask<ListDepartsRsp>(this, req, uiHandle, "3") {
            @Override
            protected void onSuccess(ListDepartsRsp t) {
                super.onSuccess(t);

                List<DrpartsResultData> result = null;

                // With no result data, page 1 shows an empty list, a later page keeps the rows
                // shown, and load-more is switched off. result is then empty, so the block below
                // is skipped.
                if (t.getBody().getResultData() == null || t.getBody().getResultData().isEmpty()) {
                    result = new ArrayList<>();
                    if (adapter == null) {
                        adapter = new OrganizationAdapter(result);
                        organizationListView.setAdapter(adapter);
                        organizationListView.setOnItemClickListener(adapter);
                    } else if (pageNum == 1) {
                        adapter.getDataList().clear();
                        adapter.setDataList(result);
                    }
                    organizationListView.onLoadMoreComplete(false);
                } else {
                    result = t.getBody().getResultData();
                }
                // A non-null but empty page is handled like a missing one above.
                if (result.size() > 0) {
                    // Page 1, whether from the first load, a refresh or a search, replaces the
                    // rows; later pages are appended to what is shown.
                    if (pageNum == 1) {
                        if (adapter == null) {
                            adapter = new OrganizationAdapter(result);
                            organizationListView.setAdapter(adapter);
                            organizationListView.setOnItemClickListener(adapter);
                        } else {
                            adapter.getDataList().clear();
                            adapter.setDataList(result);
                        }
                    } else {
                        adapter.addDataList(result);
                    }
                    // A full page leaves load-more on because more rows may follow; with a page
                    // size of 10, 10 rows keep it on and 7 rows turn it off.
                    organizationListView.onLoadMoreComplete(result.size() == req.getBody().getPage().getDisplayNum() ? true : false);
                }
                // Dismissed here for every successful response, including empty ones.
                dimissProDialog();
            }

            @Override
            protected void onError(BaseRsp t) {
                super.onError(t);
                dimissProDialog();
                getToastDialog().show(t.getHead().getMessageInf());
            }
        }.runRequestCode();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // A search restarts at page 1 with the trimmed text as the new keyword.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // 先隐藏键盘
            AndroidUtils.hideSoftKeyboard(this, v);
            keyword = searchView.getText().toString().trim();
            organizationList(getLoadingView(), 1);//搜索方法;
            return true;
        }
        // Other editor actions are left to the default handling.
        return false;
    }

    @Override
    public void onPullRefresh() {
        // Refresh reloads page 1 with the current keyword.
        organizationList(organizationListView, 1);
    }

    @Override
    public void onLoadMore() {
        // The next page number comes from the rows shown, using integer division: 20 rows with a
        // page size of 10 request page 3.
        organizationList(organizationListView, adapter.getCount() / req.getBody().getPage().getDisplayNum() + 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for this request code is passed on; any other result leaves the screen
        // open.
        if (requestCode == TAKE_REQUEST_IMAGE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Binds one organization per row: name, contact name with phone, county, and an icon.
     */
    private final class OrganizationAdapter extends HolderListAdapter<OrganizationAdapter.Holder, DrpartsResultData> {
        public OrganizationAdapter(List<DrpartsResultData> dataList) {
            super(dataList, Holder.class);
        }

        @Override
        protected void onFillItemView(int position, View itemView, Holder holder, DrpartsResultData value) {
            // The phone goes through StringUtils.hideMobile before display and is joined to the
            // contact name with two spaces.
            String phone = StringUtils.hideMobile(value.getContactPhone());
            // The name view is looked up from the row again on every fill, while the other fields
            // rely on the holder binding.
            holder.iao_faddish_name = (TextView) itemView.findViewById(R.id.iao_faddish_name);
            holder.iao_faddish_name.setText(value.getDepartName());
            holder.iao_recognizee.setText(value.getContactName() + "  " + phone);
            holder.iao_commercial.setText(value.getCountyName());
            // With a null or empty URL the icon shows default_image.
            if (!StringUtils.isEmpty(value.getPhotoUrl())) {
                // Only the URL ending is checked, and endsWith is case-sensitive, so a URL ending
                // in ".JPG" gets the default image.
                if (value.getPhotoUrl().endsWith(".jpg") || value.getPhotoUrl().endsWith(".png") || value.getPhotoUrl().endsWith(".bmp")
                        || value.getPhotoUrl().endsWith(".webp") || value.getPhotoUrl().endsWith(".tif") || value.getPhotoUrl().endsWith(".gif")) {
                    // All three branches set the same shape and pressed mask; only the image
                    // source differs.
                    holder.iao_faddish_icon.setCircle(false);
                    holder.iao_faddish_icon.setPressedMaskColor(Color.parseColor("#4df57c00"));
                    holder.iao_faddish_icon.loadImage(value.getPhotoUrl(), R.color.all_white);
                    Log.e("Utils.isImageUrl", "是图片连接" + value.getPhotoUrl());
                } else {
                    holder.iao_faddish_icon.setCircle(false);
                    holder.iao_faddish_icon.setPressedMaskColor(Color.parseColor("#4df57c00"));
                    holder.iao_faddish_icon.loadLocalImage(R.drawable.default_image, R.color.all_white);
                }
            } else {
                holder.iao_faddish_icon.setCircle(false);
                holder.iao_faddish_icon.setPressedMaskColor(Color.parseColor("#4df57c00"));
                holder.iao_faddish_icon.loadLocalImage(R.drawable.default_image, R.color.all_white);
            }
            // The join button gets a listener that does nothing.
            holder.iao_apply_join.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        @Override
        protected View onCreateItemView(ViewGroup parent) {
            return getLayoutInflater().inflate(R.layout.item_alter_organization, parent, false);
        }

        @Override
        protected void onItemViewClick(View view, int position, DrpartsResultData value) {
            // Tapping a row does nothing beyond the base adapter's handling.
            super.onItemViewClick(view, position, value);
        }

        final class Holder {
            TextView iao_faddish_name;
            TextView iao_recognizee;
            TextView iao_commercial;
            GlideImageView iao_faddish_icon;
            TextView iao_apply_join;
        }

    }

    /**
     * Required by OnScrollPlusListener; scrolling triggers no action on this screen.
     */
    @Override
    public void onScrollUp(int dy) {

    }

    @Override
    public void onScrollDown(int dx) {

    }
}
