/*
 * End-to-end checks of the start and sign-in screens against the GatewayServer's seeded data. They
 * cover the login button's enabling, the customers stored after sign-in, the guide, and sign-in by
 * itself on a later start. They also cover the password reset with a sent code, the register
 * screen's call, and the main screen's tabs.
 */
package com.selmetra.merchantclient.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.DataBase;
import com.selmetra.merchantclient.AppHost;
import com.selmetra.merchantclient.GatewayTestCase;
import com.selmetra.merchantclient.R;
import com.selmetra.merchantclient.common.application.Constants;
import com.selmetra.merchantclient.common.base.MyViewPager;
import com.selmetra.merchantclient.common.data.Customer;
import com.selmetra.merchantclient.login.activity.GuideActivity;
import com.selmetra.merchantclient.login.activity.LaunchActivity;
import com.selmetra.merchantclient.login.activity.LoginActivity;
import com.selmetra.merchantclient.login.sign.SignActivity;
import com.selmetra.merchantclient.main.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class StartAndSignInTest extends GatewayTestCase {

	@Test
	public void firstStartShowsLoginWhoseButtonWaitsForBothFields() {
		Activity login = host.launch(LaunchActivity.class);
		assertTrue(login instanceof LoginActivity);
		View button = login.findViewById(R.id.btn_login);
		// Enabled only once both fields hold text; the button reacts to each setText without a
		// settle.
		assertFalse(button.isEnabled());
		type(login, R.id.edit_user, "zhangsan");
		assertFalse(button.isEnabled());
		type(login, R.id.edit_password, "123456");
		assertTrue(button.isEnabled());
	}

	@Test
	public void signInStoresCustomersShowsGuideThenMain() {
		Activity guide = signIn("zhangsan", "123456");
		assertTrue(guide instanceof GuideActivity);
		// Opened under Constants.DB_NAME, so the three customers counted are the ones sign-in
		// stored locally.
		DataBase db = LiteOrm.newInstance(RuntimeEnvironment.getApplication(), Constants.DB_NAME);
		assertEquals(3, db.queryAll(Customer.class).size());
		db.close();
		assertTrue(passGuide(guide) instanceof MainActivity);
	}

	@Test
	public void wrongPasswordShowsTheServersMessageAndStays() {
		assertTrue(signIn("zhangsan", "wrong1") instanceof LoginActivity);
		// The toast carries the message from the server's reply.
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void startAfterSignInLogsInByItselfAndOpensMain() {
		openMain();
		// Finishing the main screen empties the stack, so the next launch starts the app afresh
		// and must go straight to MainActivity.
		host.current().finish();
		host.settle();
		assertTrue(host.launch(LaunchActivity.class) instanceof MainActivity);
	}

	@Test
	public void forgottenPasswordIsResetWithTheSentCode() {
		Activity forget = click(host.launch(LaunchActivity.class).findViewById(R.id.tv_forget));
		type(forget, R.id.edit_username, "zhangsan");
		click(R.id.btn_identify);
		assertEquals("还剩59秒", ((TextView) forget.findViewById(R.id.btn_identify)).getText()
				.toString());
		// A code sure to be wrong is typed: 111111 if the server's last code is 000000, else
		// 000000.
		type(forget, R.id.edit_identify, "000000".equals(gateway.lastCode("zhangsan")) ? "111111" : "000000");
		type(forget, R.id.edit_password_new, "654321");
		// The confirmation differs from the new password by one digit, which the app reports with
		// its own string resource.
		type(forget, R.id.edit_password_make_sure, "654320");
		click(R.id.btn_sure);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.set_reset_different),
				ShadowToast.getTextOfLatestToast());
		type(forget, R.id.edit_password_make_sure, "654321");
		click(R.id.btn_sure);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

		// Only the code the server last sent lets the reset through and back to login, where the
		// new password then signs in.
		type(forget, R.id.edit_identify, gateway.lastCode("zhangsan"));
		assertTrue(click(R.id.btn_sure) instanceof LoginActivity);
		type(host.current(), R.id.edit_user, "zhangsan");
		type(host.current(), R.id.edit_password, "654321");
		assertTrue(click(R.id.btn_login) instanceof GuideActivity);
	}

	@Test
	public void registerScreenDialsTheServiceLine() {
		Activity sign = click(host.launch(LaunchActivity.class).findViewById(R.id.tv_sign));
		assertTrue(sign instanceof SignActivity);
		click(R.id.layout_bottom);
		// The call resolves to no activity of the app, so AppHost kept it in outside; the last
		// entry is the newest.
		Intent call = host.outside.get(host.outside.size() - 1);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
	}

	@Test
	public void mainTabsSwitchTheTitleAndShowAddOnlyForCustomers() {
		Activity main = openMain();
		TextView title = main.findViewById(R.id.tv_title);
		View add = main.findViewById(R.id.layout_title_right);
		String[] names = main.getResources().getStringArray(R.array.main_tab_names);
		assertEquals(names[0], title.getText().toString());
		for (int i = 0; i < 4; i++) {
			tab(i);
			assertEquals(names[i], title.getText().toString());
			// Only tab 2 shows the add button in the title.
			assertEquals(i == 2, add.getVisibility() == View.VISIBLE);
			assertEquals(i, ((MyViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
		}
	}
}
