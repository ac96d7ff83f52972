/*
 * Sets up the shared image loader once when the process starts and reads the app's own version
 * from the package manager. onCreate must run before any screen uses getImageLoader, which the
 * Application lifecycle ensures; defaultOptions applies to every display call that passes no
 * options of its own.
 */
package com.selmetra.merchantclient.common.application;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MyAppliction extends Application {

	/** Images of the venues' galleries: cached in memory and on disk. */
	public static DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).build();

	@Override
	public void onCreate() {
		super.onCreate();
		// ImageLoader is a singleton, so this one init configures the loader that every later
		// getInstance() call returns.
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(defaultOptions).build());
	}

	public static ImageLoader getImageLoader() {
		return ImageLoader.getInstance();
	}

	/** The manifest's versionName; "" when it has none. */
	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	/**
	 * Shared by both version getters; a missing package yields null, which they turn into "" or 0.
	 */
	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
