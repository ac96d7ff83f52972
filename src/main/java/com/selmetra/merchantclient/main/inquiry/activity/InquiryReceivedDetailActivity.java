/*
 * Shows a received inquiry that is waiting for a response, and lets the merchant call the contact,
 * view other quotes, close the inquiry with a reason, or start an offer. onCreate reads the
 * Inquiry from the intent, binds the contact fields, then posts a querydetail request; its success
 * handler stores the returned Info in mInfo and fills the other fields. mInfo is the shared state:
 * the other-offer and offer clicks do nothing until it is set. A successful close, or an OK result
 * from the calendar screen, finishes this activity.
 */
package com.selmetra.merchantclient.main.inquiry.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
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
import com.selmetra.merchantclient.common.ui.dialog.OtherOfferDialog;
import com.selmetra.merchantclient.common.utils.CalendarUtil;
import com.selmetra.merchantclient.common.utils.JsonUtil;
import com.selmetra.merchantclient.common.utils.LogUtil;
import com.selmetra.merchantclient.common.utils.StringUtils;
import com.selmetra.merchantclient.main.inquiry.data.Dining;
import com.selmetra.merchantclient.main.inquiry.data.Inquiry;
import com.selmetra.merchantclient.main.inquiry.data.InquiryNewDetailResult;
import com.selmetra.merchantclient.main.inquiry.data.Room;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * 询价单详情（待响应）
 */
public class InquiryReceivedDetailActivity extends BaseActivity implements View.OnClickListener, IDialogClickListener{

	private TextView mCompanyText;
	private TextView mNameText;
	private TextView mPhoneText;
	private TextView mGroundText;
	private TextView mActivitTimeText;
	private TextView mDaysText;
	private TextView mActivityTypeText;
	private TextView mActivityNumberText;
	private TextView mActivityMoneyText;
	private TextView mLunchText;
	private TextView mDinnerText;
	private TextView mSleepText;
	private TextView mOtherRequireText;
	/**
	 * Reads "有" when the loaded detail lists at least one other quote and "无" when it lists none;
	 * it is only set after the detail request succeeds.
	 */
	private TextView mHaveOhterOfferText;
	
	/**
	 * Set from the "inquiry" extra in onCreate. initView and both requests read it without a null
	 * check, so the launching intent must carry it.
	 */
	private Inquiry mInquiry;
	/**
	 * Null until the detail request succeeds, and never cleared afterwards; onClick checks it
	 * before opening other quotes or the calendar.
	 */
	private InquiryNewDetailResult.Info mInfo;
	
