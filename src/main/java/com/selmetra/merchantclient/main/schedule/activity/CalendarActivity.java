/*
 * Shows one venue's booking calendar over six months and lets the user pick morning, afternoon and
 * night slots on its days, then hands the picks to a lock or reserve screen. getDaysData posts a
 * calendar query for the venue. refreshData then builds six Month objects carrying the returned
 * days, after doWithInvalidTimes has applied the intent's times. A three-page ViewPager of
 * MonthFragments shows a sliding window of those months around centerPosition. Fragments report
 * the tapped cell through move, which redraws the slot buttons and check boxes. saveDays files
 * picks per venue in the static mGroundMonths and must run before the venue changes or a lock or
 * reserve screen opens.
 */
package com.selmetra.merchantclient.main.schedule.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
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
import com.selmetra.merchantclient.common.base.MyPagerAdapter;
import com.selmetra.merchantclient.common.data.CalendarResult;
import com.selmetra.merchantclient.common.data.Customer;
import com.selmetra.merchantclient.common.interfaces.IDialogClickListener;
import com.selmetra.merchantclient.common.ui.Calendar.CalendarCell;
import com.selmetra.merchantclient.common.ui.Calendar.data.Day;
import com.selmetra.merchantclient.common.ui.Calendar.data.Month;
import com.selmetra.merchantclient.common.ui.ChooseReserveDialog;
import com.selmetra.merchantclient.common.ui.dialog.ListDialog;
import com.selmetra.merchantclient.common.ui.groundlistview.Time;
import com.selmetra.merchantclient.common.utils.CalendarUtil;
import com.selmetra.merchantclient.common.utils.JsonUtil;
import com.selmetra.merchantclient.common.utils.LogUtil;
import com.selmetra.merchantclient.common.utils.RequestUtil;
import com.selmetra.merchantclient.main.customer.data.RequirementResult;
import com.selmetra.merchantclient.main.schedule.data.GroundMonth;
import com.selmetra.merchantclient.main.schedule.data.Schedule;
import com.selmetra.merchantclient.main.schedule.fragment.MonthFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

/**
 * 日历
 */
