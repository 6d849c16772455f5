/*
 * Lists the salesman's recently handled cars page by page and, when one is tapped, runs a renewal
 * query for it and opens CarMessageActivity with the result. onCreate registers a receiver that
 * closes this screen on a broadcast, then loads page 0 behind a progress dialog. Pull-to-refresh
 * reloads page 0, and load-more requests the page worked out from the item count and the page
 * size. The first successful load creates the adapter, and later loads replace or extend its list.
 * regionInfo is shared: an item click sets its province and city before the renewal request, whose
 * success passes it on.
 */
package com.telberia.bao.baojia.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.model.CarInfos;
import com.telberia.bao.baojia.model.PagingInfo;
import com.telberia.bao.baojia.model.RecentlyCarInfo;
import com.telberia.bao.baojia.model.RegionInfo;
import com.telberia.bao.baojia.model.RenewalQuery;
import com.telberia.bao.baojia.model.SalesmanInfo;
import com.telberia.bao.baojia.req.RecentlyCarInfoReq;
import com.telberia.bao.baojia.req.RenewalQueryReq;
import com.telberia.bao.baojia.rsp.BaseRsp;
import com.telberia.bao.baojia.rsp.RecentlyCarInfoRsp;
import com.telberia.bao.baojia.rsp.RenewalQueryRsp;
import com.telberia.bao.baojia.tool.HolderListAdapter;
import com.telberia.bao.baojia.tool.HttpRequestTask;
import com.telberia.bao.baojia.util.DateUtils;
import com.telberia.bao.baojia.util.StringUtils;
import com.telberia.bao.baojia.view.ListView;

import java.util.List;

