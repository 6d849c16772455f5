/*
 * Shows the delivery contacts of an insure order and returns the one the user taps. openWith
 * passes the order as JSON; onCreate parses it and uses isEqual to decide the rows: when every
 * contact has the same name only the first is listed, otherwise all are. Tapping a row puts that
 * contact, as JSON, in the result and finishes.
 */
package com.telberia.bao.baojia.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.model.InsureOrderInfo;
import com.telberia.bao.baojia.model.PersonInfos;
import com.telberia.bao.baojia.tool.HolderListAdapter;
import com.telberia.bao.baojia.util.JsonUtils;
import com.telberia.bao.baojia.view.ListView;

import java.util.ArrayList;
import java.util.List;

public class ShippingInformationActivity extends BaseActivity {

    private ListView selectRegionListView;

    private InsureOrderInfo insureOrderInfo;

    /**
     * The order travels as a JSON string under "insureOrderInfo", which onCreate parses back.
     */
    public static void openWith(Activity activity, InsureOrderInfo insureOrderInfo, int requestCode){
        Intent intent = new Intent(activity, ShippingInformationActivity.class);
        intent.putExtra("insureOrderInfo", JsonUtils.toJson(insureOrderInfo));
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping_information);
        getTitleInform();
        insureOrderInfo = JsonUtils.fromJson(getIntent().getStringExtra("insureOrderInfo"), InsureOrderInfo.class);
        selectRegionListView = (ListView) findViewById(R.id.select_region_list);
        // Example: names "A","A","A" give one row (the first entry); "A","A","B" give three rows.
        if (isEqual(insureOrderInfo.getPerson_infos())){
            List<PersonInfos> personInfosList = new ArrayList<>();
            if (insureOrderInfo.getPerson_infos().size()>0){
                personInfosList.add(insureOrderInfo.getPerson_infos().get(0));
            }else {
                // isEqual is also true for an empty list, which lands here and shows that empty
                // list.
                personInfosList = insureOrderInfo.getPerson_infos();
            }
            SiteAdapter siteAdapter = new SiteAdapter(personInfosList);
            selectRegionListView.setAdapter(siteAdapter);
            selectRegionListView.setOnItemClickListener(siteAdapter);
        }else {
            SiteAdapter siteAdapter = new SiteAdapter(insureOrderInfo.getPerson_infos());
            selectRegionListView.setAdapter(siteAdapter);
            selectRegionListView.setOnItemClickListener(siteAdapter);
        }

    }

    /**
     * 判断集合中的联系人姓名是否全部相同
     */
    public static boolean isEqual(List<PersonInfos> personInfos){
        List<String> personNames = new ArrayList<>();
        for (PersonInfos person:personInfos) {
            personNames.add(person.getPerson_name());

        }
        if (personNames.isEmpty()) {
            return true;
        }
        String first = personNames.get(0);
        for (String s : personNames) {
            if(!s.equals(first)){
                System.out.println("有一个不相等，返回false");
                return false;
            }
        }
        return true;
    }


    /**
     * Each row shows name, full address and mobile phone.
     */
    private final class SiteAdapter extends HolderListAdapter<SiteAdapter.Holder, PersonInfos> {

        public SiteAdapter(List<PersonInfos> dataList) {
            super(dataList, Holder.class);
        }

        @Override
        protected void onFillItemView(int position, View view, Holder holder, PersonInfos data) {
            holder.address_name.setText(data.getPerson_name());
            holder.address.setText(data.getAddress_complete());
            holder.address_phone.setText(data.getMobile_phone());
        }

        @Override
        protected View onCreateItemView(ViewGroup parent) {
            return getLayoutInflater().inflate(R.layout.item_shipping, parent, false);
        }

        @Override
        protected void onItemViewClick(View itemView, int position, PersonInfos data) {
            super.onItemViewClick(itemView, position, data);
            Intent intent = new Intent();
            // The caller reads the chosen contact back from the "personInfos" extra as JSON.
            intent.putExtra("personInfos", JsonUtils.toJson(data));
            setResult(Activity.RESULT_OK, intent);
            finish();
        }

        final class Holder {
            TextView address_name;
            TextView address_phone;
            TextView address;
        }
    }





}
