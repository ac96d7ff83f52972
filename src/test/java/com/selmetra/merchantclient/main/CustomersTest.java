/*
 * End-to-end tests of the customer tab: the list, its live search and pull to refresh, adding and
 * editing customers, and the customer detail with its requirements. They also cover the
 * requirement detail's lock and cancel. Each test reaches the tab through openMain, then changes
 * the GatewayServer's state directly or reads it back to check what the app sent. The helpers act
 * on AppHost's top screen, so they must run after the tab or detail they read is open.
 */
package com.selmetra.merchantclient.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.selmetra.merchantclient.GatewayTestCase;
import com.selmetra.merchantclient.R;
import com.selmetra.merchantclient.common.application.Constants;
import com.selmetra.merchantclient.common.data.Customer;
import com.selmetra.merchantclient.common.ui.Calendar.data.Day;
import com.selmetra.merchantclient.main.customer.activity.AddRequirementActivity;
import com.selmetra.merchantclient.main.customer.activity.CustomerDetailActivity;
import com.selmetra.merchantclient.main.customer.activity.ModifyCustomerActivity;
import com.selmetra.merchantclient.main.customer.activity.RequirementDetailActivity;
import com.selmetra.merchantclient.main.schedule.data.Schedule;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CustomersTest extends GatewayTestCase {

	/**
	 * Tab 2 is the customer tab; the result is the main activity after the switch.
	 */
	private Activity customersTab() {
		openMain();
		return tab(2);
	}

	/**
	 * Names come from the adapter rather than the views, so rows out of sight still count.
	 */
	private List<String> listed() {
		ListView list = host.current().findViewById(R.id.lv_customer);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((Customer) list.getAdapter().getItem(i)).name);
		}
		return names;
	}

	private Activity search(String key) {
		// Typing alone filters the list; settle lets any posted work finish before the list is
		// read.
		type(host.current(), R.id.edit_search, key);
		return host.settle();
	}

	private Activity openCustomer(String name) {
		ListView list = host.current().findViewById(R.id.lv_customer);
		int position = listed().indexOf(name);
		// performItemClick needs a row view, so one is built from the adapter for the position and
		// the row need not be on screen.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return host.settle();
	}

	@Test
	public void listIsInPinyinOrderSearchesLiveAndRefreshesOnPull() {
		customersTab();
		assertEquals("[韩梅梅, 李雷, 王芳]", listed().toString());
		// Search matches a name's full pinyin, part of a phone number, or the company.
		search("lilei");
		assertEquals("[李雷]", listed().toString());
		search("13955");
		assertEquals("[王芳]", listed().toString());
		search("海风");
		assertEquals("[韩梅梅]", listed().toString());
		search("");

		JSONObject added = new JSONObject();
		added.put("id", 9);
		added.put("merchantSubuserId", 1);
		added.put("name", "赵六");
		added.put("phone", "13500000000");
		added.put("company", "远山");
		// Added on the server only; it shows after a pull down on the list's parent refreshes from
		// the server, and it sorts last.
		gateway.state().getJSONArray("customers").add(added);
		pullDown((View) host.current().findViewById(R.id.lv_customer).getParent());
		assertEquals("[韩梅梅, 李雷, 王芳, 赵六]", listed().toString());
	}

	@Test
	public void addedCustomerIsCheckedStoredByTheServerAndListedFirst() {
		Activity add = click(customersTab().findViewById(R.id.layout_title_right));
		assertTrue(add instanceof ModifyCustomerActivity);
		View button = add.findViewById(R.id.btn_add_modify);
		type(add, R.id.editor_company, "云杉");
		type(add, R.id.editor_customer, "周杰");
		assertFalse(button.isEnabled());
		// Ten digits enable the button, since every field holds text, but a toast refuses the
		// number on submit.
		type(add, R.id.editor_phone, "2581234567");
		assertTrue(button.isEnabled());
		click(button);
		assertEquals("请输入11位手机号码", ShadowToast.getTextOfLatestToast());

		type(add, R.id.editor_phone, "15812345678");
		click(button);
		// Once the server accepts it, the new customer is listed first, and search by its pinyin
		// finds it.
		assertEquals("周杰", listed().get(0));
		assertEquals("15812345678",
				find(gateway.state().getJSONArray("customers"), "周杰").getString("phone"));
		search("zhoujie");
		assertEquals("[周杰]", listed().toString());
	}

	/**
	 * The first fastjson object whose name field matches, or null.
	 */
	private static JSONObject find(List<Object> items, String name) {
		for (Object item : items) {
			if (name.equals(((JSONObject) item).getString("name"))) {
				return (JSONObject) item;
			}
		}
		return null;
	}

	@Test
	public void customerDetailShowsItsRequirementsAndDials() {
		customersTab();
		Activity detail = openCustomer("李雷");
		assertTrue(detail instanceof CustomerDetailActivity);
		List<String> shown = texts();
		assertTrue(shown.containsAll(List.of("蓝天科技", "李雷", "13611112222", "年会", "200人", "会议")));
		ListView requirements = detail.findViewById(R.id.list_requirement);
		// Three requirements are seeded for this customer; tapping row 2 only shows a toast and
		// leaves the detail on top.
		assertEquals(3, requirements.getAdapter().getCount());
		click(requirements.getChildAt(2));
		assertEquals("已取消", ShadowToast.getTextOfLatestToast());
		assertTrue(host.current() instanceof CustomerDetailActivity);

		click(R.id.icon_call);
		// Dialling hands a call intent outside the app, which AppHost keeps in outside.
		Intent call = host.outside.get(host.outside.size() - 1);
		assertEquals("tel:13611112222", call.getDataString());
	}

	@Test
	public void editedCustomerReachesServerDetailListAndSearch() {
		customersTab();
		openCustomer("王芳");
		Activity edit = click(R.id.layout_title_right);
		assertTrue(edit instanceof ModifyCustomerActivity);
		type(edit, R.id.editor_company, "新港");
		type(edit, R.id.editor_phone, "13011112222");
		Activity detail = click(R.id.btn_add_modify);
		// Saving returns to the detail, which already shows the new company.
		assertEquals("新港", ((TextView) detail.findViewById(R.id.tv_company)).getText().toString());
		assertEquals("13011112222",
				find(gateway.state().getJSONArray("customers"), "王芳").getString("phone"));

		// Back on the list, search must find the new company and no longer the old phone.
		host.back();
		search("新港");
		assertEquals("[王芳]", listed().toString());
		search("13955");
		assertEquals("[]", listed().toString());
	}

	/**
	 * getChildAt needs the row laid out, so only rows on screen of the seeded customer's
	 * requirement list can be opened.
	 */
	private Activity openRequirement(int row) {
		customersTab();
		openCustomer("李雷");
		ListView requirements = host.current().findViewById(R.id.list_requirement);
		return click(requirements.getChildAt(row));
	}

	/**
	 * Finds the demand by numeric id in the server's state, or returns null.
	 */
	private static JSONObject demand(JSONObject state, long id) {
		for (Object d : state.getJSONArray("demands")) {
			if (((JSONObject) d).getLongValue("id") == id) {
				return (JSONObject) d;
			}
		}
		return null;
	}

	@Test
	public void requirementDetailShowsAllAndLocksAfterConfirm() {
		Activity detail = openRequirement(0);
		assertTrue(detail instanceof RequirementDetailActivity);
		assertTrue(texts().containsAll(List.of("年会", "200人", "80000元", "自助餐  200人  1场  ",
				"桌餐  100人  1场  ", "双人间  10间  2晚  ", "需要投影", "¥56000.0", "7天", "星海厅")));

		click(R.id.layout_price);
		// The price dialog repeats the total as a float with its unit appended.
		assertEquals("56000.0元", ((TextView) ShadowDialog.getLatestDialog()
				.findViewById(R.id.tv_total_price)).getText().toString());
		ShadowDialog.getLatestDialog().dismiss();

		click(R.id.tv_lock);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
		// Confirming the lock dialog stores LOCKD on the server and returns to the customer
		// detail.
		assertEquals("LOCKD", demand(gateway.state(), 21).getString("status"));
		assertEquals("锁定成功", ShadowToast.getTextOfLatestToast());
		assertTrue(host.current() instanceof CustomerDetailActivity);
	}

	@Test
	public void requirementWithAnUntypedRoomLocks() {
		// Demand 21's first room loses its roomType before the app loads it, and locking must
		// still work.
		demand(gateway.state(), 21).getJSONArray("rooms").getJSONObject(0).remove("roomType");
		openRequirement(0);
		click(R.id.tv_lock);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
		assertEquals("LOCKD", demand(gateway.state(), 21).getString("status"));
	}

	@Test
	public void addingARequirementWithNoVenueAtAllSaysSo() {
		// With no venues on the server, add requirement stays on the detail and shows a toast.
		gateway.state().getJSONArray("venues").clear();
		customersTab();
		openCustomer("李雷");
		assertTrue(click(R.id.button_add) instanceof CustomerDetailActivity);
		assertEquals("没有场地信息", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void lockedRequirementCancels() {
		Activity detail = openRequirement(1);
		// Demand 22 is seeded as locked, so only the locked button row shows.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_buttons_locked).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.layout_buttons_unlock).getVisibility());
		click(R.id.tv_cancel);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
		assertEquals("CANCELED", demand(gateway.state(), 22).getString("status"));
	}

	@Test
	public void addRequirementShowsItsDataAndSwitchesSections() {
		openMain();
		Customer customer = new Customer();
		customer.name = "李雷";
		customer.phone = "13611112222";
		customer.company = "蓝天科技";
		Schedule schedule = new Schedule();
		schedule.productName = "星海厅";
		Day day = new Day();
		day.setCalendar(Calendar.getInstance());
		day.setNightSelected(true);
		ArrayList<Day> days = new ArrayList<Day>();
		days.add(day);
		// Started directly by its action, with customer, schedule and selected days as extras; the
		// second launch leaves out the schedule and must still open.
		Activity add = host.launch(new Intent(Constants.INTENT_ADD_REQUIRMENT)
				.putExtra("customer", customer).putExtra("schedule", schedule)
				.putExtra("selectedDays", days));
		assertTrue(add instanceof AddRequirementActivity);
		assertTrue(texts().containsAll(List.of("李雷", "13611112222", "蓝天科技", "星海厅")));
		View lunch = add.findViewById(R.id.layout_lunch);
		assertEquals(View.GONE, lunch.getVisibility());
		click(R.id.slideswitch_lunch);
		assertEquals(View.VISIBLE, lunch.getVisibility());
		click(R.id.slideswitch_sleep);
		assertEquals(View.VISIBLE, add.findViewById(R.id.layout_sleep).getVisibility());
		// Switching lunch a second time hides its section again.
		click(R.id.slideswitch_lunch);
		assertEquals(View.GONE, lunch.getVisibility());

		add = host.launch(new Intent(Constants.INTENT_ADD_REQUIRMENT).putExtra("customer", customer)
				.putExtra("selectedDays", days));
		assertTrue(add instanceof AddRequirementActivity);
	}
}
