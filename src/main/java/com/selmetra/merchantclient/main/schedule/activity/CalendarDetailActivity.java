/*
 * Shows the calendar entries of one product for a chosen date as a list whose rows expand when
 * tapped. onCreate reads the "schedule" and "time" extras, uses the product name as the title, and
 * posts a calendar-detail request for that product and date. On success, the calendarInfos in the
 * reply are bound to rows by DetailAdapter. Each row gets the shared mListener, which shows or
 * hides that row's detail section.
 */
package com.selmetra.merchantclient.main.schedule.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.response.Response;
import com.selmetra.merchantclient.R;
import com.selmetra.merchantclient.common.application.Constants;
import com.selmetra.merchantclient.common.application.MyAppliction;
import com.selmetra.merchantclient.common.application.TitleStyle;
import com.selmetra.merchantclient.common.base.BaseActivity;
import com.selmetra.merchantclient.common.base.ListAdapter;
import com.selmetra.merchantclient.common.utils.Client;
import com.selmetra.merchantclient.common.utils.JsonUtil;
import com.selmetra.merchantclient.common.utils.LogUtil;
import com.selmetra.merchantclient.common.utils.ViewHolder;
import com.selmetra.merchantclient.main.schedule.data.CalendarDetailResult;
import com.selmetra.merchantclient.main.schedule.data.Schedule;

import java.util.List;

public class CalendarDetailActivity extends BaseActivity {
    private ListView mListView;
    private Schedule mSchedule;
    /**
     * Date string from the "time" intent extra, sent unchanged as the request's "date" field.
     */
    private String mDate;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calendar_detail_activity);
        Intent intent = getIntent();
        mSchedule = (Schedule)intent.getSerializableExtra("schedule");
        mDate = intent.getStringExtra("time");
        initTitle(TitleStyle.LEFT, mSchedule.productName);
        initView();
        setOnClickListener();
        getDetail();
    }
    
    private void initView() {
        mListView = (ListView)findViewById(R.id.listview);
    }
    
    private void setOnClickListener() {
        // The activity itself handles taps on the title's left area.
        titleLeftLayout.setOnClickListener(this);
    }

    private void getDetail() {
        // The anonymous Client names the server method, the chained addData calls add the form
        // fields, and post() sends the request.
        new Client(mContext, Constants.URL, "selmetra.product.calendardetail") {

            @Override
            public void onSuccess(Response res) {
                LogUtil.log("calendar detail = " + res.getString());
                if(JsonUtil.getSuccessful(res.getString())) {
                    CalendarDetailResult result = 
                            JSON.parseObject(JsonUtil.getContent(res.getString()), CalendarDetailResult.class);
                    // When the reply has no calendarInfos, no adapter is set and the list stays
                    // empty.
                    if(result.calendarInfos != null) {
                        mListView.setAdapter(new DetailAdapter(result.calendarInfos, mContext, R.layout.calenda_detail_list_item));
                    }
                }
            }

            @Override
            public void onFailed(HttpException e) {
                LogUtil.log(e.toString());
            }

        }
        .addData("version", MyAppliction.getVersionName(mContext))
        .addData("productId", mSchedule.id + "")
        .addData("date", mDate)
        .post();
    }
    
    private class DetailAdapter extends ListAdapter<CalendarDetailResult.CalendarInfo> {

        
        public DetailAdapter(List<CalendarDetailResult.CalendarInfo> data,
                Context context, int layoutRes) {
            super(data, context, layoutRes);
        }

        /**
         * setItem fills a row from one CalendarInfo; the row's views are looked up through
         * ViewHolder.get.
         */
        @Override
        protected void setItem(View convertView, CalendarDetailResult.CalendarInfo data,
                int position) {
            TextView typeText = ViewHolder.get(convertView, R.id.tv_activity_type);
            TextView stateText = ViewHolder.get(convertView, R.id.tv_state);
            TextView dateText = ViewHolder.get(convertView, R.id.tv_date);
            TextView personText = ViewHolder.get(convertView, R.id.tv_bdname);
            TextView phoneText = ViewHolder.get(convertView, R.id.tv_phone);
            ImageView morningImage = ViewHolder.get(convertView, R.id.icon_morning);
            ImageView afternoonImage = ViewHolder.get(convertView, R.id.icon_afternoon);
            ImageView nightImage = ViewHolder.get(convertView, R.id.icon_night);
            
            typeText.setText(data.eventType);
            stateText.setText(data.status.displayName);
            dateText.setText(data.calendar);
            personText.setText(data.nameBD);
            phoneText.setText(data.linkPhone);
            // Each of the morning, afternoon and night slots shows the checked drawable only when
            // its value is exactly "T"; any other value shows the unchecked one.
            morningImage.setBackgroundResource(data.am.value.equals("T") ? R.drawable.notice_list_item_checkbox_checked : R.drawable.notice_list_item_checkbox_normal);
            afternoonImage.setBackgroundResource(data.pm.value.equals("T") ? R.drawable.notice_list_item_checkbox_checked : R.drawable.notice_list_item_checkbox_normal);
            nightImage.setBackgroundResource(data.night.value.equals("T") ? R.drawable.notice_list_item_checkbox_checked : R.drawable.notice_list_item_checkbox_normal);
            // Every row shares one listener, which finds the detail section inside whichever row
            // was tapped.
            convertView.setOnClickListener(mListener);
        }
        
    }
    
    /** 点击展开或收起详细信息 */
    private View.OnClickListener mListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            View layout = ViewHolder.get(v, R.id.layout_detail);
            int visible = layout.getVisibility();
            // A visible section is collapsed to GONE; a section that is GONE or INVISIBLE becomes
            // visible, so each tap flips the state.
            if(visible == View.VISIBLE) {
                layout.setVisibility(View.GONE);
            } else {
                layout.setVisibility(View.VISIBLE);
            }
            
        }
    };
}
