/*
 * Lists the store's venues in a pull-to-refresh list. initListView attaches the adapter and starts
 * a header refresh, which resets paging, deletes the cached Schedule rows and loads page 0. Footer
 * loads then fetch mPage until isLastPage is set. Each reply is added to mData, saved to mDb and
 * shown through the adapter, and the handler passed in is signalled on every outcome so the pull
 * view can finish. Tapping a row opens CalendarActivity with that row's Schedule.
 */
package com.selmetra.merchantclient.main.fragment;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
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
import com.selmetra.merchantclient.common.base.PullToRefreshFragment;
import com.selmetra.merchantclient.common.data.UserInfo;
import com.selmetra.merchantclient.common.utils.JsonUtil;
import com.selmetra.merchantclient.common.utils.LogUtil;
import com.selmetra.merchantclient.common.utils.NumberUtil;
import com.selmetra.merchantclient.main.schedule.activity.CalendarActivity;
import com.selmetra.merchantclient.main.schedule.data.Schedule;
import com.selmetra.merchantclient.main.schedule.data.ScheduleResult;
import com.selmetra.merchantclient.others.andbase.view.pullview.AbPullToRefreshView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ScheduleFragment extends PullToRefreshFragment{
	
	/**
	 * Backs the adapter. It is cleared only when a page-0 reply arrives, so the old rows stay
	 * visible during a refresh.
	 */
	private List<Schedule> mData = new ArrayList<Schedule>();
	

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void doBack() {
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		refresh();
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Once the last page is known, the footer handler is signalled at once without a request,
		// which ends the footer load.
		if (!isLastPage) {
			doSearchSchedule(mPage, footerHandler);
		}else {
			footerHandler.sendEmptyMessage(0);
		}
	}

	@Override
	protected void initListView() {
		mListView = (ListView) mView.findViewById(R.id.listview);
		mListView.setAdapter(adapter);
		
		initNet();
		mAbPullToRefreshView.headerRefreshing();
	}
	
	private void refresh(){
		mPage = 0;
		isLastPage = false;
		// Cached rows are deleted before the request is sent, so a failed reload leaves mDb empty
		// while mData still shows the old list.
		mDb.deleteAll(Schedule.class);
		doSearchSchedule(0, headerHandler);
	}
	
	private void showNullText(boolean show){
		mNullText.setText("暂无场地数据");
		mNullText.setVisibility(show? View.VISIBLE : View.GONE);
	}
	
	/**
	 * 网络请求场地数据
	 */
	private void doSearchSchedule(final int page,final Handler handler){
		
		Request request = new Request(Constants.URL);
		request.setMethod(HttpMethod.Post);
		LinkedList<NameValuePair> data = new LinkedList<NameValuePair>();
		data.add(new NameValuePair("method", "selmetra.venue.querypage"));
		data.add(new NameValuePair("version", MyAppliction.getVersionName(mContext)));
		data.add(new NameValuePair("storeId", new UserInfo(mContext).getStoreId()+""));
		data.add(new NameValuePair("pageable.page", page+""));
		// Each page asks for up to 5000 venues; the page number comes from the caller.
		data.add(new NameValuePair("pageable.size", "5000"));
		
		request.setHttpBody(new UrlEncodedFormBody(data));
		
		mAsyncExcutor.execute(request, new HttpModelHandler<String>() {
			
			@Override
			protected void onSuccess(String data, Response res) {
				String resStr = res.getString();
				LogUtil.log("schedule res = " + resStr);
				if (JsonUtil.getSuccessful(resStr)){
					String content = JsonUtil.getContent(resStr);
					ScheduleResult result = JSON.parseObject(content,
							ScheduleResult.class);
					// A page-0 reply replaces mData and later pages append. If lastPage is false,
					// mPage advances, so after page 0 the next footer load requests page 1.
					if (result.page.content != null) {
						if (page == 0) {
							mData.clear();
						}
						mData.addAll(result.page.content);
						mDb.save(result.page.content);
						adapter.notifyDataSetChanged();
						showNullText(mData.size()==0);

						if (!result.lastPage) {
							mPage++;
						} else {
							isLastPage = true;
						}
					} else {
						isLastPage = true;
						// An empty first page leaves no venue to show.
						if (page == 0) {
							mData.clear();
							adapter.notifyDataSetChanged();
							showNullText(true);
						}
					}
				}else{
					// A server-side failure only shows its message; mData, mDb and the paging
					// state are left unchanged.
					Toast.makeText(mContext, JsonUtil.getMessage(resStr), Toast.LENGTH_SHORT).show();
				}
				
				// The handler is signalled after both success and failure, so the refreshing
				// header or footer is always released.
				if(handler!=null){
					handler.sendEmptyMessage(0);
				}
			}
			
			@Override
			protected void onFailure(HttpException e, Response res) {
				LogUtil.log("res failed = " + e);
				if(handler!=null){
					handler.sendEmptyMessage(0);
				}
			}
		});
	}
	
	private class ScheduleHolder{
		TextView nameText;
		TextView areaText;
		TextView lengthWidthText;
		TextView heightText;
		TextView capacityText;
		Schedule schedule;
	}

	private BaseAdapter adapter = new BaseAdapter() {
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ScheduleHolder holder = null;
			// Views are looked up only when a row is inflated; a recycled row reuses the holder
			// stored in its tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.schedule_list_item, null);
				holder = new ScheduleHolder();
				holder.nameText = (TextView) convertView.findViewById(R.id.tv_ground_name);
				holder.areaText = (TextView) convertView.findViewById(R.id.tv_area);
				holder.lengthWidthText = (TextView) convertView.findViewById(R.id.tv_length_width);
				holder.heightText = (TextView) convertView.findViewById(R.id.tv_height);
				holder.capacityText = (TextView) convertView.findViewById(R.id.tv_capacity);
			}else {
				holder = (ScheduleHolder) convertView.getTag();
			}
			
			Schedule data = mData.get(position);
			String none = getResources().getString(R.string.no_data);
			holder.nameText.setText(data.productName);
			// Each dimension is passed through NumberUtil.getNumberFromString, and an empty result
			// shows the no_data string. For example, length "12" and width "8" give "12x8", but if
			// either is empty the whole cell shows the placeholder.
			String areaStr = NumberUtil.getNumberFromString(data.venueArea);
			holder.areaText.setText(areaStr.isEmpty()?  none : areaStr);
			String length = NumberUtil.getNumberFromString(data.length);
			String width = NumberUtil.getNumberFromString(data.width);
			String lengthWidth = length.isEmpty() || width.isEmpty()?
					none : length + "x" + width;
			holder.lengthWidthText.setText(lengthWidth);
			String heightStr = NumberUtil.getNumberFromString(data.height);
			holder.heightText.setText(heightStr.isEmpty()? none : heightStr);
			String capacityStr = NumberUtil.getNumberFromString(data.venueMaxiMum);
			holder.capacityText.setText(capacityStr.isEmpty()? none : capacityStr);
			holder.schedule = data;
			
			// The tag is set after holder.schedule is updated, so the click listener reads the
			// Schedule of the current row even when the view has been recycled.
			convertView.setTag(holder);
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, CalendarActivity.class);
					Schedule data = ((ScheduleHolder)v.getTag()).schedule;
					intent.putExtra("schedule", data);
					startActivity(intent);
				}
			});
			return convertView;
		}
		
		@Override
		public long getItemId(int position) {
			// The position is used as the id, so ids follow list order rather than venue identity.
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
}
