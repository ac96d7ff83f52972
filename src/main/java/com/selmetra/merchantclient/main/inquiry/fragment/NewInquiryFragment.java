/*
 * Lists the store's inquiries in INIT status as a pull-to-refresh list, and a tap on any row opens
 * InquiryNewDetailActivity with that Inquiry. Loading follows the same cycle as the other inquiry
 * list: refresh resets to page 0, footer pulls fetch mPage, which advances only past a page that
 * is not the last, and mLock keeps one request in flight. Replies are parsed as InquiryResult and
 * appended to mData, which backs the adapter.
 */
package com.selmetra.merchantclient.main.inquiry.fragment;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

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
import com.selmetra.merchantclient.common.base.PullToRefreshFragment;
import com.selmetra.merchantclient.common.data.UserInfo;
import com.selmetra.merchantclient.common.utils.CalendarUtil;
import com.selmetra.merchantclient.common.utils.JsonUtil;
import com.selmetra.merchantclient.common.utils.LogUtil;
import com.selmetra.merchantclient.common.utils.StringUtils;
import com.selmetra.merchantclient.main.inquiry.activity.InquiryNewDetailActivity;
import com.selmetra.merchantclient.main.inquiry.data.Inquiry;
import com.selmetra.merchantclient.main.inquiry.data.InquiryResult;
import com.selmetra.merchantclient.others.andbase.view.pullview.AbPullToRefreshView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class NewInquiryFragment extends PullToRefreshFragment{
	
	private List<Inquiry> mData;
	/**
	 * Backed by mData, which initListView creates before attaching this adapter.
	 */
	private BaseAdapter mAdapter = new BaseAdapter() {
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			InquiryHolder holder;
			// Only new rows inflate and look up views; recycled rows take the holder set on them
			// by setTag below.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.inquiry_received_list_item, null);
				holder = new InquiryHolder();
				
				holder.companyNameText = (TextView) convertView.findViewById(R.id.tv_company_name); 
				holder.activityTypeText = (TextView) convertView.findViewById(R.id.tv_activity_type); 
				holder.activityTimeText = (TextView) convertView.findViewById(R.id.tv_activity_time); 
				holder.activityNumberText = (TextView) convertView.findViewById(R.id.tv_activity_number); 
				holder.pushTimeText = (TextView) convertView.findViewById(R.id.tv_push_time); 
				
			} else {
				holder = (InquiryHolder) convertView.getTag();
			}
			
			// Rebound on every call since a recycled row can now stand for another position; the
			// click listener reads it from the tag.
			holder.data = mData.get(position);
			Inquiry data = holder.data;
			// Null iscontact or value "T" shows company unchanged; any other value passes it
			// through getNotContactCompany.
			if (data.iscontact == null) {
				holder.companyNameText.setText(StringUtils.getStringFromString(data.company));
			} else {
				if (data.iscontact.value.equals("T")) {
					holder.companyNameText.setText(StringUtils.getStringFromString(data.company));
				} else {
					holder.companyNameText.setText(StringUtils.getStringFromString(StringUtils.getNotContactCompany(data.company)));
				}
			}
			holder.activityTypeText.setText(StringUtils.getStringFromString(data.eventType));

			// Begin A and end B give "A - B"; a missing end gives "A", a missing begin gives "B".
			String startTime = CalendarUtil.fomatString(data.gmtEventBegin);
			String endTime = CalendarUtil.fomatString(data.gmtEventEnd);
			
			String totalTime;
			if (startTime.isEmpty()) {
				totalTime = endTime;
			} else {
				String tail = endTime.isEmpty() ? "" : (" - " + endTime);
				totalTime = startTime + tail;			
			}
			holder.activityTimeText.setText(StringUtils.getStringFromString(totalTime));
			
			// A null count yields an empty text; a count of 30 yields "30" plus the unit_people
			// string.
			holder.activityNumberText.setText(StringUtils.getStringFromString(data.peopleMaxCount == null ? "" : (data.peopleMaxCount + getResources().getString(R.string.unit_people))));
			holder.pushTimeText.setText(StringUtils.getStringFromString(CalendarUtil.fomatString(data.gmtCreate)));
			
			convertView.setTag(holder);
			convertView.setOnClickListener(listener);
			
			return convertView;
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}
		
		@Override
		public int getCount() {
			return mData.size();
		}
	};
	
	@Override
	public void onClick(View v) {
		
	}
	
	/**
	 * Every tap opens the same activity, with no status lookup, passing the row's Inquiry as the
	 * "inquiry" extra.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext, InquiryNewDetailActivity.class);
			intent.putExtra("inquiry", ((InquiryHolder)v.getTag()).data);
			startActivity(intent);
			
		}
	};
	
	@Override
	public void doBack() {
		
	}
	

	private class InquiryHolder{
		TextView companyNameText;
		TextView activityTypeText;
		TextView activityTimeText;
		TextView activityNumberText;
		TextView pushTimeText;
		Inquiry data;
		
	}


	@Override
	protected void initListView() {
		
		// Order matters: mData exists before the adapter is attached, and initNet is called before
		// refresh sends the first request.
		mListView = (ListView) mView.findViewById(R.id.listview);
		mData = new ArrayList<>();
		mListView.setAdapter(mAdapter);
		
		initNet();
		
		refresh();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		refresh();
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// After the last page no request is made; the footer handler is simply signalled.
		if (!isLastPage) {
			doSearchInquiry(mPage, footerHandler);			
		} else {
			footerHandler.sendEmptyMessage(0);
		}

	}
	
	/**
	 * Resetting mPage to 0 makes the reply replace the rows rather than append to them.
	 */
	private void refresh(){
		mPage = 0;
		isLastPage = false;
		doSearchInquiry(mPage, headerHandler);
	}
	
	/**
	 * Returns early while mLock is set, signalling the handler so the pull view is not left
	 * waiting.
	 */
	private void   doSearchInquiry(final int page, final Handler handler) {
		
		if (mLock) {
			if (handler != null) {
				handler.sendEmptyMessage(0);
			}
			return;
		}
		mLock = true;

		Request request = new Request(Constants.URL);
		request.setMethod(HttpMethod.Post);
		
		LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new NameValuePair("method", "selmetra.enquiry.querypage"));
		params.add(new NameValuePair("version", MyAppliction.getVersionName(mContext)));
		// Filters only by the store id and the INIT status; no handler id is sent.
		params.add(new NameValuePair("assigntoId", new UserInfo(mContext).getStoreId()));
		params.add(new NameValuePair("hadnoverStatus", "INIT"));
		params.add(new NameValuePair("pageable.page", "" + page));
		params.add(new NameValuePair("pageable.size", "10"));
		request.setHttpBody(new UrlEncodedFormBody(params));
		
		mAsyncExcutor.execute(request, new HttpModelHandler<String>() {
			
			@Override
			protected void onSuccess(String data, Response res) {
				// Rows are cleared when the page-0 reply arrives, on success and on failure alike,
				// so the list stays filled until then.
				if (page == 0) {
					mData.clear();
					mAdapter.notifyDataSetChanged();
				}
				String resStr = res.getString(); 
				LogUtil.log("inquiry new res = " + resStr);
				// An unsuccessful reply or a null parse leaves paging state unchanged, so the same
				// page is asked for again on the next footer pull.
				if (JsonUtil.getSuccessful(resStr)){
					
					InquiryResult result = JSON.parseObject(JsonUtil.getContent(resStr), InquiryResult.class);
					if (result != null) {
						if (result.page.content != null) {
							mData.addAll(result.page.content);
							mAdapter.notifyDataSetChanged();
							
							// A reply for page 0 that is not the last page sets mPage to 1; a
							// missing content list or a last page sets isLastPage instead.
							if (!result.lastPage) {
								mPage = page + 1;
							} else {
								isLastPage = true;
							}
						} else {
							isLastPage = true;
						}
					}
				}
				if (handler != null) {
					// Releasing the lock here lets the next header or footer pull start a request.
					mLock = false;
					handler.sendEmptyMessage(0);
				}
			}
			
			@Override
			protected void onFailure(HttpException e, Response res) {
				if (page == 0) {
					mData.clear();
					mAdapter.notifyDataSetChanged();
				}
				LogUtil.log("inquiry new res failed = " + e);
				if (handler != null) {
					mLock = false;
					handler.sendEmptyMessage(0);
				}
			}
		});
	}

	@Override
	public void onResume() {
		// Each resume reloads page 0; a load still in flight makes this call only signal
		// headerHandler.
		refresh();
		super.onResume();
	}
}
