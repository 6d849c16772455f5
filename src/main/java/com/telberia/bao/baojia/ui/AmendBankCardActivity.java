/*
 * Collects a bank card for the logged-in user, either as a first submission or as a change to an
 * existing apply of type "04". The name and masked ID number are prefilled from intent extras or
 * the stored user. A photo of the card is taken or picked, compressed, and uploaded:
 * onActivityResult calls getPhotoFileFromReault, then onAuthentication fetches an upload policy,
 * and handler message TO_UPLOAD_FILE runs toUploadFile. The uploader's callbacks come back through
 * handler, and a 200 result adds a type "03" attachment to attachLists. Submit refuses to go on
 * until that list is non-empty, then checks the card number remotely and posts the apply. Closing
 * the success message finishes the screen with RESULT_OK.
 */
package com.telberia.bao.baojia.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.telberia.bao.baojia.Config;
import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.dialog.BottomDialog;
import com.telberia.bao.baojia.model.Applies;
import com.telberia.bao.baojia.model.AttachList;
import com.telberia.bao.baojia.model.CreateApply;
import com.telberia.bao.baojia.model.PostPolicy;
import com.telberia.bao.baojia.model.PostPolicyInfo;
import com.telberia.bao.baojia.req.AlipayValidateBankCardReq;
import com.telberia.bao.baojia.req.CreateApplyReq;
import com.telberia.bao.baojia.req.PostPolicyReq;
import com.telberia.bao.baojia.rsp.AlipayValidateBankCardRes;
import com.telberia.bao.baojia.rsp.BaseRsp;
import com.telberia.bao.baojia.rsp.PostPolicyRsp;
import com.telberia.bao.baojia.tool.HttpClient;
import com.telberia.bao.baojia.tool.HttpRequestTask;
import com.telberia.bao.baojia.tool.LocalImageInflacter;
import com.telberia.bao.baojia.util.AndroidTool;
import com.telberia.bao.baojia.util.BitmapUtils;
import com.telberia.bao.baojia.util.FileUtils;
import com.telberia.bao.baojia.util.Log;
import com.telberia.bao.baojia.util.PatientUploadUtil;
import com.telberia.bao.baojia.util.StringUtils;
import com.telberia.bao.baojia.util.UploadUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;

public class AmendBankCardActivity extends BaseActivity implements PatientUploadUtil.OnPatientUploadProcessListener, DialogInterface.OnDismissListener {

	/**
	 * Only bank_card_delect and deposit_bank_delect get clear behaviour, through setCloseBu; the
	 * other two are declared but not bound in the code shown.
	 */
	private ImageView bank_card_delect,deposit_bank_delect,number_delect,car_name_et_delect;
	/**
	 * "00" means no existing "04" apply was seen. onCreate and modificationData switch it to "04",
	 * and it then picks the success message and whether the apply carries an id.
	 */
	String authenticationType = "00";
	/**
	 * Name of the local photo file; onAuthentication appends it to the policy's directory to build
	 * ImagePath.
	 */
	private String filePathName;
	/**
	 * Unmasked ID number from the intent; used on submit when the ID field still shows masked
	 * text.
	 */
	private String idCardNo;
	private String idCardHideNo;
	private PostPolicyInfo postPolicyInfo;
	/**
	 * Local path of the compressed photo that toUploadFile sends.
	 */
	private String picPath;
	/**
	 * Attachments sent with the apply. A successful upload drops the earlier "03" entry and adds a
	 * new one, so the list keeps the latest card photo.
	 */
	private List<AttachList> attachLists;


