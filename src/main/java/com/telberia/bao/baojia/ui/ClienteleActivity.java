/*
 * Loads the salesman's customers once in onCreate, turns each into a SortModel with a one-letter
 * group key, sorts the models with PinyinComparator and refreshes the adapter. mDateList is shared
 * by the adapter, the TitleItemDecoration (which receives the same list instance) and the side bar
 * listener. For that reason it is cleared and refilled in place and never replaced. Touching a
 * letter on the side bar scrolls to the first row in that group.
 */
package com.telberia.bao.baojia.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.model.PinyinComparator;
import com.telberia.bao.baojia.model.QueryAppContacts;
import com.telberia.bao.baojia.model.QueryAppContactsInfo;
import com.telberia.bao.baojia.model.SortModel;
import com.telberia.bao.baojia.req.QueryAppContactsInfoListReq;
import com.telberia.bao.baojia.rsp.BaseRsp;
import com.telberia.bao.baojia.rsp.QueryAppContactsInfoListRsp;
import com.telberia.bao.baojia.tool.HttpRequestTask;
import com.telberia.bao.baojia.util.PinyinUtils;
import com.telberia.bao.baojia.view.TitleItemDecoration;
import com.telberia.bao.baojia.view.WaveSideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 客户列表: the salesman's customers sorted by the pinyin of their names, with letter headers and
 * the side bar, and the ways to add one by hand or from the address book. Those two screens come
 * back here by starting it anew, so it closes when it opens them.
 */
public class ClienteleActivity extends BaseActivity {
    /**
     * The decoration holds this exact instance, so assigning a new list here would leave the
     * letter headers drawing stale data.
     */
    private final List<SortModel> mDateList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private LinearLayoutManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clientele);
        getTitleInform();
        findViewById(R.id.add_clientele).setOnClickListener(this);
        findViewById(R.id.import_contacts).setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv);
        // The layout manager is kept as a field because the side bar listener calls
        // scrollToPositionWithOffset on it.
        manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(new ClienteleAdapter());
        // Reads the letters from the shared mDateList to draw the group headers.
        mRecyclerView.addItemDecoration(new TitleItemDecoration(this, mDateList));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        ((WaveSideBar) findViewById(R.id.sideBar)).setOnTouchLetterChangeListener(new WaveSideBar.OnTouchLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                // 该字母首次出现的位置
                for (int i = 0; i < mDateList.size(); i++) {
                    // Because the list is sorted, the first match is the start of the group. A
                    // letter with no customers leaves the list where it is.
                    if (mDateList.get(i).getLetters().equals(letter)) {
                        // Offset 0 puts that row at the very top of the list.
                        manager.scrollToPositionWithOffset(i, 0);
                        return;
                    }
                }
            }
        });
        queryAppContactsInfoList();
    }

    private void queryAppContactsInfoList() {
        QueryAppContacts queryAppContacts = new QueryAppContacts();
        // This call reads the authority's user without a null check, so the screen expects a
        // logged-in user.
        queryAppContacts.setSaleId(localUserInfo.getAuthority().getUser().getUserId());
        QueryAppContactsInfoListReq req = new QueryAppContactsInfoListReq();
        req.setHead(localUserInfo.getAuthorityHead());
        req.setBody(queryAppContacts);
        new HttpRequestTask<QueryAppContactsInfoListRsp>(this, req, "3") {
            @Override
            protected void onSuccess(QueryAppContactsInfoListRsp rsp) {
                super.onSuccess(rsp);
                // Clearing before refilling keeps a repeated success from duplicating rows.
                mDateList.clear();
                for (QueryAppContactsInfo info : rsp.getBody()) {
                    SortModel sortModel = new SortModel();
                    sortModel.setName(info.getUserName());
                    sortModel.setPhone(info.getCellphone());
                    // 拼音首字母，不是字母的归到#
                    String pinyin = PinyinUtils.getPingYin(info.getUserName());
                    // Takes the first character of the pinyin and upper-cases it; for example, a
                    // pinyin of "zhangsan" gives "Z". An empty pinyin goes straight to "#".
                    String sortString = pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase();
                    // Anything that is not a single A-Z letter, such as "1", is grouped under "#".
                    sortModel.setLetters(sortString.matches("[A-Z]") ? sortString : "#");
                    mDateList.add(sortModel);
                }
                Collections.sort(mDateList, new PinyinComparator());
                // A full refresh, because the sort can move every row.
                mRecyclerView.getAdapter().notifyDataSetChanged();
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

    /**
     * Positions map directly onto indexes of the sorted mDateList, the same indexes the decoration
     * and the side bar use.
     */
    private final class ClienteleAdapter extends RecyclerView.Adapter<ClienteleAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_clientele, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            String name = mDateList.get(position).getName();
            holder.tvName.setText(name);
            holder.phone.setText(mDateList.get(position).getPhone());
            // The daxie view shows the name's last character, so "张三" gives "三". The empty check
            // avoids substring(-1) on an empty name.
            holder.daxie.setText(name.isEmpty() ? "" : name.substring(name.length() - 1));
        }

        @Override
        public int getItemCount() {
            return mDateList.size();
        }

        final class ViewHolder extends RecyclerView.ViewHolder {
            final TextView tvName, phone, daxie;

            ViewHolder(View itemView) {
                super(itemView);
                tvName = (TextView) itemView.findViewById(R.id.tvName);
                phone = (TextView) itemView.findViewById(R.id.phone);
                daxie = (TextView) itemView.findViewById(R.id.daxie);
            }
        }
    }
}
