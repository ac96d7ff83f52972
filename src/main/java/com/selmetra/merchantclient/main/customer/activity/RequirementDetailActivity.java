/*
 * Shows one client demand, lets the merchant lock or cancel it, or hand it to CalendarActivity to
 * be locked again. The requirement passed in the intent supplies the id and status. Its id is
 * posted to the querydetail method, and the returned DemandInfo fills the detail rows and a grid
 * of reserved venue time slots; rows with no value are hidden. The Lock and Cancel buttons open a
 * confirm dialog, and onDialogClick then posts a changestatus request built by getRequestData.
 * mDemandInfo stays null until the detail reply arrives, and the price, lock and cancel clicks do
 * nothing before then.
 */
package com.selmetra.merchantclient.main.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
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
import com.selmetra.merchantclient.common.data.Customer;
import com.selmetra.merchantclient.common.data.UserInfo;
import com.selmetra.merchantclient.common.interfaces.IDialogClickListener;
import com.selmetra.merchantclient.common.ui.dialog.InfoDialog;
import com.selmetra.merchantclient.common.ui.dialog.TotalPriceDialog;
import com.selmetra.merchantclient.common.ui.groundlistview.GroundListView;
import com.selmetra.merchantclient.common.ui.groundlistview.GroundTime;
import com.selmetra.merchantclient.common.ui.groundlistview.Time;
import com.selmetra.merchantclient.common.utils.JsonUtil;
import com.selmetra.merchantclient.common.utils.LogUtil;
import com.selmetra.merchantclient.common.utils.RequestUtil;
import com.selmetra.merchantclient.main.customer.data.CustomerScheduleResult;
import com.selmetra.merchantclient.main.customer.data.RequirementResult;
import com.selmetra.merchantclient.main.customer.data.RequirementResult.DemandInfo;
import com.selmetra.merchantclient.main.customer.data.RequirementResult.DemandInfo.Dining;
import com.selmetra.merchantclient.main.customer.data.RequirementResult.DemandInfo.Product;
import com.selmetra.merchantclient.main.customer.data.RequirementResult.DemandInfo.Product.Calendar;
import com.selmetra.merchantclient.main.customer.data.RequirementResult.DemandInfo.Room;
import com.selmetra.merchantclient.main.schedule.activity.CalendarActivity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The activity is its own click listener and dialog listener, so both button taps and
 * confirm-dialog answers come back to methods of this class.
 */
public class RequirementDetailActivity extends BaseActivity implements IDialogClickListener {

    /**
     * Customer from the "customer" intent extra; it is only forwarded to CalendarActivity on
     * re-lock.
     */
    private Customer mCustomer;
    /**
     * Requirement from the "requirement" intent extra; its id picks the demand to load and its
     * status picks which button set is shown.
     */
    private CustomerScheduleResult.Page.Requirement mRequirement;
    /**
     * Full detail from the server, set in doGetDetail's success handler. Price, lock, cancel and
     * the request body all read it.
     */
    private DemandInfo mDemandInfo;

