/*
 * Shows the screen reached after an offer. Its offer-again button opens OfferActivity without
 * extras and closes this screen.
 */
package com.selmetra.merchantclient.main.inquiry.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selmetra.merchantclient.R;
import com.selmetra.merchantclient.common.application.TitleStyle;
import com.selmetra.merchantclient.common.base.BaseActivity;

public class OfferFinishActivity extends BaseActivity{

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inquiry_offer_finish_activity);
		initTitle(TitleStyle.LEFT, R.string.inquiry_offer);
		setOnClickListener();
	}
	private void setOnClickListener(){
		titleLeftLayout.setOnClickListener(this);
		findViewById(R.id.btn_offer_again).setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_offer_again:
			// With no extras, OfferActivity hides the dining and room sections and sends an empty
			// hadnoverId.
			Intent intent=new Intent(OfferFinishActivity.this, OfferActivity.class);
			startActivity(intent);
			finish();
			break;
		}
		super.onClick(v);
	}
}
