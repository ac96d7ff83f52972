/*
 * Shows one customer and the list of that customer's requirements, which it loads from the server
 * with a form-encoded POST. The customer comes in through the intent and is kept in mCustomer,
 * which feeds the header text, the request's clientId and every screen opened from here. The edit
 * screen is started for a result: an OK reply is merged into mCustomer, shown, and written to the
 * local database. Leaving by the title back button or the system back key sets
 * CustomerFragment.REFRESH, so the customer list reloads.
 */
package com.selmetra.merchantclient.main.customer.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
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
import com.selmetra.merchantclient.common.base.ListAdapter;
import com.selmetra.merchantclient.common.data.Customer;
import com.selmetra.merchantclient.common.ui.groundlistview.GroundTime;
import com.selmetra.merchantclient.common.ui.groundlistview.IGroundViewListener;
import com.selmetra.merchantclient.common.utils.CalendarUtil;
import com.selmetra.merchantclient.common.utils.JsonUtil;
import com.selmetra.merchantclient.common.utils.LogUtil;
import com.selmetra.merchantclient.common.utils.StringUtils;
import com.selmetra.merchantclient.common.utils.ViewHolder;
import com.selmetra.merchantclient.main.customer.data.CustomerScheduleResult;
import com.selmetra.merchantclient.main.fragment.CustomerFragment;
import com.selmetra.merchantclient.main.schedule.activity.CalendarActivity;

import java.util.LinkedList;
import java.util.List;

public class CustomerDetailActivity extends BaseActivity implements IGroundViewListener {
	
	/**
	 * Request code that onActivityResult uses to recognise the reply from ModifyCustomerActivity.
	 */
	public static final int REQUEST_MODIFY_CUSTOMER = 100;
	
	private Customer mCustomer;
		
	private Button mAddButton;
	private TextView companyText;
	private TextView nameText;
	private TextView phoneText;
	