    /**
     * Each detail TextView carries the id of its enclosing row layout as its tag, so doIfNull can
     * hide the whole row when the value is missing.
     */
    private TextView activityTypeText;
    private TextView activityNumberText;
    private TextView activityMoneyText;
    private TextView lunchText;
    private TextView dinnerText;
    private TextView sleepText;
    private TextView otherRequirementText;
    private TextView priceText;
    private TextView reserveDaysText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_requirement_detail_activity);
        // initView must run before doGetDetail because the request reads mRequirement, which
        // initView takes from the intent. initNet is called before the first request is sent.
        initView();
        setOnClickListener();
        initNet();

        doGetDetail();
    }

    private void initView() {
        initTitle(TitleStyle.LEFT, "需求详情");

        // Both extras are cast straight to their types. The status check below needs the
        // requirement extra to be present with a non-null status.
        mCustomer = (Customer) getIntent().getSerializableExtra("customer");
        mRequirement = (CustomerScheduleResult.Page.Requirement) getIntent().getSerializableExtra("requirement");

        activityTypeText = (TextView) findViewById(R.id.tv_activity_type);
        // setTag stores the Integer value of the layout id; doIfNull later turns it back with
        // toString and parseInt.
        activityTypeText.setTag(R.id.layout_activity_type);
        activityNumberText = (TextView) findViewById(R.id.tv_activity_number);
        activityNumberText.setTag(R.id.layout_activity_number);
        activityMoneyText = (TextView) findViewById(R.id.tv_activity_money);
        activityMoneyText.setTag(R.id.layout_activity_money);
        lunchText = (TextView) findViewById(R.id.tv_lunch);
        lunchText.setTag(R.id.layout_lunch);
        dinnerText = (TextView) findViewById(R.id.tv_dinner);
        dinnerText.setTag(R.id.layout_dinner);
        sleepText = (TextView) findViewById(R.id.tv_sleep);
        sleepText.setTag(R.id.layout_sleep);
        otherRequirementText = (TextView) findViewById(R.id.tv_other_requirement);
        otherRequirementText.setTag(R.id.layout_other_requirement);
        priceText = (TextView) findViewById(R.id.tv_price);
        priceText.setTag(R.id.layout_price);
        reserveDaysText = (TextView) findViewById(R.id.tv_reserve_day);
        reserveDaysText.setTag(R.id.layout_reserve_day);

        // A "LOCKD" demand gets the locked button set and no reserve-days row. Any other status,
        // including cancelled or unknown values, gets the unlocked set.
        if (mRequirement.status.equals("LOCKD")) {
            findViewById(R.id.layout_buttons_unlock).setVisibility(View.GONE);
            findViewById(R.id.layout_buttons_locked).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_reserve_day).setVisibility(View.GONE);
        } else {
            findViewById(R.id.layout_buttons_unlock).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_buttons_locked).setVisibility(View.GONE);
        }
    }

    private void setOnClickListener() {
        // Every listener is this activity. The title's left area has no case in onClick and is
        // left to the base class's onClick.
        titleLeftLayout.setOnClickListener(this);
        findViewById(R.id.tv_lock).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_re_lock).setOnClickListener(this);
        findViewById(R.id.layout_price).setOnClickListener(this);
    }

    /**
     * Posts a form-encoded request naming the querydetail method, the app version and the
     * requirement id. The reply is handled asynchronously through the shared executor.
     */
    private void doGetDetail() {
        Request request = new Request(Constants.URL);
        request.setMethod(HttpMethod.Post);

        LinkedList<NameValuePair> data = new LinkedList<NameValuePair>();
        data.add(new NameValuePair("method", "selmetra.clientdemand.querydetail"));
        data.add(new NameValuePair("version", MyAppliction.getVersionName(mContext)));
        data.add(new NameValuePair("id", mRequirement.id + ""));
        request.setHttpBody(new UrlEncodedFormBody(data));

        mAsyncExcutor.execute(request, new HttpModelHandler<String>() {

            @Override
            protected void onFailure(HttpException e, Response res) {
                LogUtil.log("res failed = " + e);
            }

            @Override
            protected void onSuccess(String data, Response res) {
                String resStr = res.getString();
                LogUtil.log("requirement detail res = " + resStr);

                // The body is parsed only when JsonUtil reports success; otherwise the server's
                // message is shown as a toast.
                if (JsonUtil.getSuccessful(resStr)) {
                    RequirementResult result = JSON.parseObject(JsonUtil.getContent(resStr), RequirementResult.class);
                    mDemandInfo = result.demandInfo;
                    insertData2View(result.demandInfo);

                    // The ground grid is built only when reservedProducts is present; with a null
                    // list the layout_ground container stays empty.
                    if (result.demandInfo.reservedProducts != null) {
                        mGroundTimeList = getGroundList(result.demandInfo.reservedProducts);
                        // Each successful load appends a new GroundListView to layout_ground,
                        // built from the converted list that is also kept in mGroundTimeList.
                        View view = new GroundListView(mContext, mGroundTimeList, false);
                        ((ViewGroup)findViewById(R.id.layout_ground)).addView(view);
                    }

                } else {
                    Toast.makeText(mContext, JsonUtil.getMessage(resStr), Toast.LENGTH_SHORT).show();
                }
            }

        });
    }

    /**
     * Converts each product in order, so the grid lists venues in the server's order, one
     * GroundTime per product.
     */
    private List<GroundTime> getGroundList(List<Product> products) {
        List<GroundTime> groundTimes = new ArrayList<GroundTime>();
        for (Product product : products) {
            groundTimes.add(product2GroundTime(product));
        }
        return groundTimes;
    }

    /**
     * Maps one reserved product to a grid row: the product id becomes a string groundId, and each
     * calendar entry becomes one Time. product.calendars must be non-null for the loop.
     */
    private GroundTime product2GroundTime(Product product) {
        GroundTime groundTime = new GroundTime();
        groundTime.groundId = product.productId + "";
        groundTime.groundName = product.productName;

        List<Time> times = new ArrayList<Time>();
        for (Calendar calendar : product.calendars) {
            Time time = new Time();
            time.time = calendar.calendar;

            // A slot counts as selected unless it is missing or its value is exactly "F". For
            // example, morning "T" gives true, a null nooning gives false, and any other value
            // such as "X" also gives true. The same rule is used for nooning and evening.
            if (calendar.morning == null) {
                time.isMorningSelected = false;
            } else if (calendar.morning.value.equals("F")) {
                time.isMorningSelected = false;
            } else {
                time.isMorningSelected = true;
            }

            if (calendar.nooning == null) {
                time.isAfternoonSelected = false;
            } else if (calendar.nooning.value.equals("F")) {
                time.isAfternoonSelected = false;
            } else {
                time.isAfternoonSelected = true;
            }

            if (calendar.evening == null) {
                time.isNightSelected = false;
            } else if (calendar.evening.value.equals("F")) {
                time.isNightSelected = false;
            } else {
                time.isNightSelected = true;
            }

            times.add(time);
        }
        groundTime.timeList = times;

        return groundTime;
    }

    /**
     * Fills each detail row or hides it. Tails such as the people and money units are appended
     * only when a value is shown.
     */
    private void insertData2View(DemandInfo demandInfo) {
        insertTextIfNotNull(activityTypeText, demandInfo.eventType, "");
        insertTextIfNotNull(activityNumberText, demandInfo.peopleMaxCount, "人");
        insertTextIfNotNull(activityMoneyText, demandInfo.budgetMax, "元");
        insertDiningText(lunchText, demandInfo, "LUNCH");
        insertDiningText(dinnerText, demandInfo, "DINNER");

        // A null or empty room list hides the sleep row. Otherwise only the first room is
        // described, and any further rooms are not displayed.
        if (demandInfo.rooms == null || demandInfo.rooms.size() == 0) {
            findViewById(R.id.layout_sleep).setVisibility(View.GONE);
        } else {
            Room room = demandInfo.rooms.get(0);

            // Builds the sleep text from the parts that are present, each followed by two spaces.
            // For example, roomType "Twin", roomCount 2 and days 3 give "Twin  2" + unit_room + "
            // 3" + unit_night + "  ". If every part is null the string stays "" and the row is
            // hidden.
            String string = "";
            String unit;
            unit = (room.roomType == null ? "" : room.roomType.displayName + "  ");
            string += unit;
            unit = (room.roomCount == null ? "" : room.roomCount + getResources().getString(R.string.unit_room) + "  ");
            string += unit;
            unit = (room.days == null ? "" : room.days + getResources().getString(R.string.unit_night) + "  ");
            string += unit;
            insertTextIfNotNull(sleepText, string, "");
        }
        insertTextIfNotNull(otherRequirementText, demandInfo.remark, "");
        // A null sum is turned into "", which hides the price row. Otherwise the row shows "¥"
        // followed by the sum.
        insertTextIfNotNull(priceText, demandInfo.sum == null ? "" : ("¥" + demandInfo.sum), "");
        insertTextIfNotNull(reserveDaysText, demandInfo.reserveDays, "天");
    }

    /**
     * Finds the first dining whose diningTime value equals key ("LUNCH" or "DINNER") and writes
     * its type, people count and meal count into the given row. Each dining checked needs a
     * non-null diningTime.
     */
    private void insertDiningText(TextView textView, DemandInfo demandInfo, String key) {
        Dining thisDining = null;

        if (demandInfo.dinings != null) {
            for (Dining dining : demandInfo.dinings) {
                if (key.equals(dining.diningTime.value)) {
                    thisDining = dining;
                    break;
                }
            }
        }

        // With no dinings, or none for this key, the row for this meal is hidden.
        if (thisDining == null) {
            doIfNull(textView);
        } else {
            String str = "";
            String unit;
            String unit_people = getResources().getString(R.string.unit_people);
            String unit_times = getResources().getString(R.string.unit_times);

            // Each part is added only when non-null and ends with two spaces, for example a type,
            // then "20" + unit_people, then "2" + unit_times. When every part is null the text
            // stays "" and the row is hidden.
            if (thisDining.diningType != null) {
                unit = thisDining.diningType.displayName + "  ";
                str += unit;
            }

            if (thisDining.peoples != null) {
                unit = thisDining.peoples + unit_people + "  ";
                str += unit;
            }

            if (thisDining.diningCount != null) {
                unit = thisDining.diningCount + unit_times + "  ";
                str += unit;
            }

            insertTextIfNotNull(textView, str, "");
        }
    }

    /**
     * Treats both null and the empty string as missing and hides the row. Any other content is
     * shown with tail appended, such as "30" + "天".
     */
    private void insertTextIfNotNull(TextView textView, String content, String tail) {
        if (content == null) {
            doIfNull(textView);
        } else if (content.equals("")) {
            doIfNull(textView);
        } else {
            textView.setText(content + tail);
        }
    }

    /**
     * Hides the row whose id is stored in the view's tag. If the tag is missing or not a number,
     * the exception is printed and the row stays visible.
     */
    private void doIfNull(TextView textView) {
        try {
            // the tag holds the id of the row layout to hide
            int layoutId = Integer.parseInt(textView.getTag().toString());
            findViewById(layoutId).setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For numbers only null counts as missing, so a value of 0 is still shown, for example "0"
     * followed by the tail.
     */
    private void insertTextIfNotNull(TextView textView, Long content, String tail) {
        if (content == null) {
            doIfNull(textView);
        } else {
            textView.setText(content + tail);
        }
    }

    /**
     * Price, lock and cancel need the loaded detail, so those clicks are ignored while mDemandInfo
     * is null.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_price:
                if (mDemandInfo != null) {
                    // The dialog gets the reserved products and the separate dining, room and
                    // overall sums, so it can show how the total is built up.
                    new TotalPriceDialog(this, null, mDemandInfo.reservedProducts, mDemandInfo.diningSum, mDemandInfo.roomSum, mDemandInfo.sum).show();
                }
                break;
            case R.id.tv_lock:
                if (mDemandInfo != null) {
                    // The clicked view is given to the dialog; onDialogClick later switches on
                    // that view's id to decide whether to lock or cancel.
                    InfoDialog lockDialog = new InfoDialog(this, "确认锁定该档期？", v);
                    lockDialog.show();
                }
                break;
            case R.id.tv_cancel:
                if (mDemandInfo != null) {
                    InfoDialog cancelDialog = new InfoDialog(this, "确认取消档期？", v);
                    cancelDialog.show();
                }
                break;
            case R.id.tv_re_lock:
                // Re-lock opens CalendarActivity with the customer and the current demand, using
                // request code 0. Its result is handled in onActivityResult.
                Intent intent = new Intent(this, CalendarActivity.class);
                intent.putExtra("customer", mCustomer);
                intent.putExtra("demand", mDemandInfo);
                startActivityForResult(intent, 0);
                break;
            default:
                break;
        }
        // The base class's onClick runs for every click after the switch, including those matched
        // above.
        super.onClick(v);
    }

    /**
     * Builds the changestatus form body. Version, status and the operator's id, name and store id
     * from UserInfo are always sent. For "LOCKD" and "CANCELED" the method and demand id are
     * added, and any other status gets no method field. It reads mDemandInfo, which the dialog
     * path only reaches after the detail has loaded.
     */
    private LinkedList<NameValuePair> getRequestData(String status) {
        UserInfo info = new UserInfo(mContext);
        RequestUtil util = new RequestUtil()
                .insertData("version", MyAppliction.getVersionName(mContext))
                .insertData("status", status)
                .insertData("operatorId", info.getId() + "")
                .insertData("operator", info.getUserName() + "")
                .insertData("operatorOrgId", info.getStoreId() + "");

        if (status.equals("LOCKD")) {
            // The event type is read back from the displayed text. Its tail is empty, so the text
            // equals the server value when that row was filled.
            util.insertData("eventType", activityTypeText.getText().toString().trim())
                    .insertData("method", "selmetra.clientdemand.changestatus")
                    .insertData("demandId", mDemandInfo.id + "");

            if (mDemandInfo.dinings != null) {
                for (int i = 0; i < mDemandInfo.dinings.size(); i++) {
                    Dining dining = mDemandInfo.dinings.get(i);
                    // Each dining is sent as indexed fields whose prefix comes from
                    // RequestUtil.getHead(i, "dinings"). A missing diningTime or diningType is
                    // sent as an empty string.
                    util.insertData(RequestUtil.getHead(i, "dinings") + "diningTime", dining.diningTime == null ? "" : dining.diningTime.value);
                    util.insertData(RequestUtil.getHead(i, "dinings") + "diningType", dining.diningType == null ? "" : dining.diningType.value);
                    util.insertData(RequestUtil.getHead(i, "dinings") + "peoples", dining.peoples + "");
                    util.insertData(RequestUtil.getHead(i, "dinings") + "diningCount", dining.diningCount + "");
                }
            }

            if (mDemandInfo.rooms != null) {
                for (int i = 0; i < mDemandInfo.rooms.size(); i++) {
                    Room room = mDemandInfo.rooms.get(i);
                    // A room with no roomType sends it as an empty string, as dinings do.
                    util.insertData(RequestUtil.getHead(i, "rooms") + "roomType", room.roomType == null ? "" : room.roomType.value);
                    util.insertData(RequestUtil.getHead(i, "rooms") + "roomCount", room.roomCount + "");
                    util.insertData(RequestUtil.getHead(i, "rooms") + "days", room.days + "");
                }
            }
        } else if (status.equals("CANCELED")) {
            util.insertData("method", "selmetra.clientdemand.changestatus")
                    .insertData("demandId", mDemandInfo.id + "");
        }

        return util.getDatas();
    }

    private String getGroundTimeJSON() {
        JSONArray resultArray = new JSONArray();
        for (GroundTime groundTime : mGroundTimeList) {
            JSONObject object = new JSONObject();
            Product product = getProductByGroundTime(groundTime);
            object.put("productId", product.productId);
            object.put("productName", product.productName);
            object.put("price", product.price);
            object.put("calendars", getCalendarsByGroundTime(groundTime));

            resultArray.add(object);
        }

        return resultArray.toString();
    }

    private Product getProductByGroundTime(GroundTime groundTime) {
        for (Product product : mDemandInfo.reservedProducts) {
            if ((product.productId + "").equals(groundTime.groundId)) {
                return product;
            }
        }
        return null;
    }

    private JSONArray getCalendarsByGroundTime(GroundTime groundTime) {
        JSONArray resultArray = new JSONArray();
        for (Time time : groundTime.timeList) {
            JSONObject object = new JSONObject();
            object.put("calendar", time.time);
            if (time.isMorningSelected) {
                object.put("morning", "T");
            }
            if (time.isAfternoonSelected) {
                object.put("nooning", "T");
            }
            if (time.isNightSelected) {
                object.put("evening", "T");
            }

            resultArray.add(object);
        }
        return resultArray;
    }

    /**
     * Posts the lock request. On success it shows the server message, returns RESULT_OK to the
     * caller and closes. A server-side refusal leaves the screen open with its message, and a
     * transport failure shows the exception text.
     */
    private void doLock() {
        Request request = new Request(Constants.URL);
        request.setMethod(HttpMethod.Post);
        request.setHttpBody(new UrlEncodedFormBody(getRequestData("LOCKD")));

        mAsyncExcutor.execute(request, new HttpModelHandler<String>() {
            @Override
            protected void onFailure(HttpException e, Response res) {
                LogUtil.log("lock failed = " + e);
                Toast.makeText(mContext, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void onSuccess(String data, Response res) {
                String resStr = res.getString();
                LogUtil.log("lock res = " + resStr);

                if (JsonUtil.getSuccessful(resStr)) {
                    Toast.makeText(mContext, JsonUtil.getMessage(resStr), Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(mContext, JsonUtil.getMessage(resStr), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Same flow as doLock, but the body is built for "CANCELED", so only the method and demand id
     * are added to the common fields.
     */
    private void doCancel() {
        Request request = new Request(Constants.URL);
        request.setMethod(HttpMethod.Post);
        request.setHttpBody(new UrlEncodedFormBody(getRequestData("CANCELED")));
        mAsyncExcutor.execute(request, new HttpModelHandler<String>() {
            @Override
            protected void onFailure(HttpException e, Response res) {
                LogUtil.log("cancel failed = " + e);
                Toast.makeText(mContext, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void onSuccess(String data, Response res) {
                String resStr = res.getString();
                LogUtil.log("cancel res = " + resStr);

                if (JsonUtil.getSuccessful(resStr)) {
                    Toast.makeText(mContext, JsonUtil.getMessage(resStr), Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(mContext, JsonUtil.getMessage(resStr), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_FIRST_USER from CalendarActivity closes this screen, passing it on to the
        // caller, so callers can tell a re-lock from the RESULT_OK sent after a lock or cancel here.
        if (resultCode == RESULT_FIRST_USER) {
            setResult(resultCode);
            finish();
        }
        // Any other result code, including a cancelled CalendarActivity, leaves this screen open
        // with nothing changed.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Called when a confirm dialog is accepted. Only a View argument is handled, and its id picks
     * the request: tv_lock locks and tv_cancel cancels. Other objects or ids are ignored.
     */
    @Override
    public void onDialogClick(Object obj) {
        if (obj instanceof View) {
            View view = (View) obj;
            switch (view.getId()) {
                case R.id.tv_lock:
                    doLock();
                    break;
                case R.id.tv_cancel:
                    doCancel();
                    break;
                default:
                    break;
            }
        }
    }


}
