/*
 * Exercises the venue list on the main screen's first tab, the booking calendar each row opens,
 * and the lock and reserve forms that write demands into gateway.state(). Static helpers that take
 * an AppHost (tapDay, switchVenue, setGroundPrices) let other tests drive the same calendar and
 * dialogs, while the instance overloads pass this class's host. Days are built relative to today
 * with inDays, so bookings in the gateway's state line up by day offset. Tests that select slots
 * across venues rely on the calendar keeping each venue's selection while the title dialog
 * switches venue. Results are checked on screen and in the last entry of the demands array.
 */
package com.selmetra.merchantclient.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selmetra.merchantclient.AppHost;
import com.selmetra.merchantclient.GatewayTestCase;
import com.selmetra.merchantclient.R;
import com.selmetra.merchantclient.common.ui.Calendar.CalendarCell;
import com.selmetra.merchantclient.common.utils.CalendarUtil;
import com.selmetra.merchantclient.main.customer.activity.CustomerDetailActivity;
import com.selmetra.merchantclient.main.schedule.activity.BigPictureActivity;
import com.selmetra.merchantclient.main.schedule.activity.CalendarActivity;
import com.selmetra.merchantclient.main.schedule.activity.CalendarDetailActivity;
import com.selmetra.merchantclient.main.schedule.activity.GroundDetailActivity;
import com.selmetra.merchantclient.main.schedule.activity.LockReserveActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class VenuesTest extends GatewayTestCase {

	/** The venue list of the main screen's first tab. */
	private ListView venueList() {
		// Searching inside the viewpager limits the lookup to lists under the pager.
		ViewGroup pager = host.current().findViewById(R.id.viewpager);
		return pager.findViewById(R.id.listview);
	}

	/**
	 * The row view comes from getView(row, null, list) rather than a shown child, so the row need
	 * not be laid out to be clicked.
	 */
	private Activity openCalendar(int row) {
		openMain();
		ListView list = venueList();
		return click(list.getAdapter().getView(row, null, list));
	}

	/**
	 * Keeps the current time of day; Calendar.add rolls over month and year ends, so inDays(40)
	 * may land two months ahead.
	 */
	private static Calendar inDays(int days) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, days);
		return day;
	}

	/**
	 * Depth-first walk that adds every CalendarCell under view to found in child order and does
	 * not look inside a cell.
	 */
	private static void cells(View view, List<CalendarCell> found) {
		if (view instanceof CalendarCell) {
			found.add((CalendarCell) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				cells(((ViewGroup) view).getChildAt(i), found);
			}
		}
	}

	/** Pages to the day's month with the arrow and taps the day. */
	protected Activity tapDay(Calendar day) {
		return tapDay(host, day);
	}

	/**
	 * MONTH is zero-based, hence the added 1 when building the header text the calendar must show.
	 */
	static Activity tapDay(AppHost host, Calendar day) {
		TextView month = host.current().findViewById(R.id.tv_date);
		String wanted = day.get(Calendar.YEAR) + "年" + (day.get(Calendar.MONTH) + 1) + "月";
		// Presses next month at most 6 times, so a day further ahead or in an earlier month fails
		// the assertion below.
		for (int i = 0; i < 6 && !month.getText().toString().equals(wanted); i++) {
			host.click(host.current().findViewById(R.id.tv_next_month));
		}
		assertEquals(wanted, month.getText().toString());
		// Grid cells of neighbouring months can share a date with the wanted day, so only
		// active-month cells count; dates are compared as CalendarUtil strings rather than with
		// Calendar.equals, which also compares the time.
		List<CalendarCell> all = new ArrayList<CalendarCell>();
		cells(host.current().findViewById(R.id.viewpager), all);
		for (CalendarCell cell : all) {
			if (cell.isActiveMonth() && CalendarUtil.getStringFromCalendar(cell.getThisCellDate())
					.equals(CalendarUtil.getStringFromCalendar(day))) {
				// The cell is clicked through doItemClick, and host.settle returns the activity in
				// front after pending work runs.
				cell.doItemClick();
				return host.settle();
			}
		}
		throw new AssertionError("no cell for " + day.getTime());
	}

	/**
	 * Demands added by the app are the last in the array; an empty array fails here.
	 */
	private static JSONObject lastDemand(JSONObject state) {
		JSONArray demands = state.getJSONArray("demands");
		return demands.getJSONObject(demands.size() - 1);
	}

	/** Taps the shown row of the list whose texts contain the given text. */
	private Activity tapRow(ListView list, String text) {
		// Only rows laid out as children are searched; adding getFirstVisiblePosition turns a
		// child index into the adapter position when the list is scrolled.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (AppHost.visibleTexts(row).contains(text)) {
				int position = list.getFirstVisiblePosition() + i;
				// Lists with an item click listener get performItemClick, with the position also
				// passed as id; others get a plain click on the row view.
				if (list.getOnItemClickListener() != null) {
					list.performItemClick(row, position, position);
				} else {
					row.performClick();
				}
				return host.settle();
			}
		}
		throw new AssertionError("no row with " + text);
	}

	/**
	 * Opens the chooser behind rowId, then taps the row whose texts include choice in the list it
	 * shows.
	 */
	private Activity pick(int rowId, String choice) {
		click(rowId);
		return tapRow((ListView) host.current().findViewById(R.id.listview), choice);
	}

	private Activity switchVenue(String name) {
		return switchVenue(host, name);
	}

	/**
	 * Opens the venue dialog from the title's centre, builds each row with getView and needs an
	 * exact tv_name match.
	 */
	static Activity switchVenue(AppHost host, String name) {
		host.click(host.current().findViewById(R.id.layout_title).findViewById(R.id.layout_title_center));
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = dialog.findViewById(R.id.listview);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (((TextView) row.findViewById(R.id.tv_name)).getText().toString().equals(name)) {
				return host.click(row);
			}
		}
		throw new AssertionError("no venue " + name);
	}

	private Activity setGroundPrices(String... prices) {
		return setGroundPrices(host, prices);
	}

	/**
	 * Fills the first prices.length shown rows of the price dialog in order, then confirms; more
	 * prices than shown rows makes getChildAt return null and fail.
	 */
	static Activity setGroundPrices(AppHost host, String... prices) {
		host.click(host.current().findViewById(R.id.layout_ground_price));
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = dialog.findViewById(R.id.listview);
		for (int i = 0; i < prices.length; i++) {
			View row = list.getChildAt(i);
			((TextView) row.findViewById(R.id.edit_price)).setText(prices[i]);
		}
		return host.click(dialog.findViewById(R.id.btn_sure));
	}

	/**
	 * Picks 李雷 as contact company, chooses the activity type and types attendance and amount, then
	 * returns whatever activity is now in front.
	 */
	private Activity fillCommonFields(Activity form) {
		click(R.id.icon_contact_company);
		tapRow((ListView) host.current().findViewById(R.id.lv_company), "李雷");
		pick(R.id.layout_activity_type, "会议");
		type(form, R.id.edit_activity_number, "60");
		type(form, R.id.edit_activity_money, "30000");
		return host.current();
	}

	/** From the main screen: the customers tab and the detail of 李雷, second in its list. */
	private Activity openLiLei() {
		tab(2);
		ListView customers = host.current().findViewById(R.id.lv_customer);
		// Position 1, the second customer, is passed as both position and id.
		customers.performItemClick(customers.getAdapter().getView(1, null, customers), 1, 1);
		return host.settle();
	}

	@Test
	public void venueListShowsSizesAndReloadsOnPull() {
		openMain();
		List<String> shown = texts();
		// Area, size, height and capacity appear in the list as bare numbers.
		assertTrue(shown.containsAll(List.of("星海厅", "800", "40x20", "8", "600", "明珠厅", "贵宾室")));
		List<String> vip = AppHost.visibleTexts(venueList().getChildAt(2));
		assertEquals("贵宾室", vip.get(0));
		// The third row has four values missing, each shown as the placeholder.
		assertEquals(4, java.util.Collections.frequency(vip, "无"));

		// The added venue only shows after the pull reloads the list from the gateway, bringing
		// the count to 5.
		JSONObject venue = new JSONObject();
		venue.put("id", 15);
		venue.put("storeId", "100");
		venue.put("productName", "花园");
		gateway.state().getJSONArray("venues").add(venue);
		pullDown((View) venueList().getParent());
		assertEquals(5, venueList().getAdapter().getCount());
	}

	@Test
	public void calendarMarksBookingsSelectsFreeSlotsAndKeepsThemPerVenue() {
		// On day +30 the first venue is booked in the morning and afternoon and free at night;
		// tapping a booked slot leaves the calendar in front.
		openCalendar(0);
		tapDay(inDays(30));
		assertEquals("已预定", ((TextView) host.current().findViewById(R.id.btn_morning)).getText().toString());
		assertEquals("可售", ((TextView) host.current().findViewById(R.id.btn_night)).getText().toString());
		assertEquals("已预定", ((TextView) host.current().findViewById(R.id.btn_afternoon)).getText().toString());
		assertTrue(click(R.id.btn_afternoon) instanceof CalendarActivity);
		click(R.id.layout_night);
		assertTrue(((CheckBox) host.current().findViewById(R.id.checkbox_night)).isChecked());

		// At 明珠厅 the locked morning of day +31 can't be checked; returning to 星海厅 must still show
		// its night slot checked.
		switchVenue("明珠厅");
		assertEquals("明珠厅", ((TextView) host.current().findViewById(R.id.tv_title)).getText().toString());
		tapDay(inDays(31));
		assertEquals("已锁定", ((TextView) host.current().findViewById(R.id.btn_morning)).getText().toString());
		click(R.id.layout_morning);
		assertFalse(((CheckBox) host.current().findViewById(R.id.checkbox_morning)).isChecked());

		switchVenue("星海厅");
		tapDay(inDays(30));
		assertTrue(((CheckBox) host.current().findViewById(R.id.checkbox_night)).isChecked());
		// After moving back a month, switching to 贵宾室 inside offline(...) must not carry the
		// selection over, so its night on day +30 stays unchecked.
		click(R.id.tv_last_month);

		offline(() -> switchVenue("贵宾室"));
		tapDay(inDays(30));
		assertFalse(((CheckBox) host.current().findViewById(R.id.checkbox_night)).isChecked());
	}

	@Test
	public void venueDetailsShowGalleryLayoutsFacilitiesAndFullPictures() {
		openCalendar(0);
		Activity detail = click(R.id.layout_title_right);
		assertTrue(detail instanceof GroundDetailActivity);
		assertTrue(texts().containsAll(List.of("800m²", "40mx20m", "8m", "600人", "剧院式 600人",
				"课桌式 300人", "无柱", "舞台", "音响", "WiFi")));
		// layout_points has 3 children, and the full-size pager opens at the gallery page that was
		// tapped (1) of 3.
		assertEquals(3, ((ViewGroup) detail.findViewById(R.id.layout_points)).getChildCount());
		ViewPager gallery = detail.findViewById(R.id.vp_schedule_detail);
		gallery.setCurrentItem(1);
		Activity big = click(currentPage(gallery));
		assertTrue(big instanceof BigPictureActivity);
		ViewPager pictures = big.findViewById(R.id.vp_big_picture);
		assertEquals(1, pictures.getCurrentItem());
		assertEquals(3, pictures.getAdapter().getCount());
	}

	@Test
	public void bookedDayListsItsBookingsWhichExpand() {
		openCalendar(0);
		tapDay(inDays(30));
		Activity bookings = click(R.id.layout_time);
		assertTrue(bookings instanceof CalendarDetailActivity);
		assertTrue(texts().containsAll(List.of("年会", "预定")));
		ListView list = bookings.findViewById(R.id.listview);
		View row = list.getChildAt(0);
		// Rows start collapsed; a click reveals layout_detail with the contact's name and phone.
		assertEquals(View.GONE, row.findViewById(R.id.layout_detail).getVisibility());
		click(row);
		assertEquals(View.VISIBLE, row.findViewById(R.id.layout_detail).getVisibility());
		assertTrue(texts().containsAll(List.of("李雷", "13611112222")));
	}

	@Test
	public void lockRecordsTheRequirementAndTheCalendarShowsItLocked() {
		openCalendar(0);
		// Selecting morning and night of day +40 then filling only the common fields still leaves
		// send disabled.
		tapDay(inDays(40));
		click(R.id.layout_morning);
		click(R.id.layout_night);
		Activity form = click(R.id.layout_lock);
		assertTrue(form instanceof LockReserveActivity);
		View send = form.findViewById(R.id.btn_sure);
		assertTrue(texts().contains("星海厅"));
		fillCommonFields(form);
		assertFalse(send.isEnabled());
		// One venue gives one price row; the ground price is shown as a double, 15000.0.
		setGroundPrices("15000");
		assertEquals("15000.0", ((TextView) form.findViewById(R.id.tv_ground_price)).getText().toString());
		// Switching lunch on adds fields that keep send disabled until the lunch price is typed.
		click(R.id.slideswitch_lunch);
		pick(R.id.layout_lunch_type, "自助餐");
		type(form, R.id.edit_lunch_number, "60");
		type(form, R.id.edit_lunch_times, "1");
		assertFalse(send.isEnabled());
		type(form, R.id.edit_lunch_price, "3000");
		click(R.id.layout_reminder);
		type(host.current(), R.id.edit_content, "需要话筒");
		click(R.id.btn_sure);
		// Total is ground plus meals: 15000 + 3000 = 18000.0 with lunch, and 15000 + 2000 =
		// 17000.0 with lunch off and dinner on.
		assertEquals("18000.0", ((TextView) form.findViewById(R.id.tv_price)).getText().toString());
		click(R.id.slideswitch_lunch);
		click(R.id.slideswitch_dinner);
		type(form, R.id.edit_dinner_price, "2000");
		assertEquals("17000.0", ((TextView) form.findViewById(R.id.tv_price)).getText().toString());
		// Dinner off and lunch back on restores a complete form, which enables send.
		click(R.id.slideswitch_dinner);
		click(R.id.slideswitch_lunch);
		assertTrue(send.isEnabled());

		// A 10-digit phone raises the 11-digit toast and keeps the form open; a valid one sends
		// and returns to the calendar.
		type(form, R.id.editor_phone, "2361111222");
		click(send);
		assertEquals("请输入11位手机号码", ShadowToast.getTextOfLatestToast());
		type(form, R.id.editor_phone, "13611112222");
		Activity calendar = click(send);
		assertTrue(calendar instanceof CalendarActivity);

		// The saved demand carries status LOCKD, client 1, the reminder text, the buffet dining
		// and venue product 11.
		JSONObject demand = lastDemand(gateway.state());
		assertEquals("LOCKD", demand.getString("status"));
		assertEquals(1, demand.getIntValue("clientId"));
		assertEquals("需要话筒", demand.getString("remark"));
		assertEquals("自助餐", demand.getJSONArray("dinings").getJSONObject(0)
				.getJSONObject("diningType").getString("displayName"));
		JSONObject product = demand.getJSONArray("reservedProducts").getJSONObject(0);
		assertEquals(11, product.getIntValue("productId"));
		// Back on day +40 the two chosen slots show locked and the afternoon is still for sale.
		tapDay(inDays(40));
		assertEquals("已锁定", ((TextView) calendar.findViewById(R.id.btn_morning)).getText().toString());
		assertEquals("可售", ((TextView) calendar.findViewById(R.id.btn_afternoon)).getText().toString());
		assertEquals("已锁定", ((TextView) calendar.findViewById(R.id.btn_night)).getText().toString());
	}

	@Test
	public void lockWithATypedCustomerLeavesTheRequirementListsWorking() {
		// A company and customer typed by hand instead of picked are sent, with the customer as
		// linkman.
		openCalendar(0);
		tapDay(inDays(38));
		click(R.id.layout_morning);
		Activity form = click(R.id.layout_lock);
		type(form, R.id.editor_company, "新客公司");
		type(form, R.id.editor_customer, "刘洋");
		type(form, R.id.editor_phone, "13288889999");
		pick(R.id.layout_activity_type, "会议");
		type(form, R.id.edit_activity_number, "20");
		type(form, R.id.edit_activity_money, "8000");
		setGroundPrices("3000");
		click(R.id.btn_sure);
		assertEquals("锁定成功", ShadowToast.getTextOfLatestToast());
		assertEquals("刘洋", lastDemand(gateway.state()).getString("linkman"));

		host.back();
		// Back on the main screen, 李雷's detail must still list 3 requirements.
		assertEquals(3, ((ListView) openLiLei().findViewById(R.id.list_requirement)).getAdapter().getCount());
	}

	@Test
	public void reserveSendsItsDaysAndOnlyTheVenuesLeft() {
		// Day +41 afternoon is picked at the first venue and day +42 night at 露台; 明珠厅 and 贵宾室 get
		// nothing, so only two venue rows appear.
		openCalendar(0);
		tapDay(inDays(41));
		click(R.id.layout_afternoon);
		switchVenue("明珠厅");
		switchVenue("贵宾室");
		switchVenue("露台");
		tapDay(inDays(42));
		click(R.id.layout_night);
		Activity form = click(R.id.layout_reserve);
		assertTrue(form instanceof LockReserveActivity);
		ViewGroup grounds = (ViewGroup) ((ViewGroup) form.findViewById(R.id.layout_ground)).getChildAt(0);
		assertEquals(2, grounds.getChildCount());
		// Deleting works while more than one venue row is left; the last row can't be removed.
		click(grounds.getChildAt(0).findViewById(R.id.layout_delete));
		assertEquals(1, grounds.getChildCount());
		click(grounds.getChildAt(0).findViewById(R.id.layout_delete));
		assertEquals(1, grounds.getChildCount());

		fillCommonFields(form);
		// The reserve duration is chosen in a dialog; two days shows as 2天 and is sent as
		// reserveDays 2.
		click(R.id.layout_reserve);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_two_day));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
		assertEquals("2天", ((TextView) form.findViewById(R.id.tv_reserve_time)).getText().toString());
		setGroundPrices("6000");
		click(R.id.btn_sure);

		// Only the venue left after the deletion, product 14, is sent, with status RESERVE.
		JSONObject demand = lastDemand(gateway.state());
		assertEquals("RESERVE", demand.getString("status"));
		assertEquals(2, demand.getIntValue("reserveDays"));
		assertEquals(1, demand.getJSONArray("reservedProducts").size());
		assertEquals(14, demand.getJSONArray("reservedProducts").getJSONObject(0).getIntValue("productId"));
	}

	@Test
	public void nothingSelectedOpensNoForm() {
		// With nothing selected on the second venue, lock and reserve both leave the same calendar
		// in front, and lock shows the select-first toast.
		Activity calendar = openCalendar(1);
		assertTrue(click(R.id.layout_lock) == calendar);
		assertEquals("请先选择档期", ShadowToast.getTextOfLatestToast());
		assertTrue(click(R.id.layout_reserve) == calendar);
	}

	@Test
	public void reLockFromARequirementUpdatesIt() {
		// Copies the first demand's dinings into the second before the app loads them, so the
		// re-locked demand has dining data.
		JSONObject reserved = gateway.state().getJSONArray("demands").getJSONObject(0);
		gateway.state().getJSONArray("demands").getJSONObject(1).put("dinings", reserved.get("dinings"));
		openMain();
		ListView requirements = openLiLei().findViewById(R.id.list_requirement);
		// The second requirement of 李雷 offers a re-lock, which opens the calendar with the reserve
		// button hidden.
		click(requirements.getChildAt(1));
		Activity calendar = click(R.id.tv_re_lock);
		assertTrue(calendar instanceof CalendarActivity);
		assertEquals(View.GONE, calendar.findViewById(R.id.layout_reserve).getVisibility());
		tapDay(inDays(45));
		click(R.id.layout_afternoon);
		Activity form = click(R.id.layout_lock);
		// The form is prefilled from the demand, and the company field is disabled.
		assertEquals("会议", ((TextView) form.findViewById(R.id.tv_activity_type)).getText().toString());
		assertEquals("80", ((TextView) form.findViewById(R.id.edit_activity_number)).getText().toString());
		assertEquals("李雷", ((TextView) form.findViewById(R.id.editor_customer)).getText().toString());
		assertFalse(form.findViewById(R.id.editor_company).isEnabled());
		setGroundPrices("9000");
		// Saving returns to the customer detail and updates demand 1 in place: status LOCKD,
		// dining value BUFFET and the day +45.
		Activity back = click(R.id.btn_sure);
		assertTrue(back instanceof CustomerDetailActivity);

		JSONObject demand = gateway.state().getJSONArray("demands").getJSONObject(1);
		assertEquals("LOCKD", demand.getString("status"));
		assertEquals("BUFFET", demand.getJSONArray("dinings").getJSONObject(0).getJSONObject("diningType")
				.getString("value"));
		assertEquals(CalendarUtil.getStringFromCalendar(inDays(45)), demand.getJSONArray("reservedProducts")
				.getJSONObject(0).getJSONArray("calendars").getJSONObject(0).getString("calendar"));
	}
}