	/** 启动日历 */
	public static final int REQUEST_CALENDAR = 100;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before initView, which reads the contact fields from mInquiry.
		mInquiry = (Inquiry) getIntent().getSerializableExtra("inquiry");
		setContentView(R.layout.inquiry_received_detail);
		// 初始化视图
		initView();
		// 设置点击事件
		setOnClickListener();
		// 获取网络请求
		initNet();
		// 请求数据
		doGetDetail();
	}
	
	private void initView() {
		// 初始化标头
		initTitle(TitleStyle.LEFT, "详情");
		mCompanyText = (TextView) findViewById(R.id.tv_company);
		mNameText = (TextView) findViewById(R.id.tv_name);
		mPhoneText = (TextView) findViewById(R.id.tv_phone);
		// A null iscontact is handled like "T": the full company, name and phone are shown and the
		// call row is clickable. Any other value shows the is-contact layout, masks all three
		// fields through the StringUtils helpers and hides the call row.
		if (mInquiry.iscontact == null || mInquiry.iscontact.value.equals("T")) {
			// A null or empty company shows "无".
			mCompanyText.setText((mInquiry.company == null || mInquiry.company.isEmpty()) ? "无" : mInquiry.company);
			mNameText.setText(StringUtils.getStringFromString(mInquiry.linkman));
			mPhoneText.setText(mInquiry.phone);
			// The call listener is attached only in this branch, so onClick's layout_call case
			// runs only when the unmasked phone is shown.
			findViewById(R.id.layout_call).setOnClickListener(this);
		} else {
			findViewById(R.id.layout_is_contact).setVisibility(View.VISIBLE);
			String company = StringUtils.getNotContactCompany(mInquiry.company);
			mCompanyText.setText(company.isEmpty() ? "无" : company);
			mNameText.setText(StringUtils.getNotContactName(mInquiry.linkman));
			mPhoneText.setText(StringUtils.getNotContactPhone(mInquiry.phone));
			findViewById(R.id.layout_call).setVisibility(View.GONE);
		}
		mGroundText = (TextView) findViewById(R.id.tv_ground);
		mActivitTimeText = (TextView) findViewById(R.id.tv_activity_time);
		mDaysText = (TextView) findViewById(R.id.tv_days);
		mActivityTypeText = (TextView) findViewById(R.id.tv_activity_type);
		mActivityNumberText = (TextView) findViewById(R.id.tv_activity_number);
		mActivityMoneyText = (TextView) findViewById(R.id.tv_activity_money);
		mLunchText = (TextView) findViewById(R.id.tv_lunch);
		mDinnerText = (TextView) findViewById(R.id.tv_dinner);
		mSleepText = (TextView) findViewById(R.id.tv_sleep);
		mOtherRequireText = (TextView) findViewById(R.id.tv_other_requirement);
		mHaveOhterOfferText = (TextView) findViewById(R.id.tv_have);
	}
	
	private void setOnClickListener() {
		findViewById(R.id.tv_offer).setOnClickListener(this);
		findViewById(R.id.tv_close).setOnClickListener(this);
		findViewById(R.id.layout_other_offer).setOnClickListener(this);
		// titleLeftLayout is inherited from BaseActivity. Its clicks hit the default case below
		// and then reach super.onClick.
		titleLeftLayout.setOnClickListener(this);
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_call:
			// ACTION_CALL dials the number shown in mPhoneText directly, without first opening the
			// dialer.
			Intent callIntent = new Intent(android.content.Intent.ACTION_CALL, 
					Uri.parse("tel:" + mPhoneText.getText().toString()));
			startActivity(callIntent);
			break;
		case R.id.tv_close:
			EditDialog closeDialog = new EditDialog(this, getResources().getString(R.string.inquiry_close));
			closeDialog.show();
			break;
		case R.id.layout_other_offer:
			// This is ignored until the detail has loaded and lists at least one other quote.
			if (mInfo != null && mInfo.othreQuotes != null && mInfo.othreQuotes.size() > 0) 
				new OtherOfferDialog(this, mInfo.othreQuotes).show();
			break;
		case R.id.tv_offer:
			// Nothing to pass on until the detail has loaded.
			if (mInfo == null)
				break;
			// Sends the inquiry and the loaded dining and room lists to the calendar screen as
			// Serializable extras. An OK result comes back through onActivityResult and finishes
			// this screen.
			Intent calendarIntent = new Intent(this, CalendarSelectActivity.class);
			calendarIntent.putExtra("inquiry", mInquiry);
			calendarIntent.putExtra("dining", (Serializable)mInfo.dinings);
			calendarIntent.putExtra("room", (Serializable)mInfo.rooms);
			calendarIntent.putExtra("intent", Constants.INTENT_OFFER_ACTIVITY);
			startActivityForResult(calendarIntent, REQUEST_CALENDAR);
			break;
		default:
			break;
		}
		// Every click is also passed to BaseActivity, including the ones handled above.
		super.onClick(v);
	}
	
	// 发送获取详情的请求
	private void doGetDetail() {
		// Posts a form-encoded querydetail request keyed by the inquiry's hadnoverId; the handler
		// below runs when it completes.
		Request request = new Request(Constants.URL);
		// 设置Post请求
		request.setMethod(HttpMethod.Post);
		// 添加请求参数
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
				// Only a successful envelope is parsed. Its content is mapped to
				// InquiryNewDetailResult, and info is stored in mInfo before the views are filled,
				// so later clicks see the data.
				if (JsonUtil.getSuccessful(resStr)) {
					InquiryNewDetailResult result = JSON.parseObject(JsonUtil.getContent(resStr), InquiryNewDetailResult.class);
					mInfo = result.info;
					// 向视图填充数据
					insertData2View(result.info);
					// 以下为判断是否有其他报价
					if (mInfo.othreQuotes == null || mInfo.othreQuotes.size() == 0) 
						mHaveOhterOfferText.setText("无");
					else 
						mHaveOhterOfferText.setText("有");

				} else {
					// On a server-side failure the message is shown and mInfo stays null, so the
					// offer button stays inert.
					Toast.makeText(mContext, JsonUtil.getMessage(resStr), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			protected void onFailure(HttpException e, Response res) {
				// A transport failure is only logged. The fields keep their layout defaults and
				// mInfo stays null.
				LogUtil.log("inquiry detail res failed = " + e);
			}
		});
	}
	// 向视图填充数据
	private void insertData2View(InquiryNewDetailResult.Info info) {
		Resources res = getResources(); 
		// This is the no-data placeholder. Each section below compares against it to decide
		// whether to add units or separators.
		String nullString = res.getString(R.string.no_data);
		String groundName = null;
		// 场地
		if (info.hadnoverProducts != null && info.hadnoverProducts.size() > 0) {
			// Product names are joined with a full-width comma, so products A and B give "A，B".
			// With no products, groundName stays null and goes to getStringFromString as null.
			for (int i = 0; i < info.hadnoverProducts.size(); i++) {
				InquiryNewDetailResult.Info.HadnoverProduct product = info.hadnoverProducts.get(i);
				if (i == 0)
					groundName = product.productName;
				else 
					groundName += "，" + product.productName;
			}
		}
		mGroundText.setText(StringUtils.getStringFromString(groundName));
		
		// 会议时间
		String beginString = null, endString = null, time = null;
		if (info.gmtEventBegin != null) 
			beginString = CalendarUtil.fomatString(info.gmtEventBegin);
		if (info.gmtEventEnd != null) 
			endString = CalendarUtil.fomatString(info.gmtEventEnd);
		// With a begin date the text reads "begin - end", or just begin if there is no end.
		// Without a begin date it falls back to the end date alone, or to the placeholder.
		if (beginString != null && !beginString.isEmpty()) 
			time = beginString + (endString == null ? "" : " - " + endString);
		else 
			time = endString == null ? nullString : endString;
		mActivitTimeText.setText(StringUtils.getStringFromString(time));
		
		// 天数
		String days = StringUtils.getStringFromString(info.days);
		mDaysText.setText(days);
		
		// 会议类型
		String type = StringUtils.getStringFromString(info.eventType);
		mActivityTypeText.setText(type);
		
		// 会议人数
		String people = StringUtils.getStringFromString(info.peopleMaxCount + "");
		// The unit is added only when the helper's result is not the placeholder, so the
		// placeholder never gets a unit; the budget below works the same way.
		if (!people.equals(nullString)) 
			people += res.getString(R.string.unit_people);
		mActivityNumberText.setText(people);
		
		// 预算费用
		String money = StringUtils.getStringFromString(info.budgetMax + "");
		if (!money.equals(nullString)) 
			money += res.getString(R.string.unit_money);
		mActivityMoneyText.setText(money);
		
		// 餐饮信息
		// 中餐信息
		String lunch = null;
		// 晚餐信息
		String dinner = null;
		// lunchtype, lunchcount and dinnercount are declared out here but are read only inside the
		// loop.
		String lunchtype = null, lunchcount = null, dinnercount = null;
		if (info.dinings != null) {
			// Each entry whose diningTime is LUNCH or DINNER rebuilds that meal's text from
			// scratch, so if several entries share a time the last one wins. Entries with other
			// times are skipped.
			for (Dining dining : info.dinings) {
				// 中餐已有
				if (dining.diningTime.value.equals("LUNCH")) {
					lunch = "";
					// 中餐类型
					lunchtype = StringUtils.getStringFromString(dining.diningType == null ? null : dining.diningType.displayName);
					// 中餐次数
					lunchcount = dining.diningCount == null ? nullString : dining.diningCount + res.getString(R.string.unit_times);
					// 中餐人数
					String lunchpeoplecount = dining.peoples == null ? nullString : dining.peoples + res.getString(R.string.unit_people);
					// Known parts are joined with two spaces. For example, type X, no count and 30
					// people give "X  " followed by 30 and the people unit. If no part is known,
					// the text becomes the placeholder.
					if (!lunchtype.equals(nullString)) 
						lunch += lunchtype + "  ";
					if (!lunchcount.equals(nullString)) 
						lunch += lunchcount + "  ";
					if (!lunchpeoplecount.equals(nullString)) 
						lunch += lunchpeoplecount;
					if (lunch.equals("")) 
						lunch += nullString;
				}
				// 晚餐已有
				if (dining.diningTime.value.equals("DINNER")) {
					dinner = "";
					// 晚餐类型
					String dinnertype = StringUtils.getStringFromString(dining.diningType == null ? null : dining.diningType.displayName);
					// 晚餐次数
					dinnercount = dining.diningCount == null ? nullString : dining.diningCount + res.getString(R.string.unit_times);
					// 晚餐人数
					String dinnerpeoplecount = dining.peoples == null ? nullString : dining.peoples + res.getString(R.string.unit_people);
					if (!dinnertype.equals(nullString)) 
						dinner += dinnertype + "  ";
					if (!dinnercount.equals(nullString)) 
						dinner += dinnercount + "  ";
					if (!dinnerpeoplecount.equals(nullString)) 
						dinner += dinnerpeoplecount;
					if (dinner.equals("")) 
						dinner += nullString;
				}
			}
			// 设置中餐、晚餐信息
			mLunchText.setText(StringUtils.getStringFromString(lunch));
			mDinnerText.setText(StringUtils.getStringFromString(dinner));
			
		} else {
			// A null dinings list shows the placeholder for both meals without going through the
			// helper.
			mLunchText.setText(nullString);
			mDinnerText.setText(nullString);
		}

		// 住宿信息
		String sleep = null;
		if (info.rooms == null) 
			sleep = nullString;
		else if (info.rooms.size() == 0) 
			sleep = nullString;
		else {
			sleep = "";
			// Only the first room entry is shown; any later entries are ignored.
			Room room = info.rooms.get(0);
			// 住宿类型
			String sleepType = StringUtils.getStringFromString(room.roomType);
			// 住宿房间数
			String sleepRoomCount = room.roomCount == null ? nullString : room.roomCount + res.getString(R.string.unit_room);
			// 住宿天数
			String sleepDay = room.days == null ? nullString : room.days + res.getString(R.string.unit_night);
			// This uses the same two-space joining as the meals, e.g. type, 2 rooms and no nights
			// give the type, two spaces, then 2 and the room unit plus a trailing two spaces.
			if (!sleepType.equals(nullString)) 
				sleep += sleepType + "  ";
			if (!sleepRoomCount.equals(nullString)) 
				sleep += sleepRoomCount + "  ";
			if (!sleepDay.equals(nullString)) 
				sleep += sleepDay;
			if (sleep.equals("")) 
				sleep += nullString;
		}
		// sleep is never null here: it is either the placeholder or a non-empty built string.
		mSleepText.setText(sleep);
		
		// 其他需求
		String others = StringUtils.getStringFromString(info.memo);
		mOtherRequireText.setText(others);

	}
	
	// 发送关闭功能
	private void doClose(String reason) {
		// The operator id, name and store id come from the stored user through UserInfo.
		UserInfo info = new UserInfo(mContext);
		Request request = new Request(Constants.URL);
		// 设置Post请求
		request.setMethod(HttpMethod.Post);
		// 添加请求参数
		LinkedList<NameValuePair> data = new LinkedList<NameValuePair>();
		data.add(new NameValuePair("method", "selmetra.enquiry.statuschange"));
		data.add(new NameValuePair("version", MyAppliction.getVersionName(mContext)));
		data.add(new NameValuePair("operatorId", info.getId() + ""));
		data.add(new NameValuePair("operator", info.getUserName() + ""));
		data.add(new NameValuePair("operatorOrgId", info.getStoreId() + ""));
		data.add(new NameValuePair("action", "COLSED"));
		data.add(new NameValuePair("hadnoverId", mInquiry.hadnoverId + ""));
		// Concatenating with "" sends a null reason as the text "null".
		data.add(new NameValuePair("reason", reason + ""));
		request.setHttpBody(new UrlEncodedFormBody(data));
		mAsyncExcutor.execute(request, new HttpModelHandler<String>() {

			@Override
			protected void onSuccess(String data, Response res) {
				String resStr = res.getString();
				LogUtil.log("inquiry close res = " + resStr);
				// On success the server message is shown and the screen finishes. On failure the
				// message is shown and the screen stays open, so the user can close it again.
				if (JsonUtil.getSuccessful(resStr)) {
					Toast.makeText(mContext, JsonUtil.getMessage(resStr), Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(mContext, JsonUtil.getMessage(resStr), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			protected void onFailure(HttpException e, Response res) {
				LogUtil.log("inquiry detail res failed = " + e);
				// Unlike the detail request, a transport failure here is also shown to the user,
				// as the exception text.
				Toast.makeText(mContext, e.toString(), Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result for REQUEST_CALENDAR finishes this screen; any other result or request
		// code leaves it open.
		if ((requestCode == REQUEST_CALENDAR) && (resultCode == Activity.RESULT_OK)) 
			finish();
		super.onActivityResult(requestCode, resultCode, data);
	}

	/*
	 * (non-Javadoc)
	 * @see com.selmetra.merchantclient.common.interfaces.IDialogClickListener#onDialogClick(java.lang.Object)
	 */
	@Override
	public void onDialogClick(Object obj) {
		// The object is turned into text and becomes the close reason, so it must be non-null
		// because toString is called on it.
		doClose(obj.toString());
	}
}
