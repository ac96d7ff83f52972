/*
 * Shows the advice screen with a left-styled title and registers this activity for clicks on the
 * title's left area and the confirm button. Its onClick passes every click to the base class
 * unchanged, so what each tap does is decided there.
 */
package com.selmetra.merchantclient.main.mine.set.activity;

import android.os.Bundle;
import android.view.View;

import com.selmetra.merchantclient.R;
import com.selmetra.merchantclient.common.application.TitleStyle;
import com.selmetra.merchantclient.common.base.BaseActivity;

public class AdviceActivity extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_advice_activity);
		initTitle(TitleStyle.LEFT, R.string.set_advice_title, null);
		setOnClickListener();
	}
	/**
	 * 添加监听
	 */
	private void setOnClickListener() {
		findViewById(R.id.layout_title_left).setOnClickListener(this);
		findViewById(R.id.btn_sure).setOnClickListener(this);
	}
	/**
	 * 设置点击事件
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

}
