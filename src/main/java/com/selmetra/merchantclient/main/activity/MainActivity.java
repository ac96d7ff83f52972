/*
 * Hosts four tab fragments in a view pager, keeps the title and its right button matched to the
 * current page, and turns fragment and dialog events into screen launches. Actions from the last
 * tab start sub-screens with request codes, and onActivityResult sends each result back to the
 * matching fragment or to login. onDialogClick handles the exit confirmation by clearing stored
 * user data and customer rows before going back to login.
 */
package com.selmetra.merchantclient.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selmetra.merchantclient.R;
import com.selmetra.merchantclient.common.application.FragmentAction;
import com.selmetra.merchantclient.common.application.MyAppliction;
import com.selmetra.merchantclient.common.application.TitleStyle;
import com.selmetra.merchantclient.common.base.ViewPagerActivity;
import com.selmetra.merchantclient.common.data.Customer;
import com.selmetra.merchantclient.common.data.UserInfo;
import com.selmetra.merchantclient.common.interfaces.IDialogClickListener;
import com.selmetra.merchantclient.common.interfaces.IFragmentClickListener;
import com.selmetra.merchantclient.common.ui.CustomRadioGroup;
import com.selmetra.merchantclient.common.ui.dialog.InfoDialog;
import com.selmetra.merchantclient.login.activity.LoginActivity;
import com.selmetra.merchantclient.main.customer.activity.ModifyCustomerActivity;
import com.selmetra.merchantclient.main.fragment.CustomerFragment;
import com.selmetra.merchantclient.main.fragment.InquiryFragment;
import com.selmetra.merchantclient.main.fragment.MineFragment;
import com.selmetra.merchantclient.main.fragment.ScheduleFragment;
import com.selmetra.merchantclient.main.mine.about.AboutActivity;
import com.selmetra.merchantclient.main.mine.notice.activity.NoticeActivity;
import com.selmetra.merchantclient.main.mine.phone.actitivty.PhoneActivity;
import com.selmetra.merchantclient.main.mine.set.activity.AdviceActivity;
import com.selmetra.merchantclient.main.mine.set.activity.ModifyPasswordActivity;

