/*
 * Shows the full detail of one inquiry passed in from a list and lets the merchant claim it.
 * onCreate reads the Inquiry extra, binds the views and fills the contact block from that object,
 * then posts a detail query whose response insertData2View turns into display strings. The claim
 * button posts a status change with action HANDLING and closes the screen when the server reports
 * success. Both requests identify the inquiry by the same hadnoverId, and both run through
 * mAsyncExcutor, whose callbacks touch the views and show toasts.
 */
package com.selmetra.merchantclient.main.inquiry.activity;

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
import com.selmetra.merchantclient.common.utils.CalendarUtil;
import com.selmetra.merchantclient.common.utils.JsonUtil;
import com.selmetra.merchantclient.common.utils.LogUtil;
import com.selmetra.merchantclient.common.utils.StringUtils;
import com.selmetra.merchantclient.main.inquiry.data.Dining;
import com.selmetra.merchantclient.main.inquiry.data.Inquiry;
import com.selmetra.merchantclient.main.inquiry.data.InquiryNewDetailResult;
import com.selmetra.merchantclient.main.inquiry.data.Room;

import java.util.LinkedList;

public class InquiryNewDetailActivity extends BaseActivity {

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
     * The inquiry received through the "inquiry" intent extra. initView and both requests
     * dereference it without a null check, so the starting screen must always supply it.
     */
    private Inquiry mInquiry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inquiry_new_detail);

        // Must be read before initView, which reads its contact fields and iscontact flag straight
        // away.
        mInquiry = (Inquiry) getIntent().getSerializableExtra("inquiry");
        initView();
        setOnClickListener();
        initNet();
        // The detail request goes out last, after every TextView it fills has been bound by
        // initView.
        doGetDetail();
    }

    private void initView() {
        initTitle(TitleStyle.LEFT, "详情");

        mCompanyText = (TextView)findViewById(R.id.tv_company);
        mNameText = (TextView)findViewById(R.id.tv_name);
        mPhoneText = (TextView)findViewById(R.id.tv_phone);
        // A missing iscontact flag is treated like "T": full company, name and phone are shown and
        // the call row becomes clickable. Any other value shows the layout_is_contact row, passes
        // each value through the StringUtils.getNotContact helpers, and hides the call row, so no
        // call can start.
        if(mInquiry.iscontact == null || mInquiry.iscontact.value.equals("T")) {
            mCompanyText.setText(StringUtils.getStringFromString(mInquiry.company));
            mNameText.setText(StringUtils.getStringFromString(mInquiry.linkman));
            mPhoneText.setText(StringUtils.getStringFromString(mInquiry.phone));
            findViewById(R.id.layout_call).setOnClickListener(this);
        } else {
            findViewById(R.id.layout_is_contact).setVisibility(View.VISIBLE);
            mCompanyText.setText(StringUtils.getNotContactCompany(mInquiry.company));
            mNameText.setText(StringUtils.getStringFromString(StringUtils.getNotContactName(mInquiry.linkman)));
            mPhoneText.setText(StringUtils.getStringFromString(StringUtils.getNotContactPhone(mInquiry.phone)));
            findViewById(R.id.layout_call).setVisibility(View.GONE);
        }


        mGroundText = (TextView)findViewById(R.id.tv_ground);
        mActivitTimeText = (TextView)findViewById(R.id.tv_activity_time);
        mDaysText = (TextView)findViewById(R.id.tv_days);
        mActivityTypeText = (TextView)findViewById(R.id.tv_activity_type);
        mActivityNumberText = (TextView)findViewById(R.id.tv_activity_number);
        mActivityMoneyText = (TextView)findViewById(R.id.tv_activity_money);

        mLunchText = (TextView)findViewById(R.id.tv_lunch);
        mDinnerText = (TextView)findViewById(R.id.tv_dinner);
        mSleepText = (TextView)findViewById(R.id.tv_sleep);
        mOtherRequireText = (TextView)findViewById(R.id.tv_other_requirement);
    }

    private void setOnClickListener() {
        // Only the claim button and the title's left area are registered here; layout_call gets
        // its listener in initView, and only in the contact branch.
        findViewById(R.id.btn_receive).setOnClickListener(this);
        titleLeftLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.btn_receive : {
                doReceive();
                break;
            }

            case R.id.layout_call : {
                // The number dialed is whatever mPhoneText shows, so it is always the unmasked
                // phone, because this row is clickable only in the contact branch. ACTION_CALL
                // places the call directly and needs the CALL_PHONE permission.
                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mPhoneText.getText().toString()));
                startActivity(callIntent);
                break;
            }

            default : {
                break;
            }
        }
        // Runs for every click, so titleLeftLayout, which the switch ignores, is still handled by
        // BaseActivity.
        super.onClick(v);
    }

    private void doGetDetail() {
        Request request = new Request(Constants.URL);
        request.setMethod(HttpMethod.Post);

        LinkedList<NameValuePair> data = new LinkedList<NameValuePair>();
        data.add(new NameValuePair("method", "selmetra.enquiry.querydetail"));
        data.add(new NameValuePair("version", MyAppliction.getVersionName(mContext)));
        // The concatenation with "" turns hadnoverId into the form's string value. doReceive sends
        // the same value under the key hadnoverId.
        data.add(new NameValuePair("id", "" + mInquiry.hadnoverId));

        request.setHttpBody(new UrlEncodedFormBody(data));

        mAsyncExcutor.execute(request, new HttpModelHandler<String>() {

            @Override
            protected void onSuccess(String data, Response res) {
                String resStr = res.getString();

                LogUtil.log("inquiry detail res = " + resStr);

                // On success only the "content" part of the reply is parsed, and its info block is
                // rendered. A failure carrying exactly this one server message produces a toast;
                // any other failed reply is only logged, and the fields keep their layout text.
                if(JsonUtil.getSuccessful(resStr)) {
                    InquiryNewDetailResult result = JSON.parseObject(JsonUtil.getContent(resStr), InquiryNewDetailResult.class);
                    insertData2View(result.info);
                } else if(JsonUtil.getMessage(resStr).equals("未报价不能发起认领")) {
                    Toast.makeText(mContext, "该报价单已被领取", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                LogUtil.log("inquiry detail res failed = " + e);
                // Transport errors leave the screen open with the raw exception text as feedback.
                Toast.makeText(mContext, e.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds one display string per row from the detail info. Throughout, the localized no_data
     * string doubles as a marker: a part equal to it is left out of a combined line, and a line
     * that ends up empty is replaced by it.
     */
    private void insertData2View(InquiryNewDetailResult.Info info) {
        Resources res = getResources();
        String nullString = res.getString(R.string.no_data);

        String groundName = null;
        // Product names are joined with a full-width comma. For example, products A, B and C give
        // "A，B，C". A null or empty list leaves groundName null for getStringFromString to handle.
        if(null != info.hadnoverProducts && info.hadnoverProducts.size() > 0) {
            for(int i = 0;i < info.hadnoverProducts.size(); i++) {
                InquiryNewDetailResult.Info.HadnoverProduct product = info.hadnoverProducts.get(i);
                if(i == 0) {
                    groundName = product.productName;
                } else {
                    groundName += "，" + product.productName;
                }
            }
        }
        mGroundText.setText(StringUtils.getStringFromString(groundName));


        String beginString = null;
        String endString = null;
        String timeString = null;
        if(info.gmtEventBegin != null)
            beginString = CalendarUtil.fomatString(info.gmtEventBegin);
        if(info.gmtEventEnd != null)
            endString = CalendarUtil.fomatString(info.gmtEventEnd);
        // Begin B and end E give "B - E", begin only gives "B", and end only gives "E". With
        // neither, the result is the no-data text. An empty formatted begin is treated the same as
        // a missing one.
        if(beginString == null || beginString.isEmpty()) {
            timeString = endString;
            if(timeString == null)
                timeString = nullString;
        } else {
            timeString = beginString + (endString == null ? "" : (" - " + endString));
        }
        mActivitTimeText.setText(StringUtils.getStringFromString(timeString));


        String daysString = StringUtils.getStringFromString(info.days);
        mDaysText.setText(daysString);

        String typeString = StringUtils.getStringFromString(info.eventType);
        mActivityTypeText.setText(typeString);

        /* have unit string */
        String numberString = StringUtils.getStringFromString("" + info.peopleMaxCount);
        // The people unit is appended only when the value is not the no-data text. The budget
        // below follows the same rule with the money unit.
        if(!numberString.equals(nullString))
            numberString += res.getString(R.string.unit_people);
        mActivityNumberText.setText(numberString);

        /* have unit string */
        String moneyString = StringUtils.getStringFromString("" + info.budgetMax);
        if(!moneyString.equals(nullString))
            moneyString += res.getString(R.string.unit_money);
        mActivityMoneyText.setText(moneyString);


        String lunchString = null;
        String dinnerString = null;
        if(info.dinings != null) {
            // Each dining is matched on its diningTime value, LUNCH or DINNER, and any other value
            // is ignored. A later dining of the same kind overwrites the earlier line rather than
            // adding to it.
            for(Dining dining : info.dinings) {
                // diningTime is dereferenced without a check, so every dining in the list must
                // carry one.
                if(dining.diningTime.value.equals("LUNCH")) {
                    // lunch
                    lunchString = "";

                    // diningType may be null; it is mapped to null before getStringFromString so
                    // the line degrades instead of failing.
                    String lunchTypeString = StringUtils.getStringFromString((dining.diningType == null
                                                ? null : dining.diningType.displayName));

                    String lunchTimesString = null;
                    if(dining.diningCount == null) {
                        lunchTimesString = nullString;
                    } else
                        lunchTimesString = dining.diningCount + res.getString(R.string.unit_times);

                    String lunchPeopleNumberString = null;
                    if(dining.peoples == null) {
                        lunchPeopleNumberString = nullString;
                    }else
                        lunchPeopleNumberString = dining.peoples + res.getString(R.string.unit_people);


                    // type  times  persons
                    if(!lunchTypeString.equals(nullString))
                        lunchString += lunchTypeString + "  ";
                    // Parts are separated by two spaces, including after the last present part.
                    // For example, a type T with diningCount 2 and no peoples gives "T  2" plus
                    // unit_times plus "  ".
                    if(!lunchTimesString.equals(nullString))
                        lunchString += lunchTimesString + "  ";
                    if(!lunchPeopleNumberString.equals(nullString))
                        lunchString += lunchPeopleNumberString;

                    // All three parts missing leaves an empty line, which is replaced by the
                    // no-data text.
                    if(lunchString.equals(""))
                        lunchString += nullString;
                } else if(dining.diningTime.value.equals("DINNER")) {
                    // dinner
                    dinnerString = "";

                    String dinnerTypeString = StringUtils.getStringFromString((dining.diningType == null
                                                ? null : dining.diningType.displayName));

                    String dinnerTimesString = null;
                    if(dining.diningCount == null)
                        dinnerTimesString = nullString;
                    else
                        dinnerTimesString = dining.diningCount + res.getString(R.string.unit_times);

                    String dinnerPeopleNumberString = null;
                    if(dining.peoples == null)
                        dinnerPeopleNumberString = nullString;
                    else
                        dinnerPeopleNumberString = dining.peoples + res.getString(R.string.unit_people);


                    // Same assembly as the lunch line: type, times and people, each dropped when
                    // it equals the no-data text.
                    if(!dinnerTypeString.equals(nullString))
                        dinnerString += dinnerTypeString + "  ";
                    if(!dinnerTimesString.equals(nullString))
                        dinnerString += dinnerTimesString + "  ";
                    if(!dinnerPeopleNumberString.equals(nullString))
                        dinnerString += dinnerPeopleNumberString;

                    if(dinnerString.equals(""))
                        dinnerString += nullString;
                }
            }
            // A kind with no matching dining keeps its line null, and that null is passed to
            // getStringFromString.
            mLunchText.setText(StringUtils.getStringFromString(lunchString));
            mDinnerText.setText(StringUtils.getStringFromString(dinnerString));
        } else {
            mLunchText.setText(nullString);
            mDinnerText.setText(nullString);
        }

        String sleepString = null;
        if(info.rooms == null)
            sleepString = nullString;
        else if(info.rooms.size() == 0)
            sleepString = nullString;
        else {
            sleepString = "";

            // Only the first room is shown; any further rooms in the list are not displayed.
            Room room = info.rooms.get(0);

            String roomTypeString = StringUtils.getStringFromString(room.roomType);

            String roomCountString = null;
            if(room.roomCount == null)
                roomCountString = nullString;
            else
                roomCountString = room.roomCount + res.getString(R.string.unit_room);

            String roomDaysString = null;
            if(room.days == null)
                roomDaysString = nullString;
            else
                roomDaysString = room.days + res.getString(R.string.unit_night);

            // The room line follows the dining pattern: type, then count with the room unit, then
            // days with the night unit, joined by two spaces.
            if(!roomTypeString.equals(nullString))
                sleepString += roomTypeString + "  ";
            if(!roomCountString.equals(nullString))
                sleepString += roomCountString + "  ";
            if(!roomDaysString.equals(nullString))
                sleepString += roomDaysString;

            if(sleepString.equals(""))
                sleepString += nullString;
        }
        mSleepText.setText(sleepString);

        String memoString = StringUtils.getStringFromString(info.memo);
        mOtherRequireText.setText(memoString);
    }

    private void doReceive() {
        // The operator id, name and store id sent below come from this UserInfo.
        UserInfo info = new UserInfo(mContext);

        Request request = new Request(Constants.URL);
        request.setMethod(HttpMethod.Post);

        LinkedList<NameValuePair> data = new LinkedList<NameValuePair>();
        data.add(new NameValuePair("method", "selmetra.enquiry.statuschange"));
        data.add(new NameValuePair("version", MyAppliction.getVersionName(mContext)));
        data.add(new NameValuePair("operatorId", "" + info.getId()));
        data.add(new NameValuePair("operator", "" + info.getUserName()));
        data.add(new NameValuePair("operatorOrgId", "" + info.getStoreId()));
        // HANDLING is the status this screen moves the inquiry to when it is claimed, and it is
        // sent with an empty reason.
        data.add(new NameValuePair("action", "HANDLING"));
        data.add(new NameValuePair("hadnoverId", "" + mInquiry.hadnoverId));
        data.add(new NameValuePair("reason", ""));

        request.setHttpBody(new UrlEncodedFormBody(data));

        mAsyncExcutor.execute(request, new HttpModelHandler<String>() {

            @Override
            protected void onSuccess(String data, Response res) {
                String resStr = res.getString();

                LogUtil.log("inquiry receive res = " + resStr);

                // Both outcomes show the server's message, but only success closes the screen
                // through doResult. A refusal leaves it open so the user sees the message in
                // place.
                if(JsonUtil.getSuccessful(resStr)) {
                    Toast.makeText(mContext, JsonUtil.getMessage(resStr), Toast.LENGTH_SHORT).show();

                    doResult();
                } else {
                    Toast.makeText(mContext, JsonUtil.getMessage(resStr), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                LogUtil.log("inquiry receive res failed = " + e);
                Toast.makeText(mContext, e.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void doResult() {
        // Ends the activity without setting a result, so the calling screen gets no data back from
        // the claim.
        finish();
    }
}
