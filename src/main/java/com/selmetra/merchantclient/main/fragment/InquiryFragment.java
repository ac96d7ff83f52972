/*
 * Inquiry tab that shows three child fragments (new inquiries, received inquiries and prices) as
 * pages managed by ViewPagerFragment. onCreateView sets the base class fields dx and layoutWidth
 * before inflating and calling init. initFragment fills the shared list in page order before
 * handing off to the base class.
 */
package com.selmetra.merchantclient.main.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selmetra.merchantclient.R;
import com.selmetra.merchantclient.common.base.ViewPagerFragment;
import com.selmetra.merchantclient.common.utils.LogUtil;
import com.selmetra.merchantclient.main.inquiry.fragment.MyPriceFragment;
import com.selmetra.merchantclient.main.inquiry.fragment.NewInquiryFragment;
import com.selmetra.merchantclient.main.inquiry.fragment.ReceivedInquiryFragment;

public class InquiryFragment extends ViewPagerFragment {

    private NewInquiryFragment mNewInquiryFragment;
    private ReceivedInquiryFragment mReceivedInquiryFragment;
    private MyPriceFragment mPriceFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Both base class fields are set before init runs.
        dx = 30;
        // The screen width comes from the default display, in pixels; mContext must be an Activity
        // or this cast throws.
        layoutWidth = ((Activity) mContext).getWindow().getWindowManager().getDefaultDisplay().getWidth();

        mView = inflater.inflate(R.layout.main_inquiry_fragment, null);
        init(false, false);
        LogUtil.log("create view");

        return mView;
    }

    @Override
    protected void initFragment() {

        mNewInquiryFragment = new NewInquiryFragment();
        mReceivedInquiryFragment = new ReceivedInquiryFragment();
        mPriceFragment = new MyPriceFragment();

        // The order of insertion sets the page index: 0 new, 1 received, 2 prices.
        list.add(mNewInquiryFragment);
        list.add(mReceivedInquiryFragment);
        list.add(mPriceFragment);

        // The super call comes after the adds, so the base class sees all three fragments.
        super.initFragment();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void doBack() {

    }

    public void refreshCurrentItem() {
        // Passes the pager's current index back to setCurrentItem, so the page shown does not
        // change.
        setCurrentItem(pager.getCurrentItem(), 0);
    }
}
