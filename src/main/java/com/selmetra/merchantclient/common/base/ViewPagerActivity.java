/*
 * Base for tabbed screens that pair a swipeable pager of fragments with a sliding indicator bar
 * and an optional group of up to four radio tabs. A subclass fills list with fragments, may set dx
 * and remindPage, and then calls init. init binds the pager and radios, builds the adapter, sizes
 * the bar and moves to remindPage. Swipes reach setCurrentItem through onPageSelected, which
 * slides the bar and checks the matching radio; radio taps go through onCheckedChanged to the
 * pager. currentX keeps the bar's present offset in pixels between moves.
 */
package com.selmetra.merchantclient.common.base;

import android.app.Fragment;
import android.os.Bundle;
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

public abstract class ViewPagerActivity extends BaseActivity implements CustomRadioGroup.IOnCheckChangedListener{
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Screen width in pixels. Every bar width and offset below is a fraction of it.
		layoutWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
	}

	protected void init(boolean scrollAble,boolean smoothScroll){
		// Places the bar at its page-0 inset. The no-argument init skips this step and keeps
		// currentX as it is, which is 0 at first.
		currentX = dx;
		this.smoothScroll = smoothScroll;
		// Order matters. initFragment needs the pager, and initScrollBar sets pageCount before
		// setCurrentItem divides by it.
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
		pager = ((MyViewPager) findViewById(R.id.viewpager));
		pager.setScroll(scrollAble);
		// The radio group is optional. Without it, radioGroup stays null and page changes skip the
		// radio sync.
		try {
			radioGroup = ((CustomRadioGroup)findViewById(R.id.radiogroup));
			if(radioGroup!=null) {
				radioGroup.setOnCheckedChangeListener(this);
				radioButtonOne = ((CustomRadioButton)findViewById(R.id.radioButtonOne));
				radioButtonTwo = ((CustomRadioButton)findViewById(R.id.radioButtonTwo));
				radioButtonThree = ((CustomRadioButton)findViewById(R.id.radioButtonThree));
				radioButtonFour = ((CustomRadioButton)findViewById(R.id.radioButtonFour));
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	protected void initScrollBar(){
		// list must be non-empty before init. An empty list makes pageCount 0, and the divisions
		// here and in setCurrentItem then throw.
		pageCount = list.size();
		view = (ImageView) findViewById(R.id.view_bar);
		// The bar is one tab wide, less dx on each side, and 5 px high. With a 1080 px screen, 3
		// pages and dx 20, it is 1080/3 - 40 = 320 px wide.
		view.setLayoutParams(
				new LinearLayout.LayoutParams( layoutWidth / pageCount - dx * 2,5));
	}

	@Override
	protected void recycle(){
		list = null;
		pager = null;
		myPagerAdapter = null;
		view = null;
		super.recycle();
	}

	protected void initFragment(){
		myPagerAdapter = new MyPagerAdapter(getFragmentManager(),
				list);
		pager.setAdapter(myPagerAdapter);
		pager.setOnPageChangeListener(new MyOnPagerChangerLister());
	}

	protected void setCurrentItem(int page, int duration) {
		// Slides the bar from its last offset to the target tab's left edge plus dx. Fill-after
		// keeps it there. For page 1 of 3 on 1080 px with dx 20, the target is 360 + 20 = 380.
		Animation animation = new TranslateAnimation(
				currentX,
				(layoutWidth * page) / pageCount + dx, 0, 0);
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(animation);
		animationSet.setFillBefore(true);
		animationSet.setFillAfter(true);
		// Moves longer than one tab jump with no animation. From page 0 (currentX 20) to page 2,
		// |20 - 740| = 720 > 360, so the duration is 0. To page 1, or back, the gap is 360, so the
		// bar animates.
		if(Math.abs(currentX - ((layoutWidth * page) / pageCount + dx)) > layoutWidth/pageCount){
			animationSet.setDuration(0);
		}else{
			animationSet.setDuration(duration);
		}
		view.startAnimation(animationSet);
		pager.setCurrentItem(page);
		// Stored as the starting point of the next move.
		currentX = (layoutWidth * page) / pageCount + dx;

		if (radioGroup != null) {
			// Only pages 0 to 3 have a radio. Higher pages leave the checked radio unchanged.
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
		// Handles a radio tap. When the page actually changes, the pager reports it through
		// onPageSelected, which moves the bar.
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
