/*
 * Base for end-to-end tests: each test gets a new GatewayServer started as a proxy and a new
 * AppHost, and both are torn down after it. signIn launches the app and logs in, passGuide pages
 * the guide to its end, and openMain chains the two. tab, click, pullDown and pullUp act on the
 * top screen and return it after AppHost.settle.
 */
package com.selmetra.merchantclient;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmetra.merchantclient.common.base.MyViewPager;
import com.selmetra.merchantclient.login.activity.LaunchActivity;

import gateway.GatewayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A test that runs the app from its start against a fresh gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class GatewayTestCase {

	protected GatewayServer gateway;
	protected AppHost host;

	@Before
	public void startGateway() throws Exception {
		gateway = GatewayServer.startAsProxy();
		host = new AppHost();
	}

	@After
	public void stopGateway() {
		// Activities are closed while the server still answers.
		host.closeAll();
		gateway.stop();
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected Activity click(View view) {
		return host.click(view);
	}

	protected Activity click(int id) {
		return host.click(host.current().findViewById(id));
	}

	/** Signs in with the seeded user and passes the guide: the main screen. */
	protected Activity openMain() {
		return passGuide(signIn("zhangsan", "123456"));
	}

	/** Swipes the guide to its last page and taps its button. */
	protected Activity passGuide(Activity guide) {
		((MyViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(2);
		host.settle();
		for (View view : guide.getWindow().getDecorView().getTouchables()) {
			// Only a shown tv_sure counts, since other pages may hold views with the same id.
			if (view.getId() == R.id.tv_sure && view.isShown()) {
				return click(view);
			}
		}
		throw new AssertionError("the guide's last page has no button");
	}

	/** Switches the main screen to tab 0 to 3 with its bottom button. */
	protected Activity tab(int index) {
		ViewGroup column = (ViewGroup) host.current().findViewById(R.id.viewpager).getParent();
		// The tab bar is taken as the last child of the pager's parent.
		ViewGroup tabs = (ViewGroup) column.getChildAt(column.getChildCount() - 1);
		return click(tabs.getChildAt(index));
	}

	/** Drags a finger down over the view, as a pull to refresh does. */
	protected Activity pullDown(View view) {
		return drag(view, 10, 300);
	}

	/** Drags a finger up over the view, as a pull to load more does. */
	protected Activity pullUp(View view) {
		return drag(view, 300, 10);
	}

	private Activity drag(View view, float fromY, float toY) {
		long now = SystemClock.uptimeMillis();
		// Down, move and up events are 50 ms apart at x 10; pullDown moves y from 10 to 300,
		// pullUp from 300 to 10.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10, toY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, toY, 0));
		return host.settle();
	}

	/** Points the app's proxy at a closed port while the work runs, as when the network is gone. */
	protected static void offline(Runnable work) {
		// The previous port is restored in the finally, so a failing assertion inside the work
		// does not leave later tests offline.
		String port = System.getProperty("https.proxyPort");
		System.setProperty("https.proxyPort", "1");
		try {
			work.run();
		} finally {
			System.setProperty("https.proxyPort", port);
		}
	}

	/** The page that the pager shows. */
	protected static View currentPage(ViewGroup pager) {
		int item = ((android.support.v4.view.ViewPager) pager).getCurrentItem();
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			// Pages sit side by side, each one pager width wide; e.g. with width 1080 and item 2,
			// the page whose left edge is 2160 is the one shown.
			if (page.getLeft() == item * pager.getWidth()) {
				return page;
			}
		}
		throw new AssertionError("no page shown");
	}

	/** The texts that the top screen shows. */
	protected List<String> texts() {
		return AppHost.visibleTexts(host.current().getWindow().getDecorView());
	}

	/** Starts the app and signs in with the given user from the login screen. */
	protected Activity signIn(String user, String password) {
		Activity login = host.launch(LaunchActivity.class);
		type(login, R.id.edit_user, user);
		type(login, R.id.edit_password, password);
		return click(R.id.btn_login);
	}
}
