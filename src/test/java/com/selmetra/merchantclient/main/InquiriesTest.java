/*
 * End-to-end tests of the inquiry tab: its three list pages, paging and refresh, and each detail
 * screen by status. The details are checked for receiving, closing, confirming, delaying and
 * offering. Tests open the main screen, switch to tab 1, pick a page by its radio button and open
 * a row. Changes reach the GatewayServer and are read back from its enquiries by hadnoverId. Price
 * entry and the slot calendar reuse helpers from VenuesTest.
 */
package com.selmetra.merchantclient.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.selmetra.merchantclient.AppHost;
import com.selmetra.merchantclient.GatewayTestCase;
import com.selmetra.merchantclient.R;

import com.selmetra.merchantclient.main.activity.MainActivity;
import com.selmetra.merchantclient.main.inquiry.activity.CalendarSelectActivity;
import com.selmetra.merchantclient.main.inquiry.activity.InquiryDelayedDetailActivity;
import com.selmetra.merchantclient.main.inquiry.activity.InquiryDetailReadOnlyActivity;
import com.selmetra.merchantclient.main.inquiry.activity.InquiryLockedDetailActivity;
import com.selmetra.merchantclient.main.inquiry.activity.InquiryNewDetailActivity;
import com.selmetra.merchantclient.main.inquiry.activity.InquiryReceivedDetailActivity;
import com.selmetra.merchantclient.main.inquiry.activity.InquiryReservedDetailActivity;
import com.selmetra.merchantclient.main.inquiry.activity.OfferActivity;
import com.selmetra.merchantclient.main.inquiry.activity.ReOfferActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class InquiriesTest extends GatewayTestCase {

	/** The list of the inquiry tab's page 0 to 2, after switching to that page. */
	private ListView inquiryList(int page) {
		// Each inner page holds its own listview with the same id, so the list is taken from the
		// page the inner pager shows.
		tab(1);
		ViewGroup inner = (ViewGroup) ((ViewGroup) host.current().findViewById(R.id.viewpager))
				.findViewById(R.id.radiogroup).getParent();
		click(((ViewGroup) inner.findViewById(R.id.radiogroup)).getChildAt(page));
		return currentPage((ViewGroup) inner.findViewById(R.id.viewpager)).findViewById(R.id.listview);
	}

	/** Scrolls the list to the row and returns its view. */
	private View row(ListView list, int position) {
		// setSelection brings the row into view, and its view is found by offset from the first
		// visible position; e.g. position 9 with first visible 5 is child 4.
		list.setSelection(position);
		host.settle();
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row's visible texts are joined into one string, so a row compares as a whole.
			rows.add(AppHost.visibleTexts(row(list, i)).toString());
		}
		return rows;
	}

	private static JSONObject enquiry(JSONObject state, long id) {
		for (Object e : state.getJSONArray("enquiries")) {
			if (((JSONObject) e).getLongValue("hadnoverId") == id) {
				return (JSONObject) e;
			}
		}
		return null;
	}

	/** Opens the inquiry at that row of the tab's page. */
	private Activity open(int page, int position) {
		openMain();
		return click(row(inquiryList(page), position));
	}

	/**
	 * Types the reason into the close dialog and confirms; returns the top activity after settle.
	 */
	private Activity closeWithReason(String reason) {
		click(R.id.tv_close);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.edit_reason)).setText(reason);
		return click(dialog.findViewById(R.id.tv_sure));
	}

	private void showsTotal(String total) {
		click(R.id.layout_total_price);
		// The total dialog's text is compared whole, unit included.
		assertEquals(total, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_total_price))
				.getText().toString());
		ShadowDialog.getLatestDialog().dismiss();
	}

	/**
	 * The first tv_sure is on the detail and opens a dialog; the second is the dialog's own
	 * confirm button with the same id.
	 */
	private void confirmFirstVenue() {
		click(R.id.tv_sure);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
	}

	/** In the slot calendar: the afternoon of the day, in the venue named, if not the first. */
	private Activity pickSlot(int days) {
		// Counted from today, so the slot stays in the future whatever day the tests run.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, days);
		VenuesTest.tapDay(host, day);
		return click(R.id.layout_afternoon);
	}

	@Test
	public void listsShowEachStatusAndPage() {
		// Twelve copies of enquiry 31 with ids 100 to 111 make thirteen new inquiries, more than
		// one page.
		for (int i = 0; i < 12; i++) {
			JSONObject added = (JSONObject) enquiry(gateway.state(), 31).clone();
			added.put("hadnoverId", 100 + i);
			gateway.state().getJSONArray("enquiries").add(added);
		}
		openMain();
		ListView fresh = inquiryList(0);
		// The first page holds 10; pulling up at row 9 loads the remaining 3.
		assertEquals(10, fresh.getAdapter().getCount());
		fresh.setSelection(9);
		host.settle();
		pullUp((View) fresh.getParent());
		assertEquals(13, fresh.getAdapter().getCount());

		assertEquals(List.of("[青木教育, 培训, 60人, 2026-12-02, 2027-03-01 - 2027-03-01]"), rows(inquiryList(1)));
		List<String> quoted = rows(inquiryList(2));
		assertEquals(4, quoted.size());
		assertTrue(quoted.get(0).contains("已报价") && quoted.get(1).contains("已延期")
				&& quoted.get(2).contains("已确认") && quoted.get(3).contains("已完成"));

		// Once enquiry 32 is closed on the server, a pull down refresh lists five on the quoted
		// page.
		enquiry(gateway.state(), 32).put("status", "COLSED");
		inquiryList(2).setSelection(0);
		pullDown((View) inquiryList(2).getParent());
		assertEquals(5, inquiryList(2).getAdapter().getCount());
	}

	@Test
	public void newInquiryIsMaskedAndReceivingMovesIt() {
		Activity detail = open(0, 0);
		assertTrue(detail instanceof InquiryNewDetailActivity);
		// A new inquiry shows the company masked and hides the call row.
		assertTrue(texts().containsAll(List.of("北辰**有限公司", "星海厅", "2027-02-10 - 2027-02-11",
				"发布会", "150人", "50000元", "自助餐  1场  150人", "双人间  20间  1晚", "需要LED屏")));
		assertEquals(View.GONE, detail.findViewById(R.id.layout_call).getVisibility());
		click(R.id.btn_receive);
		// Receiving stores HANDLING on the server and moves the inquiry from page 0 to page 1,
		// which then holds two.
		assertEquals("HANDLING", enquiry(gateway.state(), 31).getString("status"));
		assertEquals(2, inquiryList(1).getAdapter().getCount());
		assertEquals(0, inquiryList(0).getAdapter().getCount());
	}

	@Test
	public void receivedInquiryShowsOtherQuotesDialsAndCloses() {
		Activity detail = open(1, 0);
		assertTrue(detail instanceof InquiryReceivedDetailActivity);
		assertTrue(texts().containsAll(List.of("孙浩", "13700001111", "明珠厅", "有")));
		click(R.id.layout_other_offer);
		// Other quotes appear in a dialog, whose window's texts are searched.
		assertTrue(AppHost.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
				.contains("东湖酒店"));
		ShadowDialog.getLatestDialog().dismiss();
		click(R.id.layout_call);
		assertEquals("tel:13700001111", host.outside.get(host.outside.size() - 1).getDataString());

		closeWithReason("客户取消");
		// Closing is stored as status COLSED together with the typed reason.
		assertEquals("COLSED", enquiry(gateway.state(), 32).getString("status"));
		assertEquals("客户取消", enquiry(gateway.state(), 32).getString("reason"));
	}

	@Test
	public void offerPicksSlotsPricesAndMovesToMyQuotes() {
		open(0, 0);
		click(R.id.btn_receive);
		Activity received = click(row(inquiryList(1), 0));
		Activity calendar = click(R.id.tv_offer);
		assertTrue(calendar instanceof CalendarSelectActivity);
		// With no slot picked, the bottom button keeps the calendar on top and only shows a toast.
		assertTrue(click(R.id.btn_bottom) == calendar);
		assertEquals("请先选择档期", ShadowToast.getTextOfLatestToast());
		// Slots are picked on two days in two venues; the offer screen lists both grounds, and
		// deleting the second leaves one venue to send.
		pickSlot(50);
		VenuesTest.switchVenue(host, "明珠厅");
		pickSlot(51);
		Activity offer = click(R.id.btn_bottom);
		assertTrue(offer instanceof OfferActivity);
		ViewGroup grounds = (ViewGroup) ((ViewGroup) offer.findViewById(R.id.layout_ground)).getChildAt(0);
		click(grounds.getChildAt(1).findViewById(R.id.layout_delete));

		View send = offer.findViewById(R.id.btn_offer);
		// Ground prices alone leave the send button disabled until dining and room prices are
		// entered.
		VenuesTest.setGroundPrices(host, "20000");
		assertTrue(!send.isEnabled());
		for (int id : new int[] { R.id.layout_dining_price, R.id.layout_room_price }) {
			click(id);
			Dialog dialog = ShadowDialog.getLatestDialog();
			ListView prices = dialog.findViewById(R.id.listview);
			((TextView) prices.getChildAt(0).findViewById(R.id.edit_price)).setText("3000");
			click(dialog.findViewById(R.id.btn_sure));
		}
		click(R.id.layout_reserve_time);
		// The three-day reserve time reaches the server as reserveDays 3.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_three_day));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
		click(R.id.layout_remark);
		type(host.current(), R.id.edit_content, "含场布");
		click(R.id.btn_sure);
		assertEquals("26000.0", ((TextView) offer.findViewById(R.id.tv_price)).getText().toString());
		assertTrue(send.isEnabled());
		click(send);

		JSONObject sent = enquiry(gateway.state(), 31);
		assertEquals("HANDLED", sent.getString("status"));
		assertEquals(1, sent.getJSONArray("venuesResInfos").size());
		assertEquals(26000f, sent.getFloatValue("sum"), 0.01);
		assertEquals("3", sent.getString("reserveDays"));
		assertTrue(host.current() instanceof MainActivity);
		click(row(inquiryList(2), 0));
		click(R.id.tv_re_offer);
		pickSlot(50);
		Activity reOffer = click(R.id.btn_bottom);
		// The re-offer screen loads the earlier dining and room prices, 3000.0 each.
		assertEquals("3000.0", ((TextView) reOffer.findViewById(R.id.tv_dining_price)).getText().toString());
		assertEquals("3000.0", ((TextView) reOffer.findViewById(R.id.tv_room_price)).getText().toString());
		for (int id : new int[] { R.id.layout_ground_price, R.id.layout_dining_price, R.id.layout_room_price }) {
			click(id);
			Dialog dialog = ShadowDialog.getLatestDialog();
			TextView price = ((ListView) dialog.findViewById(R.id.listview)).getChildAt(0)
					.findViewById(R.id.edit_price);
			// A lone dot must not break the dialog; the total then follows the price typed next.
			price.setText(".");
			price.setText("2500");
			assertEquals("2500.0", ((TextView) dialog.findViewById(R.id.tv_total_price)).getText().toString());
			click(dialog.findViewById(R.id.btn_sure));
		}
		assertEquals("2500.0", ((TextView) reOffer.findViewById(R.id.tv_dining_price)).getText().toString());
		assertEquals("2500.0", ((TextView) reOffer.findViewById(R.id.tv_room_price)).getText().toString());
	}

	@Test
	public void detailsThatDidNotLoadLeaveTheirButtonsAlone() {
		openMain();
		// Each entry is page, row, and the id tapped on the detail.
		int[][] taps = { { 1, 0, R.id.tv_offer }, { 2, 0, R.id.tv_re_offer }, { 2, 0, R.id.layout_total_price },
				{ 2, 2, R.id.tv_re_offer }, { 2, 2, R.id.layout_total_price } };
		for (int[] tap : taps) {
			View row = row(inquiryList(tap[0]), tap[1]);
			// With the proxy on a closed port the detail loads nothing, and the tap must leave the
			// same detail on top.
			offline(() -> {
				Activity detail = click(row);
				assertTrue(click(tap[2]) == detail);
			});
			// Back closes the detail before the next row is opened.
			host.back();
		}
	}

	@Test
	public void venueWhoseCalendarFailsShowsNoSlotsOfTheVenueBefore() {
		open(1, 0);
		click(R.id.tv_offer);
		pickSlot(50);
		// The second venue's calendar is fetched offline, so the first venue's picked afternoon
		// must not show under it.
		offline(() -> VenuesTest.switchVenue(host, "明珠厅"));
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, 50);
		VenuesTest.tapDay(host, day);
		assertFalse(((CheckBox) host.current().findViewById(R.id.checkbox_afternoon)).isChecked());
	}

	@Test
	public void offerWithNoVenueAtAllAsksForSlots() {
		// With no venues there is nothing to pick, so the bottom button still refuses.
		gateway.state().getJSONArray("venues").clear();
		open(1, 0);
		Activity calendar = click(R.id.tv_offer);
		pickSlot(50);
		assertTrue(click(R.id.btn_bottom) == calendar);
		assertEquals("请先选择档期", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void quotedInquiryConfirmsTheChosenVenues() {
		Activity detail = open(2, 0);
		assertTrue(detail instanceof InquiryReservedDetailActivity);
		// Confirming seeded enquiry 33 stores PREPAID for it and LOCKD for its first venue.
		showsTotal("45000.0元");
		confirmFirstVenue();
		JSONObject confirmed = enquiry(gateway.state(), 33);
		assertEquals("PREPAID", confirmed.getString("status"));
		assertEquals("LOCKD", confirmed.getJSONArray("venuesResInfos").getJSONObject(0)
				.getJSONObject("status").getString("value"));
	}

	@Test
	public void quotedInquiryIsDelayedWithDaysAndReason() {
		open(2, 0);
		click(R.id.btn_delay);
		Dialog dialog = ShadowDialog.getLatestDialog();
		click(dialog.findViewById(R.id.tv_two_day));
		((TextView) dialog.findViewById(R.id.edit_reason)).setText("等待审批");
		click(dialog.findViewById(R.id.tv_sure));
		JSONObject delayed = enquiry(gateway.state(), 33);
		assertEquals("DEFERRED", delayed.getString("status"));
		// A two-day delay leads to reserveDays 5 on the server, stored with the typed reason.
		assertEquals(5, delayed.getIntValue("reserveDays"));
		assertEquals("等待审批", delayed.getString("reason"));
	}

	@Test
	public void quotedInquiryIsOfferedAgainThroughTheCalendar() {
		open(2, 0);
		Activity calendar = click(R.id.tv_re_offer);
		assertTrue(calendar instanceof CalendarSelectActivity);
		pickSlot(60);
		Activity offer = click(R.id.btn_bottom);
		assertTrue(offer instanceof ReOfferActivity);
		VenuesTest.setGroundPrices(host, "18000");
		click(R.id.btn_offer);
		JSONObject again = enquiry(gateway.state(), 33);
		// A re-offer stores RE_HANDLER and a sum equal to the single ground price.
		assertEquals("RE_HANDLER", again.getString("status"));
		assertEquals(18000f, again.getFloatValue("sum"), 0.01);
	}

	@Test
	public void quotedInquiryCloses() {
		assertTrue(open(2, 0) instanceof InquiryReservedDetailActivity);
		closeWithReason("预算不足");
		assertEquals("COLSED", enquiry(gateway.state(), 33).getString("status"));
	}

	@Test
	public void delayedConfirmedAndFinishedInquiriesOfferTheirActions() {
		// On the quoted page, row 1 is the deferred inquiry, row 2 the locked one and row 3 the
		// finished one, each with its own detail activity.
		Activity delayed = open(2, 1);
		assertTrue(delayed instanceof InquiryDelayedDetailActivity);
		showsTotal("9000.0元");
		confirmFirstVenue();
		assertEquals("PREPAID", enquiry(gateway.state(), 34).getString("status"));

		Activity locked = click(row(inquiryList(2), 2));
		assertTrue(locked instanceof InquiryLockedDetailActivity);
		showsTotal("20000.0元");
		closeWithReason("档期冲突");
		assertEquals("COLSED", enquiry(gateway.state(), 35).getString("status"));

		Activity finished = click(row(inquiryList(2), 3));
		assertTrue(finished instanceof InquiryDetailReadOnlyActivity);
		assertTrue(texts().containsAll(List.of("蓝海文化", "贵宾室", "4000")));
		// The read-only detail has no close button at all, so findViewById returns null.
		assertEquals(null, finished.findViewById(R.id.tv_close));
	}
}
