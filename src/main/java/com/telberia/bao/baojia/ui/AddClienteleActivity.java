/*
 * Collects one new customer's phone, name, birth date, certificate type and certificate number,
 * then saves it to the server. The birth date comes from a TimeSelector in year-month-day mode.
 * The certificate type is chosen in a dialog whose rows are built from three parallel arrays.
 * Saving checks the fields in a fixed order and stops at the first failure. It then sends a batch
 * insert request holding a single entry, and on success empties the form for the next customer.
 * The back key opens ClienteleActivity and closes this screen.
 */
package com.telberia.bao.baojia.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.dialog.Dialog;
import com.telberia.bao.baojia.model.CertificateInfo;
import com.telberia.bao.baojia.model.InsertContactsInfo;
import com.telberia.bao.baojia.req.BatchInsertContactsInfoListReq;
import com.telberia.bao.baojia.rsp.BaseRsp;
import com.telberia.bao.baojia.tool.HolderListAdapter;
import com.telberia.bao.baojia.tool.HttpRequestTask;
import com.telberia.bao.baojia.util.DateUtils;
import com.telberia.bao.baojia.util.StringUtils;
import com.telberia.bao.baojia.view.ListView;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.feezu.liuli.timeselector.TimeSelector;

/**
 * 添加客户
 */
public class AddClienteleActivity extends BaseActivity {

    /**
     * Rebuilt from the three arrays each time the type dialog opens.
     */
    private List<CertificateInfo> certificateInfoList = new ArrayList<>();
    /**
     * Parallel arrays read at the same index: index 0 gives name 身份证, code "01" and id 2. The loop
     * runs over certificate.length, so the other two arrays need at least as many entries or an
     * ArrayIndexOutOfBoundsException is thrown.
     */
    private String[] certificate = {"身份证", "护照", "军官证", "驾驶证", "港澳回乡证", "台胞证", "组织机构代码", "统一社会信用代码"};
    /**
     * The code is what the save request sends as certType, and only "01" gets the extra ID card
     * format check.
     */
    private String[] certificateId = {"01", "05", "06", "07", "08", "16", "09", "19"};
    private int[] certificateidType = {2, 13, -1, 5, 14, 25, -1, -1};

    private EditText carPhoneView;
    private EditText ownerNameView;
    private EditText dateOfView;
    private EditText certificateTypeView;
    private EditText idNumberView;
    /**
     * Holds the dialog that is open, so the adapter can close it after a pick.
     */
    private Dialog dialog;

    /**
     * Stays null until a type is picked and is reset to null after a successful save, so every new
     * customer needs a type chosen again.
     */
    private CertificateInfo certificateInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activitys.add(this);
        setContentView(R.layout.activity_add_clientele);
        getTitleInform();

        // The date row and its field both open the date picker, and the certificate row and its
        // field both open the type dialog.
        findViewById(R.id.date_of_birth).setOnClickListener(this);
        findViewById(R.id.certificate).setOnClickListener(this);


        findViewById(R.id.date_of).setOnClickListener(this);
        findViewById(R.id.certificate_type).setOnClickListener(this);
        findViewById(R.id.preserve).setOnClickListener(this);

