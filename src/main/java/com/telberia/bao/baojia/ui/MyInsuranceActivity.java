/*
 * Lists the signed-in salesman's vehicle insurance orders page by page and lets the user act on
 * each one. Every list load goes through queryVehiclePolicyAndOrder, which rebuilds the request
 * from the keyword and filter fields and then replaces, refills or appends to the adapter's rows.
 * Search, the filter screen result, pull-to-refresh and some row buttons start from page 0, while
 * load-more continues from the next page. Each row's buttons are chosen by the order's insured
 * status and call the renewal query, detail page, delete/cancel, payment, manual quote,
 * customer-service dialog or share board helpers.
 */
package com.telberia.bao.baojia.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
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
import com.telberia.bao.baojia.model.Proposal;
import com.telberia.bao.baojia.model.QueryVehicle;
import com.telberia.bao.baojia.model.QueryVehiclePage;
import com.telberia.bao.baojia.model.RegionInfo;
import com.telberia.bao.baojia.model.RenewalQuery;
import com.telberia.bao.baojia.model.ResultData;
import com.telberia.bao.baojia.model.SalesmanInfo;
import com.telberia.bao.baojia.req.ApplyPaymentReq;
import com.telberia.bao.baojia.req.ProposalCancelReq;
import com.telberia.bao.baojia.req.QueryViRenewalNoticePageListReq;
import com.telberia.bao.baojia.req.RenewalQueryReq;
import com.telberia.bao.baojia.rsp.ApplyPaymentRsp;
import com.telberia.bao.baojia.rsp.BaseRsp;
import com.telberia.bao.baojia.rsp.ProposalCancelRsp;
import com.telberia.bao.baojia.rsp.QueryVehiclePolicyAndOrderRsp;
import com.telberia.bao.baojia.rsp.RenewalQueryRsp;
import com.telberia.bao.baojia.share.ShareBoard;
import com.telberia.bao.baojia.share.ShareBoardlistener;
import com.telberia.bao.baojia.share.SnsPlatform;
import com.telberia.bao.baojia.tool.HolderListAdapter;
import com.telberia.bao.baojia.tool.HttpRequestTask;
import com.telberia.bao.baojia.util.AndroidUtils;
import com.telberia.bao.baojia.util.BitmapUtils;
import com.telberia.bao.baojia.util.DateUtils;
import com.telberia.bao.baojia.util.StringUtils;
import com.telberia.bao.baojia.view.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的保险
 */
public class MyInsuranceActivity extends BaseActivity implements ListView.OnPullRefreshListener, ListView.OnLoadMoreListener, ListView.OnScrollPlusListener, TextView.OnEditorActionListener {
    /**
     * Request code for the filter screen opened from the scratch bar. It is the only request code
     * that onActivityResult handles.
     */
    public static final int RESULT_CODE_COPY = 0x8;
    /**
     * Request code passed to CarMessageActivity when initData opens it after a renewal query
     * succeeds.
     */
    public static final int RESULT_CODE_COPY_MOD = 0xa;
    /**
     * Request code passed to ImageUploadingActivity by artificial.
     */
    public static final int RESULT_CODE_COPY_IMAGE = 0xc;
    private ListView insuranceListView;
    /**
     * Search box whose trimmed text becomes keyword when the keyboard's search action fires.
     */
    private EditText carScratchView;
    /**
     * Filter values returned by the filter screen. They stay null until that screen returns OK,
     * and each one is sent only when StringUtils.isValid accepts it.
     */
    private String warrantyType = null;
    private String premiumType = null;
    private String isStartTime = null;
    private String isStopTime = null;
    private String premiumMinimum = null;
    private String premiumHighest = null;
    /**
     * Search text sent as the request's search key on every load, including later page loads, so a
     * search narrows load-more too.
     */
    private String keyword;
    /**
     * Shared region holder. Each initData call overwrites its city and province numbers before
     * sending it to the vehicle screen.
     */
    private RegionInfo regionInfo;

    /**
     * 订单适配器
     **/
    private CarOrderAdapter carOrderAdapter;

    /**
     * Wires the list's refresh, load-more and scroll callbacks and the search box before any data
     * arrives. It then loads page 0 behind the loading view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_insurance);
        getTitleInform();
        regionInfo = new RegionInfo();
        insuranceListView = (ListView) findViewById(R.id.insurance_list);
        carScratchView = (EditText) findViewById(R.id.car_scratch);
        carScratchView.setOnEditorActionListener(this);
        insuranceListView.setPullRefreshEnabled(this);
        insuranceListView.setLoadMoreEnabled(this);
        insuranceListView.setOnScrollPlusListener(this);
        findViewById(R.id.scratch_layout_car).setOnClickListener(this);
        // The adapter is not created here; it only exists once this first page comes back.
        queryVehiclePolicyAndOrder(getLoadingView(), 0);
    }

    /**
     * Handles the scratch bar tap. Any other id goes to BaseActivity.
     */
    @Override
    public void onClick(View clickedView) {
        switch (clickedView.getId()) {

            case R.id.scratch_layout_car: {//刮条
                // The result comes back to onActivityResult under RESULT_CODE_COPY and triggers a
                // filtered reload.
                CaiScreenActivity.openWith(this, "1", RESULT_CODE_COPY);
            }
            break;
            default:
                super.onClick(clickedView);
        }
    }

