/*
 * Handles manual sign-in. It pre-fills the saved user name and, unless the user exited, the saved
 * password. On a button press it sends the credentials, stores the returned type lists, fills the
 * local customer table if it is empty, and opens GuideActivity or MainActivity. The forget and
 * sign links only start their own activities. mLock blocks a second login request until the
 * current request's callback runs, and mUserInfo is replaced after a successful login, before
 * doCheckCustomers reads its id and flags.
 */
package com.selmetra.merchantclient.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.content.UrlEncodedFormBody;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;
import com.selmetra.merchantclient.R;
import com.selmetra.merchantclient.common.application.Constants;
import com.selmetra.merchantclient.common.application.MyAppliction;
import com.selmetra.merchantclient.common.base.BaseActivity;
import com.selmetra.merchantclient.common.data.Customer;
import com.selmetra.merchantclient.common.data.UserInfo;
import com.selmetra.merchantclient.common.utils.EnableUtil;
import com.selmetra.merchantclient.common.utils.JsonUtil;
import com.selmetra.merchantclient.common.utils.LogUtil;
import com.selmetra.merchantclient.common.utils.MD5Util;
import com.selmetra.merchantclient.login.data.LoginResult;
import com.selmetra.merchantclient.login.forget.activity.ForgetActivity;
import com.selmetra.merchantclient.login.sign.SignActivity;
import com.selmetra.merchantclient.main.activity.MainActivity;
import com.selmetra.merchantclient.main.customer.data.CustomerResult;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Module:  
 * com.selmetra.merchantclient.login.activity
 * LoginActivity.java
 */
public class LoginActivity extends BaseActivity 
{

	/**view*/
	private EditText mUserNameEdit;
	private EditText mPassWordEdit;

	private Button mLoginButton;

