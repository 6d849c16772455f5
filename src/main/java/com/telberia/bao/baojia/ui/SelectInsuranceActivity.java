/*
 * Lets the user pick an insurer and then a car model from that insurer's catalogue, and hands the
 * chosen car back to the calling screen. openWith packs the renewal query, region and preset
 * filters as extras; onCreate unpacks them and either queries car models at once when an insurer
 * id was passed, or first fetches the insurer list into a bottom dialog. Picking an insurer stores
 * it in company_id and runs SelectInsuranceList when the search box holds text; each result
 * replaces carInfoList, which the year and price headers then re-sort in place. Tapping a car
 * returns it with the serial number of the last query, and a broadcast with the finish action also
 * closes the screen.
 */
package com.telberia.bao.baojia.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.dialog.BottomDialog;
import com.telberia.bao.baojia.model.CarInfo;
import com.telberia.bao.baojia.model.CompanyInfo;
import com.telberia.bao.baojia.model.CompanyInfos;
import com.telberia.bao.baojia.model.InsuranceCarInfo;
import com.telberia.bao.baojia.model.PeopleComparatpor;
import com.telberia.bao.baojia.model.RegionInfo;
import com.telberia.bao.baojia.model.SalesmanInfo;
import com.telberia.bao.baojia.model.SetCarInfo;
import com.telberia.bao.baojia.req.CarInfosReq;
import com.telberia.bao.baojia.req.CompanyInfosReq;
import com.telberia.bao.baojia.rsp.BaseRsp;
import com.telberia.bao.baojia.rsp.CarInfosRsp;
import com.telberia.bao.baojia.rsp.CompanyInfosRsp;
import com.telberia.bao.baojia.rsp.RenewalQueryRsp;
import com.telberia.bao.baojia.tool.HolderListAdapter;
import com.telberia.bao.baojia.tool.HttpRequestTask;
import com.telberia.bao.baojia.util.AndroidUtils;
import com.telberia.bao.baojia.util.JsonUtils;
import com.telberia.bao.baojia.util.Log;
import com.telberia.bao.baojia.util.StringUtils;
import com.telberia.bao.baojia.view.ListView;
import com.telberia.bao.baojia.view.glideimageview.util.DisplayUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectInsuranceActivity extends BaseActivity implements TextView.OnEditorActionListener {

    private ListView selectInsuranceListView;
    private Button  selectInsuranceView;
    private EditText searchView;
    private BottomDialog insuranceDialog;
    private ImageView niankuan,jiage;

    /**
     * Set only by the keyboard search action, trimmed; the precise-search button and the dialog
     * read the search box directly instead.
     */
    private String keyword = "";
    /**
     * Query type for SelectInsuranceList: the precise-search button sets "1", while opening the
     * insurer dialog sets "0", and the keyboard search reuses whatever value was last set.
     */
    private String type = "0";

    /**
     * Empty until an insurer is passed in or picked; precise search sends "*" while it is still
     * not valid.
     */
    private String company_id = "";
    private String brandModel;

    /**
     * Empty until the first successful car query, and replaced by the response list on each one;
     * both sort headers do nothing while it is empty.
     */
    private List<CarInfo> carInfoList;

    private FinishCarInsuranceRecevier mRecevier;

    /**
     * Toggle states for the year and price headers, each flipping between 1 and 2 on every tap.
     */
    private int listType = 1;
    private int listType1 = 1;

    private RegionInfo regionInfo;
    /**
     * Serial number from the most recent car query, stamped onto the car the user finally taps.
     */
    private String serial_number;
    private RenewalQueryRsp.RenewalQueryInfo renewalQueryInfo;
    /**
     * Insurer id that the dialog highlights; updated together with company_id when a row is
     * picked.
     */
    private String car_info_company = "";
    private String company_short_name = "";
    /**
     * Objects travel as JSON strings, and onCreate reads back the same keys; requestCode lets the
     * caller match the result set in onItemViewClick.
     */
    public static void openWith(Activity activity, RenewalQueryRsp.RenewalQueryInfo renewalQueryInfo, RegionInfo regionInfo, String brandModel, String company_id, String car_info_company,String company_short_name, int requestCode){
        Intent intent = new Intent(activity, SelectInsuranceActivity.class);
        intent.putExtra("renewalQueryInfo", JsonUtils.toJson(renewalQueryInfo));
        intent.putExtra("regionInfo",JsonUtils.toJson(regionInfo));
        intent.putExtra("brandModel",brandModel);
        intent.putExtra("company_id",company_id);
        intent.putExtra("car_info_company",car_info_company); //保险公司
        intent.putExtra("company_short_name",company_short_name); //保险公司
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_insurance);
        // The receiver must exist before registerFinishReciver, which registers this field.
        mRecevier = new FinishCarInsuranceRecevier();
        registerFinishReciver();
        getTitleInform();
        carInfoList = new ArrayList<>();
        // renewalQueryInfo and regionInfo must be parsed before the query at the end of onCreate,
        // because SelectInsuranceList reads both.
        renewalQueryInfo = JsonUtils.fromJson(getIntent().getStringExtra("renewalQueryInfo"), RenewalQueryRsp.RenewalQueryInfo.class);

        brandModel = getIntent().getStringExtra("brandModel");
        selectInsuranceListView = (ListView) findViewById(R.id.select_insurance_list);

        selectInsuranceView = (Button) findViewById(R.id.select_insurance);
        findViewById(R.id.select_insurance).setOnClickListener(this);
        findViewById(R.id.precise_search).setOnClickListener(this);
        findViewById(R.id.mj_sort).setOnClickListener(this);
        findViewById(R.id.reference_price).setOnClickListener(this);
        regionInfo = JsonUtils.fromJson(getIntent().getStringExtra("regionInfo"),RegionInfo.class);
        searchView = (EditText) findViewById(R.id.search);
        searchView.setOnEditorActionListener(this);

        niankuan = (ImageView)findViewById(R.id.niankuan);
        jiage = (ImageView)findViewById(R.id.jiage);
        // A preset model name fills the search box, so the first query uses it as the model name.
        if (StringUtils.isValid(brandModel)){
            searchView.setText(brandModel);
        }


        company_id =  getIntent().getStringExtra("company_id");
        // With an insurer id, cars are queried straight away using whatever the box holds, even if
        // it is empty; without one, the insurer dialog is requested first.
        if (StringUtils.isValid(company_id)){
            type = "0";
            SelectInsuranceList(type,company_id,searchView.getText().toString());
        }else {
            type = "0";
            addInsuranceListDaliog();
        }

        car_info_company = getIntent().getStringExtra("car_info_company");
        company_short_name = getIntent().getStringExtra("company_short_name");
        if (StringUtils.isValid(company_short_name)){
            selectInsuranceView.setText(company_short_name);
        }

    }

    /**
     * The receiver only reacts to this single action string, which FinishCarInsuranceRecevier
     * checks again before finishing.
     */
    private void registerFinishReciver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("receiver_action_car_insurance_finish_SelectInsuranceActivity");
        registerReceiver(mRecevier, intentFilter);
    }

    @Override
    protected void onDestroy() {
        if (mRecevier != null) {
            unregisterReceiver(mRecevier);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_insurance:
                type = "0";
                addInsuranceListDaliog();
                break;
            case R.id.precise_search://精确搜索

                // Type "1" persists after this tap, so a later keyboard search also sends "1"
                // until the insurer dialog is opened again.
                type = "1";
                    if (StringUtils.isValid(searchView.getText().toString())){
                        if (StringUtils.isValid(company_id)){
                            SelectInsuranceList(type,company_id,searchView.getText().toString());
                        }else {
                            SelectInsuranceList(type,"*",searchView.getText().toString());
                        }
                    }else {
                        getToastDialog().show("请输入厂牌型号");
                    }

                break;
            case R.id.mj_sort:
                // Before any result there is nothing to sort, so the tap is ignored without
                // changing the arrow.
                if (carInfoList.size() == 0){
                    return;
                }

                // First tap after load sorts with comparator "2" and shows the up arrow; the next
                // tap sorts with "1" and shows the other arrow, alternating from then on.
                switch (listType){
                    case 1:
                        niankuan.setImageResource(R.drawable.ic_car_top);
                        listType = 2;
                        PeopleComparatpor comparatpor = new PeopleComparatpor("2");
                        Collections.sort(carInfoList, comparatpor);
                        break;
                    case 2:
                        niankuan.setImageResource(R.drawable.ic_car_sort);
                        listType = 1;
                        PeopleComparatpor comparatpor1 = new PeopleComparatpor("1");
                        Collections.sort(carInfoList, comparatpor1);
                        break;
                }
                // Only the header that was just used shows its arrow; the price arrow is hidden.
                niankuan.setVisibility(View.VISIBLE);
                jiage.setVisibility(View.GONE);
                // A new adapter is built over the re-sorted list and the item click listener is
                // re-bound to it.
                SelectInsuranceAdapter selectInsuranceAdapter = new SelectInsuranceAdapter(carInfoList);
                selectInsuranceListView.setAdapter(selectInsuranceAdapter);
                selectInsuranceListView.setOnItemClickListener(selectInsuranceAdapter);

                break;

            case R.id.reference_price:
                if (carInfoList.size() == 0){
                    return;
                }

                // A fresh result sets listType1 to 2, so the first price tap after loading applies
                // comparator "3", the second applies "4".
                switch (listType1){
                    case 1:
                        jiage.setImageResource(R.drawable.ic_car_top);
                        listType1 = 2;
                        PeopleComparatpor comparatpor = new PeopleComparatpor("4");
                        Collections.sort(carInfoList, comparatpor);
                        break;
                    case 2:
                        jiage.setImageResource(R.drawable.ic_car_sort);
                        listType1 = 1;
                        PeopleComparatpor comparatpor1 = new PeopleComparatpor("3");
                        Collections.sort(carInfoList, comparatpor1);
                        break;
                }
                niankuan.setVisibility(View.GONE);
                jiage.setVisibility(View.VISIBLE);
                SelectInsuranceAdapter selectInsuranceAdapter1 = new SelectInsuranceAdapter(carInfoList);
                selectInsuranceListView.setAdapter(selectInsuranceAdapter1);
                selectInsuranceListView.setOnItemClickListener(selectInsuranceAdapter1);

                break;
            default:
                super.onClick(v);
        }
    }

    /**
     *选择保险公司列表
     */
    private void addInsuranceListDaliog(){
        // The progress dialog is dismissed in both the success and the error callback.
        showProgressDialog("请求中，请等待...", false);
        SalesmanInfo salesmanInfo = new SalesmanInfo();
        // Without authority data the request goes out with no salesman id set.
        if (localUserInfo.getAuthority() != null){
            salesmanInfo.setSalesman_id(localUserInfo.getAuthority().getUser().getUserId());
        }
        CompanyInfos body = new CompanyInfos();
        body.setType("1");
        body.setSalesman_info(salesmanInfo);


        CompanyInfosReq req = new CompanyInfosReq();
        req.setHead(localUserInfo.getAuthorityHead());
        req.setBody(body);


        new HttpRequestTask<CompanyInfosRsp>(this, req, "3") {
            @Override
            protected void onSuccess(CompanyInfosRsp rsp) {
                super.onSuccess(rsp);
                dimissProDialog();

                // The insurer list from the response body goes straight into a newly built dialog.
                setDialog(rsp.getBody().getCompany_infos());
            }

            @Override
            protected void onError(BaseRsp rsp) {
                super.onError(rsp);
                dimissProDialog();
                getToastDialog().showInfo(rsp.getHead().getMessageInf());
            }

        }.runRequestCode();
    }

    private void setDialog(List<CompanyInfo> arrayList){

        // A fresh dialog is built on every call and kept in the field so SelectDialogAdapter can
        // dismiss it after a pick.
        insuranceDialog = new BottomDialog(this);
        insuranceDialog.setContentView(R.layout.dialog_standard);
        TextView textView = (TextView) insuranceDialog.findViewById(R.id.dialog_title);
        LinearLayout ll_standard = (LinearLayout) insuranceDialog.findViewById(R.id.ll_standard);
        ListView listView = (ListView) insuranceDialog.findViewById(R.id.dialog_list);
        insuranceDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                insuranceDialog.dismiss();
            }
        });

        textView.setText("请选择保险公司");

        SelectDialogAdapter selectDialogAdapter = new SelectDialogAdapter(arrayList);
        listView.setAdapter(selectDialogAdapter);
        listView.setOnItemClickListener(selectDialogAdapter);

        // Up to 7 insurers keep the layout's own height; with 8 or more, the container is fixed at
        // 380dp converted to pixels, so the list scrolls inside it.
        if (arrayList.size() > 7) {
            ViewGroup.LayoutParams layoutParams = ll_standard.getLayoutParams();
            layoutParams.height = DisplayUtil.dip2px(this,380);
            ll_standard.setLayoutParams(layoutParams);
        }

        insuranceDialog.show();

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is handled and consumed (true); any other action returns false so
        // default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            AndroidUtils.hideSoftKeyboard(this, v);
            keyword = searchView.getText().toString().trim();
            // An empty keyword consumes the action but sends nothing; a non-empty one still needs
            // an insurer, otherwise a toast asks for one.
            if (!keyword.equals("")) {
                if (StringUtils.isValid(company_id)){
                    if (company_id.equals("")) {
                        Toast.makeText(this, "请选择保险公司", Toast.LENGTH_SHORT).show();
                    } else {
                        SelectInsuranceList(type,company_id,keyword);
                    }
                }else {
                    Toast.makeText(this, "请选择保险公司", Toast.LENGTH_SHORT).show();
                }

            }
            return true;
        }
        return false;
    }

    /**
     * Lists the returned car models; a tap ends the screen with the chosen car as the result.
     */
    private final class SelectInsuranceAdapter extends HolderListAdapter<SelectInsuranceAdapter.Holder, CarInfo> {

        public SelectInsuranceAdapter(List<CarInfo> dataList) {
            super(dataList, Holder.class);
        }

        @Override
        protected void onFillItemView(int position, View view, Holder holder, CarInfo data) {
            holder.car_particular.setText(data.getShow_text());
            // Price is formatted through isTransitionTwo and wrapped in a reference-price label
            // with a currency unit.
            holder.car_price.setText("参考价:"+ AndroidUtils.isTransitionTwo(data.getPurchase_price())+"元");
        }

        @Override
        protected View onCreateItemView(ViewGroup parent) {
            return getLayoutInflater().inflate(R.layout.item_select_insurance, parent, false);
        }

        @Override
        protected void onItemViewClick(View itemView, int position, CarInfo data) {
            super.onItemViewClick(itemView, position, data);
            // Attaches the serial number of the query that produced this list, so the caller
            // receives it with the car.
            data.setSerial_number(serial_number);
            Intent intent = new Intent();
            intent.putExtra("carInfo", JsonUtils.toJson(data));
            intent.putExtra("company_id",company_id);
            intent.putExtra("company_short_name",company_short_name);
            // Result extras are the car as JSON plus the insurer id and short name, so the caller
            // can also show the chosen insurer.
            setResult(Activity.RESULT_OK, intent);
            finish();
        }

        final class Holder {
            TextView car_particular;
            TextView car_price;
        }
    }

    /**
     * Lists insurers in the bottom dialog and marks the one matching car_info_company.
     */
    private final class SelectDialogAdapter extends HolderListAdapter<SelectDialogAdapter.Holder, CompanyInfo> {

        public SelectDialogAdapter(List<CompanyInfo> dataList) {
            super(dataList, Holder.class);

        }

        @Override
        protected void onFillItemView(int position, View view, Holder holder, CompanyInfo data) {
            holder.blood_name.setText(data.getShort_name());
            Log.e("公司ID","car_info_company:"+car_info_company);
            Log.e("公司ID2","data.getCompany_id():"+data.getCompany_id());
            // Every row gets an explicit color: theme color for the insurer whose id equals
            // car_info_company, dark text for all others or when nothing is selected.
            if (StringUtils.isValid(car_info_company)){
                Log.e("公司ID3","car_info_company:"+car_info_company);
                Log.e("公司ID4","data.getCompany_id():"+data.getCompany_id());
               if (car_info_company.equals(data.getCompany_id())){
                   holder.blood_name.setTextColor(getResources().getColor(R.color.theme_button));
               }else {
                   holder.blood_name.setTextColor(getResources().getColor(R.color.text_dark_deep));
               }
            }else {
                holder.blood_name.setTextColor(getResources().getColor(R.color.text_dark_deep));
            }



        }

        @Override
        protected View onCreateItemView(ViewGroup parent) {
            return getLayoutInflater().inflate(R.layout.item_dialog_insurance, parent, false);
        }

        @Override
        protected void onItemViewClick(View itemView, int position, CompanyInfo data) {
            super.onItemViewClick(itemView, position, data);
            // Both ids are updated so the next dialog highlights this insurer and later queries
            // use it.
            car_info_company = data.getCompany_id();
            company_id = data.getCompany_id();
            selectInsuranceView.setText(data.getShort_name());
            company_short_name = data.getShort_name();
            // A query runs only when the search box has text; otherwise a toast asks for a model,
            // but the insurer choice is still kept.
            if (StringUtils.isValid(searchView.getText().toString())){
                SelectInsuranceList(type,company_id,searchView.getText().toString());
            }else {
                Toast.makeText(SelectInsuranceActivity.this, "请输入厂牌型号", Toast.LENGTH_SHORT).show();
            }

            // The dialog closes whether or not a query was started.
            insuranceDialog.dismiss();
        }

        final class Holder {
            TextView blood_name;
        }
    }


    /**
     * 查询某品牌车型列表
     */
    private void SelectInsuranceList(final String type, String company_id, String model_name){
        showProgressDialog("请求中，请等待...", false);
        SalesmanInfo salesmanInfo = new SalesmanInfo();
        if (localUserInfo.getAuthority() != null){
            salesmanInfo.setSalesman_id(localUserInfo.getAuthority().getUser().getUserId());
        }
        SetCarInfo car_info = new SetCarInfo();
        car_info.setOwner_identify(renewalQueryInfo.getCar_info().getOwner_identify());
        car_info.setCar_owner(renewalQueryInfo.getCar_info().getCar_owner());
        // A missing plate number is sent as "*".
        if (StringUtils.isValid(renewalQueryInfo.getCar_info().getPlate_number())){
            car_info.setPlate_number(renewalQueryInfo.getCar_info().getPlate_number());
        }else {
            car_info.setPlate_number("*");
        }

        car_info.setFrame_number(renewalQueryInfo.getCar_info().getFrame_number());
        car_info.setEngine_number(renewalQueryInfo.getCar_info().getEngine_number());
        car_info.setReg_date(renewalQueryInfo.getCar_info().getReg_date());
        // A missing certificate date falls back to the registration date.
        if (StringUtils.isValid(renewalQueryInfo.getCar_info().getCert_date())){
            car_info.setCert_date(renewalQueryInfo.getCar_info().getCert_date());
        }else {
            car_info.setCert_date(renewalQueryInfo.getCar_info().getReg_date());
        }
        car_info.setTransfer_mark(renewalQueryInfo.getCar_info().getTransfer_mark());
        car_info.setModel_name(model_name);
        car_info.setCity_number(regionInfo.getCity_number());

        InsuranceCarInfo body = new InsuranceCarInfo();
        body.setType(type);
        body.setCompany_id(company_id);
        body.setCar_info(car_info);
        body.setSalesman_info(salesmanInfo);

        CarInfosReq req = new CarInfosReq();
        req.setHead(localUserInfo.getAuthorityHead());
        req.setBody(body);


        new HttpRequestTask<CarInfosRsp>(this, req, "3") {
            @Override
            protected void onSuccess(CarInfosRsp rsp) {
                super.onSuccess(rsp);
                dimissProDialog();
                // Stored for onItemViewClick, which copies it onto the selected car.
                serial_number = rsp.getBody().getSerial_number();
                carInfoList  = rsp.getBody().getCar_infos();
                // A fresh result is sorted by price, lowest first (comparator "4"), and the price
                // arrow and listType1 show that order, so the next price tap reverses it. The year
                // toggle state in listType is not reset.
                jiage.setImageResource(R.drawable.ic_car_top);
                jiage.setVisibility(View.VISIBLE);
                niankuan.setVisibility(View.GONE);
                listType1 = 2;
                PeopleComparatpor comparatpor1 = new PeopleComparatpor("4");
                Collections.sort(carInfoList, comparatpor1);
                // The adapter is given the same list object that was just assigned to carInfoList
                // and sorted, so it shows the price order and later header sorts act on it.
                SelectInsuranceAdapter selectInsuranceAdapter = new SelectInsuranceAdapter(rsp.getBody().getCar_infos());
                selectInsuranceListView.setAdapter(selectInsuranceAdapter);
                selectInsuranceListView.setOnItemClickListener(selectInsuranceAdapter);
            }

            @Override
            protected void onError(BaseRsp rsp) {
                super.onError(rsp);
                dimissProDialog();
                // The error message from the response head is shown to the user.
                getToastDialog().showInfo(rsp.getHead().getMessageInf());
            }

        }.runRequestCode();
    }

    /**
     * Closes this screen when another screen sends the finish broadcast registered in onCreate.
     */
    private class FinishCarInsuranceRecevier extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("receiver_action_car_insurance_finish_SelectInsuranceActivity".equals(action)) {
                finish();
            }
        }
    }

}
