/*
 * Drives the fourth tab of the main screen (index 3) through host and checks both what the screens
 * show and what gateway.state() holds afterwards. Each test starts with mineTab, then taps and
 * types through the profile's sub-screens, keeping each returned activity so later typing targets
 * the right form. Several tests call host.closeAll() and relaunch LaunchActivity to prove a change
 * survives a restart. Toasts and dialogs are read through Robolectric's ShadowToast and
 * ShadowDialog, so each check comes right after the click that raised it. Tests also edit
 * gateway.state() part way through to change the next answer, such as removing a version entry or
 * changing the user's id.
 */
package com.selmetra.merchantclient.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.DataBase;
import com.selmetra.merchantclient.GatewayTestCase;
import com.selmetra.merchantclient.R;
import com.selmetra.merchantclient.common.application.Constants;
import com.selmetra.merchantclient.common.application.MyAppliction;
import com.selmetra.merchantclient.common.data.Customer;
import com.selmetra.merchantclient.common.data.UserInfo;
import com.selmetra.merchantclient.common.ui.SlideSwitch;
import com.selmetra.merchantclient.login.activity.LaunchActivity;
import com.selmetra.merchantclient.login.activity.LoginActivity;
import com.selmetra.merchantclient.main.activity.MainActivity;
import com.selmetra.merchantclient.main.mine.about.AboutActivity;
import com.selmetra.merchantclient.main.mine.notice.activity.NoticeActivity;
import com.selmetra.merchantclient.main.mine.set.activity.AdviceActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class MineTest extends GatewayTestCase {

	/**
	 * Opens the main screen, then returns the activity that tab(3) reports once that tab is
	 * chosen.
	 */
	private Activity mineTab() {
		openMain();
		return tab(3);
	}

	/**
	 * Reads from whatever activity host shows now, so the id must exist there or getText throws a
	 * NullPointerException.
	 */
	private String text(int id) {
		return ((TextView) host.current().findViewById(id)).getText().toString();
	}

	/**
	 * First entry of the users array in the gateway's state; tests read it to check what the app
	 * sent and write to it to change later answers.
	 */
	private JSONObject user() {
		return gateway.state().getJSONArray("users").getJSONObject(0);
	}

	@Test
	public void mineScreenShowsTheUserAndTheVersionState() {
		mineTab();
		assertTrue(texts().containsAll(List.of("星海会展中心", "张三", "13800000001", "有更新V1.1")));
		// Removing the second version entry leaves no newer version, and the relaunch below must
		// reload the label instead of reusing the update notice.
		gateway.state().getJSONArray("versions").remove(1);
		host.closeAll();
		host.launch(LaunchActivity.class);
		tab(3);
		assertEquals("已是最新版本", text(R.id.tv_version_name));
	}

	@Test
	public void hidingThePhoneReachesTheServerAndARefusalTurnsItBack() {
		mineTab();
		SlideSwitch hide = host.current().findViewById(R.id.slideswitch_hide_phone);
		assertFalse(hide.isOpen());
		click(hide);
		assertEquals("T", user().getString("isOpen"));
		assertTrue(new UserInfo(RuntimeEnvironment.getApplication()).isHidePhone());

		// With the user's id changed, the next toggle is refused, so the switch must stay open and
		// show the failure toast.
		user().put("id", 99);
		click(hide);
		assertTrue(hide.isOpen());
		assertEquals("修改失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void phoneChangeIsCheckedStoredAndKeptAfterARestart() {
		mineTab();
		click(R.id.layout_phone);
		// The returned activity is the form that owns both phone fields, which type needs.
		Activity modify = click(R.id.btn_modify);
		type(modify, R.id.edit_phone, "13912340000");
		type(modify, R.id.edit_phone_sure, "13912340001");
		click(R.id.btn_sure);
		assertEquals("两次输入的手机号不一致", ShadowToast.getTextOfLatestToast());
		// Equal entries that are malformed get past the mismatch check and reach the format check.
		type(modify, R.id.edit_phone, "2391234000");
		type(modify, R.id.edit_phone_sure, "2391234000");
		click(R.id.btn_sure);
		assertEquals("手机号码格式错误", ShadowToast.getTextOfLatestToast());

		type(modify, R.id.edit_phone, "13912340000");
		type(modify, R.id.edit_phone_sure, "13912340000");
		Activity main = click(R.id.btn_sure);
		assertTrue(main instanceof MainActivity);
		assertEquals("13912340000", user().getString("mobile"));
		assertEquals("13912340000", text(R.id.tv_phone_number));

		// Relaunching shows the number was stored, not just kept on the current screen.
		host.closeAll();
		host.launch(LaunchActivity.class);
		tab(3);
		assertEquals("13912340000", text(R.id.tv_personal_phone));
	}

	@Test
	public void passwordChangeIsCheckedAndTheNewOneSignsIn() {
		mineTab();
		Activity reset = click(R.id.layout_password);
		type(reset, R.id.edit_password_old, "123456");
		type(reset, R.id.edit_password_new, "abcdef");
		type(reset, R.id.edit_password_make_sure, "abcdeg");
		click(R.id.btn_sure);
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		// Matching but three characters long, so the pair passes the match check and fails the 6
		// to 20 length rule.
		type(reset, R.id.edit_password_new, "abc");
		type(reset, R.id.edit_password_make_sure, "abc");
		click(R.id.btn_sure);
		assertEquals("请输入6~20位的密码", ShadowToast.getTextOfLatestToast());
		// A valid new pair with a wrong old password isolates the old-password check.
		type(reset, R.id.edit_password_old, "654321");
		type(reset, R.id.edit_password_new, "abcdef");
		type(reset, R.id.edit_password_make_sure, "abcdef");
		click(R.id.btn_sure);
		assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());

		// With the right old password the change succeeds and sends the user to LoginActivity;
		// signing in with the new password proves it was taken.
		type(reset, R.id.edit_password_old, "123456");
		Activity login = click(R.id.btn_sure);
		assertTrue(login instanceof LoginActivity);
		type(login, R.id.edit_password, "abcdef");
		assertTrue(click(R.id.btn_login) instanceof MainActivity);
	}

	@Test
	public void updateDownloadsThePackageAndOpensTheInstaller() throws Exception {
		mineTab();
		click(R.id.layout_version);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
		// The download finishes asynchronously, so this polls up to 100 times 50 ms (5 s), letting
		// host.settle run pending work until an intent reaches host.outside.
		for (int i = 0; i < 100 && host.outside.isEmpty(); i++) {
			Thread.sleep(50);
			host.settle();
		}
		Intent install = host.outside.get(0);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The package file must sit in a directory named selmetra and be non-empty.
		File apk = new File(install.getData().getPath());
		assertEquals("selmetra", apk.getParentFile().getName());
		assertTrue(apk.length() > 0);

		// With every version cleared there is nothing to fetch, so the second attempt must end in
		// the failure toast and start no installer.
		gateway.state().getJSONArray("versions").clear();
		host.outside.clear();
		click(R.id.layout_version);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
		for (int i = 0; i < 100 && !"下载失败".equals(ShadowToast.getTextOfLatestToast()); i++) {
			Thread.sleep(50);
			host.settle();
		}
		assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
		assertTrue(host.outside.isEmpty());
	}

	@Test
	public void clearingTheCacheEmptiesIt() throws Exception {
		// A 4096-byte file written before the tab opens makes the size label read 4KB (4096 /
		// 1024).
		File cache = MyAppliction.getImageLoader().getDiscCache().getDirectory();
		cache.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(cache, "picture"));
		out.write(new byte[4096]);
		out.close();
		mineTab();
		assertEquals("4KB", text(R.id.tv_cache_size));
		click(R.id.layout_cache);
		assertEquals("已清理", ShadowToast.getTextOfLatestToast());
		// After clearing, the label is empty rather than showing zero, and the directory holds no
		// files; a null from listFiles also counts as empty.
		assertEquals("", text(R.id.tv_cache_size));
		assertEquals(0, cache.listFiles() == null ? 0 : cache.listFiles().length);
	}

	@Test
	public void aboutAdviceAndNoticesOpen() {
		mineTab();
		assertTrue(click(R.id.layout_about) instanceof AboutActivity);
		assertTrue(texts().contains("版本号：1.0"));
		host.back();
		assertTrue(click(R.id.layout_advice) instanceof AdviceActivity);
		host.back();
		Activity notices = click(R.id.layout_notice);
		assertTrue(notices instanceof NoticeActivity);
		assertTrue(texts().containsAll(List.of("场地通知", "系统通知")));
		// In the page the pager shows now, the first row's checkbox stays hidden until the title's
		// right button turns on selection mode; a second press turns it off.
		View page = currentPage((ViewGroup) notices.findViewById(R.id.viewpager));
		CheckBox box = ((ViewGroup) page.findViewById(R.id.listview)).getChildAt(0)
				.findViewById(R.id.checkbox);
		assertEquals(View.GONE, box.getVisibility());
		click(R.id.layout_title_right);
		assertEquals("删除", text(R.id.tv_title_right));
		box = ((ViewGroup) page.findViewById(R.id.listview)).getChildAt(0).findViewById(R.id.checkbox);
		assertEquals(View.VISIBLE, box.getVisibility());
		click(R.id.layout_title_right);
		assertEquals("选择", text(R.id.tv_title_right));

		// A pull on the list's parent view must return within one second.
		long start = System.currentTimeMillis();
		pullDown((View) page.findViewById(R.id.listview).getParent());
		assertTrue(System.currentTimeMillis() - start < 1000);
	}

	@Test
	public void signOutKeepsOnlyTheUserName() {
		mineTab();
		click(R.id.btn_exit);
		Activity login = click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
		assertTrue(login instanceof LoginActivity);
		// Sign-out keeps the user name filled in but clears the password, turns auto-login off and
		// empties the Customer table.
		assertEquals("zhangsan", text(R.id.edit_user));
		assertEquals("", text(R.id.edit_password));
		assertFalse(new UserInfo(RuntimeEnvironment.getApplication()).isAutoLogin());
		// The database is opened under Constants.DB_NAME only for this check and closed
		// afterwards.
		DataBase db = LiteOrm.newInstance(RuntimeEnvironment.getApplication(), Constants.DB_NAME);
		assertEquals(0, db.queryAll(Customer.class).size());
		db.close();
	}
}
