/*
 * Shows quote results for one vehicle from several insurance companies and lets the user edit the
 * request and quote again. openWith carries the query, region, remark type, premium, images and
 * company list into onCreate. onCreate seeds one WAIT row per company in resultlist and polls
 * premiumResults with the premium's serial number. Each successful poll merges the returned rows
 * into resultlist by company id and name, rebuilds the list adapter and publishes the working
 * query to AppContext. premiumCaculate sends the edited query, keeps the new serial_number and
 * polls again. Polls also come from pull-to-refresh, a broadcast, and onRestart after the insure
 * flow.
 */
package com.telberia.bao.baojia.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telberia.bao.baojia.AppContext;
import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.model.CarRemarkTypeInfo;
import com.telberia.bao.baojia.model.CompanyInfo;
import com.telberia.bao.baojia.model.ImageInfo;
import com.telberia.bao.baojia.model.Premium;
import com.telberia.bao.baojia.model.PremiumCaculate;
import com.telberia.bao.baojia.model.PremiumResult;
import com.telberia.bao.baojia.model.PremiumResults;
import com.telberia.bao.baojia.model.RegionInfo;
import com.telberia.bao.baojia.model.SalesmanInfo;
import com.telberia.bao.baojia.req.PremiumCaculateReq;
import com.telberia.bao.baojia.req.PremiumResultsReq;
import com.telberia.bao.baojia.rsp.BaseRsp;
import com.telberia.bao.baojia.rsp.PremiumCaculateRsp;
import com.telberia.bao.baojia.rsp.PremiumResultsRsp;
import com.telberia.bao.baojia.rsp.RenewalQueryRsp;
import com.telberia.bao.baojia.tool.HolderListAdapter;
import com.telberia.bao.baojia.tool.HttpRequestTask;
import com.telberia.bao.baojia.tool.InternetImageInflacter;
import com.telberia.bao.baojia.tool.QQRefreshHeader;
import com.telberia.bao.baojia.util.JsonUtils;
import com.telberia.bao.baojia.util.Log;
import com.telberia.bao.baojia.util.StringUtils;
import com.telberia.bao.baojia.view.ImageView;
import com.telberia.bao.baojia.view.ListView;
import com.telberia.bao.baojia.view.RefreshLayout;
import com.telberia.bao.baojia.view.glideimageview.GlideImageView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Every status constant below is compared as a string against a row's insured_status. The adapter
 * picks labels and enabled buttons from these codes. A code not listed here leaves the status text
 * view showing whatever it held before this bind.
 */
public class QuoteResultActivity extends BaseActivity {
    // 投保结果
    //等待
    public static final String WAIT = "0";
    // 核保打回修改
    public static final String UNDERWRITING_AMENDMENTS = "2";
    // 核保不通过
    public static final String UNDERWRITING_FAILURE = "3";
    // 核保等待
    public static final String UNDERWRITING_WAITING = "4";
    // 核保通过
    public static final String UNDERWRITING_THROUGH = "5";
    // 已关闭
    public static final String CLOSED = "6";
    // 已支付
    public static final String PAID = "7";
    // 承保失败
    public static final String INSURED_FAILURE = "8";
    // 已承保
    public static final String INSURED = "9";
    // 已退保
    public static final String RECALL = "10";
    // 报价失败
    public static final String FAILD = "-1";
    // 报价取消
    public static final String PREMIUMCACULATE_CANCEL = "-2";
    // 核保取消
    public static final String UNDERWRITING_CANCEL = "-3";
    // 取消订单
    public static final String PAID_CANCEL = "-4";
    // 已报价,待核保
    public static final String PREMIUMCACULATE = "1";


    /**
     * Request codes for the screens opened from here. onActivityResult handles
     * RESULT_CODE_INSURANCE, RESULT_CODE_COPY and RESULT_CODE_COPY_MESSAGE. RESULT_CODE_COPY_IMAGE
     * and RESULT_CODE_COPY_LNSURE are passed when those screens start but have no branch there;
     * the insure return is handled through isRestart in onRestart instead.
     */
    public static final int RESULT_CODE_COPY_MESSAGE = 28;

    public static final int RESULT_CODE_COPY = 8;
    public static final int RESULT_CODE_INSURANCE = 18;
    public static final int RESULT_CODE_COPY_IMAGE = 38;
    public static final int RESULT_CODE_COPY_LNSURE = 48;
    /**
     * Extra keys shared by openWith and onCreate. The four model objects travel as JSON strings
     * and the two lists as Serializable extras, so a key renamed on one side leaves the matching
     * field null on the other.
     */
    private static final String EXTRA_RENEWALQUERYINFO = "renewalQueryInfo";
    private static final String EXTRA_REGIONINFO = "regionInfo";
    private static final String EXTRA_CARREMARKTYPEINFO = "carRemarkTypeInfo";
    private static final String EXTRA_PREMIUM = "premium";
    private static final String EXTRA_IMAGEINFO_LIST = "imageInfoList";
    private static final String EXTRA_COMPANYINFO_LIST = "companyInfoList";
    private static final String EXTRA_HIDECARDNO = "hideCardNo";

    /**
     * Working copy of the query. premiumResults and premiumCaculate change it in place, and
     * onActivityResult replaces it with the edited copy an edit screen returns.
     */
    private RenewalQueryRsp.RenewalQueryInfo renewalQueryInfo;
    private RegionInfo regionInfo;
    private CarRemarkTypeInfo carRemarkTypeInfo;
    private Premium premium;
    private List<ImageInfo> imageInfoList;
    private RefreshLayout refreshLayout;
    private ListView selectRegionListView;
    private InternetImageInflacter imageInflacter;
    /**
     * Serial number of the latest quote run, used by refresh, broadcast and onRestart polls. It
     * starts as the serial of the premium passed in and is replaced after each successful
     * premiumCaculate.
     */
    private String serial_number;
    private List<CompanyInfo> companyInfoList;
    /**
     * Re-quote button. premiumCaculate hides it, and each poll with results decides again whether
     * to show it.
     */
    private Button btAgainBaoJia;