	/*data*/
	private UserInfo mUserInfo;
	/**
	 * Set while a login request is in flight; both callbacks reset it, so repeated taps send only
	 * one request.
	 */
	private boolean mLock = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.login_activity);  
		
		mUserNameEdit = (EditText) findViewById(R.id.edit_user);
		mPassWordEdit = (EditText) findViewById(R.id.edit_password);

		mLoginButton = (Button) findViewById(R.id.btn_login);

		/**set enable*/
		List<EditText> editors = new ArrayList<>();
		editors.add(mUserNameEdit);
		editors.add(mPassWordEdit);
		// The EnableUtil instance is not kept in a field, so its link between the fields and the
		// button is whatever its constructor sets up.
		new EnableUtil(editors,mLoginButton);

		setOnClickListener();

		initNet();

		// insertText runs last, so its focus choice is the one left in effect when the screen
		// appears.
		insertText();
	}

	/**insert text*/
	private void insertText()
	{
		mUserInfo = new UserInfo(mContext);
		mUserNameEdit.setText(mUserInfo.getUserName());
		mUserNameEdit.requestFocus();
		// After isExit the password field stays empty and takes focus; otherwise the saved
		// password is filled in and focus stays on the user name.
		if(mUserInfo.isExit())
		{
			mPassWordEdit.requestFocus();
		}
		else
		{
			mPassWordEdit.setText(mUserInfo.getPassword());
		}
	}

	/**set on click listener*/
	private void setOnClickListener()
	{
		mLoginButton.setOnClickListener(this);
		findViewById(R.id.tv_forget).setOnClickListener(this);
		findViewById(R.id.tv_sign).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The login button starts its request directly, while the two links only choose an intent
		// to start below.
		super.onClick(v);
		Intent intent = null;
		switch (v.getId())
		{
			case R.id.btn_login:
				doBeforeLogin();
				break;
			case R.id.tv_forget:
				intent = new Intent(this,ForgetActivity.class);
				break;
			case R.id.tv_sign:
				intent = new Intent(this, SignActivity.class);
				break;
			default:break;
		}

		// intent stays null for the login button and for unknown ids, so nothing more is started
		// for them.
		if(intent != null)
			startActivity(intent);
	}

	/**do login*/
	private void doBeforeLogin()
	{
		// A tap while a request is pending does nothing.
		if(!mLock)
		{
			mLock = true;
			String url = Constants.URL;
			Request req = new Request(url);
			req.setMethod(HttpMethod.Post);

			List<NameValuePair> pList = new LinkedList<NameValuePair>();
			pList.add(new NameValuePair("method","selmetra.merchantsubuser.login"));
			pList.add(new NameValuePair("version",MyAppliction.getVersionName(mContext)));
			// Both fields are trimmed, and the password is sent as an MD5 hash, matching the
			// hashed stored password that LaunchActivity sends.
			pList.add(new NameValuePair("password",MD5Util.MD5(mPassWordEdit.getText().toString().trim())));
			pList.add(new NameValuePair("login", mUserNameEdit.getText().toString().trim()));
			req.setHttpBody(new UrlEncodedFormBody(pList));

			mAsyncExcutor.execute(req, new HttpModelHandler<String>()
			{
				@Override
				protected void onSuccess(String data,Response res)
				{
					String resStr = res.getString();
					LogUtil.log("res = " + resStr);
					if(JsonUtil.getSuccessful(resStr))
					{

						LoginResult result = JSON.parseObject(JsonUtil.getContent(resStr),LoginResult.class);
						// A null parse result leaves the user on this screen without a message,
						// though the lock is still released below.
						if(result != null)
						{

							mEditor.putString("activity",JSON.toJSONString(result.activityType));
							mEditor.putString("dining",JSON.toJSONString(result.diningType));
							mEditor.putString("room",JSON.toJSONString(result.roomType));
							mEditor.commit();

							// The trimmed typed password is passed in along with the server info,
							// unlike LaunchActivity, which builds UserInfo from the server info
							// alone.
							mUserInfo = new UserInfo(mContext,result.info,mPassWordEdit.getText().toString().trim());

							//do check customer
							doCheckCustomers();
						}

					}
					else
					{
						Toast.makeText(mContext,JsonUtil.getMessage(resStr),Toast.LENGTH_SHORT).show();

					}

					// The lock is released on every success path, including rejected logins and
					// null results.
					mLock = false;
				}

				@Override
				protected void onFailure(HttpException e,Response res)
				{
					LogUtil.log("res failed = " + e);
					Toast.makeText(mContext, e.toString(), Toast.LENGTH_SHORT).show();

					mLock = false;
				}
			});
		}
	}

	/**do get customers*/
	private void doGetCustomers(int page)
	{
		Request request = new Request(Constants.URL);
		request.setMethod(HttpMethod.Post);

		List<NameValuePair> data = new LinkedList<NameValuePair>();
		data.add(new NameValuePair("method", "selmetra.merchatclient.querypage"));
		data.add(new NameValuePair("version", MyAppliction.getVersionName(mContext)));
		// The id comes from the UserInfo rebuilt after login, and only page 0 is ever requested,
		// sized by CUTOMER_PAGE_SIZE.
		data.add(new NameValuePair("id", mUserInfo.getId() + ""));
		data.add(new NameValuePair("pageNo",page+""));
		data.add(new NameValuePair("size",Constants.CUTOMER_PAGE_SIZE+""));
		request.setHttpBody(new UrlEncodedFormBody(data));
		mAsyncExcutor.execute(request, new HttpModelHandler<String>() {

			@Override
			protected void onSuccess(String data, Response res) {
				String resStr = res.getString();
				LogUtil.log("customer res = " + resStr);
				if (JsonUtil.getSuccessful(resStr)) {
					//do save customers
					CustomerResult result = JSON.parseObject(JsonUtil.getContent(resStr), CustomerResult.class);
					if (result != null)
					{
						LogUtil.log(result.toString());
						result.page.setCustomerPinyin();
						mDb.save(result.page.content);
					}
				}
				// The next screen opens whether or not the fetch returned usable customers.
				jump2Main();
			}

			@Override
			protected void onFailure(HttpException e, Response res) {
				LogUtil.log("res failed = " + e);
				// A network failure still proceeds, leaving the customer table unchanged.
				jump2Main();
			}

		});
	}

	/**do check customers*/
	private void doCheckCustomers()
	{
		try
		{
			List<Customer> cs = mDb.queryAll(Customer.class);
			// Customers are fetched only when the local table is empty.
			if(cs.size() == 0)
			{
				doGetCustomers(0);
			}
			else
			{
				jump2Main();
			}

		}catch (Exception e)
		{
			// A failed query falls back to fetching from the server.
			e.printStackTrace();
			doGetCustomers(0);
		}
	}

	/**jump to main activity*/
	private void jump2Main()
	{
		// Either flag routes to GuideActivity, and both are then cleared on mUserInfo.
		if(mUserInfo.isForced() || mUserInfo.isGuide())
		{
			jump2Guide();
			mUserInfo.setGuide(false);
			mUserInfo.setForced(false);
		}
		else
		{
			Intent mainIntent = new Intent(mContext, MainActivity.class);
			startActivity(mainIntent);
			finish();
		}
	}

	/**jump to guide activity*/
	private void jump2Guide()
	{
		// Both navigation targets finish this activity, so Back does not return to the login form.
		Intent intent = new Intent(this,GuideActivity.class);
		startActivity(intent);
		finish();
	}

}
