/*
 * Hosts the phone-number screen and its edit screen in R.id.layout_body, and switches between them
 * when fragments report FragmentAction values through onFragmentClick. onCreate adds PhoneFragment
 * as the base view. Phone2Modify puts PhoneModifyFragment on the back stack, and Modify2Phone or
 * Modify2Main pop back to the base view. mCurrentFragment follows every switch so that
 * onBackPressed can hand the back key to whichever fragment is showing. Leaving through Phone2Main
 * sets MainActivity.REFRESH_PHONE as the result and finishes the activity.
 */
package com.selmetra.merchantclient.main.mine.phone.actitivty;

import android.app.FragmentTransaction;
import android.os.Bundle;

import com.selmetra.merchantclient.R;
import com.selmetra.merchantclient.common.application.FragmentAction;
import com.selmetra.merchantclient.common.base.BaseActivity;
import com.selmetra.merchantclient.common.base.BaseFragment;
import com.selmetra.merchantclient.common.interfaces.IFragmentClickListener;
import com.selmetra.merchantclient.common.utils.LogUtil;
import com.selmetra.merchantclient.main.activity.MainActivity;
import com.selmetra.merchantclient.main.mine.phone.fragment.PhoneFragment;
import com.selmetra.merchantclient.main.mine.phone.fragment.PhoneModifyFragment;

public class PhoneActivity extends BaseActivity implements IFragmentClickListener{

    public static final String KEY_MOBILE = "phone";

    private PhoneFragment mPhoneFragment;
    private PhoneModifyFragment mPhoneModifyFragment;
    private BaseFragment mCurrentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_activity);
        mPhoneFragment = new PhoneFragment();
        mPhoneModifyFragment = new PhoneModifyFragment();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // Added with no back stack entry, so every pop lands back on this base fragment.
        transaction.add(R.id.layout_body, mPhoneFragment);
        transaction.commit();
        mCurrentFragment = mPhoneFragment;
    }

    @Override
    public void onFragmentClick(FragmentAction action, Object obj) {
        switch (action) {
            case Phone2Main:
                LogUtil.log("phone2main");
                setResult(MainActivity.REFRESH_PHONE);
                finish();
                return;
            case Phone2Modify:
                mCurrentFragment = mPhoneModifyFragment;
                switchFragment(mCurrentFragment, true);
                break;
            case Modify2Phone:
                mCurrentFragment = mPhoneFragment;
                getFragmentManager().popBackStack();
                break;
            case Modify2Main:
                LogUtil.log("modify2main");
                // obj is the trimmed number; after the pop, mPhoneFragment.doBack re-enters this
                // method with Phone2Main, which sets REFRESH_PHONE and finishes.
                mEditor.putString(KEY_MOBILE, (String) obj).commit();
                mCurrentFragment = mPhoneFragment;
                getFragmentManager().popBackStack();
                mPhoneFragment.doBack();
                break;
            default:
                break;
        }
        hideKeybord();
    }

    private void switchFragment(BaseFragment fragment, boolean addToBack) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_right);
        transaction.replace(R.id.layout_body, fragment);
        if (addToBack) {
            // Lets the pops in Modify2Phone and Modify2Main restore PhoneFragment with the reverse
            // animations.
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        // Super is not called, so the fragment decides: on the edit screen back only pops, while
        // on PhoneFragment the REFRESH_PHONE set by Phone2Main replaces RESULT_CANCELED.
        mCurrentFragment.doBack();
    }
}
