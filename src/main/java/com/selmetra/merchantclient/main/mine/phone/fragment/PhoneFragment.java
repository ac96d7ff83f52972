/*
 * Shows the current phone number from UserInfo and forwards user actions to the listener: the
 * title's left area and doBack send Phone2Main, and the modify button sends Phone2Modify.
 */
package com.selmetra.merchantclient.main.mine.phone.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmetra.merchantclient.R;
import com.selmetra.merchantclient.common.application.FragmentAction;
import com.selmetra.merchantclient.common.application.TitleStyle;
import com.selmetra.merchantclient.common.base.BaseFragment;
import com.selmetra.merchantclient.common.data.UserInfo;

public class PhoneFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate( R.layout.phone_fragment, null);
        // Runs on each view creation, including when a back stack pop restores this fragment, so
        // the number is read again from UserInfo each time.
        initTitle(TitleStyle.LEFT, R.string.phone_title);
        ((TextView)mView.findViewById(R.id.tv_current_phone)).setText("当前手机号："+
                new UserInfo(mContext).getPhone());
        setOnClickListener();

        return mView;
    }

    private void setOnClickListener() {
        titleLeftLayout.setOnClickListener(this);
        mView.findViewById(R.id.btn_modify).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_title_left:
                mListener.onFragmentClick(FragmentAction.Phone2Main, null);
                break;
            case R.id.btn_modify:
                mListener.onFragmentClick(FragmentAction.Phone2Modify, null);
                break;
            default:
                break;
        }
    }

    @Override
    public void doBack() {
        // Same action as the title's left area, so both the back key and Modify2Main leave the
        // phone screens from here.
        mListener.onFragmentClick(FragmentAction.Phone2Main, null);
    }
}
