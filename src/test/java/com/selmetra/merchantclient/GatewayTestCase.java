package com.selmetra.merchantclient;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.selmetra.merchantclient.login.activity.LaunchActivity;

import gateway.GatewayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

	/** Starts the app and signs in with the given user from the login screen. */
	protected Activity signIn(String user, String password) {
		Activity login = host.launch(LaunchActivity.class);
		type(login, R.id.edit_user, user);
		type(login, R.id.edit_password, password);
		return click(R.id.btn_login);
	}
}
