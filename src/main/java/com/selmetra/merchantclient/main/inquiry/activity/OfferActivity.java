/*
 * Builds and submits a price quote for an inquiry. Ground schedules come from the static
 * CalendarSelectActivity.mGroundMonths, and dining and room lists come from intent extras. Dialogs
 * edit working copies of these lists and hand them back through onDialogClick, which recomputes
 * each section total and the overall total. doOffer posts the edited ground, dining and room data
 * as a form to Constants.URL; on a successful reply it returns RESULT_OK and finishes. Deleting a
 * ground row changes both the shared mGroundMonths and the local schedules list.
 */
package com.selmetra.merchantclient.main.inquiry.activity;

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
import java.util.LinkedList;
import java.util.List;

public class OfferActivity extends BaseActivity implements IDialogClickListener, GroundListView.IDeleteGroundListener{

	public static final int SELECT_DAYS = 100;
	public static final int REQUEST_REMINDER = 101;
	
	private float groundPrice;//场地总价
	private float diningPrice;//用餐总价
	private float roomPrice;//住宿总价
	
	private TextView reserveDayText;//预留天数
	private TextView remarkText;//备注
	private TextView priceText;//报价总额
	private TextView groundPriceText;//场地总价
	private TextView diningPriceText;//用餐总价
	private TextView roomPriceText;//住宿总价
	/**
	 * Created on first use and then reused, so reopening the reserve-time dialog shows the same
	 * instance.
	 */
	private ReserveTimeDialog dialog;
	
	/**
	 * Built around the offer button in onCreate; initView registers only the price views whose
	 * sections are shown.
	 */
	private EnableUtil mEnableUtil;
	
	/**
	 * schedules, dinings and rooms are the editable working lists, created lazily and replaced by
	 * whatever a dialog returns.
	 */
	private List<Schedule> schedules;//场地信息
	private List<Dining> dinings;
	private List<Room> rooms;
	
	private String remarkString;
	
