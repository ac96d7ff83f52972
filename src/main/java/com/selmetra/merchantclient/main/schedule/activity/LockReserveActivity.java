/*
 * Builds and submits a lock, reserve or update request for venue schedules picked on a calendar
 * screen. onCreate reads the optional "demand" and "customer" extras, fills the form, picks the
 * mode from the "entrance" int extra, copies each GroundMonth's schedule from
 * CalendarActivity.mGroundMonths into schedules, and draws the ground list. Picker screens answer
 * through onActivityResult, the two dialogs through onDialogClick, the slide switches through open
 * and close, and the price edits through a shared watcher; each route updates the part prices and
 * then the total. The submit button checks the phone, then doLockOrReserve posts the form from
 * getRequestData and finishes with a result code that tells an update apart from a new lock or
 * reserve.
 */
package com.selmetra.merchantclient.main.schedule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.selmetra.merchantclient.common.base.SingleChoiceActivity;
import com.selmetra.merchantclient.common.data.ActivityType;
import com.selmetra.merchantclient.common.data.Customer;
import com.selmetra.merchantclient.common.data.SimpleData;
import com.selmetra.merchantclient.common.data.SingleChoice;
import com.selmetra.merchantclient.common.data.UserInfo;
import com.selmetra.merchantclient.common.interfaces.IDialogClickListener;
import com.selmetra.merchantclient.common.ui.SlideSwitch;
import com.selmetra.merchantclient.common.ui.dialog.ListEditDialog;
import com.selmetra.merchantclient.common.ui.dialog.ReserveTimeDialog;
import com.selmetra.merchantclient.common.ui.groundlistview.GroundListView;
import com.selmetra.merchantclient.common.ui.groundlistview.GroundTime;
import com.selmetra.merchantclient.common.ui.groundlistview.Time;
import com.selmetra.merchantclient.common.utils.EnableUtil;
import com.selmetra.merchantclient.common.utils.JsonUtil;
import com.selmetra.merchantclient.common.utils.LogUtil;
import com.selmetra.merchantclient.common.utils.NumberUtil;
import com.selmetra.merchantclient.common.utils.RequestUtil;
import com.selmetra.merchantclient.common.utils.StringUtils;
import com.selmetra.merchantclient.main.customer.data.RequirementResult;
import com.selmetra.merchantclient.main.schedule.data.GroundMonth;
import com.selmetra.merchantclient.main.schedule.data.Schedule;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Description:锁定预定
 */
