/*
 * Shows the signed-in salesman's car insurance orders in four paged, pull-to-refresh lists, one
 * per tab: all, not yet issued, unpaid and issued, told apart by the orderType code sent to the
 * server. Tab changes, searches, filter results, refreshes and load-more requests all go through
 * queryVehiclePolicyAndOrder. It builds the query from shared filter fields and then fills, or
 * appends to, the adapter of the tab that asked. CarOrderAdapter draws each row from its insured
 * status and wires the row buttons to actions: cancel, refresh, pay, re-quote, hand-off to manual
 * quoting and detail web pages. A share board and a contact dialog are also built here.
 */
package com.telberia.bao.baojia.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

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
import com.telberia.bao.baojia.model.ArtificialReturn;
import com.telberia.bao.baojia.model.ImageInfo;
import com.telberia.bao.baojia.model.PremiumResults;
import com.telberia.bao.baojia.model.Proposal;
import com.telberia.bao.baojia.model.ProposalState;
import com.telberia.bao.baojia.model.QueryVehicle;
import com.telberia.bao.baojia.model.QueryVehiclePage;
import com.telberia.bao.baojia.model.RegionInfo;
import com.telberia.bao.baojia.model.RenewalQuery;
import com.telberia.bao.baojia.model.ResultData;
import com.telberia.bao.baojia.model.SalesmanInfo;
import com.telberia.bao.baojia.req.ApplyPaymentReq;
import com.telberia.bao.baojia.req.ProposalCancelReq;
import com.telberia.bao.baojia.req.ProposalStateReq;
import com.telberia.bao.baojia.req.QueryVehiclePolicyAndOrderReq;
import com.telberia.bao.baojia.req.RenewalQueryReq;
import com.telberia.bao.baojia.rsp.ApplyPaymentRsp;
import com.telberia.bao.baojia.rsp.BaseRsp;
import com.telberia.bao.baojia.rsp.ProposalCancelRsp;
import com.telberia.bao.baojia.rsp.ProposalSaveRsp;
import com.telberia.bao.baojia.rsp.QueryVehiclePolicyAndOrderRsp;
import com.telberia.bao.baojia.rsp.RenewalQueryRsp;
import com.telberia.bao.baojia.share.ShareBoard;
import com.telberia.bao.baojia.share.ShareBoardlistener;
import com.telberia.bao.baojia.share.SnsPlatform;
import com.telberia.bao.baojia.tool.HolderListAdapter;
import com.telberia.bao.baojia.tool.HttpRequestTask;
import com.telberia.bao.baojia.tool.InternetImageInflacter;
import com.telberia.bao.baojia.util.AndroidUtils;
import com.telberia.bao.baojia.util.BitmapUtils;
import com.telberia.bao.baojia.util.DateUtils;
import com.telberia.bao.baojia.util.DialogUtils;
import com.telberia.bao.baojia.util.StringUtils;
import com.telberia.bao.baojia.util.Utils;
import com.telberia.bao.baojia.view.ListView;
import com.telberia.bao.baojia.view.glideimageview.GlideImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *车险订单页面
 */

