/*
 * Lists app version records from the server in a list with pull-to-refresh and load-more, each row
 * showing the version and its release date. appVersion builds a request for one page number: page
 * 1 creates the adapter on first use or replaces its data, and later pages append. The first load
 * reports progress through the loading view, while refresh and load-more report through the list
 * itself. The last request is kept in req so the page size can be read when computing the next
 * page. Tapping a row opens ExamineFunctionActivity for that record.
 */
package com.telberia.bao.baojia.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.model.AppVersion;
import com.telberia.bao.baojia.model.AppVersionInfo;
import com.telberia.bao.baojia.model.QueryVehiclePage;
import com.telberia.bao.baojia.req.AppVersionReq;
import com.telberia.bao.baojia.rsp.AppVersionRsp;
import com.telberia.bao.baojia.rsp.BaseRsp;
import com.telberia.bao.baojia.tool.HolderListAdapter;
import com.telberia.bao.baojia.tool.HttpRequestTask;
import com.telberia.bao.baojia.view.ListView;

import java.util.List;

public class FunctionIntroductionActivity extends BaseActivity implements ListView.OnPullRefreshListener, ListView.OnLoadMoreListener, ListView.OnScrollPlusListener {

    /**
     * Latest request sent; its page size drives both the load-more page number and the full-page
     * check.
     */
    private AppVersionReq req;
    private FunctionAdapter adapter;
    private ListView functionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function_introduction);
        getTitleInform();
        functionView = (ListView) findViewById(R.id.function);
        functionView.setPullRefreshEnabled(this);
        functionView.setLoadMoreEnabled(this);
        functionView.setOnScrollPlusListener(this);
        appVersion(getLoadingView(), 1);
    }


    /**
     * Only the current page number is set here, so the page size is whatever QueryVehiclePage
     * holds by default.
     */
    private void appVersion(HttpRequestTask.UiHandler uiHandler, final int index) {

        req = new AppVersionReq();
        req.setHead(localUserInfo.getAuthorityHead());
        QueryVehiclePage page = new QueryVehiclePage();
        page.setCurPageNum(index);

        AppVersionInfo appVersionInfo = new AppVersionInfo();

        appVersionInfo.setPage(page);

        req.setBody(appVersionInfo);

        new HttpRequestTask<AppVersionRsp>(this, req, uiHandler, "3") {
            @Override
            protected void onSuccess(AppVersionRsp data) {
                super.onSuccess(data);
                // Page 1 replaces the list contents; any other page is appended and needs the
                // adapter already created by an earlier page-1 load.
                if (index == 1) {
                    if (adapter == null) {
                        adapter = new FunctionAdapter(data.getBody());
                        functionView.setAdapter(adapter);
                        functionView.setOnItemClickListener(adapter);
                    } else {
                        adapter.getDataList().clear();
                        adapter.setDataList(data.getBody());
                    }
                } else {
                    adapter.addDataList(data.getBody());
                }
                // Passes whether the returned page was full, i.e. its size equals the requested
                // page size.
                functionView.onLoadMoreComplete(data.getBody().size() == req.getBody().getPage().getDisplayNum().intValue());
            }

            @Override
            protected void onError(BaseRsp response) {
                super.onError(response);
                getToastDialog().showInfo(response.getHead().getMessageInf());
            }
        }.runRequestCode();
    }


    @Override
    public void onPullRefresh() {
        appVersion(functionView, 1);
    }

    @Override
    public void onLoadMore() {
        // Next page = items loaded / page size + 1; with a page size of 10 and 20 rows loaded it
        // requests page 3.
        appVersion(functionView, adapter.getCount() / req.getBody().getPage().getDisplayNum().intValue() + 1);
    }

    @Override
    public void onScrollUp(int scrollY) {
    }

    @Override
    public void onScrollDown(int scrollY) {
    }

    /**
     * Binds each AppVersion to a row holding a name and a time view.
     */
    private final class FunctionAdapter extends HolderListAdapter<FunctionAdapter.Holder, AppVersion> {

        final class Holder {
            TextView name;
            TextView time;
        }

        public FunctionAdapter(List<AppVersion> dataList) {
            super(dataList, Holder.class);
        }

        @Override
        protected void onFillItemView(int position, View itemView, Holder itemHolder, AppVersion appVersion) {

            itemHolder.name.setText(appVersion.getCurrentVersion());
            itemHolder.time.setText(appVersion.getReleaseDate());
        }

        @Override
        protected View onCreateItemView(ViewGroup parent) {
            // Inflates without attaching, leaving it to the list to add the row to its parent.
            return FunctionIntroductionActivity.this.getLayoutInflater().inflate(R.layout.item_function, parent, false);
        }

        @Override
        protected void onItemViewClick(View itemView, int position, AppVersion appVersion) {
            super.onItemViewClick(itemView, position, appVersion);
            ExamineFunctionActivity.openWith(FunctionIntroductionActivity.this, appVersion, 0);
        }
    }

}
