/*
 * Shows the logged-in salesman's quote records in a list that supports pull-to-refresh and paging,
 * filtered by a typed keyword and by criteria returned from a filter screen. premiumRecords builds
 * a PremiumRecordsReq from the filter fields and the user id. On success it either replaces the
 * adapter's rows (page 0) or appends them (later pages), and onLoadMore derives the next page
 * number from the row count. CarOrderAdapter fills each row from a Record and, by insured_status
 * and auto_mark, picks the labels, visibility and click actions of four buttons. Those actions
 * open detail web pages, re-quote through a renewal query, start manual quoting, cancel, pay,
 * refresh the status or offer a customer-service call. The last section builds a share board from
 * the JShare platform list and reports each share outcome as a toast through a Handler.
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
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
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
import com.telberia.bao.baojia.model.ArtificialReturn;
import com.telberia.bao.baojia.model.PagingInfo;
import com.telberia.bao.baojia.model.PremiumRecords;
import com.telberia.bao.baojia.model.PremiumResults;
import com.telberia.bao.baojia.model.Proposal;
import com.telberia.bao.baojia.model.ProposalState;
import com.telberia.bao.baojia.model.Record;
import com.telberia.bao.baojia.model.RegionInfo;
import com.telberia.bao.baojia.model.RenewalQuery;
import com.telberia.bao.baojia.model.SalesmanInfo;
import com.telberia.bao.baojia.req.ApplyPaymentReq;
import com.telberia.bao.baojia.req.PremiumRecordsReq;
import com.telberia.bao.baojia.req.ProposalCancelReq;
import com.telberia.bao.baojia.req.ProposalStateReq;
import com.telberia.bao.baojia.req.RenewalQueryReq;
import com.telberia.bao.baojia.rsp.ApplyPaymentRsp;
import com.telberia.bao.baojia.rsp.BaseRsp;
import com.telberia.bao.baojia.rsp.PremiumRecordsRsp;
import com.telberia.bao.baojia.rsp.ProposalCancelRsp;
import com.telberia.bao.baojia.rsp.ProposalSaveRsp;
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
 * 报价记录
 */
public class QuoteRecordActivity extends BaseActivity implements TextView.OnEditorActionListener,ListView.OnPullRefreshListener, ListView.OnLoadMoreListener,ListView.OnScrollPlusListener {
    /**
     * Its trimmed text becomes keyword only when the soft keyboard's search action fires, not on
     * each keystroke.
     */
    private EditText carScratchView;                             // 搜索框
    private ListView filterListView;                             // 列表
    /**
     * Replaced by every successful response, including appended later pages, so it holds only the
     * most recent page and not the whole list.
     */
    private List<Record> result;
    /**
     * Kept after each load because onLoadMore and the success callback read its paging rows back.
     * It is first set by the load started in onCreate.
     */
    private PremiumRecordsReq req;
    private CarOrderAdapter adapter;
    private InternetImageInflacter imageInflacter;               // 图片缓存
    /**
     * Null until the first search. A search with an empty box sends an empty string, and later
     * refreshes and page loads keep sending the same value.
     */
    private String keyword;
    /**
     * One instance is reused for the whole screen. initData overwrites its province, city and
     * region fields from the chosen record before handing it to CarMessageActivity.
     */
    private RegionInfo regionInfo;                               // 地区信息
    /**
     * Request code for the filter screen. onActivityResult acts only on results carrying this
     * code.
     */
    public static final int RESULT_CODE_COPY = 8;
    /**
     * The filter fields up to auto_mark are set only from the filter screen's result. Until then
     * they are null and premiumRecords sends them unset.
     */
    private Integer day_between;
    private String begin_time;
    private String end_time;
    private Integer min_premium;
    private Integer max_premium;
    private String record_type;
    private String insured_status;
    private String auto_mark;
    /**
     * This code and the two below are passed when opening other screens. onActivityResult has no
     * branch for them, so returning from those screens does not reload the list.
     */
    public static final int RESULT_CODE_COPY_MOD = 10;           // 重新报价
    public static final int RESULT_CODE_COPY_LNSURE = 48;        // 立即投保
    public static final int RESULT_CODE_COPY_IMAGE = 12;           // 人工

    /**
     * Views and list listeners are wired before the first load so that the adapter created by the
     * first success attaches to a ready list. Image caching goes under an "order" folder in the
     * external cache directory.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote_record);
        getTitleInform();
        regionInfo = new RegionInfo();
        imageInflacter = new InternetImageInflacter(new File(getBaseContext().getExternalCacheDir(), "order"));
        carScratchView = (EditText) findViewById(R.id.car_scratch);
        carScratchView.setOnEditorActionListener(this);
        findViewById(R.id.scratch_layout_car).setOnClickListener(this);
        filterListView = (ListView) findViewById(R.id.filter);
        initCenterList();

        // The dialog shown here is dismissed by both the success and error callbacks of the load
        // below.
        showProgressDialog("正在获取报价数据，请稍后...", true);
        // Page 0 puts premiumRecords in replace mode, which is also where the adapter is first
        // created.
        premiumRecords(getLoadingView(), 0);

    }

    /**
     * The filter row opens CaiScreenActivity with RESULT_CODE_COPY, and its answer comes back in
     * onActivityResult. Other ids fall through to the base class's handler.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.scratch_layout_car:              //筛选
                CaiScreenActivity.openWith(QuoteRecordActivity.this,"2", RESULT_CODE_COPY);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * Reacts only to the IME search action and returns true so the keyboard treats it as handled.
     * Any other action returns false, so default handling continues.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {

            //隐藏键盘
            AndroidUtils.hideSoftKeyboard(QuoteRecordActivity.this, v);

            // Stored in the field rather than passed along, so later pull-refreshes and page loads
            // keep applying the same keyword.
            keyword = carScratchView.getText().toString().trim();

            //查询保单列表
            premiumRecords(getLoadingView(), 0);
            return true;
        }
        return false;
    }

    /**
     * Registers this activity as the list's pull-refresh, load-more and scroll listener. The
     * callbacks are onPullRefresh, onLoadMore and the two scroll methods below.
     */
    private void initCenterList() {
        filterListView.setPullRefreshEnabled(this);
        filterListView.setLoadMoreEnabled(this);

        //设置滚动监听
        filterListView.setOnScrollPlusListener(this);
    }

