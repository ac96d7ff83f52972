/*
 * Shows the merchant registration notes under a titled screen whose bottom area dials a customer
 * service number.
 */
package com.selmetra.merchantclient.login.sign;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.selmetra.merchantclient.R;
import com.selmetra.merchantclient.common.application.TitleStyle;
import com.selmetra.merchantclient.common.base.BaseActivity;

/**
 * 商家注册说明界面
 */
public class SignActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_activity);
		initTitle(TitleStyle.LEFT, "商家注册说明");
		titleLeftLayout.setOnClickListener(this);
		// Both the left title area and the bottom area send their clicks to onClick below.
		findViewById(R.id.layout_bottom).setOnClickListener(this);
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_bottom:
			// 拨打客服电话
            Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+"4000000000"));
            // ACTION_CALL places the call at once instead of only filling in the dialer.
            startActivity(intent);
			break;

		default:
			break;
		}
		// Runs after the switch so the base class still receives every click, including the left
		// title tap that this switch ignores.
		super.onClick(v);
	}
}