    /**
     * 续保 汽车列表
     */
    private QueryViRenewalNoticePageListReq queryVehiclePolicyAndOrderReq;
    /**
     * Body of the most recent page response. It is reassigned on every successful load.
     */
    private List<ResultData> list;

    /**
     * Builds and sends one page request. An index of 0 means refresh, which replaces the rows or
     * creates the adapter. Any other index appends the returned rows. uiHandler is the loading
     * view for full reloads and the list itself for pull-to-refresh and load-more. The request is
     * also kept in a field so that onLoadMore can read its page size.
     */
    private void queryVehiclePolicyAndOrder(HttpRequestTask.UiHandler uiHandler, final int index) {
        QueryVehiclePage queryVehiclePage = new QueryVehiclePage();
        queryVehiclePage.setCurPageNum(index);
        QueryVehicle queryVehicle = new QueryVehicle();
        queryVehicle.setPage(queryVehiclePage);
        // Assumes an authority with a user is present. Unlike initData, this path does not check
        // getAuthority for null.
        queryVehicle.setCreUser(localUserInfo.getAuthority().getUser().getUserId());
        queryVehicle.setSearchKey(keyword);
        // Each filter is attached only when it holds text. Until the filter screen returns, only
        // the page, user and keyword are sent.
        if (StringUtils.isValid(warrantyType)) {
            queryVehicle.setTimeType(warrantyType);
        }
        if (StringUtils.isValid(premiumType)) {
            queryVehicle.setAmountType(premiumType);
        }
        // The premium bounds arrive from the filter screen as strings and are parsed to integers
        // here.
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
        // The field is replaced on every call, so load-more always reads the page size of the
        // latest request. That size is whatever QueryVehiclePage holds by default, because it is
        // never set here.
        queryVehiclePolicyAndOrderReq = new QueryViRenewalNoticePageListReq();
        queryVehiclePolicyAndOrderReq.setHead(localUserInfo.getAuthorityHead());
        queryVehiclePolicyAndOrderReq.setBody(queryVehicle);
        // The "3" argument and runRequestCode belong to HttpRequestTask and are used the same way
        // by every request in this class.
        new HttpRequestTask<QueryVehiclePolicyAndOrderRsp>(this, queryVehiclePolicyAndOrderReq,
                uiHandler, "3") {
            @Override
            protected void onSuccess(QueryVehiclePolicyAndOrderRsp rsp) {
                super.onSuccess(rsp);
                // The adapter is only touched on success. A failed page leaves the rows that are
                // already shown.
                list = rsp.getBody();
                // On the first successful page 0 the adapter is created and also becomes the item
                // click listener. Later page-0 loads clear and refill the existing adapter instead
                // of creating a new one.
                if (index == 0) {
                    if (carOrderAdapter == null) {
                        carOrderAdapter = new CarOrderAdapter(rsp.getBody());
                        insuranceListView.setAdapter(carOrderAdapter);
                        insuranceListView.setOnItemClickListener(carOrderAdapter);
                    } else {//刷新
                        // The old rows are cleared before setDataList so that no rows from the
                        // previous query remain.
                        carOrderAdapter.getDataList().clear();
                        carOrderAdapter.setDataList(rsp.getBody());
                    }
                } else {//加载更多
                    // Assumes a page-0 load has already created the adapter, because only that
                    // branch creates it.
                    carOrderAdapter.addDataList(rsp.getBody());
                }
                // Reports more pages only when a full page came back. For example, with a page
                // size of 10, a response of 10 rows reports true and a response of 7 reports
                // false.
                insuranceListView.onLoadMoreComplete(rsp.getBody().size() ==
                        queryVehiclePolicyAndOrderReq.getBody().getPage().getDisplayNum());
            }
        }.runRequestCode();
    }

    /**
     * Required by ListView.OnScrollPlusListener. Scrolling in either direction has no effect here.
     */
    @Override
    public void onScrollDown(int direction) {

    }

