/*
 * Shows the merchant's profile screen. onCreateView inflates the layout, fills in store, name and
 * phone from UserInfo, sets up networking, starts a version check, shows the size of the image
 * disc cache and wires up the row clicks. Each row click becomes a FragmentAction that is handed
 * to mListener, so the host decides where to navigate. The version check fills result and sets
 * update, and both the version row and onDialogClick read them later. The hide-phone switch sends
 * its new state to the server and keeps UserInfo and the switch in step, using lock so only one
 * request runs at a time.
 */
package com.selmetra.merchantclient.main.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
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
import com.selmetra.merchantclient.common.application.FragmentAction;
import com.selmetra.merchantclient.common.application.MyAppliction;
import com.selmetra.merchantclient.common.base.BaseFragment;
import com.selmetra.merchantclient.common.data.UserInfo;
import com.selmetra.merchantclient.common.interfaces.IDialogClickListener;
import com.selmetra.merchantclient.common.ui.SlideSwitch;
import com.selmetra.merchantclient.common.utils.Client;
import com.selmetra.merchantclient.common.utils.FileUtil;
import com.selmetra.merchantclient.common.utils.JsonUtil;
import com.selmetra.merchantclient.common.utils.LogUtil;
import com.selmetra.merchantclient.main.data.VersionResult;
import com.selmetra.merchantclient.main.mine.update.TaskDownLoadApk;

import java.io.File;
import java.util.LinkedList;

public class MineFragment extends BaseFragment implements IDialogClickListener, SlideSwitch.SlideListener{
	
	private UserInfo mInfo;

	/**
	 * Set only after a version reply reports an update. Until then the version row sends
	 * FragmentAction.Nothing, and nothing here resets it to false.
	 */
	private Boolean update = false;

	/**
	 * Holds the parsed reply of the last version check. Its id builds the download URL in
	 * onDialogClick.
	 */
	private VersionResult result = null;

	private String content;

	private SlideSwitch hidePhoneSwitch;

