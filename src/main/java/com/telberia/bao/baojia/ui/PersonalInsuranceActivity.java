/*
 * Shows a searchable, pageable list of insurance products fetched from the server, and opens a
 * product's web page when its row is tapped. Every fetch goes through listProds, which builds a
 * request from the current search key and a page number. Page 1 creates the adapter on first load
 * and replaces its rows afterwards, while later pages append. The search action, pull-to-refresh
 * and load-more all call listProds, and the latest request is kept in req so load-more can read
 * the page size back from it. A bottom dialog opened from onClick can dial the configured service
 * number.
 */
package com.telberia.bao.baojia.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.dialog.BottomDialog;
import com.telberia.bao.baojia.model.AuthorityHead;
import com.telberia.bao.baojia.model.ListProds;
import com.telberia.bao.baojia.model.ListProdsInfo;
import com.telberia.bao.baojia.model.QueryVehiclePage;
import com.telberia.bao.baojia.req.ListProdsReq;
import com.telberia.bao.baojia.rsp.BaseRsp;
import com.telberia.bao.baojia.rsp.ListProdsRsp;
import com.telberia.bao.baojia.tool.HolderListAdapter;
import com.telberia.bao.baojia.tool.HttpRequestTask;
import com.telberia.bao.baojia.tool.InternetImageInflacter;
import com.telberia.bao.baojia.util.AndroidUtils;
import com.telberia.bao.baojia.util.StringUtils;
import com.telberia.bao.baojia.util.Utils;
import com.telberia.bao.baojia.view.ImageView;
import com.telberia.bao.baojia.view.ListView;

import java.io.File;
import java.util.List;