public class LockReserveActivity extends BaseActivity implements SlideSwitch.SlideListener, IDialogClickListener,
		GroundListView.IDeleteGroundListener {

	/**
	 * 锁定时所在的状态
	 */
	public static final String STATUS_LOCK = "LOCKD";

	/**
	 * 预定时所在的状态
	 */
	public static final String STATUS_RESERVE = "RESERVE";

	/**
	 * 更新时所在的状态
	 */
	public static final String STATUS_UPDATE = "UPDATE";

	/**
	 * 进入这个行为的键，用于判断进入预定和锁定
	 */
	public static final String ACTION_NAME = "entrance";

	/**
	 * 锁定模块
	 */
	public static final int ENTRANCE_LOCK = 0;

	/**
	 * 预定模块
	 */
	public static final int ENTRANCE_RESERVE = 1;

	/**
	 * 更新模块
	 */
	public static final int ENTRANCE_UPDATE = 2;

	/**
	 * 活动类型请求码
	 */
	public static final int REQUEST_ACTIVITY_TYPE = 100;

	/**
	 * 备注请求码
	 */
	public static final int REQUEST_REMINDER = 101;

	/**
	 * 选择公司请求码
	 */
	public static final int REQUEST_CHOOSE_COMPANY = 102;

	/**
	 * 午餐类型选择
	 */
	public static final int REQUEST_LUNCH_TYPE = 103;

	/**
	 * 晚餐类型选择
	 */
	public static final int REQUEST_DINNER_TYPE = 104;

	/**
	 * 房间类型选择
	 */
	public static final int REQUEST_SLEEP_TYPE = 105;

	/**
	 * 备注
	 */
	private TextView reminderText;

	/**
	 * 预定部分布局
	 */
	private RelativeLayout reserveLayout;

	/**
	 * 锁定或预定按钮
	 */
	private Button sureButton;

	/**
	 * 公司编辑框
	 */
	private EditText companyEdit;

	/**
	 * 电话编辑框
	 */
	private EditText phoneEdit;

	/**
	 * 联系人编辑框
	 */
	private EditText customerEdit;

	/**
	 * 活动人数
	 */
	private EditText activityNumberEdit;

	/**
	 * 活动预算
	 */
	private EditText activityMoneyEdit;

	/**
	 * 午餐开关
	 */
	private SlideSwitch lunchSlideSwitch;

	/**
	 * 晚餐开关
	 */
	private SlideSwitch dinnerSlideSwitch;

	/**
	 * 住宿开关
	 */
	private SlideSwitch sleepSlideSwitch;

	/**
	 * 活动类型
	 */
	private TextView activityTypeText;

	/**
	 * 预定时间
	 */
	private TextView reserveTimeText;

	/**
	 * 用餐类型
	 */
	private TextView lunchTypeText;

	/**
	 * 用餐类型
	 */
	private TextView dinnerTypeText;

	/**
	 * 房间类型
	 */
	private TextView sleepTypeText;

	/**
	 * 总价格
	 */
	private TextView priceText;

	/**
	 * 场地价格
	 */
	private TextView groundPriceText;

	/**
	 * 午餐布局
	 */
	private LinearLayout lunchLayout;

	/**
	 * 晚餐布局
	 */
	private LinearLayout dinnerLayout;

	/**
	 * 住宿布局
	 */
	private LinearLayout sleepLayout;

	/**
	 * 工具，用于管理输入框是否可以点击
	 */
	private EnableUtil enableUtil;

	/**
	 * 用餐类型编辑
	 */
	private SingleChoice lunchType;

	/**
	 * 用餐类型编辑
	 */
	private SingleChoice dinnerType;

	/**
	 * 房间类型编辑
	 */
	private SingleChoice sleepType;

	/**
	 * 活动类型
	 */
	private SingleChoice activityType;

	/**
	 * 订单类型
	 */
	private String targetStatus;

	/**
	 * 备注字符串
	 */
	private String remarkString;

	/**
	 * 天数
	 */
	private int mDays;

	/**
	 * 客户信息
	 */
	private Customer mCustomer;

	/**
	 * 当前场馆所有场地的预定日程
	 */
	private List<Schedule> schedules;

	/**
	 * 传递过来的需求信息
	 */
	private RequirementResult.DemandInfo mDemandInfo;

	/**
	 * 午餐单价
	 */
	private float lunchPrice;

	/**
	 * 晚餐单价
	 */
	private float dinnerPrice;

	/**
	 * 睡觉价格
	 */
	private float sleepPrice;

	/**
	 * 场地价格，合计
	 */
	private float groundPrice;

	/**
	 * Index of the reserve-days entry last picked, so the dialog reopens on it; onDialogClick sets
	 * it to the number in the picked text minus one, and 0 selects the first entry.
	 */
	private int mReservePosition = 0;

	/**
	 * Shared by the lunch, dinner and room price edits; only afterTextChanged acts, so every
	 * change, including text set by insertData, re-runs doCheck and refreshes the total.
	 */
	private TextWatcher priceWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			doCheck();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Null when no demand is passed; insertData then fills nothing, and the update branch of
		// getRequestData reads its id.
		mDemandInfo = (RequirementResult.DemandInfo) getIntent().getSerializableExtra("demand");
		// The layout must be set before initView, since every findViewById there looks up views in
		// it.
		setContentView(R.layout.schedule_lock_reserve_activity);
		// initView must come before doWithEntrance, which changes reserveLayout, sureButton and
		// the three contact edits found here.
		initView();
		initNet();
		doWithEntrance();
		// This must follow initView and doWithEntrance and come before insertGroundList, so
		// schedules exists before any delete() or price dialog uses it.
		setSchedules();

		// Listeners go on only after initView has found the views they use.
		setOnClickListener();
		// Builds the ground list from the calendar's months and registers this activity, so a
		// deleted ground comes back through delete().
		insertGroundList();
		// Runs last, so a passed customer fills the contact edits; mCustomer is replaced even when
		// the extra is absent.
		insertCompany();
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		reminderText = (TextView) findViewById(R.id.tv_reminder);
		reserveLayout = (RelativeLayout) findViewById(R.id.layout_reserve);
		sureButton = (Button) findViewById(R.id.btn_sure);

		 // All three switches report to open() and close() on this activity, which tell them apart
		 // by reference.
		 lunchSlideSwitch = (SlideSwitch) findViewById(R.id.slideswitch_lunch);
		 dinnerSlideSwitch = (SlideSwitch) findViewById(R.id.slideswitch_dinner);
		 sleepSlideSwitch = (SlideSwitch) findViewById(R.id.slideswitch_sleep);

		lunchLayout = (LinearLayout) findViewById(R.id.layout_lunch);
		dinnerLayout = (LinearLayout) findViewById(R.id.layout_dinner);
		sleepLayout = (LinearLayout) findViewById(R.id.layout_sleep);

		 lunchSlideSwitch.setSlideListener(this);
		 dinnerSlideSwitch.setSlideListener(this);
		 sleepSlideSwitch.setSlideListener(this);

		activityTypeText = (TextView) findViewById(R.id.tv_activity_type);
		reserveTimeText = (TextView) findViewById(R.id.tv_reserve_time);
		lunchTypeText = (TextView) findViewById(R.id.tv_lunch_type);
		dinnerTypeText = (TextView) findViewById(R.id.tv_dinner_type);
		sleepTypeText = (TextView) findViewById(R.id.tv_sleep_type);
		priceText = (TextView) findViewById(R.id.tv_price);

		groundPriceText = (TextView) findViewById(R.id.tv_ground_price);

		companyEdit = (EditText) findViewById(R.id.editor_company);
		phoneEdit = (EditText) findViewById(R.id.editor_phone);
		customerEdit = (EditText) findViewById(R.id.editor_customer);
		activityNumberEdit = (EditText) findViewById(R.id.edit_activity_number);
		activityMoneyEdit = (EditText) findViewById(R.id.edit_activity_money);

		lunchNumberEdit = (EditText) findViewById(R.id.edit_lunch_number);
		lunchTimesEdit = (EditText) findViewById(R.id.edit_lunch_times);
		lunchPriceEdit = (EditText) findViewById(R.id.edit_lunch_price);

		dinnerNumberEdit = (EditText) findViewById(R.id.edit_dinner_number);
		dinnerTimesEdit = (EditText) findViewById(R.id.edit_dinner_times);
		dinnerPriceEdit = (EditText) findViewById(R.id.edit_dinner_price);

		sleepNumberEdit = (EditText) findViewById(R.id.edit_sleep_number);
		sleepTimesEdit = (EditText) findViewById(R.id.edit_sleep_times);
		sleepPriceEdit = (EditText) findViewById(R.id.edit_sleep_price);

		// The watcher is attached before insertData, so prices copied from a demand already reach
		// the total.
		lunchPriceEdit.addTextChangedListener(priceWatcher);
		dinnerPriceEdit.addTextChangedListener(priceWatcher);
		sleepPriceEdit.addTextChangedListener(priceWatcher);
		// enableUtil is created here, before insertData turns switches on; open() and close() add
		// and remove editors on it.
		setEnable();

		insertData();
	}

	/**
	 * Copies a passed demand into the form; each null field becomes empty text instead of "null",
	 * and longValue drops any fraction in the count and budget.
	 */
	private void insertData() {
		if (mDemandInfo != null) {
			activityTypeText.setText(mDemandInfo.eventType == null ? "" : mDemandInfo.eventType);
			activityNumberEdit.setText(mDemandInfo.peopleMaxCount == null ? "" : "" + mDemandInfo.peopleMaxCount.longValue());
			activityMoneyEdit.setText(mDemandInfo.budgetMax == null ? "" : "" + mDemandInfo.budgetMax.longValue());
			// The remark is kept apart from its TextView because remarkString is what gets posted
			// and what ReminderActivity is given to edit.
			remarkString = mDemandInfo.remark == null ? "" : mDemandInfo.remark;
			reminderText.setText(mDemandInfo.remark == null ? "" : mDemandInfo.remark);

			// Each dining goes to the lunch or dinner section by its time value; if two entries
			// share a time, the later one overwrites the earlier.
			if (mDemandInfo.dinings != null) {
				for (RequirementResult.DemandInfo.Dining dining : mDemandInfo.dinings) {
					if (dining.diningTime.value.equals("LUNCH")) {
						lunchSlideSwitch.setState(true);

						if (dining.diningType != null) {
							lunchTypeText.setText(dining.diningType.displayName);
							lunchType = getChoice(dining.diningType.value, dining.diningType.displayName);
						}

						if (dining.diningCount != null) {
							lunchTimesEdit.setText("" + dining.diningCount);
						}

						if (dining.peoples != null) {
							lunchNumberEdit.setText("" + dining.peoples);
						}

						// The subtotal is both shown in the price edit and stored in lunchPrice;
						// the setText also fires the price watcher.
						if (dining.subtotal != null) {
							lunchPriceEdit.setText("" + dining.subtotal);
							lunchPrice = dining.subtotal;
						}
					}

					if (dining.diningTime.value.equals("DINNER")) {
						dinnerSlideSwitch.setState(true);

						if (dining.diningType != null) {
							dinnerTypeText.setText(dining.diningType.displayName);
							dinnerType = getChoice(dining.diningType.value, dining.diningType.displayName);
						}

						if (dining.diningCount != null) {
							dinnerTimesEdit.setText("" + dining.diningCount);
						}

						if (dining.peoples != null) {
							dinnerNumberEdit.setText("" + dining.peoples);
						}

						if (dining.subtotal != null) {
							dinnerPriceEdit.setText("" + dining.subtotal);
							dinnerPrice = dining.subtotal;
						}
					}
				}
			}

			// Only the first room is used, matching the single rooms[0] entry that getRequestData
			// posts.
			if (mDemandInfo.rooms != null) {
				if (mDemandInfo.rooms.size() > 0) {
					RequirementResult.DemandInfo.Room room = mDemandInfo.rooms.get(0);
					{
						sleepSlideSwitch.setState(true);

						if (room.roomType != null) {
							sleepTypeText.setText(room.roomType.displayName);
							sleepType = getChoice(room.roomType.value, room.roomType.displayName);
						}

						if (room.roomCount != null) {
							sleepNumberEdit.setText("" + room.roomCount);
						}

						if (room.days != null) {
							sleepTimesEdit.setText("" + room.days);
						}

						if (room.subtotal != null) {
							sleepPriceEdit.setText("" + room.subtotal);
							sleepPrice = room.subtotal;
						}
					}
				}
			}

		}
	}

	/** The demand's type as the type screen would hand it back, so that saving keeps it. */
	private static SingleChoice getChoice(String value, String displayName) {
		SingleChoice choice = new SingleChoice();
		choice.value = value;
		choice.choiceName = displayName;
		return choice;
	}

	/**
	 * 设置响应事件
	 */
	private void setOnClickListener() {
		// Every one of these clicks is handled in onClick; titleLeftLayout comes from
		// BaseActivity.
		findViewById(R.id.layout_reminder).setOnClickListener(this);
		findViewById(R.id.layout_activity_type).setOnClickListener(this);
		findViewById(R.id.layout_reserve).setOnClickListener(this);
		findViewById(R.id.icon_contact_company).setOnClickListener(this);
		findViewById(R.id.layout_lunch_type).setOnClickListener(this);
		findViewById(R.id.layout_dinner_type).setOnClickListener(this);
		findViewById(R.id.layout_sleep_type).setOnClickListener(this);
		findViewById(R.id.layout_ground_price).setOnClickListener(this);
		titleLeftLayout.setOnClickListener(this);
		sureButton.setOnClickListener(this);
	}

	/**
	 * 根据日历上面的选择放置schedule
	 */
	private void setSchedules() {
		// Built once only; afterwards onDialogClick replaces the list and delete() removes from
		// it. At creation it holds one schedule per GroundMonth, in the same order.
		if (schedules == null) {
			schedules = new ArrayList<Schedule>();
			for (GroundMonth groundMonth : CalendarActivity.mGroundMonths) {
				Schedule schedule = groundMonth.schedule;
				schedules.add(schedule);
			}
		}
	}

	/**
	 * 响应点击事件
	 */
	@Override
	public void onClick(View v) {
		// Each picker case starts a screen whose answer returns to onActivityResult under its
		// request code; super.onClick runs after the switch for every click.
		Intent intent;
		switch (v.getId()) {
		case R.id.layout_activity_type:
			intent = new Intent(this, SingleChoiceActivity.class);
			// Activity types are read from the stored "activity" list; getDataTypes maps their
			// names to choices.
			intent.putExtra(SingleChoiceActivity.INTENT_DATA, (Serializable) getDataTypes("activity"));
			intent.putExtra(SingleChoiceActivity.INTENT_TITLE, "活动类型");
			startActivityForResult(intent, REQUEST_ACTIVITY_TYPE);
			break;

		case R.id.layout_lunch_type:
			intent = new Intent(this, SingleChoiceActivity.class);
			intent.putExtra(SingleChoiceActivity.INTENT_DATA, (Serializable) getDataTypes("dining"));
			intent.putExtra(SingleChoiceActivity.INTENT_TITLE, "用餐类型");
			startActivityForResult(intent, REQUEST_LUNCH_TYPE);
			break;

		case R.id.layout_dinner_type:
			intent = new Intent(this, SingleChoiceActivity.class);
			intent.putExtra(SingleChoiceActivity.INTENT_DATA, (Serializable) getDataTypes("dining"));
			intent.putExtra(SingleChoiceActivity.INTENT_TITLE, "用餐类型");
			startActivityForResult(intent, REQUEST_DINNER_TYPE);
			break;

		case R.id.btn_sure:
			String phone = phoneEdit.getText().toString().trim();
			// Only an 11-character value starting with "1" is sent; a 10-digit number or one
			// starting with 0 gets a toast and no request.
			if (phone.length() != 11 || !phone.startsWith("1")) {
				Toast.makeText(this, "请输入11位手机号码", Toast.LENGTH_SHORT).show();
			} else {
				doLockOrReserve();
			}
			break;

		case R.id.layout_ground_price:
			// The dialog gets the current schedules; onDialogClick treats any non-String result as
			// the edited schedule list.
			new ListEditDialog(this, schedules).show();
			break;

		case R.id.layout_reminder:
			intent = new Intent(this, ReminderActivity.class);
			intent.putExtra(ReminderActivity.KEY_TITLE, "备注");
			intent.putExtra(ReminderActivity.KEY_CONTENT, remarkString);
			startActivityForResult(intent, REQUEST_REMINDER);
			break;

		case R.id.layout_reserve:
			// The dialog is shown first and then pointed at mReservePosition, so it reopens on the
			// last chosen entry.
			ReserveTimeDialog dialog = new ReserveTimeDialog(this, "预留天数", false);
			dialog.show();
			dialog.setSelected(mReservePosition);
			break;

		case R.id.icon_contact_company:
			// In update mode the company picker is blocked, matching the contact edits that
			// doWithEntrance disables.
			if (!targetStatus.equals(STATUS_UPDATE)) {
				intent = new Intent(this, SelectCompanyActivity.class);
				startActivityForResult(intent, REQUEST_CHOOSE_COMPANY);
			}
			break;

		case R.id.layout_sleep_type:
			intent = new Intent(this, SingleChoiceActivity.class);
			intent.putExtra(SingleChoiceActivity.INTENT_DATA, (Serializable) getDataTypes("room"));
			intent.putExtra(SingleChoiceActivity.INTENT_TITLE, "房间类型");
			startActivityForResult(intent, REQUEST_SLEEP_TYPE);
			break;
		}
		super.onClick(v);
	}

	/**
	 * 判单是通过哪个入口点到当前Activity的
	 */
	private void doWithEntrance() {
		// A missing extra falls back to lock. Update mode looks like lock (reserve layout hidden,
		// lock title and button) but also freezes the contact edits, because the demand already
		// belongs to a client.
		switch (getIntent().getIntExtra(ACTION_NAME, ENTRANCE_LOCK)) {

		case ENTRANCE_UPDATE:
			reserveLayout.setVisibility(View.GONE);
			initTitle(TitleStyle.LEFT, R.string.lock);
			sureButton.setText(R.string.lock);
			targetStatus = STATUS_UPDATE;
			companyEdit.setEnabled(false);
			phoneEdit.setEnabled(false);
			customerEdit.setEnabled(false);
			break;

		case ENTRANCE_RESERVE:
			reserveLayout.setVisibility(View.VISIBLE);
			initTitle(TitleStyle.LEFT, R.string.reserve);
			sureButton.setText(R.string.reserve);
			targetStatus = STATUS_RESERVE;
			break;

		case ENTRANCE_LOCK:
			reserveLayout.setVisibility(View.GONE);
			initTitle(TitleStyle.LEFT, R.string.lock);
			sureButton.setText(R.string.lock);
			targetStatus = STATUS_LOCK;
			break;
		}
	}

	/**
	 * 预定或锁定
	 */
	private void doLockOrReserve() {
		// Posts the form-encoded fields to Constants.URL through mAsyncExcutor; the screen closes
		// only when JsonUtil reports success, so a refused request leaves the form open for
		// another try.
		Request request = new Request(Constants.URL);
		request.setMethod(HttpMethod.Post);
		request.setHttpBody(new UrlEncodedFormBody(getRequestData()));
		mAsyncExcutor.execute(request, new HttpModelHandler<String>() {

			@Override
			protected void onFailure(HttpException e, Response response) {
				LogUtil.log("lock/reserve failed = " + e);
				// A transport failure shows the exception text and keeps the screen open.
				Toast.makeText(mContext, e.toString(), Toast.LENGTH_SHORT).show();
			}

			@Override
			protected void onSuccess(String s, Response response) {
				// The raw response body is read and handed to JsonUtil, rather than the handler's
				// string argument.
				String res = response.getString();
				LogUtil.log("lock/reserve res = " + res);

				if (JsonUtil.getSuccessful(res)) {
					Toast.makeText(mContext, JsonUtil.getMessage(res), Toast.LENGTH_SHORT).show();
					if (targetStatus.equals(STATUS_UPDATE)) {
						// The caller can tell a finished update apart from a new lock or reserve,
						// which returns RESULT_OK.
						setResult(RESULT_FIRST_USER);
					} else {
						setResult(RESULT_OK);// 锁定或预定成功
					}
					finish();
				} else {
					Toast.makeText(mContext, JsonUtil.getMessage(res), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * 获取请求的数据集合
	 * 
	 * @return LinkedList<NameValuePair> 数据缓存集合
	 */
	private LinkedList<NameValuePair> getRequestData() {
		// Fields common to all modes. Min and max people both come from the one count edit, and
		// min and max budget from the one budget edit: typing 50 sends peopleMinCount=50 and
		// peopleMaxCount=50.
		UserInfo userInfo = new UserInfo(mContext);
		RequestUtil util = new RequestUtil()
				.insertData("version", MyAppliction.getVersionName(mContext))
				.insertData("operatorId", userInfo.getId() + "")
				.insertData("operator", userInfo.getUserName() + "")
				.insertData("operatorOrgId", userInfo.getStoreId() + "")
				.insertData("merchantId", userInfo.getMerchantId() + "")
				.insertData("company", companyEdit.getText().toString().trim())
				.insertData("linkman", customerEdit.getText().toString().trim())
				.insertData("phone", phoneEdit.getText().toString().trim())
				.insertData("eventType", activityTypeText.getText().toString().trim())
				.insertData("days", mDays + "")
				.insertData("peopleMinCount", activityNumberEdit.getText().toString().trim())
				.insertData("peopleMaxCount", activityNumberEdit.getText().toString().trim())
				.insertData("remark", remarkString == null ? "" : remarkString)
				.insertData("budgetMin", activityMoneyEdit.getText().toString().trim())
				.insertData("budgetMax", activityMoneyEdit.getText().toString().trim())
				.insertData("jsonProducts", getGroundTimeJSON())
				.insertDatas(RequestUtil.getRequestTimes(mTimes));

		// Reserve and lock both create a demand with their own status, and reserve adds
		// reserveDays as the number taken from reserveTimeText; the remaining case, update, sends
		// the update method with status LOCKD and the passed demand's id.
		if (targetStatus.equals(STATUS_RESERVE)) {
			util.insertData("method", "selmetra.clientdemand.create").insertData("status", targetStatus)
					.insertData("reserveDays", NumberUtil.getNumberFromString(reserveTimeText.getText().toString().trim()));

		} else if (targetStatus.equals(STATUS_LOCK)) {
			util.insertData("status", targetStatus).insertData("method", "selmetra.clientdemand.create");
		} else {

			Long id = mDemandInfo.id;
			util.insertData("method", "selmetra.clientdemand.update").insertData("status", STATUS_LOCK)
					.insertData("id", "" + id).insertData("isUpdate", "false");
		}

		// clientId is sent only while company, contact and phone still equal the picked customer;
		// editing any of the three drops it.
		if (isFromCustomer()) {
			util.insertData("clientId", mCustomer.id + "");
		}

		// Index of the next dinings entry: lunch takes 0 when its switch is open, and dinner then
		// takes 1, or 0 if lunch is closed.
		int count = 0;
		if (lunchSlideSwitch.isOpen()) {
			util.insertData(RequestUtil.getHead(count, "dinings") + "diningTime", "LUNCH");

			// An empty type is sent when no type was picked or copied from the demand.
			util.insertData(RequestUtil.getHead(count, "dinings") + "diningType",
					lunchType == null ? "" : lunchType.value);

			util.insertData(RequestUtil.getHead(count, "dinings") + "peoples", lunchNumberEdit.getText().toString()
					.trim());

			util.insertData(RequestUtil.getHead(count, "dinings") + "diningCount", lunchTimesEdit.getText()
					.toString().trim());

			util.insertData(RequestUtil.getHead(count, "dinings") + "subtotal", lunchPriceEdit.getText().toString()
					.trim());
			count++;
		}

		if (dinnerSlideSwitch.isOpen()) {
			util.insertData(RequestUtil.getHead(count, "dinings") + "diningTime", "DINNER");

			util.insertData(RequestUtil.getHead(count, "dinings") + "diningType",
					dinnerType == null ? "" : dinnerType.value);

			util.insertData(RequestUtil.getHead(count, "dinings") + "peoples", dinnerNumberEdit.getText().toString()
					.trim());

			util.insertData(RequestUtil.getHead(count, "dinings") + "diningCount", dinnerTimesEdit.getText().toString()
					.trim());

			util.insertData(RequestUtil.getHead(count, "dinings") + "subtotal", dinnerPriceEdit.getText().toString()
					.trim());
		}

		// At most one room entry is sent, always at index 0, and only while the room switch is
		// open.
		if (sleepSlideSwitch.isOpen()) {
			util.insertData("rooms[0].roomType", sleepType == null ? "" : sleepType.value);
			util.insertData("rooms[0].days", sleepTimesEdit.getText().toString().trim());
			util.insertData("rooms[0].roomCount", sleepNumberEdit.getText().toString()
					.trim());
			util.insertData("rooms[0].subtotal", sleepPriceEdit.getText().toString().trim());
		}
		return util.getDatas();
	}

	/**
	 * 获取日程表JSON串组装
	 * 
	 * @return 场地及日程的JSON串
	 */
	private String getGroundTimeJSON() {
		// One object per ground in mGroundTimeList, matched to its schedule by id; the price is
		// the schedule's offerPrice, which the price dialog may have changed.
		JSONArray resultArray = new JSONArray();
		for (GroundTime groundTime : mGroundTimeList) {
			JSONObject mainObj = new JSONObject();
			Schedule schedule = getScheduleByGroundTime(groundTime);

			mainObj.put("productId", schedule.id);
			mainObj.put("productName", schedule.productName);
			mainObj.put("price", schedule.offerPrice);
			mainObj.put("calendars", getCalendarsByGroundTime(groundTime));
			resultArray.add(mainObj);
		}
		return resultArray.toString();
	}

	/**
	 * 根据groundTime获取对应的场地信息
	 * 
	 * @param time
	 * @return 对应的场地，找不到时为null
	 */
	private Schedule getScheduleByGroundTime(GroundTime time) {
		for (Schedule s : schedules) {
			// The numeric id is turned into text before comparing with groundId, so id 42 matches
			// "42".
			if ((s.id + "").equals(time.groundId)) {
				return s;
			}
		}
		return null;
	}

	/**
	 * 获取某场地各日期时段的JSON数组
	 * 
	 * @param groundTime
	 *            场地日程
	 */
	private JSONArray getCalendarsByGroundTime(GroundTime groundTime) {
		// One entry per date. Parts of the day appear only when selected, each with the value "T";
		// unselected parts are left out, not sent as false. A date with morning and night picked
		// gives calendar, morning "T" and evening "T".
		JSONArray resultArray = new JSONArray();
		for (Time time : groundTime.timeList) {
			JSONObject schedule = new JSONObject();
			schedule.put("calendar", time.time);
			if (time.isMorningSelected) {
				schedule.put("morning", "T");
			}
			if (time.isAfternoonSelected) {
				schedule.put("nooning", "T");
			}
			if (time.isNightSelected) {
				schedule.put("evening", "T");
			}
			resultArray.add(schedule);
		}
		return resultArray;
	}

	/**
	 * 更新总价
	 */
	private void resetTotalPrice() {
		// Sums the four parts, a closed section counting 0. With lunch 300, dinner closed, room
		// 200 and ground 1500, the text becomes "2000.0", since a float is joined to a string.
		float total = lunchPrice + dinnerPrice + sleepPrice + groundPrice;
		priceText.setText(total + "");

	}

	/**
	 * 午餐参数
	 */
	private EditText lunchNumberEdit;

	private EditText lunchTimesEdit;

	private EditText lunchPriceEdit;

	/**
	 * 晚餐参数
	 */
	private EditText dinnerNumberEdit;

	private EditText dinnerTimesEdit;

	private EditText dinnerPriceEdit;

	/**
	 * 睡眠参数
	 */
	private EditText sleepNumberEdit;

	private EditText sleepTimesEdit;

	private EditText sleepPriceEdit;

	/**
	 * Keeps only what NumberUtil extracts from the text; when that is null or empty the price is
	 * 0.
	 */
	private float getPriceFromEdit(EditText edit) {
		String str = NumberUtil.getNumberFromString(edit.getText().toString().trim());
		if (StringUtils.isNullOrEmpty(str)) {
			return 0;

		} else {
			return Float.parseFloat(str);
		}
	}

	/**
	 * Shows the section, reads the price already in its edit, and hands its three edits to
	 * enableUtil before the total is rebuilt.
	 */
	public void open(SlideSwitch slideSwitch) {
		if (lunchSlideSwitch == slideSwitch) {
			lunchLayout.setVisibility(View.VISIBLE);
			lunchPrice = getPriceFromEdit(lunchPriceEdit);
			enableUtil.addNewEditor(lunchNumberEdit);
			enableUtil.addNewEditor(lunchTimesEdit);
			enableUtil.addNewEditor(lunchPriceEdit);
		} else if (dinnerSlideSwitch == slideSwitch) {
			dinnerLayout.setVisibility(View.VISIBLE);
			dinnerPrice = getPriceFromEdit(dinnerPriceEdit);

			enableUtil.addNewEditor(dinnerNumberEdit);
			enableUtil.addNewEditor(dinnerTimesEdit);
			enableUtil.addNewEditor(dinnerPriceEdit);
		} else if (sleepSlideSwitch == slideSwitch) {
			sleepLayout.setVisibility(View.VISIBLE);
			sleepPrice = getPriceFromEdit(sleepPriceEdit);

			enableUtil.addNewEditor(sleepNumberEdit);
			enableUtil.addNewEditor(sleepTimesEdit);
			enableUtil.addNewEditor(sleepPriceEdit);
		}
		resetTotalPrice();
	}

	/**
	 * Hides the section and zeroes its price but keeps the edits' text, so reopening reads the
	 * earlier price back through getPriceFromEdit.
	 */
	public void close(SlideSwitch slideSwitch) {
		if (lunchSlideSwitch == slideSwitch) {
			lunchLayout.setVisibility(View.GONE);
			lunchPrice = 0;
			enableUtil.removeEditor(lunchNumberEdit);
			enableUtil.removeEditor(lunchTimesEdit);
			enableUtil.removeEditor(lunchPriceEdit);

		} else if (dinnerSlideSwitch == slideSwitch) {
			dinnerLayout.setVisibility(View.GONE);
			dinnerPrice = 0;
			enableUtil.removeEditor(dinnerNumberEdit);
			enableUtil.removeEditor(dinnerTimesEdit);
			enableUtil.removeEditor(dinnerPriceEdit);
		} else if (sleepSlideSwitch == slideSwitch) {
			sleepLayout.setVisibility(View.GONE);
			sleepPrice = 0;
			enableUtil.removeEditor(sleepNumberEdit);
			enableUtil.removeEditor(sleepTimesEdit);
			enableUtil.removeEditor(sleepPriceEdit);

		}
		resetTotalPrice();
	}

	/**
	 * 接收activity返回值
	 * 
	 * @param requestCode
	 *            请求码
	 * @param resultCode
	 *            返回码
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A null intent, as when a picker is left without choosing, changes nothing; resultCode is
		// not checked.
		if (data != null) {
			switch (requestCode) {
			case REQUEST_ACTIVITY_TYPE:
				activityType = (SingleChoice) data.getSerializableExtra(SingleChoiceActivity.RESULT_ACTION);
				activityTypeText.setText(activityType.choiceName);
				break;

			case REQUEST_REMINDER:
				remarkString = data.getStringExtra(Constants.KEY_RETURN);
				reminderText.setText(remarkString);
				break;

			case REQUEST_CHOOSE_COMPANY:
				// The picked customer overwrites all three contact edits, so isFromCustomer holds
				// until one of them is edited.
				mCustomer = (Customer) data.getSerializableExtra(SelectCompanyActivity.RESULT_ACTION);
				companyEdit.setText(mCustomer.company);
				phoneEdit.setText(mCustomer.phone);
				customerEdit.setText(mCustomer.name);
				break;

			case REQUEST_LUNCH_TYPE:
				lunchType = (SingleChoice) data.getSerializableExtra(SingleChoiceActivity.RESULT_ACTION);
				lunchTypeText.setText(lunchType.choiceName);
				break;

			case REQUEST_DINNER_TYPE:
				dinnerType = (SingleChoice) data.getSerializableExtra(SingleChoiceActivity.RESULT_ACTION);
				dinnerTypeText.setText(dinnerType.choiceName);
				break;

			case REQUEST_SLEEP_TYPE:
				sleepType = (SingleChoice) data.getSerializableExtra(SingleChoiceActivity.RESULT_ACTION);
				sleepTypeText.setText(sleepType.choiceName);
				break;
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 根据字符串类型生成SingleChoice类型的列表数据集
	 * 
	 * @param singleKey
	 * @return
	 */
	private List<SingleChoice> getDataTypes(String singleKey) {
		List<SingleChoice> resultList = new ArrayList<SingleChoice>();
		// Reads a JSON list stored in mShare under the key. Dining and room items use displayName
		// as label and value as code; activity types use their name for both.
		if (!singleKey.equals("activity")) {
			String json = mShare.getString(singleKey, "");
			List<SimpleData> items = JSON.parseArray(json, SimpleData.class);
			for (SimpleData t : items) {
				SingleChoice choice = new SingleChoice();
				choice.choiceName = t.displayName;
				choice.value = t.value;
				resultList.add(choice);
			}
		} else {
			String json = mShare.getString(singleKey, "");
			List<ActivityType> activityType = JSON.parseArray(json, ActivityType.class);
			for (ActivityType t : activityType) {
				SingleChoice choice = new SingleChoice();
				choice.choiceName = t.name;
				choice.value = t.name;
				resultList.add(choice);
			}
		}
		return resultList;
	}

	/**
	 * 设置场地日程表
	 */
	private void insertGroundList() {
		// inflateGroundListView is given the calendar's months, and this activity receives the
		// list's delete events.
		GroundListView groundView = (GroundListView) inflateGroundListView(CalendarActivity.mGroundMonths);
		groundView.setOnItemDeleteListener(this);
	}

	/**
	 * 设置公司和联系人
	 */
	private void insertCompany() {
		mCustomer = (Customer) getIntent().getSerializableExtra("customer");
		if (mCustomer != null) {
			customerEdit.setText(mCustomer.name);
			phoneEdit.setText(mCustomer.phone);
			companyEdit.setText(mCustomer.company);
		}
	}

	/**
	 * Groups the contact edits, the count and budget edits and three text views with the submit
	 * button in one EnableUtil; meal and room edits join only while their switch is open.
	 */
	private void setEnable() {
		List<EditText> editTexts = new ArrayList<EditText>();
		editTexts.add(companyEdit);
		editTexts.add(phoneEdit);
		editTexts.add(customerEdit);
		editTexts.add(activityNumberEdit);
		editTexts.add(activityMoneyEdit);
		enableUtil = new EnableUtil(editTexts, sureButton);
		enableUtil.addTextView(activityTypeText);
		enableUtil.addTextView(priceText);
		enableUtil.addTextView(groundPriceText);
	}

	@SuppressWarnings("unchecked")
	public void onDialogClick(Object obj) {
		// String results come from the reserve-days dialog; a text holding 3 stores position 2, so
		// the next show preselects that entry.
		if (obj instanceof String) {
			reserveTimeText.setText(obj.toString());
			mReservePosition = Integer.parseInt(NumberUtil.getNumberFromString(obj.toString())) - 1;
		} else {
			// Any other result is taken as the schedule list from the price dialog; it replaces
			// schedules and the ground price is summed again.
			schedules = (List<Schedule>) obj;
			resetGroundPrice();
		}

	}

	/**
	 * 根据schedule重新设定场地价格
	 */
	private void resetGroundPrice() {
		// Adds every schedule's offerPrice: two schedules at 800 and 700 give "1500.0". With no
		// list the shown ground price is left as it was, but the total counts it as 0.
		groundPrice = 0;
		if (schedules != null) {
			for (Schedule schedule : schedules) {
				groundPrice += schedule.offerPrice;
			}
			groundPriceText.setText(groundPrice + "");

		}
		resetTotalPrice();
	}

	/**
	 * 判断输入的公司、联系人和电话是否与所选客户一致
	 * 
	 * @return
	 */
	private boolean isFromCustomer() {
		// Each of the three edits must equal the customer's field exactly after trimming; a null
		// mCustomer gives false.
		return mCustomer != null && mCustomer.company.equals(companyEdit.getText().toString().trim())
				&& mCustomer.name.equals(customerEdit.getText().toString().trim())
				&& mCustomer.phone.equals(phoneEdit.getText().toString().trim());

	}

	/**
	 * Removes the ground from mGroundTimeList, the static CalendarActivity.mGroundMonths and schedules,
	 * so the calendar sees the deletion too. Only the first match in each list is removed, and the
	 * break stops the loop right after removing, before the indexes shift.
	 */
	public void delete(GroundTime time) {
		mGroundTimeList.remove(time);
		for (int j = 0; j < CalendarActivity.mGroundMonths.size(); j++) {
			GroundMonth groundMonth = CalendarActivity.mGroundMonths.get(j);
			if ((groundMonth.schedule.id + "").equals(time.groundId)) {
				CalendarActivity.mGroundMonths.remove(groundMonth);
				break;
			}
		}
		for (int j = 0; j < schedules.size(); j++) {
			Schedule schedule = schedules.get(j);
			if ((schedule.id + "").equals(time.groundId)) {
				schedules.remove(schedule);
				// The price is summed again only when a schedule was actually removed.
				resetGroundPrice();
				break;
			}
		}

	}

	/**
	 * Re-reads the price field of each open section, a closed one counting 0, then rebuilds the
	 * total.
	 */
	private void doCheck() {
		lunchPrice = lunchSlideSwitch.isOpen() ? getPriceFromEdit(lunchPriceEdit) : 0;
		dinnerPrice = dinnerSlideSwitch.isOpen() ? getPriceFromEdit(dinnerPriceEdit) : 0;
		sleepPrice = sleepSlideSwitch.isOpen() ? getPriceFromEdit(sleepPriceEdit) : 0;
		resetTotalPrice();
	}

}
