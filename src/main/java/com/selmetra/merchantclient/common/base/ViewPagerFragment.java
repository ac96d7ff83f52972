/*
 * Fragment version of the tabbed pager with a sliding indicator bar and up to four optional radio
 * tabs. Every view is looked up in mView, so init must run only after the fragment's layout has
 * been inflated. layoutWidth is never assigned here, so the subclass sets it together with list,
 * dx and remindPage before calling init. After that, swipes reach setCurrentItem through
 * onPageSelected, and radio taps go through onCheckedChanged to the pager. currentX carries the
 * bar's offset from one move to the next.
 */
package com.selmetra.merchantclient.common.base;

import android.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selmetra.merchantclient.R;
import com.selmetra.merchantclient.common.ui.CustomRadioButton;
import com.selmetra.merchantclient.common.ui.CustomRadioGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class ViewPagerFragment extends BaseFragment implements CustomRadioGroup.IOnCheckChangedListener{
	protected MyViewPager pager;
	protected MyPagerAdapter myPagerAdapter;
	protected List<Fragment> list = new ArrayList<Fragment>();
	// 滚动条图片
	protected ImageView view;
	protected int currentX = 0;
	protected int currIndex = 0;
	protected int dx = 0;
	protected CustomRadioGroup radioGroup;
	protected CustomRadioButton radioButtonOne;
	protected CustomRadioButton radioButtonTwo;
	protected CustomRadioButton radioButtonThree;
	protected CustomRadioButton radioButtonFour;
	protected int layoutWidth;
	protected int pageCount;
	protected int remindPage;
	private boolean smoothScroll;

	protected void init(boolean scrollAble,boolean smoothScroll){
		// Places the bar at its page-0 inset. The no-argument init leaves currentX unchanged,
		// which is 0 at first.
		currentX = dx;
		this.smoothScroll = smoothScroll;
		// initFragment needs the pager, and initScrollBar sets pageCount before setCurrentItem
		// divides by it.
		initViewPager(scrollAble);
		initFragment();
		initScrollBar();
		setCurrentItem(remindPage, 0);
	}

	protected void init(){
		smoothScroll = true;
		initViewPager(true);
		initFragment();
		initScrollBar();
		setCurrentItem(remindPage, 0);
	}

	protected void initViewPager(boolean scrollAble){
		pager = ((MyViewPager) mView.findViewById(R.id.viewpager));
		pager.setScroll(scrollAble);
		try {
			// The radio group is optional. If it is absent, radioGroup stays null and the radio
			// sync is skipped.
			radioGroup = ((CustomRadioGroup)mView.findViewById(R.id.radiogroup));
			if(radioGroup!=null) {
				radioGroup.setOnCheckedChangeListener(this);
				radioButtonOne = ((CustomRadioButton)mView.findViewById(R.id.radioButtonOne));
				radioButtonTwo = ((CustomRadioButton)mView.findViewById(R.id.radioButtonTwo));
				radioButtonThree = ((CustomRadioButton)mView.findViewById(R.id.radioButtonThree));
				radioButtonFour = ((CustomRadioButton)mView.findViewById(R.id.radioButtonFour));
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	protected void initScrollBar(){
		// An empty list makes pageCount 0 and makes the divisions here and in setCurrentItem
		// throw. A layoutWidth left at 0 gives a bar of width -2*dx.
		pageCount = list.size();
		view = (ImageView) mView.findViewById(R.id.view_bar);
		view.setLayoutParams(
				new LinearLayout.LayoutParams( layoutWidth / pageCount - dx * 2,5));
	}


	protected void initFragment(){
		// Pages are handled by the fragment manager this fragment belongs to, not by a child
		// manager.
		myPagerAdapter = new MyPagerAdapter(getFragmentManager(),
				list);
		pager.setAdapter(myPagerAdapter);
		pager.setOnPageChangeListener(new MyOnPagerChangerLister());
	}

	protected void setCurrentItem(int page, int duration) {
		Animation animation = new TranslateAnimation(
				currentX,
				(layoutWidth * page) / pageCount + dx, 0, 0);
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(animation);
		animationSet.setFillBefore(true);
		animationSet.setFillAfter(true);
		// The distance here is measured to the tab edge without dx. With dx 0, a 1080 px width and
		// 3 pages, going from page 0 to page 2 gives |0 - 720| = 720 > 360, so the bar jumps. A
		// move to a neighbouring tab slides for the given duration.
		if(Math.abs(currentX-(layoutWidth * page) / pageCount)>layoutWidth/pageCount){
			animationSet.setDuration(0);
		}else{
			animationSet.setDuration(duration);
		}

		view.startAnimation(animationSet);
		pager.setCurrentItem(page);
		// Stored as the starting point of the next move.
		currentX = (layoutWidth * page) / pageCount + dx;

		if (radioGroup != null) {
			// Only pages 0 to 3 have a radio. Higher pages leave the radio unchanged.
			switch (page) {
				case 0:
					radioButtonOne.setChecked(true);
					break;
				case 1:
					radioButtonTwo.setChecked(true);
					break;
				case 2:
					radioButtonThree.setChecked(true);
					break;
				case 3:
					radioButtonFour.setChecked(true);
					break;
			}
		}
	}

	@Override
	public void onCheckedChanged(CustomRadioGroup group, int checkedId) {
		switch (checkedId) {
			case R.id.radioButtonOne:
				doWhenCheckedChange(0);
				break;
			case R.id.radioButtonTwo:
				doWhenCheckedChange(1);
				break;
			case R.id.radioButtonThree:
				doWhenCheckedChange(2);
				break;
			case R.id.radioButtonFour:
				doWhenCheckedChange(3);
				break;
		}
	}

	protected void doWhenCheckedChange(int page){
		// Handles a radio tap. A real page change comes back through onPageSelected, which moves
		// the bar.
		pager.setCurrentItem(page,smoothScroll);
	}

	private class MyOnPagerChangerLister implements ViewPager.OnPageChangeListener{
		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int page) {
			currIndex = page;
			// Runs for swipes and programmatic changes alike, with a 100 ms slide between
			// neighbouring tabs.
			setCurrentItem(page, 100);
		}
	}
}
