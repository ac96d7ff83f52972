/*
 * Holds the app's shared constants: server addresses, storage names, dotted action identifiers,
 * intent and extra keys, and status strings. The two endpoint strings are built by appending to
 * BASE_URL, so changing it moves both. DB_NAME is opened by both BaseActivity and BaseFragment,
 * but SHARE_NAME is opened only by BaseActivity. Everything is static final except forceGuide.
 */
package com.selmetra.merchantclient.common.application;

public class Constants {

	public static final String BASE_URL = "https://app.merchant-host.example/";
	/**
	 * BASE_URL already ends with a slash, so each suffix appended to it has no leading slash; all
	 * three are compile-time constants.
	 */
	public static final String DOWNLOAD_URL = BASE_URL + "app/versionDownload";
	public static final String URL = BASE_URL + "gateway";
	public static final String SOURCE = "ANDROID";
	/**
	 * Passed to LiteOrm.newInstance in BaseActivity.onCreate and in BaseFragment.onAttach, so
	 * activities and fragments open the same database file.
	 */
	public static final String DB_NAME = "selmetra.db";
	/**
	 * Used only by BaseActivity. BaseFragment reads and writes the "LoginInfo" preferences file
	 * instead, so a value saved through one base class is not seen through the other.
	 */
	public static final String SHARE_NAME = "selmetra.share";
	public static final int CUTOMER_PAGE_SIZE = 5000;

	public static final String INTENT_ADD_REQUIRMENT = "com.selmetra.AddRequirementActivity";
	public static final String INTENT_REOFFER_ACTIVITY = "com.selmetra.ReOfferActivity";
	public static final String INTENT_OFFER_ACTIVITY = "com.selmetra.OfferActivity";

	/**
	 * ACTION
	 */
	public final static String ACTION_GET_CUTOMER_SCHEDULES = "selmetra.clientdemand.querypage";
	public final static String ACTION_VERSION_UPDATE = "selmetra.version.update";
	public final static String ACTION_GET_CUSTOMER_DETAIL = "selmetra.merchantclient.detail";
	public final static String ACTION_GET_CUSTOMER_CREATE = "selmetra.merchantclient.create";
	public final static String ACTION_GET_CUSTOMER_UPDATE = "selmetra.merchantclient.update";
	public final static String ACTION_UPDATE_STATUS = "selmetra.clientdemand.update";
	public final static String ACTION_GET_CUSTOMERS = "selmetra.merchatclient.querypage";
	public final static String ACTION_GET_CALENDARS = "selmetra.product.calendarquery";
	public final static String ACTION_GET_CUSTOMER_REQUIREMENT_DETAIL = "selmetra.clientdemand.querydetail";
	public final static String ACTION_GET_SCHEDULES = "selmetra.venue.querypage";
	public final static String ACTION_LOGIN = "selmetra.merchantsubuser.login";
	public final static String ACTION_GROUND_DETAIL = "selmetra.venue.querydetail";

	public final static String ACTION_CHANGE_STATUS = "selmetra.clientdemand.changestatus";
	public final static String ACTION_IDENTIFY = "selmetra.merchantsubuser.smsend";
	public final static String ACTION_HIDE_PHONE = "selmetra.merchantsubuser.shield";
	public final static String ACTION_RESET_PHONE = "selmetra.merchantsubuser.updatemobile";

	public final static String ACTION_CALENDAR_DETAIL = "selmetra.product.calendardetail";
	public final static String ACTION_RESET_PASSWORD = "selmetra.merchantsubuser.resetpassword";
	public final static String ACTION_UPDATE_PASSWORD = "selmetra.merchantsubuser.updatepassword";
	public final static String ACTION_CHANGE_SCHEDULE_STATUS = "selmetra.clientdemand.create";
	public final static String ACTION_GET_INQUIRYS = "selmetra.enquiry.querypage";
	public final static String ACTION_CHANGE_INQUIRY_STATUS = "selmetra.enquiry.statuschange";
	public final static String ACTION_GET_INQUIRY_DETAIL = "selmetra.enquiry.querydetail";
	
	
	/**
	 * KEY_TYPE_DINING and KEY_DINING hold the same string, as do KEY_TYPE_ROOM and KEY_ROOM, so
	 * either constant of a pair matches the same value in an equals comparison.
	 */
	public final static String KEY_TYPE_DINING = "dining";
	public final static String KEY_TYPE_ACTIVITY = "activity";
	public final static String KEY_TYPE_ROOM = "room";
	public final static String KEY_DINING = "dining";
	public final static String KEY_ROOM = "room";

	/**
	 * The only mutable field in this class. It starts true in each new process, and any assignment
	 * to it is seen by every reader in that process.
	 */
	public static boolean forceGuide = true;

	/**
	 * KEY
	 */
	public final static String KEY_INTENT = "intent";
	public final static String KEY_TIME = "time";
	public final static String KEY_SELECTED_DAYS = "selectedDays";
	/**
	 * Holds the same value as KEY_INTENT, so an extra put under one key is read back, or
	 * overwritten, through the other in the same Bundle.
	 */
	public final static String KEY_GROUND_TIME = "intent";

	public static final String KEY_AUTO_LOGIN = "autoLogin";
	public static final String KEY_PASSWORD = "password";
	public static final String KEY_INFO = "info";
	public static final String KEY_SCHEDULE = "schedule";
	public static final String KEY_REQUIREMENT = "requirement";
	public static final String KEY_RETURN = "return";
	public static final String KEY_CUSTOMER = "customer";
	public static final String KEY_INQUIRY = "inquiry";
	public static final String KEY_DEMANDINFO = "demand";

	/**
	 * CUSTOMER STATUS 
	 */
	public static final String STATUS_HANDLED = "HANDLED";
	/**
	 * Status values are compared as raw strings, so each one must match the text it is checked
	 * against exactly, including case.
	 */
	public static final String STATUS_PREPAID = "PREPAID";
	public static final String STATUS_COMPLETED = "COMPLETED";
	public static final String STATUS_RE_HANDLER = "RE_HANDLER";
	public static final String STATUS_CLOSED = "COLSED";
	public static final String STATUS_DEFERRED = "DEFERRED";
	public static final String STATUS_INVALID = "INVALID";
	
	
	/**
	 * INQUIRY
	 */
	public static final String VALUE_INQUIRY_MINE = "HANDLED";
	/**
	 * VALUE_INQUIRY_MINE holds the same string as STATUS_HANDLED, so the two constants are
	 * interchangeable in any comparison.
	 */
	public static final String VALUE_INQUIRY_RECEIVED = "HANDLING";
	public static final String VALUE_INQUIRY_NEW = "INIT";
}
