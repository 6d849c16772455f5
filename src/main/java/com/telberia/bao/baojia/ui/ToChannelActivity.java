/*
 * Lets the signed-in salesperson import phone contacts as clients. It first reads the device
 * address book. It then asks the server which cellphones were already imported, and only when that
 * reply arrives does it build the list. Contacts with a phone get a pinyin index letter, are
 * sorted, and are flagged as added when their number matches an imported one. Rows can be imported
 * one at a time through the adapter's add button, or in select mode by ticking check boxes and
 * confirming a batch. A batch success re-runs the server query, which rebuilds the list and leaves
 * select mode; row state lives in the static mDateList, which the adapter both reads and writes.
 */
package com.telberia.bao.baojia.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.model.AddressBook;
import com.telberia.bao.baojia.model.InsertContactsInfo;
import com.telberia.bao.baojia.model.PinyinComparator;
import com.telberia.bao.baojia.model.QueryAppContacts;
import com.telberia.bao.baojia.model.QueryAppContactsInfo;
import com.telberia.bao.baojia.model.SortModel;
import com.telberia.bao.baojia.req.BatchInsertContactsInfoListReq;
import com.telberia.bao.baojia.req.QueryAppContactsInfoListReq;
import com.telberia.bao.baojia.rsp.BaseRsp;
import com.telberia.bao.baojia.rsp.QueryAppContactsInfoListRsp;
import com.telberia.bao.baojia.tool.HttpRequestTask;
import com.telberia.bao.baojia.util.PinyinUtils;
import com.telberia.bao.baojia.util.StringUtils;
import com.telberia.bao.baojia.view.TitleItemDecoration;
import com.telberia.bao.baojia.view.WaveSideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ToChannelActivity extends BaseActivity {

    private WaveSideBar mSideBar;

    /**
     * Shared row list, static so the nested adapter's check-box listener can update rows by phone;
     * filledData replaces it each time initViews runs.
     */
    public static List<SortModel> mDateList;
    private TitleItemDecoration mDecoration;
    private PinyinComparator mComparator;
    private ChannelAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager manager;
    private TextView toChannelView;
    private CheckBox checkAllView;
    /**
     * Raw device contacts from getContacts, read once in onCreate; filledData reads it again on
     * every rebuild.
     */
    private List<AddressBook> addressBooks;

    /**
     * Server's list of already-imported contacts, replaced by each successful query; only
     * getCellphone is used, to set each row's added flag.
     */
    public static List<QueryAppContactsInfo> queryAppContactsInfos;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_channel);
        getTitleInform();

        addressBooks = new ArrayList<>();
        addressBooks = getContacts(); //获取本地通讯录信息
        queryAppContactsInfos = new ArrayList<>();
        // The views are set up only from this request's success callback, so nothing on screen is
        // wired until the server answers; on error only a message is shown.
        queryAppContactsInfoList(); //获取已导入的客源信息

    }

    /*
      *获取已导入客源列表
      */
    private void queryAppContactsInfoList() {
        QueryAppContacts queryAppContacts = new QueryAppContacts();
        // The query is scoped to the current user's id, sent as the sale id.
        queryAppContacts.setSaleId(localUserInfo.getAuthority().getUser().getUserId());
        QueryAppContactsInfoListReq req = new QueryAppContactsInfoListReq();
        req.setHead(localUserInfo.getAuthorityHead());
        req.setBody(queryAppContacts);
        new HttpRequestTask<QueryAppContactsInfoListRsp>(this, req, "3") {
            @Override
            protected void onSuccess(QueryAppContactsInfoListRsp rsp) {
                super.onSuccess(rsp);
                // Replaces the list so that initViews matches rows against the latest imported
                // set.
                queryAppContactsInfos  =  rsp.getBody();
                // Also reached after every successful batch import, in which case initViews takes
                // its rebuild branch instead of creating the adapter.
                initViews();
            }

            @Override
            protected void onError(BaseRsp rsp) {
                super.onError(rsp);
                getToastDialog().showInfo(rsp.getHead().getMessageInf());
            }
        }.runRequestCode();
    }

    private void initViews() {
        mComparator = new PinyinComparator();
        mSideBar = (WaveSideBar) findViewById(R.id.sideBar);
        toChannelView = (TextView) findViewById(R.id.to_channel);
            findViewById(R.id.determine).setOnClickListener(this);
            checkAllView = (CheckBox) findViewById(R.id.check_all);
            checkAllView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Select all ticks only rows not yet imported (add other than 1) and forces
                    // imported ones off; clearing sets every row to 2. Check values are 1 for
                    // selected and 2 for not selected.
                    if (isChecked) {
                        for (int i = 0; i < mDateList.size(); i++) { //设置全部选中
                            if(mDateList.get(i).getAdd() == 1){
                                mDateList.get(i).setCheck(2);
                            }else {
                                mDateList.get(i).setCheck(1);
                            }
                        }
                    } else {
                        for (int i = 0; i < mDateList.size(); i++) { //设置全部取消
                            mDateList.get(i).setCheck(2);
                        }
                    }
                    // Rebinding makes each visible check box follow its row's new check value.
                    mAdapter.updateList(mDateList);
                }
            });

        findViewById(R.id.to_channel).setOnClickListener(this);
        mSideBar.setOnTouchLetterChangeListener(new WaveSideBar.OnTouchLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                // 该字母首次出现的位置
                int position = mAdapter.getPositionForSection(letter.charAt(0));
                // -1 means no row carries that letter, so the list stays where it is.
                if (position != -1) {
                    manager.scrollToPositionWithOffset(position, 0);
                }
            }
        });
        mRecyclerView = (RecyclerView) findViewById(R.id.rv);

        //获取数据并自动按字母排序
        mDateList = filledData();
        Collections.sort(mDateList, mComparator);


        // Flags each row whose phone equals an imported cellphone. Every matching row is flagged,
        // so a number shared by two contacts marks both as added.
        for (int i = 0; i < queryAppContactsInfos.size(); i++) {
            QueryAppContactsInfo contactsInfo = queryAppContactsInfos.get(i);
            for (int j = 0; j < mDateList.size(); j++) {
                SortModel sortModel = mDateList.get(j);
                if (contactsInfo.getCellphone().equals(sortModel.getPhone())) {
                    mDateList.get(j).setAdd(1);//表示已添加

                }
            }

        }


        // RecyclerView的创建需要传入数据适配器
        if (mAdapter == null) {
            // First run only: the layout manager, adapter and both decorations are created here
            // and kept for later rebuilds.
            manager = new LinearLayoutManager(this);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(manager);
            mAdapter = new ChannelAdapter(this, mDateList);
            mRecyclerView.setAdapter(mAdapter);

            mDecoration = new TitleItemDecoration(this, mDateList);
            //如果add两个，那么按照先后顺序，依次渲染。
            mRecyclerView.addItemDecoration(mDecoration);

            mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        } else {
            // Later runs, after a batch import, leave select mode: the button returns to its
            // select label, the confirm bar hides, and every row shows its add button again.
            toChannelView.setText("选择");
            findViewById(R.id.cb_layout).setVisibility(View.GONE);
            for (int i = 0; i < mDateList.size(); i++) {
                mDateList.get(i).setLayout(2);//恢复添加按钮
            }
            // Hands the adapter the newly built list, which replaces its data.
            mAdapter.updateList(mDateList);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.drawable.ic_title_back:
                Intent intent = new Intent(this, ClienteleActivity.class);
                startActivity(intent);
                this.finish();
                break;
            case R.id.to_channel:
                // The label text doubles as the mode flag: 选择 means select mode is off, so each
                // click toggles between the two labels.
                if (toChannelView.getText().toString().equals("选择")) {
                    toChannelView.setText("取消");
                    findViewById(R.id.cb_layout).setVisibility(View.VISIBLE);
                    // Layout 1 shows the row's check box; layout 2 hides it and shows the add
                    // controls.
                    for (int i = 0; i < mDateList.size(); i++) {
                        mDateList.get(i).setLayout(1);//显示cb
                    }
                } else {
                    toChannelView.setText("选择");
                    findViewById(R.id.cb_layout).setVisibility(View.GONE);
                    for (int i = 0; i < mDateList.size(); i++) {
                        mDateList.get(i).setLayout(2);//恢复添加按钮
                    }
                }
                mAdapter.updateList(mDateList);
                break;
            case R.id.determine:
                // Collects every row with check value 1 into a single insert request, each entry
                // stamped with the current user id.
                List<InsertContactsInfo> InsertContactsInfos = new ArrayList<>();
                for (int j = 0; j < mDateList.size(); j++) {
                    if (mDateList.get(j).getCheck() == 1) {
                        InsertContactsInfo insertInfo = new InsertContactsInfo();
                        insertInfo.setUserName(mDateList.get(j).getName());
                        insertInfo.setCellphone(mDateList.get(j).getPhone());
                        insertInfo.setUserId(localUserInfo.getAuthority().getUser().getUserId());
                        InsertContactsInfos.add(insertInfo);
                    }
                }
                // An empty selection shows a prompt and sends nothing.
                if (InsertContactsInfos.size() == 0) {
                    getToastDialog().show("请选择需要导入的联系人");
                    return;
                }
                batchInsertContactsInfoList(InsertContactsInfos);
                break;
            default:
                super.onClick(v);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always opens the client list activity and finishes this one, then reports the key
        // as not handled.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {//返回键回到客户列表
            Intent intent = new Intent(this, ClienteleActivity.class);
            startActivity(intent);
            this.finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * 获取手机通讯录联系人信息
     */
    private List<AddressBook> getContacts() {
        // Reads every contact's id and display name, then runs a second query per contact for its
        // phone numbers.
        Cursor cursor = null;
        // 联系人的Uri，也就是content://com.android.contacts/contacts
        Uri uri = ContactsContract.Contacts.CONTENT_URI;
        //指定获取_id和display_name两列数据，display_name即为姓名
        String[] projection = new String[]{
                ContactsContract.Contacts._ID,
                ContactsContract.Contacts.DISPLAY_NAME
        };
        //根据Uri查询相应的ContentProvider，cursor为获取到的数据集
        cursor = this.getContentResolver().query(uri, projection, null, null, null);
        List<AddressBook> addressBooks = new ArrayList<>();
        // An empty or null cursor gives an empty list.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                //创建联系人信息类对象
                AddressBook addressBook = new AddressBook();
                // Columns are read by index in projection order: 0 is _ID and 1 is DISPLAY_NAME.
                Long id = cursor.getLong(0);  //获取用户ID
                String name = cursor.getString(1);//获取用户名

                String[] phoneProjection = {
                        ContactsContract.CommonDataKinds.Phone.NUMBER //手机号码
                };
                addressBook.setName(name);
                //使用ContentResolver查找联系人的电话号码
                Cursor phone = this.getContentResolver().query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phoneProjection, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + id,
                        null, null);



                // Each number overwrites the previous one, so a contact with several numbers keeps
                // only the last one returned; a contact with none is still added without a phone.
                if (phone != null && phone.moveToFirst()) {
                    do {
                        String phoneNumber = phone.getString(0);
                        addressBook.setPhone(phoneNumber); //设置联系人对象的手机号
                    } while (phone.moveToNext());
                }
                // The per-contact cursor is closed inside the loop, so at most one phone cursor is
                // open at a time.
                if (phone != null) {
                    phone.close();
                }
                addressBooks.add(addressBook);

            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return addressBooks;
    }

    /**
     * 为mDateList填充数据
     */
    private List<SortModel> filledData() {
        // Builds one SortModel per contact whose phone passes StringUtils.isValid, with an index
        // letter taken from the pinyin of the name.
        List<SortModel> mSortList = new ArrayList<>();
        for (int i = 0; i < addressBooks.size(); i++) {
            if (StringUtils.isValid(addressBooks.get(i).getPhone())) {
                SortModel sortModel = new SortModel();
                sortModel.setName(addressBooks.get(i).getName()); //设置联系人对象的姓名
                sortModel.setPhone(addressBooks.get(i).getPhone());
                //汉字转换成拼音
                String pinyin = PinyinUtils.getPingYin(addressBooks.get(i).getName());
                //此处做个判断，把不是字符的内容判断为#后面处理
                String sortString = pinyin.substring(0, 1).toUpperCase();
                // Example: a pinyin starting "li" gives "L"; one starting with a digit or symbol
                // gives "#".
                if (sortString.matches("[A-Z]")) { //说明是英文字母
                    sortModel.setLetters(sortString.toUpperCase());
                } else {
                    sortModel.setLetters("#");
                }
                mSortList.add(sortModel);
            }

        }
        return mSortList;
    }

    /**
     * Activity-level batch import; on success it re-queries the imported list, which rebuilds the
     * rows through initViews.
     */
    public void batchInsertContactsInfoList(List<InsertContactsInfo> InsertContactsInfos) {
        BatchInsertContactsInfoListReq req = new BatchInsertContactsInfoListReq();
        req.setHead(localUserInfo.getAuthorityHead());
        req.setBody(InsertContactsInfos);
        new HttpRequestTask<BaseRsp>(this, req, "3") {
            @Override
            protected void onSuccess(BaseRsp rsp) {
                super.onSuccess(rsp);
               queryAppContactsInfoList();
            }

            @Override
            protected void onError(BaseRsp rsp) {
                super.onError(rsp);
                getToastDialog().showInfo(rsp.getHead().getMessageInf());
            }
        }.runRequestCode();
    }


    /**
     * Binds SortModel rows to item views. It displays its own mData but writes check state into
     * the static mDateList, and it can import a single row through its own request.
     */
    public static class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ViewHolder> {

        private LayoutInflater mInflater;
        private OnItemClickListener mOnItemClickListener;
        /**
         * Swapped as a whole by updateList.
         */
        public List<SortModel> mData;
        private Context mContext;

        public ChannelAdapter(Context context, List<SortModel> mSortList) {
            mInflater = LayoutInflater.from(context); //从当前的context中创建一个LayoutInflate对象，并赋值给mInflate
            this.mData = mSortList;
            mContext = context;
        }


        // 用来描述Item的视图，并将控件加载到ViewHolder上
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.item_to_channel, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            viewHolder.tvName = (TextView) view.findViewById(R.id.tvName);
            viewHolder.phone = (TextView) view.findViewById(R.id.phone);
            viewHolder.daxie = (TextView) view.findViewById(R.id.daxie);
            viewHolder.channl_cb = (CheckBox) view.findViewById(R.id.channl_cb);
            viewHolder.add = (TextView) view.findViewById(R.id.add);
            viewHolder.no_add = (TextView) view.findViewById(R.id.no_add);
            return viewHolder;
        }


        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // The row click listener is attached only when one is registered, and it reports the
            // position captured at bind time.
            if (mOnItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onItemClick(holder.itemView, position);
                    }


                });
            }
            String name = mData.get(position).getName();
            holder.tvName.setText(name);
            if (StringUtils.isValid(mData.get(position).getPhone())) {
                holder.phone.setText(mData.get(position).getPhone());
            }
            // The badge shows the last character of the name; for example, "Anna" gives "a".
            String daxie = name.substring(name.length()-1, name.length());
            holder.daxie.setText(daxie);

            // Imported rows show the no_add marker in place of the add button.
            if (mData.get(position).getAdd() == 1) { //判断是否已导入 1表示已导入
                holder.no_add.setVisibility(View.VISIBLE);
                holder.add.setVisibility(View.GONE);
            } else {
                holder.no_add.setVisibility(View.GONE);
                holder.add.setVisibility(View.VISIBLE);
            }

            // Layout 1 means select mode, so the check box is shown.
            if (mData.get(position).getLayout() == 1) {
                holder.channl_cb.setVisibility(View.VISIBLE);
            } else {
                holder.channl_cb.setVisibility(View.GONE);
            }

            //更改选中状态
            holder.channl_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Ticking an already imported row unticks the box and stores 2; otherwise the
                    // row stores 1. The state is written to every mDateList entry with the same
                    // phone, so rows for one number stay in step.
                    if (isChecked) {
                        if (mDateList.get(position).getAdd() == 1) {
                            holder.channl_cb.setChecked(false);

                            for (int j = 0; j < mDateList.size(); j++) {
                                if (mDateList.get(j).getPhone().equals(mData.get(position).getPhone())) {
                                    mDateList.get(j).setCheck(2);
                                }
                            }
                        }else {
                            for (int j = 0; j < mDateList.size(); j++) {
                                if (mDateList.get(j).getPhone().equals(mData.get(position).getPhone())) {
                                    mDateList.get(j).setCheck(1);
                                }
                            }
                        }
                    } else {
                        for (int j = 0; j < mDateList.size(); j++) {
                            if (mDateList.get(j).getPhone().equals(mData.get(position).getPhone())) {
                                mDateList.get(j).setCheck(2);
                            }
                        }
                    }
                }
            });
            // Restores the box from the stored check value; any value other than 1 or 2 leaves the
            // box unchanged.
            if (mData.get(position).getCheck() == 1) {
                holder.channl_cb.setChecked(true);
            } else if (mData.get(position).getCheck() == 2) {
                holder.channl_cb.setChecked(false);
            }

            // The add button imports just this row; on success batchInsert marks that model as
            // added and redraws the list.
            holder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<InsertContactsInfo> list = new ArrayList<>();
                    InsertContactsInfo insertInfo = new InsertContactsInfo();
                    insertInfo.setUserName(mData.get(position).getName());
                    insertInfo.setCellphone(mData.get(position).getPhone());
                    insertInfo.setUserId(localUserInfo.getAuthority().getUser().getUserId());
                    list.add(insertInfo);
                    batchInsert(list, mData.get(position));
                }
            });
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvName, phone, daxie,add, no_add;
            CheckBox channl_cb;

            public ViewHolder(View itemView) {
                super(itemView);
            }

        }

        /**
         * Overload with no row to update, so a success changes nothing locally.
         */
        public void batchInsert(List<InsertContactsInfo> InsertContactsInfos) {
            batchInsert(InsertContactsInfos, null);
        }

        private void batchInsert(List<InsertContactsInfo> InsertContactsInfos, final SortModel model) {
            BatchInsertContactsInfoListReq req = new BatchInsertContactsInfoListReq();
            req.setHead(localUserInfo.getAuthorityHead());
            req.setBody(InsertContactsInfos);
            // The cast requires mContext to be an Activity. With no onError override, failures get
            // only HttpRequestTask's own handling.
            new HttpRequestTask<BaseRsp>((Activity) mContext, req, "3") {
                @Override
                protected void onSuccess(BaseRsp rsp) {
                    super.onSuccess(rsp);
                    if (model != null) {
                        model.setAdd(1); //表示已添加
                        ChannelAdapter.this.notifyDataSetChanged();
                    }
                }
            }.runRequestCode();
        }


        public interface OnItemClickListener {
            void onItemClick(View view, int position);
        }

        public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
            this.mOnItemClickListener = mOnItemClickListener;
        }

        public void updateList(List<SortModel> list) {
            mData = list;
            notifyDataSetChanged();
        }

        //获取指定位置的数据
        public Object getItem(int position) {
            return mData.get(position);
        }

        //根据ListView的当前位置获取分类的首字母的Char ASCII值
        public int getSectionForPosition(int position) {
            // Returns the char code of the row's index letter; for example, "Z" gives 90 and "#"
            // gives 35.
            return mData.get(position).getLetters().charAt(0);

        }

        //根据分类的首字符的Char ASCII值获取其第一次出现该首字符的位置
        public int getPositionForSection(int section) {
            // Linear scan from the top, so it returns the first row whose uppercased letter equals
            // section; for example, section 'M' yields the first row lettered M.
            for (int i = 0; i < getItemCount(); i++) {
                String letters = mData.get(i).getLetters();
                char firstChar = letters.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
            return -1;
        }
    }
}
