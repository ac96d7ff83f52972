/*
 * Builds a new quotation for an inquiry and posts it as a status change. Inquiry, dining and room
 * data arrive through the launching Intent, and booked grounds come from the static
 * CalendarSelectActivity.mGroundMonths. Tapping a price row opens a dialog over a working list
 * (schedules, dinings, rooms). The dialog hands the edited list back through onDialogClick, which
 * recomputes that subtotal and the total. doOffer serialises the working lists together with
 * mGroundTimeList into a form POST, and on success returns RESULT_OK and finishes.
 */
package com.selmetra.merchantclient.main.inquiry.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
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
import com.selmetra.merchantclient.common.ui.dialog.DiningDialog;
import com.selmetra.merchantclient.common.ui.dialog.ListEditDialog;
import com.selmetra.merchantclient.common.ui.dialog.ReserveTimeDialog;
import com.selmetra.merchantclient.common.ui.dialog.RoomDialog;
import com.selmetra.merchantclient.common.ui.groundlistview.GroundListView;
import com.selmetra.merchantclient.common.ui.groundlistview.GroundTime;
import com.selmetra.merchantclient.common.ui.groundlistview.Time;
import com.selmetra.merchantclient.common.utils.EnableUtil;
import com.selmetra.merchantclient.common.utils.JsonUtil;
import com.selmetra.merchantclient.common.utils.LogUtil;
import com.selmetra.merchantclient.common.utils.NumberUtil;
import com.selmetra.merchantclient.common.utils.RequestUtil;
import com.selmetra.merchantclient.main.inquiry.data.Dining;
import com.selmetra.merchantclient.main.inquiry.data.Inquiry;
import com.selmetra.merchantclient.main.inquiry.data.Room;
import com.selmetra.merchantclient.main.schedule.activity.ReminderActivity;
import com.selmetra.merchantclient.main.schedule.data.GroundMonth;
import com.selmetra.merchantclient.main.schedule.data.Schedule;

import java.util.ArrayList;
import java.util.List;

/**
 * 重新报价
 */
public class ReOfferActivity extends BaseActivity implements IDialogClickListener,GroundListView.IDeleteGroundListener{
	
	public static final int SELECT_DAYS = 100;
	/**
	 * Request code for the remark editor; onActivityResult switches only on resultCode, so this
	 * value is not checked there.
	 */
	public static final int REQUEST_REMINDER = 101;
	
	private Inquiry mInquiry;
	/**
	 * Lists received from the Intent; either one is null when the caller sent no such extra, and
	 * then its price row is hidden.
	 */
	private List<Dining> mDinings;
	private List<Room> mRooms;
	private List<Schedule> schedules;
	private String remarkString;
	/**
	 * 用于展示总价
	 */
    private TextView priceText,groundPriceText,diningPriceText,roomPriceText;
    /**
     * 用于展示备注
     */
    private TextView remarkText;
    /**
     * 用于展示预留天数
     */
	private TextView reserveDayText;
	
	private ReserveTimeDialog dialog;
	
