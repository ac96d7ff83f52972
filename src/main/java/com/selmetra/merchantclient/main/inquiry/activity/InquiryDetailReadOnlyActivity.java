/*
 * Shows a read-only inquiry detail screen. The inquiry passed in the launching Intent fills the
 * contact and event-type fields first, and then a form POST fetches the headcount, budget and
 * venue bookings. The ground list adapter renders those bookings as one ground view per venue.
 * Contact details are shown through the StringUtils "not contact" helpers when iscontact is
 * present and not "T", and the call row is hidden in that case. Otherwise the raw values are shown
 * and tapping the call row dials the displayed phone. Any failed request, or a response whose
 * envelope is not successful, shows the empty-state text instead.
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

/**
 * 询价详情（只读）
 *
 */
public class InquiryDetailReadOnlyActivity extends BaseActivity {
    public static final int REQUEST_CALENDAR = 100;
    private TextView mCompanyText;
    private TextView mNameText;
    private TextView mPhoneText;
    private TextView mTypeText; // 类型
    private TextView mNumberText; // 人数
    private TextView mMoneyText;
    private ListView mGroundList; // 场地列表
    /**
     * Venue reservations from the detail response; this stays null until a successful response
     * arrives, and the adapter reads it directly without a null check.
     */
    private List<InquiryDetailResult.Info.VenuesResInfo> mData;
    private GroundAdapter mAdapter;
    /**
     * Read from the "inquiry" extra; both initView and doGetDetail dereference it, so a launch
     * without that extra throws a NullPointerException in initView.
     */
    private Inquiry mInquiry;