	/**
	 * Handler message codes. They share values with the activity request codes below, but the two
	 * sets are never compared with each other.
	 */
	protected static final int TO_UPLOAD_FILE = 1;
	protected static final int UPLOAD_FILE_DONE = 2;
	private static final int UPLOAD_INIT_PROCESS = 4;
	private static final int UPLOAD_IN_PROCESS = 5;
	protected static final int TO_UPLOAD_FILENEW = 6;
	private com.telberia.bao.baojia.view.ImageView drivingReverseView;
	private LocalImageInflacter localImageInflacter;
	/**
	 * Used for both the camera and the album pick; onActivityResult tells them apart by whether
	 * photoFile already exists.
	 */
	private static final int TAKE_REQUEST_CODE = 1;
	public static final int TO_SELECT_PHOTO = 3;
	private String imagePathName;
	/**
	 * Camera output target and copy destination for album picks. It is saved across recreation
	 * because the camera app may run while this activity is destroyed.
	 */
	private File photoFile;
	private String userName;
	private CheckBox agreement;
	private TextView submintView;
	private EditText nameView,numberIdView,bankCardNameView,depositBankNameView;
	/**
	 * Remote object key recorded in the "03" attachment; built in onAuthentication.
	 */
	private String ImagePath;
	/**
	 * Created on the main thread during construction, so every message below is handled there,
	 * including upload callbacks forwarded from the uploader.
	 */
	private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case TO_UPLOAD_FILE:
                    try {
                        // Exceptions are only printed, so a failed upload start leaves no
                        // attachment and submit later asks for the picture again.
                        toUploadFile();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case UPLOAD_FILE_DONE:

                    // arg1 carries the upload's status code and obj its response text, both set in
                    // onUploadDone.
                    Log.i("ttttttt", "响应码：" + msg.arg1 + "\n响应结果：" + msg.obj + "\n耗时：" +
                            (UploadUtil.getRequestTime() )
                            + "秒");
                    // the store did not take the picture: nothing is recorded
                    if (msg.arg1 != 200) {
                        break;
                    }
					// Records the key the policy assigned, not the local path.
					AttachList attachList =new AttachList();
					attachList.setAttachType("03");
					attachList.setAttachUrl(ImagePath);
					for (int i = 0; i <attachLists.size() ; i++) {
						if(attachLists.get(i).getAttachType().equals("03")){
							attachLists.remove(i);
						}
					}
					attachLists.add(attachList);


					break;
			}
			// Progress codes 4 and 5 have no case and reach only the base handler.
			super.handleMessage(msg);
		};
	};
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores only the path; onCreate rebuilds the File from it.
		if (photoFile != null) {
			outState.putString("photoFile", photoFile.getPath());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this, a camera result delivered to a recreated activity would find photoFile
		// null.
		if (savedInstanceState != null && savedInstanceState.getString("photoFile") != null) {
			photoFile = new File(savedInstanceState.getString("photoFile"));
		}
		setContentView(R.layout.activity_amend_bank_cank);
		getTitleInform();
		idCardNo = getIntent().getStringExtra("IdCardNo");
		userName = getIntent().getStringExtra("UserName");
		idCardHideNo = getIntent().getStringExtra("IdCardHideNo");
		attachLists =new ArrayList<>();
		// Same temp directory that byCamera writes photos into.
		localImageInflacter = new LocalImageInflacter(new File(getExternalCacheDir(), "temp"));
		car_name_et_delect=findViewById(R.id.car_name_et_delect);
		nameView=findViewById(R.id.name);
		numberIdView=findViewById(R.id.number_id);
		number_delect=findViewById(R.id.number_delect);
		bankCardNameView=findViewById(R.id.bank_card_name);
		bank_card_delect=findViewById(R.id.bank_card_delect);
		depositBankNameView=findViewById(R.id.deposit_bank_name);
		deposit_bank_delect=findViewById(R.id.deposit_bank_delect);
		submintView=findViewById(R.id.submit);
		findViewById(R.id.else_image_ll).setOnClickListener(this);
		drivingReverseView=findViewById(R.id.driving_reverse);
		drivingReverseView.setOnClickListener(this);
		agreement=findViewById(R.id.agreement);
		// Both branches fill the fields the same way: the name from the extra, else the user's
		// real name; the ID from the masked extra, else the user's ID masked by hideiDentity.
		if(localUserInfo.getAuthority().getUser().getCardInfo()!=null){

			if (StringUtils.isValid(userName)){
				nameView.setText(userName);
			}else {
				nameView.setText(localUserInfo.getAuthority().getUser().getRealName());
			}
			if (StringUtils.isValid(idCardHideNo)){
				numberIdView.setText(idCardHideNo);
			}else {
				numberIdView.setText(StringUtils.hideiDentity(localUserInfo.getAuthority().getUser().getIdCardNo()));
			}						
			
		}else{
			if (StringUtils.isValid(userName)){
				nameView.setText(userName);
			}else {
				nameView.setText(localUserInfo.getAuthority().getUser().getRealName());
			}
			if (StringUtils.isValid(idCardHideNo)){
				numberIdView.setText(idCardHideNo);
			}else {
				numberIdView.setText(StringUtils.hideiDentity(localUserInfo.getAuthority().getUser().getIdCardNo()));
			}	
			

		}
		// Submit button state follows the existing "04" apply, if any
		if (localUserInfo.getAuthority().getUser().getApplies() != null) {
			// Each "04" apply sets the button from its status, so the last match wins. A pending
			// "P" apply, or any other status, gets no click listener, so submit does nothing while
			// it is under review.
			for (int i = 0; i < localUserInfo.getAuthority().getUser().getApplies().size(); i++) {
				Applies applies = localUserInfo.getAuthority().getUser().getApplies().get(i);

				if ("04".equals(applies.getApplyType())) {
					authenticationType = "04";

					if ("P".equals(applies.getApplyStatus())) {
						submintView.setText("待审核");
					} else if ("S".equals(applies.getApplyStatus())) {
						submintView.setText("修改银行卡");
						submintView.setOnClickListener(this);
					} else if ("F".equals(applies.getApplyStatus())) {
						submintView.setText("待修改");
						submintView.setOnClickListener(this);
					}
				}

			}
			// Reached only when no "04" apply exists; the button keeps its layout text and becomes
			// clickable.
			if ("00".equals(authenticationType)) {
				submintView.setOnClickListener(this);
			}
		}else {
			if ("00".equals(authenticationType)) {
				submintView.setOnClickListener(this);
			}
		}
		setCloseBu(bankCardNameView,bank_card_delect);
		setCloseBu(depositBankNameView,deposit_bank_delect);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.else_image_ll:
			// The picker opens only when isLaucherCameraFile returns true; both image areas behave
			// the same.
			if(AndroidTool.isLaucherCameraFile(this,7)){
				byCamera();
			}
			break;
		case R.id.driving_reverse:
			if(AndroidTool.isLaucherCameraFile(this,7)){
				byCamera();
			}
			break;
		case R.id.submit:

			//提交
			if(!StringUtils.isValid(nameView.getText().toString())){
				getToastDialog().show("请输入户名");
				return;
			}
			if(!StringUtils.isValid(numberIdView.getText().toString())){
				getToastDialog().show("请输入身份证");
				return;
			}
			if(!StringUtils.isValid(bankCardNameView.getText().toString())){
				getToastDialog().show("请输入银行卡号");
				return;
			}
			if(!StringUtils.isValid(depositBankNameView.getText().toString())){
				getToastDialog().show("请输入银行开户银行");
				return;
			}
			// Filled only after an upload returns 200, so a photo that was shown but failed to
			// upload still blocks submit.
			if(attachLists.size()==0){
				getToastDialog().show("请上传银行卡图片");
				return;
			}
			// The apply is posted only from this check's success path.
			alipayValidateBankCard();


			break;
		default:
			super.onClick(v);
			break;
		}
	}
	//启动拍照获取图片
	private void byCamera(){
		// A fresh random name per attempt keeps an earlier photo's file intact; the directory is
		// created if missing.
		File dir = new File(getExternalCacheDir(), "temp");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		photoFile = new File(dir, UUID.randomUUID() + ".jpg");
		if(photoFile.exists()) photoFile.delete();
		BottomDialog pick = new BottomDialog(this) {

			@Override
			public void dialogInit() {
				getLayoutInflater().inflate(R.layout.dialog_take_select, getContentlLayout());
				findViewById(R.id.take).setOnClickListener(this);
				findViewById(R.id.photo_album).setOnClickListener(this);
				findViewById(R.id.cancel).setOnClickListener(this);
			}

			@Override
			public void onClick(View v) {
				super.onClick(v);
				Intent intent =null;
				if (v.getId() == R.id.take){
					// When hasSdcard is true, the camera writes straight into photoFile through
					// the FileProvider URI. Otherwise no output URI is passed.
					intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					if (hasSdcard()) {
						intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(AmendBankCardActivity.this, "com.kernal.passportreader.sdk.tunsFileProvider",
								photoFile));

					}
				}else if (v.getId() == R.id.photo_album){
					// The album returns a content URI in the result data; getPhotoFileFromReault
					// copies it into photoFile.
					intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				}else if (v.getId() == R.id.cancel){
					// Cancel returns before startActivityForResult, so no intent is needed.
					dismiss();
					return;
				}

				try {
					// A missing camera or gallery app raises ActivityNotFoundException, which
					// shows a message instead of crashing.
					startActivityForResult(intent, TAKE_REQUEST_CODE);
				}catch(ActivityNotFoundException e){
					getToastDialog().showInfo("无法调用系统");
				}

				dismiss();

			}
		};
		pick.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == TAKE_REQUEST_CODE) {
			// For the camera, photoFile already holds the picture. For the album, it is filled by
			// copying, or deleted if the copy fails, so the exists check below skips the rest.
			File file = getPhotoFileFromReault(this, data);
			if (file.exists()) {
				picPath = file.getPath();
				filePathName = file.getName();
				// compressBitmap runs before display and upload, so picPath points at the
				// processed file.
				BitmapUtils.compressBitmap(file, 1280, 50);
				drivingReverseView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				localImageInflacter.inflact(drivingReverseView, file);
				drivingReverseView.setVisibility(View.VISIBLE);
				findViewById(R.id.else_image_ll).setVisibility(View.GONE);
				// Starts the upload chain; the remote key depends on the filePathName just set.
				onAuthentication();
			}
		}
	}
	/**
	 * Does work only when photoFile is absent, meaning an album pick. It reads column 3 of the
	 * URI's row into imagePathName, then looks up the DATA column path and copies that file into
	 * photoFile. A null path or failed copy deletes photoFile, and the same File is returned
	 * either way.
	 */
	public File getPhotoFileFromReault(Context context, Intent data) {
		if (!photoFile.exists() && data != null && data.getData() != null) {
			Uri picUri = data.getData();

			Cursor cursor = getContentResolver().query(picUri, null, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst() && cursor.getColumnCount() > 3) {
					imagePathName =cursor.getString(3);
				}
				cursor.close();
			}


			String[] filePathColumn = {MediaStore.Images.Media.DATA};
			Cursor cursor1 = context.getContentResolver().query(data.getData(), filePathColumn, null, null, null);
			if (cursor1 != null) {
				if (cursor1.moveToFirst()) {
					String picturePath = cursor1.getString(cursor1.getColumnIndex(filePathColumn[0]));
					if (picturePath == null || !FileUtils.copyFile(new File(picturePath), photoFile))
						photoFile.delete();
				}
				cursor1.close();
			}
		}
		return photoFile;
	}
	private void onAuthentication() {
		// Cleared first so an old policy is never paired with the new photo.
		postPolicyInfo = null;
		PostPolicy models = new PostPolicy();
		models.setType("user_identification");

		models.setSerial_number(localUserInfo.getAuthority().getUser().getUserId());
		models.setCallback_mark(0);

		PostPolicyReq req = new PostPolicyReq();
		req.setHead(localUserInfo.getAuthorityHead());
		req.setBody(models);
		new HttpRequestTask<PostPolicyRsp>(this, req, "3") {

			@Override
			protected void onSuccess(PostPolicyRsp result) {
				super.onSuccess(result);
				postPolicyInfo = result.getBody();
				if (StringUtils.isValid(result.getBody().getType())) {
					// For example, type "img", dir "u/1/" and file "a.jpg" give "img*u/1/a.jpg";
					// with no type the key is "u/1/a.jpg".
					ImagePath = result.getBody().getType()+"*"+result.getBody().getDir() + filePathName;
				} else {
					ImagePath = result.getBody().getDir() + filePathName ;
				}

				// Must follow the assignment above, because toUploadFile reads
				// postPolicyInfo.getHost().
				uploadingImage();

			}
			@Override
			protected void onError(BaseRsp rsp) {
				super.onError(rsp);
				getToastDialog().showInfo(rsp.getHead().getMessageInf());
			}

		}.runRequestCode();
	}

	private void uploadingImage() {

		// Routed through handler so toUploadFile runs on the main thread.
		handler.sendEmptyMessage(TO_UPLOAD_FILE);
	}

	@Override
	public void onUploadDone(int org, String code, String string) {
		// Upload callbacks are turned into messages so attachLists is only touched on the
		// handler's thread.
		Message msg = Message.obtain();
		msg.what = UPLOAD_FILE_DONE;
		msg.arg1 = org;
		msg.obj = string;
		handler.sendMessage(msg);

	}

	@Override
	public void onUploadProcess(int uploadSize) {
		Message msg = Message.obtain();
		msg.what = UPLOAD_IN_PROCESS;
		msg.arg1 = uploadSize;
		handler.sendMessage(msg);
	}

	@Override
	public void initUpload(int fileSize) {
		Message msg = Message.obtain();
		msg.what = UPLOAD_INIT_PROCESS;
		msg.arg1 = fileSize;
		handler.sendMessage(msg);
	}
	private void toUploadFile() {
		// The shared uploader gets this activity as its listener again before every upload.
		PatientUploadUtil patUtil = PatientUploadUtil.getInstance();
		patUtil.setOnUploadProcessListener(AmendBankCardActivity.this);
		patUtil.uploadFile(picPath, postPolicyInfo.getHost(), postPolicyInfo);
	}

	//支付宝验证银行卡验证信息
	private void alipayValidateBankCard(){
		// The card number is appended as typed to the check URL's query.
		String action=Config.CARD_CHECK_URL+"?_input_charset=utf-8&cardBinCheck=true&cardNo="+bankCardNameView.getText().toString();
		AlipayValidateBankCardReq req = new AlipayValidateBankCardReq();
		req.actionStr(action);

		// Runs on a newly created cached thread pool; results come back through the HttpClient
		// callbacks.
		new HttpClient<AlipayValidateBankCardRes>(this,req,"3"){

			@Override
			protected void onSuccess(AlipayValidateBankCardRes result) {
				super.onSuccess(result);
				// A null result or an unvalidated card stops here. Otherwise the returned bank
				// code becomes the card's bank code in the apply.
				if(result!=null&&result.getValidated()	){
					String bankId=result.getBank();

					modificationData(bankId);
				}else {
					getToastDialog().showInfo("银行卡真实性校验不通过");
				}

			}
			@Override
			protected void onError(BaseRsp rsp) {
				super.onError(rsp);
				getToastDialog().showInfo(rsp.getHead().getMessageInf());
			}

		}.executeOnExecutor(Executors.newCachedThreadPool());
	}
	private void modificationData(String bankId){
		final CreateApplyReq req = new CreateApplyReq();
		req.setHead(localUserInfo.getAuthorityHead());

		CreateApply.CreateApplyInfo userInfo = new CreateApply.CreateApplyInfo();
		userInfo.setRealName(nameView.getText().toString());
		// The field shows the number masked; the application carries the real one.
		String idText = numberIdView.getText().toString();
		// For example, "1101**********1234" contains '*', so the ID comes from the intent extra if
		// valid, else from the stored user. Text without '*' is sent as typed.
		userInfo.setIdCardNo(!idText.contains("*") ? idText : StringUtils.isValid(idCardNo) ? idCardNo
				: localUserInfo.getAuthority().getUser().getIdCardNo());
		CreateApply.CardInfo cardInfo = new CreateApply.CardInfo();
		cardInfo.setCardNo(bankCardNameView.getText().toString());
		cardInfo.setBankName(depositBankNameView.getText().toString());
		cardInfo.setBankCode(bankId);

		CreateApply create = new CreateApply();
		create.setAttachList(attachLists);
		create.setUserId(localUserInfo.getAuthority().getUser().getUserId());
		create.setUserInfo(userInfo);
		create.setCardInfo(cardInfo);


		// An existing "04" apply adds its id so the server updates it, and the last match wins.
		// With none, a new "04" apply goes without an id.
		if (localUserInfo.getAuthority().getUser().getApplies() != null) {
			for (int i = 0; i < localUserInfo.getAuthority().getUser().getApplies().size(); i++) {
				Applies applies = localUserInfo.getAuthority().getUser().getApplies().get(i);
				if ("04".equals(applies.getApplyType())) {
					authenticationType = "04";

					create.setApplyType("04");
					create.setApplyId(String.valueOf(applies.getApplyId()));
				}
			}
			if ("00".equals(authenticationType)) {
				create.setApplyType("04");
			}
		}else {
			if ("00".equals(authenticationType)) {
				create.setApplyType("04");
			}
		}
		req.setBody(create);
		new HttpRequestTask<BaseRsp>(this,req,"3"){

			@Override
			protected void onSuccess(BaseRsp rsp) {
				super.onSuccess(rsp);
				// Set before showing the message so that closing it triggers onDismiss.
				getToastDialog().setOnDismissListener(AmendBankCardActivity.this);
				// "00" shows the first-upload message and "04" the change message.
				if ("00".equals(authenticationType)) {
					getToastDialog().showInfo("上传成功");
				}else {
					getToastDialog().showInfo("修改成功");
				}
			}
			@Override
			protected void onError(BaseRsp rsp) {
				super.onError(rsp);
				getToastDialog().showInfo(rsp.getHead().getMessageInf());
			}
		}.runRequestCode();
	}
	/**
	 * Shows the clear icon only while the field has focus and text; tapping it empties the field
	 * and hides the icon.
	 */
	private void setCloseBu(final EditText editText, final ImageView imageView) {

		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				editText.setText(null);
				imageView.setVisibility(View.GONE);
			}
		});

		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (editText.getText().toString().length() == 0) {
						imageView.setVisibility(View.GONE);
					} else {
						imageView.setVisibility(View.VISIBLE);
					}
				} else {
					imageView.setVisibility(View.GONE);
				}
			}

		});

		editText.addTextChangedListener(new TextWatcher() {


			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				// The icon is hidden before every edit, and the two callbacks below show it again
				// when text remains.
				imageView.setVisibility(View.GONE);
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// count is 0 for pure deletions, so the icon hides even if text is left;
				// afterTextChanged then sets it from the real length.
				if (count==0) {
					imageView.setVisibility(View.GONE);
				} else {
					imageView.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().length() == 0) {
					imageView.setVisibility(View.GONE);
				} else {
					imageView.setVisibility(View.VISIBLE);
				}
			}

		});
	}
	@Override
	public void onDismiss(DialogInterface dialog) {
		// The only listener set in this code is the one from the successful apply, so closing that
		// message returns RESULT_OK to the caller and ends the screen.
		setResult(RESULT_OK );
		finish();
	}
}