	private Inquiry mInquiry;
	/**
	 * The lists exactly as received in the intent; null means the section is absent, which hides
	 * its layout and leaves its JSON key out of the request.
	 */
	private List<Dining> mDinings;
	private List<Room> mRooms;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inquiry_offer_activity);
		// Must exist before initView, which adds price text views to it.
		mEnableUtil=new EnableUtil((Button)findViewById(R.id.btn_offer));
		initView();
		initNet();
		// Runs after initView and fills schedules once, so delete and getGroundTimeJSON have a
		// list to search.
		setSchedules();
		setOnClickListener();
		
	}
	private void initView(){
		initTitle(TitleStyle.LEFT, R.string.inquiry_offer);
		
		reserveDayText=(TextView)findViewById(R.id.tv_reserve_day);
		remarkText=(TextView)findViewById(R.id.tv_remark);
		priceText=(TextView)findViewById(R.id.tv_price);
		groundPriceText=(TextView)findViewById(R.id.tv_ground_price);
		diningPriceText=(TextView)findViewById(R.id.tv_dining_price);
		roomPriceText=(TextView)findViewById(R.id.tv_room_price);
		
		Intent intent=getIntent();
		mInquiry=(Inquiry)intent.getSerializableExtra("inquiry");
		mDinings=(List<Dining>)intent.getSerializableExtra("dining");
		mRooms=(List<Room>)intent.getSerializableExtra("room");
		
		if(mDinings==null){
			findViewById(R.id.layout_dining_price).setVisibility(View.GONE);
		}else{
			mEnableUtil.addTextView(diningPriceText);
		}
		if(mRooms==null){
			findViewById(R.id.layout_room_price).setVisibility(View.GONE);
		}else{
			mEnableUtil.addTextView(roomPriceText);
		}
		mEnableUtil.addTextView(groundPriceText);
		
		insertGroundList();
	}
	private void setSchedules(){
		// The null guard makes repeated calls harmless; the ground-price click uses the same
		// guard.
		if(schedules==null){
			schedules=new ArrayList<Schedule>();
			for (GroundMonth groundMonth : CalendarSelectActivity.mGroundMonths) {
				Schedule schedule=groundMonth.schedule;
				schedules.add(schedule);
			}
		}
	}
	private void insertGroundList(){
		GroundListView groundView=(GroundListView)inflateGroundListView(CalendarSelectActivity.mGroundMonths);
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
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.layout_title_left:
			this.setResult(RESULT_CANCELED);
			break;
		case R.id.layout_remark:
			Intent remindIntent=new Intent(OfferActivity.this, ReminderActivity.class);
			remindIntent.putExtra(ReminderActivity.KEY_TITLE, "备注");
			remindIntent.putExtra(ReminderActivity.KEY_CONTENT, remarkString);
			startActivityForResult(remindIntent, REQUEST_REMINDER);
			break;
		case R.id.layout_ground_price:
			if(schedules==null){
				schedules=new ArrayList<Schedule>();
				for (GroundMonth groundMonth : CalendarSelectActivity.mGroundMonths) {
					schedules.add(groundMonth.schedule);
				}
			}
			// The dialog gets schedules itself, not a copy.
			new ListEditDialog(this, schedules).show();
			break;
		case R.id.layout_dining_price:
			if(dinings==null){
				// A new list holding the same Dining objects, built only on the first click so
				// later edits returned by the dialog are kept.
				dinings=new ArrayList<Dining>();
				for (Dining dining : mDinings) {
					dinings.add(dining);
				}
			}
			new DiningDialog(this, dinings, "用餐报价").show();
			break;
		case R.id.layout_room_price:
			if(rooms==null){
				rooms=new ArrayList<Room>();
				for (Room room : mRooms) {
					rooms.add(room);
				}
			}
			new RoomDialog(this, rooms, "住宿报价").show();
			break;
		case R.id.layout_reserve_time:
			if(dialog==null){
				dialog=new ReserveTimeDialog(this, "预留天数", false);
			}
			dialog.show();
			break;
		case R.id.btn_offer:
			doOffer();
			break;
		}
		// Runs after every case, including after doOffer has started its request.
		super.onClick(v);
	}
	@Override
	public void onDialogClick(Object obj) {
		// A String result is shown as the reserve-day text. A List is routed by the type of its
		// first element; an empty list matches nothing, so the previous totals stay.
		if(obj instanceof String){
			reserveDayText.setText("" + obj);
		}else if(obj instanceof List<?>){
			List<?> list=(List<?>)obj;
			if(list.size()>0){
				Object o=list.get(0);
				if(o instanceof Schedule){
					schedules=(List<Schedule>)obj;
					resetGroundPrice();
				}else if(o instanceof Dining){
					dinings=(List<Dining>)obj;
					resetDiningPrice();
				}else if(o instanceof Room){
					rooms=(List<Room>)obj;
					resetRoomPrice();
				}
			}
		}
	}
	/**
	 * Zeroes the field and sums again instead of adding to it. With offerPrice 1200 and 800 the
	 * text becomes "2000.0". A null list returns after zeroing the field without touching the text
	 * or the total.
	 */
	private void resetGroundPrice(){//重算场地总价
		groundPrice=0f;
		if(schedules==null){
			return;
		}
		for (Schedule schedule : schedules) {
			groundPrice+=schedule.offerPrice;
		}
		groundPriceText.setText("" + groundPrice);
		resetTotalPrice();
	}
	private void resetDiningPrice(){//重算用餐总价
		diningPrice=0f;
		if(dinings==null){
			return;
		}
		for (Dining dining : dinings) {
			diningPrice+=dining.subtotal;
		}
		diningPriceText.setText("" + diningPrice);
		resetTotalPrice();
	}
	private void resetRoomPrice(){//重算住宿总价
		roomPrice=0f;
		if(rooms==null){
			return;
		}
		for (Room room : rooms) {
			roomPrice+=room.subtotal;
		}
		roomPriceText.setText("" + roomPrice);
		resetTotalPrice();
	}
	private void resetTotalPrice(){
		// The parts stay 0 until their section is first edited. For example, 2000 + 500 + 300
		// shows "2800.0".
		float totalPrice=groundPrice + diningPrice + roomPrice;
		priceText.setText("" + totalPrice);
	}
	
	private void doOffer(){
		UserInfo userInfo=new UserInfo(mContext);
		
		Request request=new Request(Constants.URL);
		request.setMethod(HttpMethod.Post);
		
		List<NameValuePair> param=new LinkedList<NameValuePair>();
		
		// memo falls back to an empty string, and hadnoverId becomes empty when no inquiry extra
		// was given. reserveDays is parsed from the shown reserve-day text.
		List<NameValuePair> datas=new RequestUtil().insertData("method", "selmetra.enquiry.statuschange")
				.insertData("version", MyAppliction.getVersionName(mContext))
				.insertData("operatorId", userInfo.getId() + "")
				.insertData("operator", userInfo.getUserName())
				.insertData("operatorOrgId", userInfo.getStoreId() + "")
				.insertData("action", "HANDLED")
				.insertData("memo", remarkString==null?"":remarkString)
				.insertData("hadnoverId", mInquiry==null?"":("" + mInquiry.hadnoverId))
				.insertData("jsonProducts", getGroundTimeJSON())
				.insertData("reserveDays", NumberUtil.getNumberFromString(reserveDayText.getText().toString().trim()))
				.getDatas();
		
		param.addAll(datas);
		
		// These keys are added only when the intent carried the section. Their values come from
		// the edited dinings and rooms lists, not from mDinings and mRooms.
		if(mDinings!=null){
			param.add(new NameValuePair("jsonDinings", getDiningJSON()));
		}
		if(mRooms!=null){
			param.add(new NameValuePair("jsonRooms", getRoomJSON()));
		}
		
		request.setHttpBody(new UrlEncodedFormBody(param));
		// getUrl declares HttpClientException; here it only affects the log line.
		try {
			LogUtil.log("offer url = " + request.getUrl());
		} catch (HttpClientException e1) {
			e1.printStackTrace();
		}
		
		// Runs asynchronously. A completed HTTP call is not enough: JsonUtil.getSuccessful decides
		// from the body, and otherwise the server message is toasted and the screen stays open for
		// another try.
		mAsyncExcutor.execute(request, new HttpModelHandler<String>() {

			@Override
			protected void onSuccess(String data, Response res) {
				String resStr=res.getString();
				LogUtil.log("offer res = " + resStr);
				
				if(JsonUtil.getSuccessful(resStr)){
					setResult(RESULT_OK);
					finish();
				}else{
					Toast.makeText(mContext, JsonUtil.getMessage(resStr), Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			protected void onFailure(HttpException e, Response res) {
				LogUtil.log("offer failed = " + e);
				Toast.makeText(mContext, e.toString(), Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * Emits only the id and the edited subtotal of each item, for example
	 * [{"demandDiningId":5,"subtotal":300.0}].
	 */
	private String getDiningJSON(){
		if(dinings!=null){
			JSONArray resultArray=new JSONArray();
			for (Dining dining : dinings) {
				JSONObject object=new JSONObject();
				object.put("demandDiningId", dining.id);
				object.put("subtotal", dining.subtotal);
				resultArray.add(object);
			}
			return resultArray.toJSONString();
		}
		return null;
	}
	private String getRoomJSON(){
		if(rooms!=null){
			JSONArray resultArray=new JSONArray();
			for (Room room : rooms) {
				JSONObject object=new JSONObject();
				object.put("demandRoomId", room.id);
				object.put("subtotal", room.subtotal);
				resultArray.add(object);
			}
			return resultArray.toJSONString();
		}
		return null;
	}
	/**
	 * Emits one product per GroundTime in the inherited mGroundTimeList, joined to its Schedule by
	 * id. The price sent is the edited offerPrice, not the sum shown on screen.
	 */
	private String getGroundTimeJSON(){
		JSONArray resultArray=new JSONArray();
		for (GroundTime groundTime : mGroundTimeList) {
			JSONObject object=new JSONObject();
			Schedule schedule=getScheduleByGroundTime(groundTime);
			object.put("productId", schedule.id);
			object.put("productName", schedule.productName);
			object.put("price", schedule.offerPrice);
			object.put("calendars", getCalendarsByGroundTime(groundTime));
			resultArray.add(object);
		}
		return resultArray.toString();
	}
	/**
	 * Matches schedule.id as a string against groundTime.groundId and returns the first match, or
	 * null when none matches.
	 */
	private Schedule getScheduleByGroundTime(GroundTime groundTime){
		for (Schedule schedule : schedules) {
			if((schedule.id + "").equals(groundTime.groundId)){
				return schedule;
			}
		}
		return null;
	}
	/**
	 * Writes one object per day. A slot is present with "T" only when selected; unselected slots
	 * are left out. The afternoon flag goes under the key "nooning".
	 */
	private JSONArray getCalendarsByGroundTime(GroundTime groundTime){
		JSONArray resultArray=new JSONArray();
		
		for (Time time : groundTime.timeList) {
			JSONObject object=new JSONObject();
			object.put("calendar", time.time);
			if(time.isMorningSelected){
				object.put("morning", "T");
			}
			if(time.isAfternoonSelected){
				object.put("nooning", "T");
			}
			if(time.isNightSelected){
				object.put("evening", "T");
			}
			resultArray.add(object);
		}
		return resultArray;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// REQUEST_REMINDER is the only request started for a result here, so any RESULT_OK result
		// is read as the remark text.
		if(resultCode==RESULT_OK){
			remarkString=data.getStringExtra(Constants.KEY_RETURN);
			remarkText.setText(remarkString.isEmpty()?"":remarkString);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onBackPressed() {
		// Leaving by the back key reports RESULT_CANCELED, as the title back button does.
		this.setResult(RESULT_CANCELED);
		super.onBackPressed();
	}
	@Override
	public void delete(GroundTime groundTime) {
		mGroundTimeList.remove(groundTime);
		for(int i=0;i<CalendarSelectActivity.mGroundMonths.size();i++){
			GroundMonth groundMonth=CalendarSelectActivity.mGroundMonths.get(i);
			if((groundMonth.schedule.id+"").equals(groundTime.groundId)){
				CalendarSelectActivity.mGroundMonths.remove(groundMonth);
			}
		}
		for(int i=0;i<schedules.size();i++){
			Schedule schedule=schedules.get(i);
			if((schedule.id+"").equals(groundTime.groundId)){
				schedules.remove(schedule);
				resetGroundPrice();
				break;
			}
		}
	}
}
