/*
 * Lets the user pick morning, afternoon and night slots on a six-month calendar for one venue at a
 * time, then hands off to the step named by the caller's "intent" extra. onCreate builds six blank
 * months and three MonthFragments in a ViewPager, then getDaysData posts a calendar query for the
 * current venue, and refreshData rebuilds the months from the reply or from selections already
 * saved for that venue. The pager always holds three fragments over a sliding window of monthData
 * centred on centerPosition; onPageSelected shifts the window and refreshPager rebinds it.
 * Selections live in the Day objects of monthData and are stored per venue in the static
 * mGroundMonths by saveDays, which runs before a venue switch and before the finish button checks
 * that something was picked.
 */
package com.selmetra.merchantclient.main.inquiry.activity;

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
import com.selmetra.merchantclient.main.inquiry.data.Inquiry;
import com.selmetra.merchantclient.main.schedule.activity.CalendarDetailActivity;
import com.selmetra.merchantclient.main.schedule.activity.LockReserveActivity;
import com.selmetra.merchantclient.main.schedule.data.GroundMonth;
import com.selmetra.merchantclient.main.schedule.data.Schedule;
import com.selmetra.merchantclient.main.schedule.fragment.MonthFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

/**
 * 档期选择
 */
public class CalendarSelectActivity extends BaseActivity implements
        View.OnClickListener, MonthFragment.IMove2Day, IDialogClickListener {
    /**
     * Saved month lists, one GroundMonth per venue, matched by schedule id in getGroundMonth.
     * Being static, it is shared by every instance of this activity, so onCreate clears it to
     * null; it stays null until saveDays first runs with a venue set.
     */
    public static List<GroundMonth> mGroundMonths;
    /**
     * Dates whose slots doWithInvalidTimes turns from locked into reserved; while it is null, the
     * server data is used unchanged.
     */
    private List<Time> mInvalidTimes;
    private Schedule mSchedule;
    private GroundMonth mGroundMonth;
    /**
     * Passed through unchanged to the next step as the "inquiry" extra.
     */
    private Inquiry mInquiry;
    /**
     * Action string for the Intent started by the finish button, read from the "intent" extra.
     */
    private String mAction;

    private TextView dateText, timeText, lastMonthText, nextMonthText;
    private TextView morningText, afternoonText, nightText;
    private CheckBox morningCheck, afternoonCheck, nightCheck;
    private ViewPager pager;
    /**
     * Day behind currentCell; the slot toggles and refreshView read and change it, so move or
     * onPageSelected must have set it first.
     */
    private Day currentDay;
    /**
     * currentFragment is whichever of the three fixed fragments the pager shows; the three are
     * built once and only ever get new months, never replaced.
     */
    private MonthFragment currentFragment, leftFragment, centerFragment,
            rightFragment;
    private List<Fragment> list;
    /**
     * Six months, the current month first; the three fragments show a window of three consecutive
     * entries from it.
     */
    private List<Month> monthData;
    private CalendarCell currentCell;

    /**
     * Set by onPageSelected when the window over monthData slid, telling the page-settle and
     * button handlers to rebind the fragments and jump back to page 1.
     */
    private boolean shouldRefresh = false;
    /**
     * Index in monthData of the month in the center fragment; left shows centerPosition - 1 and
     * right centerPosition + 1, so it stays in 1..monthData.size() - 2, which is 1..4 for six
     * months.
     */
    private int centerPosition = 1;
    private MyPagerAdapter pagerAdapter;

    /**
     * Built on the first title tap and reused, so the venue list it shows is the one queried at
     * that moment.
     */
    private ListDialog mDialog;

    /**
     * Request code for the next step; onActivityResult finishes this screen only when that request
     * returns RESULT_OK.
     */
    public static final int REQUEST_NEXT = 100;

    // 排期列表
    private List<CalendarResult.CalendarDay> dayDatas;

    /**
     * The order matters: views and mSchedule are set in initView before listeners are bound, and
     * getDaysData runs last because its productId comes from mSchedule.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops selections left in the static list by an earlier instance, so each visit starts
        // with nothing saved.
        mGroundMonths = null;
        setContentView(R.layout.inquiry_calendar_activity);
        initTitle(TitleStyle.LEFT, "牡丹厅");
        initView();
        initNet();
        setOnClickListener();
        getDaysData();
    }

    // 初始化组件
    private void initView() {
        // When no "schedule" extra is present, doWithSchedule falls back to the first stored
        // Schedule; if none is stored, mSchedule stays null and the title keeps the name set in
        // onCreate.
        mSchedule = (Schedule) getIntent().getSerializableExtra("schedule");
        mInquiry = (Inquiry) getIntent().getSerializableExtra("inquiry");
        mAction = getIntent().getStringExtra("intent");
        doWithSchedule(mSchedule);
        dateText = (TextView) findViewById(R.id.tv_date);
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the + 1; month index 11 shows as 12月.
        dateText.setText(c.get(Calendar.YEAR) + "年"
                + (c.get(Calendar.MONTH) + 1) + "月");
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
        // 中间View可以点击
        findViewById(R.id.layout_title).findViewById(R.id.icon_title)
                .setVisibility(View.VISIBLE);
        findViewById(R.id.layout_title).findViewById(R.id.layout_title_center)
                .setOnClickListener(this);
        // 获取数据源
        monthData = getFakeData();
        initFragment();
        initPager();
    }

    // 初始化viewpager
    private void initPager() {
        pager = (ViewPager) findViewById(R.id.viewpager);
        pagerAdapter = new MyPagerAdapter(this.getFragmentManager(), list);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(new MyOnPagerChangerLister());
    }

    /**
     * Fragments 0, 1 and 2 start on months 0, 1 and 2, which matches the initial centerPosition of
     * 1.
     */
    private void initFragment() {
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

    // 为组件绑定事件监听器
    private void setOnClickListener() {
        // These title layouts are declared in BaseActivity; clicks on them reach onClick through
        // the layout_title_left case or the default case.
        titleLeftLayout.setOnClickListener(this);
        titleRightLayout.setOnClickListener(this);
        morningText.setOnClickListener(this);
        afternoonText.setOnClickListener(this);
        nightText.setOnClickListener(this);
        findViewById(R.id.btn_bottom).setOnClickListener(this);
        findViewById(R.id.layout_time).setOnClickListener(this);
    }

    /**
     * 获得初始化数据
     */
    private List<Month> getFakeData() {
        // Six consecutive months starting from the current one, each holding 42 blank Day objects;
        // refreshData builds the same shape but also attaches the server days.
        List<Month> monthData = new ArrayList<Month>();
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < 6; i++) {
            // The first month is the current one; each later month comes from
            // CalendarUtil.nextMonth applied to the previous month's Calendar.
            if (i != 0)
                calendar = CalendarUtil.nextMonth(calendar);
            Month month = new Month();
            List<Day> dayData = new ArrayList<Day>();
            for (int j = 0; j < 42; j++) {
                Day day = new Day();
                dayData.add(day);
            }
            month.setDays(dayData);
            month.setCalendar(calendar);
            monthData.add(month);
        }
        return monthData;
    }

    /**
     * 获取排期数据
     */
    private void getDaysData() {
        // Posts a form to Constants.URL asking for the current venue's calendar between the dates
        // CalendarUtil.lastMonth and CalendarUtil.nextYear derive from now; the reply is handled
        // on the executor's callback.
        Request request = new Request(Constants.URL);
        request.setMethod(HttpMethod.Post);
        List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>();
        Calendar calendar = Calendar.getInstance();
        // With no venue set, productId is sent as an empty string.
        List<NameValuePair> datas = new RequestUtil()
                .insertData("method", "selmetra.product.calendarquery")
                .insertData("version", MyAppliction.getVersionName(mContext))
                .insertData("productId", mSchedule == null ? "" : (mSchedule.id + ""))
                .insertData("startDate",
                        CalendarUtil.getRequestStringFromCalendar(CalendarUtil
                                .lastMonth(calendar)))
                .insertData("endDate",
                        CalendarUtil.getRequestStringFromCalendar(CalendarUtil
                                .nextYear(calendar))).getDatas();
        request.setHttpBody(new UrlEncodedFormBody(datas));
        mAsyncExcutor.execute(request, new HttpModelHandler<String>() {
            @Override
            protected void onSuccess(String data, Response res) {
                String resStr = res.getString();
                // A reply is accepted only when JsonUtil.getSuccessful holds; its content part is
                // parsed into CalendarResult and each day is prepared with doWithPiece before any
                // month uses it.
                if (JsonUtil.getSuccessful(resStr)) {
                    CalendarResult result = JSON.parseObject(
                            JsonUtil.getContent(resStr), CalendarResult.class);
                    dayDatas = result.calendayInfos;
                    for (CalendarResult.CalendarDay day : dayDatas) {
                        day.doWithPiece();
                    }
                    // refreshData prefers selections already saved for this venue and builds fresh
                    // months only when there are none; page 0 then shows the month at
                    // centerPosition - 1.
                    monthData = refreshData();
                    refreshPager(0);
                } else {
                    Toast.makeText(mContext, JsonUtil.getMessage(resStr), Toast.LENGTH_SHORT)
                            .show();
                    // A rejected reply still rebuilds the months, so the calendar on screen
                    // belongs to the venue now chosen.
                    showWithoutDays();
                }
            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                LogUtil.log("calendar failed = " + e);
                // On transport failure the user gets no toast, only the log line and the rebuilt
                // months.
                showWithoutDays();
            }
        });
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
     * 跳至下一页
     */
    private void move2NextPage() {
        // setCurrentItem fires onPageSelected before it returns, and that sets shouldRefresh;
        // starting from centerPosition 1 on page 1, moving to page 2 makes centerPosition 2, and
        // refreshPager(1) then shows months 1, 2 and 3 with month 2 in the middle.
        int position = pager.getCurrentItem();
        // On page 2 there is no move, so shouldRefresh keeps whatever the last page selection left
        // in it.
        if (position < 2)
            pager.setCurrentItem(position + 1, false);
        // 此时应刷新viewpager
        if (shouldRefresh)
            refreshPager(1);
    }

    /**
     * 跳至上一页
     */
    private void move2LastPage() {
        // Mirrors move2NextPage; from page 1 with centerPosition 2, moving to page 0 makes
        // centerPosition 1 and the recenter shows months 0, 1 and 2.
        int position = pager.getCurrentItem();
        if (position > 0)
            pager.setCurrentItem(position - 1, false);
        if (shouldRefresh)
            refreshPager(1);
    }

    /**
     * 刷新viewpager中的数据源
     */
    private void refreshPager(int page) {
        // Rebinds the three fragments to the window around centerPosition, then jumps without
        // animation; page 0 after a data load shows the earliest month of the window.
        centerFragment.setMonth(monthData.get(centerPosition));
        leftFragment.setMonth(monthData.get(centerPosition - 1));
        rightFragment.setMonth(monthData.get(centerPosition + 1));
        // This jump can fire onPageSelected again with page settled, so the date label and bottom
        // panel follow the new page.
        pager.setCurrentItem(page, false);
        // 点亮当前日期，并更新下方时间
        if (currentFragment != null)
            move(currentFragment.getSelectedCell());
    }

    /**
     * 当数据改变时动态刷新
     */
    private void onDataChanged() {
        // Redraws all three fragments so a slot change shows on the cell whichever page holds it.
        leftFragment.onDataChanged();
        centerFragment.onDataChanged();
        rightFragment.onDataChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only sets the result; anything else for this click is left to BaseActivity.onClick
            // at the end.
            case R.id.layout_title_left:
                // 取消当前界面
                setResult(RESULT_CANCELED);
                break;
            case R.id.layout_title_center:
                // 切换场地，弹出dialog
                if (mDialog == null)
                    mDialog = new ListDialog(this,
                            mDb.queryAll(Schedule.class));
                // The chosen venue arrives in onDialogClick.
                showDialogWithParam(mDialog);
                break;
            case R.id.tv_last_month:
                // 点击上个月按钮
                move2LastPage();
                break;
            case R.id.tv_next_month:
                // 点击下个月按钮
                move2NextPage();
                break;
            case R.id.btn_bottom:
                // 点击完成，进入下一步
                saveDays();
                // Venues with no picked slot are dropped, so only venues with selections are left
                // in mGroundMonths for later steps.
                deleteEmpty();
                if (!hasSelect()) {
                    Toast.makeText(this, R.string.schedule_please_select_time,
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                // The next screen is resolved from mAction; "customer", "dining" and "room" are
                // forwarded from this screen's own Intent, and "customer" is left out when absent.
                Intent intent = new Intent(mAction);
                Customer customer = (Customer) getIntent().getSerializableExtra("customer");
                if (customer != null) {
                    intent.putExtra("customer", customer);
                } else {
                    LogUtil.log("customer is null");
                }
                intent.putExtra("dining", getIntent().getSerializableExtra("dining"));
                intent.putExtra("room", getIntent().getSerializableExtra("room"));
                intent.putExtra("inquiry", mInquiry);
                startActivityForResult(intent, REQUEST_NEXT);
                break;
            case R.id.layout_morning:
                // 选择上午日期
                if (currentDay.isMorningLocked()) // 被锁不能选择
                    break;
                // Locked slots were skipped above; selecting stamps the day with the cell's date
                // so a saved Day carries its date, while deselecting leaves the date in place.
                if (currentDay.isMorningSelected()) {
                    currentDay.setMorningSelected(false);
                    morningCheck.setChecked(false);
                } else {
                    currentDay.setCalendar(currentCell.getThisCellDate());
                    currentDay.setMorningSelected(true);
                    morningCheck.setChecked(true);
                }
                // Writes the changed day back into the tapped cell before the fragments redraw.
                currentCell.setDay(currentDay);
                onDataChanged();
                break;
            case R.id.layout_afternoon:
                // 选择下午日期
                if (currentDay.isAfternoonLocked())
                    break;
                // Same toggle as the morning slot, applied to the afternoon flags.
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
                break;
            // Reacts only when the afternoon slot has reservations: several open
            // ChooseReserveDialog, exactly one opens LockReserveActivity, none does nothing.
            case R.id.btn_afternoon:
                // 下午有多个预定，弹窗
                if (currentDay.getReservePerson().size() > 1) {
                    // 设置窗口
                    ChooseReserveDialog dialog = new ChooseReserveDialog(this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.show();
                } else if (currentDay.getReservePerson().size() > 0) { // 只有一个顾客，直接跳转
                    Intent intentLockReserve = new Intent(this,
                            LockReserveActivity.class);
                    intentLockReserve.putExtra(LockReserveActivity.ACTION_NAME, LockReserveActivity.ENTRANCE_RESERVE);
                    startActivity(intentLockReserve);
                }
                break;
            case R.id.layout_night:
                // 选择晚上日期
                if (currentDay.isNightLocked())
                    break;
                // Same toggle as the morning slot, applied to the night flags.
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
                break;
            case R.id.layout_time:
                // 点击场地信息，跳转
                Day day = currentCell.getDay();
                if (day.hasData()) {
                    Intent detailIntent = new Intent(this,
                            CalendarDetailActivity.class);
                    detailIntent.putExtra("schedule", mSchedule);
                    detailIntent.putExtra("time", CalendarUtil.getRequestStringFromCalendar(
                            currentCell.getThisCellDate()));
                    startActivity(detailIntent);
                }
                break;
            default:
                break;
        }
        // Every click, including the ones handled above, is also passed to BaseActivity.onClick.
        super.onClick(v);
    }

    /**
     * 删除没有选中排期的集合
     */
    private void deleteEmpty() {
        // mGroundMonths is null here only while no venue has been chosen: saveDays keeps nothing
        // then.
        if (mGroundMonths == null)
            return;
        // After a removal the index is stepped back so the next venue, now shifted into slot i, is
        // not skipped; for [A, B] with both empty, A is removed at i = 0, i returns to 0 and B is
        // then checked.
        for (int i = 0; i < mGroundMonths.size(); i++) {
            GroundMonth groundMonth = mGroundMonths.get(i);
            if (!containSelect(groundMonth)) {
                mGroundMonths.remove(groundMonth);
                i--;
            }
        }
    }

    /**
     * 判断该GroundMonth下是否有选中的排期
     *
     * @param groundMonth 该场地的排期集合
     * @return boolean
     */
    private boolean containSelect(GroundMonth groundMonth) {
        // The break leaves only the inner day loop; later months are still scanned, but the result
        // stays true once set.
        boolean contains = false;
        for (Month month : groundMonth.months) {
            for (Day day : month.getDays()) {
                if (day.isSelected()) {
                    contains = true;
                    break;
                }
            }
        }
        return contains;
    }

    /**
     * Called by MonthFragment through IMove2Day when a cell is chosen, and by refreshPager to
     * re-show the selected cell after a rebind.
     */
    @Override
    public void move(CalendarCell cell) {
        currentCell = cell;
        currentDay = cell.getDay();
        setTimeText(cell.getThisCellDate());
        refreshView();
    }

    /**
     * 根据日期设置下方日期及上下月文字
     *
     * @param currentCalendar 当前的日期
     */
    private void setTimeText(Calendar currentCalendar) {
        // Formats the chosen date for the bottom text, then labels the previous and next month
        // buttons relative to that date rather than to the page.
        int year = currentCalendar.get(Calendar.YEAR);
        int month = currentCalendar.get(Calendar.MONTH) + 1;
        int date = currentCalendar.get(Calendar.DATE);
        timeText.setText(year + "年" + month + "月" + date + "日");
        setMonthText(CalendarUtil.lastMonth(currentCalendar), lastMonthText);
        setMonthText(CalendarUtil.nextMonth(currentCalendar), nextMonthText);
    }

    private void setMonthText(Calendar currentCalendar, TextView textView) {
        // Zero-based month plus one; a Calendar in month index 0 is labelled 1月.
        int m = currentCalendar.get(Calendar.MONTH) + 1;
        textView.setText(m + "月");
    }

    /**
     * 根据当前cell动态刷新下方的选择框内容
     */
    private void refreshView() {
        // 设置上午
        if (currentDay.isMorningLocked()) {
            // Each slot button has three states: locked is disabled with the lock style, reserved
            // is enabled so taps can open reservations, and anything else is disabled with the
            // plain style.
            morningText.setEnabled(false);
            morningText.setBackgroundResource(R.drawable.btn_calendar_lock);
            morningText
                    .setText(R.string.schedule_calendar_btn_text_lock);
            morningText.setTextColor(getResources().getColor(R.color.white));
        } else {
            if (currentDay.isMorningReserved()) {
                morningText.setEnabled(true);
                morningText
                        .setBackgroundResource(R.drawable.selector_calendar_btn_reserve);
                morningText
                        .setText(R.string.schedule_calendar_btn_text_reserve);
                morningText.setTextColor(getResources().getColor(
                        R.color.schedule_calendar_reserve));
            } else {
                morningText.setEnabled(false);
                morningText.setBackgroundResource(R.drawable.btn_calendar_undo);
                morningText
                        .setText(R.string.schedule_calendar_btn_text_undo);
                morningText.setTextColor(getResources().getColor(
                        R.color.schedule_calendar_bg_title));
            }
        }

        // 设置下午
        if (currentDay.isAfternoonLocked()) {
            afternoonText.setEnabled(false);
            afternoonText.setBackgroundResource(R.drawable.btn_calendar_lock);
            afternoonText
                    .setText(R.string.schedule_calendar_btn_text_lock);
            afternoonText.setTextColor(getResources().getColor(R.color.white));
        } else {
            if (currentDay.isAfternoonReserved()) {
                afternoonText.setEnabled(true);
                afternoonText
                        .setBackgroundResource(R.drawable.selector_calendar_btn_reserve);
                afternoonText
                        .setText(R.string.schedule_calendar_btn_text_reserve);
                afternoonText.setTextColor(getResources().getColor(
                        R.color.schedule_calendar_reserve));
            } else {
                afternoonText.setEnabled(false);
                afternoonText
                        .setBackgroundResource(R.drawable.btn_calendar_undo);
                afternoonText
                        .setText(R.string.schedule_calendar_btn_text_undo);
                afternoonText.setTextColor(getResources().getColor(
                        R.color.schedule_calendar_bg_title));
            }
        }

        // 设置晚上
        if (currentDay.isNightLocked()) {
            nightText.setEnabled(false);
            nightText.setBackgroundResource(R.drawable.btn_calendar_lock);
            nightText.setText(R.string.schedule_calendar_btn_text_lock);
            nightText.setTextColor(getResources().getColor(R.color.white));
        } else {
            if (currentDay.isNightReserved()) {
                nightText.setEnabled(true);
                nightText
                        .setBackgroundResource(R.drawable.selector_calendar_btn_reserve);
                nightText.setText(R.string.schedule_calendar_btn_text_reserve);
                nightText.setTextColor(getResources().getColor(
                        R.color.schedule_calendar_reserve));
            } else {
                nightText.setEnabled(false);
                nightText
                        .setBackgroundResource(R.drawable.btn_calendar_undo);
                nightText.setText(R.string.schedule_calendar_btn_text_undo);
                nightText.setTextColor(getResources().getColor(
                        R.color.schedule_calendar_bg_title));
            }
        }

        // 更换checkbox
        if (currentDay.isMorningSelected()) {
            // The check boxes mirror only the selected flags, independent of the lock and reserve
            // styling above.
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

    /**
     * 设置当前场地并更新标题
     */
    private void doWithSchedule(Schedule schedule) {
        if (schedule == null) {
            // With no venue given, the first stored Schedule becomes both the local and the field
            // value; with none stored, mSchedule stays null and the title is left as it was.
            if (mDb.queryAll(Schedule.class).size() > 0) {
                schedule = mDb.queryAll(Schedule.class).get(0);
                mSchedule = mDb.queryAll(Schedule.class).get(0);
                initTitle(TitleStyle.LEFT, schedule.productName);
            }
        } else {
            // A given venue uses the three-argument initTitle, unlike the fallback branch.
            initTitle(TitleStyle.LEFT, schedule.productName, null);
        }
    }

    /**
     * 设置Dialog的属性
     *
     * @param dialog ListDialog
     */
    private void showDialogWithParam(ListDialog dialog) {
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Places the venue list at the top center with a vertical offset of 100 before showing it;
        // tapping outside dismisses it.
        dialogWindow.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        lp.y = 100;
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
    }

    // 获取当前场地已保存的排期
    private GroundMonth getGroundMonth() {
        // Matches on schedule id, so a venue saved before and chosen again is found even through
        // another Schedule object; mSchedule must be set whenever the list holds entries.
        if (mGroundMonths == null || mGroundMonths.size() == 0) {
            return null;
        }
        for (GroundMonth groundMonth : mGroundMonths) {
            if (groundMonth.schedule.id == mSchedule.id) {
                return groundMonth;
            }
        }
        return null;
    }

    // 保存排期数据
    private void saveDays() {
        // Days picked with no venue belong to none, and are not kept.
        if (mSchedule == null)
            return;
        // position is only meaningful when an entry was found; a new entry is appended instead.
        boolean isNew = false;
        int position = -1;
        mGroundMonth = getGroundMonth();
        // 新建，添加月份
        if (mGroundMonth == null) {
            mGroundMonth = new GroundMonth();
            mGroundMonth.schedule = mSchedule;
            isNew = true;
        } else {
            // 取出原集合位置
            position = mGroundMonths.indexOf(mGroundMonth);
        }
        // Stores the monthData list itself, not a copy, so the saved entry and the screen share
        // Day objects until refreshData assigns monthData again.
        mGroundMonth.months = monthData;
        if (mGroundMonths == null)
            mGroundMonths = new ArrayList<GroundMonth>();
        // 新建，则直接添加，否则修改
        if (isNew)
            mGroundMonths.add(mGroundMonth);
        else
            mGroundMonths.set(position, mGroundMonth);
    }

    // 是否有选中的排期
    private boolean hasSelect() {
        // Any single picked slot in any saved venue is enough; the break only leaves the innermost
        // loop.
        boolean hasSelect = false;
        if (mGroundMonths != null) {
            for (GroundMonth groundMonth : mGroundMonths) {
                for (Month month : groundMonth.months) {
                    for (Day day : month.getDays()) {
                        if (day.isSelected()) {
                            hasSelect = true;
                            break;
                        }
                    }
                }
            }
        }
        return hasSelect;
    }

    // 将无效时间对应的时段标记为已预订
    private List<CalendarResult.CalendarDay> doWithInvalidTimes() {
        // Works on dayDatas in place and returns that same list; for each time, only the first day
        // with an equal calendar is changed, and only its picked slots become reserved and
        // unlocked.
        if (mInvalidTimes != null) {
            for (Time time : mInvalidTimes) {
                for (int i = 0; i < dayDatas.size(); i++) {
                    CalendarResult.CalendarDay calendarDay = dayDatas.get(i);
                    if (calendarDay.calendar.equals(time.time)) {
                        LogUtil.log("calendar = " + calendarDay.calendar + " & time = " + time.time);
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
                        break;
                    }
                }
            }
            // refreshData calls this once per month; running it again on already changed days sets
            // the same flags, so the result is the same.
            return dayDatas;
        } else
            return dayDatas;
    }

    @Override
    public void onDialogClick(Object obj) {
        // 切换场地前，保存当前排期
        saveDays();
        mSchedule = (Schedule) obj;
        doWithSchedule(mSchedule);
        // The new venue's months appear only when this request completes, in onSuccess or through
        // showWithoutDays.
        getDaysData();
    }

    // 根据已保存的排期或接口数据刷新月份数据
    private List<Month> refreshData() {
        List<Month> monthData;
        GroundMonth groundMonth = getGroundMonth();
        // A venue with saved months gets them back as they were, and fresh server days are not
        // applied to them; only a venue with nothing saved gets new months built from dayDatas.
        if (groundMonth != null) {
            // Also replaces the field, so the fragments and later saves use the saved list itself.
            this.monthData = groundMonth.months;
            monthData = this.monthData;
        } else {
            monthData = new ArrayList<Month>();
            Calendar calendar = Calendar.getInstance();
            for (int i = 0; i < 6; i++) {
                if (i != 0)
                    calendar = CalendarUtil.nextMonth(calendar);
                Month month = new Month();
                List<Day> dayData = new ArrayList<Day>();
                for (int j = 0; j < 42; j++) {
                    Day day = new Day();
                    dayData.add(day);
                }
                month.setDays(dayData);
                month.setCalendar(calendar);
                // Every month gets the same full list of server days; each Month is left to pick
                // the days that fall in it.
                month.setDayDatas(doWithInvalidTimes());
                monthData.add(month);
            }
        }

        return monthData;
    }

    /**
     * viewpager的监听器
     */
    private class MyOnPagerChangerLister implements ViewPager.OnPageChangeListener {
        /**
         * Offset of the shown page within the window; the title month is monthData[centerPosition
         * + page - 1].
         */
        int page = 1;

        @Override
        public void onPageScrollStateChanged(int state) {
            // A swipe recenters only once it settles; the month buttons jump without animation and
            // call refreshPager themselves.
            if (state == ViewPager.SCROLL_STATE_IDLE && shouldRefresh) {
                refreshPager(1);
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            // Page 1 never shifts the window. Pages 0 and 2 shift it by one month unless it is
            // already at the start or end of monthData, in which case the edge page stays put.
            // With six months and centerPosition 4, selecting page 2 gives 4 < 4 false, so page
            // stays 2 and the title shows month 5, the last.
            switch (position) {
                case 0:
                    currentFragment = leftFragment;
                    // 在现在的第一位前还要有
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
                    // 在现在的位置的后面还要有
                    if (centerPosition < monthData.size() - 2) {
                        centerPosition++;
                        shouldRefresh = true;
                        page = 1;
                    } else {
                        shouldRefresh = false;
                        page = 2;
                    }
                    break;
            }
            // With shouldRefresh set, page is 1 and centerPosition already moved, so this names
            // the month that will sit in the center once the fragments are rebound.
            Calendar c = monthData.get(centerPosition + page - 1).getCalendar();
            dateText.setText(c.get(Calendar.YEAR) + "年"
                    + (c.get(Calendar.MONTH) + 1) + "月");
            // Reads the selected cell of the fragment now shown; the fragment must already have
            // one, since its day is used right away.
            currentCell = currentFragment.getSelectedCell();
            currentDay = currentCell.getDay();
            setTimeText(currentCell.getThisCellDate());
            refreshView();
        }

    }

    @Override
    public void onBackPressed() {
        // Reports a cancel before the default back handling closes the screen.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Completion in the next step finishes this screen with RESULT_OK as well; any other
        // outcome, including a cancel there, reloads the current venue's calendar so slot states
        // follow the server again.
        if (requestCode == REQUEST_NEXT && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        } else {
            getDaysData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