	/**
	 * True while a hide-phone request is in flight. open and close ignore the switch until the
	 * reply or switchBack clears it.
	 */
	private boolean lock = false;


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.main_mine_fragment, null);
		
		// initView must run first, because insertText, isUpdate's callback and countCache all look
		// up views in mView.
		initView();
		initNet();
		isUpdate();
		countCache();
		setOnClickListener();
		
		return mView;
	}
	
	private void initView(){
		mInfo = new UserInfo(mContext);
		insertText(R.id.tv_company, mInfo.getStoreName());
		insertText(R.id.tv_personal_name, mInfo.getName());
		insertText(R.id.tv_personal_phone, mInfo.getPhone());
		insertText(R.id.tv_phone_number, mInfo.getPhone());
		
		hidePhoneSwitch = (SlideSwitch) mView.findViewById(R.id.slideswitch_hide_phone);
		// The switch starts at the value stored in UserInfo, so it shows the last state the server
		// accepted.
		hidePhoneSwitch.setState(mInfo.isHidePhone());
		hidePhoneSwitch.setSlideListener(this);
	}
	
	/**
	 * Looks the view up in mView on every call, so it only works after onCreateView has assigned
	 * mView.
	 */
	private void insertText(int id,String text){
		TextView textView = (TextView) mView.findViewById(id);
		textView.setText(text);
	}

	private void setOnClickListener(){
		mView.findViewById(R.id.layout_phone).setOnClickListener(this);
		mView.findViewById(R.id.layout_password).setOnClickListener(this);
		mView.findViewById(R.id.layout_version).setOnClickListener(this);
		mView.findViewById(R.id.layout_cache).setOnClickListener(this);
		mView.findViewById(R.id.layout_advice).setOnClickListener(this);
		mView.findViewById(R.id.layout_notice).setOnClickListener(this);
		mView.findViewById(R.id.layout_about).setOnClickListener(this);
		mView.findViewById(R.id.btn_exit).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// An unknown id leaves action null, and that null is still passed to the listener.
		FragmentAction action = null;
		switch (v.getId()) {
		case R.id.layout_phone:
			action = FragmentAction.Mine2Phone;
			break;
		case R.id.layout_password:
			action = FragmentAction.Mine2Password;
			break;
		case R.id.layout_version:
			if (update) {
				action = FragmentAction.Mine2Version;
			}else{
				action = FragmentAction.Nothing;
			}
			break;
		case R.id.layout_cache:
			action = FragmentAction.Mine2Cache;
			break;
		case R.id.layout_advice:
			action = FragmentAction.Mine2Advice;	
			break;
		case R.id.layout_notice:
			action = FragmentAction.Mine2Notice;
			break;
		case R.id.layout_about:
			action = FragmentAction.Mine2About;
			break;
		case R.id.btn_exit:
			action = FragmentAction.Mine2Exit;
			break;
		default:
			break;
		}
		mListener.onFragmentClick(action, null);
	}
	
	/**
	 * Lets the host update both phone labels after a phone change, without reloading UserInfo.
	 */
	public void resetPhoneText(String phone){
		insertText(R.id.tv_personal_phone, phone);
		insertText(R.id.tv_phone_number, phone);
	}
	
	public void isUpdate() {

		try {
			// Sends the version name, numeric code and platform as form fields. The reply is read
			// as a raw string from res rather than from the typed data argument.
			int versionCode = MyAppliction.getVersionCode(mContext);
			LogUtil.log("versionCode================" + versionCode);
			Request req = new Request(Constants.URL);
			req.setMethod(HttpMethod.Post);
			LinkedList<NameValuePair> list = new LinkedList<NameValuePair>();
			list.add(new NameValuePair("method","selmetra.version.update"));
			list.add(new NameValuePair("version",MyAppliction.getVersionName(mContext)));
			list.add(new NameValuePair("versionNo", versionCode+""));
			list.add(new NameValuePair("system", Constants.SOURCE));
			list.add(new NameValuePair("channelId", "1"));
			UrlEncodedFormBody body = new UrlEncodedFormBody(list);
			req.setHttpBody(body);
			mAsyncExcutor.execute(req, new HttpModelHandler<String>() {
						@Override
						protected void onFailure(HttpException e, Response res) {
							// A transport failure is only logged, so the version label and update
							// keep their earlier values.
							LogUtil.log("res failure ："+e);
						}
						@Override
						protected void onSuccess(String data, Response res) {
							String resStr = res.getString();
							if (JsonUtil.getSuccessful(resStr)) {
								content = JsonUtil.getContent(resStr);
								result = JSON.parseObject(content,
										VersionResult.class);
								// Both flags must be exactly TRUE; Boolean.TRUE.equals treats a
								// null field as false, so a partial reply falls into the
								// up-to-date branch.
								if (Boolean.TRUE.equals(result.success) && Boolean.TRUE.equals(result.executed)) {
									if (result.showVersion!=null){
										insertText(R.id.tv_version_name, "有更新V" + result.showVersion);
									}else {
										insertText(R.id.tv_version_name,"有更新");
									}									
									update = true;
								}else{
									insertText(R.id.tv_version_name,"已是最新版本");
								}
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onResume() {
		// Recounts on every resume, so the size shown reflects a cache cleared on another screen.
		countCache();
		super.onResume();
	}
	
	/**
	 * Uses decimal units with integer division, so fractions are dropped: 2,500,000 bytes shows
	 * "2MB", 1,500 shows "1KB", and exactly 1,000 shows "1000B" because the tests are strict. A
	 * size of 0 leaves the label as it was.
	 */
	private void countCache(){
		File file = MyAppliction.getImageLoader().getDiscCache().getDirectory();
		long size = FileUtil.getFolderSize(file);
		if (size>0) {
			String unit = "B";
			if (size>1000*1000) {
				size = size/(1000*1000);
				unit = "MB";
			}else if (size>1000) {
				size = size/1000;
				unit = "KB";
			}
			insertText(R.id.tv_cache_size, size+unit);
		}
	}
	public void resetCacheText() {
		insertText(R.id.tv_cache_size, "");
	}
	
	@Override
	public void doBack() {
	}

	@Override
	public void onDialogClick(Object obj) {
		// obj must be a Boolean. Only true starts the APK download, which passes result.id as the
		// query parameter.
		if((Boolean) obj){
			TaskDownLoadApk downloadTask = new TaskDownLoadApk(mContext);
			downloadTask.execute(Constants.DOWNLOAD_URL + "?id=" + result.id);
		}
	}

	@Override
	public void open(SlideSwitch slideSwitch) {
		if (!lock){
			lock = true;
			switchState(true);
		}
	}

	@Override
	public void close(SlideSwitch slideSwitch) {
		if (!lock){
			lock = true;
			switchState(false);
		}
	}
	
	/**
	 * Sends isOpen as "T" or "F" with the user id. Only a successful reply stores the new state in
	 * UserInfo and releases lock. A refusal or transport failure goes to switchBack with the
	 * opposite position.
	 */
	private void switchState(final boolean hide){
		Client client = new Client(mContext, Constants.URL, "selmetra.merchantsubuser.shield"){
			public void onSuccess(Response res) {
				LogUtil.log("switch state res = " + res.getString());
				if (JsonUtil.getSuccessful(res.getString())){
					mInfo.setHidePhone(hide);
					lock = false;
				}else{
					switchBack(!hide);
				}
			}
			
			public void onFailed(HttpException e) {
				switchBack(!hide);
			}
		};
		client.addData("version", MyAppliction.getVersionName(mContext))
			.addData("id",""+mInfo.getId())
			.addData("isOpen",hide?"T" : "F")
			.post();
	}
	
	/**
	 * lock is cleared only after setState, so any open or close callback triggered by moving the
	 * switch back is ignored instead of starting a new request.
	 */
	private void switchBack(boolean hide){
		Toast.makeText(mContext, "修改失败", Toast.LENGTH_SHORT).show();
		hidePhoneSwitch.setState(hide);
		lock = false;
	}
}
