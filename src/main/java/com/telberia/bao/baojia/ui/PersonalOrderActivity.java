/*
 * Shows the signed-in user's insurance orders in three tabbed, pull-to-refresh lists, one per
 * order status, each fed by its own adapter. Tab changes, pull refresh, load more, keyword search
 * and the filter screen all set shared query fields (orderType, keyword and the filter values) and
 * then call queryVehiclePolicyAndOrder. That method's callback routes the rows into the adapter of
 * the tab that sent the request. The buttons on each row depend on the order status and lead to
 * web pages (re-insure, details, a server-issued payment link), a service-call dialog, a status
 * change request or the JShare share board. Share results come back through a Handler that toasts
 * and closes the progress dialog, and onDestroy detaches that handler.
 */
package com.telberia.bao.baojia.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.android.utils.Logger;
import cn.jiguang.share.qqmodel.QQ;
import cn.jiguang.share.qqmodel.QZone;
import cn.jiguang.share.wechat.Wechat;
import cn.jiguang.share.wechat.WechatFavorite;
import cn.jiguang.share.wechat.WechatMoments;
import cn.jiguang.share.weibo.SinaWeibo;
import cn.jiguang.share.weibo.SinaWeiboMessage;

import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.dialog.BottomDialog;
import com.telberia.bao.baojia.model.AuthorityHead;
import com.telberia.bao.baojia.model.GiResultData;
import com.telberia.bao.baojia.model.ModiOrder;
import com.telberia.bao.baojia.model.PiPay;
import com.telberia.bao.baojia.model.QueryVehicle;
import com.telberia.bao.baojia.model.QueryVehiclePage;
import com.telberia.bao.baojia.req.ModiOrderReq;
import com.telberia.bao.baojia.req.PiPayReq;
import com.telberia.bao.baojia.req.QueryGiPerPolicyAndOrderReq;
import com.telberia.bao.baojia.rsp.BaseRsp;
import com.telberia.bao.baojia.rsp.PiPayRsp;
import com.telberia.bao.baojia.rsp.QueryGiPerPolicyAndOrderRsp;
import com.telberia.bao.baojia.share.ShareBoard;
import com.telberia.bao.baojia.share.ShareBoardlistener;
import com.telberia.bao.baojia.share.SnsPlatform;
import com.telberia.bao.baojia.tool.HolderListAdapter;
import com.telberia.bao.baojia.tool.HttpRequestTask;
import com.telberia.bao.baojia.tool.InternetImageInflacter;
import com.telberia.bao.baojia.util.AndroidUtils;
import com.telberia.bao.baojia.util.BitmapUtils;
import com.telberia.bao.baojia.util.DateUtils;
import com.telberia.bao.baojia.util.Log;
import com.telberia.bao.baojia.util.StringUtils;
import com.telberia.bao.baojia.util.Utils;
import com.telberia.bao.baojia.view.ListView;
import com.telberia.bao.baojia.view.glideimageview.GlideImageView;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * 个人订单。
 */

public class PersonalOrderActivity extends TabActivity implements ListView.OnPullRefreshListener, ListView.OnLoadMoreListener, ListView.OnScrollPlusListener, TextView.OnEditorActionListener {

    /**
     * Also picks the list and adapter that the callbacks work on, as set in onPageSelected: "5"
     * goes with tab 0 and filterListView, "0" with tab 1 and obligationListView, and "1" with tab
     * 2 and issueListView.
     */
    private String orderType = "5";     //投保订单 5全部 0待支付 1支付成功
    /**
     * One keyword serves all three tabs. It is set only by an IME search action and never cleared
     * here, so text searched in one tab still filters the others after switching.
     */
    private String keyword = "";
    /**
     * These six filter values stay null until the filter screen returns RESULT_OK. Each goes into
     * the request only when StringUtils.isValid accepts it. The two premium bounds go through
     * Integer.parseInt, so non-numeric text there throws NumberFormatException.
     */
    private String warrantyType = null;     //保期类型
    private String premiumType = null;      //保费类型
    private String isStartTime = null;      //开始时间
    private String isStopTime = null;       //结束时间
    private String premiumMinimum = null;
    private String premiumHighest = null;

    /**
     * filterListView holds all orders, obligationListView the unpaid ones and issueListView the
     * paid ones; the three adapters below pair with them in the same order.
     */
    private ListView filterListView, obligationListView, issueListView;
    private EditText carScratchView, obligationSearchView, issueSearchView;
    /**
     * Each adapter is null until the first successful page-1 response for its tab creates it; load
     * more and updateView call into the adapter of the current tab.
     */
    private PersonalOrderAdapter allOrderAdapter, issueAdapter, obligationAdapter;
    private InternetImageInflacter imageInflacter;
    /**
     * Holds the most recent request. onLoadMore reads the page size from it to work out the next
     * page number, and the success callback compares the page's row count with that size.
     */
    private QueryGiPerPolicyAndOrderReq queryVehiclePolicyAndOrderReq;
    /**
     * RESULT_CODE_COPY is the request code for the filter screen and the only code
     * onActivityResult acts on.
     */
    public static final int RESULT_CODE_COPY = 8;
    public static final int RESULT_CODE_COPY_MOD = 10;
    public static final int RESULT_CODE_COPY_IMAGE = 12;
    private List<GiResultData> resultDataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The two-argument onCreate belongs to TabActivity and takes the layout to use.
        super.onCreate(savedInstanceState, R.layout.activity_personal_order);

