/*
 * Hosts two NoticeFragment pages in a ViewPagerActivity under a title bar whose right button
 * switches between normal and selection mode. Each tap flips titleRightState, changes the button's
 * label, and calls switchItem on both fragments so that their rows show or hide checkboxes. The
 * fragments are created in initFragment and stored in fields so the click handler can reach them.
 */
package com.selmetra.merchantclient.main.mine.notice.activity;

import android.os.Bundle;
import android.view.View;

import com.selmetra.merchantclient.R;
import com.selmetra.merchantclient.common.application.FragmentAction;
import com.selmetra.merchantclient.common.application.TitleStyle;
import com.selmetra.merchantclient.common.base.ViewPagerActivity;
import com.selmetra.merchantclient.common.interfaces.IFragmentClickListener;
import com.selmetra.merchantclient.main.mine.notice.fragment.NoticeFragment;

public class NoticeActivity extends ViewPagerActivity implements IFragmentClickListener {


    /**
     * false means normal mode and true means checkbox mode; both fragments get the same value from
     * switchItem.
     */
    private boolean titleRightState = false;

    private NoticeFragment groundNoticeFragment;
    private NoticeFragment systemNoticeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_activity);

        initTitle(TitleStyle.BOTH, R.string.notice_title, null, getResources().getString(R.string.delete_before));
        dx = 50;
        init(false, false);
        setOnClickListener();
    }

    private void setOnClickListener() {
        titleLeftLayout.setOnClickListener(this);
        titleRightLayout.setOnClickListener(this);
    }

    @Override
    protected void initFragment() {
        // Both pages use the same fragment class and differ only in their position in the pager.
        groundNoticeFragment = new NoticeFragment();
        systemNoticeFragment = new NoticeFragment();
        list.add(groundNoticeFragment);
        list.add(systemNoticeFragment);
        // Both fragments are added to list before super.initFragment runs, so the base class sees
        // the complete set of pages.
        super.initFragment();
    }

    @Override
    public void onFragmentClick(FragmentAction action, Object object) {

    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first; only the right title button is handled here.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.layout_title_right:
                if(titleRightState == true) {
                    titleRightState = false;
                    titleRightText.setText("选择");

                } else {
                    titleRightState = true;
                    titleRightText.setText("删除");
                }
                // Both fragments get the new mode so every page agrees with the button's label;
                // this relies on initFragment having created them.
                groundNoticeFragment.switchItem(titleRightState);
                systemNoticeFragment.switchItem(titleRightState);
                break;
        }
    }
}