public class CalendarActivity extends BaseActivity
	implements View.OnClickListener, MonthFragment.IMove2Day, IDialogClickListener {

	private TextView timeText;
	private TextView morningText, afternoonText, nightText;
	private TextView lastMonthText, nextMonthText;
	private CheckBox morningCheck, afternoonCheck, nightCheck;

	/**
	 * The venue now shown; its id keys the saved entries in mGroundMonths and is sent as productId
	 * in the request.
	 */
	private Schedule mSchedule;
	/** 当前场地的月份数据 */
	private GroundMonth mGroundMonth;
	/**
	 * Built once, on the first title tap, from the Schedule rows stored at that moment, and reused
	 * afterwards.
	 */
	private ListDialog mDialog;
	/** 静态存储 6月 的数据 */
	public static List<GroundMonth> mGroundMonths;
	/**
	 * Days from the last calendar response, or an empty list after a failed request;
	 * doWithInvalidTimes edits these objects in place.
	 */
	private List<CalendarResult.CalendarDay> dayDatas;
	/** 所有月份的数据 */
	private List<Month> monthData;
	/**
	 * Set by move and onPageSelected; the slot handlers in onClick read both directly, so a cell
	 * must have been reported first.
	 */
	private CalendarCell currentCell;
	private Day currentDay;
	// 下面是从外面跳转过来时的参数
	private Customer mCustomer;
	private RequirementResult.DemandInfo mDemandInfo;
	/**
	 * Times passed in the intent; they are applied to every freshly built set of months, not to
	 * months restored from mGroundMonths.
	 */
	private List<Time> mInvalidTimes;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedule_calendar_activity);
		// The store is static, so it outlives an activity instance; clearing it here keeps picks
		// from an earlier opening of the screen out of this one.
		mGroundMonths = null;
		
		initView();
		// With no venue at all, the screen closes after its message.
		if (mSchedule == null) {
			finish();
			return;
		}
		initNet();
		setOnClickListener();
		// Reads mSchedule.id, so it may only run once the null check above has passed.
		getDaysData();
	}


	private void initView() {

		// Every extra is optional; "time" must hold a serializable List of Time.
		mCustomer = (Customer) getIntent().getSerializableExtra("customer");
		mSchedule = (Schedule) getIntent().getSerializableExtra("schedule");
		mDemandInfo = (RequirementResult.DemandInfo) getIntent().getSerializableExtra("demand");
		mInvalidTimes = (List<Time>) getIntent().getSerializableExtra("time");

		// With a demand passed in, only the lock entry remains, and it opens the lock screen in
		// update mode.
		if (mDemandInfo != null) {
			findViewById(R.id.layout_reserve).setVisibility(View.GONE);
		}

		// Without a venue in the intent, the first stored Schedule is used; if none is stored only
		// a toast shows and mSchedule stays null.
		if (mSchedule == null) {
			if (mDb.queryAll(Schedule.class).size() == 0) {
				Toast.makeText(this, "没有场地信息", Toast.LENGTH_SHORT).show();
			} else {
				mSchedule = mDb.queryAll(Schedule.class).get(0);
			}
		}
		doWithSchedule(mSchedule);

		// Header month; it starts at the current month and onPageSelected rewrites it for the
		// month on the page now shown.
		dateText = (TextView) findViewById(R.id.tv_date);
		Calendar c = Calendar.getInstance();
		dateText.setText(c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月");

		timeText = (TextView) findViewById(R.id.tv_time);
		morningText = (TextView) findViewById(R.id.btn_morning);
		afternoonText = (TextView) findViewById(R.id.btn_afternoon);
		nightText = (TextView) findViewById(R.id.btn_night);

		morningCheck = (CheckBox) findViewById(R.id.checkbox_morning);
		afternoonCheck = (CheckBox) findViewById(R.id.checkbox_afternoon);
		nightCheck = (CheckBox) findViewById(R.id.checkbox_night);

		lastMonthText = (TextView) findViewById(R.id.tv_last_month);
		nextMonthText = (TextView) findViewById(R.id.tv_next_month);

		findViewById(R.id.layout_morning).setOnClickListener(this);
		findViewById(R.id.layout_afternoon).setOnClickListener(this);
		findViewById(R.id.layout_night).setOnClickListener(this);
		lastMonthText.setOnClickListener(this);
		nextMonthText.setOnClickListener(this);

		findViewById(R.id.layout_title).findViewById(R.id.icon_title).setVisibility(View.VISIBLE);
		findViewById(R.id.layout_title).findViewById(R.id.layout_title_center)
				.setOnClickListener(this);

		// 初始化月份Fragment以及ViewPager以及Adapter
		initFragment();
		initPager();
	}
	private MonthFragment leftFragment;
	private MonthFragment currentFragment;
	private MonthFragment rightFragment;
	private MonthFragment centerFragment;
	private List<Fragment> list;
	private ViewPager pager;
	private MyPagerAdapter pagerAdapter;
	/**
	 * Index into monthData of the month bound to the middle fragment; onPageSelected keeps it
	 * between 1 and monthData.size()-2, so the neighbours at index -1 and +1 always exist.
	 */
	private int centerPosition = 1;
	/**
	 * Set by onPageSelected when the window moved, so the pages must be rebound and the pager sent
	 * back to the middle page.
	 */
	private boolean shouldRefresh = false;
	private void initPager() {
		pager = (ViewPager) findViewById(R.id.viewpager);
		pagerAdapter = new MyPagerAdapter(getFragmentManager(),list);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(new MyOnPagerChangerLister());
	}
	private void initFragment() {
		// Blank months give the fragments something to bind before the request returns; indices 0
		// to 2 match centerPosition 1.
		monthData = getFakeData();

		list = new ArrayList<Fragment>();
		leftFragment = new MonthFragment();
		leftFragment.setId(0);
		leftFragment.setMonth(monthData.get(0));
		list.add(leftFragment);

		centerFragment = new MonthFragment();
		centerFragment.setId(1);
		centerFragment.setMonth(monthData.get(1));
		list.add(centerFragment);

		rightFragment = new MonthFragment();
		rightFragment.setId(2);
		rightFragment.setMonth(monthData.get(2));
		list.add(rightFragment);
	}
	private void setOnClickListener() {
		titleLeftLayout.setOnClickListener(this);
		titleRightLayout.setOnClickListener(this);
		morningText.setOnClickListener(this);
		afternoonText.setOnClickListener(this);
		nightText.setOnClickListener(this);
		findViewById(R.id.layout_lock).setOnClickListener(this);
		findViewById(R.id.layout_reserve).setOnClickListener(this);
		findViewById(R.id.layout_time).setOnClickListener(this);
	}

	/**
	 * Six months from the current one, each with 42 blank Day objects and no server days;
	 * refreshData's fresh branch adds setDayDatas to the same steps.
	 */
	private List<Month> getFakeData() {
		List<Month> monthData = new ArrayList<Month>();
		Calendar calendar = Calendar.getInstance();
		for (int i = 0; i < 6; ++i) {
			if (i != 0) {
				calendar = CalendarUtil.nextMonth(calendar);
			}
			Month month = new Month();
			List<Day> dayData = new ArrayList<Day>();
			for (int j = 0; j < 42; ++j) {
				Day day = new Day();
				dayData.add(day);
			}
			month.setDays(dayData);
			month.setCalendar(calendar);
			monthData.add(month);
		}
		return monthData;
	}

	@SuppressWarnings("deprecation")
	private void doWithSchedule(Schedule schedule) {
		if (schedule != null) {
			initTitle(TitleStyle.BOTH, schedule.productName, null, "资料");
		}
	}

	/**
	 * With no day data for the venue now chosen, its own months show (saved or blank), so they
	 * are not the previous venue's.
	 */
	private void showWithoutDays() {
		dayDatas = new ArrayList<CalendarResult.CalendarDay>();
		monthData = refreshData();
		refreshPager(0);
	}

	/**
	 * A jump with smoothScroll false goes through onPageSelected, which may shift the window; the
	 * refresh is then done here directly rather than left to the scroll-state callback.
	 */
	private void move2NextPage() {
		int position = pager.getCurrentItem();
		if (position < 2) {
			pager.setCurrentItem(position + 1, false);
		}
		if (shouldRefresh) {
			refreshPager(1);
		}
	}
	private void move2LastPage() {
		int position = pager.getCurrentItem();
		if (position > 0) {
			pager.setCurrentItem(position - 1, false);
		}
        if (shouldRefresh) {
			refreshPager(1);
		}
	}
	/**
	 * Rebinds all three fragments to the months around centerPosition and shows the given page.
	 * currentFragment is null until the first onPageSelected; once set, its selected cell is
	 * reported again so the slot area matches the rebound month.
	 */
	private void refreshPager(int page) {
		centerFragment.setMonth(monthData.get(centerPosition));
		leftFragment.setMonth(monthData.get(centerPosition-1));
		rightFragment.setMonth(monthData.get(centerPosition+1));
		pager.setCurrentItem(page, false);
        if (currentFragment != null) {
			move(currentFragment.getSelectedCell());
		}
    }
	/**
	 * Redraws all three pages after a pick, since each fragment shows cells built from the same
	 * Month data.
	 */
	private void onDataChanged() {
		leftFragment.onDataChanged();
		centerFragment.onDataChanged();
		rightFragment.onDataChanged();
	}

	@Override
	public void onClick(View v) {
		// super.onClick(v) runs after the switch for every view, including the ones handled here.
		switch (v.getId()) {
		case R.id.layout_title_left:
			// Only the result is set here; the base class receives this view through super.onClick
			// below.
			setResult(RESULT_CANCELED);
			break;
		case R.id.layout_title_center:
			if (mDialog == null) {
				mDialog = new ListDialog(this, mDb.queryAll(Schedule.class));
			}
			showDialogWithParam(mDialog);
			break;
		case R.id.layout_title_right:
			Intent intent = new Intent(this, GroundDetailActivity.class);
			intent.putExtra("schedule", mSchedule);
			startActivity(intent);
			break;
		case R.id.tv_last_month:
			move2LastPage();
			break;
		case R.id.tv_next_month:
			move2NextPage();
			break;
		case R.id.layout_morning:
			// A locked slot cannot be toggled. Picking stamps the day with its cell's date; the
			// day is then written back to the cell and the pages redrawn.
			if (!currentDay.isMorningLocked()) {
				if (currentDay.isMorningSelected()) {
					currentDay.setMorningSelected(false);
					morningCheck.setChecked(false);
				} else {
					currentDay.setCalendar(currentCell.getThisCellDate());
					currentDay.setMorningSelected(true);
					morningCheck.setChecked(true);
				}
				currentCell.setDay(currentDay);
				onDataChanged();
			}
			break;
		case R.id.layout_afternoon:
			if (!currentDay.isAfternoonLocked()) {
				if (currentDay.isAfternoonSelected()) {
					currentDay.setAfternoonSelected(false);
					afternoonCheck.setChecked(false);
				} else {
					currentDay.setCalendar(currentCell.getThisCellDate());
					currentDay.setAfternoonSelected(true);
					afternoonCheck.setChecked(true);
				}
				currentCell.setDay(currentDay);
				onDataChanged();
			}
			break;
		case R.id.btn_morning:
		case R.id.btn_night:
		case R.id.btn_afternoon:
			// These buttons are enabled only for reserved slots (see refreshView). With two or
			// more reserving persons a chooser dialog opens, with exactly one the reserve screen
			// opens, and with none nothing happens.
			if (currentDay.getReservePerson().size() > 1) {
				ChooseReserveDialog dialog = new ChooseReserveDialog(this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.show();
			} else if (currentDay.getReservePerson().size() > 0) {
				Intent intentLockReserve = new Intent(this, LockReserveActivity.class);
				intentLockReserve.putExtra(LockReserveActivity.ACTION_NAME, LockReserveActivity.ENTRANCE_RESERVE);
				startActivity(intentLockReserve);
			}
			break;
		case R.id.layout_night:
			if (!currentDay.isNightLocked()) {
				if (currentDay.isNightSelected()) {
					currentDay.setNightSelected(false);
					nightCheck.setChecked(false);
				} else {
					currentDay.setCalendar(currentCell.getThisCellDate());
					currentDay.setNightSelected(true);
					nightCheck.setChecked(true);
				}
				currentCell.setDay(currentDay);
				onDataChanged();
			}
			break;
		case R.id.layout_time:
			// The detail screen opens only for a day with data, and gets the cell's date in the
			// request string format.
			Day day = currentCell.getDay();
			if (day.hasData()) {
				Intent detailIntent = new Intent(this, CalendarDetailActivity.class);
				detailIntent.putExtra("schedule", mSchedule);
				detailIntent.putExtra("time", CalendarUtil.getRequestStringFromCalendar(currentCell.getThisCellDate()));
				startActivity(detailIntent);
			}
			break;
		case R.id.layout_lock:
			// saveDays files the current venue's months first, so deleteEmpty and hasSelect see
			// the latest picks; deleteEmpty relies on the list saveDays guarantees to exist.
			saveDays();
			deleteEmpty();
			if (hasSelect()) {
				Intent intentLock = new Intent(this, LockReserveActivity.class);
				// A lock without a demand, or an update of the passed demand. The reserve path below
				// uses ENTRANCE_RESERVE.
				intentLock.putExtra(LockReserveActivity.ACTION_NAME, mDemandInfo == null
						? LockReserveActivity.ENTRANCE_LOCK : LockReserveActivity.ENTRANCE_UPDATE);
				intentLock.putExtra("schedule", mSchedule);
				intentLock.putExtra("customer", mCustomer);
				intentLock.putExtra("demand", mDemandInfo);
				startActivityForResult(intentLock, 0);
			} else {
				Toast.makeText(this, R.string.schedule_please_select_time, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.layout_reserve:
			// Same steps as the lock path, but no demand is passed and the screen always opens in
			// reserve mode.
			saveDays();
			deleteEmpty();
			if (hasSelect()) {
				Intent intentReserve = new Intent(this, LockReserveActivity.class);
				intentReserve.putExtra(LockReserveActivity.ACTION_NAME, LockReserveActivity.ENTRANCE_RESERVE);
				intentReserve.putExtra("schedule", mSchedule);
				intentReserve.putExtra("customer", mCustomer);

				startActivityForResult(intentReserve, 0);
			} else {
				Toast.makeText(this, R.string.schedule_please_select_time, Toast.LENGTH_SHORT).show();
			}
			break;
		}
		super.onClick(v);
	}

	/**
	 * Drops every venue entry that has no picked day, so only venues with picks remain in the
	 * store handed on.
	 */
	private void deleteEmpty() {
		for (int i = 0; i < mGroundMonths.size(); i++) {
			GroundMonth groundMonth = mGroundMonths.get(i);
			if (!containSelect(groundMonth)) {
				mGroundMonths.remove(groundMonth);
				// remove shifts the later entries down one place, so the index is stepped back to
				// recheck this position.
				i--;
			}
		}
	}

	/**
	 * True on the first selected Day in any month of the entry; an entry with no months gives
	 * false.
	 */
	private boolean containSelect(GroundMonth groundMonth) {
		for (Month month : groundMonth.months) {
			for (Day day : month.getDays()) {
				if (day.isSelected()) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void move(CalendarCell cell) {
		currentCell = cell;
		currentDay = cell.getDay();
		setTimeText(cell.getThisCellDate());
		refreshView();
	}

	/**
	 * Fills the full date line and the neighbouring month labels from the cell's calendar.
	 */
	private void setTimeText(Calendar currentCalendar) {
		int year = currentCalendar.get(Calendar.YEAR);
		int month = currentCalendar.get(Calendar.MONTH) + 1;
		int date = currentCalendar.get(Calendar.DATE);
		timeText.setText(year + "年" + month + "月" + date + "日");

		setMonthText(CalendarUtil.lastMonth(currentCalendar), lastMonthText);
		setMonthText(CalendarUtil.nextMonth(currentCalendar), nextMonthText);
	}
	private void setMonthText(Calendar currentCalendar, TextView textView) {
		// Calendar.MONTH is zero-based, so 1 is added: MONTH 0 shows as 1月.
		int month = currentCalendar.get(Calendar.MONTH)+1;
		textView.setText(month+"月");
	}
	/**
	 * Each slot has three states checked in order: locked (disabled, lock style), reserved
	 * (enabled, reserve style) and otherwise the disabled undo style, so lock wins when both flags
	 * are set.
	 */
	private void refreshView() {
		if (currentDay.isMorningLocked()) { // 锁定
			morningText.setEnabled(false);
			morningText.setBackgroundResource(R.drawable.btn_calendar_lock);
			morningText.setText(R.string.schedule_calendar_btn_text_lock);
			morningText.setTextColor(getResources().getColor(R.color.white));
		} else if (currentDay.isMorningReserved()) { //预定
			morningText.setEnabled(true);
			morningText.setBackgroundResource(R.drawable.selector_calendar_btn_reserve);
			morningText.setText(R.string.schedule_calendar_btn_text_reserve);
			morningText.setTextColor(getResources().getColor(R.color.schedule_calendar_reserve));
		} else { //可售
			morningText.setEnabled(false);
			morningText.setBackgroundResource(R.drawable.btn_calendar_undo);
			morningText.setText(R.string.schedule_calendar_btn_text_undo);
			morningText.setTextColor(getResources().getColor(R.color.schedule_calendar_bg_title));
		}

		if (currentDay.isAfternoonLocked()) {
			afternoonText.setEnabled(false);
			afternoonText.setBackgroundResource(R.drawable.btn_calendar_lock);
			afternoonText.setText(R.string.schedule_calendar_btn_text_lock);
			afternoonText.setTextColor(getResources().getColor(R.color.white));
		} else if (currentDay.isAfternoonReserved()) {
			afternoonText.setEnabled(true);
			afternoonText.setBackgroundResource(R.drawable.selector_calendar_btn_reserve);
			afternoonText.setText(R.string.schedule_calendar_btn_text_reserve);
			afternoonText.setTextColor(getResources().getColor(R.color.schedule_calendar_reserve));
		} else {
			afternoonText.setEnabled(false);
			afternoonText.setBackgroundResource(R.drawable.btn_calendar_undo);
			afternoonText.setText(R.string.schedule_calendar_btn_text_undo);
			afternoonText.setTextColor(getResources().getColor(R.color.schedule_calendar_bg_title));
		}

		if (currentDay.isNightLocked()) {
			nightText.setEnabled(false);
			nightText.setBackgroundResource(R.drawable.btn_calendar_lock);
			nightText.setText(R.string.schedule_calendar_btn_text_lock);
			nightText.setTextColor(getResources().getColor(R.color.white));
		} else if (currentDay.isNightReserved()) {
			nightText.setEnabled(true);
			nightText.setBackgroundResource(R.drawable.selector_calendar_btn_reserve);
			nightText.setText(R.string.schedule_calendar_btn_text_reserve);
			nightText.setTextColor(getResources().getColor(R.color.schedule_calendar_reserve));
		} else {
			nightText.setEnabled(false);
			nightText.setBackgroundResource(R.drawable.btn_calendar_undo);
			nightText.setText(R.string.schedule_calendar_btn_text_undo);
			nightText.setTextColor(getResources().getColor(R.color.schedule_calendar_bg_title));
		}

		 // 恢复选择状态
		if (currentDay.isMorningSelected()) {
			morningCheck.setChecked(true);
		} else {
			morningCheck.setChecked(false);
		}
		if (currentDay.isAfternoonSelected()) {
			afternoonCheck.setChecked(true);
		} else {
			afternoonCheck.setChecked(false);
		}
		if (currentDay.isNightSelected()) {
			nightCheck.setChecked(true);
		} else {
			nightCheck.setChecked(false);
		}
    }

	@Override
	public void onDialogClick(Object obj) {
		// The old venue's months are filed under its own schedule before mSchedule changes;
		// swapping first would file them under the new venue.
		saveDays();
		mSchedule = (Schedule) obj;
		doWithSchedule(mSchedule);
		getDaysData();
	}

	/** 存储当前场地的月份数据 */
	private void saveDays() {
		// Finds the entry for mSchedule or makes one; position stays -1 only for a new entry,
		// which is appended rather than set.
		boolean isNew = false;
		int position = -1;
		mGroundMonth = getGroundMonth();

		if (mGroundMonth == null) { //新添加的
			mGroundMonth = new GroundMonth();
			mGroundMonth.schedule = mSchedule;
			isNew = true;
		} else {
			position = mGroundMonths.indexOf(mGroundMonth);
		}

		// The list reference itself is stored, so later edits to days in monthData also show in
		// the saved entry.
		mGroundMonth.months = monthData;

		// The list is created lazily, since onCreate and onActivityResult set it to null.
		if (mGroundMonths == null) {
			mGroundMonths = new ArrayList<GroundMonth>();
		}

		if (isNew) {
			mGroundMonths.add(mGroundMonth);
		} else {
			mGroundMonths.set(position, mGroundMonth);
		}
	}
	private TextView dateText;

	private void showDialogWithParam(ListDialog dialog) {
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The dialog sits at the top, centred horizontally, with lp.y as its offset in pixels; it
		// closes on a touch outside.
		dialogWindow.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL);
		lp.y = 100;
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
	}

	private void getDaysData() {
		// Form-encoded POST to the app's single API endpoint; the "method" field selects the
		// query.
		Request request = new Request(Constants.URL);
		request.setMethod(HttpMethod.Post);
		LinkedList<NameValuePair> datas = new LinkedList<NameValuePair>();
		// 设置请求开始结束时间
		Calendar c = Calendar.getInstance();
		// The date range runs from CalendarUtil.lastMonth to CalendarUtil.nextYear, both applied
		// to now, each formatted by getRequestStringFromCalendar.
		datas = new RequestUtil()
			.insertData("method", "selmetra.product.calendarquery")
			.insertData("version", MyAppliction.getVersionName(mContext))
			.insertData("productId", mSchedule.id+"")
			.insertData("startDate", CalendarUtil.getRequestStringFromCalendar(CalendarUtil.lastMonth(c)))
			.insertData("endDate", CalendarUtil.getRequestStringFromCalendar(CalendarUtil.nextYear(c)))
			.getDatas();
		request.setHttpBody(new UrlEncodedFormBody(datas));
		// 异步请求
		mAsyncExcutor.execute(request, new HttpModelHandler<String>() {
			@Override
			protected void onSuccess(String data, Response res) {
				// Success is judged by the flag JsonUtil reads from the raw body, not by the HTTP
				// outcome alone.
				String resStr = res.getString();
				if (JsonUtil.getSuccessful(resStr)) {
					CalendarResult result = JSON.parseObject(JsonUtil.getContent(resStr), CalendarResult.class);
					// Each day's doWithPiece runs before the months are built, so refreshData and
					// doWithInvalidTimes see processed days.
					dayDatas = result.calendayInfos;
					for (CalendarResult.CalendarDay day : dayDatas) {
						day.doWithPiece();
					}
					// For a venue already in the store the saved months come back unchanged and
					// the new dayDatas are not applied to them.
					monthData = refreshData();
					refreshPager(0);
				} else {
					Toast.makeText(mContext, JsonUtil.getMessage(resStr), Toast.LENGTH_SHORT).show();
					// An unsuccessful reply still rebuilds the pager, so the previous venue's days
					// are not left on screen.
					showWithoutDays();
				}
			}

			@Override
			protected void onFailure(HttpException cause, Response response) {
				LogUtil.log("calendar failed = "+cause);
				Toast.makeText(mContext, cause.toString(), Toast.LENGTH_SHORT).show();
				showWithoutDays();
			}
		});
	}

	/**
	 * True if any day of any saved venue is picked; a null store gives false.
	 */
	private boolean hasSelect() {
		if (mGroundMonths != null) {
			for (GroundMonth groundMonth : mGroundMonths) {
				for (Month month : groundMonth.months) {
					for (Day day : month.getDays()) {
						if (day.isSelected()) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Matches on schedule id and returns the first match; null when the store is null, empty or
	 * has no entry for mSchedule.
	 */
	private GroundMonth getGroundMonth() {
		if (mGroundMonths != null && mGroundMonths.size() != 0) {
			for (GroundMonth groundMonth : mGroundMonths) {
				if (groundMonth.schedule.id == mSchedule.id) {
					return groundMonth;
				}
			}
		}
		return null;
	}

	/**
	 * Also assigns monthData when an entry is found; callers assign the returned list to monthData
	 * as well.
	 */
	private List<Month> refreshData() {
		GroundMonth groundMonth = getGroundMonth();

		if (groundMonth != null) {
			monthData = groundMonth.months;
			return monthData;
		} else {
			List<Month> monthData = new ArrayList<Month>();
			Calendar calendar = Calendar.getInstance();

			for (int i = 0; i < 6; ++i) {
				if (i != 0) {
					calendar = CalendarUtil.nextMonth(calendar);
				}
				Month month = new Month();
				List<Day> dayData = new ArrayList<Day>();
				for (int j = 0; j < 42; ++j) {
					Day day = new Day();
					dayData.add(day);
				}
				month.setDays(dayData);
				month.setCalendar(calendar);
				// doWithInvalidTimes returns the dayDatas list itself, so all six months share one
				// list, and the in-place edits are simply redone on each call.
				month.setDayDatas(doWithInvalidTimes()); // 设置接口数据
				monthData.add(month);
			}
			return monthData;
		}
	}

	/** 处理外部传过来的无效时间 */
	private List<CalendarResult.CalendarDay> doWithInvalidTimes() {
		// For each passed time, finds the first day whose calendar equals it and, for every slot
		// marked in the time, clears the lock and sets reserved. Such a slot then draws as
		// reserved in refreshView. dayDatas must be non-null here; both callers set it first.
		if (mInvalidTimes != null) {
			for (Time time : mInvalidTimes) {
				for (int i = 0; i < dayDatas.size(); i++) {
					CalendarResult.CalendarDay calendarDay = dayDatas.get(i);
					// Matching is by equals on the two values, so both must use the same date
					// form.
					if (calendarDay.calendar.equals(time.time)) {
						LogUtil.log("calendar = "+calendarDay.calendar+" & time = "+time.time);
						if (time.isMorningSelected) {
							LogUtil.log("set morning");
							calendarDay.isMorningLocked = false;
							calendarDay.isMorningReserved = true;
						}
						if (time.isAfternoonSelected) {
							LogUtil.log("set afternoon");
							calendarDay.isAfternoonLocked = false;
							calendarDay.isAfternoonReserved = true;
						}
						if (time.isNightSelected) {
							LogUtil.log("set night");
							calendarDay.isNightLocked = false;
							calendarDay.isNightReserved = true;
						}
						// Only the first matching day is changed for each time.
						break;
					}
				}
			}
			return dayDatas;
		} else {
			return dayDatas;
		}
	}

	@Override
	public void onBackPressed() {
		// Cancelled is reported before the base class handles back.
		setResult(RESULT_CANCELED);
		super.onBackPressed();
	}


	// 从锁定或预定返回
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// RESULT_FIRST_USER from the lock/reserve screen is passed up and this screen closes. Any
		// other result reloads the calendar, after RESULT_OK without the sent selections.
		if (resultCode == RESULT_FIRST_USER) {
			setResult(RESULT_FIRST_USER);
			finish();
		} else {
			if (resultCode == RESULT_OK) {
				// The selections were locked or reserved: the months are built anew from the server.
				mGroundMonths = null;
			}
			// After any other result the saved months stay. deleteEmpty has already dropped the
			// venues with no picks, so for such a venue fresh months with the new days are built.
			getDaysData();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private class MyOnPagerChangerLister implements ViewPager.OnPageChangeListener {
		/**
		 * Which of the three pages will show the current month after the window settles; it picks
		 * monthData index centerPosition+page-1.
		 */
		int page = 1;
		@Override
		public void onPageScrollStateChanged(int state) {

			switch (state) {
				// 0 is ViewPager.SCROLL_STATE_IDLE. The rebind and jump to the middle page wait
				// until a swipe has settled.
				case 0:
					if (shouldRefresh) {
						refreshPager(1);
					}
					break;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// Moving to an edge page shifts the window by one month unless it is already at the
			// end of monthData. With six months and centerPosition 1, going to page 2 makes
			// centerPosition 2 and page 1, so the header shows month 2. At centerPosition 4 the
			// same move keeps 4 and sets page 2, which shows month 5.
			switch (position) {
				case 0:
					currentFragment = leftFragment;
					if (centerPosition > 1) {
						centerPosition--;
						shouldRefresh = true;
						page = 1;
					} else {
						shouldRefresh = false;
						page = 0;
					}
					break;
				case 1:
                    shouldRefresh = false;
					page = 1;
					currentFragment = centerFragment;
					break;
				case 2:
					currentFragment = rightFragment;
					if (centerPosition < monthData.size()-2) {
						centerPosition++;
						shouldRefresh = true;
						page = 1;
					} else {
						shouldRefresh = false;
						page = 2;
					}
					break;
				default:
					break;
			}
			// The shown fragment's selected cell becomes current, as if move had been called for
			// it.
			currentCell = currentFragment.getSelectedCell();
			currentDay = currentCell.getDay();
			setTimeText(currentCell.getThisCellDate());
			refreshView();
			Calendar c = monthData.get(centerPosition+page-1).getCalendar();
			dateText.setText(c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月");

		}
	}
}
