/*
 * Shows a customer's contact details and lets the user toggle lunch, dinner and sleep sections,
 * each SlideSwitch revealing or hiding its matching layout. onCreate looks up the views first,
 * then fills in the customer text, wires the listeners, and finally reads the schedule and
 * selected days from the intent to build the ground views. The activity registers itself as the
 * listener for all three switches, so open and close tell the switches apart by reference.
 */
package com.selmetra.merchantclient.main.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.litesuits.http.data.NameValuePair;
import com.selmetra.merchantclient.R;
import com.selmetra.merchantclient.common.application.TitleStyle;
import com.selmetra.merchantclient.common.base.BaseActivity;
import com.selmetra.merchantclient.common.data.Customer;
import com.selmetra.merchantclient.common.ui.Calendar.data.Day;
import com.selmetra.merchantclient.common.ui.SlideSwitch;
import com.selmetra.merchantclient.main.schedule.data.Schedule;

import java.util.LinkedList;
import java.util.List;

public class AddRequirementActivity extends BaseActivity implements SlideSwitch.SlideListener {

	private LinearLayout lunchLayout;
	private LinearLayout dinnerLayout;
	private LinearLayout sleepLayout;
	
	private TextView customerText;
	private TextView phoneText;
	private TextView companyText;
	
	private SlideSwitch lunchSlideSwitch;
	private SlideSwitch dinnerSlideSwitch;
	private SlideSwitch sleepSlideSwitch;
	
	private Customer mCustomer;
	/**
	 * Count of selected days, set once from the "selectedDays" list in insertGroundList.
	 */
	private int mDays;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_add_requirement_activity);
		
		// initView must run first, because insertCompany and setOnListener use the views it looks
		// up.
		initView();
		insertCompany();
		setOnListener();
		insertGroundList();
	}
	
	private void initView() {
		initTitle(TitleStyle.LEFT, R.string.customer_add_requirement_title);
		
		lunchSlideSwitch = (SlideSwitch) findViewById(R.id.slideswitch_lunch);
		dinnerSlideSwitch = (SlideSwitch) findViewById(R.id.slideswitch_dinner);
		sleepSlideSwitch = (SlideSwitch) findViewById(R.id.slideswitch_sleep);
		lunchLayout = (LinearLayout) findViewById(R.id.layout_lunch);
		dinnerLayout = (LinearLayout) findViewById(R.id.layout_dinner);
		sleepLayout = (LinearLayout) findViewById(R.id.layout_sleep);
		
		customerText = (TextView) findViewById(R.id.tv_customer);
		phoneText = (TextView) findViewById(R.id.tv_phone);
		companyText = (TextView) findViewById(R.id.tv_company);
	}
	
	private void insertCompany() {
		
		// With no "customer" extra, the three text views keep whatever the layout gives them.
		mCustomer = (Customer) getIntent().getSerializableExtra("customer");
		if(mCustomer != null) {
			customerText.setText(mCustomer.name);
			phoneText.setText(mCustomer.phone);
			companyText.setText(mCustomer.company);
		}
	}
	
	private void setOnListener() {
		titleLeftLayout.setOnClickListener(this);
		// One listener serves all three switches, so open and close must compare the argument
		// against each field.
		lunchSlideSwitch.setSlideListener(this);
		dinnerSlideSwitch.setSlideListener(this);
		sleepSlideSwitch.setSlideListener(this);
	}
	
	@Override
	public void open(SlideSwitch slideSwitch) {
		// Compares by reference, and does nothing for a switch that is not one of the three.
		if(lunchSlideSwitch == slideSwitch) {
			lunchLayout.setVisibility(View.VISIBLE);
		} else if(dinnerSlideSwitch == slideSwitch) {
			dinnerLayout.setVisibility(View.VISIBLE);
		} else if(sleepSlideSwitch == slideSwitch) {
			sleepLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void close(SlideSwitch slideSwitch) {
		if(lunchSlideSwitch == slideSwitch) {
			// GONE rather than INVISIBLE, so a closed section takes up no room in the layout.
			lunchLayout.setVisibility(View.GONE);
		} else if(dinnerSlideSwitch == slideSwitch) {
			dinnerLayout.setVisibility(View.GONE);
		} else if(sleepSlideSwitch == slideSwitch) {
			sleepLayout.setVisibility(View.GONE);
		}
	}
	
	private void insertGroundList() {
		Intent intent = getIntent();
		// The intent must carry a "selectedDays" list, since its size is read without a null
		// check.
		Schedule schedule = (Schedule) intent.getSerializableExtra("schedule");
		@SuppressWarnings("unchecked")
		List<Day> days = (List<Day>) intent.getSerializableExtra("selectedDays");
		mDays = days.size();
		inflateGroundView(schedule, days);
	}
	
	private LinkedList<NameValuePair> getRequestData(){
		LinkedList<NameValuePair> data = new LinkedList<NameValuePair>();
		data.add(new NameValuePair("source", "ANDROID"));
		
		data.add(new NameValuePair("source", "ANDROID"));
		
		data.add(new NameValuePair("source", "ANDROID"));
		return data;
	}
	
	
}