    /**
     * Builds and sends one page request. index is the page number: 0 replaces the list and any
     * other value appends to it. uiHandler is the loading indicator the request drives, either the
     * screen's loading view or the list itself.
     */
    private void premiumRecords(HttpRequestTask.UiHandler uiHandler, final int index) {
        SalesmanInfo salesmanInfo = new SalesmanInfo();
        // Reads the user id through getAuthority().getUser(), so a logged-in user with authority
        // data must already exist.
        salesmanInfo.setSalesman_id(localUserInfo.getAuthority().getUser().getUserId()); //代理人id

        PagingInfo pagingInfo = new PagingInfo();
        // Only the page number is set. The page size read back later through getRows() is whatever
        // PagingInfo holds by default.
        pagingInfo.setPages(index);                  //页码

        PremiumRecords records = new PremiumRecords();
        records.setSalesman_info(salesmanInfo);
        records.setPaging(pagingInfo);
        records.setKeywords(keyword);
        records.setDay_between(day_between);
        // A day string d is sent as d plus " 00:00:00", so both bounds fall at the start of their
        // day. A missing or invalid value leaves the bound unset instead of sending a bare suffix.
        if (StringUtils.isValid(begin_time))
            records.setBegin_time(begin_time + " 00:00:00");
        if (StringUtils.isValid(end_time))
            records.setEnd_time(end_time + " 00:00:00");
        records.setMin_premium(min_premium);
        records.setMax_premium(max_premium);
        records.setRecord_type(record_type);
        records.setInsured_status(insured_status);
        // Unlike record_type and insured_status, which are sent even when null, auto_mark is set
        // only when it is a valid string.
        if (StringUtils.isValid(auto_mark))
            records.setAuto_mark(auto_mark);


        // Assigned to the field before the request runs, so a load-more triggered while this
        // request is in flight already sees the new request's paging.
        req = new PremiumRecordsReq();
        req.setHead(localUserInfo.getAuthorityHead());
        req.setBody(records);

        // The fourth argument is passed as it stands. runRequestCode at the end starts the task,
        // and the callbacks below report its result.
        new HttpRequestTask<PremiumRecordsRsp>(this, req, uiHandler,"3") {
            @Override
            protected void onSuccess(PremiumRecordsRsp body) {
                super.onSuccess(body);

                result = body.getBody().getResult();

                // On page 0 the first success creates the adapter and also makes it the item-click
                // listener. Later page-0 loads reuse the adapter, clearing its list before
                // installing the new one.
                if(index == 0){
                    if (adapter == null) {
                        adapter = new CarOrderAdapter(body.getBody().getResult());
                        filterListView.setAdapter(adapter);
                        filterListView.setOnItemClickListener(adapter);
                    } else {
                        adapter.getDataList().clear();
                        adapter.setDataList(body.getBody().getResult());
                    }
                }else {
                    // Later pages append to the existing adapter, so at least one page-0 load must
                    // have succeeded first.
                    adapter.addDataList(body.getBody().getResult());
                }
                // Reports whether the returned page was full. With a page size of 10, a page of 10
                // rows passes true and a page of 7 passes false.
                filterListView.onLoadMoreComplete(body.getBody().getResult().size() == req.getBody().getPaging().getRows());
                // Dismissed even when the load came from a pull-refresh that never showed the
                // dialog.
                dimissProDialog();
            }

            @Override
            protected void onError(BaseRsp rsp) {
                super.onError(rsp);
                dimissProDialog();
                getToastDialog().showInfo(rsp.getHead().getMessageInf());
            }
        }.runRequestCode();
    }

    /**
     * Asks the server to report the current state of one batch by its policy_batch_id. On success
     * it does not patch the row but reloads page 0, so the row and its buttons pick up the new
     * status from the fresh list.
     */
    private void premiumState(HttpRequestTask.UiHandler uiHandler, final String orderId) {

        SalesmanInfo salesmanInfo = new SalesmanInfo();
        salesmanInfo.setSalesman_id(localUserInfo.getAuthority().getUser().getUserId());

        ProposalState proposalState = new ProposalState();
        proposalState.setPolicy_batch_id(orderId);
        proposalState.setSalesman_info(salesmanInfo);

        ProposalStateReq proposalStateReq = new ProposalStateReq();
        proposalStateReq.setHead(localUserInfo.getAuthorityHead());
        proposalStateReq.setBody(proposalState);

        // No UI handler is given to this task. The caller's progress dialog covers the wait, and
        // uiHandler is only handed on to the reload.
        new HttpRequestTask<ProposalSaveRsp>(QuoteRecordActivity.this,proposalStateReq, "3") {
            @Override
            protected void onSuccess(ProposalSaveRsp body) {
                super.onSuccess(body);

                // The reload's callbacks dismiss the progress dialog that the refresh button
                // showed.
                premiumRecords(uiHandler,0);
            }

            @Override
            protected void onError(BaseRsp rsp) {
                super.onError(rsp);
                dimissProDialog();
                getToastDialog().showInfo(rsp.getHead().getMessageInf());
            }
        }.runRequestCode();
    }

    // 更新视图
    private void updateView(int position, Record record, String state, String type) {

        // The new status is written into the record object itself before the branch. For DELETE
        // the record is removed by equals. Otherwise every row with the same policy_batch_id is
        // replaced with this record. In the shown calls only CANCEL is passed, so the replace
        // branch runs.
        record.setInsured_status(state);

        if (type.equals(DELETE)) {
            adapter.getDataList().remove(record);
        } else {
            for (int i = 0; i < adapter.getDataList().size(); i++) {
                // The loop has no break, so if the list held the same batch id twice, both rows
                // would be replaced.
                if (adapter.getDataList().get(i).getPolicy_batch_id().equals(record.getPolicy_batch_id())) {
                    adapter.getDataList().set(i,record);
                }
            }
        }

        // The list is told of the change whether or not the row at `position` is still on screen,
        // since a deleted row changes the count.
        adapter.notifyDataSetChanged();
    }

    /**
     * Required by ListView.OnScrollPlusListener. This screen takes no action on scrolling up or
     * down.
     */
    @Override
    public void onScrollUp(int firstVisibleItem) {

    }

    @Override
    public void onScrollDown(int firstVisibleItem) {

    }

    /**
     * Reloads page 0 with the list as the loading indicator. The current keyword and filter values
     * still apply.
     */
    @Override
    public void onPullRefresh() {
        //查询保单列表
        premiumRecords(filterListView, 0);
    }

    /**
     * The next page is the loaded row count divided by the page size. With 20 rows and a page size
     * of 10, page 2 is requested. A page size of 0 would throw an ArithmeticException, and adapter
     * and req must already exist from an earlier load.
     */
    @Override
    public void onLoadMore() {
        int page = adapter.getCount() / req.getBody().getPaging().getRows();
        premiumRecords(filterListView, page);
    }

    /**
     * Binds each Record to a row. Every click path, the whole row and each button, goes through
     * AndroidUtils.isFastClick, and the action runs only when that call returns true.
     */
    private final class CarOrderAdapter extends HolderListAdapter<CarOrderAdapter.Holder, Record> {

        public CarOrderAdapter(List<Record> dataList) {
            super(dataList, Holder.class);
        }

        @Override
        protected View onCreateItemView(ViewGroup parent) {
            // Inflates against the parent with attachToRoot false, so the row gets the parent's
            // layout params and the list attaches it itself.
            return getLayoutInflater().inflate(R.layout.item_insurance_order, parent, false);
        }

        @Override
        protected void onItemViewClick(View view, int position, final Record data) {
            super.onItemViewClick(view, position, data);

            //防止连续点击
            if (AndroidUtils.isFastClick()) {
                orderDetails(data);
            }
        }

