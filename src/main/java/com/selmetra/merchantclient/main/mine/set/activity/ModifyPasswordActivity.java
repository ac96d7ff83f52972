/*
 * Changes a user's password. Three input fields and the confirm button are handed to EnableUtil.
 * On confirm, onClick checks that the new entry matches the confirmation and is 6 to 20 characters
 * long; only then does doModifyPassword post a form to Constants.URL with the stored user id, the
 * app version and MD5 digests of both passwords. A successful JSON reply sets the result code
 * MainActivity.JUMP2LOGIN_QUEST and finishes the screen. The title-left tap and the back key set
 * RESULT_CANCELED instead.
 */
package com.selmetra.merchantclient.main.mine.set.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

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
import com.selmetra.merchantclient.common.application.TitleStyle;
import com.selmetra.merchantclient.common.base.BaseActivity;
import com.selmetra.merchantclient.common.data.UserInfo;
import com.selmetra.merchantclient.common.utils.EnableUtil;
import com.selmetra.merchantclient.common.utils.JsonUtil;
import com.selmetra.merchantclient.common.utils.LogUtil;
import com.selmetra.merchantclient.common.utils.MD5Util;
import com.selmetra.merchantclient.main.activity.MainActivity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ModifyPasswordActivity extends BaseActivity{
	private EditText mOldEdit;
	private EditText mNewEdit;
	private EditText mSureEdit;
	private Button mSureButton;
	/**
	 * Holds the old, new and confirm fields in that order; it is filled in initView just before it
	 * is handed to EnableUtil with the confirm button.
	 */
	private List<EditText> mEditors = new ArrayList<EditText>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reset_activity);
		initTitle(TitleStyle.LEFT, R.string.set_reset);
		initView();
		// Must run after initView, because it uses mSureButton, which initView assigns; if the
		// order were swapped, setting the listener would throw a NullPointerException.
		setOnClickListener();
		initNet();
	}
	/**
	 * 获取视图
	 */
	private void initView() {
		mOldEdit = (EditText) findViewById(R.id.edit_password_old);
		mNewEdit = (EditText) findViewById(R.id.edit_password_new);
		mSureEdit = (EditText) findViewById(R.id.edit_password_make_sure);
		mSureButton = (Button) findViewById(R.id.btn_sure);
		mEditors.add(mOldEdit);
		mEditors.add(mNewEdit);
		mEditors.add(mSureEdit);
		new EnableUtil(mEditors, mSureButton);
	}
	/**
	 * 添加监听
	 */
	private void setOnClickListener() {
		mSureButton.setOnClickListener(this);
		titleLeftLayout.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_title_left:
			// This case only records the cancel code and does not finish the screen itself; what
			// else happens is left to super.onClick below.
			setResult(RESULT_CANCELED);
			break;
		case R.id.btn_sure:
			String newPasswordString = mNewEdit.getText().toString().trim();
			String surePasswordString = mSureEdit.getText().toString().trim();
			// Both entries are trimmed before comparing, so "abc123 " and "abc123" count as equal;
			// a mismatch shows set_reset_different and sends nothing.
			if (newPasswordString.equals(surePasswordString)) {
				// The bound is inclusive and applies to the trimmed text: "abcde" (5) shows the
				// length toast, "abcdef" (6) is sent.
				if (newPasswordString.length() <= 20 && newPasswordString.length() >= 6) {
					doModifyPassword();
				} else {
					Toast.makeText(this, "请输入6~20位的密码", Toast.LENGTH_SHORT).show();
				}
				
			} else {
				Toast.makeText(this, R.string.set_reset_different, Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
		// Runs after the switch for every id, so the base class also sees the click, after any
		// result code has been set.
		super.onClick(v);
	}
	private void doModifyPassword() {
		Request request = new Request(Constants.URL);
		request.setMethod(HttpMethod.Post);
		List<NameValuePair> nameValue = new LinkedList<NameValuePair>();
		nameValue.add(new NameValuePair("method", "selmetra.merchantsubuser.updatepassword"));
		nameValue.add(new NameValuePair("version", MyAppliction.getVersionName(mContext)));
		nameValue.add(new NameValuePair("id", new UserInfo(mContext).getId() + ""));
		// Both passwords are trimmed before hashing, the same trim used in the checks above, so
		// the digest matches the text that was validated.
		nameValue.add(new NameValuePair("oldPassword", MD5Util.MD5(mOldEdit.getText().toString().trim())));
		nameValue.add(new NameValuePair("newPassword", MD5Util.MD5(mNewEdit.getText().toString().trim())));
		UrlEncodedFormBody body = new UrlEncodedFormBody(nameValue);
		request.setHttpBody(body);
		mAsyncExcutor.execute(request, new HttpModelHandler<String>() {
			@Override
			protected void onFailure(HttpException e, Response res) {
				LogUtil.log("failed e = " + e);
				Toast.makeText(mContext, e.toString(), Toast.LENGTH_SHORT).show();
			}
			@Override
			protected void onSuccess(String data,Response res) {
				LogUtil.log("res = " + res.getString());
				// Success is judged from the raw reply body; on failure the server's message is
				// shown and the screen stays open for another try.
				if (JsonUtil.getSuccessful(res.getString())) {
					setResult(MainActivity.JUMP2LOGIN_QUEST);
					finish();
				}else{
					Toast.makeText(mContext, JsonUtil.getMessage(res.getString()), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	@Override
	public void onBackPressed() {
		// Set before super.onBackPressed so the cancel code is already in place when the activity
		// closes.
		setResult(RESULT_CANCELED);
		super.onBackPressed();
	}
}
