/*
 * Reads and writes the signed-in user's data in shared preferences: the login reply as JSON, the
 * password, and flags for auto-login, sign-out, hidden phone, app version, forced update and
 * guide. The loading constructor reads what was saved, the saving constructors write a new login,
 * and clear signs out. Every setter commits at once, so a UserInfo made later sees the change.
 */
package com.selmetra.merchantclient.common.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.selmetra.merchantclient.common.application.Constants;
import com.selmetra.merchantclient.main.mine.phone.actitivty.PhoneActivity;

/**
 * The signed-in user, kept in the shared preferences Constants.SHARE_NAME. The version, forced
 * and guide flags outlive a new login.
 */
public class UserInfo {

	private static final String KEY_EXIT = "exit";
	private static final String KEY_HIDE_PHONE = "hidePhone";
	private static final String KEY_VERSION = "version";
	private static final String KEY_FORCED = "forced";
	private static final String KEY_GUIDE = "guide";

	private final SharedPreferences mShare;
	private Info mInfo;

	/** Loads the saved user. */
	public UserInfo(Context context) {
		mShare = context.getSharedPreferences(Constants.SHARE_NAME, Context.MODE_PRIVATE);
		String json = mShare.getString(Constants.KEY_INFO, null);
		// With nothing saved yet, a new Info is used, so the getters read an unfilled Info rather
		// than null.
		mInfo = json == null ? new Info() : JSON.parseObject(json, Info.class);
	}

	/** Saves the login reply, keeping the saved password. */
	public UserInfo(Context context, Info info) {
		this(context, info, null);
	}

	/** Saves the login reply and the password; the user stays signed in. */
	public UserInfo(Context context, Info info, String password) {
		mShare = context.getSharedPreferences(Constants.SHARE_NAME, Context.MODE_PRIVATE);
		mInfo = info;
		// The hidden-phone flag is true only when isOpen is present with value "T". Removing the
		// stored mobile makes getPhone fall back to this reply's mobile.
		SharedPreferences.Editor editor = mShare.edit()
				.putString(Constants.KEY_INFO, JSON.toJSONString(info))
				.putBoolean(KEY_HIDE_PHONE, info.isOpen != null && "T".equals(info.isOpen.value))
				.putBoolean(Constants.KEY_AUTO_LOGIN, true).putBoolean(KEY_EXIT, false)
				.remove(PhoneActivity.KEY_MOBILE);
		// A null password leaves the saved one in place, which is how the two-argument constructor
		// keeps it.
		if (password != null) {
			editor.putString(Constants.KEY_PASSWORD, password);
		}
		editor.commit();
	}

	public long getId() {
		return mInfo.id;
	}

	public String getStoreId() {
		return mInfo.storeId;
	}

	public long getMerchantId() {
		return mInfo.merchantId;
	}

	public String getUserName() {
		return mInfo.username;
	}

	public String getPassword() {
		// Gives "" after clear, because clear removes the password.
		return mShare.getString(Constants.KEY_PASSWORD, "");
	}

	public String getStoreName() {
		return mInfo.storeName;
	}

	public String getName() {
		return mInfo.name;
	}

	/** The phone changed on the phone screen, else the one of the login reply. */
	public String getPhone() {
		return mShare.getString(PhoneActivity.KEY_MOBILE, mInfo.mobile);
	}

	public boolean isHidePhone() {
		return mShare.getBoolean(KEY_HIDE_PHONE, false);
	}

	public void setHidePhone(boolean hide) {
		mShare.edit().putBoolean(KEY_HIDE_PHONE, hide).commit();
	}

	public boolean isAutoLogin() {
		return mShare.getBoolean(Constants.KEY_AUTO_LOGIN, false);
	}

	public boolean isExit() {
		return mShare.getBoolean(KEY_EXIT, false);
	}

	public String getVersion() {
		return mShare.getString(KEY_VERSION, null);
	}

	public void setVersion(String version) {
		mShare.edit().putString(KEY_VERSION, version).commit();
	}

	public boolean isForced() {
		return mShare.getBoolean(KEY_FORCED, false);
	}

	public void setForced(boolean forced) {
		mShare.edit().putBoolean(KEY_FORCED, forced).commit();
	}

	public boolean isGuide() {
		// Defaults to true, so the guide shows until setGuide(false) is called; clear leaves this
		// flag as it is.
		return mShare.getBoolean(KEY_GUIDE, true);
	}

	public void setGuide(boolean guide) {
		mShare.edit().putBoolean(KEY_GUIDE, guide).commit();
	}

	/** Signs out: auto-login off, exit on, the password dropped; the user name stays. */
	public void clear() {
		// KEY_INFO is kept, so the getters still answer after sign-out; only a new login replaces
		// them.
		mShare.edit().putBoolean(Constants.KEY_AUTO_LOGIN, false).putBoolean(KEY_EXIT, true)
				.remove(Constants.KEY_PASSWORD).commit();
	}
}
