/*
 * Shows a three-page image pager and, when any page fragment reports a click, opens MainActivity
 * and closes itself. onCreate builds the fragment list before it creates the adapter that pages
 * through it. onFragmentClick ignores the action and data it receives, so every click from a page
 * leads to the same place.
 */
package com.selmetra.merchantclient.login.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.selmetra.merchantclient.R;
import com.selmetra.merchantclient.common.application.FragmentAction;
import com.selmetra.merchantclient.common.base.BaseActivity;
import com.selmetra.merchantclient.common.base.MyPagerAdapter;
import com.selmetra.merchantclient.common.base.MyViewPager;
import com.selmetra.merchantclient.common.interfaces.IFragmentClickListener;
import com.selmetra.merchantclient.login.fragment.ImageFragment;
import com.selmetra.merchantclient.main.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Module:
 * com.selmetra.merchantclient.login.activity
 * GuideActivity
 */
public class GuideActivity extends BaseActivity implements IFragmentClickListener {

    /**view*/
    private MyViewPager mGuidePager;

    /**data*/
    private List<Fragment> fragList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.guide_activity);

        mGuidePager = (MyViewPager) findViewById(R.id.viewpager);

        getFragment();
        // getFragment must run first, because the adapter is handed fragList and would otherwise
        // receive null.
        mGuidePager.setAdapter(new MyPagerAdapter(getFragmentManager(),fragList));
    }

    /**get fragment*/
    private void getFragment()
    {
        fragList = new ArrayList<>();
        ImageFragment oneFragment = new ImageFragment();
        oneFragment.setImage("drawable://"+R.drawable.guide_one);
        fragList.add(oneFragment);
        ImageFragment twoFragment = new ImageFragment();
        twoFragment.setImage("drawable://" + R.drawable.guide_two);
        fragList.add(twoFragment);
        ImageFragment threeFragment = new ImageFragment();
        threeFragment.setImage("drawable://" + R.drawable.guide_three);
        // Only the third page gets setShowSure(true); the first two pages never have it set here.
        threeFragment.setShowSure(true);
        fragList.add(threeFragment);
    }

    @Override
    public void onFragmentClick(FragmentAction action,Object data) {
        /**go to main activity*/
        Intent intent = new Intent(this,MainActivity.class);
        startActivity(intent);
        // finish removes the guide from the back stack, so pressing Back in MainActivity does not
        // return to it.
        finish();
    }

}
