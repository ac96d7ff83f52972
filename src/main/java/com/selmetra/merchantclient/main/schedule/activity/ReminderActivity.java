/*
 * Edits a free-text note. The title and the starting text come from the launching intent under
 * KEY_TITLE and KEY_CONTENT, and the edited text goes back to the caller as the activity result.
 */
package com.selmetra.merchantclient.main.schedule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.selmetra.merchantclient.R;
import com.selmetra.merchantclient.common.application.Constants;
import com.selmetra.merchantclient.common.application.TitleStyle;
import com.selmetra.merchantclient.common.base.BaseActivity;
import com.selmetra.merchantclient.common.utils.EmojiUtil;

/**
 * 备注
 */
public class ReminderActivity extends BaseActivity{

	public static final String KEY_CONTENT="content";
	public static final String KEY_TITLE="title";
	private EditText contentEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedule_reminder_activity);
		initView();
		setOnClickListener();
	}

	private void initView(){
		// A missing title extra becomes an empty title rather than null.
		initTitle(TitleStyle.LEFT, getIntent().getStringExtra(KEY_TITLE) == null ? "" : getIntent().getStringExtra(KEY_TITLE));
		contentEdit = (EditText) findViewById(R.id.edit_content);
		// The content extra may be absent, and then the field starts empty.
		contentEdit.setText(getIntent().getStringExtra(KEY_CONTENT));
	}

	private void setOnClickListener(){
		titleLeftLayout.setOnClickListener(this);
		findViewById(R.id.btn_sure).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Only the confirm button returns RESULT_OK. The text comes back under KEY_RETURN,
			// trimmed and with emoji filtered out.
			case R.id.btn_sure:
				Intent data = new Intent();
				String content = contentEdit.getText().toString().trim();
				content = EmojiUtil.filterEmoji(content);
				data.putExtra(Constants.KEY_RETURN, content);
				setResult(RESULT_OK, data);
				finish();
				break;
		}
		// Every click, confirm included, is also passed to the base class handler, which receives
		// the title's left area too.
		super.onClick(v);
	}
	
	
}
