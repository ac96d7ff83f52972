/*
 * Shows a locked inquiry, passed in as the "inquiry" Intent extra, and lets the merchant confirm,
 * close, delay or re-offer it. onCreate fills the contact fields at once, masked unless iscontact
 * is null or "T", then posts an async querydetail request; its reply fills mInfo, mData and the
 * venue list. Each action dialog reports back through onDialogClick, which routes by the result's
 * shape to doSure, doDelay or doClose; each posts a statuschange with a different action and
 * finishes on success. Until the detail reply arrives, mInfo and mData are null, so the confirm,
 * price and re-offer taps do nothing.
 */
package com.selmetra.merchantclient.main.inquiry.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.selmetra.merchantclient.common.ui.ChoiceDialog;
import com.selmetra.merchantclient.common.ui.dialog.EditDialog;
import com.selmetra.merchantclient.common.ui.dialog.ReserveTimeDialog;
import com.selmetra.merchantclient.common.ui.dialog.TotalPriceDialog;
import com.selmetra.merchantclient.common.ui.groundlistview.GroundListView;
import com.selmetra.merchantclient.common.ui.groundlistview.GroundTime;
import com.selmetra.merchantclient.common.ui.groundlistview.Time;
import com.selmetra.merchantclient.common.utils.JsonUtil;
import com.selmetra.merchantclient.common.utils.LogUtil;
import com.selmetra.merchantclient.common.utils.NumberUtil;
import com.selmetra.merchantclient.common.utils.StringUtils;
import com.selmetra.merchantclient.main.inquiry.data.Inquiry;
import com.selmetra.merchantclient.main.inquiry.data.InquiryDetailResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/***
 * 已锁定
 *  询价详情界面
 */
public class InquiryReservedDetailActivity extends BaseActivity implements IDialogClickListener{

    /**
     * Request code for the calendar screen started by re-offer; onActivityResult matches on it.
     */
    public static final int REQUEST_CALENDAR = 100;