public class InsuranceOrderActivity extends TabActivity implements ListView.OnPullRefreshListener, ListView.OnLoadMoreListener,
        ListView.OnScrollPlusListener, TextView.OnEditorActionListener {
    /**
     * Request code for the filter screen opened from any of the four filter layouts.
     * onActivityResult reacts only to this code.
     */
    public final static int RESULT_CODE_COPY  = 8;//筛选
    /**
     * The other three codes are passed as request codes to CarMessageActivity,
     * ImmediatelyInsureActivity and ImageUploadingActivity. onActivityResult does not check them,
     * so those screens' results change nothing here.
     */
    public final static int RESULT_CODE_COPY_MOD  = 10;//重新报价
    public final static int RESULT_CODE_COPY_LNSURE  = 48;//立即核保
    public final static int RESULT_CODE_COPY_IMAGE  = 12;//照片上传
    /**
     * One list per tab. Page 0 is filterListView (orderType "5"), page 1 pendingListView ("-1"),
     * page 2 obligationListView ("0") and page 3 issueListView ("1").
     */
    private ListView filterListView, pendingListView, obligationListView, issueListView;
    private EditText carScratchView, pendingSearchView, obligationSearchView, issueSearchView;
    /**
     * Built in onCreate over an "order" folder in the external cache directory.
     */
    private InternetImageInflacter imageInflacter;
    /**
     * Each adapter stays null until the first page-0 response for its tab arrives. onLoadMore and
     * updateView dereference the adapter of the current tab, so they rely on that first response
     * having come in.
     */
    private CarOrderAdapter carOrderAdapter, pendingAdapter, obligationAdapter, issueAdapter;
    /**
     * Replaced by the body of every successful order query, whichever tab asked for it.
     */
    private List<ResultData> resultDataList;
    /**
     * Holds the most recent query. onLoadMore and the load-more completion check read its page
     * display size, so it is null until the first query has been built.
     */
    private QueryVehiclePolicyAndOrderReq queryVehiclePolicyAndOrderReq;
    /**
     * One shared object. initData overwrites its city and province numbers from the chosen row
     * before passing it on to CarMessageActivity.
     */
    private RegionInfo regionInfo;
    //订单  :5全部 1已出单 0未支付 -1 未出单
    private String orderType = "5", warrantyType = null, premiumType = null, isStartTime = null, isStopTime = null,
            premiumMinimum = null, premiumHighest = null, keyword;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is passed to the base class, so every findViewById below depends on that
        // layout being set first.
        super.onCreate(savedInstanceState, R.layout.activity_insurance_order);
        getTitleInform();
        // Item images are cached under an "order" subfolder of the app's external cache directory.
        imageInflacter = new InternetImageInflacter(new File(getBaseContext().getExternalCacheDir(), "order"));
        regionInfo = new RegionInfo();
        filterListView = (ListView) findViewById(R.id.filter);
        pendingListView = (ListView) findViewById(R.id.pending);
        obligationListView = (ListView) findViewById(R.id.obligation);
        issueListView = (ListView) findViewById(R.id.issue);
        carScratchView = (EditText) findViewById(R.id.car_scratch);
        // All four search boxes share this activity as their editor listener; onEditorAction tells
        // them apart by view id.
        carScratchView.setOnEditorActionListener(this);
        pendingSearchView = (EditText) findViewById(R.id.pending_search);
        pendingSearchView.setOnEditorActionListener(this);
        obligationSearchView = (EditText) findViewById(R.id.obligation_search);
        obligationSearchView.setOnEditorActionListener(this);
        issueSearchView = (EditText) findViewById(R.id.issue_search);
        issueSearchView.setOnEditorActionListener(this);
        // Each of the four filter layouts opens the same filter screen; see onClick.
        findViewById(R.id.scratch_layout_car).setOnClickListener(this);
        findViewById(R.id.pending_search_layout).setOnClickListener(this);
        findViewById(R.id.obligation_search_layout).setOnClickListener(this);
        findViewById(R.id.issue_search_layout).setOnClickListener(this);
        // Refresh, load-more and scroll listeners are attached before any data arrives, so a pull
        // on an empty list already reaches this activity.
        initCenterList();
        // The dialog stays up until a query's onSuccess or onError calls dimissProDialog.
        showProgressDialog("正在加载，请稍后...", true);
        setTabAdapter();

    }

    @Override
    public void onClick(View v) {
        // All four filter layouts open CaiScreenActivity with the same arguments. The filter it
        // returns is stored in shared fields and applies to whichever tab is current.
        switch (v.getId()) {
            case R.id.scratch_layout_car://筛选
                CaiScreenActivity.openWith(InsuranceOrderActivity.this, "1", RESULT_CODE_COPY);
                break;
            case R.id.pending_search_layout://筛选
                CaiScreenActivity.openWith(InsuranceOrderActivity.this, "1", RESULT_CODE_COPY);
                break;
            case R.id.obligation_search_layout://筛选
                CaiScreenActivity.openWith(InsuranceOrderActivity.this, "1", RESULT_CODE_COPY);
                break;
            case R.id.issue_search_layout://筛选
                CaiScreenActivity.openWith(InsuranceOrderActivity.this, "1", RESULT_CODE_COPY);
                break;
            default:
                // Any other id is left to TabActivity's click handling.
                super.onClick(v);
                break;
        }
    }

    /**
     * All four lists report to this one activity. The callbacks therefore choose the list and
     * adapter from orderType, not from which list fired.
     */
    private void initCenterList() {
        filterListView.setPullRefreshEnabled(this);
        filterListView.setLoadMoreEnabled(this);
        filterListView.setOnScrollPlusListener(this);
        pendingListView.setPullRefreshEnabled(this);
        pendingListView.setLoadMoreEnabled(this);
        pendingListView.setOnScrollPlusListener(this);
        obligationListView.setPullRefreshEnabled(this);
        obligationListView.setLoadMoreEnabled(this);
        obligationListView.setOnScrollPlusListener(this);
        issueListView.setPullRefreshEnabled(this);
        issueListView.setLoadMoreEnabled(this);
        issueListView.setOnScrollPlusListener(this);
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the radio button row in step with swiped pages. The tab child at each index must
        // be a RadioButton in the same order as the pages.
        if (tab != null) {
            ((RadioButton) tab.getChildAt(position)).setChecked(true);
        }
        // Sets the status code for the new page and reloads its first page. Example: swiping to
        // position 2 sets orderType to "0" and shows the unpaid orders. Any other position leaves
        // orderType unchanged and loads nothing.
        switch (position) {
            case 0://全部
                orderType = "5";
                queryVehiclePolicyAndOrder(getLoadingView(), 0);
                break;
            case 1://待出单
                orderType = "-1";
                queryVehiclePolicyAndOrder(getLoadingView(), 0);
                break;
            case 2://未支付
                orderType = "0";
                queryVehiclePolicyAndOrder(getLoadingView(), 0);
                break;
            case 3://已出单
                orderType = "1";
                queryVehiclePolicyAndOrder(getLoadingView(), 0);
                break;
            default:
                break;
        }
    }

    /**
     * index is the zero-based page number. Page 0 replaces the tab's rows, and any higher page
     * appends to them. uiHandler is the view that shows progress: a list for pull and load-more,
     * getLoadingView() otherwise.
     */
    private void queryVehiclePolicyAndOrder(HttpRequestTask.UiHandler uiHandler, final int index) {
        QueryVehiclePage page = new QueryVehiclePage();
        // Only the page number is set here; the page size is read back later from the request via
        // getDisplayNum.
        page.setCurPageNum(index);
        QueryVehicle queryVehicle = new QueryVehicle();
        queryVehicle.setPage(page);
        // The current user's id is sent both as creator and as salesman.
        queryVehicle.setCreUser(localUserInfo.getAuthority().getUser().getUserId());
        queryVehicle.setSalesman(localUserInfo.getAuthority().getUser().getUserId());
        queryVehicle.setOrderStatus(orderType);
        // keyword is null until a search has been made, and it carries over to every later query
        // and tab until the next search.
        queryVehicle.setSearchKey(keyword);
        // Each optional filter is sent only when StringUtils.isValid accepts it, so a filter the
        // screen returned as null or blank is left out of the query.
        if (StringUtils.isValid(warrantyType)) {
            queryVehicle.setTimeType(warrantyType);
        }
        if (StringUtils.isValid(premiumType)) {
            queryVehicle.setAmountType(premiumType);
        }
        if (StringUtils.isValid(premiumMinimum)) {
            // Integer.parseInt throws NumberFormatException on anything but whole-number text, so
            // the amount bounds from the filter screen must be plain integers such as "500".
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
        // Kept in a field so that the success callback and onLoadMore can read the page size of
        // the last request.
        queryVehiclePolicyAndOrderReq = new QueryVehiclePolicyAndOrderReq();
        queryVehiclePolicyAndOrderReq.setHead(localUserInfo.getAuthorityHead());
        queryVehiclePolicyAndOrderReq.setBody(queryVehicle);
        // Captured as a final copy. A tab switch while the request is running therefore cannot
        // send these rows to a different list.
        final String requestType = orderType;
        new HttpRequestTask<QueryVehiclePolicyAndOrderRsp>(this, queryVehiclePolicyAndOrderReq, uiHandler, "3") {
            @Override
            protected void onSuccess(QueryVehiclePolicyAndOrderRsp responseInfo) {
                super.onSuccess(responseInfo);
                // The whole body of this page, not the merged list the adapter shows.
                resultDataList = responseInfo.getBody();
                // orderType is read when the request is made, so the rows go to the list of the
                // tab that asked for them.
                if (requestType.equals("5")) {
                    // Page 0 either creates the tab's adapter and attaches it, with the adapter as
                    // item click listener, or swaps its rows in place. A later page appends.
                    if (index == 0) {
                        if (carOrderAdapter == null) {
                            carOrderAdapter = new CarOrderAdapter(responseInfo.getBody());
                            filterListView.setAdapter(carOrderAdapter);
                            filterListView.setOnItemClickListener(carOrderAdapter);
                        } else {
                            // The old rows are cleared before the new list is set, so a refresh
                            // shows only the new first page.
                            carOrderAdapter.getDataList().clear();
                            carOrderAdapter.setDataList(responseInfo.getBody());
                        }
                    } else {
                        carOrderAdapter.addDataList(responseInfo.getBody());
                    }
                    // Passes true only when a full page came back, which is taken to mean more may
                    // follow. Example: with a page size of 10, 10 rows give true and 7 rows give
                    // false.
                    filterListView.onLoadMoreComplete(responseInfo.getBody().size() == queryVehiclePolicyAndOrderReq.getBody().getPage().getDisplayNum() ? true : false);
                }else if (requestType.equals("-1")) {
                    if (index == 0) {
                        if (pendingAdapter == null) {
                            pendingAdapter = new CarOrderAdapter(responseInfo.getBody());
                            pendingListView.setAdapter(pendingAdapter);
                            pendingListView.setOnItemClickListener(pendingAdapter);
                        } else {
                            pendingAdapter.getDataList().clear();
                            pendingAdapter.setDataList(responseInfo.getBody());
                        }
                    } else {
                        pendingAdapter.addDataList(responseInfo.getBody());
                    }
                    pendingListView.onLoadMoreComplete(responseInfo.getBody().size() == queryVehiclePolicyAndOrderReq.getBody().getPage().getDisplayNum() ? true : false);
                }
                else if (requestType.equals("0")) {
                    if (index == 0) {
                        if (obligationAdapter == null) {
                            obligationAdapter = new CarOrderAdapter(responseInfo.getBody());
                            obligationListView.setAdapter(obligationAdapter);
                            obligationListView.setOnItemClickListener(obligationAdapter);
                        } else {
                            obligationAdapter.getDataList().clear();
                            obligationAdapter.setDataList(responseInfo.getBody());
                        }
                    } else {
                        obligationAdapter.addDataList(responseInfo.getBody());
                    }
                    obligationListView.onLoadMoreComplete(responseInfo.getBody().size() == queryVehiclePolicyAndOrderReq.getBody().getPage().getDisplayNum() ? true : false);
                }
                else if (requestType.equals("1")) {
                    if (index == 0) {
                        if (issueAdapter == null) {
                            issueAdapter = new CarOrderAdapter(responseInfo.getBody());
                            issueListView.setAdapter(issueAdapter);
                            issueListView.setOnItemClickListener(issueAdapter);
                        } else {
                            issueAdapter.getDataList().clear();
                            issueAdapter.setDataList(responseInfo.getBody());
                        }
                    } else {
                        issueAdapter.addDataList(responseInfo.getBody());
                    }
                    issueListView.onLoadMoreComplete(responseInfo.getBody().size() == queryVehiclePolicyAndOrderReq.getBody().getPage().getDisplayNum() ? true : false);
                }
                // Reached after every branch, so the opening or refresh progress dialog closes on
                // success whichever tab answered.
                dimissProDialog();

            }

            @Override
            protected void onError(BaseRsp errorInfo) {
                super.onError(errorInfo);
                dimissProDialog();
                getToastDialog().showInfo(errorInfo.getHead().getMessageInf());
            }
        }.runRequestCode();
    }

    /**
     * Requests the next page of the current tab, computed as rows shown divided by page size with
     * integer division. Example: 20 rows and a page size of 10 ask for page 2. This only lines up
     * if every earlier page came back full.
     */
    @Override
    public void onLoadMore() {

        if (orderType.equals("5")) {
            queryVehiclePolicyAndOrder(filterListView, carOrderAdapter.getCount() / queryVehiclePolicyAndOrderReq.getBody().getPage().getDisplayNum());
        }
        else if (orderType.equals("-1")) {
            queryVehiclePolicyAndOrder(pendingListView, pendingAdapter.getCount() / queryVehiclePolicyAndOrderReq.getBody().getPage().getDisplayNum());
        }
        else if (orderType.equals("0")) {
            queryVehiclePolicyAndOrder(obligationListView, obligationAdapter.getCount() / queryVehiclePolicyAndOrderReq.getBody().getPage().getDisplayNum());
        }
        else if (orderType.equals("1")) {
            queryVehiclePolicyAndOrder(issueListView, issueAdapter.getCount() / queryVehiclePolicyAndOrderReq.getBody().getPage().getDisplayNum());
        }
    }

    /**
     * Reloads page 0 of the current tab. The list itself is passed as the UI handler, so its own
     * refresh view tracks the request instead of the loading view.
     */
    @Override
    public void onPullRefresh() {
        if (orderType.equals("5")) {
            queryVehiclePolicyAndOrder(filterListView, 0);
        }
        else if (orderType.equals("-1")) {
            queryVehiclePolicyAndOrder(pendingListView, 0);
        }
        else if (orderType.equals("0")) {
            queryVehiclePolicyAndOrder(obligationListView, 0);
        }
        else if (orderType.equals("1")) {
            queryVehiclePolicyAndOrder(issueListView, 0);
        }
    }

    /**
     * Handles only the keyboard's search action and returns false for anything else, so other
     * editor actions keep their default handling.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // The keyboard is hidden before the query so the results are not covered.
            AndroidUtils.hideSoftKeyboard(this, v);
            // The search text is trimmed and stored in the one shared keyword. A search in any box
            // therefore also filters the other tabs on their next query.
            switch (v.getId()) {
                case R.id.car_scratch:
                    keyword = carScratchView.getText().toString().trim();
                    break;
                case R.id.pending_search:
                    keyword = pendingSearchView.getText().toString().trim();
                    break;
                case R.id.obligation_search:
                    keyword = obligationSearchView.getText().toString().trim();
                    break;
                case R.id.issue_search:
                    keyword = issueSearchView.getText().toString().trim();
                    break;
                default:
                    break;
            }
            // A search always restarts at page 0 of the current tab.
            queryVehiclePolicyAndOrder(getLoadingView(), 0);
        } else {
            return false;
        }
        return true;
    }


    /**
     * Only a filter result with resultCode -1, which is Activity.RESULT_OK, is applied. All six
     * filter fields are replaced at once, so an extra the filter screen leaves out becomes null
     * and that filter is dropped.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RESULT_CODE_COPY) {
            if (resultCode == -1) {
                warrantyType = data.getStringExtra("warrantyType");
                premiumType = data.getStringExtra("premiumType");
                isStartTime = data.getStringExtra("isStartTime");
                isStopTime = data.getStringExtra("isStopTime");
                premiumMinimum = data.getStringExtra("premiumMinimum");
                premiumHighest = data.getStringExtra("premiumHighest");
                // Reloads page 0 of the current tab with the new filters.
                queryVehiclePolicyAndOrder(getLoadingView(), 0);
            }
        }

    }

    /**
     * 刷新订单状态
     */
    private void premiumState(ResultData resultData) {
        // Sends the row's policy batch id and the salesman id so the server can update that
        // order's status. The result is then picked up by reloading the list rather than by
        // reading this response.
        SalesmanInfo salesmanInfo = new SalesmanInfo();
        salesmanInfo.setSalesman_id(localUserInfo.getAuthority().getUser().getUserId());
        ProposalState proposal = new ProposalState();
        proposal.setPolicy_batch_id(resultData.getPolicyBatchId());
        proposal.setSalesman_info(salesmanInfo);
        ProposalStateReq req = new ProposalStateReq();
        req.setHead(localUserInfo.getAuthorityHead());
        req.setBody(proposal);
        new HttpRequestTask<ProposalSaveRsp>(this, req, "3") {
            @Override
            protected void onSuccess(ProposalSaveRsp responseInfo) {
                super.onSuccess(responseInfo);
                // orderType is read when the response arrives, so the tab shown at that moment is
                // reloaded. That reload's onSuccess also closes the progress dialog the caller
                // opened.
                if (orderType.equals("5")) {
                    queryVehiclePolicyAndOrder(filterListView, 0);
                }
                else if (orderType.equals("-1")) {
                    queryVehiclePolicyAndOrder(pendingListView, 0);
                }
                else if (orderType.equals("0")) {
                    queryVehiclePolicyAndOrder(obligationListView, 0);
                }
                else if (orderType.equals("1")) {
                    queryVehiclePolicyAndOrder(issueListView, 0);
                }

            }

            @Override
            protected void onError(BaseRsp errorInfo) {
                super.onError(errorInfo);
                dimissProDialog();
                String messageInf = errorInfo.getHead().getMessageInf();
                // Responses carrying this one message text are not shown as a toast; every other
                // error message is.
                if (!"访问第三方服务异常".equals(messageInf)) {
                    getToastDialog().showInfo(errorInfo.getHead().getMessageInf());
                }
            }
        }.runRequestCode();
    }

    /**
     * 立即投保
     */
    private void immediatelyInsure(ResultData resultData) {
        // Only the insured status and policy batch id of the row are passed on, along with its
        // auto or manual quote mark.
        PremiumResults premiumResults = new PremiumResults();
        premiumResults.setInsured_status(resultData.getInsuredStatus());
        premiumResults.setPolicy_batch_id(resultData.getPolicyBatchId());
        ImmediatelyInsureActivity.openWith(this, premiumResults, resultData.getAutoMark(), RESULT_CODE_COPY_LNSURE);
    }

    /**
     * 重新投保
     */
    private void initData(ResultData resultData) {
        // The row's region numbers are written into the shared regionInfo, which is handed to
        // CarMessageActivity on success.
        regionInfo.setCity_number(resultData.getCityNumber());
        regionInfo.setProvince_number(resultData.getProvinceNumber());
        SalesmanInfo salesmanInfo = new SalesmanInfo();
        // Without an authority the salesman info is sent with no id rather than failing.
        if (localUserInfo.getAuthority() != null) {
            salesmanInfo.setSalesman_id(localUserInfo.getAuthority().getUser().getUserId());
        }
        final RenewalQuery renewalQuery = new RenewalQuery();
        renewalQuery.setCar_owner(resultData.getOwnerName());
        renewalQuery.setSalesman_info(salesmanInfo);
        String plate_number_mark;
        // A valid plate number is sent with mark "1". Otherwise the frame number goes in the plate
        // field with request mark "0", while CarMessageActivity is given mark "2". Example: a row
        // with no plate opens the next screen with mark "2" and the row's plate number value.
        if (StringUtils.isValid(resultData.getPlateNumber())) {
            renewalQuery.setPlate_number(resultData.getPlateNumber());
            plate_number_mark = "1";
            renewalQuery.setPlate_number_mark("1");
        } else {
            renewalQuery.setPlate_number(resultData.getFrameNumber());
            plate_number_mark = "2";
            renewalQuery.setPlate_number_mark("0");
        }
        RenewalQueryReq req = new RenewalQueryReq();
        req.setHead(localUserInfo.getAuthorityHead());
        req.setBody(renewalQuery);
        new HttpRequestTask<RenewalQueryRsp>(this, req, "3") {
            @Override
            protected void onSuccess(RenewalQueryRsp responseInfo) {
                super.onSuccess(responseInfo);
                // The next screen gets the renewal body, the region, the row's plate number, the
                // local mark and fixed flags, and uses RESULT_CODE_COPY_MOD as its request code.
                CarMessageActivity.openWith(InsuranceOrderActivity.this, responseInfo.getBody(), regionInfo, resultData.getPlateNumber(),
                        plate_number_mark, "1", "", "", "InsuranceOrderActivity", "show", RESULT_CODE_COPY_MOD);
            }

            @Override
            protected void onError(BaseRsp errorInfo) {
                super.onError(errorInfo);
                getToastDialog().showInfo(errorInfo.getHead().getMessageInf());
            }
        }.runRequestCode();

    }

    /**订单详情
     */
    private void orderDetails(ResultData resultData) {
        // The detail page URL is the configured base followed by the user id (sent twice, as
        // salesman_id and userId), the app version, device id, system and the order's policy batch
        // id as query parameters.
        WebActivity.openWith(this, "订单详情", localUserInfo.getAllocation().getConfig().getVi_order_url()
                + "?salesman_id=" + localUserInfo.getAuthority().getUser().getUserId()
                + "&userId=" + localUserInfo.getAuthority().getUser().getUserId()
                + "&version=" + localUserInfo.getAuthorityHead().getVersion()
                + "&deviceId=" + localUserInfo.getAuthorityHead().getDeviceId()
                + "&system=" + localUserInfo.getAuthorityHead().getSystem()
                + "&policy_batch_id=" + resultData.getPolicyBatchId());
    }

    /**
     * 电子单证
     */
    private void electronicDocument(ResultData resultData) {
        // The path "vehicle_pdf" is appended to the configured router base. An empty holder phone
        // or email is sent as an empty parameter, so both keys are always present.
        WebActivity.openWith(this, "查询电子单证", localUserInfo.getAllocation().getConfig().getReact_router() + "vehicle_pdf"
                + "?salesman_id=" + localUserInfo.getAuthority().getUser().getUserId()
                + "&userId=" + localUserInfo.getAuthority().getUser().getUserId()
                + "&version=" + localUserInfo.getAuthorityHead().getVersion()
                + "&deviceId=" + localUserInfo.getAuthorityHead().getDeviceId()
                + "&system=" + localUserInfo.getAuthorityHead().getSystem()
                + "&policyBatchId=" + resultData.getPolicyBatchId()
                + "&holderPhone=" + (StringUtils.isEmpty(resultData.getHolderPhone()) ? "" : resultData.getHolderPhone())
                + "&holderEmail=" + (StringUtils.isEmpty(resultData.getHolderEmail()) ? "" : resultData.getHolderEmail())
                , null, -1, false);
    }

    /**
     * 报价明细
     */
    private void orderDetailed(ResultData resultData) {
        // Same parameters as the order detail page, but against the configured premium detail base
        // URL.
        WebActivity.openWith(this, "报价明细", localUserInfo.getAllocation().getConfig().getVi_premium_detial_url()
                + "?salesman_id=" + localUserInfo.getAuthority().getUser().getUserId()
                + "&userId=" + localUserInfo.getAuthority().getUser().getUserId()
                + "&version=" + localUserInfo.getAuthorityHead().getVersion()
                + "&deviceId=" + localUserInfo.getAuthorityHead().getDeviceId()
                + "&system=" + localUserInfo.getAuthorityHead().getSystem()
                + "&policy_batch_id=" + resultData.getPolicyBatchId());
    }

    /**
     * 取消报价和取消核保
     */
    private void orderDetele(final ResultData resultData, final String type, String info, final int position) {
        // Asks for confirmation first. Only "是" sends the cancel request; "否" just closes the
        // dialog. Row callers pass type "C" to cancel a quote or payment and "hebao" to cancel
        // underwriting.
        AlertDialog.Builder alertDialog = DialogUtils.getAlertDialog(this, true);
        alertDialog.setTitle("提示");
        alertDialog.setMessage(info);
        alertDialog.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                infoDelect(resultData, type, position);
            }
        });
        alertDialog.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = alertDialog.create();
        alert.show();
    }

    /**
     * 取消信息请求
     */
    private void infoDelect(final ResultData resultData, final String type, final int position) {
        // The progress text depends on the type: "hebao" gets the underwriting wording, and any
        // other type gets the quote wording.
        if ("hebao".equals(type)) {
            showProgressDialog("正在取消核保，请稍候...", false);
        }else{
            showProgressDialog("正在取消报价，请稍候...", false);
        }
        final SalesmanInfo salesmanInfo = new SalesmanInfo();
        salesmanInfo.setSalesman_id(localUserInfo.getAuthority().getUser().getUserId());
        // The type from the row button goes to the server unchanged together with the policy batch
        // id.
        Proposal proposal = new Proposal();
        proposal.setType(type);
        proposal.setPolicy_batch_id(resultData.getPolicyBatchId());
        proposal.setSalesman_info(salesmanInfo);
        ProposalCancelReq req = new ProposalCancelReq();
        req.setHead(localUserInfo.getAuthorityHead());
        req.setBody(proposal);
        new HttpRequestTask<ProposalCancelRsp>(this, req, "3") {
            @Override
            protected void onSuccess(ProposalCancelRsp responseInfo) {
                super.onSuccess(responseInfo);
                // The status the server returns is written into the row through updateView,
                // without reloading the list.
                updateView(position, resultData, responseInfo.getBody().getInsured_status(), type);
            }

            @Override
            protected void onError(BaseRsp errorInfo) {
                super.onError(errorInfo);
                dimissProDialog();
                getToastDialog().showInfo(errorInfo.getHead().getMessageInf());
            }
        }.runRequestCode();
    }

    private void updateView(int index, ResultData resultData, String status, String type) {
        // The row object itself is updated first. Every list holding this same object sees the new
        // status when it is next drawn.
        resultData.setInsuredStatus(status);
        // Type "D" removes the row from the current tab's list. Any other type keeps it and takes
        // the branch below.
        if (type.equals("D")) {
            if (orderType.equals("5")) {
                carOrderAdapter.getDataList().remove(resultData);
            }else if (orderType.equals("-1")) {
                pendingAdapter.getDataList().remove(resultData);
            }
            else if (orderType.equals("0")) {
                obligationAdapter.getDataList().remove(resultData);
            }
            else if (orderType.equals("-1")) {
                issueAdapter.getDataList().remove(resultData);
            }
        } else {
            // Replaces every row in the current tab whose policy batch id matches, so duplicates
            // of the same order all get the new status.
            if (orderType.equals("5")) {
                for (int i = 0; i < carOrderAdapter.getDataList().size(); i++) {
                    if (carOrderAdapter.getDataList().get(i).getPolicyBatchId()
                            .equals(resultData.getPolicyBatchId())) {
                        carOrderAdapter.getDataList().set(i, resultData);
                    }
                }
            }
            else if (orderType.equals("-1")) {
                for (int i = 0; i < pendingAdapter.getDataList().size(); i++) {
                    if (pendingAdapter.getDataList().get(i).getPolicyBatchId()
                            .equals(resultData.getPolicyBatchId())) {
                        pendingAdapter.getDataList().set(i, resultData);
                    }
                }
            }
            else if (orderType.equals("0")) {
                for (int i = 0; i < obligationAdapter.getDataList().size(); i++) {
                    if (obligationAdapter.getDataList().get(i).getPolicyBatchId()
                            .equals(resultData.getPolicyBatchId())) {
                        obligationAdapter.getDataList().set(i, resultData);
                    }
                }
            }
            else if (orderType.equals("1")) {
                for (int i = 0; i < issueAdapter.getDataList().size(); i++) {
                    if (issueAdapter.getDataList().get(i).getPolicyBatchId()
                            .equals(resultData.getPolicyBatchId())) {
                        issueAdapter.getDataList().set(i, resultData);
                    }
                }
            }
            dimissProDialog();
        }
        // Picks the list of the current tab, with filterListView for "5" and any unmatched code.
        ListView currentListView = orderType.equals("-1") ? pendingListView
                : orderType.equals("0") ? obligationListView
                : orderType.equals("1") ? issueListView : filterListView;
        // Only rows inside the visible range are redrawn at once. Example: with rows 3 to 9 on
        // screen, an update at index 12 skips the notify and the row shows its new status when it
        // is bound again on scroll.
        int start = currentListView.getFirstVisiblePosition();
        int end = currentListView.getLastVisiblePosition();
        // A delete changes the count, so it is notified even when the row is off screen.
        if (type.equals("D") || index >= start && index <= end) {
            if (orderType.equals("5")) {
                carOrderAdapter.notifyDataSetChanged();
            }else if (orderType.equals("-1")) {
                pendingAdapter.notifyDataSetChanged();
            }
            else if (orderType.equals("0")) {
                obligationAdapter.notifyDataSetChanged();
            }
            else if (orderType.equals("1")) {
                issueAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 底部聊弹出框
     */
    public void buttomChatDialog() {
        // The dialog's content comes from dialog_car_chat, and the three buttons share the onClick
        // below.
        BottomDialog bottomDialog = new BottomDialog(this) {
            @Override
            public void dialogInit() {
                LayoutInflater inflater = getLayoutInflater();
                inflater.inflate(R.layout.dialog_car_chat, getContentlLayout());
                findViewById(R.id.take).setOnClickListener(this);
                findViewById(R.id.photo_album).setOnClickListener(this);
                findViewById(R.id.cancel).setOnClickListener(this);
            }

            public void onClick(View v) {
                super.onClick(v);
                // The photo_album button dials the first configured service phone. A toast appears
                // only if dialing fails, and nothing happens when no phone list is configured.
                if (v.getId() == R.id.photo_album) {
                    if (localUserInfo.getAllocation().getConfig().getService_phone() != null &&
                            !AndroidUtils.openPhoneDial(InsuranceOrderActivity.this, localUserInfo.getAllocation().getConfig().getService_phone()[0])) {
                        InsuranceOrderActivity.this.getToastDialog().showInfo("无法启动拨号程序");
                    }
                } else if (v.getId() == R.id.cancel) {
                    // Cancel closes the dialog and returns; every other button also closes it
                    // after its own action.
                    dismiss();
                    return;
                }
                dismiss();
            }
        };
        bottomDialog.show();
    }

    /**
     * 转人工
     */
    private void artificial(ResultData resultData) {
        // An empty photo list is passed, and the policy batch id is given twice along with the
        // row's insured nature and fixed flags. RESULT_CODE_COPY_IMAGE is the request code.
        ArrayList<ImageInfo> mArrayPhotoData = new ArrayList<>();
        ImageUploadingActivity.openWith(this, resultData.getPolicyBatchId(), mArrayPhotoData,
                resultData.getPolicyBatchId(), "2", resultData.getInsuredNature(), "1", RESULT_CODE_COPY_IMAGE);
    }

    /**
     * 支付请求获取链接
     */
    private void OrderPay(final ResultData resultData) {
        // The progress dialog closes in both callbacks. On success the payment URL from the
        // response opens in WebActivity.
        showProgressDialog("正在获取支付信息，请稍候...", false);
        ArtificialReturn artificialReturn = new ArtificialReturn();
        artificialReturn.setPolicy_batch_id(resultData.getPolicyBatchId());
        ApplyPaymentReq req = new ApplyPaymentReq();
        req.setHead(localUserInfo.getAuthorityHead());
        req.setBody(artificialReturn);
        new HttpRequestTask<ApplyPaymentRsp>(this, req, "3") {
            @Override
            protected void onSuccess(ApplyPaymentRsp responseInfo) {
                super.onSuccess(responseInfo);
                dimissProDialog();
                WebActivity.openWith(InsuranceOrderActivity.this, "订单支付", responseInfo.getBody().getPayment_url());
            }

            @Override
            protected void onError(BaseRsp errorInfo) {
                super.onError(errorInfo);
                dimissProDialog();
                getToastDialog().showInfo(errorInfo.getHead().getMessageInf());
            }
        }.runRequestCode();

    }

    /**
     * Built on first use by showBroadView and reused afterwards.
     */
    private ShareBoard mShareBoard;
    /**
     * Share clicks act only while this is 9; orderShare sets it to 9 before showing the board.
     */
    private int mAction = 9;   //哪种统计点击方式
    /**
     * Builds the share content for the platform the user picks and hands it to JShare, with
     * mShareListener receiving the result.
     */
    private ShareBoardlistener mShareBoardlistener = new ShareBoardlistener() {

        @Override
        public void onclick(SnsPlatform snsPlatform, String platform_name) {//点击分享平台事件回调
            if (mAction == 9) {
                // The launcher icon is compressed to a file, and its path is attached as the share
                // image.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);   //获得图片
                File file = BitmapUtils.compressForShare(bitmap);
                // This dialog is closed by handler once JShare reports complete, error or cancel.
                showProgressDialog("请等待...", true);
                ShareParams sp = new ShareParams();
                sp.setShareType(3);
                sp.setTitle("示例应用");
                sp.setText("订单详情");
                sp.setShareType(3);
                sp.setUrl("http://www.baidu.com");
                sp.setImagePath(file.getPath() + "");

                JShareInterface.share(platform_name, sp, mShareListener);
            }

        }
    };

    /**
     * 订单分享
     */
    private void orderShare() {
        // 检查是否有权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Storage permissions are requested on Android 6.0 and later when either one is
            // missing. The board is shown right after the request, without waiting for the user's
            // answer.
            if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) ||
                    (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                }, 0);
            }
        }
        mAction = 9;
        showBroadView();
    }

    /**
     * The board and its platform list are built only once. Platforms that become available later
     * are not added while this activity lives.
     */
    private void showBroadView() {
        if (mShareBoard == null) {
            mShareBoard = new ShareBoard(InsuranceOrderActivity.this);
            List<String> platformList = JShareInterface.getPlatformList();//获得所有平台
            if (platformList != null) {

                // Five platform names are skipped, so only the remaining registered platforms
                // appear on the board.
                for (String name : platformList) {
                    SnsPlatform snsPlatform = createSnsPlatform(name);   //匹配图标
                    if (snsPlatform.mPlatform.equals("Twitter") || snsPlatform.mPlatform.equals("Facebook") || snsPlatform.mPlatform.equals("FbMessenger")
                            || snsPlatform.mPlatform.equals("SinaWeibo") || snsPlatform.mPlatform.equals("SinaWeiboMessage")) {
                        continue;
                    }
                    mShareBoard.addPlatform(snsPlatform);
                }
            }

            mShareBoard.setShareboardclickCallback(mShareBoardlistener);//返回值监听
        }

        mShareBoard.show();
    }

    //创建分享按钮
    public static SnsPlatform createSnsPlatform(String platform) {
        String keyword = platform;
        String imgName = "";
        String showWord = "";
        int index = 0;
        // Each matched platform uses the same resource name for its icon and its shown word.
        if (Wechat.Name.equals(platform)) {
            keyword = "jiguang_socialize_text_weixin_key";
            imgName = "jiguang_socialize_wechat";
            showWord = imgName;
        } else if (WechatMoments.Name.equals(platform)) {
            keyword = "jiguang_socialize_text_weixin_circle_key";
            imgName = "jiguang_socialize_wxcircle";
            showWord = imgName;
        } else if (WechatFavorite.Name.equals(platform)) {
            keyword = "jiguang_socialize_text_weixin_favorite_key";
            imgName = "jiguang_socialize_wxfavorite";
            showWord = imgName;
        } else if (SinaWeibo.Name.equals(platform)) {
            keyword = "jiguang_socialize_text_sina_key";
            imgName = "jiguang_socialize_sina";
            showWord = imgName;
        } else if (SinaWeiboMessage.Name.equals(platform)) {
            keyword = "jiguang_socialize_text_sina_msg_key";
            imgName = "jiguang_socialize_sina";
            showWord = imgName;
        } else if (QQ.Name.equals(platform)) {
            keyword = "jiguang_socialize_text_qq_key";
            imgName = "jiguang_socialize_qq";
            showWord = imgName;
        } else if (QZone.Name.equals(platform)) {
            keyword = "jiguang_socialize_text_qq_zone_key";
            imgName = "jiguang_socialize_qzone";
            showWord = imgName;
        }

        SnsPlatform snsPlatform = ShareBoard.createSnsPlatform(keyword, platform, imgName, showWord, index);
        return snsPlatform;
    }

    //分享结果回调
    public PlatActionListener mShareListener = new PlatActionListener() {

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
            // handler is nulled in onDestroy, so a share result that arrives after the activity is
            // gone posts nothing.
            if (handler != null) {
                Message msg = handler.obtainMessage();
                msg.obj = "分享成功";
                handler.sendMessage(msg);
            }

        }

        @Override
        public void onError(Platform platform, int action, int i, final Throwable error) {
            // Logs the platform error code and the throwable before posting.
            Logger.e(TAG, "error:" + i + ",msg:" + error);
            if (handler != null) {
                Message msg = handler.obtainMessage();

                msg.obj = "分享失败:" + error.getMessage() + "---" + i;
                handler.sendMessage(msg);
            }

        }

        @Override
        public void onCancel(Platform platform, int i) {
            if (handler != null) {
                Message msg = handler.obtainMessage();
                msg.obj = "分享取消";
                handler.sendMessage(msg);
            }

        }
    };

    // 异步事件处理
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Closes the dialog only if one is still showing; msg.obj is not read.
            if (progressDialog != null && progressDialog.isShowing()) {
                dimissProDialog();
            }

        }


    };


    /**
     * Drops every pending message and nulls handler, so share callbacks after this point are
     * skipped. Any progress dialog still open is closed.
     */
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            dimissProDialog();
        }
    }

    /**
     * Scroll callbacks are required by ListView.OnScrollPlusListener; nothing here reacts to them.
     */
    @Override
    public void onScrollDown(int distance) {
    }

    @Override
    public void onScrollUp(int distance) {
    }


    /*
    Adapter
     */
    private final class CarOrderAdapter extends HolderListAdapter<CarOrderAdapter.Holder, ResultData> {
        /**
         * Each tab gets its own instance over the list from its first page. Holder.class is passed
         * to the base adapter, which supplies the holder to onFillItemView.
         */
        public CarOrderAdapter(List<ResultData> dataList) {
            super(dataList, Holder.class);
        }

        @Override
        protected View onCreateItemView(ViewGroup parent) {
            // Inflated with the parent but not attached; the list attaches the row itself.
            return getLayoutInflater().inflate(R.layout.item_insurance_order, parent, false);
        }

        @Override
        protected void onFillItemView(final int position, View convertView, CarOrderAdapter.Holder holder, final ResultData data) {
            // The creation time is formatted by DateUtils.formatYMDT_NEW.
            holder.car_time.setText(DateUtils.formatYMDT_NEW(data.getCreTm()));//创建时间
            // The company logo is loaded only when the row has one, with a square shape and a
            // translucent press mask.
            if (StringUtils.isValid(data.getCompanyLogo())) {
                holder.faddish_icon.setCircle(false);
                holder.faddish_icon.setPressedMaskColor(Color.parseColor("#4df57c00"));
                holder.faddish_icon.loadImage(data.getCompanyLogo(), R.color.all_white);//加载保险公司凭证
            }
            // A plate of "*" counts as missing, like an empty one, and shows the unregistered
            // text.
            if (StringUtils.isValid(data.getPlateNumber()) && !"*".equals(data.getPlateNumber())) {
                holder.faddish_name.setText("车牌号:" + data.getPlateNumber());//车牌号
            } else {
                holder.faddish_name.setText("车牌号:未上牌");
            }
            if (StringUtils.isValid(data.getInsuredName())) {
                holder.recognizee.setText("被保人: " + data.getInsuredName());//被保人姓名
            } else {
                holder.recognizee.setText("");
            }
            // Record type "3" shows each start date only when present; "1" shows just the
            // compulsory start date; any other value shows just the commercial start date.
            String recordType = data.getRecordType();
            if (recordType.equals("3")) {
                if (!StringUtils.isEmpty(data.getInsBeginBi())) {
                    holder.commercial.setText("商业险起期: " + data.getInsBeginBi());//商业险起期
                    holder.commercial.setVisibility(View.VISIBLE);
                } else {
                    holder.commercial.setVisibility(View.GONE);
                }
                if (!StringUtils.isEmpty(data.getInsBeginCi())) {
                    holder.compulsory.setText("交强险起期: " + data.getInsBeginCi());//交强险起期
                    holder.compulsory.setVisibility(View.VISIBLE);
                } else {
                    holder.compulsory.setVisibility(View.GONE);
                }
            }else if (recordType.equals("1")){
                holder.compulsory.setText("交强险起期: " + data.getInsBeginCi());//交强险起期
                holder.compulsory.setVisibility(View.VISIBLE);
                holder.commercial.setVisibility(View.GONE);
            }else{
                holder.commercial.setText("商业险起期: " + data.getInsBeginBi());//商业险起期
                holder.commercial.setVisibility(View.VISIBLE);
                holder.compulsory.setVisibility(View.GONE);
            }
            // A premium of zero or less hides the amount. Otherwise it is shown with a currency
            // sign after Utils.doubleTransTwo. Example: 1234.5 is formatted by that helper for two
            // decimals.
            if (data.getPremium()>0.0) {
                holder.money.setText("¥" + Utils.doubleTransTwo(data.getPremium()));//保费
                holder.money.setVisibility(View.VISIBLE);
            }else{
                holder.money.setVisibility(View.GONE);
            }

            // autoMark "1" marks an automatic quote with the violet badge; any other value is
            // shown as a manual quote.
            final String autoMark = data.getAutoMark();// 人工 自动 报价
            if (autoMark.equals("1")) {
                holder.auto_mark.setText("自动报价");
                holder.auto_mark.setBackgroundResource(R.drawable.bg_car_insurance_violet);
                holder.auto_mark.setTextColor(getResources().getColor(R.color.theme_title_text_green));
            } else {
                holder.auto_mark.setText("人工报价");
                holder.auto_mark.setBackgroundResource(R.drawable.bg_car_insurance_blue);
                holder.auto_mark.setTextColor(getResources().getColor(R.color.theme_title));
            }
            // Statuses are matched in order against the codes below. A status none of them matches
            // leaves the status text and buttons as the reused view last had them.
            String status = data.getInsuredStatus();
            // Quote failed: an automatic quote offers details, re-quote and hand-off to manual
            // quoting, while a manual quote offers details, re-quote and contact.
            if (status.equals("-1")) {//状态
                holder.order_type.setText("报价失败");
                if (autoMark.equals("1")) {//人工自动 判断
                    holder.particulars.setText("详情");
                    holder.modification.setText("重新投保");
                    holder.delete.setText("转人工投保");
                    holder.again_insure.setText("联系客服");
                    holder.again_insure.setVisibility(View.GONE);
                    holder.delete.setVisibility(View.VISIBLE);
                    holder.modification.setVisibility(View.VISIBLE);
                    holder.particulars.setVisibility(View.VISIBLE);
                } else {
                    holder.particulars.setText("详情");
                    holder.modification.setText("重新投保");
                    holder.again_insure.setText("联系客服");
                    holder.again_insure.setVisibility(View.VISIBLE);
                    holder.delete.setVisibility(View.GONE);
                    holder.modification.setVisibility(View.VISIBLE);
                    holder.particulars.setVisibility(View.VISIBLE);
                }
                holder.modification.setOnClickListener(new View.OnClickListener() {//重新投保
                    @Override
                    public void onClick(View v) {
                        if (AndroidUtils.isFastClick()) {
                            initData(data);
                        }
                    }
                });
                holder.particulars.setOnClickListener(new View.OnClickListener() {//详情
                    @Override
                    public void onClick(View v) {
                        if (AndroidUtils.isFastClick()) {
                            orderDetails(data);
                        }
                    }
                });
                holder.delete.setOnClickListener(new View.OnClickListener() {///转人工
                    @Override
                    public void onClick(View v) {
                        if (AndroidUtils.isFastClick()) {
                            artificial(data);
                        }
                    }
                });
                holder.again_insure.setOnClickListener(new View.OnClickListener() {///联系客服
                    @Override
                    public void onClick(View v) {
                        if (AndroidUtils.isFastClick()) {
                            buttomChatDialog();
                        }
                    }
                });
            } else if (status.equals("0")) {
                // Waiting for a quote: details, cancel with type "C", and contact.
                holder.order_type.setText("等待报价");
                holder.modification.setText("详情");
                holder.particulars.setText("取消");
                holder.delete.setText("联系客服");
                holder.modification.setVisibility(View.VISIBLE);
                holder.particulars.setVisibility(View.VISIBLE);
                holder.delete.setVisibility(View.VISIBLE);
                holder.again_insure.setVisibility(View.GONE);
                holder.modification.setOnClickListener(new View.OnClickListener() {//详情
                    @Override
                    public void onClick(View v) {
                        if (AndroidUtils.isFastClick()) {
                            orderDetails(data);
                        }
                    }
                });
                holder.particulars.setOnClickListener(new View.OnClickListener() {////取消
                    @Override
                    public void onClick(View v) {
                        if (AndroidUtils.isFastClick()) {
                            orderDetele(data, "C", "确定要取消报价?", position);
                        }
                    }
                });
                holder.delete.setOnClickListener(new View.OnClickListener() {///联系客服
                    @Override
                    public void onClick(View v) {
                        if (AndroidUtils.isFastClick()) {
                            buttomChatDialog();
                        }
                    }
                });
            } else if (status.equals("1")) {
                // Quote succeeded: insure now and details are shown. The other two buttons are
                // hidden.
                holder.order_type.setText("报价成功");
                holder.modification.setText("立即投保");
                holder.particulars.setText("详情");
                holder.modification.setVisibility(View.VISIBLE);
                holder.particulars.setVisibility(View.VISIBLE);
                holder.delete.setVisibility(View.GONE);
                holder.again_insure.setVisibility(View.GONE);
                holder.modification.setOnClickListener(new View.OnClickListener() {//立即投保
                    @Override
                    public void onClick(View v) {
                        if (AndroidUtils.isFastClick()) {
                            immediatelyInsure(data);
                        }
                    }
                });
                holder.particulars.setOnClickListener(new View.OnClickListener() {//详情
                    @Override
                    public void onClick(View v) {
                        if (AndroidUtils.isFastClick()) {
                            orderDetails(data);
                        }
                    }
                });
                holder.again_insure.setOnClickListener(new View.OnClickListener() {///重新报价
                    @Override
                    public void onClick(View v) {
                        if (AndroidUtils.isFastClick()) {
                            initData(data);
                        }
                    }
                });
            } else if (status.equals("2")) {
                // Sent back from underwriting for changes: insure now, plus the premium breakdown
                // page instead of order details.
                holder.order_type.setText("核保打回修改");
                holder.modification.setText("立即投保");
                holder.particulars.setText("明细");
                holder.modification.setVisibility(View.VISIBLE);
                holder.particulars.setVisibility(View.VISIBLE);
                holder.delete.setVisibility(View.GONE);
                holder.again_insure.setVisibility(View.GONE);
                holder.modification.setOnClickListener(new View.OnClickListener() {//立即投保
                    @Override
                    public void onClick(View v) {
                        if (AndroidUtils.isFastClick()) {
                            immediatelyInsure(data);
                        }
                    }
                });
                holder.particulars.setOnClickListener(new View.OnClickListener() {//明细
                    @Override
                    public void onClick(View v) {
                        if (AndroidUtils.isFastClick()) {
                            orderDetailed(data);
                        }
                    }
                });
                holder.again_insure.setOnClickListener(new View.OnClickListener() {///重新报价
                    @Override
                    public void onClick(View v) {
                        if (AndroidUtils.isFastClick()) {
                            initData(data);
                        }
                    }
                });
            } else if (status.equals("3")) {
                // Underwriting rejected: an automatic quote offers hand-off to manual quoting, and
                // a manual quote offers contact instead.
                holder.order_type.setText("核保不通过");
                if (autoMark.equals("1")) {//人工自动 判断
                    holder.particulars.setText("详情");
                    holder.modification.setText("重新投保");
                    holder.again_insure.setText("转人工报价");
                    holder.particulars.setVisibility(View.VISIBLE);
                    holder.modification.setVisibility(View.VISIBLE);
                    holder.again_insure.setVisibility(View.VISIBLE);
                    holder.delete.setVisibility(View.GONE);
                } else {
                    holder.particulars.setText("详情");
                    holder.modification.setText("重新投保");
                    holder.delete.setText("联系客服");
                    holder.particulars.setVisibility(View.VISIBLE);
                    holder.modification.setVisibility(View.VISIBLE);
                    holder.again_insure.setVisibility(View.GONE);
                    holder.delete.setVisibility(View.VISIBLE);
                }
                holder.modification.setOnClickListener(new View.OnClickListener() {//重新投保
                    @Override
                    public void onClick(View v) {
                        if (AndroidUtils.isFastClick()) {
                            initData(data);
                        }
                    }
                });
                holder.particulars.setOnClickListener(new View.OnClickListener() {//详情
                    @Override
                    public void onClick(View v) {
                        if (AndroidUtils.isFastClick()) {
                            orderDetails(data);
                        }
                    }
                });
                holder.delete.setOnClickListener(new View.OnClickListener() {///联系客服
                    @Override
                    public void onClick(View v) {
                        if (AndroidUtils.isFastClick()) {
                            buttomChatDialog();
                        }
                    }
                });
                holder.again_insure.setOnClickListener(new View.OnClickListener() {///转人工报价
                    @Override
                    public void onClick(View v) {
                        if (AndroidUtils.isFastClick()) {
                            artificial(data);
                        }
                    }
                });
            } else if (status.equals("4")) {
                // Waiting for underwriting: an automatic quote offers a status refresh, and a
                // manual quote offers cancel with type "hebao" instead.
                holder.order_type.setText("等待核保");
                if (autoMark.equals("1")) {//人工自动 判断
                    holder.modification.setText("刷新");
                    holder.particulars.setText("详情");
                    holder.again_insure.setText("联系客服");
                    holder.modification.setVisibility(View.VISIBLE);
                    holder.particulars.setVisibility(View.VISIBLE);
                    holder.again_insure.setVisibility(View.VISIBLE);
                    holder.delete.setVisibility(View.GONE);
                } else {
                    holder.delete.setText("取消");
                    holder.particulars.setText("详情");
                    holder.again_insure.setText("联系客服");
                    holder.modification.setVisibility(View.GONE);
                    holder.particulars.setVisibility(View.VISIBLE);
                    holder.again_insure.setVisibility(View.VISIBLE);
                    holder.delete.setVisibility(View.VISIBLE);
                }
                holder.modification.setOnClickListener(new View.OnClickListener() {//刷新
                    @Override
                    public void onClick(View v) {
                        if (AndroidUtils.isFastClick()) {
                            // The dialog is shown before the status request. The list reload that
                            // follows a successful refresh closes it, and the error path closes it
                            // too.
                            showProgressDialog("正在刷新，请稍后...", true);
                            premiumState(data);
                        }
                    }
                });
                holder.particulars.setOnClickListener(new View.OnClickListener() {//详情
                    @Override
                    public void onClick(View v) {
                        if (AndroidUtils.isFastClick()) {
                            orderDetails(data);
                        }
                    }
                });
                holder.delete.setOnClickListener(new View.OnClickListener() {///取消
                    @Override
                    public void onClick(View v) {
                        if (AndroidUtils.isFastClick()) {
                            orderDetele(data, "hebao", "确定要取消核保吗？", position);
                        }
                    }
                });
                holder.again_insure.setOnClickListener(new View.OnClickListener() {///联系客服
                    @Override
                    public void onClick(View v) {
                        if (AndroidUtils.isFastClick()) {
                            buttomChatDialog();
                        }
                    }
                });
            } else if (status.equals("5")) {
                // Waiting for payment: pay and details for both kinds of quote. A manual quote
                // adds cancel with type "C", and an automatic quote adds refresh.
                holder.order_type.setText("等待支付");
                if (autoMark.equals("1")) {//人工自动 判断
                    holder.modification.setText("立即支付");
                    holder.particulars.setText("详情");
                    holder.again_insure.setText("刷新");
                    holder.modification.setVisibility(View.VISIBLE);
                    holder.particulars.setVisibility(View.VISIBLE);
                    holder.again_insure.setVisibility(View.VISIBLE);
                    holder.delete.setVisibility(View.GONE);
                } else {
                    holder.delete.setText("取消");
                    holder.modification.setText("立即支付");
                    holder.particulars.setText("详情");
                    holder.modification.setVisibility(View.VISIBLE);
                    holder.particulars.setVisibility(View.VISIBLE);
                    holder.again_insure.setVisibility(View.GONE);
                    holder.delete.setVisibility(View.VISIBLE);
                }
                holder.modification.setOnClickListener(new View.OnClickListener() {//立即支付
                    @Override
                    public void onClick(View v) {
                        if (AndroidUtils.isFastClick()) {
                            OrderPay(data);
                        }
                    }
                });
                holder.particulars.setOnClickListener(new View.OnClickListener() {//详情
                    @Override
                    public void onClick(View v) {
                        if (AndroidUtils.isFastClick()) {
                            orderDetails(data);
                        }
                    }
                });
                holder.again_insure.setOnClickListener(new View.OnClickListener() {///刷新
                    @Override
                    public void onClick(View v) {
                        if (AndroidUtils.isFastClick()) {
                            showProgressDialog("正在刷新，请稍后...", true);
                            premiumState(data);
                        }
                    }
                });
                holder.delete.setOnClickListener(new View.OnClickListener() {//取消
                    @Override
                    public void onClick(View v) {
                        if (AndroidUtils.isFastClick()) {
                            orderDetele(data, "C", "确定要取消支付吗?", position);
                        }
                    }
                });
            } else if (status.equals("6")) {
                // Closed: only the contact button is visible; the other listeners are attached to
                // hidden buttons.
                holder.order_type.setText("已关闭");
                holder.modification.setText("联系客服");
                holder.modification.setVisibility(View.VISIBLE);
                holder.particulars.setVisibility(View.GONE);
                holder.again_insure.setVisibility(View.GONE);
                holder.delete.setVisibility(View.GONE);
                holder.modification.setOnClickListener(new View.OnClickListener() {///联系客服
                    @Override
                    public void onClick(View v) {
                        if (AndroidUtils.isFastClick()) {
                            buttomChatDialog();
                        }
                    }
                });
                holder.particulars.setOnClickListener(new View.OnClickListener() {//详情
                    @Override
                    public void onClick(View v) {
                        if (AndroidUtils.isFastClick()) {
                            orderDetails(data);
                        }
                    }
                });
                holder.again_insure.setOnClickListener(new View.OnClickListener() {///重新报价
                    @Override
                    public void onClick(View v) {
                        if (AndroidUtils.isFastClick()) {
                            initData(data);
                        }
                    }
                });
            } else if (status.equals("7")) {
                // Statuses "7" to "10" are drawn the same way: details, electronic documents and
                // contact, with the first button hidden.
                holder.order_type.setText("支付成功");
                holder.particulars.setText("详情");
                holder.delete.setText("电子单证");
                holder.again_insure.setText("联系客服");
                holder.modification.setVisibility(View.GONE);
                holder.again_insure.setVisibility(View.VISIBLE);
                holder.particulars.setVisibility(View.VISIBLE);
                holder.delete.setVisibility(View.VISIBLE);
                holder.modification.setOnClickListener(new View.OnClickListener() {//刷新
                    @Override
                    public void onClick(View v) {
                        if (AndroidUtils.isFastClick()) {
                            // Reloads page 0 of the current tab with the loading view.
                            queryVehiclePolicyAndOrder(getLoadingView(), 0);
                        }
                    }
                });
                holder.particulars.setOnClickListener(new View.OnClickListener() {//详情
                    @Override
                    public void onClick(View v) {
                        if (AndroidUtils.isFastClick()) {
                            orderDetails(data);
                        }
                    }
                });
                holder.delete.setOnClickListener(new View.OnClickListener() {///电子单证
                    @Override
                    public void onClick(View v) {
                        if (AndroidUtils.isFastClick()) {
                            electronicDocument(data);
                        }
                    }
                });
                holder.again_insure.setOnClickListener(new View.OnClickListener() {///联系客服
                    @Override
                    public void onClick(View v) {
                        if (AndroidUtils.isFastClick()) {
                            buttomChatDialog();
                        }
                    }
                });
            } else if (status.equals("8")) {
                holder.order_type.setText("支付成功");
                holder.particulars.setText("详情");
                holder.delete.setText("电子单证");
                holder.again_insure.setText("联系客服");
                holder.modification.setVisibility(View.GONE);
                holder.again_insure.setVisibility(View.VISIBLE);
                holder.particulars.setVisibility(View.VISIBLE);
                holder.delete.setVisibility(View.VISIBLE);
                holder.modification.setOnClickListener(new View.OnClickListener() {//刷新
                    @Override
                    public void onClick(View v) {
                        if (AndroidUtils.isFastClick()) {
                            queryVehiclePolicyAndOrder(getLoadingView(), 0);
                        }
                    }
                });
                holder.particulars.setOnClickListener(new View.OnClickListener() {//详情
                    @Override
                    public void onClick(View v) {
                        if (AndroidUtils.isFastClick()) {
                            orderDetails(data);
                        }
                    }
                });
                holder.delete.setOnClickListener(new View.OnClickListener() {///电子单证
                    @Override
                    public void onClick(View v) {
                        if (AndroidUtils.isFastClick()) {
                            electronicDocument(data);
                        }
                    }
                });
                holder.again_insure.setOnClickListener(new View.OnClickListener() {///联系客服
                    @Override
                    public void onClick(View v) {
                        if (AndroidUtils.isFastClick()) {
                            buttomChatDialog();
                        }
                    }
                });
            } else if (status.equals("9")) {
                holder.order_type.setText("支付成功");
                holder.particulars.setText("详情");
                holder.delete.setText("电子单证");
                holder.again_insure.setText("联系客服");
                holder.modification.setVisibility(View.GONE);
                holder.again_insure.setVisibility(View.VISIBLE);
                holder.particulars.setVisibility(View.VISIBLE);
                holder.delete.setVisibility(View.VISIBLE);
                holder.modification.setOnClickListener(new View.OnClickListener() {//刷新
                    @Override
                    public void onClick(View v) {
                        if (AndroidUtils.isFastClick()) {
                            queryVehiclePolicyAndOrder(getLoadingView(), 0);
                        }
                    }
                });
                holder.particulars.setOnClickListener(new View.OnClickListener() {//详情
                    @Override
                    public void onClick(View v) {
                        if (AndroidUtils.isFastClick()) {
                            orderDetails(data);
                        }
                    }
                });
                holder.delete.setOnClickListener(new View.OnClickListener() {///电子单证
                    @Override
                    public void onClick(View v) {
                        if (AndroidUtils.isFastClick()) {
                            electronicDocument(data);
                        }
                    }
                });
                holder.again_insure.setOnClickListener(new View.OnClickListener() {///联系客服
                    @Override
                    public void onClick(View v) {
                        if (AndroidUtils.isFastClick()) {
                            buttomChatDialog();
                        }
                    }
                });
            } else if (status.equals("10")) {
                holder.order_type.setText("支付成功");
                holder.particulars.setText("详情");
                holder.delete.setText("电子单证");
                holder.again_insure.setText("联系客服");
                holder.modification.setVisibility(View.GONE);
                holder.again_insure.setVisibility(View.VISIBLE);
                holder.particulars.setVisibility(View.VISIBLE);
                holder.delete.setVisibility(View.VISIBLE);
                holder.modification.setOnClickListener(new View.OnClickListener() {//刷新
                    @Override
                    public void onClick(View v) {
                        if (AndroidUtils.isFastClick()) {
                            queryVehiclePolicyAndOrder(getLoadingView(), 0);
                        }
                    }
                });
                holder.particulars.setOnClickListener(new View.OnClickListener() {//详情
                    @Override
                    public void onClick(View v) {
                        if (AndroidUtils.isFastClick()) {
                            orderDetails(data);
                        }
                    }
                });
                holder.delete.setOnClickListener(new View.OnClickListener() {///电子单证
                    @Override
                    public void onClick(View v) {
                        if (AndroidUtils.isFastClick()) {
                            electronicDocument(data);
                        }
                    }
                });
                holder.again_insure.setOnClickListener(new View.OnClickListener() {///联系客服
                    @Override
                    public void onClick(View v) {
                        if (AndroidUtils.isFastClick()) {
                            buttomChatDialog();
                        }
                    }
                });
            } else if (status.equals("-4")) {
                // Order expired: details, re-quote and contact.
                holder.order_type.setText("订单失效");
                holder.particulars.setText("详情");
                holder.modification.setText("重新投保");
                holder.delete.setText("联系客服");
                holder.particulars.setVisibility(View.VISIBLE);
                holder.modification.setVisibility(View.VISIBLE);
                holder.again_insure.setVisibility(View.GONE);
                holder.delete.setVisibility(View.VISIBLE);
                holder.modification.setOnClickListener(new View.OnClickListener() {//重新投保
                    @Override
                    public void onClick(View v) {
                        if (AndroidUtils.isFastClick()) {
                            initData(data);
                        }
                    }
                });
                holder.particulars.setOnClickListener(new View.OnClickListener() {//详情
                    @Override
                    public void onClick(View v) {
                        if (AndroidUtils.isFastClick()) {
                            orderDetails(data);
                        }
                    }
                });
                holder.delete.setOnClickListener(new View.OnClickListener() {///联系客服
                    @Override
                    public void onClick(View v) {
                        if (AndroidUtils.isFastClick()) {
                            buttomChatDialog();
                        }
                    }
                });
                holder.again_insure.setOnClickListener(new View.OnClickListener() {///转人工报价
                    @Override
                    public void onClick(View v) {
                        if (AndroidUtils.isFastClick()) {
                            artificial(data);
                        }
                    }
                });
            } else if (status.equals("-3")) {
                // Underwriting cancelled: same buttons as an expired order.
                holder.order_type.setText("核保取消");
                holder.particulars.setText("详情");
                holder.modification.setText("重新投保");
                holder.delete.setText("联系客服");
                holder.particulars.setVisibility(View.VISIBLE);
                holder.modification.setVisibility(View.VISIBLE);
                holder.again_insure.setVisibility(View.GONE);
                holder.delete.setVisibility(View.VISIBLE);
                holder.modification.setOnClickListener(new View.OnClickListener() {//重新投保
                    @Override
                    public void onClick(View v) {
                        if (AndroidUtils.isFastClick()) {
                            initData(data);
                        }
                    }
                });
                holder.particulars.setOnClickListener(new View.OnClickListener() {//详情
                    @Override
                    public void onClick(View v) {
                        if (AndroidUtils.isFastClick()) {
                            orderDetails(data);
                        }
                    }
                });
                holder.delete.setOnClickListener(new View.OnClickListener() {///联系客服
                    @Override
                    public void onClick(View v) {
                        if (AndroidUtils.isFastClick()) {
                            buttomChatDialog();
                        }
                    }
                });
                holder.again_insure.setOnClickListener(new View.OnClickListener() {///转人工报价
                    @Override
                    public void onClick(View v) {
                        if (AndroidUtils.isFastClick()) {
                            artificial(data);
                        }
                    }
                });
            } else if (status.equals("-2")) {
                // Quote expired: same buttons as an expired order.
                holder.order_type.setText("报价失效");
                holder.particulars.setText("详情");
                holder.modification.setText("重新投保");
                holder.delete.setText("联系客服");
                holder.particulars.setVisibility(View.VISIBLE);
                holder.modification.setVisibility(View.VISIBLE);
                holder.again_insure.setVisibility(View.GONE);
                holder.delete.setVisibility(View.VISIBLE);
                holder.modification.setOnClickListener(new View.OnClickListener() {//重新投保
                    @Override
                    public void onClick(View v) {
                        if (AndroidUtils.isFastClick()) {
                            initData(data);
                        }
                    }
                });
                holder.particulars.setOnClickListener(new View.OnClickListener() {//详情
                    @Override
                    public void onClick(View v) {
                        if (AndroidUtils.isFastClick()) {
                            orderDetails(data);
                        }
                    }
                });
                holder.delete.setOnClickListener(new View.OnClickListener() {///联系客服
                    @Override
                    public void onClick(View v) {
                        if (AndroidUtils.isFastClick()) {
                            buttomChatDialog();
                        }
                    }
                });
                holder.again_insure.setOnClickListener(new View.OnClickListener() {///转人工报价
                    @Override
                    public void onClick(View v) {
                        if (AndroidUtils.isFastClick()) {
                            artificial(data);
                        }
                    }
                });
            } else if (status.equals("-1")) {
                holder.order_type.setText("报价失败");
                holder.particulars.setText("详情");
                holder.modification.setText("重新投保");
                holder.delete.setText("转人工报价");
                holder.particulars.setVisibility(View.VISIBLE);
                holder.modification.setVisibility(View.VISIBLE);
                holder.again_insure.setVisibility(View.GONE);
                holder.delete.setVisibility(View.VISIBLE);
                holder.modification.setOnClickListener(new View.OnClickListener() {//重新投保
                    @Override
                    public void onClick(View v) {
                        if (AndroidUtils.isFastClick()) {
                            initData(data);
                        }
                    }
                });
                holder.particulars.setOnClickListener(new View.OnClickListener() {//详情
                    @Override
                    public void onClick(View v) {
                        if (AndroidUtils.isFastClick()) {
                            orderDetails(data);
                        }
                    }
                });
                holder.delete.setOnClickListener(new View.OnClickListener() {///转人工报价
                    @Override
                    public void onClick(View v) {
                        if (AndroidUtils.isFastClick()) {
                            artificial(data);
                        }
                    }
                });
                holder.again_insure.setOnClickListener(new View.OnClickListener() {///转人工报价
                    @Override
                    public void onClick(View v) {
                        if (AndroidUtils.isFastClick()) {
                            artificial(data);
                        }
                    }
                });
            }
        }

        @Override
        protected void onItemViewClick(View view, int parent, ResultData resultData) {
            super.onItemViewClick(view, parent, resultData);
            if (AndroidUtils.isFastClick()) {
                orderDetails(resultData);
            }
        }

        /**
         * Holds the row's views, which onFillItemView fills for each row.
         */
        final class Holder {
            TextView car_time;//创建时间
            GlideImageView faddish_icon;//保险公司logo
            TextView faddish_name;//车牌号
            TextView recognizee;//被保人
            TextView commercial;//商业险起期
            TextView compulsory;//交强险起期
            TextView money;//钱
            TextView auto_mark;//人工报价 或者自动报价
            TextView order_type;//订单状态
            TextView modification;//重新投保/刷新/立即支付
            TextView particulars;//详情
            TextView delete;//电子单证/取消报价/联系客服/转人工报价/取消核保
            TextView again_insure;//重新投保/立即投保/联系客服/重新报价/刷新/电子单证

        }
    }

}
