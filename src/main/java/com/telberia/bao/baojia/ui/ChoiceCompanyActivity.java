/*
 * Lets the user pick insurance companies for a car insurance quote, then starts the next step of
 * the quote flow. The renewal query, region and remark type arrive as JSON intent extras, and the
 * attachment images arrive as a Serializable list. The screen loads the company list from the
 * server and shows automatic-quote companies before manual ones. Each row's switch adds its
 * company to or removes it from the shared companyInfoList, under selection rules that the confirm
 * handler checks again. Confirm opens the image upload screen for one manual company, or sends a
 * premium calculation and opens the quote result screen for automatic ones, while the search box
 * filters the last loaded list locally.
 */
package com.telberia.bao.baojia.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telberia.bao.baojia.AppContext;
import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.model.CarInsuranceInfo;
import com.telberia.bao.baojia.model.CarRemarkTypeInfo;
import com.telberia.bao.baojia.model.CompanyBaseInfo;
import com.telberia.bao.baojia.model.CompanyInfo;
import com.telberia.bao.baojia.model.CompanyInfos;
import com.telberia.bao.baojia.model.ImageInfo;
import com.telberia.bao.baojia.model.PremiumCaculate;
import com.telberia.bao.baojia.model.RegionInfo;
import com.telberia.bao.baojia.model.SalesmanInfo;
import com.telberia.bao.baojia.req.CompanyInfosReq;
import com.telberia.bao.baojia.req.PremiumCaculateReq;
import com.telberia.bao.baojia.rsp.BaseRsp;
import com.telberia.bao.baojia.rsp.CompanyInfosRsp;
import com.telberia.bao.baojia.rsp.PremiumCaculateRsp;
import com.telberia.bao.baojia.rsp.RenewalQueryRsp;
import com.telberia.bao.baojia.tool.HolderListAdapter;
import com.telberia.bao.baojia.tool.HttpRequestTask;
import com.telberia.bao.baojia.tool.InternetImageInflacter;
import com.telberia.bao.baojia.util.AndroidUtils;
import com.telberia.bao.baojia.util.JsonUtils;
import com.telberia.bao.baojia.util.LocalGroupSearch;
import com.telberia.bao.baojia.util.Log;
import com.telberia.bao.baojia.util.StringUtils;
import com.telberia.bao.baojia.view.ImageView;
import com.telberia.bao.baojia.view.ListView;
import com.telberia.bao.baojia.view.SwitchButton;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChoiceCompanyActivity extends BaseActivity implements TextView.OnEditorActionListener{

	
	/**
	 * Deserialized in onCreate and changed in place by initDataList and premiumCaculate, so those
	 * edits carry into the requests and screens opened later; confirm may replace it with
	 * AppContext.renewalQueryInfo.
	 */
	private RenewalQueryRsp.RenewalQueryInfo renewalQueryInfo;
	
	private RegionInfo regionInfo;
	
	private CarRemarkTypeInfo carRemarkTypeInfo;
	
	/**
	 * Passed on to the next screens and sent as the attachment infos of the premium request.
	 */
	private List<ImageInfo> imageInfoList;
	
	/**
	 * The current selection, in the order it was picked; the switch listener adds and removes
	 * entries, and the last entry's auto mark decides which company may be added next.
	 */
	private List<CompanyInfo> companyInfoList;	
	
	private ListView selectRegionListView;
	
	/**
	 * Created only when a company list load succeeds, so it stays null until the first response
	 * arrives.
	 */
	private SelectDialogAdapter adapter;
	
	private InternetImageInflacter imageInflacter;
	
	private EditText searchView;
	
	private String keyword;
	
	/**
	 * Used as the request code for both follow-up screens this activity opens.
	 */
	public static final int RESULT_CODE_COPY = 8;
	
	/**
	 * The three model objects are sent as JSON strings under keys that onCreate reads back; the
	 * image list is cast to Serializable, which throws if the runtime list type does not implement
	 * it.
	 */
	public static void openWith(Activity sender,
			RenewalQueryRsp.RenewalQueryInfo renewalQueryInfo, RegionInfo regionInfo,
			CarRemarkTypeInfo carRemarkTypeInfo,
			List<ImageInfo> imageInfoList, String hideCardNo, int requestCode) {

		Intent intent = new Intent(sender, ChoiceCompanyActivity.class);
		intent.putExtra("renewalQueryInfo", JsonUtils.toJson(renewalQueryInfo));
		intent.putExtra("regionInfo", JsonUtils.toJson(regionInfo));
		intent.putExtra("carRemarkTypeInfo", JsonUtils.toJson(carRemarkTypeInfo));
		intent.putExtra("imageInfoList", (Serializable)imageInfoList);
		intent.putExtra("hideCardNo", hideCardNo);
		sender.startActivityForResult(intent, requestCode);
	}
	
	
	private FinishCarInsuranceRecevier mRecevier;
	
	/**
	 * Overwritten in onCreate by the "hideCardNo" extra and forwarded unchanged to
	 * QuoteResultActivity.
	 */
	private String hideCardNo = "show";

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choice_company);
		// The receiver must exist before registerFinishReciver runs; onDestroy unregisters it
		// whenever it is non-null.
		mRecevier = new FinishCarInsuranceRecevier();
		registerFinishReciver();
		getTitleInform();		
		// initDataList dereferences renewalQueryInfo and regionInfo without null checks, so the
		// caller must supply both extras; carRemarkTypeInfo may be null.
		renewalQueryInfo = JsonUtils.fromJson(getIntent().getStringExtra("renewalQueryInfo"), RenewalQueryRsp.RenewalQueryInfo.class);
		regionInfo = JsonUtils.fromJson(getIntent().getStringExtra("regionInfo"), RegionInfo.class);		
		carRemarkTypeInfo = JsonUtils.fromJson(getIntent().getStringExtra("carRemarkTypeInfo"), CarRemarkTypeInfo.class);		
		imageInfoList = (List<ImageInfo>)getIntent().getSerializableExtra("imageInfoList");
		
		// Company logos are cached under an "avatar" folder in the external cache directory.
		imageInflacter = new InternetImageInflacter(new File(getBaseContext()
				.getExternalCacheDir(), "avatar"));		
		hideCardNo = getIntent().getStringExtra("hideCardNo");
		
		// Created empty before the views and listeners exist, so confirm and the switch listener
		// never see a null selection.
		companyInfoList = new ArrayList<CompanyInfo>();
		initView();
		// Both the success and error callbacks of the load in initDataList dismiss this dialog.
		showProgressDialog("正在加载，请稍后...", true);
		initDataList();
	}
	
	
	
	
	/**
	 * 注册关闭报价完成页面广播
	 */
	private void registerFinishReciver() {

		// This action string must match the one FinishCarInsuranceRecevier compares against, or
		// the broadcast never closes the screen.
		IntentFilter intent = new IntentFilter();
		intent.addAction("receiver_action_car_insurance_finish_ChoiceCompanyActivity");
		registerReceiver(mRecevier, intent);
	}
	
	
	@Override
	protected void onDestroy() {
		// Activity销毁时，取消注册此广播
		if (mRecevier != null)
			unregisterReceiver(mRecevier);
		super.onDestroy();
	}


	private void initView() {
		
		selectRegionListView = (ListView) findViewById(R.id.select_region_list);
		findViewById(R.id.confirm).setOnClickListener(this);
		searchView = (EditText)findViewById(R.id.search);
		searchView.setOnEditorActionListener(this);
		// Installs the text watcher that filters or reloads the list as the search text changes.
		isVagueSearch();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.confirm:
			if(!AndroidUtils.isFastClick())
				return;
			// With no logged-in authority, confirm does nothing and shows no message.
			if(localUserInfo.getAuthority() == null){
				return;
			}
			if (companyInfoList.size() == 0) {
				getToastDialog().show("请选择保险公司");
				return;
			}
			List<CompanyInfo> itemCompanyList = new ArrayList<CompanyInfo>();
			List<CompanyInfo> itemCompanyListAuto = new ArrayList<CompanyInfo>();

			// An auto mark of "0" is sorted into the manual list, and any other value into the
			// automatic list.
			for (int i = 0; i < companyInfoList.size(); i++) {
				if (companyInfoList.get(i).getAuto_mark().equals("0")) {
					Log.e("选择保险", "人工" + companyInfoList.get(i).getShort_name());
					itemCompanyList.add(companyInfoList.get(i));

				} else {
					Log.e("选择保险", "自动" + companyInfoList.get(i).getShort_name());
					itemCompanyListAuto.add(companyInfoList.get(i));
				}
			}
			// Repeats the limits the switch listener enforces: three automatic companies pass,
			// four are rejected.
			if (itemCompanyListAuto.size() >=4) {
				getToastDialog().show("最多选择3家自动报价保险公司");
				return;

			}
			if (itemCompanyList.size() > 1) {
				getToastDialog().show("只能选择一家人工报价保险公司");
				return;
			}

			if (itemCompanyListAuto.size() > 0 && itemCompanyList.size() > 0) {
				getToastDialog().show("不能同时选择自动报价及人工报价");
				return;

			}
			// Here the selection holds exactly one manual company; it is passed on with type "3"
			// to the image upload screen.
			if (itemCompanyList.size() > 0) {
				ImageUploadingActivity.openWith(this, renewalQueryInfo,
						regionInfo, carRemarkTypeInfo, imageInfoList,
						companyInfoList, "3", RESULT_CODE_COPY);
				
			} else {
				// Uses the global renewal info when it is set, so the premium request is built
				// from that object.
				if(AppContext.renewalQueryInfo != null){
					renewalQueryInfo = AppContext.renewalQueryInfo;
				}
				premiumCaculate();
			}
			break;
			
		default:
			super.onClick(v);
			break;
		}
	}
	
	
	/**
	 * Copies region and remark data into renewalQueryInfo's base info, builds a type "3" company
	 * request from a subset of its fields, and rebuilds the adapter from the response; it runs on
	 * create, on a search action and when the search text is cleared.
	 */
	private void initDataList(){
		
		final SalesmanInfo salesmanInfo = new SalesmanInfo();
		if(localUserInfo.getAuthority() != null){
			salesmanInfo.setSalesman_id(localUserInfo.getAuthority().getUser().getUserId());
		}		
		renewalQueryInfo.getBase_info().setProvince_number(regionInfo.getProvince_number());
		renewalQueryInfo.getBase_info().setCity_number(regionInfo.getCity_number());
		if (carRemarkTypeInfo != null){
			renewalQueryInfo.getBase_info().setInquirer_msg_type(carRemarkTypeInfo.getCode());
			renewalQueryInfo.getBase_info().setInquirer_msg(carRemarkTypeInfo.getRemarkContext());
		}
		
		
		
		
		
		
		final CompanyBaseInfo baseInfo = new CompanyBaseInfo();
		baseInfo.setCity_number(renewalQueryInfo.getBase_info().getCity_number());
		baseInfo.setProvince_number(renewalQueryInfo.getBase_info().getProvince_number());
		baseInfo.setRecord_source("1");
		baseInfo.setRecord_type(renewalQueryInfo.getBase_info().getRecord_type());
		
		if(carRemarkTypeInfo != null){
			baseInfo.setInquirer_msg_type(carRemarkTypeInfo.getCode());
			baseInfo.setInquirer_msg(carRemarkTypeInfo.getRemarkContext());
		}else{
			baseInfo.setInquirer_msg_type("0"); 
		}

		
		
		
		if(StringUtils.isValid(renewalQueryInfo.getBase_info().getInquirer_msg_type())){
			baseInfo.setInquirer_msg_type(renewalQueryInfo.getBase_info().getInquirer_msg_type());
			baseInfo.setInquirer_msg(renewalQueryInfo.getBase_info().getInquirer_msg());
		}else{
			baseInfo.setInquirer_msg_type("0"); 
		}
		

		

		
		// Only these car fields are sent for the company lookup; premiumCaculate sends the full
		// car info later.
		final CarInsuranceInfo carInfo = new CarInsuranceInfo();
		carInfo.setCar_info_company(renewalQueryInfo.getCar_info().getCar_info_company());
		carInfo.setFuel_type(renewalQueryInfo.getCar_info().getFuel_type());
		carInfo.setLoan_car_mark(renewalQueryInfo.getCar_info().getLoan_car_mark());
		carInfo.setOperation_nature(renewalQueryInfo.getCar_info().getOperation_nature());
		carInfo.setOwnership_nature(renewalQueryInfo.getCar_info().getOwnership_nature());
		carInfo.setPlate_number(renewalQueryInfo.getCar_info().getPlate_number());
		carInfo.setPlate_number_mark(renewalQueryInfo.getCar_info().getPlate_number_mark());
		carInfo.setSeat_count(renewalQueryInfo.getCar_info().getSeat_count());
		carInfo.setUsing_nature(renewalQueryInfo.getCar_info().getUsing_nature());
		
		final CompanyInfos companyInfos = new CompanyInfos();
		companyInfos.setType("3");
		companyInfos.setSalesman_info(salesmanInfo);
		companyInfos.setBase_info(baseInfo);
		companyInfos.setCar_info(carInfo);
		companyInfos.setItem_kinds(renewalQueryInfo.getItem_kinds());
		
		CompanyInfosReq companyInfosReq = new CompanyInfosReq();
		companyInfosReq.setHead(localUserInfo.getAuthorityHead());
		companyInfosReq.setBody(companyInfos);		
		
		new HttpRequestTask<CompanyInfosRsp>(this, companyInfosReq, "3") {

			@Override
			protected void onSuccess(CompanyInfosRsp res) {
				super.onSuccess(res);
				// The unordered full list is kept for local search; the display list puts marks
				// "1" and "2" before "0", so [A:0, B:1, C:2] shows as [B, C, A], and any other
				// mark is not displayed.
				companyScaleList = res.getBody().getCompany_infos();
				List<CompanyInfo> list = new ArrayList<CompanyInfo>();
				for(int i=0; i<res.getBody().getCompany_infos().size(); i++){
					if(res.getBody().getCompany_infos().get(i).getAuto_mark().equals("1")||
							res.getBody().getCompany_infos().get(i).getAuto_mark().equals("2")){
						list.add(res.getBody().getCompany_infos().get(i));
					}
				}
				for(int i=0; i<res.getBody().getCompany_infos().size(); i++){
					if(res.getBody().getCompany_infos().get(i).getAuto_mark().equals("0")){
						list.add(res.getBody().getCompany_infos().get(i));
					}
				}		
				// Each load builds a fresh adapter while companyInfoList survives, so switches are
				// checked again through contains() when rows bind.
				adapter = new SelectDialogAdapter(list);
				selectRegionListView.setAdapter(adapter);
				selectRegionListView.setOnItemClickListener(adapter);
				dimissProDialog();
			}

			@Override
			protected void onError(BaseRsp res) {
				super.onError(res);
				dimissProDialog();
				getToastDialog().showInfo(res.getHead().getMessageInf());
			}
			
		}.runRequestCode();
	}	
	
	private final class SelectDialogAdapter extends
	HolderListAdapter<SelectDialogAdapter.Holder, CompanyInfo> {

/**
 * Records the positions added or removed alongside companyInfoList.
 */
private Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();

		final class Holder {
			TextView insurance_name;
			ImageView choice_image;
			TextView chauffeur_deduction;
			SwitchButton cpmpany_check;
		}

		public SelectDialogAdapter(List<CompanyInfo> data) {
			super(data, Holder.class);

		}

		@Override
		protected void onFillItemView(final int position, View itemView, final Holder holder,
				final CompanyInfo data) {
			
			imageInflacter
			.inflact(holder.choice_image, data.getImage_url()); 
			holder.insurance_name.setText(data.getShort_name());
			
			// The decision happens on ACTION_DOWN: returning true consumes the touch so the switch
			// cannot turn on, and returning false lets the SwitchButton toggle normally.
			holder.cpmpany_check.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
						if(!holder.cpmpany_check.isChecked()){
							// With an empty selection, any company is accepted.
							if(companyInfoList.size() == 0){
								companyInfoList.add(data);			
								map.put(position, true);
								return false;
							}else{
								String currentCompanyMark = data.getAuto_mark();
								String lastCompanyMark = companyInfoList.get(companyInfoList.size() - 1).getAuto_mark();
								// Once the last pick is a manual company, nothing more may be
								// added.
								if("0".equals(lastCompanyMark)){
									getToastDialog().show("只能选择一家人工报价保险公司");
									holder.cpmpany_check.setChecked(false);
									return true;
								}else{
									// Rejects marks that differ unless they are the "1"/"2" pair:
									// last "1" with current "2" passes, while last "1" with
									// current "0" is blocked.
									if(!currentCompanyMark.equals(lastCompanyMark) && !("2".equals(currentCompanyMark) && "1".equals(lastCompanyMark)) && !("1".equals(currentCompanyMark) && "2".equals(lastCompanyMark))){
										getToastDialog().show("不能同时选择自动报价及人工报价");
										holder.cpmpany_check.setChecked(false);
										return true;
									}else{
										// A size above 2 means three companies are already chosen,
										// so a fourth is refused.
										if(companyInfoList.size() > 2){
											getToastDialog().show("最多选择3家自动报价保险公司");
											holder.cpmpany_check.setChecked(false);
											return true;
										}else{
											// The selection is non-empty here, so the loop runs at
											// least once, and the contains check adds the company
											// only once.
											for(int i=0;i<companyInfoList.size();i++){
												if (!companyInfoList.contains(data)) {							
													companyInfoList.add(data);			
													map.put(position, true);
												}
											}
											return false;
										}
									}
								}
							
							}
							
						}else{
							// Unchecking removes the company once, matched by CompanyInfo
							// equality; later iterations find it absent.
							for(int i=0; i<companyInfoList.size(); i++){
								if(companyInfoList.contains(data)){
									map.remove(position);
									companyInfoList.remove(data);
								}
							}
						}
					}
					return false;
				}
			});
			
			// Rows are reused, so the switch state is reset from the selection on every bind.
			if (companyInfoList.contains(data)) {

				holder.cpmpany_check.setChecked(true);

			} else {
				holder.cpmpany_check.setChecked(false);
			}		
			
			// The label and colours follow the same rule as confirm: mark "0" means manual,
			// anything else automatic.
			if(data.getAuto_mark().equals("0")){
				holder.chauffeur_deduction.setText("人工报价");
				holder.chauffeur_deduction.setBackgroundResource(R.drawable.bg_car_insurance_gray);
				holder.chauffeur_deduction.setTextColor(getResources().getColor(R.color.theme_title_text_home));
			}else{
				holder.chauffeur_deduction.setText("自动报价");
				holder.chauffeur_deduction.setBackgroundResource(R.drawable.bg_car_insurance);
				holder.chauffeur_deduction.setTextColor(getResources().getColor(R.color.theme_button));
			}
			
		}

		@Override
		protected View onCreateItemView(ViewGroup parent) {
			return getLayoutInflater().inflate(R.layout.item_choice_company,
					parent, false);
		}

		@Override
		protected void onItemViewClick(View view, int position,
				CompanyInfo data) {
			super.onItemViewClick(view, position, data);
			
		}

	}


	/**
	 * The search key hides the keyboard, stores the trimmed text and reloads the full company list
	 * from the server.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			AndroidUtils.hideSoftKeyboard(this, v);
			keyword = searchView.getText().toString().trim();
			initDataList();			
			return true;
		}
		return false;
	}
	
	
	/**
	 * The full list from the last successful load; it is null before then, and search casts it to
	 * ArrayList.
	 */
	private List<CompanyInfo> companyScaleList;
	
	
	
	
	/**
	 * On every text change, empty text reloads from the server, while other text filters
	 * companyScaleList locally and replaces the adapter's items; both branches then refresh the
	 * adapter.
	 */
	private void isVagueSearch() {
		this.searchView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s == null || s.length() <= 0) {
					// 没输入模糊查找的key,还原设置适配器
					initDataList();
				} else {
					List<CompanyInfo> mSortList = LocalGroupSearch
							.searchGroup(s, (ArrayList<CompanyInfo>) companyScaleList);
					if(mSortList == null || mSortList.size() <= 0){
						Toast.makeText(ChoiceCompanyActivity.this, "搜索为空", Toast.LENGTH_SHORT).show();
					}
					adapter.clearItems();
					adapter.addDataList(mSortList);

				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	/**
	 * Fills fixed defaults into renewalQueryInfo in place, sends them with the selected companies
	 * and attachments, and on success opens the quote result screen with the response body.
	 */
	private void premiumCaculate(){
		
		SalesmanInfo info = new SalesmanInfo();
		if(localUserInfo.getAuthority() != null){
			info.setSalesman_id(localUserInfo.getAuthority().getUser().getUserId());
		}
		
		renewalQueryInfo.getBase_info().setRecord_source("1");
		renewalQueryInfo.getBase_info().setSerial_number(renewalQueryInfo.getCar_info().getSerial_number());
		renewalQueryInfo.getCar_info().setOwner_nature(renewalQueryInfo.getCar_info().getOwnership_nature());
		renewalQueryInfo.getBase_info().setInvoice_mark("11");
		renewalQueryInfo.getCar_info().setNonlocal_car_mark("0");
		renewalQueryInfo.getCar_info().setRun_miles(0); 
		renewalQueryInfo.getCar_info().setFamily_car_count(0);

		// A missing transfer date is sent as "*", and a missing cert date falls back to the
		// registration date.
		if(!StringUtils.isValid(renewalQueryInfo.getCar_info().getTransfer_date())){
			renewalQueryInfo.getCar_info().setTransfer_date("*");
		}
		
		if(!StringUtils.isValid(renewalQueryInfo.getCar_info().getCert_date())){
			renewalQueryInfo.getCar_info().setCert_date(renewalQueryInfo.getCar_info().getReg_date());
		}
		
		
		
		PremiumCaculate premiumCaculate = new PremiumCaculate();
		premiumCaculate.setSalesman_info(info);
		premiumCaculate.setAttachment_infos(imageInfoList);
		premiumCaculate.setBase_info(renewalQueryInfo.getBase_info());
		premiumCaculate.setCar_info(renewalQueryInfo.getCar_info());
		premiumCaculate.setCompany_infos(companyInfoList);
		premiumCaculate.setItem_kinds(renewalQueryInfo.getItem_kinds());
		premiumCaculate.setPerson_infos(renewalQueryInfo.getPerson_infos());

		PremiumCaculateReq premiumCaculateReq = new PremiumCaculateReq();
		premiumCaculateReq.setHead(localUserInfo.getAuthorityHead());
		premiumCaculateReq.setBody(premiumCaculate);
		
		new HttpRequestTask<PremiumCaculateRsp>(this, premiumCaculateReq, "3") {
			
			@Override
			protected void onSuccess(PremiumCaculateRsp res) {
				super.onSuccess(res);
				
				QuoteResultActivity.openWith(ChoiceCompanyActivity.this, renewalQueryInfo, regionInfo, carRemarkTypeInfo, imageInfoList, res.getBody(), companyInfoList,hideCardNo, RESULT_CODE_COPY);
			}
			
			@Override
			protected void onError(BaseRsp res) {
				super.onError(res);
				getToastDialog().showInfo(res.getHead().getMessageInf());
			}
		}.runRequestCode();
	}
	
	/** 
	 * 移除ListView中重复添加的item
	 */ 
	public static List<CompanyInfo> removeDuplicate(List<CompanyInfo> list)  { 
		// A LinkedHashSet keeps the first occurrence of each element in order, as judged by
		// CompanyInfo equals and hashCode; the given list is cleared and refilled in place, so [A,
		// B, A] becomes [A, B].
		Set<CompanyInfo> set = new LinkedHashSet<CompanyInfo>();  
		set.addAll(list);  
		list.clear();  
		list.addAll(set);  
		return list;  
	} 
	
	
	/**
	 * Closes this screen when the action registered in registerFinishReciver is broadcast.
	 */
	private class FinishCarInsuranceRecevier extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			if ("receiver_action_car_insurance_finish_ChoiceCompanyActivity"
					.equals(intent.getAction())) {
				finish();
			}
		}
	}


}
