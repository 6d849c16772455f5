/*
 * Reads the owner, the number field and the no-plate box when the query button is tapped, builds a
 * RenewalQueryReq carrying the logged-in salesman's id when one exists, and sends it through
 * HttpRequestTask. On success, the province and city from the response's base info, together with
 * the typed values, go to CarMessageActivity with RESULT_CODE_COPY as the request code. On error,
 * the server's message is shown. The checkbox only relabels the field; its state is read again at
 * click time.
 */
package com.telberia.bao.baojia.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.model.RegionInfo;
import com.telberia.bao.baojia.model.RenewalQuery;
import com.telberia.bao.baojia.model.SalesmanInfo;
import com.telberia.bao.baojia.req.RenewalQueryReq;
import com.telberia.bao.baojia.rsp.BaseRsp;
import com.telberia.bao.baojia.rsp.RenewalQueryRsp;
import com.telberia.bao.baojia.tool.HttpRequestTask;

/**
 * 车险报价 (the bridge's "/car"): the owner and the plate number, or the frame number for a car
 * without a plate, go to the renewal query, whose answer opens CarMessageActivity, as
 * WebActivity does for a page. The title bar leads to the recent cars (HistoryCarListActivity).
 */
public class CarInsuranceActivity extends BaseActivity {

    /**
     * Passed as the last argument of CarMessageActivity.openWith; its value is 8.
     */
    public static final int RESULT_CODE_COPY = 8;

    private EditText carOwnerView;
    private EditText plateNumberView;
    private TextView plateNumberTitleView;
    private CheckBox noPlateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_insurance);
        getTitleInform();
        carOwnerView = (EditText) findViewById(R.id.car_owner);
        plateNumberView = (EditText) findViewById(R.id.plate_number);
        plateNumberTitleView = (TextView) findViewById(R.id.plate_number_title);
        noPlateView = (CheckBox) findViewById(R.id.no_plate_cb);
        // 未上牌: the same field takes the frame number
        noPlateView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the label and the hint change; any text already typed stays in the field.
                plateNumberTitleView.setText(isChecked ? "车架号" : "车牌号码");
                plateNumberView.setHint(isChecked ? "请输入车架号" : "请输入车牌号码");
            }
        });
        // Both views use the activity as their click listener, so their taps arrive in onClick
        // below.
        findViewById(R.id.renewal_query).setOnClickListener(this);
        findViewById(R.id.history_car).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.renewal_query:
                renewalQuery(carOwnerView.getText().toString().trim(), plateNumberView.getText().toString().trim(),
                        noPlateView.isChecked());
                break;
            case R.id.history_car:
                startActivity(new Intent(this, HistoryCarListActivity.class));
                break;
            default:
                // Any other id, such as a title bar button, goes to BaseActivity's handling.
                super.onClick(v);
                break;
        }
    }

    private void renewalQuery(final String carOwner, final String number, boolean noPlate) {
        SalesmanInfo salesman_info = new SalesmanInfo();
        // Without an authority, the salesman id is simply left unset and the query is still sent.
        if (localUserInfo.getAuthority() != null) {
            salesman_info.setSalesman_id(localUserInfo.getAuthority().getUser().getUserId());
        }

        // plate_number holds the frame number when the car has no plate, marked "0"
        final String plate_number_mark = noPlate ? "0" : "1";
        RenewalQuery renewalQuery = new RenewalQuery();
        renewalQuery.setCar_owner(carOwner);
        renewalQuery.setPlate_number(number);
        renewalQuery.setPlate_number_mark(plate_number_mark);
        renewalQuery.setSalesman_info(salesman_info);

        RenewalQueryReq renewalQueryReq = new RenewalQueryReq();
        renewalQueryReq.setHead(localUserInfo.getAuthorityHead());
        renewalQueryReq.setBody(renewalQuery);

        new HttpRequestTask<RenewalQueryRsp>(this, renewalQueryReq, "3") {
            @Override
            protected void onSuccess(RenewalQueryRsp rsp) {
                super.onSuccess(rsp);
                RegionInfo region_info = new RegionInfo();
                // The region comes from the response's base info, not from anything typed on this
                // screen.
                region_info.setProvince_number(rsp.getBody().getBase_info().getProvince_number());
                region_info.setCity_number(rsp.getBody().getBase_info().getCity_number());
                // When noPlate is set, the number is a frame number, so an empty plate is passed
                // in its place and the "0" mark carries the no-plate case.
                CarMessageActivity.openWith(CarInsuranceActivity.this, rsp.getBody(), region_info, noPlate ? "" : number,
                        plate_number_mark, "1", carOwner, "", "CarInsuranceActivity", "show", RESULT_CODE_COPY);
            }

            @Override
            protected void onError(BaseRsp rsp) {
                super.onError(rsp);
                // The toast shows the message from the response head as is.
                getToastDialog().showInfo(rsp.getHead().getMessageInf());
            }
        }.runRequestCode();
    }
}