	private float groundPrice,diningPrice,roomPrice;
	/**
	 * Working lists handed to the edit dialogs, built lazily from mDinings/mRooms; they hold the
	 * same Dining and Room objects, not copies of them.
	 */
	private List<Dining> dinings;
	private List<Room> rooms;
	private EnableUtil mEnableUtil;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 首先引入布局
		setContentView(R.layout.inquiry_offer_activity);
		// 初始化定制功能
		mEnableUtil = new EnableUtil((Button)findViewById(R.id.btn_offer));
		// 初始化控件
		initView();
		// 初始化网络
		initNet();
		// 配置schedule
		setSchedules();
		// 配置点击事件
		setOnClickListener();
	}

	// 初始化
	private void initView() {

		 // 配置布局标题等信息
		 initTitle(TitleStyle.LEFT, R.string.inquiry_offer);
		 
		 remarkText = (TextView) findViewById(R.id.tv_remark);
		 reserveDayText = (TextView) findViewById(R.id.tv_reserve_day);
		 
		 priceText = (TextView) findViewById(R.id.tv_price);
		 groundPriceText = (TextView) findViewById(R.id.tv_ground_price);
		 diningPriceText = (TextView) findViewById(R.id.tv_dining_price);
		 roomPriceText = (TextView) findViewById(R.id.tv_room_price);
		
		 Intent intent = getIntent();
		 // 接收从询价界面传进来的询价信息
		 mInquiry = (Inquiry) intent.getSerializableExtra("inquiry");
		 // 配置订场价格定制
		 mEnableUtil.addTextView(groundPriceText);
		 // 接收餐单信息
		 mDinings = (List<Dining>) intent.getSerializableExtra("dining");
		 // 接收房间信息
		 mRooms = (List<Room>) intent.getSerializableExtra("room");
		 // 当餐单信息存在
		 if (mDinings != null) {
			 // 设置定制
			 mEnableUtil.addTextView(diningPriceText);
			 
			// 计算总价
			for (Dining item : mDinings) {
				// A null subtotal counts as 0, so subtotals of 100, null and 50.5 give diningPrice
				// 150.5, shown as "150.5".
				diningPrice+=(item.subtotal == null ? 0 :item.subtotal);
			}
			 diningPriceText.setText(diningPrice+"");
		 }else {
			// 移除报价
				findViewById(R.id.layout_dining_price).setVisibility(View.GONE);
		}
		 // 如果房间信息不为空
		 if (mRooms != null) {
			 // 配置房间价格定制
			 mEnableUtil.addTextView(roomPriceText);
			 
			// 计算总价
			for (Room item : mRooms) {
				roomPrice+=item.subtotal == null ? 0 : item.subtotal;
			}
			 roomPriceText.setText(roomPrice+"");
		 }else {
			// 移除
			findViewById(R.id.layout_room_price).setVisibility(View.GONE);
		}
		 
		 // groundPrice is still 0 here, so this first total covers only dining and room prices
		 // until the ground dialog returns.
		 resetTotalPrice();
		// 填充订场信息
		 insertGroundList();
	}
	
	/**
	 * 填充订场
	 */
	private void insertGroundList(){
		// Renders the shared month list and registers this activity, so deleting a row from the
		// view calls delete(GroundTime).
		GroundListView groundView = (GroundListView) inflateGroundListView(CalendarSelectActivity.mGroundMonths);
		groundView.setOnItemDeleteListener(this);
	}
	
	private void setOnClickListener(){
		titleLeftLayout.setOnClickListener(this);
		findViewById(R.id.btn_offer).setOnClickListener(this);
		findViewById(R.id.layout_reserve_time).setOnClickListener(this);
		findViewById(R.id.layout_remark).setOnClickListener(this);
		findViewById(R.id.layout_ground_price).setOnClickListener(this);
		findViewById(R.id.layout_dining_price).setOnClickListener(this);
		findViewById(R.id.layout_room_price).setOnClickListener(this);
	}
	
	
	/**
	 * 
	 * onClick(点击事件自动代理回调函数)
	 *
	 * {@inheritDoc}
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Only the first branch opens a dialog; the others open dialogs or screens whose results
		// come back later through onDialogClick or onActivityResult.
		switch (v.getId()) {
		case R.id.layout_title_left:
			// 标题栏左边按钮
			setResult(Activity.RESULT_CANCELED);
			break;
		case R.id.layout_remark:
			// 进入备注选择
			Intent remindIntent = new Intent(ReOfferActivity.this,ReminderActivity.class);
			remindIntent.putExtra(ReminderActivity.KEY_TITLE, "备注");
			remindIntent.putExtra(ReminderActivity.KEY_CONTENT, remarkString);
			startActivityForResult(remindIntent, REQUEST_REMINDER);
			break;
		case R.id.layout_ground_price:
			// 订场报价
			if (schedules == null) {
				schedules = new ArrayList<Schedule>();
				for (GroundMonth item : CalendarSelectActivity.mGroundMonths) {
					schedules.add(item.schedule);
				}
			}
			new ListEditDialog(this, schedules).show();
			break;
		case R.id.layout_dining_price:
			// 用餐报价
			if (dinings == null) {
				dinings = new ArrayList<Dining>();
				for (Dining item : mDinings) {
					dinings.add(item);
				}
			}
			new DiningDialog(this, dinings, "用餐报价").show();
			break;
		case R.id.layout_room_price:
			// 住宿报价
			if (rooms == null) {
				rooms = new ArrayList<Room>();
				for (Room item : mRooms) {
					rooms.add(item);
				}
			}
			new RoomDialog(this, rooms, "住宿报价").show();
			break;
		case R.id.layout_reserve_time:
			// 预留天数
			if (dialog == null) {
				dialog = new ReserveTimeDialog(this, "预留天数" ,false);
			}
			dialog.show();
			break;
		case R.id.btn_offer:
			// 点击报价
			doOffer();
			break;

		default:
			break;
		}
		
		// Runs after every case, so the base class also receives each click.
		super.onClick(v);
	}
	
	@Override
	public void onDialogClick(Object obj) {
		// A String result always comes from the reserve-days dialog; list results are told apart
		// by the type of their first element.
		if (obj instanceof String) {
			// 如果是选择预留天数
			reserveDayText.setText(obj.toString());
		}else if (obj instanceof List) {
			List temp = (List)obj;
			// An empty list is ignored, so the matching working list and price keep their previous
			// values.
			if (temp.size() > 0) {
				Object object = temp.get(0);
				if (object instanceof Schedule) {
					// 选择schedule的回调
					schedules = (List<Schedule>) obj;
					resetGroundPrice();
				}else if(object instanceof Dining){
					// 选择dining的回调
					dinings =  (List<Dining>) obj;
					resetDiningPrice();
				}else if (object instanceof Room) {
					// 选择room的回调
					rooms = (List<Room>) obj;
					resetRoomPrice();
				}
			}
		}
	}

	// 重新计算订场总价
	private void resetGroundPrice(){
		// Reset before summing so repeated edits don't accumulate; the total is refreshed only
		// when schedules exists.
		groundPrice = 0;
		if (schedules != null) {
			for (Schedule item : schedules) {
				// Each schedule adds its offerPrice, e.g. 200 and 120 give 320.0.
				groundPrice+=item.offerPrice;
			}
			groundPriceText.setText(groundPrice+"");
			resetTotalPrice();
		}
	}
	
	// 重新计算用餐价格
	private void resetDiningPrice(){
		diningPrice = 0;
		if (dinings != null) {
			for (Dining item: dinings) {
				diningPrice+=item.subtotal;
			}
			diningPriceText.setText(diningPrice+"");
			resetTotalPrice();
		}
	}
	
	// 重新计算住宿价格
	private void resetRoomPrice(){
		roomPrice = 0;
		if (rooms != null) {
			for (Room item : rooms) {
				roomPrice+=item.subtotal;
			}
			roomPriceText.setText(roomPrice+"");
			resetTotalPrice();
		}
	}
	
	private void resetTotalPrice(){
		// Sum of the three category prices, e.g. 320 + 150.5 + 0 shows "470.5".
		float totalPrice = groundPrice+diningPrice+roomPrice;
		priceText.setText(totalPrice+"");
	}
	
	/**
	 * Builds schedules in the same order as CalendarSelectActivity.mGroundMonths, one entry per
	 * month item.
	 */
	private void setSchedules() {
		if (schedules == null) {
			schedules = new ArrayList<Schedule>();
			for (GroundMonth item : CalendarSelectActivity.mGroundMonths) {
				schedules.add(item.schedule);
			}
		}
	}

	// 报价
	private void doOffer() {
		UserInfo info = new UserInfo(mContext);
    	Request request = new Request(Constants.URL);
    	request.setMethod(HttpMethod.Post);
    	RequestUtil requestUtil = new RequestUtil();
    	// The call is selmetra.enquiry.statuschange with action RE_HANDLER; a missing remark or
    	// inquiry is sent as an empty string.
    	requestUtil.insertData("method", "selmetra.enquiry.statuschange")
    			   .insertData("version", MyAppliction.getVersionName(mContext))
    			   .insertData("operatorId", info.getId()+"")
    			   .insertData("operator", info.getUserName())
    			   .insertData("operatorOrgId", info.getStoreId())
    			   .insertData("action", "RE_HANDLER")
    			   .insertData("memo", remarkString == null ? "" : remarkString)
    			   .insertData("hadnoverId", mInquiry == null ? "" : mInquiry.hadnoverId+"")
    			   .insertData("jsonProducts", getGroundTimeJSON())
    			   .insertData("reserveDays", NumberUtil.getNumberFromString(reserveDayText.getText().toString().trim()));
    	List<NameValuePair> params = requestUtil.getDatas();
    	if (mDinings != null) {
    		// getDiningJSON uses the edited dinings list, or copies mDinings first if the dining
    		// dialog was never opened.
    		params.add(new NameValuePair("jsonDinings", getDiningJSON()));
		}
    	if (mRooms != null) {
			params.add(new NameValuePair("jsonRooms", getRoomJSON()));
		}
    	request.setHttpBody(new UrlEncodedFormBody(params));
    	try {
			LogUtil.log("re offer url = "+request.getUrl());
		} catch (HttpClientException e1) {
			e1.printStackTrace();
		}
    	mAsyncExcutor.execute(request, new HttpModelHandler<String>() {
			
			@Override
			protected void onSuccess(String data, Response res) {
				String resStr = res.getString();
				LogUtil.log("offer res = "+resStr);
				// The HTTP call can succeed while the server reports failure; only a successful
				// payload closes the screen with RESULT_OK, otherwise the message is shown and the
				// user can retry.
				if (JsonUtil.getSuccessful(resStr)) {
					Toast.makeText(mContext, JsonUtil.getMessage(resStr), Toast.LENGTH_SHORT).show();
					setResult(Activity.RESULT_OK);
					finish();
				}else {
					Toast.makeText(mContext, JsonUtil.getMessage(resStr), Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			protected void onFailure(HttpException e, Response res) {
				// Network or client errors only show the exception text; the activity stays open.
				LogUtil.log("offer failed = "+e);
				Toast.makeText(mContext, e.toString(), Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * 用餐的JSON
	 */
	private String getDiningJSON(){
		JSONArray array = new JSONArray();
		if (dinings == null) {
			dinings = new ArrayList<Dining>();
			for (Dining item : mDinings) {
				dinings.add(item);
			}
		}
		for (Dining item : dinings) {
			JSONObject object = new JSONObject();
			// Each entry pairs the demand id with the possibly edited subtotal.
			object.put("demandDiningId", item.id);
			object.put("subtotal", item.subtotal);
			array.add(object);
		}
		return array.toJSONString();
	}
	
	private String getRoomJSON(){
		JSONArray array = new JSONArray();
		if (rooms == null) {
			rooms = new ArrayList<Room>();
			for (Room item : mRooms) {
				rooms.add(item);
			}
		}
		for (Room item : rooms) {
			JSONObject object = new JSONObject();
			object.put("demandRoomId", item.id);
			object.put("subtotal", item.subtotal);
			array.add(object);
		}
		return array.toJSONString();
	}
	
	private String getGroundTimeJSON(){
		JSONArray array = new JSONArray();
		// One JSON object per ground row, with its price taken from the matching schedule's
		// offerPrice.
		for (GroundTime groundTime : mGroundTimeList) {
			JSONObject object = new JSONObject();
			// Matches by comparing the schedule id as a string with groundTime.groundId.
			Schedule schedule = getScheduleByGroundTime(groundTime);
			object.put("productId", schedule.id);
			object.put("productName", schedule.productName);
			object.put("price", schedule.offerPrice);
			object.put("calendars", getCalendarsByGroundTime(groundTime));
			array.add(object);
		}
		return array.toString();
	}
	
	/**
	 * 通过groundTime查找对应的schedule
	 */
	private Schedule getScheduleByGroundTime(GroundTime groundTime){
		// Linear search over schedules; returns null when no schedule id matches.
		for (Schedule item : schedules) {
			if ((item.id+"").equals(groundTime.groundId)) {
				return item;
			}
		}
		return null;
	}
	
	/**
	 * 获取calendar的数组
	 * morning:早上,nooning:中午,evening:晚上,T:选中
	 */
	private JSONArray getCalendarsByGroundTime(GroundTime groundTime){
		JSONArray array = new JSONArray();
		// A slot key is written only when selected, e.g. morning and night chosen gives
		// {"calendar":…, "morning":"T", "evening":"T"} with no "nooning" key.
		for (Time item : groundTime.timeList) {
			JSONObject object = new JSONObject();
			object.put("calendar", item.time);
			if (item.isMorningSelected) {
				object.put("morning", "T");
			}
			if (item.isAfternoonSelected) {
				object.put("nooning", "T");
			}
			if (item.isNightSelected) {
				object.put("evening", "T");
			}
			array.add(object);
		}
		return array;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the remark editor is started for a result here, so any RESULT_OK is treated as a
		// returned remark.
		switch (resultCode) {
		case Activity.RESULT_OK:
			// 返回的备注
			remarkString = data.getStringExtra(Constants.KEY_RETURN);
			remarkText.setText(remarkString.isEmpty() ? "" : remarkString);
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// Marks the result cancelled before the default back handling finishes the activity.
		setResult(Activity.RESULT_CANCELED);
		super.onBackPressed();
	}

	/**
	 * 回调表示删除某天的某项
	 */
	@Override
	public void delete(GroundTime groundTime) {
		// Removes the row from the ground list first, so a later doOffer no longer sends it.
		mGroundTimeList.remove(groundTime);
		
		// Removes every month whose schedule id matches; i-- undoes the index advance after a
		// removal, so with matches at 0 and 1 both are dropped instead of skipping the second.
		// This edits the static list that other screens read.
		for (int i = 0; i < CalendarSelectActivity.mGroundMonths.size(); i++) {
			GroundMonth item = CalendarSelectActivity.mGroundMonths.get(i);
			if ((item.schedule.id + "").equals(groundTime.groundId)) {
				CalendarSelectActivity.mGroundMonths.remove(item);
				i--;
			}
		}
		
		// Removes only the first matching schedule, then recomputes the ground price and total
		// before stopping.
		for (int i = 0; i < schedules.size(); i++) {
			Schedule temp = schedules.get(i);
			if ((temp.id+"").equals(groundTime.groundId)) {
				schedules.remove(temp);
				resetGroundPrice();
				break;
			}
		}
	}
}
