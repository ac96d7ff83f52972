/*
 * Shows the store's inquiries in seven later statuses as a pull-to-refresh list, requested with
 * the user's store id and handler id. initListView wires the adapter, calls initNet and loads page
 * 0; header pulls and every resume reload page 0, while footer pulls fetch mPage, which moves
 * forward only after a reply that is not the last page. doSearchInquiry lets one request run at a
 * time through the inherited mLock, then on reply clears rows for page 0, appends the page and
 * signals the header or footer handler. Each row's status picks its label, badge and the detail
 * activity a tap opens.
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
import com.selmetra.merchantclient.main.inquiry.activity.InquiryDelayedDetailActivity;
import com.selmetra.merchantclient.main.inquiry.activity.InquiryDetailReadOnlyActivity;
import com.selmetra.merchantclient.main.inquiry.activity.InquiryLockedDetailActivity;
import com.selmetra.merchantclient.main.inquiry.activity.InquiryReservedDetailActivity;
import com.selmetra.merchantclient.main.inquiry.data.Inquiry;
import com.selmetra.merchantclient.main.inquiry.data.InquiryResult;
import com.selmetra.merchantclient.others.andbase.view.pullview.AbPullToRefreshView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MyPriceFragment extends PullToRefreshFragment{

	/**
	 * Created in initListView; emptied when a page-0 reply or failure arrives and appended to for
	 * every successful page.
	 */
	private List<Inquiry> mData;
	/**
	 * Reads mData on each call, so initListView must create the list before setting this adapter
	 * on the list view.
	 */
	private BaseAdapter mAdapter = new BaseAdapter() {
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			InquiryHolder holder;
			// A fresh row inflates the layout and finds its views once; a recycled row reuses the
			// holder that setTag below stored on it.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.inquiry_mine_list_item, null);
				holder = new InquiryHolder();
				
				holder.companyNameText = (TextView) convertView.findViewById(R.id.tv_company_name); 
				holder.activityTypeText = (TextView) convertView.findViewById(R.id.tv_activity_type); 
				holder.activityTimeText = (TextView) convertView.findViewById(R.id.tv_activity_time); 
				holder.activityNumberText = (TextView) convertView.findViewById(R.id.tv_activity_number); 
				holder.pushTimeText = (TextView) convertView.findViewById(R.id.tv_push_time); 
				holder.stateText = (TextView) convertView.findViewById(R.id.tv_state); 
				
			} else {
				holder = (InquiryHolder) convertView.getTag();
			}
			
			// Data and status are rebound on every call because a recycled row may now show a
			// different position; the click listener reads both back from the tag.
			holder.data = mData.get(position);
			Inquiry data = mData.get(position);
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
			
			// With begin formatted as A and end as B the text is "A - B"; only begin gives "A",
			// only end gives "B", neither gives an empty string.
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
			
			// A null maximum shows nothing; 50 shows "50" followed by the unit_people string.
			holder.activityNumberText.setText(StringUtils.getStringFromString(data.peopleMaxCount == null ? "" : (data.peopleMaxCount + getResources().getString(R.string.unit_people))));
			holder.pushTimeText.setText(StringUtils.getStringFromString(CalendarUtil.fomatString(data.gmtCreate)));
			
			// A new Status, and so a new Intent, is built per bind, so the extra put on it at
			// click time belongs to this row only.
			Status status = getStatusWithState(data.hadnoverStatus);
			holder.status = status;
			holder.stateText.setText(status.displayName);
			// Unmatched status values leave res at its default 0, which passes this test, so
			// setBackgroundResource(0) is still called.
			if (status.res != -1) {
				holder.stateText.setBackgroundResource(status.res);
			}
			
			convertView.setTag(holder);
			// One shared listener serves every row; it tells rows apart only by the holder in the
			// view's tag.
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
	
	private View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// An unmatched status leaves intent null, so tapping such a row does nothing.
			InquiryHolder holder = (InquiryHolder) v.getTag();
			
			Intent intent = holder.status.intent;
			if (intent != null) {
				intent.putExtra("inquiry", holder.data);
				startActivity(intent);
			}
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
		TextView stateText;
		Inquiry data;
		Status status;
		
	}
	
	private class Status{
		String displayName;
		int res;
		Intent intent;
	}
	
	/**
	 * Maps the server status to a label, badge drawable and target activity. HANDLED, COMPLETED,
	 * COLSED and INVALID keep the server's displayName; DEFERRED, RE_HANDLER and PREPAID replace
	 * it with fixed text. DEFERRED and RE_HANDLER both open InquiryDelayedDetailActivity;
	 * COMPLETED, COLSED and INVALID share the read-only activity.
	 */
	private Status getStatusWithState(Inquiry.HadnoverStatus hadnoverStatus) {
		
		Status status = new Status();
		
		status.displayName = hadnoverStatus.displayName;
		if (hadnoverStatus.value.equals("HANDLED")) {

			status.res = R.drawable.inquiry_mine_icon_reserved;
			status.intent = new Intent(mContext, InquiryReservedDetailActivity.class);
		} else if (hadnoverStatus.value.equals("DEFERRED")) {
			status.displayName = "已延期";
			status.res = R.drawable.inquiry_mine_icon_reserved;
			status.intent = new Intent(mContext, InquiryDelayedDetailActivity.class);
		} else if (hadnoverStatus.value.equals("RE_HANDLER")) {
			status.displayName = "重报价";
			status.res = R.drawable.inquiry_mine_icon_reserved;
			status.intent = new Intent(mContext, InquiryDelayedDetailActivity.class);
		} else if (hadnoverStatus.value.equals("PREPAID")) {
			status.displayName = "已确认";
			status.res = R.drawable.inquiry_mine_icon_locked;
			status.intent = new Intent(mContext, InquiryLockedDetailActivity.class);
		} else if (hadnoverStatus.value.equals("COMPLETED")) {
			status.res = R.drawable.inquiry_mine_icon_finished;
			status.intent = new Intent(mContext, InquiryDetailReadOnlyActivity.class);
		} else if (hadnoverStatus.value.equals("COLSED")) {
			status.res = R.drawable.inquiry_mine_icon_done;
			status.intent = new Intent(mContext, InquiryDetailReadOnlyActivity.class);
		} else if (hadnoverStatus.value.equals("INVALID")) {
			status.res = R.drawable.inquiry_mine_icon_done;
			status.intent = new Intent(mContext, InquiryDetailReadOnlyActivity.class);
		}
		return status;
	}

	/**
	 * initNet is called before refresh, which sends the first request.
	 */
	@Override
	protected void initListView() {
		mListView = (ListView) mView.findViewById(R.id.listview);
		mData = new ArrayList<>();
		mListView.setAdapter(mAdapter);
		
		initNet();
		
		refresh();
	}
	
	/**
	 * Resets paging so the next reply is treated as page 0 and replaces the list instead of
	 * appending to it.
	 */
	private void refresh() {
		mPage = 0;
		isLastPage = false;
		doSearchInquiry(mPage, headerHandler);
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		refresh();
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Once the last page is known, no request is sent; the footer handler is signalled at
		// once.
		if (!isLastPage) {
			doSearchInquiry(mPage, footerHandler);
		} else {
			footerHandler.sendEmptyMessage(0);
		}

	}

	
	/**
	 * A call made while mLock is set only signals the given handler and returns, so overlapping
	 * pulls are dropped rather than queued.
	 */
	private void doSearchInquiry(final int page, final Handler handler) {
		
		if (mLock) {
			if (handler != null) {
				handler.sendEmptyMessage(0);
			}
			return;
		}
		mLock = true;
		
		UserInfo info = new UserInfo(mContext);
		final Request request = new Request(Constants.URL);
		request.setMethod(HttpMethod.Post);
		
		LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new NameValuePair("method", "selmetra.enquiry.querypage"));
		params.add(new NameValuePair("version", MyAppliction.getVersionName(mContext)));
		params.add(new NameValuePair("assigntoId", info.getStoreId()));
		params.add(new NameValuePair("handlerId", "" + info.getId()));
		// The seven indexed status keys match the values getStatusWithState handles.
		params.add(new NameValuePair("hadnoverStatusies[" + 0 + "]", "HANDLED"));
		params.add(new NameValuePair("hadnoverStatusies[" + 1 + "]", "DEFERRED"));
		params.add(new NameValuePair("hadnoverStatusies[" + 2 + "]", "PREPAID"));
		params.add(new NameValuePair("hadnoverStatusies[" + 3 + "]", "RE_HANDLER"));
		params.add(new NameValuePair("hadnoverStatusies[" + 4 + "]", "COLSED"));
		params.add(new NameValuePair("hadnoverStatusies[" + 5 + "]", "COMPLETED"));
		params.add(new NameValuePair("hadnoverStatusies[" + 6 + "]", "INVALID"));
		// Page number comes from the caller; each page holds 10 items.
		params.add(new NameValuePair("pageable.page", "" + page));
		params.add(new NameValuePair("pageable.size", "10"));
		request.setHttpBody(new UrlEncodedFormBody(params));
		
		mAsyncExcutor.execute(request, new HttpModelHandler<String>() {
			
			@Override
			protected void onSuccess(String data, Response res) {
				// Clearing happens on reply, not at request time, so old rows stay visible until
				// page 0 arrives; a failed page-0 load also empties the list.
				if (page == 0) {
					mData.clear();
					mAdapter.notifyDataSetChanged();
				}
				String resStr = res.getString();
				LogUtil.log("inquiry mine res = " + resStr);
				// On an unsuccessful reply or a null result, mPage and isLastPage keep their
				// values, so the next footer pull asks for the same page again.
				if (JsonUtil.getSuccessful(resStr)){
					
					InquiryResult result = JSON.parseObject(JsonUtil.getContent(resStr), InquiryResult.class);
					if (result != null) {
						if (result.page.content != null) {
							mData.addAll(result.page.content);
							mAdapter.notifyDataSetChanged();
							
							// A reply for page 2 with lastPage false sets mPage to 3 for the next
							// footer pull.
							if (!result.lastPage) {
								mPage = page + 1;
							} else {
								isLastPage = true;
							}
						} else {
							// A page with no content list is treated as the last page.
							isLastPage = true;
						}
					}
				}
				
				if (handler != null) {
					// Releases the lock before signalling, so a pull the handler triggers can
					// start a new request.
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
				LogUtil.log("inquiry mine res failed = " + e);
				if (handler != null) {
					mLock = false;
					handler.sendEmptyMessage(0);
				}
			}
		});
	}
	
	@Override
	public void onResume() {
		// Every resume reloads from page 0; if a load is already running, mLock makes this call
		// only signal headerHandler.
		refresh();
		super.onResume();
	}

}