        @Override
        protected void onFillItemView(int position, View view, final Holder holder, final Record data) {

            holder.car_time.setText(DateUtils.formatYMDT_NEW(data.getRecord_time()));
            // The image and its pressed mask are applied only when a company image URL is present.
            // parseColor reads the eight-digit form as #AARRGGBB, so the first two hex digits are
            // the mask's alpha.
            if(StringUtils.isValid(data.getCompany_image_url())){
                // 设置响应色
                holder.faddish_icon.setCircle(false);
                holder.faddish_icon.setPressedMaskColor(Color.parseColor("#4df57c00"));

                // 设置图像,注意必须设置图像或内容,否则可能触发重绘制,进而触发加载机制,产生循环加载
                holder.faddish_icon.loadImage(data.getCompany_image_url(), R.color.all_white);
            }

            // A plate of "*" counts the same as no plate and shows 未上牌. initData uses the same
            // test to choose between plate number and frame number.
            if (StringUtils.isValid(data.getPlate_number()) && !"*".equals(data.getPlate_number())) {
                holder.faddish_name.setText("车牌号:"+data.getPlate_number());
            }else
                holder.faddish_name.setText("车牌号:未上牌");

            // Set to empty text rather than skipped, so a recycled row does not keep another
            // record's insured name.
            if(StringUtils.isValid(data.getInsured_name()))      //被保人
                holder.recognizee.setText("被保人: "+data.getInsured_name());
            else
                holder.recognizee.setText("");

            // Only "1" is labelled and coloured as an automatic quote, and any other value counts
            // as manual. equals is called on getAuto_mark(), so it must not be null.
            if(data.getAuto_mark().equals("1")){
                holder.auto_mark.setText("自动报价");
                holder.auto_mark.setBackgroundResource(R.drawable.bg_car_insurance_violet);
                holder.auto_mark.setTextColor(getResources().getColor(R.color.theme_title_text_green));
            }else {
                holder.auto_mark.setText("人工报价");
                holder.auto_mark.setBackgroundResource(R.drawable.bg_car_insurance_blue);
                holder.auto_mark.setTextColor(getResources().getColor(R.color.theme_title));
            }

            // The value is trimmed before the emptiness test, so a string of spaces hides the line
            // the same way null does. Only non-blank values are shown, with their label prefix.
            if(data.getIns_begin_bi() != null){
                //判断字符串是否为空或空格
                if(StringUtils.isEmpty(data.getIns_begin_bi().trim())){
                    holder.compulsory.setVisibility(View.GONE);
                }else {
                    holder.compulsory.setText("商业险起期: "+data.getIns_begin_bi());
                    holder.compulsory.setVisibility(View.VISIBLE);
                }
            }else
                holder.compulsory.setVisibility(View.GONE);

            // Applies the same null and whitespace rule as the line above, to the other start date
            // shown in the commercial view.
            if(data.getIns_begin_ci() != null){
                //判断字符串是否为空或空格
                if(StringUtils.isEmpty(data.getIns_begin_ci().trim())){
                    holder.commercial.setVisibility(View.GONE);
                }else {
                    holder.commercial.setText("交强险起期: "+data.getIns_begin_ci());
                    holder.commercial.setVisibility(View.VISIBLE);
                }
            }else
                holder.commercial.setVisibility(View.GONE);

            // Shown only when the total premium is positive. Zero or a negative value hides the
            // amount view altogether.
            if(data.getTotal_premium() > 0){
                holder.money.setText("¥"+ Utils.doubleTransTwo(data.getTotal_premium()));
                holder.money.setVisibility(View.VISIBLE);
            }else
                holder.money.setVisibility(View.GONE);

            // The branches below match this string against the listed codes with equals, so the
            // status must not be null.
            final String insured_status = data.getInsured_status();
            //                “-4”,支付失效
            //                “-3”,核保取消
            //                “-2”,报价失效
            //                “-1”,报价失败
            //                “0”,  等待报价,刷新时调用报价状态接口
            //                “1”,  报价成功
            //                “2”,  核保打回修改
            //                “3”,  核保不通过
            //                “4”,  等待核保,刷新时调用报价状态接口
            //                “5”,  等待支付
            //                “6”,  已关闭
            //                “7”,  支付成功
            //                “8”,  承保失败
            //                “9”,  已承保
            //                “10”, 已退保
            if(insured_status.equals("-1")){

                // For an automatic quote, the visible buttons are details, re-quote through
                // initData, and manual quoting through artificial on the delete button. A manual
                // quote shows details, re-quote and customer service on again_insure. In both
                // cases the hidden fourth button still gets a listener, but a GONE view takes no
                // clicks.
                holder.order_type.setText("报价失败");          // 报价失败

                if(data.getAuto_mark().equals("1")){
                    holder.particulars.setText("详情");

                    holder.modification.setText("重新投保");
                    holder.delete.setText("转人工报价");
                    holder.again_insure.setText("联系客服");
                    holder.again_insure.setVisibility(View.GONE);
                    holder.delete.setVisibility(View.VISIBLE);

                    holder.modification.setVisibility(View.VISIBLE);
                    holder.particulars.setVisibility(View.VISIBLE);
                }else {
                    holder.particulars.setText("详情");


                    holder.modification.setText("重新投保");
                    holder.again_insure.setText("联系客服");
                    holder.again_insure.setVisibility(View.VISIBLE);

                    holder.delete.setVisibility(View.GONE);
                    holder.modification.setVisibility(View.VISIBLE);
                    holder.particulars.setVisibility(View.VISIBLE);
                }

                // initData runs a renewal query for this record and opens the car message screen
                // prefilled from its answer.
                holder.modification.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AndroidUtils.isFastClick())
                            initData(data);
                    }
                });

                holder.particulars.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //防止连续点击
                        if (AndroidUtils.isFastClick()) {
                            orderDetails(data);
                        }
                    }
                });

                holder.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //防止连续点击
                        if (AndroidUtils.isFastClick()) {
                            artificial(data);
                        }
                    }
                });

                holder.again_insure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //防止连续点击
                        if (AndroidUtils.isFastClick()) {
                            buttomChatDialog();
                        }
                    }
                });

            }else if(insured_status.equals("0")){

                // For an automatic quote, modification acts as a refresh that queries the batch
                // state. A manual quote instead offers a cancel that asks for confirmation before
                // calling the server.
                holder.order_type.setText("等待报价");          // 正在报价

                if(data.getAuto_mark().equals("1")){
                    holder.modification.setText("刷新");
                    holder.particulars.setText("详情");
                    holder.again_insure.setText("联系客服");
                    holder.modification.setVisibility(View.VISIBLE);
                    holder.particulars.setVisibility(View.VISIBLE);
                    holder.again_insure.setVisibility(View.VISIBLE);
                    holder.delete.setVisibility(View.GONE);
                }else {
                    holder.delete.setText("取消");
                    holder.particulars.setText("详情");
                    holder.again_insure.setText("联系客服");
                    holder.modification.setVisibility(View.GONE);
                    holder.particulars.setVisibility(View.VISIBLE);
                    holder.again_insure.setVisibility(View.VISIBLE);
                    holder.delete.setVisibility(View.VISIBLE);
                }

                holder.modification.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //防止连续点击
                        if (AndroidUtils.isFastClick()) {
                            // The dialog shown here is closed by premiumState's error callback or
                            // by the page-0 reload that its success triggers.
                            showProgressDialog("正在刷新，请稍后...", true);
                            premiumState(getLoadingView(),data.getPolicy_batch_id());
                        }
                    }
                });

                holder.particulars.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        //防止连续点击
                        if (AndroidUtils.isFastClick()) {
                            orderDetails(data);
                        }

                    }
                });

                holder.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //防止连续点击
                        if (AndroidUtils.isFastClick()) {
                            // CANCEL and the row position are carried through the confirm dialog
                            // to setOrderDetele and then to updateView.
                            orderDetele(data,CANCEL,"确定要取消报价吗？",position);
                        }
                    }
                });

                holder.again_insure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //防止连续点击
                        if (AndroidUtils.isFastClick()) {
                            buttomChatDialog();
                        }
                    }
                });

            }else if(insured_status.equals("1")){      // 成功

                // A successful quote offers immediate insurance and the quote breakdown. The
                // breakdown uses orderDetail's premium-detail page, not the order page that the
                // row tap opens.
                holder.order_type.setText("报价成功");

                holder.modification.setText("立即投保");     // 立即投保
                holder.particulars.setText("明细");

                holder.modification.setVisibility(View.VISIBLE);
                holder.particulars.setVisibility(View.VISIBLE);

                holder.delete.setVisibility(View.GONE);
                holder.again_insure.setVisibility(View.GONE);

                holder.modification.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //防止连续点击
                        if (AndroidUtils.isFastClick()) {
                            immediatelyInsure(data);
                        }
                    }
                });

                holder.particulars.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //防止连续点击
                        if (AndroidUtils.isFastClick()) {
                            orderDetail(data);
                        }
                    }
                });

                holder.again_insure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //防止连续点击
                        if (AndroidUtils.isFastClick()) {
                            initData(data);
                        }
                    }
                });

            }else if(insured_status.equals("2")){

                // Status 2 uses the same buttons and actions as status 1: immediate insurance and
                // the quote breakdown page.
                holder.order_type.setText("核保打回修改");

                holder.modification.setText("立即投保");          // 立即投保
                holder.particulars.setText("明细");

                holder.modification.setVisibility(View.VISIBLE);
                holder.particulars.setVisibility(View.VISIBLE);

                holder.delete.setVisibility(View.GONE);
                holder.again_insure.setVisibility(View.GONE);

                holder.modification.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //防止连续点击
                        if (AndroidUtils.isFastClick()) {
                            immediatelyInsure(data);
                        }
                    }
                });

                holder.particulars.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //防止连续点击
                        if (AndroidUtils.isFastClick()) {
                            orderDetail(data);
                        }
                    }
                });

                holder.again_insure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //防止连续点击
                        if (AndroidUtils.isFastClick()) {
                            initData(data);
                        }
                    }
                });

            }else if(insured_status.equals("3")){
                // For status 3, which button is visible depends on auto_mark. Automatic quotes
                // show again_insure as manual quoting. Manual quotes show delete as customer
                // service. Re-quote and details are visible in both cases.
                holder.order_type.setText("核保不通过");

                if(data.getAuto_mark().equals("1")){
                    holder.particulars.setText("详情");

                    holder.modification.setText("重新投保");
                    holder.again_insure.setText("转人工报价");

                    holder.particulars.setVisibility(View.VISIBLE);
                    holder.modification.setVisibility(View.VISIBLE);
                    holder.again_insure.setVisibility(View.VISIBLE);

                    holder.delete.setVisibility(View.GONE);
                }else {
                    holder.particulars.setText("详情");
                    holder.modification.setText("重新投保");
                    holder.delete.setText("联系客服");

                    holder.particulars.setVisibility(View.VISIBLE);
                    holder.modification.setVisibility(View.VISIBLE);

                    holder.again_insure.setVisibility(View.GONE);
                    holder.delete.setVisibility(View.VISIBLE);
                }

                holder.modification.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //防止连续点击
                        if (AndroidUtils.isFastClick()) {
                            initData(data);
                        }
                    }
                });

                holder.particulars.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //防止连续点击
                        if (AndroidUtils.isFastClick()) {
                            orderDetails(data);
                        }
                    }
                });

                holder.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //防止连续点击
                        if (AndroidUtils.isFastClick()) {
                            buttomChatDialog();
                        }
                    }
                });

                holder.again_insure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //防止连续点击
                        if (AndroidUtils.isFastClick()) {
                            artificial(data);
                        }
                    }
                });

            }else if(insured_status.equals("4")){

                // Status 4 mirrors status 0: a refresh for automatic quotes, a confirmed cancel
                // for manual ones. Only the confirmation text differs.
                holder.order_type.setText("等待核保");

                if(data.getAuto_mark().equals("1")){
                    holder.modification.setText("刷新");
                    holder.particulars.setText("详情");
                    holder.again_insure.setText("联系客服");
                    holder.modification.setVisibility(View.VISIBLE);
                    holder.particulars.setVisibility(View.VISIBLE);
                    holder.again_insure.setVisibility(View.VISIBLE);
                    holder.delete.setVisibility(View.GONE);
                }else {
                    holder.delete.setText("取消");
                    holder.particulars.setText("详情");
                    holder.again_insure.setText("联系客服");
                    holder.modification.setVisibility(View.GONE);
                    holder.particulars.setVisibility(View.VISIBLE);
                    holder.again_insure.setVisibility(View.VISIBLE);
                    holder.delete.setVisibility(View.VISIBLE);
                }

                holder.modification.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //防止连续点击
                        if (AndroidUtils.isFastClick()) {
                            showProgressDialog("正在刷新，请稍后...", true);
                            premiumState(getLoadingView(),data.getPolicy_batch_id());
                        }
                    }
                });

                holder.particulars.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //防止连续点击
                        if (AndroidUtils.isFastClick()) {
                            orderDetails(data);
                        }
                    }
                });

                holder.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //防止连续点击
                        if (AndroidUtils.isFastClick()) {
                            orderDetele(data,CANCEL,"确定要取消核保吗？",position);
                        }
                    }
                });

                holder.again_insure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //防止连续点击
                        if (AndroidUtils.isFastClick()) {
                            buttomChatDialog();
                        }
                    }
                });

            }else if(insured_status.equals("5")){

                // Both quote types pay through OrderPay on modification. Automatic quotes add a
                // status refresh on again_insure, and manual quotes add a confirmed cancel on
                // delete.
                holder.order_type.setText("等待支付");

                if(data.getAuto_mark().equals("1")){
                    holder.modification.setText("立即支付");
                    holder.particulars.setText("详情");
                    holder.again_insure.setText("刷新");
                    holder.modification.setVisibility(View.VISIBLE);
                    holder.particulars.setVisibility(View.VISIBLE);
                    holder.again_insure.setVisibility(View.VISIBLE);
                    holder.delete.setVisibility(View.GONE);
                }else {
                    holder.delete.setText("取消");
                    holder.modification.setText("立即支付");
                    holder.particulars.setText("详情");
                    holder.modification.setVisibility(View.VISIBLE);
                    holder.particulars.setVisibility(View.VISIBLE);
                    holder.again_insure.setVisibility(View.GONE);
                    holder.delete.setVisibility(View.VISIBLE);
                }

                holder.modification.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //防止连续点击
                        if (AndroidUtils.isFastClick()) {
                            OrderPay(data);
                        }
                    }
                });

                holder.particulars.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //防止连续点击
                        if (AndroidUtils.isFastClick()) {
                            orderDetails(data);
                        }
                    }
                });

                holder.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //防止连续点击
                        if (AndroidUtils.isFastClick()) {
                            orderDetele(data,CANCEL,"确定要取消支付吗?",position);
                        }
                    }
                });

                holder.again_insure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //防止连续点击
                        if (AndroidUtils.isFastClick()) {
                            showProgressDialog("正在刷新，请稍后...", true);
                            premiumState(getLoadingView(),data.getPolicy_batch_id());
                        }
                    }
                });

            }else if(insured_status.equals("6")){
                // A closed record shows only one button, modification, relabelled as customer
                // service. The other three views are hidden.
                holder.order_type.setText("已关闭");

                holder.modification.setText("联系客服");
                holder.modification.setVisibility(View.VISIBLE);
                holder.particulars.setVisibility(View.GONE);
                holder.again_insure.setVisibility(View.GONE);
                holder.delete.setVisibility(View.GONE);

                holder.modification.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //防止连续点击
                        if (AndroidUtils.isFastClick()) {
                            buttomChatDialog();
                        }
                    }
                });

                holder.particulars.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //防止连续点击
                        if (AndroidUtils.isFastClick()) {
                            orderDetails(data);
                        }
                    }
                });

                holder.again_insure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //防止连续点击
                        if (AndroidUtils.isFastClick()) {
                            initData(data);
                        }
                    }
                });

            }else if(insured_status.equals("7")){
                // After payment only details and customer service are visible. Statuses 8, 9 and
                // 10 below use the same layout with a different status label.
                holder.order_type.setText("支付成功");

                holder.particulars.setText("详情");
                holder.again_insure.setText("联系客服");

                holder.modification.setVisibility(View.GONE);
                holder.again_insure.setVisibility(View.VISIBLE);

                holder.particulars.setVisibility(View.VISIBLE);
                holder.delete.setVisibility(View.GONE);

                holder.modification.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //防止连续点击
                        if (AndroidUtils.isFastClick())
                            premiumRecords(getLoadingView(),0);
                    }
                });

                holder.particulars.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //防止连续点击
                        if (AndroidUtils.isFastClick()) {
                            orderDetails(data);
                        }
                    }
                });

                holder.again_insure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //防止连续点击
                        if (AndroidUtils.isFastClick()) {
                            buttomChatDialog();
                        }
                    }
                });

            }else if(insured_status.equals("8")){   // 保险失败

                // Status 8 has the same visible buttons as status 7: details and customer service.
                holder.order_type.setText("承保失败");

                holder.particulars.setText("详情");
                holder.again_insure.setText("联系客服");

                holder.modification.setVisibility(View.GONE);
                holder.again_insure.setVisibility(View.VISIBLE);

                holder.particulars.setVisibility(View.VISIBLE);
                holder.delete.setVisibility(View.GONE);

                holder.modification.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AndroidUtils.isFastClick())
                            premiumRecords(getLoadingView(),0);
                    }
                });

                holder.particulars.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        //防止连续点击
                        if (AndroidUtils.isFastClick()) {
                            orderDetails(data);
                        }

                    }
                });

                holder.again_insure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //防止连续点击
                        if (AndroidUtils.isFastClick()) {
                            buttomChatDialog();
                        }
                    }
                });

            }else if(insured_status.equals("9")){       // 保险成功

                // Status 9 has the same visible buttons as status 7: details and customer service.
                holder.order_type.setText("已承保");

                holder.particulars.setText("详情");
                holder.again_insure.setText("联系客服");

                holder.modification.setVisibility(View.GONE);
                holder.again_insure.setVisibility(View.VISIBLE);

                holder.particulars.setVisibility(View.VISIBLE);
                holder.delete.setVisibility(View.GONE);

                holder.modification.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AndroidUtils.isFastClick())
                            premiumRecords(getLoadingView(),0);
                    }
                });

                holder.particulars.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        //防止连续点击
                        if (AndroidUtils.isFastClick()) {
                            orderDetails(data);
                        }

                    }
                });

                holder.again_insure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //防止连续点击
                        if (AndroidUtils.isFastClick()) {
                            buttomChatDialog();
                        }
                    }
                });

            }else if(insured_status.equals("10")){

                // Status 10 has the same visible buttons as status 7: details and customer
                // service.
                holder.order_type.setText("已退保");

                holder.particulars.setText("详情");
                holder.again_insure.setText("联系客服");

                holder.modification.setVisibility(View.GONE);
                holder.again_insure.setVisibility(View.VISIBLE);

                holder.particulars.setVisibility(View.VISIBLE);
                holder.delete.setVisibility(View.GONE);

                holder.modification.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AndroidUtils.isFastClick())
                            premiumRecords(getLoadingView(),0);
                    }
                });

                holder.particulars.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        //防止连续点击
                        if (AndroidUtils.isFastClick()) {
                            orderDetails(data);
                        }

                    }
                });

                holder.again_insure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //防止连续点击
                        if (AndroidUtils.isFastClick()) {
                            buttomChatDialog();
                        }
                    }
                });

            }else if(insured_status.equals("-4")){
                // Statuses -4, -3 and -2 share one layout: details, re-quote through initData, and
                // customer service on the delete button. again_insure is hidden.
                holder.order_type.setText("支付失效");

                holder.particulars.setText("详情");
                holder.modification.setText("重新投保");
                holder.delete.setText("联系客服");

                holder.particulars.setVisibility(View.VISIBLE);
                holder.modification.setVisibility(View.VISIBLE);
                holder.again_insure.setVisibility(View.GONE);

                holder.delete.setVisibility(View.VISIBLE);

                holder.modification.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //防止连续点击
                        if (AndroidUtils.isFastClick()) {
                            initData(data);
                        }
                    }
                });

                holder.particulars.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //防止连续点击
                        if (AndroidUtils.isFastClick()) {
                            orderDetails(data);
                        }
                    }
                });

                holder.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //防止连续点击
                        if (AndroidUtils.isFastClick()) {
                            buttomChatDialog();
                        }
                    }
                });

                holder.again_insure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //防止连续点击
                        if (AndroidUtils.isFastClick()) {
                            artificial(data);
                        }
                    }
                });

            }else if(insured_status.equals("-3")){         //核保取消

                // Status -3 repeats the -4 layout and actions, with only the status label changed.
                holder.order_type.setText("核保取消");

                holder.particulars.setText("详情");
                holder.modification.setText("重新投保");
                holder.delete.setText("联系客服");

                holder.particulars.setVisibility(View.VISIBLE);
                holder.modification.setVisibility(View.VISIBLE);
                holder.again_insure.setVisibility(View.GONE);

                holder.delete.setVisibility(View.VISIBLE);

                holder.modification.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //防止连续点击
                        if (AndroidUtils.isFastClick()) {
                            initData(data);
                        }
                    }
                });

                holder.particulars.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //防止连续点击
                        if (AndroidUtils.isFastClick()) {
                            orderDetails(data);
                        }
                    }
                });

                holder.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //防止连续点击
                        if (AndroidUtils.isFastClick()) {
                            buttomChatDialog();
                        }
                    }
                });

                holder.again_insure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //防止连续点击
                        if (AndroidUtils.isFastClick()) {
                            artificial(data);
                        }
                    }
                });

            }else if(insured_status.equals("-2")){

                // Status -2 repeats the -4 layout and actions, with only the status label changed.
                holder.order_type.setText("报价失效");

                holder.particulars.setText("详情");
                holder.modification.setText("重新投保");
                holder.delete.setText("联系客服");

                holder.particulars.setVisibility(View.VISIBLE);
                holder.modification.setVisibility(View.VISIBLE);
                holder.again_insure.setVisibility(View.GONE);

                holder.delete.setVisibility(View.VISIBLE);

                holder.modification.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //防止连续点击
                        if (AndroidUtils.isFastClick()) {
                            initData(data);
                        }
                    }
                });

                holder.particulars.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //防止连续点击
                        if (AndroidUtils.isFastClick()) {
                            orderDetails(data);
                        }
                    }
                });

                holder.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //防止连续点击
                        if (AndroidUtils.isFastClick()) {
                            buttomChatDialog();
                        }
                    }
                });

                holder.again_insure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //防止连续点击
                        if (AndroidUtils.isFastClick()) {
                            artificial(data);
                        }
                    }
                });

            }

        }

        /**
         * Holds one row's views. modification, delete, particulars and again_insure are the four
         * action buttons whose labels and roles change with each status branch.
         */
        final class Holder {
            TextView car_time;
            TextView faddish_name;
            TextView auto_mark;
            TextView recognizee;
            TextView compulsory;
            TextView commercial;
            TextView money;
            TextView order_type;
            GlideImageView faddish_icon;
            TextView modification;
            TextView delete;
            TextView particulars;
            TextView again_insure;
        }
    }

    /**
     * Opens ImageUploadingActivity for manual quoting with an empty image list. The batch id is
     * passed twice as a string. insured_nature is passed when valid, and "1" otherwise. The result
     * comes back under RESULT_CODE_COPY_IMAGE.
     */
    private void artificial(Record data) {

        //需要上传的资料,传空列表

        ArrayList<com.telberia.bao.baojia.model.ImageInfo> list = new ArrayList<>();

        // Concatenating with "" turns the id into a String whatever its type, so a null id would
        // arrive as the text "null".
        ImageUploadingActivity.openWith(QuoteRecordActivity.this, data.getPolicy_batch_id() + "", list,
                data.getPolicy_batch_id() + "", "2", (StringUtils.isValid(data.getInsured_nature())) ? data.getInsured_nature() : "1", "1",RESULT_CODE_COPY_IMAGE);
    }

    /**
     * Re-quotes a record. It fills the shared regionInfo, sends a renewal query keyed by plate or
     * frame number, and on success opens CarMessageActivity with the query's answer and
     * RESULT_CODE_COPY_MOD.
     */
    private void initData(Record data) {

        regionInfo.setCity_number(data.getCity_number());
        regionInfo.setProvince_number(data.getProvince_number());
        // The region text is the province name followed directly by the city name, with no
        // separator between them.
        regionInfo.setRegion(data.getProvince_name()+data.getCity_name());

        SalesmanInfo salesmanInfo = new SalesmanInfo();
        // Unlike the other requests here, this one checks that authority exists. Without authority
        // the query is sent with no salesman id.
        if(localUserInfo.getAuthority() != null)
            salesmanInfo.setSalesman_id(localUserInfo.getAuthority().getUser().getUserId());   //代理人ID

        RenewalQuery renewalQuery = new RenewalQuery();
        renewalQuery.setCar_owner(data.getOwner_name());
        renewalQuery.setSalesman_info(salesmanInfo);

        String plate_number_mark;
        // The server mark and the mark passed to the next screen use different values. A plate of
        // "*" sends the frame number with server mark "0" and passes "2" onward. A real plate
        // sends "1" both times.
        if(StringUtils.isValid(data.getPlate_number()) && !"*".equals(data.getPlate_number())){      //表示已经上牌
            renewalQuery.setPlate_number(data.getPlate_number());
            renewalQuery.setPlate_number_mark("1");         //已经上牌
            plate_number_mark = "1";
        }else {
            renewalQuery.setPlate_number(data.getFrame_number());
            renewalQuery.setPlate_number_mark("0");         //未上牌
            plate_number_mark = "2";
        }

        RenewalQueryReq renewalQueryReq = new RenewalQueryReq();
        renewalQueryReq.setHead(localUserInfo.getAuthorityHead());
        renewalQueryReq.setBody(renewalQuery);

        new HttpRequestTask<RenewalQueryRsp>(this, renewalQueryReq, "3") {
            @Override
            protected void onSuccess(RenewalQueryRsp body) {
                super.onSuccess(body);
                // Passes the record's original plate number, which may be "*" or empty, rather
                // than the frame number that was sent to the server.
                CarMessageActivity.openWith(QuoteRecordActivity.this,body.getBody(),regionInfo,data.getPlate_number(),plate_number_mark,"1","","","QuoteRecordActivity","show",RESULT_CODE_COPY_MOD);
            }

            @Override
            protected void onError(BaseRsp rsp) {
                super.onError(rsp);
                // No progress dialog was shown for this request, so the error path only shows the
                // server's message.
                getToastDialog().showInfo(rsp.getHead().getMessageInf());
            }
        }.runRequestCode();
    }

    //取消操作
    private static final String CANCEL = "C";
    //删除操作
    private static final String DELETE = "D";

    /**
     * Asks for confirmation with the given message. Only the positive button calls setOrderDetele,
     * and the negative button just closes the dialog with nothing sent.
     */
    private void orderDetele(final Record data,final String mark,String content,final int position) {
        AlertDialog.Builder builder = DialogUtils.getAlertDialog(QuoteRecordActivity.this, true);
        builder.setTitle("提示");
        builder.setMessage(content);
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setOrderDetele(data,mark,position);
            }
        });
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Sends mark as the proposal type together with the batch id and salesman id. On success the
     * list row is updated locally instead of being reloaded.
     */
    private void setOrderDetele(final Record data, final String mark, final int position) {

        SalesmanInfo salesmanInfo = new SalesmanInfo();
        salesmanInfo.setSalesman_id(localUserInfo.getAuthority().getUser().getUserId()); //代理人id

        Proposal proposal = new Proposal();
        proposal.setType(mark);
        proposal.setPolicy_batch_id(data.getPolicy_batch_id()+"");
        proposal.setSalesman_info(salesmanInfo);

        ProposalCancelReq proposalCancelReq = new ProposalCancelReq();
        proposalCancelReq.setHead(localUserInfo.getAuthorityHead());
        proposalCancelReq.setBody(proposal);

        new HttpRequestTask<ProposalCancelRsp>(this, proposalCancelReq, "3") {
            @Override
            protected void onSuccess(ProposalCancelRsp body) {
                super.onSuccess(body);
                // Applies the status returned by the server, so the row redraws with that status's
                // buttons once notifyDataSetChanged runs.
                updateView(position,data,body.getBody().getInsured_status(),mark);
            }

            @Override
            protected void onError(BaseRsp rsp) {
                super.onError(rsp);
                getToastDialog().showInfo(rsp.getHead().getMessageInf());
            }
        }.runRequestCode();

    }

    /**
     * Opens the configured premium-detail page. A "?" is appended directly to the configured base
     * URL, so that URL must not already carry a query string. salesman_id and userId both receive
     * the same user id.
     */
    private void orderDetail(Record record) {
        WebActivity.openWith(this, "报价明细", localUserInfo.getAllocation().getConfig().getVi_premium_detial_url()+"?salesman_id="+ localUserInfo.getAuthority().getUser().getUserId()+
                "&userId=" + localUserInfo.getAuthority().getUser().getUserId() + "&version=" + localUserInfo.getAuthorityHead().getVersion() + "&deviceId=" + localUserInfo.getAuthorityHead().getDeviceId() + "&system=" +
                localUserInfo.getAuthorityHead().getSystem() + "&policy_batch_id=" + record.getPolicy_batch_id());
    }

    /**
     * Uses the same query parameters as orderDetail but starts from the configured order URL, and
     * titles the page 订单详情.
     */
    private void orderDetails(Record record) {
        WebActivity.openWith(this, "订单详情", localUserInfo.getAllocation().getConfig().getVi_order_url()+"?salesman_id="+ localUserInfo.getAuthority().getUser().getUserId()+
                "&userId=" + localUserInfo.getAuthority().getUser().getUserId() + "&version=" + localUserInfo.getAuthorityHead().getVersion() + "&deviceId=" + localUserInfo.getAuthorityHead().getDeviceId() + "&system=" +
                localUserInfo.getAuthorityHead().getSystem() + "&policy_batch_id=" + record.getPolicy_batch_id());
    }

    /**
     * Requests a payment URL for the batch, sending only its id in the body, and opens that URL in
     * WebActivity. On failure it shows the server's message and opens nothing.
     */
    private void OrderPay(Record data) {

        ArtificialReturn artificialReturn = new ArtificialReturn();
        artificialReturn.setPolicy_batch_id(data.getPolicy_batch_id()+"");

        ApplyPaymentReq applyPaymentReq = new ApplyPaymentReq();
        applyPaymentReq.setHead(localUserInfo.getAuthorityHead());
        applyPaymentReq.setBody(artificialReturn);

        new HttpRequestTask<ApplyPaymentRsp>(this, applyPaymentReq, "3") {
            @Override
            protected void onSuccess(ApplyPaymentRsp body) {
                super.onSuccess(body);
                WebActivity.openWith(QuoteRecordActivity.this,"订单支付",body.getBody().getPayment_url());
            }

            @Override
            protected void onError(BaseRsp rsp) {
                super.onError(rsp);
                getToastDialog().showInfo(rsp.getHead().getMessageInf());
            }
        }.runRequestCode();
    }

    /**
     * Builds the PremiumResults that ImmediatelyInsureActivity receives from three of the record's
     * fields, and passes auto_mark along with RESULT_CODE_COPY_LNSURE.
     */
    private void immediatelyInsure(Record data) {
        PremiumResults body = new PremiumResults();
        body.setInsured_status(data.getInsured_status());
        body.setCompany_short_name(data.getCompany_short_name());
        body.setPolicy_batch_id(data.getPolicy_batch_id());

        ImmediatelyInsureActivity.openWith(QuoteRecordActivity.this,body,data.getAuto_mark(),RESULT_CODE_COPY_LNSURE);
    }

    /**
     * Shows a bottom dialog for customer service. A tap on photo_album dials the first configured
     * service phone. take and cancel are also registered, and any tap ends by dismissing the
     * dialog.
     */
    public void buttomChatDialog(){

        new BottomDialog(QuoteRecordActivity.this) {
            @Override
            public void dialogInit() {
                getLayoutInflater().inflate(R.layout.dialog_car_chat, getContentlLayout());
                findViewById(R.id.take).setOnClickListener(this);
                findViewById(R.id.photo_album).setOnClickListener(this);
                findViewById(R.id.cancel).setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // The base dialog's click handling runs first, before this screen's own handling.
                super.onClick(v);
                if(v.getId() == R.id.photo_album){

                    // 拨打电话
                    boolean openPhoneDial = AndroidUtils.openPhoneDial(QuoteRecordActivity.this,localUserInfo.getAllocation().getConfig().getService_phone()[0]);
                    // When the dialer cannot be started a toast says so. The dialog is dismissed
                    // either way, and an empty service_phone array would throw before this point.
                    if (!openPhoneDial)
                        getToastDialog().showInfo("无法启动拨号程序");

                }else if(v.getId() == R.id.cancel){
                    // Dismisses and returns, which ends the same way as falling through to the
                    // dismiss below.
                    dismiss();
                    return;
                }
                dismiss();
            }

        }.show();
    }