    @Override
    public void onScrollUp(int direction) {

    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        //加载更多
        int index = carOrderAdapter.getCount() / queryVehiclePolicyAndOrderReq.getBody().getPage().getDisplayNum();
        // Derives the next page number from the rows already held. For example, 20 rows with a
        // page size of 10 gives index 2, which is the third page counting from 0. This relies on
        // every earlier page having been full, and on a first load having created both the adapter
        // and the request. Pull-to-refresh reloads page 0 through the same method.
        queryVehiclePolicyAndOrder(insuranceListView, index);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onPullRefresh() {
        //刷新
        queryVehiclePolicyAndOrder(insuranceListView, 0);
    }

    /**
     * Only the keyboard's search action starts a search. Returning false for other actions lets
     * the default handling run.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            AndroidUtils.hideSoftKeyboard(MyInsuranceActivity.this, v);
            // Trimmed before sending, so a query of only spaces is sent as an empty keyword.
            keyword = carScratchView.getText().toString().trim();
            // A new search always restarts from page 0 behind the loading view.
            queryVehiclePolicyAndOrder(getLoadingView(), 0);
            return true;
        }
        return false;
    }

    /**
     * Stores the filter screen's extras and reloads from page 0. The other request codes used by
     * this activity fall through with no action.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RESULT_CODE_COPY:
                if (resultCode == RESULT_OK) {
                    // Each extra overwrites its field, so a filter the screen no longer returns
                    // becomes null and is dropped from the next request.
                    warrantyType = data.getStringExtra("warrantyType");
                    premiumType = data.getStringExtra("premiumType");
                    isStartTime = data.getStringExtra("isStartTime");
                    isStopTime = data.getStringExtra("isStopTime");
                    premiumMinimum = data.getStringExtra("premiumMinimum");
                    premiumHighest = data.getStringExtra("premiumHighest");
                    queryVehiclePolicyAndOrder(getLoadingView(), 0);
                }
                break;
        }
    }

    /**
     * Adapter over ResultData rows. HolderListAdapter creates a Holder and fills it from each item
     * view. Tapping a whole row opens the order details.
     */
    private final class CarOrderAdapter extends HolderListAdapter<CarOrderAdapter.Holder, ResultData> {

        /**
         * Holds the views of one row. The fields are filled by HolderListAdapter, presumably by
         * name from the item layout, since they are never assigned here.
         */
        final class Holder {
            TextView car_time;
            TextView order_type;
            TextView recognizee;
            TextView commercial;
            TextView compulsory;
            TextView money;
            TextView faddish_name;
            TextView modification;
            TextView particulars;
            TextView delete;
            TextView again_insure;
        }

        /**
         * The list it is given becomes the backing data list, which updateView later edits through
         * getDataList.
         */
        public CarOrderAdapter(List<ResultData> dataList) {
            super(dataList, Holder.class);
        }

        @Override
        protected View onCreateItemView(ViewGroup parent) {
            return getLayoutInflater().inflate(R.layout.item_insurance_order, parent, false);
        }

        /**
         * A tap on the row itself always opens the detail page, whatever the status.
         */
        @Override
        protected void onItemViewClick(View itemView, int position, ResultData data) {
            super.onItemViewClick(itemView, position, data);
            orderDetails(data);
        }

        /**
         * Fills one row. The order status picks a label, the plate or frame number picks the
         * title, the record type picks which insurance periods appear, and the insured status
         * picks the labels and actions of the four buttons. position is captured by the delete
         * handlers.
         */
        @Override
        protected void onFillItemView(final int position, View itemView, Holder h, final ResultData data) {
            // Shows the creation time formatted as year-month-day.
            h.car_time.setText(DateUtils.formatYMD(data.getCreTm()));//创建时间
            // Maps order status codes "1" to "5" to labels: awaiting payment, paid, pending,
            // issued and cancelled.
            if (data.getOrderStatus().equals("1")) {
                h.order_type.setText("待付款");
            } else if (data.getOrderStatus().equals("2")) {
                h.order_type.setText("已支付");
            } else if (data.getOrderStatus().equals("3")) {
                h.order_type.setText("待处理");
            } else if (data.getOrderStatus().equals("4")) {
                h.order_type.setText("已出单");
            } else if (data.getOrderStatus().equals("5")) {
                h.order_type.setText("已取消");
            }
            // Falls back to the frame number when the order has no usable plate number.
            if (StringUtils.isValid(data.getPlateNumber())) {
                h.faddish_name.setText(data.getPlateNumber());
            } else {
                h.faddish_name.setText(data.getFrameNumber());
            }
            // Clears the field rather than leaving it, so a reused row never shows an earlier
            // order's insured name.
            if (StringUtils.isValid(data.getInsuredName())) {
                h.recognizee.setText("被保人: " + data.getInsuredName());//被保人
            } else {
                h.recognizee.setText("");
            }
            // Record type "3" shows both periods, each only when its start date is present. Type
            // "1" shows only the compulsory period. Any other value shows only the commercial
            // period.
            String s = data.getRecordType();
            if (s.equals("3")) {
                if (!StringUtils.isEmpty(data.getInsBeginBi())) {
                    h.commercial.setText("商业险时间: " + data.getInsBeginBi() + " - " + data.getInsEndBi());
                    h.commercial.setVisibility(View.VISIBLE);
                } else {
                    h.commercial.setVisibility(View.GONE);
                }
                if (!StringUtils.isEmpty(data.getInsBeginCi())) {
                    h.compulsory.setText("交强险时间: " + data.getInsBeginCi() + " - " + data.getInsEndCi());
                    h.compulsory.setVisibility(View.VISIBLE);
                } else {
                    h.compulsory.setVisibility(View.GONE);
                }
            } else if (s.equals("1")) {
                // Record type "1" is compulsory insurance alone, so the commercial line is hidden.
                h.compulsory.setText("交强险时间: " + data.getInsBeginCi() + " - " + data.getInsEndCi());
                h.compulsory.setVisibility(View.VISIBLE);
                h.commercial.setVisibility(View.GONE);
            } else {
                // Any record type other than "3" or "1" is treated as commercial insurance alone.
                h.commercial.setText("商业险时间: " + data.getInsBeginBi() + " - " + data.getInsEndBi());
                h.commercial.setVisibility(View.VISIBLE);
                h.compulsory.setVisibility(View.GONE);
            }
            // The premium is shown only when it is above zero. For example, 0 hides the field and
            // 1200 shows "¥1200".
            if (0 < data.getPremium()) {
                h.money.setText("¥" + data.getPremium());//保费
                h.money.setVisibility(View.VISIBLE);
            } else {
                h.money.setVisibility(View.GONE);
            }
            // Insured status picks the four buttons. Statuses 0 to 8 use modification,
            // particulars, delete and again_insure in that order. Statuses 9 and 10 shift the
            // roles down by one button and hide again_insure. Each branch sets labels and
            // listeners on every button it shows, because rows are reused.
            String insuredStatus = data.getInsuredStatus();//判断状态
            // Status "0": modify reruns the renewal query, details opens the web page, delete
            // removes the order, and the fourth button opens the customer-service dialog.
            if (insuredStatus.equals("0")) {
                h.modification.setText("修改");
                h.particulars.setText("详情");
                h.delete.setText("删除");
                h.again_insure.setText("联系客服");
                h.again_insure.setVisibility(View.VISIBLE);//可见
                // Modify goes through the renewal query in initData, which opens the vehicle
                // screen once the query returns.
                h.modification.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        initData(data);
                    }
                });
                h.particulars.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        orderDetails(data);

                    }
                });
                h.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sends type "D". On success updateView removes this row from the list.
                        orderDetele(data, "D", position);

                    }
                });
                h.again_insure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The return only ends this click handler.
                        buttomChatDialog();//联系客服
                        return;
                    }
                });
            } else if (insuredStatus.equals("1")) {
                h.modification.setText("修改");
                h.particulars.setText("详情");
                h.delete.setText("删除");
                h.again_insure.setText("重新投保");
                h.again_insure.setVisibility(View.VISIBLE);//可见
                h.modification.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //修改
                        initData(data);
                    }
                });
                h.particulars.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //详情
                        orderDetails(data);
                    }
                });
                h.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //删除
                        orderDetele(data, "D", position);
                    }
                });
                h.again_insure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //重新投保
                        initData(data);
                    }
                });
            } else if (insuredStatus.equals("2")) {
                h.modification.setText("修改");
                h.particulars.setText("详情");
                h.delete.setText("删除");
                h.again_insure.setText("重新投保");
                h.again_insure.setVisibility(View.VISIBLE);//可见
                h.modification.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        initData(data);
                    }
                });
                h.particulars.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        orderDetails(data);

                    }
                });
                h.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        orderDetele(data, "D", position);

                    }
                });
                h.again_insure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        initData(data);
                    }
                });
            } else if (insuredStatus.equals("3")) {
                h.modification.setText("修改");
                h.particulars.setText("详情");
                h.delete.setText("删除");
                h.again_insure.setText("人工报价");
                h.again_insure.setVisibility(View.VISIBLE);//可见
                h.modification.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        initData(data);
                    }
                });
                h.particulars.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        orderDetails(data);

                    }
                });
                h.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        orderDetele(data, "D", position);

                    }
                });
                h.again_insure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //人工报价
                        artificial(data);
                    }
                });
            } else if (insuredStatus.equals("4")) {
                // Status "4": the first button becomes a full list refresh rather than an edit,
                // and the third is labelled cancel but still sends type "D".
                h.modification.setText("刷新");
                h.particulars.setText("详情");
                h.delete.setText("取消");
                h.again_insure.setText("联系客服");
                h.again_insure.setVisibility(View.VISIBLE);//可见
                h.modification.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reloads the whole list from page 0 so the row shows the status now held
                        // by the server.
                        queryVehiclePolicyAndOrder(getLoadingView(), 0);
                    }
                });
                h.particulars.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        orderDetails(data);

                    }
                });
                h.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Labelled cancel but sends the same "D" type as delete, so the row is
                        // removed when the request succeeds.
                        orderDetele(data, "D", position);

                    }
                });
                h.again_insure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        buttomChatDialog();//联系客服
                        return;
                    }
                });
            } else if (insuredStatus.equals("5")) {
                // Status "5": the first button starts payment and the fourth opens the share
                // board.
                h.modification.setText("支付");
                h.particulars.setText("详情");
                h.delete.setText("取消");
                h.again_insure.setText("分享客户");
                h.again_insure.setVisibility(View.VISIBLE);//可见
                h.modification.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Asks the server for a payment link and then opens it in WebActivity.
                        OrderPay(data);
                    }
                });
                h.particulars.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        orderDetails(data);

                    }
                });
                h.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //取消
                        orderDetele(data, "D", position);

                    }
                });
                // Opens the share board. Storage permission is requested first when it is missing.
                h.again_insure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //分享客户
                        orderShare();
                    }
                });
            } else if (insuredStatus.equals("6")) {
                h.modification.setText("修改");
                h.particulars.setText("详情");
                h.delete.setText("删除");
                h.again_insure.setText("再次投保");
                h.again_insure.setVisibility(View.VISIBLE);//可见
                h.modification.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        initData(data);
                    }
                });
                h.particulars.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        orderDetails(data);

                    }
                });
                h.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //删除
                        orderDetele(data, "D", position);

                    }
                });
                h.again_insure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //再次投保
                        initData(data);
                    }
                });
            } else if (insuredStatus.equals("7")) {
                h.modification.setText("刷新");
                h.particulars.setText("详情");
                h.delete.setText("删除");
                h.again_insure.setText("联系客服");
                h.again_insure.setVisibility(View.VISIBLE);//可见
                h.modification.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        queryVehiclePolicyAndOrder(getLoadingView(), 0);
                    }
                });
                h.particulars.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        orderDetails(data);

                    }
                });
                h.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        orderDetele(data, "D", position);

                    }
                });
                h.again_insure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        buttomChatDialog();//联系客服
                        return;
                    }
                });
            } else if (insuredStatus.equals("8")) {
                h.modification.setText("刷新");
                h.particulars.setText("详情");
                h.delete.setText("删除");
                h.again_insure.setText("联系客服");
                h.again_insure.setVisibility(View.VISIBLE);//可见
                h.modification.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        queryVehiclePolicyAndOrder(getLoadingView(), 0);
                    }
                });
                h.particulars.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        orderDetails(data);

                    }
                });
                h.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        orderDetele(data, "D", position);

                    }
                });
                h.again_insure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        buttomChatDialog();//联系客服
                        return;
                    }
                });
            } else if (insuredStatus.equals("9")) {
                // Statuses "9" and "10" have only three actions. The first button shows details,
                // the second deletes and the third opens customer service, and again_insure is
                // hidden.
                h.modification.setText("详情");
                h.particulars.setText("删除");
                h.delete.setText("联系客服");
                h.again_insure.setVisibility(View.GONE);//不可见
                // In these statuses the first button opens the details rather than modifying the
                // order.
                h.modification.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        orderDetails(data);
                    }
                });
                // The second button deletes in these statuses, again with type "D".
                h.particulars.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        orderDetele(data, "D", position);

                    }
                });
                // The third button opens the customer-service dialog in these statuses.
                h.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        buttomChatDialog();//联系客服
                        return;
                    }
                });
            } else if (insuredStatus.equals("10")) {
                h.modification.setText("详情");
                h.particulars.setText("删除");
                h.delete.setText("联系客服");
                h.again_insure.setVisibility(View.GONE);//不可见
                h.modification.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        orderDetails(data);
                    }
                });
                h.particulars.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        orderDetele(data, "D", position);

                    }
                });
                h.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        buttomChatDialog();//联系客服
                        return;
                    }
                });
            }
        }
    }

    /**
     * 续保信息接口
     */
    private void initData(ResultData data) {
        // Writes the row's city and province into the shared regionInfo. The success callback
        // passes that field as it stands when the response arrives.
        regionInfo.setCity_number(data.getCityNumber());
        regionInfo.setProvince_number(data.getProvinceNumber());
        SalesmanInfo salesmanInfo = new SalesmanInfo();
        // The salesman id is left unset when there is no authority.
        if (localUserInfo.getAuthority() != null) {
            salesmanInfo.setSalesman_id(localUserInfo.getAuthority().getUser().getUserId());
        }
        RenewalQuery renewalQuery = new RenewalQuery();
        renewalQuery.setCar_owner(data.getOwnerName());
        renewalQuery.setSalesman_info(salesmanInfo);
        // Chooses the identifier to query by. A valid plate number is sent with mark "1".
        // Otherwise the frame number is sent in the plate field with mark "0", while the local
        // mark passed on to the vehicle screen is "2".
        String plate_number;
        String plate_number_mark;//车牌号或者车架号标识 （1：车牌号，2：车架号）
        if (StringUtils.isValid(data.getPlateNumber())) {
            plate_number = data.getPlateNumber();
            plate_number_mark = "1";
            renewalQuery.setPlate_number(plate_number);
            renewalQuery.setPlate_number_mark(plate_number_mark);
        } else {
            plate_number = data.getFrameNumber();
            plate_number_mark = "2";
            renewalQuery.setPlate_number(plate_number);
            renewalQuery.setPlate_number_mark("0");
        }
        RenewalQueryReq renewalQueryReq = new RenewalQueryReq();
        renewalQueryReq.setHead(localUserInfo.getAuthorityHead());
        renewalQueryReq.setBody(renewalQuery);
        // On success the renewal data, region, plate number and mark go to CarMessageActivity
        // under RESULT_CODE_COPY_MOD. On error the server's message is shown in a toast dialog.
        new HttpRequestTask<RenewalQueryRsp>(this, renewalQueryReq, "3") {
            @Override
            protected void onSuccess(RenewalQueryRsp rsp) {
                super.onSuccess(rsp);

                //跳转界面
                CarMessageActivity.openWith(MyInsuranceActivity.this, rsp.getBody(), regionInfo, data.getPlateNumber(),
                        plate_number_mark, "1", "", "", "MyInsuranceActivity", "show", RESULT_CODE_COPY_MOD);

            }

            // Shows the server's message from the response head instead of leaving the failure
            // silent.
            @Override
            protected void onError(BaseRsp rsp) {
                super.onError(rsp);
                getToastDialog().showInfo(rsp.getHead().getMessageInf());
            }
        }.runRequestCode();
    }

    /**
     * 详情
     */
    private void orderDetails(ResultData data) {
        // Opens the configured order page with the salesman and user id, the head's version,
        // device id and system, and the order's policy_batch_id appended as plain query
        // parameters. For example, the result is the base URL followed by
        // ?salesman_id=…&userId=…&…&policy_batch_id=….
        WebActivity.openWith(MyInsuranceActivity.this, "订单详情", localUserInfo.getAllocation().getConfig().getVi_order_url()
                + "?" + "salesman_id" + "=" + localUserInfo.getAuthority().getUser().getUserId()
                + "&" + "userId" + '=' + localUserInfo.getAuthority().getUser().getUserId()
                + "&" + "version" + '=' + localUserInfo.getAuthorityHead().getVersion()
                + "&" + "deviceId" + '=' + localUserInfo.getAuthorityHead().getDeviceId()
                + "&" + "system" + '=' + localUserInfo.getAuthorityHead().getSystem()
                + "&" + "policy_batch_id" + '=' + data.getPolicyBatchId());
    }

    /**
     * 删除/取消
     */
    private void orderDetele(ResultData data, final String s, int pst) {
        // Sends a proposal of type s for the order's policy_batch_id. On success it passes the
        // status returned by the server and the type to updateView. On failure it shows the
        // server's message.
        SalesmanInfo salesmanInfo = new SalesmanInfo();
        salesmanInfo.setSalesman_id(localUserInfo.getAuthority().getUser().getUserId());
        Proposal proposal = new Proposal();
        // Every caller in this class passes "D", so a successful call always removes the row.
        proposal.setType(s);
        proposal.setPolicy_batch_id(data.getPolicyBatchId());
        proposal.setSalesman_info(salesmanInfo);
        ProposalCancelReq proposalCancelReq = new ProposalCancelReq();
        proposalCancelReq.setHead(localUserInfo.getAuthorityHead());
        proposalCancelReq.setBody(proposal);
        new HttpRequestTask<ProposalCancelRsp>(this, proposalCancelReq, "3") {
            @Override
            protected void onSuccess(ProposalCancelRsp rsp) {
                super.onSuccess(rsp);
                // The status after the change comes from the server, not from the local row.
                String currentStatus = rsp.getBody().getInsured_status();//改变后的状态
                String operationType = s;
                updateView(pst, data, currentStatus, operationType);
            }

            @Override
            protected void onError(BaseRsp rsp) {
                super.onError(rsp);
                getToastDialog().showInfo(rsp.getHead().getMessageInf());
            }
        }.runRequestCode();
    }

    /**
     * 修改界面状态
     */
    private void updateView(int pst, ResultData data, String status, String c) {
        // Stores the new status on the row. Type "D" drops the row object from the adapter's list.
        // Any other type replaces every entry with the same policy_batch_id by this object. pst is
        // not used, because removal is by object identity.
        data.setInsuredStatus(status);
        if (c.equals("D")) {
            carOrderAdapter.getDataList().remove(data);
        } else {
            // Matches by policy_batch_id, so each row that shares the id is replaced by the
            // updated object.
            for (int i = 0; i < carOrderAdapter.getDataList().size(); i++) {
                if (carOrderAdapter.getDataList().get(i).getPolicyBatchId().equals(data.getPolicyBatchId())) {
                    carOrderAdapter.getDataList().set(i, data);
                }
            }
        }
        // The list is told of the change whether or not the row at pst is still on screen, since
        // a removed row changes the count.
        carOrderAdapter.notifyDataSetChanged();//刷新
    }

    /**
     * 客服电话
     */
    public void buttomChatDialog() {
        // Bottom sheet for contacting customer service. The photo_album button dials the first
        // configured service number, take only closes the sheet, and cancel closes it directly.
        new BottomDialog(this) {
            @Override
            public void dialogInit() {
                getLayoutInflater().inflate(R.layout.dialog_car_chat, getContentlLayout());
                // The dialog itself is the click listener for all three buttons, so every tap
                // reaches onClick below.
                findViewById(R.id.take).setOnClickListener(this);
                findViewById(R.id.photo_album).setOnClickListener(this);
                findViewById(R.id.cancel).setOnClickListener(this);
            }

            @Override
            public void onClick(View clickedView) {
                super.onClick(clickedView);
                // Every case except cancel falls through to the dismiss after the switch.
                switch (clickedView.getId()) {
                    // No action beyond closing the sheet.
                    case R.id.take:

                        break;
                    // Dials the first entry of the configured service phone array. A toast reports
                    // when no dialer could be started.
                    case R.id.photo_album: {//拨打联系电话
                        if (!AndroidUtils.openPhoneDial(MyInsuranceActivity.this, BaseActivity.localUserInfo.getAllocation().getConfig().getService_phone()[0])) {
                            MyInsuranceActivity.this.getToastDialog().showInfo("无法启动拨号程序");
                        }
                    }
                    break;
                    // Returns after dismissing so the sheet is not dismissed a second time below.
                    case R.id.cancel:
                        dismiss();
                        return;
                }
                dismiss();
            }
        }.show();
    }

    /**
     * 人工报价
     */
    private void artificial(ResultData data) {
        // Starts the image upload screen with an empty image list, the policy_batch_id passed
        // twice and fixed flags. Its result comes back under RESULT_CODE_COPY_IMAGE, which
        // onActivityResult does not act on.
        ArrayList<ImageInfo> arrayList = new ArrayList<>();
        ImageUploadingActivity.openWith(this, data.getPolicyBatchId(), arrayList, data.getPolicyBatchId(),
                "2", "1", "1", RESULT_CODE_COPY_IMAGE);
    }

    /**
     * 支付
     */
    private void OrderPay(ResultData data) {
        // Requests a payment for the order's policy_batch_id. On success it opens the returned
        // payment URL in a web page titled order payment.
        ArtificialReturn artificialReturn = new ArtificialReturn();
        artificialReturn.setPolicy_batch_id(data.getPolicyBatchId());
        ApplyPaymentReq applyPaymentReq = new ApplyPaymentReq();
        applyPaymentReq.setHead(localUserInfo.getAuthorityHead());
        applyPaymentReq.setBody(artificialReturn);
        new HttpRequestTask<ApplyPaymentRsp>(this, applyPaymentReq, "3") {
            @Override
            protected void onSuccess(ApplyPaymentRsp rsp) {
                super.onSuccess(rsp);
                // The URL is used exactly as the server returned it.
                WebActivity.openWith(MyInsuranceActivity.this, "订单支付", rsp.getBody().getPayment_url());
            }

            @Override
            protected void onError(BaseRsp rsp) {
                super.onError(rsp);
                getToastDialog().showInfo(rsp.getHead().getMessageInf());
            }
        }.runRequestCode();
    }

    /**
     * 分享 客户
     **/
    private ShareBoard mShareBoard;
    /**
     * Action selector read by the share board listener. Only 9, the share window, triggers a
     * share, and orderShare resets it to 9 before each use.
     */
    private int mAction = 9; // 9: share window

    /**
     * ******************获取权限**************
     */
    private void orderShare() {
        // On Android 6.0 and later, storage permission is requested when either read or write is
        // missing. The board is still opened right away and does not wait for the user's answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0才用动态权限
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
            }
        }
        // Sets the action so the board listener takes the share path.
        mAction = 9;
        showBroadView();
    }

    /**
     * Runs when a platform on the share board is tapped. It saves a compressed launcher icon to a
     * file, shows a progress dialog, and shares a titled link with that image to the chosen
     * platform.
     */
    private ShareBoardlistener mShareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, String platform) {
            // Any value other than 9 makes the tap do nothing.
            if (mAction == 9) {
                // Decodes the app icon and writes it to a file, because the share parameters take
                // an image path rather than a Bitmap.
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                File file = BitmapUtils.compressForShare(bmp);
                showProgressDialog("请等待...", true);
                // Share type 3 is a constant of the sharing library's ShareParams, used here with
                // a title, text, link and image path.
                ShareParams shareParams = new ShareParams();
                shareParams.setShareType(3);
                shareParams.setTitle("示例品牌");
                shareParams.setText("订单详情");
                shareParams.setShareType(3);
                shareParams.setUrl("http://www.baidu.com");
                shareParams.setImagePath(file.getPath());
                // The outcome is reported to mShareListener, which hides the progress dialog
                // through the handler.
                JShareInterface.share(platform, shareParams, mShareListener);
            }
        }
    };

    /**
     * Builds the share board once, on first use, and shows it. Later calls reuse the same board
     * with its platforms and callback.
     */
    private void showBroadView() {
        // The null check keeps platforms from being added twice when the board is opened again.
        if (null == mShareBoard) {
            mShareBoard = new ShareBoard(MyInsuranceActivity.this);
            // The sharing library returns the platforms it is set up for. A null list leaves the
            // board with no platforms.
            List<String> platForm = JShareInterface.getPlatformList();
            if (platForm != null) {
                for (String name : platForm) {

                    // Any name without a mapping in createSnsPlatform still gets an entry, keyed
                    // by the raw name and with empty icon names.
                    SnsPlatform boardPlatform = createSnsPlatform(name);
                    // 以下平台不显示
                    if (!boardPlatform.mPlatform.equals("Twitter")
                            && !boardPlatform.mPlatform.equals("Facebook")
                            && !boardPlatform.mPlatform.equals("FbMessenger")
                            && !boardPlatform.mPlatform.equals("SinaWeibo")
                            && !boardPlatform.mPlatform.equals("SinaWeiboMessage")) {
                        mShareBoard.addPlatform(boardPlatform);
                    }
                }
            }
            // The callback is attached once, together with the platforms.
            mShareBoard.setShareboardclickCallback(mShareBoardlistener);
        }
        // Shown on every call, whether or not the board was just built.
        mShareBoard.show();
    }

    /**
     * 创建分享平台
     */
    public static SnsPlatform createSnsPlatform(String k) {

        // Maps a platform name from the sharing library to the icon and label resource names used
        // by the board. Both icon names are always the same here.
        String mIcon = "";
        String mGrayIcon = "";

        String mKeyword = "";
        // Weibo and Weibo message are mapped here, but showBroadView leaves them off the board.
        if (Wechat.Name.equals(k)) {
            mIcon = "jiguang_socialize_wechat";
            mGrayIcon = "jiguang_socialize_wechat";
            mKeyword = "jiguang_socialize_text_weixin_key";
        } else if (WechatMoments.Name.equals(k)) {
            mIcon = "jiguang_socialize_wxcircle";
            mGrayIcon = "jiguang_socialize_wxcircle";
            mKeyword = "jiguang_socialize_text_weixin_circle_key";
        } else if (WechatFavorite.Name.equals(k)) {
            mIcon = "jiguang_socialize_wxfavorite";
            mGrayIcon = "jiguang_socialize_wxfavorite";
            mKeyword = "jiguang_socialize_text_weixin_favorite_key";
        } else if (SinaWeibo.Name.equals(k)) {
            mIcon = "jiguang_socialize_sina";
            mGrayIcon = "jiguang_socialize_sina";
            mKeyword = "jiguang_socialize_text_sina_key";
        } else if (SinaWeiboMessage.Name.equals(k)) {
            mIcon = "jiguang_socialize_sina";
            mGrayIcon = "jiguang_socialize_sina";
            mKeyword = "jiguang_socialize_text_sina_msg_key";
        } else if (QQ.Name.equals(k)) {
            mIcon = "jiguang_socialize_qq";
            mGrayIcon = "jiguang_socialize_qq";
            mKeyword = "jiguang_socialize_text_qq_key";
        } else if (QZone.Name.equals(k)) {
            mIcon = "jiguang_socialize_qzone";
            mGrayIcon = "jiguang_socialize_qzone";
            mKeyword = "jiguang_socialize_text_qq_zone_key";
        } else {
            // Unknown platforms use their own name as the label key and empty icon names.
            mKeyword = k;
        }
        // The trailing 0 is the last argument to ShareBoard.createSnsPlatform and is passed for
        // every platform.
        return ShareBoard.createSnsPlatform(mKeyword
                , k
                , mIcon
                , mGrayIcon
                , 0);
    }

    /**
     * 分享监听
     */
    public PlatActionListener mShareListener = new PlatActionListener() {

        // Each of the three outcomes posts one message to the handler. The handler only hides the
        // progress dialog and does not show the text in msg.obj. The null check skips posting once
        // onDestroy has cleared the handler.
        @Override
        public void onComplete(final Platform platform, int action, HashMap<String, Object> data) {
            if (handler != null) {
                android.os.Message msg = handler.obtainMessage();
                msg.obj = "分享成功";
                handler.sendMessage(msg);
            }
        }

        @Override
        public void onError(Platform platform, int action, final int errorCode, final Throwable error) {
            // Logs the error code and throwable before the message is posted.
            Logger.e(TAG, "error:" + errorCode + ",msg:" + error);
            if (handler != null) {
                android.os.Message msg = handler.obtainMessage();
                msg.obj = "分享失败:" + error.getMessage() + "---" + errorCode;
                handler.sendMessage(msg);
            }
        }

        @Override
        public void onCancel(Platform platform, int action) {
            if (handler != null) {
                android.os.Message msg = handler.obtainMessage();
                msg.obj = "分享取消";
                handler.sendMessage(msg);
            }

        }
    };
    /**
     * Created on the activity's thread, so the progress dialog is hidden on that thread whichever
     * thread the share callback ran on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            String obj = (String) msg.obj;
            // Hides the dialog only when one exists and is showing, so repeated messages are
            // harmless.
            if (progressDialog != null && progressDialog.isShowing()) {
                dimissProDialog();
            }
        }
    };

    /**
     * Clears the handler's pending messages and drops it, then hides any progress dialog still
     * showing so it does not outlive the activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Passing null removes every pending callback and message for this handler.
            handler.removeCallbacksAndMessages(null);
            // Share callbacks that arrive later see the null handler and post nothing.
            handler = null;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            dimissProDialog();
        }
    }
}