    /**
     * Memo from the detail response, stored on success.
     */
    private String mMemo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inquiry_readonly_detail);
        Intent intent = getIntent();
        mInquiry = (Inquiry) intent.getSerializableExtra("inquiry");
        // initView must run before doGetDetail, because the success callback writes into the text
        // views that initView looks up.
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

        // Shows "无" when the event type is null.
        mTypeText.setText(mInquiry.eventType == null ? "无" : mInquiry.eventType);

        // A null iscontact falls through to the else branch and shows the raw details; for
        // example, iscontact "F" uses the "not contact" helpers, while "T" or null shows the real
        // name and phone.
        if (mInquiry.iscontact != null && !mInquiry.iscontact.value.equals("T")) {
            findViewById(R.id.layout_is_contact).setVisibility(View.VISIBLE);

            String companyString = StringUtils
                    .getNotContactCompany(mInquiry.company);
            mCompanyText
                    .setText(companyString.isEmpty() ? "无" : companyString);
            mNameText.setText(StringUtils.getNotContactName(mInquiry.linkman));

            mPhoneText.setText(StringUtils.getNotContactPhone(mInquiry.phone));
            // The call row is hidden here and gets no listener, so the call case in onClick can
            // only fire from the else branch.
            findViewById(R.id.layout_call).setVisibility(View.GONE);

        } else {
            // A null or empty company is shown as "无".
            mCompanyText
                    .setText(mInquiry.company == null
                            || mInquiry.company.isEmpty() ? "无"
                            : mInquiry.company);
            mNameText.setText(StringUtils
                    .getStringFromString(mInquiry.linkman));

            mPhoneText.setText(mInquiry.phone);
            // This is the only place the call row is registered, routing its taps to onClick.
            findViewById(R.id.layout_call).setOnClickListener(this);
        }
    }

    private void setOnClickListener() {
        // Title taps also go to onClick, which forwards every click to super.onClick.
        titleLeftLayout.setOnClickListener(this);

    }

    /**
     * 获取询价详情
     */
    private void doGetDetail() {
        // Posts the method name, the app version and the inquiry id as URL-encoded form fields to
        // the shared endpoint.
        Request request = new Request(Constants.URL);
        request.setMethod(HttpMethod.Post);
        LinkedList<NameValuePair> data = new LinkedList<NameValuePair>();
        data.add(new NameValuePair("method",
                "selmetra.enquiry.querydetail"));
        data.add(new NameValuePair("version",
                MyAppliction.getVersionName(mContext)));
        // The empty-string concatenation turns the id into its text form; for example, 42 becomes
        // "42".
        data.add(new NameValuePair("id", mInquiry.hadnoverId + ""));
        request.setHttpBody(new UrlEncodedFormBody(data));

        mAsyncExcutor.execute(request, new HttpModelHandler<String>() {
            @Override
            protected void onSuccess(String data, Response res) {
                // Parses the raw response string from res rather than the typed data argument.
                String resStr = res.getString();
                LogUtil.log("inquiry detail res = " + resStr);
                // JsonUtil checks the envelope's success flag, and only then is its content parsed
                // into InquiryDetailResult.
                if (JsonUtil.getSuccessful(resStr)) {
                    InquiryDetailResult result = JSON.parseObject(
                            JsonUtil.getContent(resStr),
                            InquiryDetailResult.class);

                    // For example, peopleMaxCount 50 displays "50人" and budgetMax 3000 displays
                    // "3000元".
                    mNumberText.setText(result.info.peopleMaxCount + "人");
                    mMoneyText.setText(result.info.budgetMax + "元");
                    mData = result.info.venuesResInfos;
                    mMemo = result.info.memo;

                    // The adapter is created only for a non-null list, since getCount calls
                    // mData.size(); an empty list yields zero rows and keeps the empty-state text
                    // hidden.
                    if (mData != null) {
                        mAdapter = new GroundAdapter();
                        mGroundList.setAdapter(mAdapter);
                    } else {
                        findViewById(R.id.tv_no_inquiry).setVisibility(
                                View.VISIBLE);
                    }
                } else {
                    findViewById(R.id.tv_no_inquiry).setVisibility(
                            View.VISIBLE);
                }
            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                LogUtil.log("inquiry detail res failed = " + e);
                // Network or handler errors show the same empty-state text as an unsuccessful
                // response.
                findViewById(R.id.tv_no_inquiry).setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 获取ground控件
     */
    private View getGroundView(InquiryDetailResult.Info.VenuesResInfo info) {
        // Builds the GroundTime model for a single venue, which GroundListView then draws.
        GroundTime data = new GroundTime();
        LogUtil.log("state = " + info.status.displayName);
        data.groundName = info.productName;

        // State text is left blank; info.status must be non-null, because the log line above
        // already dereferences it.
        data.stateString = "";
        if (info.status.value.equals("RESERVE")) {
            data.stateColor = getResources().getColor(R.color.reserve);
        } else {
            data.stateColor = getResources().getColor(R.color.reserve);
        }

        List<Time> times = new ArrayList<Time>();
        // Each date entry becomes one Time whose flags come from that date's slots; for example,
        // slots AM and NIGHT set the morning and night flags, leave afternoon false, and any other
        // value sets nothing.
        if (info.venuesInfos != null) {
            for (InquiryDetailResult.Info.VenuesResInfo.VenuesInfo venuesInfo : info.venuesInfos) {

                Time time = new Time();
                time.time = venuesInfo.calendar;
                // venuesSchInfos is iterated without a null check, so each date entry must carry a
                // slot list.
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

    @Override
    public void onClick(View v) {
        // Only the call row is handled here; every click, including this one, then reaches
        // super.onClick.
        switch (v.getId()) {
            case R.id.layout_call:
                // ACTION_CALL dials the number currently shown in the phone field.
                Intent callIntent = new Intent(
                        Intent.ACTION_CALL,
                        Uri.parse("tel:"
                                + mPhoneText.getText().toString()));
                startActivity(callIntent);
                break;

            default:
                break;
        }
        super.onClick(v);
    }

    /**
     * Adapts mData to rows, one row per venue reservation.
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
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            InquiryDetailResult.Info.VenuesResInfo info = mData.get(position);
            ViewHolder holder;
            // On first use a row is inflated and its views are looked up once; a recycled row gets
            // its holder back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.inquiry_ground_list_item, null);
                holder = new ViewHolder();
                holder.layout = (RelativeLayout) convertView
                        .findViewById(R.id.layout_ground);
                holder.priceText = (TextView) convertView
                        .findViewById(R.id.tv_price);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Clears the container first, because a recycled row may still hold a previous venue's
            // ground view.
            holder.layout.removeAllViews();
            View view = getGroundView(info);
            if (view != null) {
                holder.layout.addView(view);
            }

            // subtotal is set directly as the price text.
            holder.priceText.setText(info.subtotal);

            // The tag is set on every call, so newly inflated rows carry their holder when they
            // are recycled later.
            convertView.setTag(holder);
            return convertView;
        }

    }

    /**
     * Caches a row's ground container and price label so recycled rows skip findViewById.
     */
    private class ViewHolder {
        RelativeLayout layout;
        TextView priceText;
    }

}
