/*
 * Shows one locked inquiry taken from the launching intent, loads its full detail from the server,
 * and lets the user call the contact, re-offer through a calendar screen, close the inquiry or
 * open the price breakdown. onCreate reads the inquiry, fills the header views, then posts a
 * detail query whose success sets mInfo and mData and binds the venue list. The re-offer and
 * total-price actions do nothing until mInfo is set. Dialog results arrive through onDialogClick
 * and go to doClose or doSure, each posting a statuschange request that finishes the screen on
 * success. An OK result from the calendar screen also finishes it.
 */
package com.selmetra.merchantclient.main.inquiry.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.content.UrlEncodedFormBody;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;
import com.selmetra.merchantclient.R;
import com.selmetra.merchantclient.common.application.Constants;
import com.selmetra.merchantclient.common.application.MyAppliction;
import com.selmetra.merchantclient.common.application.TitleStyle;
import com.selmetra.merchantclient.common.base.BaseActivity;
import com.selmetra.merchantclient.common.data.UserInfo;
import com.selmetra.merchantclient.common.interfaces.IDialogClickListener;
import com.selmetra.merchantclient.common.ui.dialog.EditDialog;
import com.selmetra.merchantclient.common.ui.dialog.TotalPriceDialog;
import com.selmetra.merchantclient.common.ui.groundlistview.GroundListView;
import com.selmetra.merchantclient.common.ui.groundlistview.GroundTime;
import com.selmetra.merchantclient.common.ui.groundlistview.Time;
import com.selmetra.merchantclient.common.utils.JsonUtil;
import com.selmetra.merchantclient.common.utils.LogUtil;
import com.selmetra.merchantclient.common.utils.StringUtils;
import com.selmetra.merchantclient.main.inquiry.data.Inquiry;
import com.selmetra.merchantclient.main.inquiry.data.InquiryDetailResult;
import com.selmetra.merchantclient.main.inquiry.data.InquiryDetailResult.Info;
import com.selmetra.merchantclient.main.inquiry.data.InquiryDetailResult.Info.VenuesResInfo;
import com.selmetra.merchantclient.main.inquiry.data.InquiryDetailResult.Info.VenuesResInfo.VenuesInfo;
import com.selmetra.merchantclient.main.inquiry.data.InquiryDetailResult.Info.VenuesResInfo.VenuesInfo.VenuesSchInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class InquiryLockedDetailActivity extends BaseActivity implements IDialogClickListener {
	/**
	 * Request code for the calendar screen; onActivityResult finishes this screen only when a
	 * result with this code comes back as RESULT_OK.
	 */
	public static final int REQUEST_CALENDAR = 100;
	/**
	 * Set once in onCreate from the "inquiry" extra and read everywhere without a null check, so
	 * the launching intent must carry it.
	 */
	private Inquiry mInquiry;
	private ListView mGroundList;
	/**
	 * Venue rows from the detail response; GroundAdapter reads this list directly, which is why
	 * the adapter is only created once it is non-null.
	 */
	private List<InquiryDetailResult.Info.VenuesResInfo> mData;
	private GroundAdapter mAdapter;
	private TextView mCompanyText;
	private TextView mNameText;
	private TextView mPhoneText;
	private TextView mTypeText;
	private TextView mNumberText;
	private TextView mMoneyText;
    private TextView mReserveDayText;
    private TextView mMemoText;
    private TextView mTotalPriceText;
	
	/**
	 * Null until doGetDetail succeeds; the re-offer and total-price clicks test it so they never
	 * act on a detail that has not loaded.
	 */
	private Info mInfo;
	private String mMemo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inquiry_locked_detail);
		// Must run before initView, which dereferences mInquiry for the type, company, name and
		// phone texts.
		mInquiry = (Inquiry) getIntent().getSerializableExtra("inquiry");
		initView();
		initNet();
		setOnClickListener();
		// The detail request is posted last, so the views its callback fills have already been
		// looked up.
		doGetDetail();
	}

	private void initView() {
		initTitle(TitleStyle.LEFT, "详情");
		mGroundList = (ListView) findViewById(R.id.list_ground);
		mCompanyText = (TextView) findViewById(R.id.tv_company);
		mNameText = (TextView) findViewById(R.id.tv_name);
		mPhoneText = (TextView) findViewById(R.id.tv_phone);
		mTypeText = (TextView) findViewById(R.id.tv_activity_type);
		mNumberText = (TextView) findViewById(R.id.tv_activity_number);
		mMoneyText =(TextView) findViewById(R.id.tv_activity_money);
		mReserveDayText = (TextView) findViewById(R.id.tv_reserve_days);
		mMemoText = (TextView) findViewById(R.id.tv_remark);
		mTotalPriceText = (TextView) findViewById(R.id.tv_total_price);

		mTypeText.setText(mInquiry.eventType == null ? "无" : mInquiry.eventType);
		// When iscontact is present and its value is not "T", masked company, name and phone come
		// from the StringUtils not-contact helpers and the call row is hidden. A null iscontact
		// falls into the else branch and shows the raw values with calling enabled.
		if(mInquiry.iscontact != null && !mInquiry.iscontact.value.equals("T")){
			findViewById(R.id.layout_is_contact).setVisibility(View.VISIBLE); // 是否联系
			String companyString = StringUtils.getNotContactCompany(mInquiry.company);
			mCompanyText.setText(companyString.isEmpty() ? "无" : companyString);
			mNameText.setText(StringUtils.getNotContactName(mInquiry.linkman));
			mPhoneText.setText(StringUtils.getNotContactPhone(mInquiry.phone));
			findViewById(R.id.layout_call).setVisibility(View.GONE);
		}else{
			// A null company and an empty company both show the same placeholder text.
			mCompanyText.setText(mInquiry.company == null || mInquiry.company.isEmpty() ? "无" : mInquiry.company);
			mNameText.setText(StringUtils.getStringFromString(mInquiry.linkman));
			mPhoneText.setText(mInquiry.phone);
			// Only this branch gives the call row a listener, so the layout_call case in onClick
			// can fire only for contacted inquiries.
			findViewById(R.id.layout_call).setOnClickListener(this);
		}
	}

	private void setOnClickListener(){
		// All four listeners route to this activity's onClick.
		titleLeftLayout.setOnClickListener(this);
		findViewById(R.id.tv_re_offer).setOnClickListener(this);
		findViewById(R.id.tv_close).setOnClickListener(this);
		findViewById(R.id.layout_total_price).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_call:// 确认拨打电话
            // Dials whatever mPhoneText shows; in the only branch where this row is clickable,
            // that is the unmasked mInquiry.phone. ACTION_CALL places the call directly instead of
            // opening the dialer.
            Intent callIntent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + mPhoneText.getText().toString()));
            startActivity(callIntent);//直接拨出电话
			break;
		case R.id.tv_re_offer:
			// Nothing to pass on until the detail has loaded.
			if (mInfo == null)
				break;
			Intent calendarIntent = new Intent(this, CalendarSelectActivity.class);
			calendarIntent.putExtra("inquiry", mInquiry);
			calendarIntent.putExtra("intent", Constants.INTENT_REOFFER_ACTIVITY);
			// The casts succeed only if the lists parsed from the response are Serializable at
			// runtime; otherwise a ClassCastException is thrown here.
			calendarIntent.putExtra("dining", (Serializable) mInfo.dinings);
			calendarIntent.putExtra("room", (Serializable) mInfo.rooms);
			startActivityForResult(calendarIntent, REQUEST_CALENDAR);
			break;
		case R.id.tv_close:// 关闭询价
			// onDialogClick treats any non-List object it receives as the close reason and passes
			// its text to doClose.
			EditDialog closeDialog = new EditDialog(this, this.getResources().getString(R.string.inquiry_close));
			closeDialog.show();
			break;
		case R.id.layout_total_price:// 价格单展开
			if (mInfo == null)
				break;
			// Builds the breakdown from the loaded venue list and the dining, room and overall
			// sums of the same detail.
			new TotalPriceDialog(this, mInfo.venuesResInfos, null, mInfo.diningSum, mInfo.roomSum, mInfo.sum).show();
			break;
		default:
			break;
		}
		// Runs after every case, including the title's left layout, which has no case here, so
		// that click is handled only by BaseActivity.
		super.onClick(v);
	}

	/**
	 * method=selmetra.enquiry.querydetail 查询询价详情
	 */
	private void doGetDetail() {
		// Form-encoded POST carrying the method name, the app version and the inquiry id; the same
		// URL serves every request in this screen.
		Request request = new Request(Constants.URL);
		request.setMethod(HttpMethod.Post);
		LinkedList<NameValuePair> data = new LinkedList<NameValuePair>();
		data.add(new NameValuePair("method", "selmetra.enquiry.querydetail"));
		data.add(new NameValuePair("version", MyAppliction.getVersionName(mContext)));
		data.add(new NameValuePair("id", mInquiry.hadnoverId + ""));
		request.setHttpBody(new UrlEncodedFormBody(data));

		mAsyncExcutor.execute(request, new HttpModelHandler<String>() {
			@Override
			protected void onSuccess(String data, Response res) {
				String resStr = res.getString();
				LogUtil.log("inquiry detail res = " + resStr);
				// On an unsuccessful response, the server message is toasted and no field changes,
				// so mInfo stays null and the guarded actions stay inert.
				if (JsonUtil.getSuccessful(resStr)) {
					InquiryDetailResult result = JSON.parseObject(JsonUtil.getContent(resStr),
							InquiryDetailResult.class);

                    // Unit suffixes are appended to the raw numbers; for example, a peopleMaxCount
                    // of 50 shows "50人".
                    mNumberText.setText(result.info.peopleMaxCount + "人");
                    mMoneyText.setText(result.info.budgetMax+ "元");

                    mInfo = result.info;
					mData = result.info.venuesResInfos;
					mMemo = result.info.memo;
					// A null venue list leaves the ListView without an adapter and therefore
					// empty, instead of letting getCount fail on null.
					if (mData != null) {
						mAdapter = new GroundAdapter();
						mGroundList.setAdapter(mAdapter);
					}
                    mReserveDayText.setText(mInfo.reserveDays + "天");
                    mMemoText.setText(mInfo.memo == null ? "无" : mInfo.memo);
                    // Concatenating with "" turns the sum into text, whatever its type.
                    mTotalPriceText.setText(mInfo.sum+"");
				} else
					Toast.makeText(mContext, JsonUtil.getMessage(resStr), Toast.LENGTH_SHORT).show();
			}

			@Override
			protected void onFailure(HttpException e, Response res) {
				LogUtil.log("inquiry detail res failed = " + e);
				// A transport failure is shown to the user as the exception's text, and the screen
				// keeps its header-only state.
				Toast.makeText(mContext, e.toString(), Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onDialogClick(Object obj) {
		// Any List is taken as the venues chosen for confirmation. The cast is unchecked, so an
		// element of another type fails only when doSure reads productId.
		if (obj instanceof List<?>) {
			LogUtil.log("is sure action");
			List<VenuesResInfo> infos = (List<VenuesResInfo>) obj;
			doSure(infos);
		} else
			doClose(obj.toString());
	}

	/**
	 * method=selmetra.enquiry.statuschange 关闭询价
	 * @param reason 关闭的原因
	 */
	private void doClose(String reason) {
		// UserInfo supplies the operator id, name and store id sent with the status change.
		UserInfo info = new UserInfo(mContext);
		Request request = new Request(Constants.URL);
		request.setMethod(HttpMethod.Post);
		LinkedList<NameValuePair> data = new LinkedList<NameValuePair>();
		data.add(new NameValuePair("method", "selmetra.enquiry.statuschange"));
		data.add(new NameValuePair("version", MyAppliction.getVersionName(mContext)));
		data.add(new NameValuePair("operatorId", info.getId() + ""));
		data.add(new NameValuePair("operator", info.getUserName() + ""));
		data.add(new NameValuePair("operatorOrgId", info.getStoreId() + ""));
		// The action value is what separates this request from doSure's PREPAID request; the other
		// shared fields are built the same way.
		data.add(new NameValuePair("action", "COLSED"));
		data.add(new NameValuePair("hadnoverId", mInquiry.hadnoverId + ""));
		data.add(new NameValuePair("reason", reason + ""));
		request.setHttpBody(new UrlEncodedFormBody(data));

		mAsyncExcutor.execute(request, new HttpModelHandler<String>() {
			@Override
			protected void onSuccess(String data, Response res) {
				String resStr = res.getString();
				LogUtil.log("inquiry close res = " + resStr);
				if (JsonUtil.getSuccessful(resStr)) {
					Toast.makeText(mContext, JsonUtil.getMessage(resStr), Toast.LENGTH_SHORT).show();
					// The screen closes only on a successful response; an unsuccessful one toasts
					// the message, and onFailure only logs, leaving the user on this screen.
					finish();
				} else
					Toast.makeText(mContext, JsonUtil.getMessage(resStr), Toast.LENGTH_SHORT).show();
			}

			@Override
			protected void onFailure(HttpException e, Response res) {
				LogUtil.log("inquiry detail res failed = " + e);
			}
		});
	}

	/**
	 * method=selmetra.enquiry.statuschange 确认预付
	 * @param infos 选中的场地
	 */
	private void doSure(List<VenuesResInfo> infos) {
		UserInfo info = new UserInfo(mContext);
		Request request = new Request(Constants.URL);
		request.setMethod(HttpMethod.Post);
		LinkedList<NameValuePair> data = new LinkedList<NameValuePair>();
		data.add(new NameValuePair("method", "selmetra.enquiry.statuschange"));
		data.add(new NameValuePair("version", MyAppliction.getVersionName(mContext)));
		data.add(new NameValuePair("operatorId", info.getId() + ""));
		data.add(new NameValuePair("operator", info.getUserName() + ""));
		data.add(new NameValuePair("operatorOrgId", info.getStoreId() + ""));
		data.add(new NameValuePair("action", "PREPAID"));
		data.add(new NameValuePair("hadnoverId", mInquiry.hadnoverId + ""));

		// Each chosen venue becomes an indexed form key; for example, venues with productIds 7 and
		// 9 send confirmedProducts[0]=7 and confirmedProducts[1]=9. An empty list sends no product
		// pairs at all.
		for (int i = 0; i < infos.size(); i++) {
			VenuesResInfo venuesResInfo = infos.get(i);
			data.add(new NameValuePair("confirmedProducts[" + i + "]", venuesResInfo.productId + ""));
		}
		request.setHttpBody(new UrlEncodedFormBody(data));

		mAsyncExcutor.execute(request, new HttpModelHandler<String>() {
			@Override
			protected void onSuccess(String data, Response res) {
				String resStr = res.getString();
				LogUtil.log("inquiry sure res = " + resStr);
				if (JsonUtil.getSuccessful(resStr)) {
					Toast.makeText(mContext, JsonUtil.getMessage(resStr), Toast.LENGTH_SHORT).show();
					finish();
				} else
					Toast.makeText(mContext, JsonUtil.getMessage(resStr), Toast.LENGTH_SHORT).show();
			}

			@Override
			protected void onFailure(HttpException e, Response res) {
				LogUtil.log("inquiry detail res failed = " + e);
			}
		});
	}

	/**
	 * Caches the row container and price view; it is stored as the row's tag so recycled rows skip
	 * the findViewById lookups.
	 */
	private class ViewHolder {
		TextView priceText;
		RelativeLayout layout;
	}

	private class GroundAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Safe from null only because the adapter is created after mData has been checked.
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Rows have no stable id of their own, so the position serves as the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			VenuesResInfo info = mData.get(position);
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.inquiry_ground_list_item, null);
				holder = new ViewHolder();
				holder.layout = (RelativeLayout) convertView.findViewById(R.id.layout_ground);
				holder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
			} else
				holder = (ViewHolder) convertView.getTag();

			// Recycled rows still hold the previous venue's schedule view; without clearing, the
			// views would stack up in the container.
			holder.layout.removeAllViews();
			View view = getGroundView(info);
			if (view != null)
				holder.layout.addView(view);
			holder.priceText.setText(info.subtotal);
			// The tag is set on every call, so new rows also carry their holder when they are
			// recycled.
			convertView.setTag(holder);
			return convertView;
		}
	}

	/**
	 * Converts one venue into the GroundTime model: its name, a fixed locked label and colour, and
	 * one Time per calendar day, with flags set from that day's schedule entries. For example, a
	 * day with AM and NIGHT entries gives morning and night true and afternoon false. A timeFrame
	 * outside these three values sets no flag, and a null venuesInfos gives an empty time list.
	 */
	private View getGroundView(VenuesResInfo info) {
		GroundTime data = new GroundTime();
		data.groundName = info.productName;
		data.stateString = "已锁定";
		data.stateColor = getResources().getColor(R.color.lock);
		List<Time> times = new ArrayList<Time>();
		if (info.venuesInfos != null) {
			for (VenuesInfo venuesInfo : info.venuesInfos) {
				Time time = new Time();
				time.time = venuesInfo.calendar;
				for (VenuesSchInfo venuesSchInfo : venuesInfo.venuesSchInfos) {
					if (venuesSchInfo.timeFrame.value.equals("AM"))
						time.isMorningSelected = true;
					else if (venuesSchInfo.timeFrame.value.equals("PM"))
						time.isAfternoonSelected = true;
					else if (venuesSchInfo.timeFrame.value.equals("NIGHT"))
						time.isNightSelected = true;
				}
				times.add(time);
			}
		}
		data.timeList = times;
		return new GroundListView(this, data);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A re-offer that the calendar flow completed ends this screen too; super is still called
		// for every result.
		if (requestCode == REQUEST_CALENDAR && resultCode == Activity.RESULT_OK)
			finish();
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
