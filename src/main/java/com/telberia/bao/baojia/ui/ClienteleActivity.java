package com.telberia.bao.baojia.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.model.QueryAppContacts;
import com.telberia.bao.baojia.model.QueryAppContactsInfo;
import com.telberia.bao.baojia.req.QueryAppContactsInfoListReq;
import com.telberia.bao.baojia.rsp.BaseRsp;
import com.telberia.bao.baojia.rsp.QueryAppContactsInfoListRsp;
import com.telberia.bao.baojia.tool.HttpRequestTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客户列表: the salesman's customers, with the ways to add one by hand or from the address book.
 * Those two screens come back here by starting it anew, so it closes when it opens them.
 */
public class ClienteleActivity extends BaseActivity {
    private ListView clienteleListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clientele);
        getTitleInform();
        clienteleListView = (ListView) findViewById(R.id.clientele_list);
        findViewById(R.id.add_clientele).setOnClickListener(this);
        findViewById(R.id.import_contacts).setOnClickListener(this);
        queryAppContactsInfoList();
    }

    private void queryAppContactsInfoList() {
        QueryAppContacts queryAppContacts = new QueryAppContacts();
        queryAppContacts.setSaleId(localUserInfo.getAuthority().getUser().getUserId());
        QueryAppContactsInfoListReq req = new QueryAppContactsInfoListReq();
        req.setHead(localUserInfo.getAuthorityHead());
        req.setBody(queryAppContacts);
        new HttpRequestTask<QueryAppContactsInfoListRsp>(this, req, "3") {
            @Override
            protected void onSuccess(QueryAppContactsInfoListRsp rsp) {
                super.onSuccess(rsp);
                List<Map<String, String>> rows = new ArrayList<>();
                for (QueryAppContactsInfo info : rsp.getBody()) {
                    Map<String, String> row = new HashMap<>();
                    row.put("name", info.getUserName());
                    row.put("phone", info.getCellphone());
                    rows.add(row);
                }
                clienteleListView.setAdapter(new SimpleAdapter(ClienteleActivity.this, rows,
                        android.R.layout.simple_list_item_2, new String[]{"name", "phone"},
                        new int[]{android.R.id.text1, android.R.id.text2}));
            }

            @Override
            protected void onError(BaseRsp rsp) {
                super.onError(rsp);
                getToastDialog().showInfo(rsp.getHead().getMessageInf());
            }
        }.runRequestCode();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_clientele:
                startActivity(new Intent(this, AddClienteleActivity.class));
                finish();
                break;
            case R.id.import_contacts:
                startActivity(new Intent(this, ToChannelActivity.class));
                finish();
                break;
            default:
                super.onClick(v);
                break;
        }
    }
}