//----------------------------------------------  以下为分享 ----------------------------------------------------


    private int mAction = 9;

    /**
     * 分享面板
     */
    private ShareBoard mShareBoard;
    /**
     * On a platform tap, when mAction is 9, the launcher icon is compressed to a file and shared
     * with a title, text, link and image. mAction is only ever set to 9 in this code, and the
     * outcome arrives in mShareListener.
     */
    private ShareBoardlistener mShareBoardlistener = new ShareBoardlistener() {

        /**
         * 初始化分享面板 item 点击事件回调:
         * @param platform 平台
         */
        @Override
        public void onclick(SnsPlatform snsPlatform, String platform) {
            if (mAction == 9) {

                // The icon is decoded and compressed anew on each tap, and compressForShare must
                // return a file because its path is read below.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                File source = BitmapUtils.compressForShare(bitmap);

                // The handler dismisses this dialog once the share completes, fails or is
                // cancelled.
                showProgressDialog("请等待...",true);
                ShareParams shareParams = new ShareParams();
                shareParams.setShareType(3);
                shareParams.setTitle("示例公司");
                shareParams.setText("订单详情");
                shareParams.setShareType(3);
                shareParams.setUrl("http://www.baidu.com");
                shareParams.setImagePath(source.getPath());
                JShareInterface.share(platform, shareParams, mShareListener);

            }
        }
    };

    //设置回调消息
    private Handler handler = new Handler() {
        // Created with the no-argument constructor on the thread that builds the activity, so the
        // share callbacks' messages run on that thread's Looper. Each message shows its text as a
        // toast and closes the progress dialog if it is showing.
        @Override
        public void handleMessage(Message msg) {
            String str = (String) msg.obj;
            Toast.makeText(QuoteRecordActivity.this,str,Toast.LENGTH_SHORT).show();
            if (progressDialog != null && progressDialog.isShowing()) {
                dimissProDialog();
            }
        }
    };

    //分享回调
    public PlatActionListener mShareListener = new PlatActionListener() {

        @Override
        public void onComplete(Platform platform, final int action, HashMap<String, Object> data) {
            // onDestroy sets handler to null, so a share result that arrives after the screen is
            // gone is dropped here.
            if (handler != null) {
                Message msg = handler.obtainMessage();
                msg.obj = "分享成功";
                handler.sendMessage(msg);

            }
        }

        //分享错误回调
        @Override
        public void onError(Platform platform, int i, int errorCode, Throwable error) {
            // The toast text joins the error's message and the error code. error.getMessage() is
            // called, so error must not be null.
            Logger.e(TAG, "error:" + errorCode + ",msg:" + error);
            if (handler != null) {
                Message msg = handler.obtainMessage();
                msg.obj = ":" + error.getMessage() + "---" + errorCode;
                handler.sendMessage(msg);

            }
        }

        //分享取消回调
        @Override
        public void onCancel(Platform platform, int i) {
            // A cancel sends a fixed text through the same handler path, which also closes the
            // progress dialog.
            if (handler != null) {
                Message msg = handler.obtainMessage();
                msg.obj = "分享取消";
                handler.sendMessage(msg);

            }
        }
    };

    /**
     * 执行分享操作
     */
    private void orderShare() {

        // 权限判断
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and above the two storage permissions are requested if either is missing,
            // with request code 0. The board is shown right after the request, without waiting for
            // the answer.
            if (ActivityCompat.checkSelfPermission(QuoteRecordActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED
                    ||
                    ActivityCompat.checkSelfPermission(QuoteRecordActivity.this,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[] {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
                }, 0);
            }
        }

        // Sets the action that the share board callback checks before it builds a share.
        mAction = 9;
        showBroadView();
    }

    // 显示自定义分享面板
    private void showBroadView() {
        // Builds the board only once. Later calls reuse it, so its platforms and callback are
        // fixed from the first call.
        if (mShareBoard==null) {
            mShareBoard = new ShareBoard(QuoteRecordActivity.this);
            List<String> platformList = JShareInterface.getPlatformList();
            if (platformList!=null) {
                for (String platform : platformList) {
                    SnsPlatform snsPlatform = createSnsPlatform(platform);
                    // Five platforms are skipped by name, and every other platform from the list
                    // is added to the board.
                    if (snsPlatform.mPlatform.equals("Twitter")||
                            snsPlatform.mPlatform.equals("Facebook")||
                            snsPlatform.mPlatform.equals("FbMessenger")||
                            snsPlatform.mPlatform.equals("SinaWeibo")
                            ||
                            snsPlatform.mPlatform.equals("SinaWeiboMessage")
                            ) {
                        continue;
                    }
                    mShareBoard.addPlatform(snsPlatform);
                }
            }
            // The callback is attached only while the board is first built.
            mShareBoard.setShareboardclickCallback(mShareBoardlistener);
        }
        mShareBoard.show();
    }


    /**
     * 用于构造 SnsPlatform 对象
     * @param platform 平台
     * @return SnsPlatform 对象
     */
    public static SnsPlatform createSnsPlatform(String platform) {
        // Maps each known platform name to resource-name strings for its label and icons. Both
        // icon names are the same for every known platform, and the two Weibo entries share one
        // icon.
        String mShowWord;
        String mIcon;
        String mGrayIcon;
        if (Wechat.Name.equals(platform)) {
            mShowWord = "jiguang_socialize_text_weixin_key";
            mIcon = "jiguang_socialize_wechat";
            mGrayIcon = "jiguang_socialize_wechat";
        } else if (WechatMoments.Name.equals(platform)) {
            mShowWord = "jiguang_socialize_text_weixin_circle_key";
            mIcon = "jiguang_socialize_wxcircle";
            mGrayIcon = "jiguang_socialize_wxcircle";
        } else if (WechatFavorite.Name.equals(platform)) {
            mShowWord = "jiguang_socialize_text_weixin_favorite_key";
            mIcon = "jiguang_socialize_wxfavorite";
            mGrayIcon = "jiguang_socialize_wxfavorite";
        } else if (SinaWeibo.Name.equals(platform)) {
            mShowWord = "jiguang_socialize_text_sina_key";
            mIcon = "jiguang_socialize_sina";
            mGrayIcon = "jiguang_socialize_sina";
        } else if (SinaWeiboMessage.Name.equals(platform)) {
            mShowWord = "jiguang_socialize_text_sina_msg_key";
            mIcon = "jiguang_socialize_sina";
            mGrayIcon = "jiguang_socialize_sina";
        } else if (QQ.Name.equals(platform)) {
            mShowWord = "jiguang_socialize_text_qq_key";
            mIcon = "jiguang_socialize_qq";
            mGrayIcon = "jiguang_socialize_qq";
        } else if (QZone.Name.equals(platform)) {
            mShowWord = "jiguang_socialize_text_qq_zone_key";
            mIcon = "jiguang_socialize_qzone";
            mGrayIcon = "jiguang_socialize_qzone";
        } else {
            // An unknown platform uses its own name as the label and empty icon names.
            mShowWord = platform;
            mIcon = "";
            mGrayIcon = "";
        }

        // The mapped names, the raw platform name and 0 are passed on to
        // ShareBoard.createSnsPlatform.
        return ShareBoard.createSnsPlatform(mShowWord, platform, mIcon, mGrayIcon, 0);
    }

    /**
     * Clears pending messages and sets handler to null so that later share callbacks skip it. The
     * progress dialog is also closed, because a dialog left showing after its activity is
     * destroyed leaks its window.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        //防闪退
        if (progressDialog != null && progressDialog.isShowing()) {
            dimissProDialog();
        }
    }

    /**
     * Only a RESULT_OK answer from the filter screen is handled, and data is then read without a
     * null check. All eight filter values are replaced together, then page 0 is reloaded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RESULT_CODE_COPY && resultCode == RESULT_OK) {

            // Missing integer extras come back as 0, not null. After the first filter result,
            // day_between and both premium bounds are always sent, as 0 when the filter screen
            // left them out.
            day_between  = data.getIntExtra("day_between",0);
            begin_time  = data.getStringExtra("begin_time");
            end_time = data.getStringExtra("end_time");
            min_premium  = data.getIntExtra("min_premium",0);
            max_premium = data.getIntExtra("max_premium",0);
            // Missing string extras come back as null, and premiumRecords then sends them unset,
            // apart from the date-suffix and auto_mark checks it makes.
            record_type  = data.getStringExtra("record_type");
            insured_status = data.getStringExtra("insured_status");
            auto_mark = data.getStringExtra("auto_mark");

            // Uses the same dialog text and loading view as the first load in onCreate, and the
            // load's callbacks dismiss the dialog.
            showProgressDialog("正在获取报价数据，请稍后...", true);
            premiumRecords(getLoadingView(),0);
        }
    }

}