        carPhoneView = (EditText) findViewById(R.id.car_phone);
        ownerNameView = (EditText) findViewById(R.id.owner_name);
        dateOfView = (EditText) findViewById(R.id.date_of);
        certificateTypeView = (EditText) findViewById(R.id.certificate_type);
        idNumberView = (EditText) findViewById(R.id.id_number);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.date_of:
                setRegisterTitle();
                break;
            case R.id.certificate:
            case R.id.certificate_type:
                setCertificateType();
                break;
            case R.id.date_of_birth:
                setRegisterTitle();
                break;
            case R.drawable.ic_title_back:
                startActivity(new Intent(this, ClienteleActivity.class));
                finish();
                break;
            case R.id.preserve:
                // Checks run in order: name, phone length, birth date, certificate type,
                // certificate number, then the ID card format when the code is "01". The first
                // failure shows a toast and returns without sending.
                if (!StringUtils.isValid(ownerNameView.getText().toString())) {
                    getToastDialog().show("请输入姓名");
                    return;
                }
                // Only the length is checked: a 10-character entry is rejected, while any 11
                // characters pass.
                if (carPhoneView.getText().toString().length() != 11) {
                    getToastDialog().show("请正确输入手机号码");
                    return;
                }
                if (!StringUtils.isValid(dateOfView.getText().toString())) {
                    getToastDialog().show("请选择出生日期");
                    return;
                }
                if (certificateInfo == null) {
                    getToastDialog().show("请选择证件类型");
                    return;
                }
                if (!StringUtils.isValid(idNumberView.getText().toString())) {
                    getToastDialog().show("请输入证件号码");
                    return;
                }
                // Types other than "01" accept any number that passes StringUtils.isValid.
                if (certificateInfo.getCode().equals("01")) {
                    if (!StringUtils.isIdCard(idNumberView.getText().toString())) {
                        getToastDialog().show("输入正确的身份证证件");
                        return;
                    }
                }
                // Runs only after every check above has passed.
                batchInsertContactsInfoList();


                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning before super.onKeyDown keeps the default back handling from also running after
        // the explicit navigation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, ClienteleActivity.class));
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The request body is a list, but here it always holds exactly one entry; certType is the
     * picked code, such as "01", not the display name.
     */
    private void batchInsertContactsInfoList() {
        List<InsertContactsInfo> body = new ArrayList<>();
        InsertContactsInfo insertContactsInfo = new InsertContactsInfo();
        insertContactsInfo.setUserId(localUserInfo.getAuthority().getUser().getUserId());
        insertContactsInfo.setCellphone(carPhoneView.getText().toString());
        insertContactsInfo.setUserName(ownerNameView.getText().toString());
        insertContactsInfo.setCertNo(idNumberView.getText().toString());
        insertContactsInfo.setCertType(certificateInfo.getCode());
        insertContactsInfo.setBornDate(dateOfView.getText().toString());
        body.add(insertContactsInfo);
        BatchInsertContactsInfoListReq req = new BatchInsertContactsInfoListReq();
        req.setHead(localUserInfo.getAuthorityHead());
        req.setBody(body);
        new HttpRequestTask<BaseRsp>(this, req, "3") {
            @Override
            protected void onSuccess(BaseRsp t) {
                super.onSuccess(t);
                getToastDialog().show("新增客户成功");
                // Emptying every field and certificateInfo makes the next save start validation
                // from scratch.
                carPhoneView.setText(null);
                ownerNameView.setText(null);
                idNumberView.setText(null);
                dateOfView.setText(null);
                certificateTypeView.setText(null);
                certificateInfo = null;
            }

            @Override
            protected void onError(BaseRsp t) {
                super.onError(t);
                getToastDialog().showInfo(t.getHead().getMessageInf());
            }
        }.runRequestCode();
    }

    private void setRegisterTitle() {
        // The selectable range runs from 1960-12-1 00:00 up to the current minute, formatted the
        // way the TimeSelector expects.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date(System.currentTimeMillis());
        TimeSelector timeSelector = new TimeSelector(this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                //此处会返回'time'时间，例如2015-10-27 18:00
                Timestamp ts = new Timestamp(System.currentTimeMillis());
                //需要将2015-10-27 18:00转换为2015-10-27 18:00:00再进行如下转换
                try {
                    // Timestamp.valueOf needs the seconds part, so "2015-10-27 18:00" becomes
                    // "2015-10-27 18:00:00"; if parsing still fails, ts keeps the current time and
                    // today's date is written.
                    ts = Timestamp.valueOf(time + ":00");
                    System.out.println(ts);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                dateOfView.setText(DateUtils.formatYMD_(ts));
            }
        }, "1960-12-1 00:00", sdf.format(date));
        // YMD mode limits the picker to a date, so the time part of the string is always 00:00
        // here.
        timeSelector.setMode(TimeSelector.MODE.YMD);
        timeSelector.show();
    }

    /**
     * Each row shows a certificate name; tapping a row stores that CertificateInfo as the
     * selection, writes its name into the type field, and closes the dialog.
     */
    private final class CertficateAdapter extends HolderListAdapter<CertficateAdapter.Holder, CertificateInfo> {
        public CertficateAdapter(List<CertificateInfo> dataList) {
            super(dataList, Holder.class);
        }

        @Override
        protected void onFillItemView(int position, View itemView, Holder holder, CertificateInfo value) {
            holder.blood_name.setText(value.getCertificate());
        }

        @Override
        protected View onCreateItemView(ViewGroup parent) {
            return getLayoutInflater().inflate(R.layout.item_dialog_bood, parent, false);
        }

        @Override
        protected void onItemViewClick(View view, int position, CertificateInfo value) {
            super.onItemViewClick(view, position, value);
            certificateInfo = value;
            certificateTypeView.setText(value.getCertificate());
            // The adapter exists only inside the dialog created in setCertificateType, so dialog
            // is set by the time a row can be tapped.
            dialog.dismiss();

        }

        final class Holder {
            TextView blood_name;
        }
    }

    private void setCertificateType() {
        // Clearing first keeps entries from doubling: without it, a second opening would show 16
        // rows instead of 8.
        certificateInfoList.clear();
        for (int i = 0; i < certificate.length; i++) {
            CertificateInfo info = new CertificateInfo();
            info.setCertificate(certificate[i]);
            info.setCode(certificateId[i]);
            info.setId(certificateidType[i]);
            certificateInfoList.add(info);
        }
        // A new dialog is created on each opening, replacing the previous reference.
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.pop_certificate_type);
        ListView listView = (ListView) dialog.findViewById(R.id.pop_certificate_list);
        CertficateAdapter adapter = new CertficateAdapter(certificateInfoList);
        listView.setAdapter(adapter);
        // The adapter is also registered as the list's item click listener.
        listView.setOnItemClickListener(adapter);
        dialog.show();
    }

}