    private ProgressBar progesss;
    /**
     * Message code that the progress ticker in handler sends to itself.
     */
    private int MSG_UPDATE = 1;
    // 重新报价判断
    private boolean isAgain = true;
    /**
     * One row per requested company, in companyInfoList order. Rows start as placeholders and are
     * replaced by server objects as results arrive, so each row may be a local placeholder or a
     * server object.
     */
    List<PremiumResults> resultlist = new ArrayList<>();
    /**
     * Set when any returned row has status FAILD and kept until premiumCaculate clears it. A
     * failure seen in one poll therefore keeps the re-quote button visible in every later poll of
     * the same run.
     */
    private boolean isShowAgainBaoJia = false;
    // 记住跳转界面
    private boolean isRestart = false;
    /**
     * Nature of the last person whose type is "02", passed on to the image upload screen; it stays
     * null when no person matches.
     */
    private String nature;
    /**
     * Passed unchanged to each edit screen. The default is overwritten in onCreate by the extra,
     * so it becomes null if the caller passed none.
     */
    private String hideCardNo = "show";

    /**
     * Advances the progress bar on its own timer, separate from server replies. Each tick adds 1
     * and queues the next tick 1.8 s later. Started at 0, the bar shows 1 at once and reaches 100
     * after 99 more ticks, about 178 s. One more tick then sees 100 and ends the chain.
     */
    private Handler handler = new android.os.Handler() {

        @Override
        public void handleMessage(Message message) {
            if (message.what == MSG_UPDATE) {
                int current = progesss.getProgress();
                if (current < 100) {
                    current = current + 1;

                    handler.sendEmptyMessageDelayed(MSG_UPDATE, 1800);
                } else {
                    // At 100 no further tick is queued, and any pending one is dropped, so the
                    // chain stops here.
                    handler.removeMessages(MSG_UPDATE);
                }

                progesss.setProgress(current);
            }

        }
    };
    /**
     * Registered in onCreate and unregistered in onDestroy. While registered, every matching
     * broadcast triggers a poll.
     */
    private JPushRefreshRecevier mRecevier;

    /**
     * Starts this screen for a result under requestCode. Both lists are cast to Serializable, so
     * the caller must pass list types that implement it, or the cast throws before the intent is
     * sent.
     */
    public static void openWith(Activity context, RenewalQueryRsp.RenewalQueryInfo renewalQueryInfo, RegionInfo regionInfo, CarRemarkTypeInfo carRemarkTypeInfo, List<ImageInfo> imageInfoList,
                                Premium premium, List<CompanyInfo> companyInfoList, String hideCardNo, int requestCode) {
        final Intent intent = new Intent(context, QuoteResultActivity.class);
        intent.putExtra(EXTRA_RENEWALQUERYINFO, JsonUtils.toJson(renewalQueryInfo));
        intent.putExtra(EXTRA_REGIONINFO, JsonUtils.toJson(regionInfo));
        intent.putExtra(EXTRA_CARREMARKTYPEINFO, JsonUtils.toJson(carRemarkTypeInfo));
        intent.putExtra(EXTRA_PREMIUM, JsonUtils.toJson(premium));
        intent.putExtra(EXTRA_IMAGEINFO_LIST, (Serializable) imageInfoList);
        intent.putExtra(EXTRA_COMPANYINFO_LIST, (Serializable) companyInfoList);
        intent.putExtra(EXTRA_HIDECARDNO, hideCardNo);

        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote_result);

        getTitleInform();

        // Restores the launch arguments under the same keys openWith wrote. The JSON extras are
        // parsed back into new objects, so edits made here stay in this screen's copies.
        this.renewalQueryInfo = JsonUtils.fromJson(getIntent().getStringExtra(EXTRA_RENEWALQUERYINFO), RenewalQueryRsp.RenewalQueryInfo.class);
        this.regionInfo = JsonUtils.fromJson(getIntent().getStringExtra(EXTRA_REGIONINFO), RegionInfo.class);
        this.carRemarkTypeInfo = JsonUtils.fromJson(getIntent().getStringExtra(EXTRA_CARREMARKTYPEINFO), CarRemarkTypeInfo.class);
        this.premium = JsonUtils.fromJson(getIntent().getStringExtra(EXTRA_PREMIUM), Premium.class);
        // The raw cast is unchecked: the extra is trusted to hold ImageInfo elements, and it is
        // null if the caller passed no list.
        this.imageInfoList = (List<ImageInfo>) getIntent().getSerializableExtra(EXTRA_IMAGEINFO_LIST);
        // Image loader that caches under an "avatar" folder inside the app's external cache
        // directory.
        this.imageInflacter = new InternetImageInflacter(new File(getBaseContext().getExternalCacheDir(), "avatar"));
        this.companyInfoList = (List<CompanyInfo>) getIntent().getSerializableExtra(EXTRA_COMPANYINFO_LIST);
        this.hideCardNo = getIntent().getStringExtra(EXTRA_HIDECARDNO);

        // 广播接收实例化
        mRecevier = new JPushRefreshRecevier();
        registerJPushRefreshReciver();//注册广播接收

