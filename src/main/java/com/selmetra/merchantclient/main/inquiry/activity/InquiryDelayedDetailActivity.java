/*
 * Displays one inquiry's details and lets the merchant confirm or close it through the server. The
 * Inquiry passed in the intent fills the contact fields at once, masked unless its contact flag
 * allows showing them. A querydetail POST then fills people count, budget, reserve days, memo,
 * total price and a list of venue reservations drawn by GroundAdapter and getGroundView.
 * Confirming with chosen reservations (doSure) or closing with a reason (doClose) each posts a
 * statuschange request and finishes the screen on success. onDialogClick picks between the two by
 * the type of the value it receives.
 */
package com.selmetra.merchantclient.main.inquiry.activity;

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
import com.litesuits.http.exception.HttpClientException;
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
import com.selmetra.merchantclient.common.ui.ChoiceDialog;
import com.selmetra.merchantclient.common.ui.dialog.EditDialog;
import com.selmetra.merchantclient.common.ui.dialog.ReserveTimeDialog;
import com.selmetra.merchantclient.common.ui.dialog.TotalPriceDialog;
import com.selmetra.merchantclient.common.ui.groundlistview.GroundListView;
import com.selmetra.merchantclient.common.ui.groundlistview.GroundTime;
import com.selmetra.merchantclient.common.ui.groundlistview.Time;
import com.selmetra.merchantclient.common.utils.JsonUtil;
import com.selmetra.merchantclient.common.utils.LogUtil;
import com.selmetra.merchantclient.common.utils.StringUtils;
import com.selmetra.merchantclient.main.inquiry.data.Inquiry;
import com.selmetra.merchantclient.main.inquiry.data.InquiryDetailResult;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class InquiryDelayedDetailActivity extends BaseActivity implements IDialogClickListener {

	private ListView mGroundList;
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
	 * Detail payload from the last successful querydetail response. It stays null until then, so
	 * the total-price row does nothing before the response arrives.
	 */
	private InquiryDetailResult.Info mInfo;
	/**
	 * Read from the "inquiry" intent extra. initView dereferences it without a check, and its
	 * hadnoverId keys every request sent from this screen.
	 */
	private Inquiry mInquiry;

	/**
	 * Points at the same list as mInfo.venuesResInfos. It backs both the list adapter and the
	 * schedule choice dialog.
	 */
	private List<InquiryDetailResult.Info.VenuesResInfo> mData;
	private GroundAdapter mAdapter;
	private String mMemo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inquiry_delayed_detail);
		// mInquiry has to be read before initView, which uses it. doGetDetail runs last, so every
		// view its callback writes to is already bound.
		mInquiry = (Inquiry) getIntent().getSerializableExtra("inquiry");
		initView();
		initNet();
		setOnClickListener();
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
		mMoneyText = (TextView) findViewById(R.id.tv_activity_money);
		mReserveDayText = (TextView) findViewById(R.id.tv_reserve_days);
		mMemoText = (TextView) findViewById(R.id.tv_remark);
		mTotalPriceText = (TextView) findViewById(R.id.tv_total_price);

		mTypeText.setText(mInquiry.eventType == null ? "无" : mInquiry.eventType);
		// A missing contact flag counts as showing, so contacts are masked only when the flag
		// exists and its value is not "T".
		if (mInquiry.iscontact == null || mInquiry.iscontact.value.equals("T")) {// 显示
			mCompanyText.setText((mInquiry.company == null || mInquiry.company.isEmpty()) ? "无"
					: mInquiry.company);
			mNameText.setText(StringUtils.getStringFromString(mInquiry.linkman));
			mPhoneText.setText(mInquiry.phone);
			// The call row gets a listener only here. In the masked branch the row is hidden, so a
			// call can only dial an unmasked number.
			findViewById(R.id.layout_call).setOnClickListener(this);
		} else {// 不显示
			findViewById(R.id.layout_is_contact).setVisibility(View.VISIBLE);
			// Masked text comes from StringUtils helpers. An empty masked company falls back to
			// the same placeholder as the unmasked branch.
			String companyString = StringUtils.getNotContactCompany(mInquiry.company);
			mCompanyText.setText(companyString.isEmpty() ? "无" : companyString);
			mNameText.setText(StringUtils.getNotContactName(mInquiry.linkman));
			mPhoneText.setText(StringUtils.getNotContactPhone(mInquiry.phone));
			findViewById(R.id.layout_call).setVisibility(View.GONE);
		}
	}

	private void setOnClickListener() {
		findViewById(R.id.tv_sure).setOnClickListener(this);
		findViewById(R.id.tv_close).setOnClickListener(this);
		titleLeftLayout.setOnClickListener(this);
		findViewById(R.id.layout_total_price).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_call: 
			// Dials whatever mPhoneText shows. ACTION_CALL places the call directly, which on
			// Android needs the CALL_PHONE permission.
			Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ mPhoneText.getText().toString()));
			startActivity(callIntent);
			break;
		case R.id.tv_sure:
			// mData is null until the detail response arrives, so an early tap on confirm is
			// ignored.
			if (mData != null) {
				ChoiceDialog lockDialog = new ChoiceDialog(InquiryDelayedDetailActivity.this,
						"选择档期", mData);
				lockDialog.show();
			} 
			break;
		case R.id.layout_total_price:
			if (mInfo != null) {
				new TotalPriceDialog(this, mInfo.venuesResInfos, null, mInfo.diningSum, mInfo.roomSum,
						mInfo.sum).show();
			}
			break;
		case R.id.tv_close:
			EditDialog closeDialog = new EditDialog(InquiryDelayedDetailActivity.this,
					getResources().getString(R.string.inquiry_close));
			closeDialog.show();
			break;
		case R.id.btn_delay:
			ReserveTimeDialog reserveTimeDialog = new ReserveTimeDialog(this, "延长预留天数", true);
			reserveTimeDialog.show();
			break;
		default:
			break;
		}
		// Base-class handling runs after the switch for every id, including the title's left
		// layout registered in setOnClickListener.
		super.onClick(v);
	}

	/**
	 * Posts a form-encoded querydetail request for this inquiry and fills the detail views from
	 * the reply on the callback.
	 */
	private void doGetDetail() {
		Request request = new Request(Constants.URL);
		request.setMethod(HttpMethod.Post);
		LinkedList<NameValuePair> data = new LinkedList<NameValuePair>();
		data.add(new NameValuePair("method", "selmetra.enquiry.querydetail"));
		data.add(new NameValuePair("version", MyAppliction.getVersionName(mContext)));
		data.add(new NameValuePair("id", mInquiry.hadnoverId + ""));
		request.setHttpBody(new UrlEncodedFormBody(data));

		try {
			LogUtil.log("url = " + request.getUrl());
		} catch (HttpClientException e1) {
			e1.printStackTrace();
		}

		mAsyncExcutor.execute(request, new HttpModelHandler<String>() {

			@Override
			protected void onSuccess(String data, Response res) {
				String resStr = res.getString();
				LogUtil.log("inquiry detail res = " + resStr);
				// Only a successful envelope is parsed. Its content must hold a non-null info,
				// because the fields below read it without a check.
				if (JsonUtil.getSuccessful(resStr)) {
					InquiryDetailResult result = JSON.parseObject(JsonUtil.getContent(resStr),
							InquiryDetailResult.class);
					// Units are appended to the raw numbers. For example, peopleMaxCount 50 shows
					// as "50人".
					mNumberText.setText(result.info.peopleMaxCount + "人");
					mMoneyText.setText(result.info.budgetMax + "元");
					mInfo = result.info;

					mData = result.info.venuesResInfos;
					mMemo = result.info.memo;
					// The adapter is installed only when the list exists, since getCount calls
					// mData.size() directly.
					if (mData != null) {
						mAdapter = new GroundAdapter();
						mGroundList.setAdapter(mAdapter);
					}
					mReserveDayText.setText(mInfo.reserveDays + "天");
					mMemoText.setText(mInfo.memo == null ? "无" : mInfo.memo);
					mTotalPriceText.setText("" + mInfo.sum);

				} else {
					Toast.makeText(mContext, JsonUtil.getMessage(resStr), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			protected void onFailure(HttpException e, Response res) {
				LogUtil.log("inquiry detail res failed = " + e);
			}

		});
	}

	/**
	 * Reads mData directly rather than a copy. A new adapter is set on each successful detail
	 * response.
	 */
	private class GroundAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			InquiryDetailResult.Info.VenuesResInfo info = mData.get(position);
			ViewHolder holder;
			// Row views are recycled. A new row gets a fresh holder that is stored as the tag
			// below, and a recycled row gets its holder back from that tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.inquiry_ground_list_item, null);
				holder = new ViewHolder();
				holder.layout = (RelativeLayout) convertView.findViewById(R.id.layout_ground);
				holder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Clears the previous venue view before adding this position's view, because a
			// recycled row still holds the old one.
			holder.layout.removeAllViews();

			View view = getGroundView(info);
			if (view != null) {
				holder.layout.addView(view);
			}

			holder.priceText.setText(info.subtotal);
			convertView.setTag(holder);
			return convertView;
		}

	}

	private class ViewHolder {
		RelativeLayout layout;
		TextView priceText;
	}

	/**
	 * Converts one reservation into a GroundTime: a name, a status label and colour, and one Time
	 * per reserved date. It then wraps that data in a GroundListView.
	 */
	private View getGroundView(InquiryDetailResult.Info.VenuesResInfo info) {
		GroundTime data = new GroundTime();
		data.groundName = info.productName;
		data.stateString = info.status.displayName;
		if (info.status.value.equals("RESERVE")) {
			data.stateColor = getResources().getColor(R.color.reserve);
		} else {
			data.stateColor = getResources().getColor(R.color.reserve);
		}

		List<Time> times = new ArrayList<Time>();
		if (info.venuesInfos != null) {
			for (InquiryDetailResult.Info.VenuesResInfo.VenuesInfo venuesInfo : info.venuesInfos) {
				Time time = new Time();
				time.time = venuesInfo.calendar;
				// Each schedule entry sets the flag for its time frame, and unknown frame values
				// are ignored. For example, entries AM and NIGHT set the morning and night flags
				// and leave afternoon false.
				for (InquiryDetailResult.Info.VenuesResInfo.VenuesInfo.VenuesSchInfo venuesSchInfo : venuesInfo.venuesSchInfos) {
					if (venuesSchInfo.timeFrame.value.equals("AM")) {
						time.isMorningSelected = true;
					} else if (venuesSchInfo.timeFrame.value.equals("PM")) {
						time.isAfternoonSelected = true;
					} else if (venuesSchInfo.timeFrame.value.equals("NIGHT")) {
						time.isNightSelected = true;
					}
				}

				times.add(time);
			}
		}
		data.timeList = times;

		return new GroundListView(this, data);
	}

	/**
	 * Posts a statuschange with the close action and the given reason. On success it shows the
	 * server message and finishes the activity.
	 */
	private void doClose(String reason) {
		UserInfo info = new UserInfo(mContext);
		Request request = new Request(Constants.URL);
		request.setMethod(HttpMethod.Post);
		LinkedList<NameValuePair> data = new LinkedList<NameValuePair>();
		data.add(new NameValuePair("method", "selmetra.enquiry.statuschange"));
		data.add(new NameValuePair("version", MyAppliction.getVersionName(mContext)));
		// The operator fields come from the stored UserInfo. Appending "" turns each value into
		// text, and a null becomes the text "null".
		data.add(new NameValuePair("operatorId", info.getId() + ""));
		data.add(new NameValuePair("operator", info.getUserName() + ""));
		data.add(new NameValuePair("operatorOrgId", info.getStoreId() + ""));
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
					finish();
				} else {
					Toast.makeText(mContext, JsonUtil.getMessage(resStr), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			protected void onFailure(HttpException e, Response res) {
				LogUtil.log("inquiry detail res failed = " + e);
			}

		});
	}

	/**
	 * Posts a statuschange with action PREPAID and the confirmed products. On success it shows the
	 * server message and finishes, as doClose does.
	 */
	private void doSure(List<InquiryDetailResult.Info.VenuesResInfo> data) {
		UserInfo info = new UserInfo(mContext);
		Request request = new Request(Constants.URL);
		request.setMethod(HttpMethod.Post);
		LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new NameValuePair("method", "selmetra.enquiry.statuschange"));
		params.add(new NameValuePair("version", MyAppliction.getVersionName(mContext)));
		params.add(new NameValuePair("operatorId", info.getId() + ""));
		params.add(new NameValuePair("operator", info.getUserName() + ""));
		params.add(new NameValuePair("operatorOrgId", info.getStoreId() + ""));
		params.add(new NameValuePair("action", "PREPAID"));
		params.add(new NameValuePair("hadnoverId", mInquiry.hadnoverId + ""));

		// Sends each confirmed product under an indexed key. For example, product ids 7 and 9
		// become confirmedProducts[0]=7 and confirmedProducts[1]=9, and an empty list sends no
		// product keys.
		for (int i = 0; i < data.size(); i++) {
			InquiryDetailResult.Info.VenuesResInfo venuesResInfo = data.get(i);
			params.add(new NameValuePair("confirmedProducts[" + i + "]", venuesResInfo.productId
					+ ""));
		}

		request.setHttpBody(new UrlEncodedFormBody(params));
		mAsyncExcutor.execute(request, new HttpModelHandler<String>() {

			@Override
			protected void onSuccess(String data, Response res) {
				String resStr = res.getString();
				LogUtil.log("inquiry sure res = " + resStr);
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
			}

		});
	}

	/**
	 * Routes a dialog result by its type. A List is taken as the chosen venue reservations and
	 * goes to doSure; any other object's text is taken as the close reason and goes to doClose.
	 */
	@Override
	public void onDialogClick(Object obj) {
		if (obj instanceof List) {
			LogUtil.log("is sure action");
			@SuppressWarnings("unchecked")
			List<InquiryDetailResult.Info.VenuesResInfo> data = (List<InquiryDetailResult.Info.VenuesResInfo>) obj;
			doSure(data);
		} else {
			doClose(obj.toString());
		}

	}

}
