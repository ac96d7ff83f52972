/*
 * Manual entry point: starts the gateway server as a proxy, launches LaunchActivity through
 * AppHost, prints the top screen's class and visible texts, and writes its rendering as a PNG.
 */
package com.selmetra.merchantclient;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.selmetra.merchantclient.login.activity.LaunchActivity;

import gateway.GatewayServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as the phone's launcher does, with Robolectric as the host and the gateway
 * stand-in as its server; prints the screen that shows and saves it as target/screen.png.
 * Not part of the test run: `mvn test -Dtest=AppLauncher` (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@Test
	public void start() throws Exception {
		// Started before the app so its first requests reach it, and stopped in the finally even
		// when drawing or writing fails.
		GatewayServer gateway = GatewayServer.startAsProxy();
		try {
			Activity screen = new AppHost().launch(LaunchActivity.class);
			View root = screen.getWindow().getDecorView();
			System.out.println("Screen: " + screen.getClass().getSimpleName());
			System.out.println("Texts: " + AppHost.visibleTexts(root));
			// The decor view's laid-out size sets the bitmap, so the picture is the whole window
			// that settle left on top.
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(),
					Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			File file = new File("target/screen.png");
			FileOutputStream out = new FileOutputStream(file);
			// Quality 100 has no effect on PNG, which is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("Screenshot: " + file.getAbsolutePath());
		} finally {
			gateway.stop();
		}
	}
}
