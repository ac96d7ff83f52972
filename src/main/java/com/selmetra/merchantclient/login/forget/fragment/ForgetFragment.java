/*
 * Lets a user request an SMS verification code for a user name, then submit that code with a new
 * password. Both are form-encoded POSTs to Constants.URL that differ only in their "method" field.
 * A successful code request sets isSent and starts a one-second countdown on the code button,
 * which blocks further requests until it ends. The reset request hashes the password with
 * MD5Util.MD5 and, on success, asks the host through Back2Login to close the flow. Each server
 * reply is read from the raw body with JsonUtil, and its message is shown as a toast.
 */
package com.selmetra.merchantclient.login.forget.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.selmetra.merchantclient.common.application.FragmentAction;
import com.selmetra.merchantclient.common.application.MyAppliction;
import com.selmetra.merchantclient.common.application.TitleStyle;
import com.selmetra.merchantclient.common.base.BaseFragment;
import com.selmetra.merchantclient.common.utils.EnableUtil;
import com.selmetra.merchantclient.common.utils.JsonUtil;
import com.selmetra.merchantclient.common.utils.LogUtil;
import com.selmetra.merchantclient.common.utils.MD5Util;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 忘记密码Fragment
 */
public class ForgetFragment extends BaseFragment {

	/** 用户名 */
	private EditText mUsernameEdit;

	/** 验证码 */
	private EditText mIdentifyEdit;

	/** 按钮 */
	private Button mIdentifyButton;

	/** 新密码 */
	private EditText mNewPasswordEdit;

	/** 确定密码 */
	private EditText mSurePasswordEdit;

	/** 下一步按钮 */
	private Button mNextButton;

	/**
	 * True from a successful code request until the countdown ends; while it is true, taps on the
	 * code button are ignored.
	 */
	private boolean isSent = false;

	/**
	 * Seconds left in the countdown; it is set back to 60 whenever a countdown finishes.
	 */
	private int mLastTime = 60;

	private Handler handler = new Handler();
	/**
	 * Each run decrements the count, shows the remaining seconds and reposts itself one second
	 * later. Started by handler.post, the first run shows 59 at once and the 60th shows 0 about 59
	 * seconds later. The next run, about 60 seconds after sending, restores the button text and
	 * clears isSent without reposting.
	 */
	private Runnable myRunnable = new Runnable() {
		@Override
		public void run() {
			if (mLastTime == 0) {
				isSent = false;
				mLastTime = 60;
				mIdentifyButton.setText(R.string.forget_btn_identify);
			} else {
				mLastTime--;
				mIdentifyButton.setText("还剩" + mLastTime + "秒");
				handler.postDelayed(this, 1000);
			}
		}
	};

	@Override
	public void onDestroy() {
		// Drops the pending tick so the countdown never touches the button after the fragment is
		// destroyed.
		handler.removeCallbacks(myRunnable);
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.forget_fragment, null);
		this.initTitle(TitleStyle.LEFT, R.string.forget_title);
		this.initView();
		this.setOnClickListener();
		this.initNet();