        // Scans every person. If several have type "02", the last one's nature wins.
        for (int i = 0; i < renewalQueryInfo.getPerson_infos().size(); i++) {
            if (renewalQueryInfo.getPerson_infos().get(i).getPerson_type().equals("02")) {
                nature = renewalQueryInfo.getPerson_infos().get(i).getNature();
            }
        }
        // 初始化list
        if (companyInfoList != null && companyInfoList.size() > 0) {
            // Each placeholder carries the company id and name, which premiumResults uses to match
            // server rows, plus the short name and logo used for display. Both statuses are WAIT
            // so the row shows the waiting state.
            for (int i = 0; i < companyInfoList.size(); i++) {
                CompanyInfo companyInfo = companyInfoList.get(i);

                PremiumResults baoList = new PremiumResults();
                baoList.setCompany_id(companyInfo.getCompany_id());
                baoList.setCompany_name(companyInfo.getCompany_name());
                baoList.setCompany_short_name(companyInfo.getShort_name());
                baoList.setCompany_image_url(companyInfo.getImage_url());
                baoList.setRecord_status(WAIT);
                baoList.setInsured_status(WAIT);
                resultlist.add(baoList);
            }
        }
//        初始化view
        initView();
        // Stored before the first poll so that later refreshes, broadcasts and onRestart poll the
        // same run.
        serial_number = premium.getSerial_number();
        // Must run after initView, because the success callback uses refreshLayout, progesss,
        // btAgainBaoJia and the list view.
        premiumResults(premium.getSerial_number());

    }


    /**
     * Binds views and listeners and starts the progress ticker. It must run after resultlist is
     * seeded, because the first adapter is built over that list.
     */
    private void initView() {
        refreshLayout = (RefreshLayout) this.findViewById(R.id.refreshLayout);
        selectRegionListView = (ListView) this.findViewById(R.id.select_region_list);


        selectRegionListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is allowed only while the list sits at its very top: first
                // visible position 0 and the first child's top exactly 0. With no child views,
                // such as an empty company list, it stays disabled.
                boolean enable = false;
                if (selectRegionListView != null && selectRegionListView.getChildCount() > 0) {
                    // check if the first item of the list is visible
                    boolean firstItemVisible = selectRegionListView.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = selectRegionListView.getChildAt(0).getTop() == 0;
                    // enabling or disabling the refresh layout
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                // 根据ListView的状态设置下拉刷新
                refreshLayout.setEnabled(enable);
            }
        });

        btAgainBaoJia = (Button) this.findViewById(R.id.bt_again_baojia);
        // The activity handles this button's clicks in onClick, together with the three edit rows.
        btAgainBaoJia.setOnClickListener(this);

        resutlAdapter = new SelectDialogAdapter(resultlist);
        selectRegionListView.setAdapter(resutlAdapter);
        // The adapter also serves as the item click listener; each rebuild below sets both again
        // so they stay paired.
        selectRegionListView.setOnItemClickListener(resutlAdapter);

        if (refreshLayout != null) {
            refreshLayout.setRefreshListener(new RefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Polls the stored serial_number, not the premium's, so a pull follows the
                    // latest re-quote run.
                    premiumResults(serial_number);
                }
            });
        }

        QQRefreshHeader qqFreshHeader = new QQRefreshHeader(this);
        refreshLayout.setRefreshHeader(qqFreshHeader);

        progesss = (ProgressBar) findViewById(R.id.progesss);
        // The bar starts empty and the first tick runs at once. It is hidden only when a poll
        // returns as many results as the premium's company count.
        progesss.setProgress(0);
        handler.sendEmptyMessage(MSG_UPDATE);

        // The three rows open edit screens; what they return comes back through onActivityResult.
        findViewById(R.id.privy_message).setOnClickListener(this);
        findViewById(R.id.insure_scheme).setOnClickListener(this);
        findViewById(R.id.driving_message).setOnClickListener(this);

    }

    /**
     * Resets both statuses of every row to WAIT and rebinds the list while isAgain holds. isAgain
     * starts true, so the first start does this over the fresh placeholders. onPause clears it, so
     * later starts reset rows only if a RESULT_CODE_COPY return set it again from its isRefresh
     * flag.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (isAgain) {
            if (resultlist != null && resultlist.size() > 0) {
                for (int i = 0; i < resultlist.size(); i++) {
                    resultlist.get(i).setInsured_status(WAIT);
                    resultlist.get(i).setRecord_status(WAIT);
                }
                resutlAdapter = new SelectDialogAdapter(resultlist);
                selectRegionListView.setAdapter(resutlAdapter);
                selectRegionListView.setOnItemClickListener(resutlAdapter);
            }

        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Polls once after the user returns from the insure screen or the continue-quote page,
        // then clears the flag so other returns do not poll.
        if (isRestart) {
            premiumResults(serial_number);
            isRestart = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any pause stops later onStart calls from resetting rows, unless an edit screen result
        // re-arms it.
        isAgain = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued progress ticks so the handler does not touch views after the screen is
        // gone.
        handler.removeCallbacksAndMessages(null);
        if (mRecevier != null) {
            unregisterReceiver(mRecevier);
        }
        // the quote these screens shared is done with; the next car starts from its own query
        AppContext.renewalQueryInfo = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.privy_message:
                // Each edit screen gets the working query, region, images, the "2" argument,
                // hideCardNo and its own request code. Clearing isAgain keeps onStart from wiping
                // the rows on return.
                isAgain = false;
                PrivyInformationActivity.openWith(this, renewalQueryInfo, regionInfo, imageInfoList, "2", hideCardNo, RESULT_CODE_COPY);
                break;
            case R.id.insure_scheme:
                isAgain = false;
                InsurancePlanActivity.openWith(this, renewalQueryInfo, regionInfo, carRemarkTypeInfo, imageInfoList, "2", hideCardNo, RESULT_CODE_INSURANCE);
                break;
            case R.id.driving_message:
                isAgain = false;
                // Plate number and plate mark come from the current car_info. The reply returns
                // under RESULT_CODE_COPY_MESSAGE, which triggers the seat-based recalculation in
                // onActivityResult.
                CarMessageActivity.openWith(this, renewalQueryInfo, regionInfo, renewalQueryInfo.getCar_info().getPlate_number(), renewalQueryInfo.getCar_info().getPlate_number_mark(), "2", "", "", "QuoteResultActivity", hideCardNo, RESULT_CODE_COPY_MESSAGE);
                break;
            // Re-quote with the current query: rebuild the placeholder rows the same way onCreate
            // does, bind them, then start premiumCaculate.
            case R.id.bt_again_baojia:
                if (resultlist != null) {
                    // Cleared first so server rows from the previous run do not survive. With an
                    // empty company list the screen then shows no rows while the request runs.
                    resultlist.clear();
                }
                if (companyInfoList != null && companyInfoList.size() > 0) {
                    for (int i = 0; i < companyInfoList.size(); i++) {
                        CompanyInfo companyInfo = companyInfoList.get(i);

                        PremiumResults baoList = new PremiumResults();
                        baoList.setCompany_id(companyInfo.getCompany_id());
                        baoList.setCompany_name(companyInfo.getCompany_name());
                        baoList.setCompany_short_name(companyInfo.getShort_name());
                        baoList.setCompany_image_url(companyInfo.getImage_url());
                        baoList.setRecord_status(WAIT);
                        baoList.setInsured_status(WAIT);
                        resultlist.add(baoList);
                    }
                }
                resutlAdapter = new SelectDialogAdapter(resultlist);
                selectRegionListView.setAdapter(resutlAdapter);
                selectRegionListView.setOnItemClickListener(resutlAdapter);
                isAgain = false;
                premiumCaculate();
                break;
            default:
                super.onClick(v);
                break;
        }
    }


    /**
     * Fetches the current results of one quote run. Callers pass serial_number or the serial just
     * returned by premiumCaculate. The request carries localUserInfo's authority head and a body
     * holding only the serial.
     */
    private void premiumResults(String serial_number) {
        PremiumResult premiumResult = new PremiumResult();
        premiumResult.setSerial_number(serial_number);

        PremiumResultsReq req = new PremiumResultsReq();
        req.setHead(localUserInfo.getAuthorityHead());
        req.setBody(premiumResult);

        HttpRequestTask<PremiumResultsRsp> task = new HttpRequestTask<PremiumResultsRsp>(this, req, "3") {
            @Override
            protected void onSuccess(PremiumResultsRsp rsp) {
                super.onSuccess(rsp);
                // Stops the pull-to-refresh spinner on every success, whether or not this poll
                // came from a pull.
                refreshLayout.refreshComplete();
                // When StringUtils.isValid accepts a returned start date, it overwrites both the
                // start and the recommended start in base_info. The next premiumCaculate then
                // sends those dates.
                if (StringUtils.isValid(rsp.getBody().getIns_begin_ci())) {
                    renewalQueryInfo.getBase_info().setIns_begin_ci(rsp.getBody().getIns_begin_ci());
                    renewalQueryInfo.getBase_info().setRecommend_begin_ci(rsp.getBody().getIns_begin_ci());
                }
                if (StringUtils.isValid(rsp.getBody().getIns_begin_bi())) {
                    renewalQueryInfo.getBase_info().setIns_begin_bi(rsp.getBody().getIns_begin_bi());
                    renewalQueryInfo.getBase_info().setRecommend_begin_bi(rsp.getBody().getIns_begin_bi());
                }

                // 取消 加载
                if (rsp.getBody().getPremium_results().size() == premium.getCompany_count()) {
                    progesss.setVisibility(View.GONE);
                }
                if (rsp.getBody().getIns_begin_bi() != null) {
                    renewalQueryInfo.getBase_info().setRecommend_begin_bi(rsp.getBody().getIns_begin_bi());
                }
                if (rsp.getBody().getIns_begin_ci() != null) {
                    renewalQueryInfo.getBase_info().setRecommend_begin_ci(rsp.getBody().getIns_begin_ci());
                }
                // Publishes this screen's query object to AppContext after each successful poll;
                // onDestroy clears it again.
                if (AppContext.renewalQueryInfo != null) {
                    AppContext.renewalQueryInfo = null;
                    AppContext.renewalQueryInfo = renewalQueryInfo;
                } else {
                    AppContext.renewalQueryInfo = renewalQueryInfo;
                }
                // 刷新list
                if (rsp.getBody().getPremium_results().size() > 0) {
                    List<PremiumResults> list = rsp.getBody().getPremium_results();
                    Log.e("resultlist333", "list.siz()" + list.size());
                    // A local row is replaced by the server row whose company id and company name
                    // both equal its own. Example: companies A, B and C were asked and only B
                    // answered, so B's slot becomes B's server object while A and C stay WAIT
                    // placeholders. Replaced rows then match later polls by the server's id and
                    // name.
                    for (int i = 0; i < resultlist.size(); i++) {
                        PremiumResults baoList = resultlist.get(i);
                        for (int j = 0; j < list.size(); j++) {
                            PremiumResults baoJialist = list.get(j);
                            // Checked for every returned row on each pass of the outer loop. A
                            // failed company sets the flag even if it matches no local row.
                            if (FAILD.equals(baoJialist.getInsured_status())) {
                                isShowAgainBaoJia = true;
                            }
                            if (baoList.getCompany_id().equals(baoJialist.getCompany_id()) && baoList.getCompany_name().equals(baoJialist.getCompany_name())) {
                                resultlist.set(i, baoJialist);
                            }
                        }

                    }
                    Log.e("resultlist444", "resultlist.siz()" + resultlist.size());
                    // The button is hidden only while fewer companies have answered than were asked
                    // and no failure has been seen. In every other case it is shown.
                    if (list.size() < companyInfoList.size() && !isShowAgainBaoJia) {
                        btAgainBaoJia.setVisibility(View.GONE);

                    } else {
                        btAgainBaoJia.setVisibility(View.VISIBLE);
                    }
                    // A new adapter over resultlist is set after each merge so the replaced rows
                    // are drawn.
                    SelectDialogAdapter resutlAdapter = new SelectDialogAdapter(resultlist);
                    selectRegionListView.setAdapter(resutlAdapter);
                    selectRegionListView.setOnItemClickListener(resutlAdapter);

                }
            }

            @Override
            protected void onError(BaseRsp rsp) {
                super.onError(rsp);
                refreshLayout.refreshComplete();
                getToastDialog().showInfo(rsp.getHead().getMessageInf());
                dimissProDialog();
            }
        };
        task.runRequestCode();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RESULT_CODE_INSURANCE && resultCode == RESULT_OK) {

            this.renewalQueryInfo = JsonUtils.fromJson(data.getStringExtra("renewalQueryInfo"), RenewalQueryRsp.RenewalQueryInfo.class);
            boolean isRefresh = data.getBooleanExtra("isRefresh", false);
            Log.e("刷新1", "投保方案:" + isRefresh);

            // isRefresh only decides whether rows show WAIT while the new run goes out;
            // premiumCaculate is sent either way.
            refresh(isRefresh);

            premiumCaculate();


        } else if (requestCode == RESULT_CODE_COPY && resultCode == RESULT_OK) {
            // Besides the query, this screen returns the image list and the remark type.
            // premiumCaculate sends both next.
            this.imageInfoList = (List<ImageInfo>) data.getSerializableExtra("imageInfoList");
            this.carRemarkTypeInfo = JsonUtils.fromJson(data.getStringExtra(EXTRA_CARREMARKTYPEINFO), CarRemarkTypeInfo.class);
            this.renewalQueryInfo = JsonUtils.fromJson(data.getStringExtra("renewalQueryInfo"), RenewalQueryRsp.RenewalQueryInfo.class);
            // Also re-arms onStart, so when isRefresh is true the rows are reset to WAIT once more
            // on the next start.
            isAgain = data.getBooleanExtra("isRefresh", false);
            boolean isRefresh = data.getBooleanExtra("isRefresh", false);
            Log.e("刷新2", "选择关系人信息:" + isRefresh);

            refresh(isRefresh);

            premiumCaculate();

        } else if (requestCode == RESULT_CODE_COPY_MESSAGE && resultCode == RESULT_OK) {
            this.renewalQueryInfo = JsonUtils.fromJson(data.getStringExtra("renewalQueryInfo"), RenewalQueryRsp.RenewalQueryInfo.class);
            // For each item with kind code "D4", quantity becomes seat_count - 1 and amount
            // becomes that quantity times unit_amount. Example: 5 seats and unit_amount 10000 give
            // quantity 4 and amount 40000.
            for (int i = 0; i < renewalQueryInfo.getItem_kinds().size(); i++) {
                if ("D4".equals(renewalQueryInfo.getItem_kinds().get(i).getKind_code())) {
                    renewalQueryInfo.getItem_kinds().get(i).setQuantity(renewalQueryInfo.getCar_info().getSeat_count() - 1);
                    renewalQueryInfo.getItem_kinds().get(i).setAmount((renewalQueryInfo.getCar_info().getSeat_count() - 1) * renewalQueryInfo.getItem_kinds().get(i).getUnit_amount());
                }
            }
            boolean isRefresh = data.getBooleanExtra("isRefresh", false);
            Log.e("刷新3", "车辆信息页:" + renewalQueryInfo.getCar_info().getCar_owner());
            refresh(isRefresh);

            premiumCaculate();

        }

    }

    /**
     * Does nothing when isRefresh is false or there are no rows. Otherwise it sets both statuses
     * to WAIT on the current row objects, which may be server rows from an earlier poll, and
     * rebinds the list.
     */
    private void refresh(boolean isRefresh) {
        if (isRefresh) {
            if (resultlist != null && resultlist.size() > 0) {
                for (int i = 0; i < resultlist.size(); i++) {
                    resultlist.get(i).setInsured_status(WAIT);
                    resultlist.get(i).setRecord_status(WAIT);
                }
                SelectDialogAdapter resutlAdapter = new SelectDialogAdapter(resultlist);
                selectRegionListView.setAdapter(resutlAdapter);
                selectRegionListView.setOnItemClickListener(resutlAdapter);
            }

        }
    }

    /**
     * Starts a new quote run from the working query. It clears the failure flag and hides the
     * re-quote button first, so the next poll decides visibility afresh. It then fills fixed
     * fields into base_info and car_info in place and, on success, stores the new serial and polls
     * once.
     */
    private void premiumCaculate() {
        isShowAgainBaoJia = false;
        if (btAgainBaoJia != null) {
            btAgainBaoJia.setVisibility(View.GONE);
        }
        SalesmanInfo salesmanInfo = new SalesmanInfo();
        // The salesman id is set only when the user has an authority; otherwise salesman_info goes
        // out with no id.
        if (localUserInfo.getAuthority() != null) {
            salesmanInfo.setSalesman_id(localUserInfo.getAuthority().getUser().getUserId());
        }

        // These fields are overwritten on every run, so any values the edit screens set for them
        // are lost. Record source, invoice mark, nonlocal mark, run miles and family car count get
        // fixed values; base_info's serial number copies car_info's, and owner_nature copies
        // ownership_nature.
        renewalQueryInfo.getBase_info().setRecord_source("1");
        renewalQueryInfo.getBase_info().setSerial_number(renewalQueryInfo.getCar_info().getSerial_number());
        renewalQueryInfo.getCar_info().setOwner_nature(renewalQueryInfo.getCar_info().getOwnership_nature());
        renewalQueryInfo.getBase_info().setInvoice_mark("11");
        renewalQueryInfo.getCar_info().setNonlocal_car_mark("0");
        renewalQueryInfo.getCar_info().setRun_miles(0);
        renewalQueryInfo.getCar_info().setFamily_car_count(0);
        // Province and city always come from the regionInfo given at launch, because no edit
        // result replaces it.
        renewalQueryInfo.getBase_info().setProvince_number(regionInfo.getProvince_number());
        renewalQueryInfo.getBase_info().setCity_number(regionInfo.getCity_number());
        // Without a remark type, whatever inquirer message base_info already holds is sent
        // unchanged.
        if (carRemarkTypeInfo != null) {
            renewalQueryInfo.getBase_info().setInquirer_msg_type(carRemarkTypeInfo.getCode());
            renewalQueryInfo.getBase_info().setInquirer_msg(carRemarkTypeInfo.getRemarkContext());
        }

        PremiumCaculate body = new PremiumCaculate();
        body.setSalesman_info(salesmanInfo);
        body.setAttachment_infos(imageInfoList);
        body.setBase_info(renewalQueryInfo.getBase_info());
        body.setCar_info(renewalQueryInfo.getCar_info());
        body.setCompany_infos(companyInfoList);
        body.setItem_kinds(renewalQueryInfo.getItem_kinds());
        body.setPerson_infos(renewalQueryInfo.getPerson_infos());

        PremiumCaculateReq req = new PremiumCaculateReq();
        req.setHead(localUserInfo.getAuthorityHead());
        req.setBody(body);

        HttpRequestTask<PremiumCaculateRsp> task = new HttpRequestTask<PremiumCaculateRsp>(this, req, "3") {
            @Override
            protected void onSuccess(PremiumCaculateRsp rsp) {
                super.onSuccess(rsp);
                // Later refreshes, broadcasts and onRestart use this serial, so they follow the
                // new run rather than the old one.
                serial_number = rsp.getBody().getSerial_number();
                premiumResults(rsp.getBody().getSerial_number());
            }

            @Override
            protected void onError(BaseRsp rsp) {
                // Only a message is shown. serial_number still points at the previous run, and the
                // rows keep whatever state refresh left them in.
                super.onError(rsp);
                getToastDialog().showInfo(rsp.getHead().getMessageInf());
            }
        };
        task.runRequestCode();
    }
    SelectDialogAdapter resutlAdapter;

    /**
     * Binds one PremiumResults row to the quote item layout. The row's insured status decides
     * which buttons are active and what status text is shown.
     */
    private final class SelectDialogAdapter extends HolderListAdapter<SelectDialogAdapter.Holder, PremiumResults> {

        public SelectDialogAdapter(List<PremiumResults> dataList) {
            super(dataList, Holder.class);
        }

        @Override
        protected View onCreateItemView(ViewGroup parent) {
            return getLayoutInflater().inflate(R.layout.item_quote_result, parent, false);
        }

        @Override
        protected void onItemViewClick(View view, int position, final PremiumResults data) {
            super.onItemViewClick(view, position, data);
        }

        class Holder {
            GlideImageView car_sort;//保司图像
            TextView insurance_name;//保司名称
            ImageView money_image;//保险money图像
            TextView insurance_money;//保险money
            TextView immediately_insure;//立即投保
            TextView artificial;//人工续保
            TextView quote_detail;//报价明细
            TextView insurance_message;//保险message
            TextView speak_text;//说明

        }

        @Override
        protected void onFillItemView(int position, View view, final Holder holder, final PremiumResults data) {
            holder.car_sort.loadImage(data.getCompany_image_url(), R.color.all_white);
            holder.insurance_name.setText(data.getCompany_short_name());
            // Detail is disabled for FAILD, WAIT and PREMIUMCACULATE_CANCEL and enabled for every
            // other code, including codes not listed in this class.
            if (data.getInsured_status().equals(FAILD) || data.getInsured_status().equals(WAIT) || data.getInsured_status().equals(PREMIUMCACULATE_CANCEL)) {
                holder.quote_detail.setBackgroundResource(R.drawable.bg_car_insurance_gray);
                holder.quote_detail.setTextColor(getResources().getColor(R.color.theme_title_text_home));
                holder.quote_detail.setEnabled(false);
            } else {
                holder.quote_detail.setBackgroundResource(R.drawable.bg_car_insurance);
                holder.quote_detail.setTextColor(getResources().getColor(R.color.theme_button));
                holder.quote_detail.setEnabled(true);
                holder.quote_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isAgain = false;
                        // The detail address is the configured detail URL followed by query
                        // parameters: the user id (sent twice, once as salesman_id and once as
                        // userId), then the head's version, device id and system, and the row's
                        // policy_batch_id.
                        String str = localUserInfo.getAllocation().getConfig().getVi_premium_detial_url() + "?salesman_id=" +
                                localUserInfo.getAuthority().getUser().getUserId() + "&userId=" + localUserInfo.getAuthority().getUser().getUserId()
                                + "&version=" + localUserInfo.getAuthorityHead().getVersion() + "&deviceId=" +
                                localUserInfo.getAuthorityHead().getDeviceId() + "&system=" + localUserInfo.getAuthorityHead().getSystem()
                                + "&policy_batch_id=" + data.getPolicy_batch_id();
                        WebActivity.openWith(QuoteResultActivity.this, "报价明细", str);
                    }
                });
            }

            // Manual renewal is styled active for FAILD, UNDERWRITING_AMENDMENTS and
            // UNDERWRITING_FAILURE. Tapping it opens image upload for this row's policy batch with
            // the car serial, the current images and nature.
            if (data.getInsured_status().equals(FAILD) || data.getInsured_status().equals(UNDERWRITING_AMENDMENTS) || data.getInsured_status().equals(UNDERWRITING_FAILURE)) {
                holder.artificial.setBackgroundResource(R.drawable.bg_car_insurance);
                holder.artificial.setTextColor(getResources().getColor(R.color.theme_button));
                holder.artificial.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isAgain = false;
                        ImageUploadingActivity.openWith(QuoteResultActivity.this, renewalQueryInfo.getCar_info().getSerial_number(), imageInfoList, data.getPolicy_batch_id(), "2", nature, "1", RESULT_CODE_COPY_IMAGE);
                    }
                });
            } else {
                holder.artificial.setBackgroundResource(R.drawable.bg_car_insurance_gray);
            }

            // Insure is enabled only for PREMIUMCACULATE and UNDERWRITING_AMENDMENTS. Setting
            // isRestart makes onRestart poll once the user comes back.
            if (data.getInsured_status().equals(PREMIUMCACULATE) || data.getInsured_status().equals(UNDERWRITING_AMENDMENTS)) {
                holder.immediately_insure.setBackgroundResource(R.drawable.bg_car_insurance);
                holder.immediately_insure.setTextColor(getResources().getColor(R.color.theme_button));
                holder.immediately_insure.setEnabled(true);
                holder.immediately_insure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isAgain = false;
                        isRestart = true;
                        ImmediatelyInsureActivity.openWith(QuoteResultActivity.this, data, "1", RESULT_CODE_COPY_LNSURE);
                    }
                });
            } else {
                holder.immediately_insure.setBackgroundResource(R.drawable.bg_car_insurance_gray);
                holder.immediately_insure.setTextColor(getResources().getColor(R.color.theme_title_text_home));
                holder.immediately_insure.setEnabled(false);
            }
            // 判断review_msg是链接还是文字
            if (data.getInsured_status().equals(WAIT)) {
                // A WAIT row whose review_msg matches Patterns.WEB_URL is treated as a held quote,
                // overriding the button styling chosen above. Detail is disabled, manual renewal
                // is hidden, and insure is relabelled to open that address in the web screen.
                if (data.getReview_msg() != null && Patterns.WEB_URL.matcher(data.getReview_msg()).matches()) {
                    holder.money_image.setVisibility(View.GONE);
                    holder.insurance_money.setText("暂存成功");
                    holder.insurance_money.getPaint().setFlags(0);
                    holder.speak_text.setVisibility(View.VISIBLE);
                    holder.speak_text.setText("请点击【继续报价】按钮,进入【" + data.getCompany_short_name() + "】继续操作。");
                    holder.artificial.setVisibility(View.GONE);
                    holder.immediately_insure.setText("继续报价");
                    holder.quote_detail.setBackgroundResource(R.drawable.bg_car_insurance_gray);
                    holder.quote_detail.setEnabled(false);
                    holder.immediately_insure.setBackgroundResource(R.drawable.bg_car_insurance);
                    holder.immediately_insure.setEnabled(true);
                    holder.immediately_insure.setTextColor(getResources().getColor(R.color.theme_button));
                    holder.immediately_insure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            isAgain = false;
                            isRestart = true;
                            WebActivity.openWith(QuoteResultActivity.this, "立即投保", data.getReview_msg());

                        }
                    });
                } else {
                    // A WAIT row without an address shows the waiting text with no amount and no
                    // manual renewal.
                    holder.money_image.setVisibility(View.GONE);
                    if (data.getInsured_status().equals(PAID_CANCEL)) {
                        holder.insurance_money.setText("取消订单");
                        holder.insurance_money.getPaint().setFlags(0);
                        holder.artificial.setVisibility(View.GONE);
                    } else if (data.getInsured_status().equals(UNDERWRITING_CANCEL)) {
                        holder.insurance_money.setText("核保取消");
                        holder.insurance_money.getPaint().setFlags(0);
                        holder.artificial.setVisibility(View.GONE);
                    } else if (data.getInsured_status().equals(PREMIUMCACULATE_CANCEL)) {
                        holder.insurance_money.setText("报价取消");
                        holder.insurance_money.getPaint().setFlags(0);
                        holder.insurance_money.getPaint().setFlags(0);
                        holder.artificial.setVisibility(View.GONE);
                    } else if (data.getInsured_status().equals(FAILD)) {
                        holder.insurance_money.setText("报价失败");
                        holder.insurance_money.getPaint().setFlags(0);
                        holder.artificial.setVisibility(View.VISIBLE);
                    } else if (data.getInsured_status().equals(WAIT)) {
                        holder.insurance_money.setText("报价等待中.....");
                        holder.insurance_money.getPaint().setFlags(0);
                        holder.artificial.setVisibility(View.GONE);
                    } else if (data.getInsured_status().equals(PREMIUMCACULATE)) {
                        holder.insurance_money.setText("已报价");
                        holder.insurance_money.getPaint().setFlags(0);
                        holder.artificial.setVisibility(View.GONE);
                    } else if (data.getInsured_status().equals(UNDERWRITING_AMENDMENTS)) {
                        holder.insurance_money.setText("核保打回修改");
                        holder.insurance_money.getPaint().setFlags(0);
                        holder.artificial.setVisibility(View.VISIBLE);
                    } else if (data.getInsured_status().equals(UNDERWRITING_FAILURE)) {
                        holder.insurance_money.setText("核保不通过");
                        holder.insurance_money.getPaint().setFlags(0);
                        holder.artificial.setVisibility(View.VISIBLE);
                    } else if (data.getInsured_status().equals(UNDERWRITING_WAITING)) {
                        holder.insurance_money.setText("核保等待");
                        holder.insurance_money.getPaint().setFlags(0);
                        holder.artificial.setVisibility(View.GONE);
                    } else if (data.getInsured_status().equals(UNDERWRITING_THROUGH)) {
                        holder.insurance_money.setText("核保通过");
                        holder.insurance_money.getPaint().setFlags(0);
                        holder.artificial.setVisibility(View.GONE);
                    } else if (data.getInsured_status().equals(CLOSED)) {
                        holder.insurance_money.setText("已关闭");
                        holder.insurance_money.getPaint().setFlags(0);
                        holder.artificial.setVisibility(View.GONE);
                    } else if (data.getInsured_status().equals(PAID)) {
                        holder.insurance_money.setText("已支付");
                        holder.insurance_money.getPaint().setFlags(0);
                        holder.artificial.setVisibility(View.GONE);
                    } else if (data.getInsured_status().equals(INSURED_FAILURE)) {
                        holder.insurance_money.setText("承保失败");
                        holder.insurance_money.getPaint().setFlags(0);
                        holder.artificial.setVisibility(View.GONE);
                    } else if (data.getInsured_status().equals(INSURED)) {
                        holder.insurance_money.setText("已承保");
                        holder.insurance_money.getPaint().setFlags(0);
                        holder.artificial.setVisibility(View.GONE);
                    } else if (data.getInsured_status().equals(RECALL)) {
                        holder.insurance_money.setText("已退保");
                        holder.insurance_money.getPaint().setFlags(0);
                        holder.artificial.setVisibility(View.GONE);
                    }
                }
            } else if (data.getInsured_status().equals(PREMIUMCACULATE)) {
                // Quoted: the amount is shown next to the money icon, with no note and no manual
                // renewal.
                holder.money_image.setVisibility(View.VISIBLE);
                holder.insurance_money.setText("" + data.getTotal_premium());
                holder.insurance_money.getPaint().setFlags(0);
                holder.speak_text.setVisibility(View.GONE);
                holder.artificial.setVisibility(View.GONE);
            } else if (data.getInsured_status().equals(FAILD)) {
                holder.artificial.setVisibility(View.VISIBLE);
                holder.money_image.setVisibility(View.GONE);
                // Failure shows an underlined prompt. Tapping it swaps in insurance_message
                // holding review_msg, and tapping that swaps the prompt back. The other branches
                // call setFlags(0), which clears this underline along with every other paint flag.
                holder.insurance_money.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                holder.insurance_money.setText("报价失败,点击查看原因");
                holder.insurance_message.setVisibility(View.GONE);
                holder.insurance_message.setText(data.getReview_msg());
                holder.insurance_money.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.insurance_money.setVisibility(View.GONE);
                        holder.insurance_message.setVisibility(View.VISIBLE);
                    }
                });
                holder.insurance_message.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.insurance_money.setVisibility(View.VISIBLE);
                        holder.insurance_message.setVisibility(View.GONE);
                    }
                });
                holder.speak_text.setVisibility(View.GONE);
                holder.artificial.setVisibility(View.VISIBLE);
            } else {
                // The remaining statuses show a label plus total_premium. Above 1, the label is
                // followed by "¥ " and the amount; otherwise by two spaces and the amount, so a
                // premium of 0 reads as the label, two spaces, then 0. Manual renewal starts
                // visible and each branch below sets it for its status.
                holder.money_image.setVisibility(View.GONE);
                holder.speak_text.setVisibility(View.GONE);
                holder.artificial.setVisibility(View.VISIBLE);
                if (data.getInsured_status().equals(PAID_CANCEL)) {
                    if (data.getTotal_premium() > 1) {
                        holder.insurance_money.setText("取消订单 ¥ " + data.getTotal_premium());
                    } else {
                        holder.insurance_money.setText("取消订单  " + data.getTotal_premium());
                    }
                    holder.artificial.setVisibility(View.GONE);
                    holder.insurance_money.getPaint().setFlags(0);
                } else if (data.getInsured_status().equals(UNDERWRITING_CANCEL)) {
                    if (data.getTotal_premium() > 1) {
                        holder.insurance_money.setText("核保取消 ¥ " + data.getTotal_premium());
                    } else {
                        holder.insurance_money.setText("核保取消  " + data.getTotal_premium());
                    }
                    holder.artificial.setVisibility(View.GONE);
                    holder.insurance_money.getPaint().setFlags(0);
                } else if (data.getInsured_status().equals(PREMIUMCACULATE_CANCEL)) {
                    if (data.getTotal_premium() > 1) {
                        holder.insurance_money.setText("报价取消 ¥ " + data.getTotal_premium());
                    } else {
                        holder.insurance_money.setText("报价取消  " + data.getTotal_premium());
                    }
                    holder.artificial.setVisibility(View.GONE);
                    holder.insurance_money.getPaint().setFlags(0);
                } else if (data.getInsured_status().equals(FAILD)) {
                    if (data.getTotal_premium() > 1) {
                        holder.insurance_money.setText("报价失败 ¥ " + data.getTotal_premium());
                    } else {
                        holder.insurance_money.setText("报价失败  " + data.getTotal_premium());
                    }
                    holder.artificial.setVisibility(View.VISIBLE);
                    holder.insurance_money.getPaint().setFlags(0);
                } else if (data.getInsured_status().equals(WAIT)) {
                    if (data.getTotal_premium() > 1) {
                        holder.insurance_money.setText("报价等待 ¥ " + data.getTotal_premium());
                    } else {
                        holder.insurance_money.setText("报价等待  " + data.getTotal_premium());
                    }
                    holder.artificial.setVisibility(View.GONE);
                    holder.insurance_money.getPaint().setFlags(0);
                } else if (data.getInsured_status().equals(PREMIUMCACULATE)) {
                    if (data.getTotal_premium() > 1) {
                        holder.insurance_money.setText("已报价 ¥ " + data.getTotal_premium());
                    } else {
                        holder.insurance_money.setText("已报价  " + data.getTotal_premium());
                    }
                    holder.artificial.setVisibility(View.GONE);
                    holder.insurance_money.getPaint().setFlags(0);
                } else if (data.getInsured_status().equals(UNDERWRITING_AMENDMENTS)) {
                    if (data.getTotal_premium() > 1) {
                        holder.insurance_money.setText("核保打回修改 ¥ " + data.getTotal_premium());
                    } else {
                        holder.insurance_money.setText("核保打回修改  " + data.getTotal_premium());
                    }
                    holder.artificial.setVisibility(View.VISIBLE);
                    holder.insurance_money.getPaint().setFlags(0);
                } else if (data.getInsured_status().equals(UNDERWRITING_FAILURE)) {
                    if (data.getTotal_premium() > 1) {
                        holder.insurance_money.setText("核保不通过 ¥ " + data.getTotal_premium());
                    } else {
                        holder.insurance_money.setText("核保不通过  " + data.getTotal_premium());
                    }
                    holder.artificial.setVisibility(View.VISIBLE);
                    holder.insurance_money.getPaint().setFlags(0);
                } else if (data.getInsured_status().equals(UNDERWRITING_WAITING)) {
                    if (data.getTotal_premium() > 1) {
                        holder.insurance_money.setText("核保等待 ¥ " + data.getTotal_premium());
                    } else {
                        holder.insurance_money.setText("核保等待  " + data.getTotal_premium());
                    }
                    holder.artificial.setVisibility(View.GONE);
                    holder.insurance_money.getPaint().setFlags(0);
                } else if (data.getInsured_status().equals(UNDERWRITING_THROUGH)) {
                    if (data.getTotal_premium() > 1) {
                        holder.insurance_money.setText("核保通过 ¥ " + data.getTotal_premium());
                    } else {
                        holder.insurance_money.setText("核保通过  " + data.getTotal_premium());
                    }
                    holder.artificial.setVisibility(View.GONE);
                    holder.insurance_money.getPaint().setFlags(0);
                } else if (data.getInsured_status().equals(CLOSED)) {
                    if (data.getTotal_premium() > 1) {
                        holder.insurance_money.setText("已关闭 ¥ " + data.getTotal_premium());
                    } else {
                        holder.insurance_money.setText("已关闭  " + data.getTotal_premium());
                    }
                    holder.artificial.setVisibility(View.GONE);
                    holder.insurance_money.getPaint().setFlags(0);
                } else if (data.getInsured_status().equals(PAID)) {
                    if (data.getTotal_premium() > 1) {
                        holder.insurance_money.setText("已支付 ¥ " + data.getTotal_premium());
                    } else {
                        holder.insurance_money.setText("已支付  " + data.getTotal_premium());
                    }
                    holder.artificial.setVisibility(View.GONE);
                    holder.insurance_money.getPaint().setFlags(0);
                } else if (data.getInsured_status().equals(INSURED_FAILURE)) {
                    if (data.getTotal_premium() > 1) {
                        holder.insurance_money.setText("承保失败 ¥ " + data.getTotal_premium());
                    } else {
                        holder.insurance_money.setText("承保失败  " + data.getTotal_premium());
                    }
                    holder.artificial.setVisibility(View.GONE);
                    holder.insurance_money.getPaint().setFlags(0);
                } else if (data.getInsured_status().equals(INSURED)) {
                    if (data.getTotal_premium() > 1) {
                        holder.insurance_money.setText("已承保 ¥ " + data.getTotal_premium());
                    } else {
                        holder.insurance_money.setText("已承保  " + data.getTotal_premium());
                    }
                    holder.artificial.setVisibility(View.GONE);
                    holder.insurance_money.getPaint().setFlags(0);
                } else if (data.getInsured_status().equals(RECALL)) {
                    if (data.getTotal_premium() > 1) {
                        holder.insurance_money.setText("已退保 ¥ " + data.getTotal_premium());
                    } else {
                        holder.insurance_money.setText("已退保  " + data.getTotal_premium());
                    }
                    holder.artificial.setVisibility(View.GONE);
                    holder.insurance_money.getPaint().setFlags(0);
                }
            }

        }
    }

    private final class AwaitAdapter extends HolderListAdapter<AwaitAdapter.Holder, CompanyInfo> {

        public AwaitAdapter(List<CompanyInfo> dataList) {
            super(dataList, Holder.class);
        }

        @Override
        protected View onCreateItemView(ViewGroup parent) {
            return getLayoutInflater().inflate(R.layout.item_quote_result, parent, false);
        }

        @Override
        protected void onItemViewClick(View view, int position, final CompanyInfo data) {
            super.onItemViewClick(view, position, data);
        }

        final class Holder {
            ImageView car_sort;
            TextView insurance_name;
            ImageView money_image;
            TextView insurance_money;
            TextView immediately_insure;
            TextView artificial;
            TextView quote_detail;

        }

        @Override
        protected void onFillItemView(int position, View view, final Holder holder, final CompanyInfo data) {
            imageInflacter.inflact(holder.car_sort, data.getImage_url());
            holder.insurance_name.setText(data.getShort_name());
            holder.money_image.setVisibility(View.GONE);
            holder.insurance_money.setText("等待报价中.....");
            holder.immediately_insure.setBackgroundResource(R.drawable.bg_car_insurance_gray);
            holder.artificial.setBackgroundResource(R.drawable.bg_car_insurance_gray);
            holder.quote_detail.setBackgroundResource(R.drawable.bg_car_insurance_gray);
        }
    }


    /**
     * Registers mRecevier for the refresh action named below. onCreate creates the receiver just
     * before this call, and onDestroy unregisters it.
     */
    private void registerJPushRefreshReciver() {
        IntentFilter intent = new IntentFilter();
        intent.addAction("receiver_action_refresh_QuoteResultActivity");
        registerReceiver(mRecevier, intent);
    }

    /**
     * 极光广播
     */
    private class JPushRefreshRecevier extends BroadcastReceiver {
        /**
         * Any matching broadcast polls the latest serial_number. The rows are not reset first, so
         * they show their current state until the merge replaces them.
         */
        @Override
        public void onReceive(Context arg0, Intent intent) {
            premiumResults(serial_number);
        }
    }
}