public class MainActivity extends ViewPagerActivity implements
		IFragmentClickListener, IDialogClickListener {

	/**
	 * A result code, not a request code: a child screen returns it to say the user must log in
	 * again.
	 */
	public static final int JUMP2LOGIN_QUEST = 100;
	public static final int MODIFY_PASSWORD_REQUEST = 101;
	public static final int MODIFY_PHONE_REQUEST = 102;
	/**
	 * Also a result code, which the phone screen returns when the saved number has changed.
	 */
	public static final int REFRESH_PHONE = 103;
	public static final int CREATE_CUSTOMER = 104;
	private String[] mTabNames;

	private ScheduleFragment mScheduleFragment;
	private InquiryFragment mInquiryFragment;
	private CustomerFragment mCustomerFragment;
	private MineFragment mMineFragment;

	/**
	 * Index of mCustomerFragment in the list built by initFragment, so it must match the order of
	 * the add calls.
	 */
	private static final int CUSTOMERPAGE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		mTabNames = getResources().getStringArray(R.array.main_tab_names);
		// Title of page 0, the page shown first.
		initTitle(TitleStyle.RIGHT, mTabNames[0]);
		init(false, false);
		titleRightLayout.setOnClickListener(this);
	}

	@Override
	protected void initFragment() {
		mScheduleFragment = new ScheduleFragment();
		mInquiryFragment = new InquiryFragment();
		mCustomerFragment = new CustomerFragment();
		mMineFragment = new MineFragment();

		// The order of these calls fixes the page indices: 0 schedule, 1 inquiry, 2 customer, 3
		// mine. Both CUSTOMERPAGE and the order of mTabNames rely on it.
		list.add(mScheduleFragment);
		list.add(mInquiryFragment);
		list.add(mCustomerFragment);
		list.add(mMineFragment);

		// Called last so the base setup works on the filled list.
		super.initFragment();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.layout_title_right:
			Intent intent = new Intent(this, ModifyCustomerActivity.class);
			// ENTRANCE_MAIN with an empty Customer opens the editor to create a new record; the
			// result comes back under CREATE_CUSTOMER.
			intent.putExtra(ModifyCustomerActivity.ACTION_NAME, ModifyCustomerActivity.ENTRANCE_MAIN);
			intent.putExtra("customer", new Customer());
			startActivityForResult(intent, CREATE_CUSTOMER);
			break;
		}
	}

	@Override
	protected void doWhenCheckedChange(int page) {
		super.doWhenCheckedChange(page);
		// If the page index is past the end of the names array, the previous title stays.
		if (page < mTabNames.length) {
			titleText.setText(mTabNames[page]);
		}
		// Only page 2 shows the add-customer button. Every other page clears and hides it, so the
		// title-right click above can only happen on the customer tab.
		if (CUSTOMERPAGE == page) {
			titleRightText.setText(R.string.main_customer_add);
			titleRightLayout.setVisibility(View.VISIBLE);
		} else {
			titleRightText.setText("");
			titleRightLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onFragmentClick(FragmentAction action, Object data) {
		switch (action) {
		case Mine2Phone:
			// 修改手机号
			Intent modifyPhoneIntent = new Intent(this, PhoneActivity.class);
			startActivityForResult(modifyPhoneIntent, MODIFY_PHONE_REQUEST);
			break;
		case Mine2Password:
			// 修改密码
			Intent modifyPasswordIntent = new Intent(this,
					ModifyPasswordActivity.class);
			startActivityForResult(modifyPasswordIntent,
					MODIFY_PASSWORD_REQUEST);
			break;
		case Mine2Version:
			// 版本检测
			InfoDialog dialog = new InfoDialog(this, getResources()
					.getString(R.string.set_update_str), mMineFragment);
			dialog.show();
			break;
		case Mine2Cache:
			// 清除缓存
			ImageLoader imageLoader = MyAppliction.getImageLoader();
			// Clears the disk cache and the memory cache, then resetCacheText updates the cache
			// text on the mine tab.
			imageLoader.clearDiskCache();
			imageLoader.clearMemoryCache();
			Toast.makeText(this, "已清理", Toast.LENGTH_SHORT).show();
			mMineFragment.resetCacheText();
			break;
		case Mine2Advice:
			// 意见反馈
			startActivity(new Intent(this, AdviceActivity.class));
			break;
		case Mine2Notice:
			// 消息通知
			startActivity(new Intent(this, NoticeActivity.class));
			break;
		case Mine2About:
			// 关于
			Intent aboutIntent = new Intent(this, AboutActivity.class);
			startActivity(aboutIntent);
			break;
		case Mine2Exit:
			// 退出登录
			InfoDialog exitDialog = new InfoDialog(this, getResources()
					.getString(R.string.exit_text));
			exitDialog.show();
			break;
		}
	}

	@Override
	public void onCheckedChanged(CustomRadioGroup group, int checkedId) {
		super.onCheckedChanged(group, checkedId);
		// The inquiry fragment refreshes its current item every time its radio button is checked.
		if (checkedId == R.id.radioButtonTwo) {
			mInquiryFragment.refreshCurrentItem();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case MODIFY_PASSWORD_REQUEST:
			// Only JUMP2LOGIN_QUEST leads to login. finish() takes this screen off the back stack,
			// so pressing Back cannot return to it.
			if (resultCode == JUMP2LOGIN_QUEST) {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
				finish();
			}
			break;
		case MODIFY_PHONE_REQUEST:
			// Reads the new number from shared preferences, not from the result Intent. The empty
			// default skips the update when nothing was saved.
			String phone = mShare.getString(PhoneActivity.KEY_MOBILE, "");
			if (resultCode == REFRESH_PHONE && !phone.equals("")) {
				mMineFragment.resetPhoneText(phone);
			}
			break;
		case CREATE_CUSTOMER:
			// The editor sends the new customer back in the "customer" extra. Any result other
			// than RESULT_OK leaves the list unchanged.
			if (resultCode == RESULT_OK) {
				mCustomerFragment.addNewCustomer((Customer) data
						.getSerializableExtra("customer"));
			}
			break;
		}
	}

	@Override
	public void onDialogClick(Object obj) {
		Intent intent;
		// Unboxes obj as a Boolean. true means the user confirmed; false does nothing.
		boolean res = (Boolean) obj;
		if (res) {
			// 退出，清空表
			new UserInfo(mContext).clear();
			mDb.deleteAll(Customer.class);
			intent = new Intent(this, LoginActivity.class);
			intent.putExtra("type", "exit");
			startActivity(intent);
			finish();
		}
	}
}
