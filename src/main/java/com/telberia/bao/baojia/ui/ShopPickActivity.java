/*
 * openWith starts this screen for a result. onCreate fetches the shop list once and shows each
 * shop's name and site as a two-line row. Tapping a row sets RESULT_OK with that shop serialized
 * by JsonUtils and closes the screen. On an error, the server's message is shown and nothing is
 * returned.
 */
package com.telberia.bao.baojia.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.model.AppServiceContentResultData;
import com.telberia.bao.baojia.model.ListAppServiceContent;
import com.telberia.bao.baojia.model.QueryVehiclePage;
import com.telberia.bao.baojia.req.ListAppServiceContentReq;
import com.telberia.bao.baojia.rsp.BaseRsp;
import com.telberia.bao.baojia.rsp.ListAppServiceContentRsp;
import com.telberia.bao.baojia.tool.HttpRequestTask;
import com.telberia.bao.baojia.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择门店: the service shops where documents can be picked up. The picked shop goes back as JSON
 * under "AppServiceContentResultData".
 */
public class ShopPickActivity extends BaseActivity {
    private ListView shopListView;

    /**
     * The caller receives the picked shop in onActivityResult under its own requestCode.
     */
    public static void openWith(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ShopPickActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_pick);
        getTitleInform();
        shopListView = (ListView) findViewById(R.id.shop_list);
        listAppServiceContent();
    }

    private void listAppServiceContent() {
        QueryVehiclePage page = new QueryVehiclePage();
        // Only page 0 is requested; no further pages are loaded.
        page.setCurPageNum(0);
        ListAppServiceContent body = new ListAppServiceContent();
        body.setPage(page);
        ListAppServiceContentReq req = new ListAppServiceContentReq();
        req.setHead(localUserInfo.getAuthorityHead());
        req.setBody(body);
        new HttpRequestTask<ListAppServiceContentRsp>(this, req, "3") {
            @Override
            protected void onSuccess(ListAppServiceContentRsp rsp) {
                super.onSuccess(rsp);
                // Declared final so that the click listener can index it. The rows are built in
                // the same order, so a row's position is its shop's index.
                final List<AppServiceContentResultData> shops = rsp.getBody().getResultData();
                List<Map<String, String>> rows = new ArrayList<>();
                for (AppServiceContentResultData shop : shops) {
                    Map<String, String> row = new HashMap<>();
                    row.put("name", shop.getDepartName());
                    row.put("site", shop.getOrganSite());
                    rows.add(row);
                }
                // The keys "name" and "site" fill text1 and text2 of the platform's two-line list
                // item.
                shopListView.setAdapter(new SimpleAdapter(ShopPickActivity.this, rows,
                        android.R.layout.simple_list_item_2, new String[]{"name", "site"},
                        new int[]{android.R.id.text1, android.R.id.text2}));
                // The listener is attached only after the data arrives, so a tap can never index
                // an empty list.
                shopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The caller must read this extra under the same key and parse the JSON
                        // back into a shop.
                        setResult(RESULT_OK, new Intent().putExtra("AppServiceContentResultData",
                                JsonUtils.toJson(shops.get(position))));
                        finish();
                    }
                });
            }

            @Override
            protected void onError(BaseRsp rsp) {
                super.onError(rsp);
                getToastDialog().showInfo(rsp.getHead().getMessageInf());
            }
        }.runRequestCode();
    }
}