		return mView;
	}

	/**
	 * 渲染界面
	 */
	private void initView() {
		mUsernameEdit = (EditText) mView.findViewById(R.id.edit_username);
		mIdentifyEdit = (EditText) mView.findViewById(R.id.edit_identify);

		mNewPasswordEdit = (EditText) mView
				.findViewById(R.id.edit_password_new);
		mSurePasswordEdit = (EditText) mView
				.findViewById(R.id.edit_password_make_sure);
		mNextButton = (Button) mView.findViewById(R.id.btn_sure);
		mIdentifyButton = (Button) mView.findViewById(R.id.btn_identify);
		List<EditText> editors = new ArrayList<EditText>();
		editors.add(mUsernameEdit);
		editors.add(mIdentifyEdit);
		editors.add(mNewPasswordEdit);
		editors.add(mSurePasswordEdit);
		new EnableUtil(editors, mNextButton);
	}

	/**
	 * 监听
	 */
	private void setOnClickListener() {
		mNextButton.setOnClickListener(this);
		titleLeftLayout.setOnClickListener(this);
		mIdentifyButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_title_left:
			mListener.onFragmentClick(FragmentAction.Back2Login, null);
			break;
		case R.id.btn_sure:
			// 确认密码
			String newPassword = mNewPasswordEdit.getText().toString().trim();
			// Both entries are trimmed before they are compared, and a mismatch is reported before
			// the length rule is checked.
			if (newPassword.equals(mSurePasswordEdit.getText().toString()
					.trim())) {
				// Length is checked on the trimmed text and must be 6 to 20 inclusive: "abc12" (5
				// characters) or a 21-character entry gets a toast, while "abc123" goes on to the
				// request.
				if (newPassword.length() > 20 || newPassword.length() < 6) {
					Toast.makeText(mContext, "请输入6~20位的密码", Toast.LENGTH_SHORT)
							.show();
				} else {
					doResetPassword();
				}
			} else {
				Toast.makeText(mContext, R.string.set_reset_different,
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_identify:
			// While a countdown is running the tap does nothing, and an empty or whitespace-only
			// user name is refused before any request is sent.
			if (!isSent) {
				if (mUsernameEdit.getText().toString().trim().equals("")) {
					Toast.makeText(mContext, "请输入用户名", Toast.LENGTH_SHORT)
							.show();
				} else {
					getIdentify();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void doBack() {
		mListener.onFragmentClick(FragmentAction.Back2Login, null);
	}

	/**
	 * 获得验证码
	 */
	private void getIdentify() {
		Request request = new Request(Constants.URL);
		request.setMethod(HttpMethod.Post);
		LinkedList<NameValuePair> data = new LinkedList<NameValuePair>();
		data.add(new NameValuePair("method",
				"selmetra.merchantsubuser.smsend"));
		data.add(new NameValuePair("version", MyAppliction
				.getVersionName(mContext)));
		data.add(new NameValuePair("userName", mUsernameEdit.getText()
				.toString().trim()));
		request.setHttpBody(new UrlEncodedFormBody(data));
		// The reply body is read through res.getString() rather than the handler's data argument,
		// and JsonUtil decides success from that text.
		mAsyncExcutor.execute(request,
				new HttpModelHandler<String>() {

					@Override
					protected void onFailure(HttpException e, Response res) {
						LogUtil.log(e.toString());
						Toast.makeText(mContext, e.toString(), Toast.LENGTH_SHORT).show();
					}

					@Override
					protected void onSuccess(String data, Response res) {
						LogUtil.log(res.getString());
						if (JsonUtil.getSuccessful(res.getString())) {
							Toast.makeText(mContext,
									JsonUtil.getMessage(res.getString()),
									Toast.LENGTH_SHORT).show();
							// Set only when the server reports success, so a failed request leaves
							// the button free for an immediate retry.
							isSent = true;
							// post runs the first tick right away rather than after one second.
							handler.post(myRunnable);
						} else {
							Toast.makeText(mContext,
									JsonUtil.getMessage(res.getString()),
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * 重置密码
	 */
	private void doResetPassword() {
		Request request = new Request(Constants.URL);
		request.setMethod(HttpMethod.Post);
		LinkedList<NameValuePair> data = new LinkedList<NameValuePair>();
		data.add(new NameValuePair("method",
				"selmetra.merchantsubuser.resetpassword"));

		data.add(new NameValuePair("version", MyAppliction
				.getVersionName(mContext)));
		// The trimmed password is hashed before sending, while the user name and code are sent as
		// trimmed plain text.
		data.add(new NameValuePair("newPassword", MD5Util.MD5(mNewPasswordEdit
				.getText().toString().trim())));
		data.add(new NameValuePair("username", mUsernameEdit.getText()
				.toString().trim()));
		data.add(new NameValuePair("code", mIdentifyEdit.getText().toString()
				.trim()));
		request.setHttpBody(new UrlEncodedFormBody(data));
		mAsyncExcutor.execute(request,
				new HttpModelHandler<String>() {

					@Override
					protected void onFailure(HttpException e, Response res) {
						LogUtil.log("failed e = " + e);
						Toast.makeText(mContext, e.toString(), Toast.LENGTH_SHORT).show();
					}

					@Override
					protected void onSuccess(String data, Response res) {
						LogUtil.log("res = " + res.getString());

						if (JsonUtil.getSuccessful(res.getString())) {
							// On success the host finishes the activity and returns to login; on
							// failure the screen stays and the server's message is shown.
							mListener.onFragmentClick(FragmentAction.Back2Login,
									null);
						} else {
							Toast.makeText(mContext,
									JsonUtil.getMessage(res.getString()),
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
}
