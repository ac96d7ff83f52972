/*
 * Serves as both the "add customer" and the "edit customer" form, with the mode chosen by the
 * ACTION_NAME int extra. onCreate looks up the views, sets the button and title for the mode, and
 * prefills the fields in edit mode. A submit checks the phone number, then posts a create or
 * update request whose method and owner fields depend on targetAction. On success the screen
 * returns the customer under RESULT_CUSTOMER with RESULT_OK and finishes; back, or the title back
 * button, sets RESULT_CANCELED.
 */
package com.selmetra.merchantclient.main.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.selmetra.merchantclient.common.application.MyAppliction;
import com.selmetra.merchantclient.common.application.TitleStyle;
import com.selmetra.merchantclient.common.base.BaseActivity;
import com.selmetra.merchantclient.common.data.Customer;
import com.selmetra.merchantclient.common.data.UserInfo;
import com.selmetra.merchantclient.common.utils.EnableUtil;
import com.selmetra.merchantclient.common.utils.JsonUtil;
import com.selmetra.merchantclient.common.utils.LogUtil;
import com.selmetra.merchantclient.main.data.CreateOrModifyCustomerResult;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ModifyCustomerActivity extends BaseActivity {
	
	/**
	 * Created again on each submission and reused by doResult to fill in the modifier name.
	 */
	private UserInfo mInfo;
	
	/**
	 * Intent extra key for the mode: ENTRANCE_MAIN (create) or ENTRANCE_CUSTOMER (edit). When the
	 * extra is absent, the screen runs in create mode.
	 */
	public static final String ACTION_NAME = "entrance";
	
	/**
	 * Result extra key. It matches the "customer" key that CustomerDetailActivity reads in
	 * onActivityResult.
	 */
	public static final String RESULT_CUSTOMER = "customer";
	
	public static final int ENTRANCE_MAIN = 0;
	public static final int ENTRANCE_CUSTOMER = 1;
	
	/**
	 * Stays -1 until doWithEntrance sets it; doResult cancels for any value other than the two
	 * modes.
	 */
	private int targetAction = -1;
	
	private Button addModifyButton;
	
	private EditText companyEdit;
	private EditText customerEdit;
	private EditText phoneEdit;
	
	private Customer mCustomer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_modify);
		initTitle(TitleStyle.LEFT, -1);
		// init must come before doWithEntrance, because doWithEntrance writes into the editors and
		// the title that init looks up.
		init();
		initNet();
		setOnClickListener();
		doWithEntrance();
		
		List<EditText> editors = new ArrayList<>();
		editors.add(companyEdit);
		editors.add(customerEdit);
		editors.add(phoneEdit);
		
		new EnableUtil(editors, addModifyButton);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.layout_title_left:
			// Marks the result as canceled before BaseActivity.onClick handles the title click.
			setResult(RESULT_CANCELED);
			break;
		case R.id.btn_add_modify:
			String str = phoneEdit.getText().toString().trim();
			// Accepts only a trimmed 11-character string starting with "1". For example,
			// "13800000000" passes, while "23800000000" or a 10-character entry shows the toast.
			if(str.length() != 11 || !str.startsWith("1")) {
				Toast.makeText(this, "请输入11位手机号码", Toast.LENGTH_SHORT).show();
				// Leaves the switch without sending a request; super.onClick still runs.
				break;
			}
			doCreateOrModifyCustomer();
			break;
		}
		super.onClick(v);
	}
	
	private void doWithEntrance() {
		setButtonText();
		if(getIntent().getIntExtra(ACTION_NAME, ENTRANCE_MAIN) 
				== ENTRANCE_CUSTOMER) {
			
			mCustomer = (Customer) getIntent().getSerializableExtra("customer");
			
			targetAction = ENTRANCE_CUSTOMER;
			titleText.setText("修改客户");
			companyEdit.setText(mCustomer.company);
			customerEdit.setText(mCustomer.name);
			// The name is locked in edit mode, so only the company and phone can change.
			customerEdit.setEnabled(false);
			phoneEdit.setText(mCustomer.phone);
		} else {
			targetAction = ENTRANCE_MAIN;
			titleText.setText("添加客户");
		}
	}
	
	private void init() {
		addModifyButton = (Button) findViewById(R.id.btn_add_modify);
		
		companyEdit = (EditText) findViewById(R.id.editor_company);
		customerEdit = (EditText) findViewById(R.id.editor_customer);
		phoneEdit = (EditText) findViewById(R.id.editor_phone);
		titleText = (TextView) findViewById(R.id.tv_title);
		
	}
	
	private void setOnClickListener() {
		addModifyButton.setOnClickListener(this);
		titleLeftLayout.setOnClickListener(this);
	}
	
	private void setButtonText() {
		switch(getIntent().getIntExtra(ACTION_NAME, ENTRANCE_MAIN)) {
		case ENTRANCE_MAIN:
			addModifyButton.setText(R.string.main_customer_add);
			// Create mode starts with the button disabled because the fields start empty; edit
			// mode enables it because the fields are prefilled.
			addModifyButton.setEnabled(false);
			break;
		case ENTRANCE_CUSTOMER:
			addModifyButton.setText(R.string.customer_modify_btn_text);
			addModifyButton.setEnabled(true);
			break;
		}
	}
	
	private void doCreateOrModifyCustomer() {
		Request request = new Request(Constants.URL);
		request.setMethod(HttpMethod.Post);
		
		LinkedList<NameValuePair> data = new LinkedList<NameValuePair>();
		
		mInfo = new UserInfo(mContext);
		
		switch(targetAction) {
		case ENTRANCE_MAIN:
			data.add(new NameValuePair("method", "selmetra.merchantclient.create"));
			data.add(new NameValuePair("creator", mInfo.getUserName() + ""));
			data.add(new NameValuePair("merchantSubuserId", mInfo.getId() + ""));
			break;
		case ENTRANCE_CUSTOMER:
			data.add(new NameValuePair("method", "selmetra.merchantclient.update"));
			// Falls back to the intent extra if doWithEntrance has not set mCustomer.
			if(mCustomer == null) {
				mCustomer = (Customer) getIntent().getSerializableExtra("customer");
			}
			data.add(new NameValuePair("id", mCustomer.id + ""));
			// Edit mode keeps the customer's original creator and sub-user id, while create mode
			// takes both from the logged-in UserInfo.
			data.add(new NameValuePair("creator", mCustomer.creator + ""));
			data.add(new NameValuePair("merchantSubuserId", mCustomer.merchantSubuserId + ""));
			break;
		}
		// Fields shared by both methods; the modifier is always the current user.
		data.add(new NameValuePair("version", MyAppliction.getVersionName(mContext)));
		data.add(new NameValuePair("company", companyEdit.getText().toString().trim()));
		data.add(new NameValuePair("name", customerEdit.getText().toString().trim()));
		data.add(new NameValuePair("phone", phoneEdit.getText().toString().trim()));
		data.add(new NameValuePair("modifier", mInfo.getUserName() + ""));
		
		request.setHttpBody(new UrlEncodedFormBody(data));
		
		mAsyncExcutor.execute(request, new HttpModelHandler<String>() {
			

			@Override
			protected void onFailure(HttpException e, Response res) {
				LogUtil.log("failed e = " + e);
				Toast.makeText(mContext, e.toString(), Toast.LENGTH_SHORT).show();
			}

			@Override
			protected void onSuccess(String data, Response res) {
				String resStr = res.getString();
				LogUtil.log("res = " + resStr);
				if(JsonUtil.getSuccessful(resStr)) {
					doResult(resStr);
				} else {
					// On an unsuccessful response, shows the server's message and keeps the form
					// open for another try.
					Toast.makeText(mContext, JsonUtil.getMessage(res.getString()), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	private void doResult(String res) {
		Intent resultIntent = new Intent();
		switch(targetAction) {
		case ENTRANCE_MAIN:
			// Create mode returns the customer the server sent back in merchantClient, which
			// carries the server-assigned data.
			resultIntent.putExtra(RESULT_CUSTOMER, 
					JSON.parseObject(JsonUtil.getContent(res), CreateOrModifyCustomerResult.class)
					.merchantClient);
			setResult(RESULT_OK, resultIntent);
			break;
		case ENTRANCE_CUSTOMER:
			// Edit mode builds the result from the local edits, the same values that were sent,
			// rather than from the response.
			mCustomer.company = companyEdit.getText().toString().trim();
			mCustomer.name = customerEdit.getText().toString().trim();
			mCustomer.phone = phoneEdit.getText().toString().trim();
			mCustomer.modifier = mInfo.getUserName();
			resultIntent.putExtra(RESULT_CUSTOMER, mCustomer);
			
			setResult(RESULT_OK, resultIntent);
			break;
		default:
			setResult(RESULT_CANCELED);
			break;
		}
		
		// Finishes in every branch, so the caller's onActivityResult receives the result set
		// above.
		finish();
	}

	@Override
	public void onBackPressed() {
		// Leaving with the back key counts as a cancel, so the caller keeps its current data.
		setResult(RESULT_CANCELED);
		super.onBackPressed();
	}

}
