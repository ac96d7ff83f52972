/*
 * Base for the app's activities. It opens the shared preferences and the LiteOrm database in
 * onCreate, and recycle closes and clears them in onDestroy. The initTitle overloads form a chain:
 * each one calls the overload with one fewer argument and then applies its own extra argument. The
 * first link, initTitle(style), looks up the title views through findTitleText. initNet must be
 * called before the async executor is used. The ground helpers turn calendar Day selections into
 * Time rows, show them in a GroundListView added under R.id.layout_ground, and keep the result in
 * fields for subclasses.
 */
package com.selmetra.merchantclient.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExecutor;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.DataBase;
import com.selmetra.merchantclient.R;
import com.selmetra.merchantclient.common.application.Constants;
import com.selmetra.merchantclient.common.application.TitleStyle;
import com.selmetra.merchantclient.common.ui.Calendar.data.Day;
import com.selmetra.merchantclient.common.ui.Calendar.data.Month;
import com.selmetra.merchantclient.common.ui.groundlistview.GroundListView;
import com.selmetra.merchantclient.common.ui.groundlistview.GroundTime;
import com.selmetra.merchantclient.common.ui.groundlistview.Time;
import com.selmetra.merchantclient.common.utils.CalendarUtil;
import com.selmetra.merchantclient.common.utils.LogUtil;
import com.selmetra.merchantclient.common.utils.UmengUtil;
import com.selmetra.merchantclient.main.schedule.data.GroundMonth;
import com.selmetra.merchantclient.main.schedule.data.Schedule;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends Activity implements View.OnClickListener{

	/**
	 * Set to the application context, not the activity, so it stays valid after this activity is
	 * finished.
	 */
	protected Context mContext;

	protected SharedPreferences mShare;
	protected SharedPreferences.Editor mEditor;

	protected DataBase mDb;

	protected boolean close = true;

	protected HttpAsyncExecutor mAsyncExcutor;
	protected LiteHttpClient mClient;

	protected RelativeLayout titleLeftLayout;
	protected RelativeLayout titleRightLayout;
	protected RelativeLayout titleCenterLayout;
	protected TextView titleText;
	protected TextView titleLeftText;
	protected TextView titleRightText;
	
	protected List<GroundTime> mGroundTimeList;
	/**
	 * Starts as an empty list, so subclasses can read it before inflateGroundView has run;
	 * mGroundTimeList stays null until inflateGroundListView runs.
	 */
	protected List<Time> mTimes = new ArrayList<Time>();
	protected Schedule mSchedule;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getApplicationContext();
		// Keeps the soft keyboard closed when the window opens, even if a text field takes focus.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		mShare = this.getSharedPreferences(Constants.SHARE_NAME, Context.MODE_PRIVATE);
		// A single editor is cached for the activity's lifetime; changes take effect only after
		// the caller commits or applies them.
		mEditor = mShare.edit();
		// Opened here and closed in recycle, so mDb is usable only between onCreate and onDestroy.
		mDb = LiteOrm.newInstance(mContext, Constants.DB_NAME);
	}

	protected void initTitle(TitleStyle style) {
		// Runs on every call and needs R.id.layout_title in the content view, so call it only
		// after setContentView; otherwise findViewById returns null and the lookup throws. A null
		// style throws NullPointerException at the switch.
		findTitleText();
		switch (style) {
		case BOTH:
			titleLeftText.setVisibility(View.VISIBLE);
			titleRightText.setVisibility(View.VISIBLE);
			break;
		case NEITHER:
			titleLeftText.setVisibility(View.GONE);
			titleRightText.setVisibility(View.GONE);
			break;
		case LEFT:
			titleLeftText.setVisibility(View.VISIBLE);
			titleRightText.setVisibility(View.GONE);
			break;
		case RIGHT:
			titleLeftText.setVisibility(View.GONE);
			titleRightText.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	protected void initTitle(TitleStyle style, Integer centerString) {
		
		initTitle(style);
		// The Integer is a string resource id. Null or -1 leaves the current title text unchanged,
		// while any other value is unboxed into setText(int).
		if (centerString == null || centerString == -1) {
			return;
		} else {
			titleText.setText(centerString);
		}
	}
	
	protected void initTitle(TitleStyle style, String centerString) {
		
		initTitle(style);
		if (centerString == null) {
			return;
		} else {
			titleText.setText(centerString);
		}
	}

	protected void initTitle(TitleStyle style, Integer centerString, Integer leftString) {
		initTitle(style, centerString);
		if (leftString == null) {
			return;
		} else {
			// Clears the left view's background so the text is shown without its default look.
			titleLeftText.setBackgroundResource(R.color.transparent);
			titleLeftText.setText(leftString);
		}
	}
	
	protected void initTitle(TitleStyle style, String centerString, Integer leftString) {
		initTitle(style, centerString);
		if (leftString == null) {
			return;
		} else {
			titleLeftText.setBackgroundResource(R.color.transparent);
			titleLeftText.setText(leftString);
		}
	}

	/**
	 * Passing a bare null as rightString does not compile, because both this String overload and
	 * the Integer overload below match; cast the null to choose one.
	 */
	protected void initTitle(TitleStyle style, Integer centerString, Integer leftString, String rightString) {
		initTitle(style, centerString, leftString);
		if (rightString == null) {
			return;
		} else {
			titleRightText.setBackgroundResource(R.color.transparent);
			titleRightText.setText(rightString);;
		}
	}
	
	protected void initTitle(TitleStyle style, String centerString, Integer leftString, String rightString) {
		initTitle(style, centerString, leftString);
		if (rightString == null) {
			return;
		} else {
			titleRightText.setBackgroundResource(R.color.transparent);
			titleRightText.setText(rightString);;
		}
	}

	protected void initTitle(TitleStyle style, Integer centerString, Integer leftString, Integer rightString) {
		initTitle(style, centerString, leftString);
		if (rightString == null) {
			return;
		} else {
			// The text is cleared and rightString is used as a background resource id, so the
			// right side shows a drawable instead of text.
			titleRightText.setText("");
			titleRightText.setBackgroundResource(rightString);;
		}
	}

	protected void initNet() {
		// Each call builds a new client and executor and replaces any earlier pair. Nothing in
		// onCreate calls this, so mAsyncExcutor stays null until a subclass does.
		mClient = LiteHttpClient.newApacheHttpClient(mContext);
		mAsyncExcutor = HttpAsyncExecutor.newInstance(mClient);
	}

	

	@Override
	protected void onDestroy() {
		// recycle runs before super.onDestroy, so subclass overrides that need mDb must use it
		// before calling super.
		recycle();
		
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Requests portrait only when the current request differs, so an activity already held in
		// portrait is not asked again.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) 
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		if (UmengUtil.enable) {

			MobclickAgent.onResume(this);
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		if (UmengUtil.enable) {

			MobclickAgent.onPause(this);
		}
		super.onPause();
	}

	protected void recycle() {
		// After this, mDb is null, and any later use by a callback that arrives late throws
		// NullPointerException.
		mDb.close();
		mDb = null;
		mShare = null;
		mEditor = null;
		titleText = null;
		titleLeftText = null;
		titleRightText = null;
		System.gc();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the left title layout is handled, and it finishes the activity. It fires only if
		// this activity was registered as that view's click listener. Subclasses that override
		// onClick must call super to keep this behavior.
		case R.id.layout_title_left:
			finish();
			break;
		default:
			break;
		}
		
	}

	protected void findTitleText() {
		titleText = (TextView) this.findViewById(R.id.layout_title).findViewById(R.id.tv_title);
		titleLeftText = (TextView) this.findViewById(R.id.layout_title).findViewById(R.id.tv_title_left);
		titleRightText = (TextView) this.findViewById(R.id.layout_title).findViewById(R.id.tv_title_right);
		titleLeftLayout = (RelativeLayout) this.findViewById(R.id.layout_title).findViewById(R.id.layout_title_left);
		titleRightLayout = (RelativeLayout) this.findViewById(R.id.layout_title).findViewById(R.id.layout_title_right);
		// All six lookups go through R.id.layout_title, so the title bar's ids must be nested
		// inside that view.
		titleCenterLayout = (RelativeLayout) this.findViewById(R.id.layout_title).findViewById(R.id.layout_title_center);
	}
	
	protected void hideKeybord() {
		View v = getCurrentFocus();
		// Does nothing when no view has focus, so calling it when the keyboard is already hidden
		// is harmless.
		if (v != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
		}
	}
	
	protected void inflateGroundView(Schedule schedule, List<Day> days) {
		List<GroundTime> list = new ArrayList<GroundTime>();
		GroundTime data = new GroundTime();
		
		if (schedule == null) {
			// A null schedule is only logged. The method still builds the row with a null
			// groundName, but days must not be null or the loop throws.
			LogUtil.log("schedule is null");
		}
			data.groundName = schedule == null ? null : schedule.productName;
			List<Time> times = new ArrayList<Time>();
			// Every day becomes a Time row whether or not it is selected, unlike getSelectedDays,
			// which keeps only selected days. For example, three days in give three rows.
			for (Day day : days) {
				Time time = new Time();
				time.calendar = day.getCalendar();
				time.time = CalendarUtil.getStringFromCalendar(day.getCalendar());
				time.isMorningSelected = day.isMorningSelected();
				time.isAfternoonSelected = day.isAfternoonSelected();
				time.isNightSelected = day.isNightSelected();
				times.add(time);
			}
		
		data.timeList = times;
		mTimes = times;
		mSchedule = schedule;
		list.add(data);
		GroundListView view = new GroundListView(this, list, false);
		RelativeLayout layout = (RelativeLayout)findViewById(R.id.layout_ground);
		// Each call adds another view to layout_ground without removing earlier ones.
		layout.addView(view);
	}
	
	protected View inflateGroundListView(List<GroundMonth> groundMonths) {
		mGroundTimeList = new ArrayList<GroundTime>();
		// Builds one GroundTime per GroundMonth. Here schedule must be non-null; inflateGroundView
		// is the method that tolerates a null schedule.
		for (GroundMonth groundMonth : groundMonths) {
			GroundTime data = new GroundTime();
			data.timeList = getSelectedDays(groundMonth);
			data.groundName = groundMonth.schedule.productName;
			
			// Concatenation turns the id into text; for example, id 42 becomes "42".
			data.groundId = groundMonth.schedule.id+"";
			mGroundTimeList.add(data);
			
		}

		// The list is rebuilt on each call, so mGroundTimeList always reflects the latest
		// groundMonths.
		GroundListView view = new GroundListView(this, mGroundTimeList, true);
		RelativeLayout layout = (RelativeLayout)findViewById(R.id.layout_ground);
		layout.addView(view);
		return view;
	}

	private List<Time> getSelectedDays(GroundMonth groundMonth) {
		List<Time> list = new ArrayList<Time>();
		// Days are flattened in month order and then day order, and only days whose isSelected is
		// true are kept.
		for (Month month : groundMonth.months) {
			for (Day day : month.getDays()) {
				if (day.isSelected()) {
					Time time = new Time();
					time.calendar = day.getCalendar();
					time.time = CalendarUtil.getStringFromCalendar(day.getCalendar());
					time.isMorningSelected = day.isMorningSelected();
					time.isAfternoonSelected = day.isAfternoonSelected();
					time.isNightSelected = day.isNightSelected();
					list.add(time);
				}
			}
		}
		return list;
	}
	
}
