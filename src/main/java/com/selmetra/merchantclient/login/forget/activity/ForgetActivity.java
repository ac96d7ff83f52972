/*
 * Hosts the password-recovery flow in one container, starting with ForgetFragment and routing
 * every fragment request through onFragmentClick. Going to ResetFragment is a back-stack
 * transaction, coming back pops it, and leaving finishes the activity. mCurrentFragment must
 * always name the visible fragment, because the back key is handed to that fragment's doBack
 * instead of popping the stack directly.
 */
package com.selmetra.merchantclient.login.forget.activity;

import android.app.FragmentTransaction;
import android.os.Bundle;

import com.selmetra.merchantclient.R;
import com.selmetra.merchantclient.common.application.FragmentAction;
import com.selmetra.merchantclient.common.base.BaseActivity;
import com.selmetra.merchantclient.common.base.BaseFragment;
import com.selmetra.merchantclient.common.interfaces.IFragmentClickListener;
import com.selmetra.merchantclient.login.forget.fragment.ForgetFragment;
import com.selmetra.merchantclient.login.forget.fragment.ResetFragment;

public class ForgetActivity extends BaseActivity implements
		IFragmentClickListener {
	/** 当前Fragment */
	private BaseFragment mCurrentFragment;
	/** 忘记密码Fragment */
	private ForgetFragment mForgetFragment;

	/** 重置密码Fragment */
	private ResetFragment mResetFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.forget_activity);
		// 生成Fragment
		mForgetFragment = new ForgetFragment();
		// Both fragments are built once here, so the same ResetFragment instance is reused on
		// every visit rather than recreated.
		mResetFragment = new ResetFragment();
		FragmentTransaction transaction = this.getFragmentManager()
				.beginTransaction();

		transaction.add(R.id.layout_body, mForgetFragment);
		transaction.commit();
		mCurrentFragment = mForgetFragment;
	}

	@Override
	public void onFragmentClick(FragmentAction action, Object data) {
		switch (action) {
		// 从忘记密码进入重置密码界面
		case Forget2Reset:
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			transaction.setCustomAnimations(R.anim.slide_in_left,
					R.anim.slide_out_left, R.anim.slide_in_right,
					R.anim.slide_out_right);
			transaction.replace(R.id.layout_body, mResetFragment);
			// Recording the replace lets Reset2Forget undo it with popBackStack, which restores
			// ForgetFragment using the reverse animations.
			transaction.addToBackStack(null);
			transaction.commit();
			mCurrentFragment = mResetFragment;
			break;
		// 从忘记密码进入登入界面
		case Back2Login:
			this.finish();
			break;
		// 从重置密码进入忘记密码界面
		case Reset2Forget:
			this.getFragmentManager().popBackStack();
			mCurrentFragment = mForgetFragment;
			break;
		default:
			break;
		}
		// Runs after every action, including finish, so the keyboard is dismissed whenever the
		// visible screen changes.
		this.hideKeybord();
	}

	@Override
	public void onBackPressed() {
		// Back is decided by the visible fragment: ForgetFragment closes the activity, while
		// ResetFragment returns to ForgetFragment.
		mCurrentFragment.doBack();
	}
}