public class HistoryCarListActivity extends BaseActivity implements ListView.OnPullRefreshListener,
        ListView.OnLoadMoreListener, ListView.OnScrollPlusListener {

    private ListView historyCarListView;
    private HistoryCarAdapter adapter;
    private RegionInfo regionInfo;
    private FinishCarInsuranceRecevier mRecevier;
    private RecentlyCarInfoReq req;
    /**
     * Passed as the request code when CarMessageActivity is opened after a renewal query.
     */
    public static final int RESULT_CODE_COPY = 0x8;
    /**
     * Set from the tapped car's plate, and empty when it has none. It is passed to CarMessageActivity, not into the
     * renewal request.
     */
    private String plate_number_mark = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_car_list);
        // The receiver must exist before registerFinishReciver runs, because that method registers
        // mRecevier as it stands.
        mRecevier = new FinishCarInsuranceRecevier();
        registerFinishReciver();
        getTitleInform();

        regionInfo = new RegionInfo();
        historyCarListView = findViewById(R.id.history_car_list);
        initCenterList();
    }

    private void registerFinishReciver() {
        IntentFilter intentFilter = new IntentFilter();
        // onReceive checks this same action string, so both must stay identical.
        intentFilter.addAction("receiver_action_car_insurance_finish_HistoryCarListActivity");
        registerReceiver(mRecevier, intentFilter);
    }

    @Override
    protected void onDestroy() {
        if (null != mRecevier) {
            unregisterReceiver(mRecevier);
        }
        super.onDestroy();
    }

    private void initCenterList() {
        historyCarListView.setPullRefreshEnabled(this);
        historyCarListView.setLoadMoreEnabled(this);
        historyCarListView.setOnScrollPlusListener(this);
        showProgressDialog("正在加载，请稍后...", true);
        // The first load reports progress through the loading view, while refresh and load-more
        // pass the list view itself as the UI handler.
        initDate(getLoadingView(), 0);
    }

    /**
     * The request is kept in the req field because onSuccess and onLoadMore both read its paging
     * rows to judge whether a page came back full.
     */
    private void initDate(final HttpRequestTask.UiHandler uiHandler, final int index) {
        SalesmanInfo salesmanInfo = new SalesmanInfo();
        salesmanInfo.setSalesman_id(localUserInfo.getAuthority().getUser().getUserId());
        PagingInfo pagingInfo = new PagingInfo();
        pagingInfo.setPages(index);
        RecentlyCarInfo data = new RecentlyCarInfo();
        data.setSalesman_info(salesmanInfo);
        data.setPaging(pagingInfo);
        req = new RecentlyCarInfoReq();
        req.setHead(localUserInfo.getAuthorityHead());
        req.setBody(data);

        new HttpRequestTask<RecentlyCarInfoRsp>(HistoryCarListActivity.this, req, uiHandler, "3") {
            @Override
            protected void onSuccess(RecentlyCarInfoRsp rsp) {
                super.onSuccess(rsp);
                // Index 0 means the first load or a refresh, so the list is created or replaced;
                // any other index adds a further page.
                if (index == 0) {
                    if (adapter == null) {
                        adapter = new HistoryCarAdapter(rsp.getBody().getCar_infos());
                        historyCarListView.setAdapter(adapter);
                        historyCarListView.setOnItemClickListener(adapter);
                    } else {
                        // The old items are cleared before the new page is set, so a refresh shows
                        // only fresh data.
                        adapter.getDataList().clear();
                        adapter.setDataList(rsp.getBody().getCar_infos());
                    }
                } else {
                    adapter.addDataList(rsp.getBody().getCar_infos());
                }
                // Passes true only when the page came back full; with 10 rows per page, 10 cars
                // give true and 7 give false.
                historyCarListView.onLoadMoreComplete(rsp.getBody().getCar_infos().size()
                        == HistoryCarListActivity.this.req.getBody().getPaging().getRows());
                dimissProDialog();
            }

            @Override
            protected void onError(BaseRsp rsp) {
                super.onError(rsp);
                dimissProDialog();
                getToastDialog().show(rsp.getHead().getMessageInf());
            }
        }.runRequestCode();
    }

    @Override
    public void onScrollUp(int scrollY) {
    }

    @Override
    public void onScrollDown(int scrollOverY) {
    }

    @Override
    public void onLoadMore() {
        // The next page index is the item count divided by the rows per page; with 20 items and 10
        // rows the request is for page 2.
        initDate(historyCarListView, adapter.getCount() / req.getBody().getPaging().getRows());
    }

    @Override
    public void onPullRefresh() {
        initDate(historyCarListView, 0);
    }

    private final class HistoryCarAdapter
            extends HolderListAdapter<HistoryCarAdapter.Holder, CarInfos> {

        final class Holder {
            TextView car_name;
            TextView name;
            TextView car_time;
        }

        public HistoryCarAdapter(List<CarInfos> data) {
            super(data, Holder.class);
        }

        @Override
        protected void onFillItemView(int position, View itemView, Holder holder, CarInfos data) {
            // Shows the plate when it is valid and otherwise falls back to the frame number.
            if (StringUtils.isValid(data.getPlate_number())) {
                holder.car_name.setText(data.getPlate_number());
            } else {
                holder.car_name.setText(data.getFrame_number());
            }
            holder.name.setText(data.getCar_owner());
            holder.car_time.setText(DateUtils.formatYMDT_(data.getTime()));
        }

        @Override
        protected View onCreateItemView(ViewGroup parent) {
            return getLayoutInflater().inflate(R.layout.item_history_car, parent, false);
        }

        @Override
        protected void onItemViewClick(View itemView, int position, CarInfos data) {
            super.onItemViewClick(itemView, position, data);
            // The region is set before the query because its success handler hands regionInfo to
            // CarMessageActivity.
            regionInfo.setProvince_number(data.getProvince_number());
            regionInfo.setCity_number(data.getCity_number());
            initData(data);
        }
    }

    /**
     * Builds a renewal query for the tapped car, sent as the current salesman.
     */
    private void initData(final CarInfos carInfos) {
        SalesmanInfo salesmanInfo = new SalesmanInfo();
        salesmanInfo.setSalesman_id(localUserInfo.getAuthority().getUser().getUserId());
        RenewalQuery carData = new RenewalQuery();
        carData.setCar_owner(carInfos.getCar_owner());
        // Sets the mark to "1" for a real plate, sent as is. A plate of "*" gives "0" and the
        // frame number goes in the plate field. With no valid plate the mark is "" and the frame
        // number is also sent.
        if (StringUtils.isValid(carInfos.getPlate_number())) {
            if (!carInfos.getPlate_number().equals("*")) {
                plate_number_mark = "1";
                carData.setPlate_number(carInfos.getPlate_number());
            } else {
                plate_number_mark = "0";
                carData.setPlate_number(carInfos.getFrame_number());
            }
        } else {
            plate_number_mark = "";
            carData.setPlate_number(carInfos.getFrame_number());
        }
        // The request takes its plate mark from the car record, not from plate_number_mark.
        carData.setPlate_number_mark(carInfos.getPlate_number_mark());
        carData.setSalesman_info(salesmanInfo);
        RenewalQueryReq req = new RenewalQueryReq();
        req.setHead(localUserInfo.getAuthorityHead());
        req.setBody(carData);

        new HttpRequestTask<RenewalQueryRsp>(HistoryCarListActivity.this, req, "3") {
            @Override
            protected void onSuccess(RenewalQueryRsp rsp) {
                super.onSuccess(rsp);
                // On success the car details screen opens and this list closes, so going back does
                // not return here.
                CarMessageActivity.openWith(HistoryCarListActivity.this, rsp.getBody(), regionInfo, "", plate_number_mark,
                        "1", "", "",
                        "HistoryCarListActivity", "show", RESULT_CODE_COPY);
                HistoryCarListActivity.this.finish();
            }

            @Override
            protected void onError(BaseRsp rsp) {
                super.onError(rsp);
                // On error only a message is shown and the list stays open for another try.
                getToastDialog().showInfo(rsp.getHead().getMessageInf());
            }
        }.runRequestCode();
    }

    /**
     * 消息广播接受者
     */
    private class FinishCarInsuranceRecevier extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the agreed action closes the screen; any other broadcast is ignored.
            if ("receiver_action_car_insurance_finish_HistoryCarListActivity".equals(intent.getAction())) {
                finish();
            }
        }
    }

}