    private Button mDelayButton;
    //场地列表
    private ListView mGroundList;
    /**
     * Created only after the detail reply arrives with a non-null venue list.
     */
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
     * Read from the Intent before initView, which dereferences its fields without checks, so the
     * activity needs the "inquiry" extra to start.
     */
    private Inquiry mInquiry;
    // data
    private List<InquiryDetailResult.Info.VenuesResInfo> mData;
    /**
     * Whole detail payload. The price dialog and re-offer both test it for null to tell whether
     * loading has finished.
     */
    private InquiryDetailResult.Info mInfo;
    private String mMemo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inquiry_reserved_detail);
        // Must come before initView, which reads the inquiry's type and contact fields.
        mInquiry = (Inquiry) getIntent().getSerializableExtra("inquiry");
        initView();
        initNet();
        setOnClickListener();

        // Asynchronous. The detail fields stay at their layout defaults and mInfo/mData stay null
        // until the reply's onSuccess runs.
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
        mDelayButton = (Button) findViewById(R.id.btn_delay);
        mReserveDayText = (TextView) findViewById(R.id.tv_reserve_days);
        mMemoText = (TextView) findViewById(R.id.tv_remark);
        mTotalPriceText = (TextView) findViewById(R.id.tv_total_price);

        mTypeText.setText(mInquiry.eventType == null ? "无" : mInquiry.eventType);
        // 是否private
        if (mInquiry.iscontact == null || mInquiry.iscontact.value.equals("T")) {
            mCompanyText.setText(mInquiry.company == null || mInquiry.company.isEmpty() ? "无" : mInquiry.company);
            mNameText.setText(StringUtils.getStringFromString(mInquiry.linkman));
            mPhoneText.setText(mInquiry.phone);
            findViewById(R.id.layout_call).setOnClickListener(this);
        } else {
            findViewById(R.id.layout_is_contact).setVisibility(View.VISIBLE);

            String companyString = StringUtils.getNotContactCompany(mInquiry.company);
            // A company that masks to an empty string is shown as "无", the same as the unmasked
            // branch does.
            mCompanyText.setText(companyString.isEmpty() ? "无" : companyString);
            mNameText.setText(StringUtils.getNotContactName(mInquiry.linkman));
            mPhoneText.setText(StringUtils.getNotContactPhone(mInquiry.phone));
            // 隐藏打电话
            findViewById(R.id.layout_call).setVisibility(View.GONE);
        }
    }

    private void setOnClickListener() {
        findViewById(R.id.tv_sure).setOnClickListener(this);
        findViewById(R.id.tv_close).setOnClickListener(this);
        findViewById(R.id.tv_re_offer).setOnClickListener(this);
        findViewById(R.id.layout_total_price).setOnClickListener(this);
        titleLeftLayout.setOnClickListener(this);
        mDelayButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_call:
                // Dials whatever mPhoneText holds. The call row is only clickable in the unmasked
                // branch, so this is the real number. ACTION_CALL places the call directly and
                // needs the CALL_PHONE permission.
                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mPhoneText.getText().toString()));
                startActivity(callIntent);
                break;
            //确认
            case R.id.tv_sure:
                //档期
                if (mData != null) {
                    // The venues the user picks come back as a List through onDialogClick, which
                    // sends them to doSure.
                    ChoiceDialog lockDialog = new ChoiceDialog(this, "选择档期", mData);
                    lockDialog.show();
                }
                break;
            // 价格
            case R.id.layout_total_price:
                if (mInfo == null)
                    break;
                // Built from the loaded venue list and the dining, room and overall sums. The
                // second argument is passed as null.
                TotalPriceDialog totalPriceDialog = new TotalPriceDialog(this, mInfo.venuesResInfos,
                        null, mInfo.diningSum, mInfo.roomSum, mInfo.sum);
                totalPriceDialog.show();
                break;
            //关闭
            case R.id.tv_close:
                // The reason typed here comes back as a plain string, which onDialogClick sends to
                // doClose.
                EditDialog closeDialog = new EditDialog(this, getResources().getString(R.string.inquiry_close));
                closeDialog.show();
                break;
            //重新报价
            case R.id.tv_re_offer:{
                // Nothing to pass on until the detail has loaded.
                if (mInfo == null)
                    break;
                // Hands the inquiry, the re-offer marker and the loaded dining and room lists to
                // the calendar screen. The lists are cast to Serializable for putExtra, so their
                // runtime types must be serializable.
                Intent calendarIntent = new Intent(this, CalendarSelectActivity.class);
                calendarIntent.putExtra("inquiry", mInquiry);
                calendarIntent.putExtra("intent", Constants.INTENT_REOFFER_ACTIVITY);
                calendarIntent.putExtra("dining", (Serializable) mInfo.dinings);
                calendarIntent.putExtra("room", (Serializable)mInfo.rooms);
                startActivityForResult(calendarIntent, REQUEST_CALENDAR);
            }break;
            case R.id.btn_delay:{
                // Its result is expected in the form "<days>&reason=<text>", which is the shape
                // onDialogClick splits on.
                ReserveTimeDialog reserveTimeDialog = new ReserveTimeDialog(this, "延长预留天数", true);
                reserveTimeDialog.show();
            }break;
        }

        // Every click also goes to BaseActivity, including the title's left layout registered
        // above, which no case here handles.
        super.onClick(v);
    }

    /**
     * 获取询价详情
     *
     */
    private void doGetDetail() {
        // Form-encoded POST carrying the API method name, the app version and the inquiry's
        // hadnoverId.
        Request request = new Request(Constants.URL);
        request.setMethod(HttpMethod.Post);
        LinkedList<NameValuePair> data = new LinkedList<NameValuePair>();
        data.add(new NameValuePair("method", "selmetra.enquiry.querydetail"));
        data.add(new NameValuePair("version", MyAppliction.getVersionName(mContext)));
        data.add(new NameValuePair("id", "" + mInquiry.hadnoverId));
        request.setHttpBody(new UrlEncodedFormBody(data));

        mAsyncExcutor.execute(request, new HttpModelHandler<String>() {
            @Override
            protected void onSuccess(String data, Response res) {
                // Parses the raw body from the Response rather than the typed data argument.
                String resStr = res.getString();
                LogUtil.log("inquiry detail res = " + resStr);
                // When JsonUtil reports failure, the server's message is toasted and no field is
                // filled.
                if(JsonUtil.getSuccessful(resStr)){
                    InquiryDetailResult result = JSON.parseObject(
                            JsonUtil.getContent(resStr), InquiryDetailResult.class);

                    // result.info is dereferenced without a check, so a successful reply must
                    // include it.
                    mNumberText.setText(result.info.peopleMaxCount + "人" );
                    mMoneyText.setText(result.info.budgetMax + "元" );
                    mInfo = result.info;
                    // 详情
                    mData = result.info.venuesResInfos;
                    mMemo = result.info.memo;

                    // With no venue list the ListView gets no adapter and stays empty; the confirm
                    // button also stays inactive because mData is null.
                    if(mData != null) {
                        mAdapter = new GroundAdapter();
                        mGroundList.setAdapter(mAdapter);
                    }
                    mReserveDayText.setText(mInfo.reserveDays + "天");
                    mMemoText.setText(mInfo.memo == null ? "无" : mInfo.memo);
                    mTotalPriceText.setText(mInfo.sum + "");
                }
                else{
                    Toast.makeText(mContext, JsonUtil.getMessage(resStr), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                // Only logged. No toast is shown, and mInfo stays null, so price and re-offer
                // remain inactive.
                LogUtil.log("inquiry detail res failed = " + e);
            }
        });
    }

    @Override
    public void onDialogClick(Object obj) {
        // Routes dialog results by shape. A List comes from the confirm dialog. A string
        // containing "&reason=" comes from the delay dialog. Any other object is treated as a
        // close reason.
        if(obj instanceof List){
            LogUtil.log("is sure action");
            List<InquiryDetailResult.Info.VenuesResInfo> infos
                    = (List<InquiryDetailResult.Info.VenuesResInfo>)obj;
            doSure(infos);
        }
        else if(obj.toString().contains("&reason=")){
            // Example: "3&reason=busy" splits into ["3","busy"], giving doDelay(days from "3",
            // "busy"). "3&reason=" splits into just ["3"], because String.split drops trailing
            // empty strings, so the reason becomes "".
            String[] strs = obj.toString().split("&reason=");
            if(strs.length < 2){
                doDelay(NumberUtil.getNumberFromString(strs[0]), "");
            }
            else{
                doDelay(NumberUtil.getNumberFromString(strs[0]), strs[1]);
            }
        }
        else{
            // A null obj would throw here on toString.
            doClose(obj.toString());
        }

    }

    /**
     * 关闭
     */
    private void doClose(String reason){
        // Operator id, name and store id come from the saved UserInfo. The same preamble is
        // repeated in doSure and doDelay, and only the action and the extra fields differ.
        UserInfo info = new UserInfo(mContext);
        Request request = new Request(Constants.URL);
        request.setMethod(HttpMethod.Post);
        LinkedList<NameValuePair> data = new LinkedList<NameValuePair>();
        data.add(new NameValuePair("method", "selmetra.enquiry.statuschange"));
        data.add(new NameValuePair("version", MyAppliction.getVersionName(mContext)));
        data.add(new NameValuePair("operatorId", "" + info.getId() ));
        data.add(new NameValuePair("operator", "" + info.getUserName()));
        data.add(new NameValuePair("operatorOrgId", "" + info.getStoreId()));
        data.add(new NameValuePair("action", "COLSED"));
        data.add(new NameValuePair("hadnoverId", "" + mInquiry.hadnoverId));
        // The "" + concatenation turns a null reason into the text "null".
        data.add(new NameValuePair("reason", "" + reason));

        request.setHttpBody(new UrlEncodedFormBody(data));

        mAsyncExcutor.execute(request, new HttpModelHandler<String>() {
            @Override
            protected void onSuccess(String data, Response res) {
                String resStr = res.getString();
                LogUtil.log("inquiry close res = " + resStr);
                if(JsonUtil.getSuccessful(resStr)){
                    Toast.makeText(mContext, JsonUtil.getMessage(resStr), Toast.LENGTH_SHORT).show();
                    // Leaves the screen only after the server accepts; on a rejection the message
                    // is shown and the screen stays.
                    finish();
                }
                else{
                    Toast.makeText(mContext, JsonUtil.getMessage(resStr), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                LogUtil.log("inquiry detail res failed = " + e);
                Toast.makeText(mContext, e.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 确定
     *  预留
     */
    private void doSure(List<InquiryDetailResult.Info.VenuesResInfo> infos){
        UserInfo info = new UserInfo(mContext);
        Request request = new Request(Constants.URL);
        request.setMethod(HttpMethod.Post);
        LinkedList<NameValuePair> data = new LinkedList<NameValuePair>();
        data.add(new NameValuePair("method", "selmetra.enquiry.statuschange"));
        data.add(new NameValuePair("version", MyAppliction.getVersionName(mContext)));
        data.add(new NameValuePair("operatorId", "" + info.getId() ));
        data.add(new NameValuePair("operator", "" + info.getUserName()));
        data.add(new NameValuePair("operatorOrgId", "" + info.getStoreId()));
        data.add(new NameValuePair("action", "PREPAID"));
        data.add(new NameValuePair("hadnoverId", "" + mInquiry.hadnoverId));
        // Each chosen venue adds an indexed field. For example, two picks with productIds 7 and 9
        // send confirmedProducts[0]=7 and confirmedProducts[1]=9. An empty list sends the PREPAID
        // action with no products.
        for (int i = 0; i < infos.size(); i++) {
            InquiryDetailResult.Info.VenuesResInfo venuesResInfo = infos.get(i);
            data.add(new NameValuePair("confirmedProducts[" + i + "]", "" + venuesResInfo.productId));
        }

        request.setHttpBody(new UrlEncodedFormBody(data));

        mAsyncExcutor.execute(request, new HttpModelHandler<String>() {
            @Override
            protected void onSuccess(String data, Response res) {
                String resStr = res.getString();
                LogUtil.log("inquiry sure res = " + resStr);
                if(JsonUtil.getSuccessful(resStr)){
                    Toast.makeText(mContext, JsonUtil.getMessage(resStr), Toast.LENGTH_SHORT).show();
                    // 成功
                    finish();
                }
                else{
                    Toast.makeText(mContext, JsonUtil.getMessage(resStr), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                LogUtil.log("inquiry detail res failed = " + e);
                Toast.makeText(mContext, e.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 延长预留天数
     *
     */
    private void doDelay(String reserveDays, String reason){
        UserInfo info = new UserInfo(mContext);
        Request request = new Request(Constants.URL);
        request.setMethod(HttpMethod.Post);
        LinkedList<NameValuePair> data = new LinkedList<NameValuePair>();
        data.add(new NameValuePair("method", "selmetra.enquiry.statuschange"));
        data.add(new NameValuePair("version", MyAppliction.getVersionName(mContext)));
        data.add(new NameValuePair("operatorId", "" + info.getId() ));
        data.add(new NameValuePair("operator", "" + info.getUserName()));
        data.add(new NameValuePair("operatorOrgId", "" + info.getStoreId()));
        data.add(new NameValuePair("action", "DEFERRED"));
        data.add(new NameValuePair("hadnoverId", "" + mInquiry.hadnoverId));
        data.add(new NameValuePair("reason", reason));
        // The day count is whatever NumberUtil pulled from the part of the dialog string before
        // "&reason=".
        data.add(new NameValuePair("reserveDays", reserveDays));

        request.setHttpBody(new UrlEncodedFormBody(data));

        mAsyncExcutor.execute(request, new HttpModelHandler<String>() {
            @Override
            protected void onSuccess(String data, Response res) {
                String resStr = res.getString();
                LogUtil.log("inquiry delay res = " + resStr);
                if(JsonUtil.getSuccessful(resStr)){
                    Toast.makeText(mContext, JsonUtil.getMessage(resStr), Toast.LENGTH_SHORT).show();
                    // 成功
                    finish();
                }
                else{
                    Toast.makeText(mContext, JsonUtil.getMessage(resStr), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                LogUtil.log("inquiry detail res failed = " + e);
                Toast.makeText(mContext, e.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Turns one venue into a GroundTime model with its name, status label and color, and a Time
     * per booked date, then wraps it in a GroundListView for the list row.
     */
    private View getGroundView(InquiryDetailResult.Info.VenuesResInfo info) {
        GroundTime data = new GroundTime();
        data.groundName = info.productName;
        data.stateString = info.status.displayName;
        //设置右上角状态颜色
        if (info.status.value.equals("RESERVE")) {
            data.stateColor = this.getResources().getColor(R.color.reserve);
        } else {
            data.stateColor = this.getResources().getColor(R.color.reserve);
        }

        List<Time> times = new ArrayList<>();

        if (info.venuesInfos != null) {
            // Each VenuesInfo becomes one Time for its calendar date. Its schedule entries set the
            // slot flags: entries AM and NIGHT give morning and night true and afternoon false.
            // Any other timeFrame value sets no flag.
            for (InquiryDetailResult.Info.VenuesResInfo.VenuesInfo venuesInfo : info.venuesInfos) {
                Time time = new Time();
                time.time = venuesInfo.calendar;

                for (InquiryDetailResult.Info.VenuesResInfo.VenuesInfo.VenuesSchInfo venuesSchInfo : venuesInfo.venuesSchInfos) {
                    //上午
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case REQUEST_CALENDAR: {
                // A successful re-offer closes this screen as well. Any other result code leaves
                // it open.
                if (resultCode == RESULT_OK) {
                    finish();
                }
            }
            break;

            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 适配器
     */
    private class GroundAdapter extends BaseAdapter{

        /**
         * mData is non-null here, because the adapter is only created after the null check in the
         * detail reply.
         */
        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int i) {
            return mData.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            InquiryDetailResult.Info.VenuesResInfo data
                    = (InquiryDetailResult.Info.VenuesResInfo) getItem(i);
            ViewHolder holder;
            // A new row inflates its layout and looks up its views once. A recycled row reuses the
            // holder stored in its tag.
            if(view == null){
                view = LayoutInflater.from(mContext).inflate(R.layout.inquiry_ground_list_item, null);
                holder = new ViewHolder();
                holder.layout = (RelativeLayout) view.findViewById(R.id.layout_ground);
                holder.priceText = (TextView) view.findViewById(R.id.tv_price);
            }
            else{
                holder = (ViewHolder) view.getTag();
            }
            // Clears the venue view left from the row's previous use; without this, a recycled row
            // would stack several venue views.
            holder.layout.removeAllViews();
            View childView = getGroundView(data);
            if(childView != null){
                holder.layout.addView(childView);
            }
            holder.priceText.setText(data.subtotal);
            // The tag is reset on every call, which also stores the holder on newly inflated rows.
            view.setTag(holder);
            return view;
        }
    }

    /**
     * Caches the venue container and the subtotal text of one list row.
     */
    private class ViewHolder{
        RelativeLayout layout;
        TextView priceText;
    }
}
