/*
 * Base for the app's fragments. onAttach opens the "LoginInfo" preferences and the shared
 * database, and recycle releases them in onDestroy. The host activity becomes mListener. Title
 * setup works like BaseActivity's initTitle overload chain, but it searches mView, so a subclass
 * must assign mView before calling initTitle. Subclasses implement doBack.
 */
package com.selmetra.merchantclient.common.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExecutor;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.DataBase;
import com.selmetra.merchantclient.R;
import com.selmetra.merchantclient.common.application.Constants;
import com.selmetra.merchantclient.common.application.TitleStyle;
import com.selmetra.merchantclient.common.interfaces.IFragmentClickListener;
import com.selmetra.merchantclient.common.utils.LogUtil;
import com.selmetra.merchantclient.common.utils.UmengUtil;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment implements View.OnClickListener{

	protected IFragmentClickListener mListener;

	protected Context mContext;

	protected View mView;
	protected RelativeLayout titleLeftLayout;
	protected RelativeLayout titleRightLayout;
	protected TextView titleText;
	protected TextView titleLeftText;
	protected TextView titleRightText;

	protected SharedPreferences mShare;
	protected SharedPreferences.Editor mEditor;
	
	protected DataBase mDb;

	protected HttpAsyncExecutor mAsyncExcutor;
	protected LiteHttpClient mClient;
	public abstract void doBack();


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The activity itself is kept rather than its application context, so recycle clears
		// mContext to drop the reference.
		mContext = activity;
		// This file is "LoginInfo", not Constants.SHARE_NAME, so values written here are separate
		// from the ones BaseActivity stores.
		mShare = mContext.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE);
		// The cast throws ClassCastException on attach if the host activity does not implement
		// IFragmentClickListener.
		mListener = (IFragmentClickListener) activity;
		mEditor = mShare.edit();
		mDb = LiteOrm.newInstance(mContext.getApplicationContext(),
				Constants.DB_NAME);
	}

	protected void initTitle(TitleStyle style) {
		findTitleText();
		switch (style) {
		case BOTH:
			titleLeftText.setVisibility(View.VISIBLE);
			titleRightText.setVisibility(View.VISIBLE);
			break;
		case LEFT:
			titleLeftText.setVisibility(View.VISIBLE);
			titleRightText.setVisibility(View.GONE);
			break;
		case NEITHER:
			titleLeftText.setVisibility(View.GONE);
			titleRightText.setVisibility(View.GONE);
			break;
		case RIGHT:
			titleLeftText.setVisibility(View.GONE);
			titleRightText.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	protected void initTitle(TitleStyle style, Integer centerString) {
		initTitle(style);
		// Only null skips the update here. Unlike BaseActivity, -1 is passed to setText as a
		// resource id.
		if (centerString == null) {
			return;
		} else {
			titleText.setText(centerString);
		}
	}

	protected void initTitle(TitleStyle style, String centerString) {
		initTitle(style);
		if (centerString == null) {
			return;
		} else {
			titleText.setText(centerString);
		}
	}

	protected void initTitle(TitleStyle style, Integer centerString, Integer leftString) {
		initTitle(style, centerString);
		if (leftString == null) {
			return;
		} else {

			titleLeftText.setBackgroundResource(R.color.transparent);
			titleLeftText.setText(leftString);
		}
	}

	protected void initTitle(TitleStyle style, Integer centerString, Integer leftString, String rightString) {
		initTitle(style, centerString, leftString);
		if (rightString == null) {
			return;
		} else {

			titleRightText.setBackgroundResource(R.color.transparent);
			titleRightText.setText(rightString);;
		}
	}

	protected void initTitle(TitleStyle style, Integer centerString, Integer leftString, Integer rightString) {
		initTitle(style, centerString, leftString);
		if (rightString == null) {
			return;
		} else {
			titleRightText.setText("");
			titleRightText.setBackgroundResource(rightString);;
		}
	}

	protected void findTitleText() {
		// Uses mView instead of the activity, so calling this before mView is assigned throws
		// NullPointerException. The center layout is not looked up here.
		titleText = (TextView) mView.findViewById(R.id.layout_title).findViewById(R.id.tv_title);
		titleLeftText = (TextView) mView.findViewById(R.id.layout_title).findViewById(R.id.tv_title_left);
		titleRightText = (TextView) mView.findViewById(R.id.layout_title).findViewById(R.id.tv_title_right);
		titleLeftLayout = (RelativeLayout) mView.findViewById(R.id.layout_title).findViewById(R.id.layout_title_left);
		titleRightLayout = (RelativeLayout) mView.findViewById(R.id.layout_title).findViewById(R.id.layout_title_right);
	}

	protected void initNet() {
		mClient = LiteHttpClient.newApacheHttpClient(mContext);
		mAsyncExcutor = HttpAsyncExecutor.newInstance(mClient);
		LogUtil.log("excutor new");
	}

	/**
	 * Public and called from onDestroy. After it runs, mDb, mView, mListener and mContext are
	 * null, so late callbacks must not use them.
	 */
	public void recycle() {
		mDb.close();
		mDb = null;
		mView = null;
		mListener = null;
		titleText = null;
		titleLeftText = null;
		titleRightText = null;
		mContext = null;
		System.gc();
	}

	@Override
	public void onDestroy() {
		recycle();
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (UmengUtil.enable) {

			// Every subclass reports the same page name, so analytics cannot tell one fragment
			// from another.
			MobclickAgent.onPageStart("MainScreen");
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (UmengUtil.enable) {

			MobclickAgent.onPageEnd("MainScreen");
		}
	}
}