public class PersonalInsuranceActivity extends BaseActivity implements
        TextView.OnEditorActionListener, ListView.OnPullRefreshListener,
        ListView.OnLoadMoreListener, ListView.OnScrollPlusListener {
    /**
     * Product-name filter sent with every list request. It starts empty and changes only when the
     * search action fires, so refresh and load-more keep the last searched term.
     */
    private String key = "";
    /**
     * Most recent list request, replaced on every listProds call. onLoadMore and the success
     * callback read the page's display count from it, so a listProds call must have run first.
     */
    private ListProdsReq req;
    /**
     * Loads product pictures by URL into row icons, using an "avatar" folder under the app's
     * external cache directory.
     */
    private InternetImageInflacter imageInflacter;
    private ListView productListView;
    /**
     * Null until the first successful page-1 response creates it; reused after that.
     */
    private InsuranceAdapter adapter;
    private EditText searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_insurance);
        getTitleInform();
        imageInflacter = new InternetImageInflacter(new File(getBaseContext().getExternalCacheDir(), "avatar"));
        initView();
        // This progress dialog is hidden by either the success or the error callback of listProds.
        showProgressDialog("正在加载，请稍后...", true);
        // The first load asks for page 1 and uses the activity's loading view as the request's UI
        // handler.
        listProds(getLoadingView(), 1);
    }

    private void initView() {
        productListView = (ListView) findViewById(R.id.product_list);
        // The activity handles the pull-refresh, load-more and scroll callbacks itself; the scroll
        // callbacks do nothing.
        productListView.setPullRefreshEnabled(this);
        productListView.setLoadMoreEnabled(this);
        productListView.setOnScrollPlusListener(this);
        searchView = (EditText) findViewById(R.id.search);
        // A search starts only from the keyboard's search action, not while typing.
        searchView.setOnEditorActionListener(this);
    }

    //获取产品列表
    private void listProds(HttpRequestTask.UiHandler uiHandler, final int index) {
        // index is the 1-based page number. Only the current page is set here, so the page size is
        // whatever the new QueryVehiclePage already holds.
        QueryVehiclePage page = new QueryVehiclePage();
        page.setCurPageNum(index);
        ListProds prodData = new ListProds();
        prodData.setProdName(key);
        prodData.setPage(page);
        req = new ListProdsReq();
        req.setHead(localUserInfo.getAuthorityHead());
        req.setBody(prodData);
        // uiHandler is the loading view on the first load and on search, and the list view on
        // refresh and load-more.
        new HttpRequestTask<ListProdsRsp>(this, req, uiHandler, "3") {
            @Override
            protected void onSuccess(ListProdsRsp response) {
                super.onSuccess(response);
                // Page 1 (first load, search or pull-refresh) replaces all rows; any other page
                // appends to the existing adapter.
                if (index == 1)
                    if (adapter == null) {
                        adapter = new InsuranceAdapter(response.getBody().getResultData());
                        productListView.setAdapter(adapter);
                        productListView.setOnItemClickListener(adapter);
                    } else {
                        // The old rows are cleared before the new page-1 list is set, so no
                        // earlier results remain.
                        adapter.getDataList().clear();
                        adapter.setDataList(response.getBody().getResultData());
                    }
                else {
                    adapter.addDataList(response.getBody().getResultData());

                }
                // Passes whether this response filled a whole page, meaning its row count equals
                // the request's page size. For example, with a size of 10, 10 rows give true and 7
                // rows give false.
                productListView.onLoadMoreComplete(response.getBody().getResultData().size() ==req.getBody().getPage().getDisplayNum());
                dimissProDialog();
            }

            @Override
            protected void onError(BaseRsp error) {
                super.onError(error);
                dimissProDialog();
                // The message shown comes from the error response's head.
                getToastDialog().show(error.getHead().getMessageInf());
            }
        }.runRequestCode();
    }

    @Override
    public void onClick(View view) {
        // Only the view whose id equals R.drawable.ic_home_chat opens the bottom dialog; every
        // other click goes to the base handler.
        if (view.getId() != R.drawable.ic_home_chat)
            super.onClick(view);
        else {
            buttomChatDialog();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is consumed. Other actions return false, so the editor handles
        // them as usual.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            AndroidUtils.hideSoftKeyboard(this, v);
            // The trimmed text becomes the new filter, and page 1 is reloaded so the adapter's
            // rows are replaced.
            key = searchView.getText().toString().trim();
            listProds(getLoadingView(), 1);
            return true;
        }
        return false;
    }

    public void buttomChatDialog() {
        // Bottom dialog with three buttons. Every click ends in dismiss(); the cancel branch just
        // returns right after it.
        BottomDialog dialog = new BottomDialog(this) {
            @Override
            public void dialogInit() {
                getLayoutInflater().inflate(R.layout.dialog_car_chat, getContentlLayout());
                findViewById(R.id.take).setOnClickListener(this);
                findViewById(R.id.photo_album).setOnClickListener(this);
                findViewById(R.id.cancel).setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                super.onClick(view);
                if (view.getId() == R.id.photo_album) {
                    // Dials the first configured service number only when the number array is
                    // present. If the dialer cannot be started, a toast says so.
                    if (localUserInfo.getAllocation().getConfig().getService_phone()!=null) {
                        if (!AndroidUtils.openPhoneDial(PersonalInsuranceActivity.this, localUserInfo.getAllocation().getConfig().getService_phone()[0])) {
                            PersonalInsuranceActivity.this.getToastDialog().showInfo("无法启动拨号程序");
                        }
                    }
                } else if (view.getId() == R.id.cancel) {
                    dismiss();
                    return;
                }
                dismiss();
            }
        };
        dialog.show();
    }

    @Override
    public void onPullRefresh() {
        // Refresh reloads page 1, using the list view itself as the UI handler.
        listProds(productListView, 1);
    }

    @Override
    public void onLoadMore() {
        // The next page number comes from the rows already shown. For example, 20 rows with a page
        // size of 10 gives 20/10+1 = 3.
        listProds(productListView, adapter.getCount() / req.getBody().getPage().getDisplayNum() + 1);
    }

    /**
     * The listener interface requires both scroll callbacks, but they do nothing here.
     */
    @Override
    public void onScrollDown(int firstVisibleItem) {

    }

    @Override
    public void onScrollUp(int firstVisibleItem) {

    }

    /**
     * Binds ListProdsInfo rows to item_insurance views through Holder fields, and opens a
     * product's page on tap.
     */
    private final class InsuranceAdapter extends HolderListAdapter<InsuranceAdapter.Holder, ListProdsInfo> {

        public InsuranceAdapter(List<ListProdsInfo> dataList) {
            super(dataList, Holder.class);
        }

        @Override
        protected void onFillItemView(int position, View view, Holder holder, ListProdsInfo data) {
            holder.faddish_name.setText(data.getProdShortName());
            // The minimum premium is formatted by Utils.doubleTrans and followed by "元起".
            holder.money.setText(Utils.doubleTrans(data.getPremMin().doubleValue()) + "元起");
            // Literal backslash-n sequences in the feature text become real line breaks.
            String content = data.getFeature().replace("\\n", "\n");
            holder.faddish_detail.setText(content);
            // The picture is requested only when its URL passes StringUtils.isValid.
            if (StringUtils.isValid(data.getProdLeftPic()))
                imageInflacter.inflact(holder.faddish_icon, data.getProdLeftPic());
            // The remark is set on every row, blank when there is no valid promotion text.
            if (!StringUtils.isValid(data.getPromoteInfo()))
                holder.remark.setText("");
            else
                holder.remark.setText(data.getPromoteInfo());
        }

        @Override
        protected View onCreateItemView(ViewGroup parent) {
            return getLayoutInflater().inflate(R.layout.item_insurance, parent, false);
        }

        @Override
        protected void onItemViewClick(View view, int index, ListProdsInfo data) {
            super.onItemViewClick(view, index, data);
            // The page opens only when AndroidUtils.isFastClick returns true.
            if (AndroidUtils.isFastClick()) {
                String url = "";
                // The product's own URL is used when valid; otherwise the configured
                // personal-insurance URL is used.
                if (StringUtils.isValid(data.getProdUrl()))
                    url = data.getProdUrl();
                else
                    url = localUserInfo.getAllocation().getConfig().getPers_insur_url();
                // Picks the separator so the appended parameters either start a query string or
                // extend one. For example, "a?x=1" gets "&" and "a" gets "?".
                if (url.contains("?"))
                    url += "&";
                else
                    url += "?";
                AuthorityHead header = localUserInfo.getAuthorityHead();
                // Version, device id and system from the authority head are always appended.
                url += "version=" + header.getVersion() + "&deviceId=" + header.getDeviceId() + "&system=" + header.getSystem();
                // Only when an authority is present is the same user id added twice, as
                // salesman_id and as userId.
                if (localUserInfo.getAuthority() != null) {
                    url += "&salesman_id=" + localUserInfo.getAuthority().getUser().getUserId()+"&userId=" + localUserInfo.getAuthority().getUser().getUserId();
                }
                // The short name becomes the page title, and the feature text is passed as the
                // last argument.
                WebActivity.openWith(PersonalInsuranceActivity.this, data.getProdShortName(), url, data.getFeature());
            }

        }

        final class Holder {
            ImageView faddish_icon;
            TextView faddish_name;
            TextView faddish_detail;
            TextView money;
            TextView remark;
        }
    }
}