        getTitleInform();
        // The image cache lives in an "order" folder inside the app's external cache directory.
        imageInflacter = new InternetImageInflacter(new File(getBaseContext().getExternalCacheDir(), "order"));

        // The three lists and the three search boxes below come in tab order. Every search box
        // reports to onEditorAction and every filter area to onClick.
        filterListView = (ListView) findViewById(R.id.filter);
        obligationListView = (ListView) findViewById(R.id.obligation);
        issueListView = (ListView) findViewById(R.id.issue);

        carScratchView = (EditText) findViewById(R.id.car_scratch);
        carScratchView.setOnEditorActionListener(this);
        obligationSearchView = (EditText) findViewById(R.id.obligation_search);
        obligationSearchView.setOnEditorActionListener(this);
        issueSearchView = (EditText) findViewById(R.id.issue_search);
        issueSearchView.setOnEditorActionListener(this);

        findViewById(R.id.scratch_layout_car).setOnClickListener(this);
        findViewById(R.id.obligation_search_layout).setOnClickListener(this);
        findViewById(R.id.issue_search_layout).setOnClickListener(this);
        // The listeners go on before the first load, so the lists can page as soon as rows arrive.
        initCenterList();
        // Within this class, the progress dialog is closed by the query and payment callbacks, the
        // share handler and onDestroy.
        showProgressDialog("正在加载，请稍后...", true);
        setTabAdapter();
    }

    @Override
    public void onClick(View view) {
        // All three filter areas open the same filter screen with "1" and RESULT_CODE_COPY. The
        // chosen values come back in onActivityResult and, being shared fields, apply to every
        // tab.
        switch (view.getId()) {
            case R.id.scratch_layout_car:
            case R.id.obligation_search_layout:
            case R.id.issue_search_layout:
                CaiScreenActivity.openWith(this, "1", RESULT_CODE_COPY);
                break;
            default:
                super.onClick(view);
        }
    }

    /**
     * 全部的列表监听。
     */
    private void initCenterList() {
        // The activity is the listener for all three lists, so the callbacks cannot tell which
        // list fired and go by orderType instead.
        filterListView.setPullRefreshEnabled(this);
        filterListView.setLoadMoreEnabled(this);
        filterListView.setOnScrollPlusListener(this);

        obligationListView.setPullRefreshEnabled(this);
        obligationListView.setLoadMoreEnabled(this);
        obligationListView.setOnScrollPlusListener(this);

        issueListView.setPullRefreshEnabled(this);
        issueListView.setLoadMoreEnabled(this);
        issueListView.setOnScrollPlusListener(this);
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the row of radio buttons in step when the page is swiped rather than tapped.
        if (tab != null) {
            RadioButton radioButton = (RadioButton) tab.getChildAt(position);
            radioButton.setChecked(true);
        }

        // Each selection reloads page 1 with the current keyword and filters. A position outside 0
        // to 2 leaves orderType as it was and sends nothing.
        switch (position) {
            case 0:
                orderType = "5";
                queryVehiclePolicyAndOrder(getLoadingView(), 1);
                break;
            case 1:
                orderType = "0";
                queryVehiclePolicyAndOrder(getLoadingView(), 1);
                break;
            case 2:
                orderType = "1";
                queryVehiclePolicyAndOrder(getLoadingView(), 1);
                break;
        }
    }

    /**
     * 查询个人保单。
     *
     * @param uiHandler
     */
    private void queryVehiclePolicyAndOrder(HttpRequestTask.UiHandler uiHandler, final int index) {
        // index is a 1-based page number: 1 replaces the tab's rows, and anything higher appends
        // to them.
        QueryVehiclePage queryVehiclePage = new QueryVehiclePage();
        queryVehiclePage.setCurPageNum(index);

        QueryVehicle queryVehicle = new QueryVehicle();
        queryVehicle.setPage(queryVehiclePage);
        queryVehicle.setOrderStatus(orderType);
        // The keyword is always sent, as an empty string when nothing was searched.
        queryVehicle.setSearchKey(keyword);

        // Each filter is optional. For example, premiumMinimum "100" becomes setBeginAmount(100),
        // while null or invalid text leaves the field unset.
        if (StringUtils.isValid(warrantyType)) {
            queryVehicle.setTimeType(warrantyType);
        }
        if (StringUtils.isValid(premiumType)) {
            queryVehicle.setAmountType(premiumType);
        }
        if (StringUtils.isValid(premiumMinimum)) {
            queryVehicle.setBeginAmount(Integer.parseInt(premiumMinimum));
        }
        if (StringUtils.isValid(premiumHighest)) {
            queryVehicle.setEndAmount(Integer.parseInt(premiumHighest));
        }
        if (StringUtils.isValid(isStartTime)) {
            queryVehicle.setBeginTime(isStartTime);
        }
        if (StringUtils.isValid(isStopTime)) {
            queryVehicle.setEndTime(isStopTime);
        }

        queryVehiclePolicyAndOrderReq = new QueryGiPerPolicyAndOrderReq();
        // The header carries the signed-in user's authority data from localUserInfo.
        queryVehiclePolicyAndOrderReq.setHead(localUserInfo.getAuthorityHead());
        queryVehiclePolicyAndOrderReq.setBody(queryVehicle);
        // orderType is copied at send time, so a response that arrives after the user has switched
        // tabs still lands in the adapter of the tab that asked for it.
        final String requestOrderType = orderType;
        new HttpRequestTask<QueryGiPerPolicyAndOrderRsp>(this, queryVehiclePolicyAndOrderReq, uiHandler, "3") {
            protected void onSuccess(QueryGiPerPolicyAndOrderRsp queryGiPerPolicyAndOrderRsp) {
                super.onSuccess(queryGiPerPolicyAndOrderRsp);
                // Holds only the rows of the last page received, not the whole list. updateView
                // loops over the adapter lists, not this one.
                resultDataList = queryGiPerPolicyAndOrderRsp.getBody().getResultData();
                // The three branches differ only in the adapter and list they touch.
                if (requestOrderType.equals("5")) {
                    // On page 1 the adapter is created once and also becomes the list's item click
                    // handler. After that its rows are cleared and replaced, so a refresh or new
                    // search never mixes old and new rows.
                    if (index == 1) {
                        if (allOrderAdapter == null) {
                            allOrderAdapter = new PersonalOrderAdapter(queryGiPerPolicyAndOrderRsp.getBody().getResultData());
                            filterListView.setAdapter(allOrderAdapter);
                            filterListView.setOnItemClickListener(allOrderAdapter);
                        } else {
                            allOrderAdapter.getDataList().clear();
                            allOrderAdapter.setDataList(queryGiPerPolicyAndOrderRsp.getBody().getResultData());
                        }
                    } else {
                        // Later pages append only when the server returned a list; a null page
                        // adds nothing.
                        if (queryGiPerPolicyAndOrderRsp.getBody().getResultData() != null) {
                            allOrderAdapter.addDataList(queryGiPerPolicyAndOrderRsp.getBody().getResultData());
                        }
                    }
                    // Load more stays available only when this page came back full. With a page
                    // size of 10, ten rows pass true, while seven rows or a null list pass false
                    // and end paging for that list.
                    filterListView.onLoadMoreComplete(queryGiPerPolicyAndOrderRsp.getBody().getResultData() != null && queryGiPerPolicyAndOrderRsp.getBody().getResultData().size() == queryVehiclePolicyAndOrderReq.getBody().getPage().getDisplayNum() ? true : false);
                } else if (requestOrderType.equals("0")) {
                    if (index == 1) {
                        if (obligationAdapter == null) {
                            obligationAdapter = new PersonalOrderAdapter(queryGiPerPolicyAndOrderRsp.getBody().getResultData());
                            obligationListView.setAdapter(obligationAdapter);
                            obligationListView.setOnItemClickListener(obligationAdapter);
                        } else {
                            obligationAdapter.getDataList().clear();
                            obligationAdapter.setDataList(queryGiPerPolicyAndOrderRsp.getBody().getResultData());
                        }
                    } else {
                        if (queryGiPerPolicyAndOrderRsp.getBody().getResultData() != null) {
                            obligationAdapter.addDataList(queryGiPerPolicyAndOrderRsp.getBody().getResultData());
                        }
                    }
                    obligationListView.onLoadMoreComplete(queryGiPerPolicyAndOrderRsp.getBody().getResultData() != null && queryGiPerPolicyAndOrderRsp.getBody().getResultData().size() == queryVehiclePolicyAndOrderReq.getBody().getPage().getDisplayNum() ? true : false);
                } else if (requestOrderType.equals("1")) {
                    if (index == 1) {
                        if (issueAdapter == null) {
                            issueAdapter = new PersonalOrderAdapter(queryGiPerPolicyAndOrderRsp.getBody().getResultData());
                            issueListView.setAdapter(issueAdapter);
                            issueListView.setOnItemClickListener(issueAdapter);
                        } else {
                            issueAdapter.getDataList().clear();
                            issueAdapter.setDataList(queryGiPerPolicyAndOrderRsp.getBody().getResultData());
                        }
                    } else {
                        if (queryGiPerPolicyAndOrderRsp.getBody().getResultData() != null) {
                            issueAdapter.addDataList(queryGiPerPolicyAndOrderRsp.getBody().getResultData());
                        }
                    }
                    issueListView.onLoadMoreComplete(queryGiPerPolicyAndOrderRsp.getBody().getResultData() != null && queryGiPerPolicyAndOrderRsp.getBody().getResultData().size() == queryVehiclePolicyAndOrderReq.getBody().getPage().getDisplayNum() ? true : false);
                }
                // The dialog is dismissed only after the list has been updated.
                dimissProDialog();
            }

            protected void onError(BaseRsp baseRsp) {
                super.onError(baseRsp);
                dimissProDialog();
                // Errors show the server's message from the response head.
                getToastDialog().show(baseRsp.getHead().getMessageInf());
            }
        }.runRequestCode();
    }

    @Override
    public void onScrollDown(int oldSrollDown) {

    }

    @Override
    public void onScrollUp(int oldScrollUp) {

    }

    @Override
    public void onLoadMore() {
        // Logs the all-orders adapter's row count and the page size before paging.
        Log.e("PersonalOrder", "allOrderAdapter.getCount():" + (allOrderAdapter == null ? 0 : allOrderAdapter.getCount()) + "  queryVehiclePolicyAndOrderReq.getBody().getPage().getDisplayNum():" + queryVehiclePolicyAndOrderReq.getBody().getPage().getDisplayNum());
        // The next page is the rows held divided by the page size, plus one: with 20 rows and a
        // page size of 10, 20 / 10 + 1 = 3. The list view itself serves as the request's UI
        // handler here, instead of the loading view.
        if (orderType.equals("5")) {
            queryVehiclePolicyAndOrder(filterListView, allOrderAdapter.getCount() / queryVehiclePolicyAndOrderReq.getBody().getPage().getDisplayNum() + 1);
        } else if (orderType.equals("0")) {
            queryVehiclePolicyAndOrder(obligationListView, obligationAdapter.getCount() / queryVehiclePolicyAndOrderReq.getBody().getPage().getDisplayNum() + 1);
        } else if (orderType.equals("1")) {
            queryVehiclePolicyAndOrder(issueListView, issueAdapter.getCount() / queryVehiclePolicyAndOrderReq.getBody().getPage().getDisplayNum() + 1);
        }
    }

    @Override
    public void onPullRefresh() {
        // Pull refresh always restarts the current tab at page 1, which clears and replaces its
        // rows.
        if (orderType.equals("5")) {
            queryVehiclePolicyAndOrder(filterListView, 1);
        } else if (orderType.equals("0")) {
            queryVehiclePolicyAndOrder(obligationListView, 1);
        } else if (orderType.equals("1")) {
            queryVehiclePolicyAndOrder(issueListView, 1);
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Only the search action is handled, and it is consumed with true. Other actions return
        // false, so the EditText behaves as usual.
        switch (i) {
            case EditorInfo.IME_ACTION_SEARCH:
                AndroidUtils.hideSoftKeyboard(this, textView);
                // Whichever box fired sets the one shared keyword. Surrounding spaces are trimmed,
                // so an all-blank search sends an empty keyword.
                switch (textView.getId()) {
                    case R.id.car_scratch:
                        keyword = carScratchView.getText().toString().trim();
                        break;
                    case R.id.obligation_search:
                        keyword = obligationSearchView.getText().toString().trim();
                        break;
                    case R.id.issue_search:
                        keyword = issueSearchView.getText().toString().trim();
                        break;
                }
                // Reloads page 1 of the current tab, which is not necessarily the tab whose box
                // was used.
                queryVehiclePolicyAndOrder(getLoadingView(), 1);
                return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the filter screen's result is handled; a cancel keeps the earlier filters.
        switch (requestCode) {
            case RESULT_CODE_COPY:
                if (resultCode == Activity.RESULT_OK) {
                    // An extra the screen did not put comes back as null, which turns that filter
                    // off for the next query.
                    warrantyType = data.getStringExtra("warrantyType");
                    premiumType = data.getStringExtra("premiumType");
                    isStartTime = data.getStringExtra("isStartTime");
                    isStopTime = data.getStringExtra("isStopTime");
                    premiumMinimum = data.getStringExtra("premiumMinimum");
                    premiumHighest = data.getStringExtra("premiumHighest");
                    queryVehiclePolicyAndOrder(getLoadingView(), 1);
                }
                break;
        }
    }

    /**
     * 立即投保。
     */
    private void immediatelyInsure(GiResultData giResultData) {
        long time = System.currentTimeMillis();
        StringBuffer stringBuffer = new StringBuffer();

        // Builds the product page URL for a fresh application; with an empty product URL nothing
        // opens.
        String prodUrl = giResultData.getProdUrl();
        if (!StringUtils.isEmpty(prodUrl)) {
            // Picks the separator so the added parameters join any existing query: a URL ending
            // "p" gets "p?version=...", and one ending "p?a=1" gets "p?a=1&version=...".
            if (prodUrl.contains("?")) {
                stringBuffer.append(prodUrl + "&");
            } else {
                stringBuffer.append(prodUrl + "?");
            }

            AuthorityHead authorityHead = localUserInfo.getAuthorityHead();
            stringBuffer.append("version=" + authorityHead.getVersion() + "&"
                    + "deviceId=" + authorityHead.getDeviceId() + "&"
                    + "system=" + authorityHead.getSystem());

            // User ids are appended only when an authority is present, and the same id goes under
            // both salesman_id and userId.
            if (localUserInfo.getAuthority() != null) {
                stringBuffer.append("&salesman_id=" + localUserInfo.getAuthority().getUser().getUserId() + "&userId=" + localUserInfo.getAuthority().getUser().getUserId());
            }
            // The page title is the product name, or the fixed "立即投保" text when the name is
            // missing.
            if (StringUtils.isValid(giResultData.getProdName())) {
                WebActivity.openWith(this, giResultData.getProdName(), stringBuffer.toString());
            } else {
                WebActivity.openWith(this, "立即投保", stringBuffer.toString());
            }
        }
    }

    /**
     * 订单支付。
     *
     * @param giResultData
     */
    private void insurePay(GiResultData giResultData) {
        // Shown before the request; both callbacks close it.
        showProgressDialog("正在获取支付信息，请稍候...", false);

        PiPayReq piPayReq = new PiPayReq();
        piPayReq.setHead(localUserInfo.getAuthorityHead());
        PiPay piPay = new PiPay();
        // Only the order uuid identifies the order to pay.
        piPay.setOrderUuid(giResultData.getOrderUuid());
        piPayReq.setBody(piPay);

        new HttpRequestTask<PiPayRsp>(this, piPayReq, "3") {

            @Override
            protected void onSuccess(PiPayRsp piPay) {
                super.onSuccess(piPay);
                dimissProDialog();
                // Payment happens in a web page at the URL the server returned.
                WebActivity.openWith(PersonalOrderActivity.this, "订单支付", piPay.getBody().getPaymentUrl());
            }

            @Override
            protected void onError(BaseRsp baseRsp) {
                super.onError(baseRsp);
                dimissProDialog();
                getToastDialog().showInfo(baseRsp.getHead().getMessageInf());
            }
        }.runRequestCode();
    }

    /**
     * 订单详情。
     */
    private void orderDetails(GiResultData giResultData) {
        long time = System.currentTimeMillis();
        StringBuffer stringBuffer = new StringBuffer();
        // The base details URL comes from the config, or is an empty string when missing, and is
        // always followed by "?".
        stringBuffer.append(localUserInfo.getAllocation().getConfig().getPers_details_url() == null ? "" : localUserInfo.getAllocation().getConfig().getPers_details_url()).append("?");

        // Unlike immediatelyInsure, this appends the user id without a null check on the
        // authority, so this path expects a signed-in user. The parameters follow in this order:
        // salesman_id, userId, version, deviceId, system, orderUuid.
        stringBuffer.append("salesman_id=" + localUserInfo.getAuthority().getUser().getUserId() + "&userId=" + localUserInfo.getAuthority().getUser().getUserId());
        stringBuffer.append("&version=" + localUserInfo.getAuthorityHead().getVersion() + "&deviceId=" + localUserInfo.getAuthorityHead().getDeviceId() + "&system=" + localUserInfo.getAuthorityHead().getSystem());
        stringBuffer.append("&orderUuid=" + giResultData.getOrderUuid());
        WebActivity.openWith(PersonalOrderActivity.this, "订单详情", stringBuffer.toString());
    }

    /**
     * 删除保单。
     */
    private void orderDetele(final GiResultData data, String s, final int position) {
        // The request body carries only the new status "5"; neither the order data nor s goes into
        // it.
        ModiOrder modiOrder = new ModiOrder();
        modiOrder.setOrderStatus("5");

        ModiOrderReq modiOrderReq = new ModiOrderReq();
        modiOrderReq.setHead(localUserInfo.getAuthorityHead());
        modiOrderReq.setBody(modiOrder);
        new HttpRequestTask<BaseRsp>(this, modiOrderReq, "3") {

            @Override
            protected void onSuccess(BaseRsp baseRsp) {
                super.onSuccess(baseRsp);
                // On success the row is changed locally rather than reloaded. Status "5" falls
                // into the adapter's final branch and shows as closed.
                updateView(position, data, "5");
            }

            @Override
            protected void onError(BaseRsp baseRsp) {
                super.onError(baseRsp);
                getToastDialog().showInfo(baseRsp.getHead().getMessageInf());
            }
        }.runRequestCode();
    }

    /**
     * 刷新当前可视区域的列表；
     */
    private void updateView(int p, GiResultData data, String status) {
        // Sets the status on the passed object itself, so every list holding that object sees the
        // change.
        data.setOrderStatus(status);
        // Replaces every row of the current tab's adapter whose policy number matches. When data
        // is already that row, set puts back the same object.
        if (orderType.equals("5")) {
            for (int i = 0; i < allOrderAdapter.getDataList().size(); i++) {
                if (allOrderAdapter.getDataList().get(i).getPolicyNumber().equals(data.getPolicyNumber())) {
                    allOrderAdapter.getDataList().set(i, data);
                }
            }
        } else if (orderType.equals("0")) {
            for (int i = 0; i < obligationAdapter.getDataList().size(); i++) {
                if (obligationAdapter.getDataList().get(i).getPolicyNumber().equals(data.getPolicyNumber())) {
                    obligationAdapter.getDataList().set(i, data);
                }
            }
        } else if (orderType.equals("1")) {
            for (int i = 0; i < issueAdapter.getDataList().size(); i++) {
                if (issueAdapter.getDataList().get(i).getPolicyNumber().equals(data.getPolicyNumber())) {
                    issueAdapter.getDataList().set(i, data);
                }
            }
        }
        // Any orderType other than "0" or "1" maps to filterListView, matching "5".
        ListView currentListView = orderType.equals("0") ? obligationListView : orderType.equals("1") ? issueListView : filterListView;
        int firstPosition = currentListView.getFirstVisiblePosition();
        int lastPosition = currentListView.getLastVisiblePosition();
        // Redraws only when the row is on screen. With visible positions 3 to 9, p = 5 calls
        // notifyDataSetChanged and p = 12 does not, leaving the new status to show when that row
        // is bound again.
        if (p >= firstPosition && p <= lastPosition) {
            if (orderType.equals("5")) {
                allOrderAdapter.notifyDataSetChanged();
            } else if (orderType.equals("0")) {
                obligationAdapter.notifyDataSetChanged();
            } else if (orderType.equals("1")) {
                issueAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 保单列表的适配器。
     */
    private final class PersonalOrderAdapter extends HolderListAdapter<PersonalOrderAdapter.Holder, GiResultData> {

        /**
         * Passes Holder.class to HolderListAdapter along with the row list.
         */
        public PersonalOrderAdapter(List<GiResultData> list) {
            super(list, Holder.class);
        }

        @Override
        protected View onCreateItemView(ViewGroup parent) {
            // Inflated with the parent for its layout params but not attached to it.
            return getLayoutInflater().inflate(R.layout.item_insurance_order, parent, false);
        }

        @Override
        protected void onFillItemView(int position, View convertView, Holder holder, final GiResultData data) {
            holder.car_time.setText(data.getInsureTime());
            // Without a picture the icon is not touched, so a reused row keeps the image it showed
            // before.
            if (StringUtils.isValid(data.getProdPic())) {
                holder.faddish_icon.setCircle(false);
                holder.faddish_icon.setPressedMaskColor(Color.parseColor("#4df57c00"));
                holder.faddish_icon.loadImage(data.getProdPic(), R.color.all_white);
            }
            holder.auto_mark.setVisibility(View.GONE);
            holder.faddish_name.setText(data.getProdName());
            if (StringUtils.isValid(data.getInsureder())) {
                holder.recognizee.setText("被保人: " + data.getInsureder());
            } else {
                holder.recognizee.setText("");
            }
            if (StringUtils.isValid(data.getInsurer())) {
                holder.commercial.setText("投保人: " + data.getInsurer());
            } else {
                holder.commercial.setText("");
            }

            // Concatenating with "" turns a null start time into the text "null", so this outer
            // test passes for a null too; the inner checks decide what is formatted. Each time is
            // parsed with stringToDateTwo and reformatted, then a " 00:00:00" or " 23:59:59"
            // suffix is dropped. Whole-day bounds therefore show only the date, while any other
            // time keeps its full timestamp.
            if (StringUtils.isValid("" + data.getStartTime())) {
                String startTime = "";
                if (StringUtils.isValid(data.getStartTime())) {
                    startTime = DateUtils.dateToString(DateUtils.stringToDateTwo(data.getStartTime()), "yyyy-MM-dd HH:mm:ss").replace(" 00:00:00", "").replace(" 23:59:59", "");
                }
                String endTime = "";
                if (StringUtils.isValid(data.getEndTime())) {
                    endTime = DateUtils.dateToString(DateUtils.stringToDateTwo(data.getEndTime()), "yyyy-MM-dd HH:mm:ss").replace(" 00:00:00", "").replace(" 23:59:59", "");
                }
                holder.compulsory.setText("保险期间: " + startTime + " ~ " + endTime);
            }
            // A premium of zero or less hides the amount.
            if (data.getPrem() > 0) {
                holder.money.setText("¥" + Utils.doubleTransTwo(data.getPrem()));
                holder.money.setVisibility(View.VISIBLE);
            } else {
                holder.money.setVisibility(View.GONE);
            }

            // Picks the labels, visible buttons and click actions from the status string. Every
            // click handler below runs its action only when AndroidUtils.isFastClick() returns
            // true. A null status would throw here.
            final String orderStatus = data.getOrderStatus();
            // Pending: this branch does not set the modification label, so that button shows
            // whatever text the view last held. The delete button dials customer service, and
            // again_insure is hidden though its share listener is still set.
            if (orderStatus.equals("-1")) {    //待处理
                holder.order_type.setText("待处理");
                holder.particulars.setText("详情");
                holder.delete.setText("联系客服");
                holder.again_insure.setVisibility(View.GONE);
                holder.modification.setVisibility(View.VISIBLE);
                holder.particulars.setVisibility(View.VISIBLE);
                holder.delete.setVisibility(View.VISIBLE);

                holder.modification.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AndroidUtils.isFastClick()) {
                            immediatelyInsure(data);
                        }
                    }
                });
                holder.particulars.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AndroidUtils.isFastClick()) {
                            orderDetails(data);
                        }
                    }
                });
                holder.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AndroidUtils.isFastClick()) {
                            buttomChatDialog();
                        }
                    }
                });
                holder.again_insure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AndroidUtils.isFastClick()) {
                            orderShare();
                        }
                    }
                });
            } else if (orderStatus.equals("0")) {   //等待支付
                // Awaiting payment: the modification button starts a new application, delete pays
                // through insurePay, and the share button stays hidden.
                holder.order_type.setText("等待支付");
                holder.modification.setText("重新投保");
                holder.particulars.setText("详情");
                holder.delete.setText("立即支付");
                holder.again_insure.setVisibility(View.GONE);
                holder.modification.setVisibility(View.VISIBLE);
                holder.particulars.setVisibility(View.VISIBLE);
                holder.delete.setVisibility(View.VISIBLE);

                holder.modification.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AndroidUtils.isFastClick()) {
                            immediatelyInsure(data);
                        }
                    }
                });
                holder.particulars.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AndroidUtils.isFastClick()) {
                            orderDetails(data);
                        }
                    }
                });
                holder.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AndroidUtils.isFastClick()) {
                            insurePay(data);
                        }
                    }
                });
                holder.again_insure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AndroidUtils.isFastClick()) {
                            orderShare();
                        }
                    }
                });
            } else if (orderStatus.equals("1")) {    //支付成功
                // Paid: only details and the again_insure button, labelled for customer service,
                // are visible. The hidden modification and delete buttons still get listeners, and
                // delete leads to orderDetele with this row's position.
                holder.order_type.setText("支付成功");
                holder.particulars.setText("详情");
                holder.again_insure.setText("联系客服");
                holder.again_insure.setVisibility(View.VISIBLE);
                holder.modification.setVisibility(View.GONE);
                holder.particulars.setVisibility(View.VISIBLE);
                holder.delete.setVisibility(View.GONE);

                holder.modification.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AndroidUtils.isFastClick()) {
                            queryVehiclePolicyAndOrder(getLoadingView(), 1);
                        }
                    }
                });
                holder.particulars.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AndroidUtils.isFastClick()) {
                            orderDetails(data);
                        }
                    }
                });
                holder.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AndroidUtils.isFastClick()) {
                            orderDetele(data, "D", position);
                        }
                    }
                });
                holder.again_insure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AndroidUtils.isFastClick()) {
                            buttomChatDialog();
                        }
                    }
                });
            } else {  //关闭
                // Any other status, including the "5" set after a delete, shows as closed with
                // re-insure, details and customer-service buttons.
                holder.order_type.setText("已关闭");
                holder.modification.setText("重新投保");
                holder.particulars.setText("详情");
                holder.delete.setText("联系客服");
                holder.again_insure.setVisibility(View.GONE);
                holder.modification.setVisibility(View.VISIBLE);
                holder.particulars.setVisibility(View.VISIBLE);
                holder.delete.setVisibility(View.VISIBLE);

                holder.modification.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AndroidUtils.isFastClick()) {
                            immediatelyInsure(data);
                        }
                    }
                });
                holder.particulars.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AndroidUtils.isFastClick()) {
                            orderDetails(data);
                        }
                    }
                });
                holder.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AndroidUtils.isFastClick()) {
                            buttomChatDialog();
                        }
                    }
                });
                holder.again_insure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AndroidUtils.isFastClick()) {
                            orderShare();
                        }
                    }
                });
            }
        }

        @Override
        protected void onItemViewClick(View itemView, int position, final GiResultData data) {
            // Tapping the row anywhere outside the buttons opens the order details, with the same
            // fast-click guard.
            super.onItemViewClick(itemView, position, data);
            if (AndroidUtils.isFastClick()) {
                orderDetails(data);
            }
        }

        final class Holder {
            TextView order_type;
            TextView car_time;
            TextView auto_mark;
            TextView faddish_name;
            TextView recognizee;
            TextView commercial;
            TextView compulsory;
            TextView money;
            GlideImageView faddish_icon;
            TextView modification, particulars, delete, again_insure;
        }
    }

    /**
     * 拨号弹框。
     */
    public void buttomChatDialog() {
        // A bottom sheet with three buttons, each of which closes it: cancel through the early
        // return, the others through the dismiss after the switch.
        new BottomDialog(this) {
            @Override
            public void dialogInit() {
                getLayoutInflater().inflate(R.layout.dialog_car_chat, getContentlLayout());
                findViewById(R.id.take).setOnClickListener(this);
                findViewById(R.id.photo_album).setOnClickListener(this);
                findViewById(R.id.cancel).setOnClickListener(this);
            }

            @Override
            public void onClick(View click) {
                super.onClick(click);
                switch (click.getId()) {
                    // The take button only closes the dialog.
                    case R.id.take:
                        break;
                    case R.id.photo_album:
                        // Dials only the first number in the configured service phone array, and
                        // does nothing when that array is null. If the dialler cannot start, a
                        // toast says so.
                        if (localUserInfo.getAllocation().getConfig().getService_phone() != null) {
                            if (!AndroidUtils.openPhoneDial(PersonalOrderActivity.this, localUserInfo.getAllocation().getConfig().getService_phone()[0])) {
                                getToastDialog().showInfo("无法启动拨号程序");
                            }
                        }
                        break;
                    case R.id.cancel:
                        dismiss();
                        return;
                }
                dismiss();
            }
        }.show();
    }

    /**
     * 分享。
     */
    private ShareBoard mShareBoard;
    /**
     * orderShare sets this to 9, and the board listener shares only while it is 9.
     */
    private int mAction = 9;
    private ShareBoardlistener mShareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, String platform) {
            if (mAction == 9) {
                // The share image is the launcher icon, compressed to a file whose path goes into
                // the share params.
                File file = BitmapUtils.compressForShare(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));

                // Closed by the handler once the share completes, fails or is cancelled.
                showProgressDialog("请等待...", true);

                cn.jiguang.share.android.api.ShareParams params = new cn.jiguang.share.android.api.ShareParams();
                params.setShareType(3);
                params.setTitle("示例公司");
                params.setText("订单详情");
                params.setShareType(3);
                params.setUrl("http://www.baidu.com");
                params.setImagePath(file.getPath());

                // The result arrives in mShareListener.
                JShareInterface.share(platform, params, mShareListener);
            }
        }
    };

    private void orderShare() {
        // On API 23 and up, storage permissions are requested when either one is missing, but the
        // board opens right away without waiting for the user's answer.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                String[] PERMISSIONS_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                ActivityCompat.requestPermissions(PersonalOrderActivity.this, PERMISSIONS_STORAGE, 0);
            }
        }

        mAction = 9;
        showBroadView();
    }

    /**
     * Maps a JShare platform name to the resource key and icon names the board shows. Names not
     * listed here use themselves as the key, with empty icon names, and mClickIcon is always 0.
     */
    public static SnsPlatform createSnsPlatform(String platform) {
        String mKeyword;
        String mShowWord = platform;
        String mIcon;
        String mGrayIcon;
        int mClickIcon = 0;

        if (Wechat.Name.equals(platform)) {
            mKeyword = "jiguang_socialize_text_weixin_key";
            mIcon = "jiguang_socialize_wechat";
            mGrayIcon = "jiguang_socialize_wechat";
        } else if (WechatMoments.Name.equals(platform)) {
            mKeyword = "jiguang_socialize_text_weixin_circle_key";
            mIcon = "jiguang_socialize_wxcircle";
            mGrayIcon = "jiguang_socialize_wxcircle";
        } else if (WechatFavorite.Name.equals(platform)) {
            mKeyword = "jiguang_socialize_text_weixin_favorite_key";
            mIcon = "jiguang_socialize_wxfavorite";
            mGrayIcon = "jiguang_socialize_wxfavorite";
        } else if (SinaWeibo.Name.equals(platform)) {
            mKeyword = "jiguang_socialize_text_sina_key";
            mIcon = "jiguang_socialize_sina";
            mGrayIcon = "jiguang_socialize_sina";
        } else if (SinaWeiboMessage.Name.equals(platform)) {
            mKeyword = "jiguang_socialize_text_sina_msg_key";
            mIcon = "jiguang_socialize_sina";
            mGrayIcon = "jiguang_socialize_sina";
        } else if (QQ.Name.equals(platform)) {
            mKeyword = "jiguang_socialize_text_qq_key";
            mIcon = "jiguang_socialize_qq";
            mGrayIcon = "jiguang_socialize_qq";
        } else if (QZone.Name.equals(platform)) {
            mKeyword = "jiguang_socialize_text_qq_zone_key";
            mIcon = "jiguang_socialize_qzone";
            mGrayIcon = "jiguang_socialize_qzone";
        } else {
            mKeyword = platform;
            mIcon = "";
            mGrayIcon = "";
        }
        return ShareBoard.createSnsPlatform(mKeyword, mShowWord, mIcon, mGrayIcon, mClickIcon);
    }

    private void showBroadView() {
        // The board is built once and reused; later calls only show it.
        if (mShareBoard == null) {
            mShareBoard = new ShareBoard(PersonalOrderActivity.this);
            List<String> list = JShareInterface.getPlatformList();
            if (list != null) {
                for (String mPlatform : list) {
                    //进行硬编码
                    SnsPlatform snsPlatform = createSnsPlatform(mPlatform);
                    // Twitter, Facebook, FbMessenger and both Weibo entries are kept off the
                    // board, matched through the mPlatform field of the created SnsPlatform.
                    if (!snsPlatform.mPlatform.equals("Twitter")
                            && !snsPlatform.mPlatform.equals("Facebook")
                            && !snsPlatform.mPlatform.equals("FbMessenger")
                            && !snsPlatform.mPlatform.equals("SinaWeibo")
                            && !snsPlatform.mPlatform.equals("SinaWeiboMessage")
                            ) {
                        mShareBoard.addPlatform(snsPlatform);
                    }
                }
            }
            mShareBoard.setShareboardclickCallback(mShareBoardlistener);
        }
        mShareBoard.show();
    }

    /**
     * Created on the thread that builds the activity, so the toasts and dialog dismissal for share
     * results run there, whatever thread the share callback used. Each message carries its text in
     * msg.obj.
     */
    private android.os.Handler handler = new android.os.Handler() {
        public void handleMessage(Message msg) {

            String message = (String) msg.obj;
            Toast.makeText(PersonalOrderActivity.this, message, Toast.LENGTH_SHORT).show();

            // Closes the dialog opened by the share board listener.
            if (progressDialog != null && progressDialog.isShowing()) {
                dimissProDialog();
            }
        }
    };

    /**
     * Every outcome posts a text message to handler. The null checks drop results that arrive
     * after onDestroy has cleared it.
     */
    public PlatActionListener mShareListener = new PlatActionListener() {

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
            if (null != handler) {
                Message msg = handler.obtainMessage();
                msg.obj = "分享成功";
                handler.sendMessage(msg);
            }
        }

        @Override
        public void onError(Platform platform, int action, int errorCode, Throwable error) {
            Logger.e(TAG, "error:" + errorCode + ",msg:" + error);
            if (null != handler) {
                Message msg = handler.obtainMessage();
                // The failure text combines the error's message with the numeric code.
                msg.obj = "分享失败:" + error.getMessage() + "---" + errorCode;
                handler.sendMessage(msg);
            }
        }

        @Override
        public void onCancel(Platform platform, int action) {
            if (null != handler) {
                Message msg = handler.obtainMessage();
                msg.obj = "分享取消";
                handler.sendMessage(msg);
            }
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removing pending messages and clearing the field stops late share results from toasting
        // on a destroyed activity.
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        // Closes a dialog still open from a query, payment or share in progress.
        if (progressDialog != null && progressDialog.isShowing()) {
            dimissProDialog();
        }
    }
}