	private ListView requirementListView;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_detail);
		initTitle(TitleStyle.BOTH, R.string.customer_detail_title, null, getResources().getString(R.string.customer_detail_edit));
		initNet();
		init();
		setOnClickListener();
		
		doGetCustomerDetail();
	}
	
	/**
	 * Reloads the requirement list every time the screen comes back to the foreground, so it
	 * reflects changes made on the screens opened from here.
	 */
	@Override
	protected void onResume() {
		doGetCustomerDetail();
		super.onResume();
	}
	
	@Override
	public void onClick(View v) {
		
		switch(v.getId()) {
		case R.id.layout_title_left:
			// Flags the customer list for reloading; the click is then also passed to
			// BaseActivity.onClick below.
			CustomerFragment.REFRESH = true;
			break;
		case R.id.layout_title_right:
			Intent intent = new Intent(this, ModifyCustomerActivity.class);
			// Opens the editor in edit mode with the current customer; the edited copy comes back
			// in onActivityResult.
			intent.putExtra(ModifyCustomerActivity.ACTION_NAME, ModifyCustomerActivity.ENTRANCE_CUSTOMER);
			intent.putExtra("customer", mCustomer);
			startActivityForResult(intent, REQUEST_MODIFY_CUSTOMER);
			break;
		case R.id.icon_call:
			// Dials the number currently displayed, which after an edit is the updated one.
			Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneText.getText().toString()));
			startActivity(callIntent);
			break;
		case R.id.button_add:
			intent = new Intent(this, CalendarActivity.class);
			intent.putExtra("customer", mCustomer);
			startActivity(intent);
			break;
		}
		super.onClick(v);
	}
	
	private void init() {
		// The intent must carry a "customer" extra, because setCustomerText and the detail request
		// read mCustomer without a null check.
		mCustomer = (Customer) getIntent().getSerializableExtra("customer");
		
		mAddButton = (Button) findViewById(R.id.button_add);
		
		companyText = (TextView) findViewById(R.id.tv_company);
		nameText = (TextView) findViewById(R.id.tv_name);
		phoneText = (TextView) findViewById(R.id.tv_phone);
		requirementListView = (ListView) findViewById(R.id.list_requirement);
		
		setCustomerText();
	}
	
	private void setCustomerText() {
		companyText.setText(mCustomer.company);
		nameText.setText(mCustomer.name);
		phoneText.setText(mCustomer.phone);
	}
	
	private void setOnClickListener() {
		mAddButton.setOnClickListener(this);
		titleLeftLayout.setOnClickListener(this);
		titleRightLayout.setOnClickListener(this);
		findViewById(R.id.icon_call).setOnClickListener(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode) {
		case REQUEST_MODIFY_CUSTOMER:
			if(resultCode == RESULT_OK) {
				// Only RESULT_OK carries an edited customer; a cancel leaves the screen unchanged.
				resetText((Customer) data.getSerializableExtra("customer"));
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Copies the edited fields into the existing mCustomer instead of replacing it, so its id and
	 * other fields are kept. Pinyin is recomputed because the name may have changed, and the
	 * stored row is then updated.
	 */
	private void resetText(Customer customer) {
		mCustomer.company = customer.company;
		mCustomer.name = customer.name;
		mCustomer.phone = customer.phone;
		mCustomer.modifier = customer.modifier;
		mCustomer.setPinyin();
		setCustomerText();
		mDb.update(mCustomer);
	}
	
	private void doGetCustomerDetail() {
		Request request = new Request(Constants.URL);
		request.setMethod(HttpMethod.Post);
		
		LinkedList<NameValuePair> data = new LinkedList<NameValuePair>();
		data.add(new NameValuePair("method", "selmetra.clientdemand.querypage"));
		data.add(new NameValuePair("version", MyAppliction.getVersionName(mContext)));
		// The request is tied to this customer by its id.
		data.add(new NameValuePair("clientId", mCustomer.id + ""));
		// Asks for page 0 with a page size of 5000, so up to 5000 requirements come back in one
		// response and the list is not paged.
		data.add(new NameValuePair("pageable.size", "5000"));
		data.add(new NameValuePair("pageable.page", "0"));
				
		request.setHttpBody(new UrlEncodedFormBody(data));
		
		mAsyncExcutor.execute(request, new HttpModelHandler<String>() {

			@Override
			protected void onFailure(HttpException e, Response res) {
				LogUtil.log("res failed = " + e);
				Toast.makeText(mContext, e.toString(), Toast.LENGTH_SHORT).show();
			}

			@Override
			protected void onSuccess(String data, Response res) {
				String resStr = res.getString();
				LogUtil.log("customer schedule res = " + resStr);
				// When the response is not successful, nothing is shown and the previous adapter
				// stays in place.
				if(JsonUtil.getSuccessful(resStr)) {
					CustomerScheduleResult result = JSON.parseObject(JsonUtil.getContent(resStr), CustomerScheduleResult.class);
					// Each successful load sets a new adapter, which replaces the whole list.
					requirementListView.setAdapter(new RequirementAdapter(
							result.page.content, mContext, R.layout.customer_requirement_list_item));
					
				} 
				
			}
		});
	}

	@Override
	public void onItemClickListener(GroundTime groundTime) {
		LogUtil.log("id = " + groundTime.groundId);
		Intent intent = new Intent(this, RequirementDetailActivity.class);
		intent.putExtra("intent", groundTime);
		intent.putExtra("customer", mCustomer);
		startActivity(intent);
	}
	
	/**
	 * Fills each row of the requirement list with the time, event type and head count, and opens
	 * the requirement's details when the row is tapped.
	 */
	private class RequirementAdapter extends ListAdapter<CustomerScheduleResult.Page.Requirement> {

		public RequirementAdapter(List<CustomerScheduleResult.Page.Requirement> data, Context context, int layoutRes) {
			super(data, context, layoutRes);
		}

		@Override
		protected void setItem(View convertView, CustomerScheduleResult.Page.Requirement data, int position) {
			TextView timeText = ViewHolder.get(convertView, R.id.tv_activity_time);
			TextView typeText = ViewHolder.get(convertView, R.id.tv_activity_type);
			TextView numberText = ViewHolder.get(convertView, R.id.tv_activity_number);
			
			// Each field falls back to a placeholder when it is missing. For example, a
			// peopleMaxCount of 12 shows as "12人", and null shows the placeholder.
			timeText.setText(StringUtils.isNullOrEmpty(data.gmtCreate) ? "无" : 
				CalendarUtil.fomatString(data.gmtCreate));
			typeText.setText(StringUtils.isNullOrEmpty(data.eventType) ? "无" : 
				data.eventType);
			numberText.setText(data.peopleMaxCount == null ? "无" : 
				data.peopleMaxCount + "人");
			
			// Stores the row's requirement on the view, keyed by the layout id. The click listener
			// is replaced on every bind, so even when ListView reuses convertView it reads the
			// requirement shown now, not an earlier one.
			convertView.setTag(R.layout.customer_requirement_list_item, data);
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					CustomerScheduleResult.Page.Requirement requirement = (CustomerScheduleResult.Page.Requirement) v.getTag(R.layout.customer_requirement_list_item);
					// A canceled requirement only shows a toast and does not open the detail
					// screen.
					if(requirement.status.equals("CANCELED")){
						Toast.makeText(mContext, "已取消", Toast.LENGTH_SHORT).show();
					} else {
						Intent intent = new Intent(mContext, RequirementDetailActivity.class);
						intent.putExtra("requirement", requirement);
						intent.putExtra("customer", mCustomer);
						startActivity(intent);
					}
				}
			});
			
		}
		
	}
	
	@Override
	public void onBackPressed() {
		// Same refresh flag as the title back button, so both ways of leaving make the customer
		// list reload.
		CustomerFragment.REFRESH = true;
		super.onBackPressed();
	}
}
