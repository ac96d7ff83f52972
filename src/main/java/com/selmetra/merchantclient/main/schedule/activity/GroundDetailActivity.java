/*
 * Shows a venue's details for the schedule passed in the intent. It posts one query to the server
 * and fills the whole screen from the parsed result. The reply drives a swipeable image gallery
 * with page dots, a grid of room layouts with their capacities, a row of facility and feature
 * items, and four size fields. The views are looked up in init before the request is sent, so the
 * response callback can fill them. The parsed result is kept in the field result, and the list
 * builders below read it, so they run only after a successful reply.
 */
package com.selmetra.merchantclient.main.schedule.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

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
import com.selmetra.merchantclient.common.ui.GridViewInScrollView;
import com.selmetra.merchantclient.common.utils.JsonUtil;
import com.selmetra.merchantclient.common.utils.LogUtil;
import com.selmetra.merchantclient.common.utils.StringUtils;
import com.selmetra.merchantclient.main.schedule.data.Facility;
import com.selmetra.merchantclient.main.schedule.data.GroundDetailResult;
import com.selmetra.merchantclient.main.schedule.data.Layout;
import com.selmetra.merchantclient.main.schedule.data.Schedule;
import com.selmetra.merchantclient.others.picture.BitmapCache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * 场地/设备 详情
 */
public class GroundDetailActivity extends BaseActivity implements View.OnClickListener {

	private Context mContext;

	private LayoutInflater mLayoutInflater;

	/**
	 * Venue id sent as the "id" form field; copied from the schedule's id in onCreate.
	 */
	private long groundId;
	/**
	 * Raw "content" part of the last successful reply, before it is parsed into result.
	 */
	private String content;

	private ScrollView mScrollView;

	private ViewPager mViewPager;

	// layout 横向布局
	private GridViewInScrollView layoutGV;

	// facility 设备/安全
	private LinearLayout facilityLL;

	// point
	private LinearLayout pointsLL;

	/** 场地/设备 面积 **/
	private TextView areaTV;

	/** 场地/设备 长宽 **/
	private TextView lengthWidthTV;

	/** 场地/设备 高度 **/
	private TextView heightTV;

	/** 场地/设备 容量 **/
	private TextView peopleTV;

	private List<Facility> mFacilityList;
	private List<Layout> mLayoutList;

	// 图片的页数
	private int page;
	// 当前页
	private int mPosition;
	/**
	 * One dot per gallery page, indexed like the pager pages; stays null when page is zero.
	 */
	private ImageView[] points;

	private Schedule mSchedule;
	private List<View> mViewList;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The caller must pass a Schedule under "schedule"; without it the next line throws before
		// any view is set.
		mSchedule = (Schedule) getIntent().getSerializableExtra("schedule");
		groundId = mSchedule.id;

		setContentView(R.layout.schedule_ground_detail_activity);

		// Views are looked up before getData so they exist when the asynchronous response fills
		// them.
		init();
		setOnClickListener();

		initNet();
		getData();

	}

	private void init() {
		initTitle(TitleStyle.LEFT, mSchedule.productName);

		mContext = this;
		mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mScrollView = (ScrollView) findViewById(R.id.sv_parent);
		mViewPager = (ViewPager) findViewById(R.id.vp_schedule_detail); // viewPager
		pointsLL = (LinearLayout) findViewById(R.id.layout_points);

		areaTV = (TextView) findViewById(R.id.tv_area);
		lengthWidthTV = (TextView) findViewById(R.id.tv_length_width);
		heightTV = (TextView) findViewById(R.id.tv_height);
		peopleTV = (TextView) findViewById(R.id.tv_people);

		layoutGV = (GridViewInScrollView) findViewById(R.id.gv_layout);
		facilityLL = (LinearLayout) findViewById(R.id.layout_bottom);
	}

	private void setOnClickListener() {
		titleLeftLayout.setOnClickListener(this);
	}

	/**
	 * viewPager中的布局
	 * 
	 * @return
	 */
	private List<View> getViewList() {
		// Builds one full-size ImageView per gallery entry and lets the shared image loader fill
		// it; a null gallery list gives an empty list, so page becomes zero.
		List<View> list = new ArrayList<View>();
		if (result.venueDetail.gallerys != null) {
			for (int i = 0; i < result.venueDetail.gallerys.size(); i++)
			{
				GroundDetailResult.GroundDetail.Gallery gallery = result.venueDetail.gallerys.get(i);

				ImageView img = new ImageView(mContext);
				img.setScaleType(ImageView.ScaleType.FIT_XY);
				LogUtil.log("imageUrl = " + gallery.imgUrl);
				MyAppliction.getImageLoader().displayImage(gallery.imgUrl, img, MyAppliction.defaultOptions);
				list.add(img);
			}
		}
		return list;
	}

	/**
	 * 产生ViewPager的每页的圆点的布局
	 */
	private void makePointView() {
		// Draws dots only for a non-empty gallery; the first dot starts focused because the pager
		// opens on page zero.
		if (page > 0) {
			points = new ImageView[page];
			for (int i = 0; i < page; i++) {
				ImageView iv = new ImageView(this);
				// Fixed 20 by 20 pixel dots with 5 pixel padding, not scaled by screen density.
				iv.setLayoutParams(new RelativeLayout.LayoutParams(20, 20));
				iv.setPadding(5, 5, 5, 5);
				points[i] = iv;
				if (i == 0) {
					points[i].setBackgroundResource(R.drawable.banner_dian_focus);
				} else {
					points[i].setBackgroundResource(R.drawable.banner_dian_blur);
				}
				pointsLL.addView(iv);
			}
		}
	}

	/**
	 * 使viewpager的position于点位置相吻合
	 */
	public void makesurePosition() {
		// Refocuses the dots after a page change: with three pages and current item 1, dot 1 gets
		// the focus image and dots 0 and 2 the blur image.
		mPosition = mViewPager.getCurrentItem();
		// The guard keeps points, which is null when there are no pages, from being touched.
		if (page > 0) {
			for (int j = 0; j < page; j++) {
				if (mPosition == j) {
					points[mPosition].setBackgroundResource(R.drawable.banner_dian_focus);
				} else {
					points[j].setBackgroundResource(R.drawable.banner_dian_blur);
				}
			}
		}
	}

	private class MyPagerListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int position) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			makesurePosition();
		}

	}

	private class MyOnTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			// Keeps the parent ScrollView from taking the gesture while a finger is on the pager,
			// so horizontal swipes reach the ViewPager; returning false lets the pager still
			// handle every event itself.
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// DOWN deliberately falls through to MOVE so both set the same state.
					mScrollView.requestDisallowInterceptTouchEvent(true);
					// falls through

				case MotionEvent.ACTION_MOVE:
					isContinue = false;
					mScrollView.requestDisallowInterceptTouchEvent(true);
					break;

				case MotionEvent.ACTION_UP:
					// Lifting the finger hands touch interception back to the ScrollView so
					// vertical scrolling works again.
					mScrollView.requestDisallowInterceptTouchEvent(false);
					isContinue = true;
					break;

				default:
					isContinue = true;
					mScrollView.requestDisallowInterceptTouchEvent(true);
					break;
			}
			return false;
		}

	}

	private boolean isContinue = true;


	private final class MyPagerAdapter extends PagerAdapter {

		/**
		 * The pages are built once up front, so the adapter only adds and removes these same view
		 * objects and never creates new ones.
		 */
		private List<View> views = null;

		public MyPagerAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public Object instantiateItem(View container, final int position) {
			((ViewPager) container).addView(views.get(position), 0);
			if (views.get(position) != null) {
				views.get(position).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, BigPictureActivity.class);
						// Tapping a page opens the large picture screen at that page index, with
						// the same schedule.
						intent.putExtra("pic_number", position);
						intent.putExtra("schedule", mSchedule);
						startActivity(intent);
					}
				});
			}
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

	/**
	 * 横向item的布局
	 * 
	 * @return list
	 */
	private List<Layout> getLayoutList() {
		List<Layout> list = new ArrayList<Layout>();
		// Five layout icons reused in turn by index: a sixth layout (index 5) gets the first icon
		// again.
		Integer[] resArray = {R.drawable.schedule_detail_desk, R.drawable.schedule_detail_theatre, R.drawable.schedule_detail_party, R.drawable.schedule_detail_table,
				R.drawable.schedule_detail_grouping };
		// Reads result.venueDetail.layouts without a null check; a null list throws, and the
		// caller's try block absorbs it, leaving the grid empty.
		for (int i = 0; i < result.venueDetail.layouts.size(); i++) {
			GroundDetailResult.GroundDetail.Layouts layouts = result.venueDetail.layouts.get(i);
			// Label is the layout name, a space, the people count and "人", for example "theatre
			// 80人".
			Layout layout = new Layout(resArray[i % 5], layouts.layout + " " + layouts.peopleNum + "人");
			list.add(layout);
		}

		return list;
	}

	/**
	 * 添加设备/安全的控件
	 * 
	 * @param list
	 */
	private void addFacilityItemView(List<Facility> list) {
		// Inflates one item per facility and appends it to the bottom layout; a null or empty list
		// adds nothing, and the Holder is only a local grouping that is not kept as a tag.
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				View view = mLayoutInflater.inflate(R.layout.schedule_facility_item, null, false);
				Holder holder = new Holder();
				holder.imgIV = (ImageView) view.findViewById(R.id.iv_facility_item);
				holder.nameTV = (TextView) view.findViewById(R.id.tv_facility_item);
				facilityLL.addView(view);
				holder.imgIV.setBackgroundResource(list.get(i).getImageId());
				holder.nameTV.setText(StringUtils.valueOf(list.get(i).getName()));
			}
		}
	}

	/**
	 * 设备/安全的item布局
	 * 
	 * @return
	 */
	private List<Facility> getFacilityList() {
		List<Facility> list = new ArrayList<Facility>();
		// Six icons cycled by index, so item 6 reuses the first one; icons follow position, not
		// the facility name.
		Integer resArray[] = {R.drawable.schedule_detail_new_decoration, R.drawable.schedule_detail_no_column, R.drawable.schedule_detail_platform, R.drawable.schedule_detail_sound,
				R.drawable.schedule_detail_site_founder, R.drawable.schedule_detail_wifi };
		String[] strArray;

		// When both lists exist they are joined facilities first, then duplicates are dropped
		// keeping first occurrence: facilitys [A, B] and features [B, C] give [A, B, C].
		if (result.venueDetail.facilitys != null && result.venueDetail.features != null) {
			int facilityCount = result.venueDetail.facilitys.size();
			int featureCount = result.venueDetail.features.size();

			String[] facilities = result.venueDetail.facilitys.toArray(new String[facilityCount]);
			String[] features = result.venueDetail.features.toArray(new String[featureCount]);
			String[] both = Arrays.copyOf(facilities, facilityCount + featureCount);

			System.arraycopy(features, 0, both, facilityCount, featureCount);

			List<String> distinct = new ArrayList<String>();
			for (int i = 0; i < both.length; i++) {
				// The linear contains check makes this quadratic, which is fine for short lists;
				// equal strings count as duplicates.
				if (!distinct.contains(both[i]))
				{
					distinct.add(both[i]);
				}
			}

			strArray = distinct.toArray(new String[distinct.size()]);

		} else if (result.venueDetail.facilitys != null && result.venueDetail.features == null) {
			strArray = result.venueDetail.facilitys.toArray(new String[result.venueDetail.facilitys.size()]);
		} else if (result.venueDetail.facilitys == null && result.venueDetail.features != null) {
			strArray = result.venueDetail.features.toArray(new String[result.venueDetail.features.size()]);
		} else {
			// With neither list present, a single placeholder item is shown so the row is never
			// empty.
			strArray = new String[] { "暂无数据" };
		}

		for (int i = 0; i < strArray.length; i++) {
			Facility facility = new Facility(resArray[i % 6], strArray[i]);
			list.add(facility);
		}

		return list;
	}

	GroundDetailResult result = null;
	final String TAG = getClass().getSimpleName();

	public final BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback() {

		@Override
		public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params) {
			// Callback for bitmap loads: params[0] must be the requested URL, and the bitmap is
			// shown only when that URL still equals the view's tag, so a view reused for another
			// image does not get a stale picture.
			if (imageView != null && bitmap != null) {
				String url = (String) params[0];
				// 只在图片仍对应该控件时显示
				if (url != null && url.equals(imageView.getTag())) {
					imageView.setImageBitmap(bitmap);
				} else {
					Log.e(TAG, "callback, bmp not match");
				}
			} else {
				Log.e(TAG, "callback, bmp null");
			}
		}
	};

	/**
	 * 获取数据
	 */
	private void getData() {

		// Form-encoded POST to the shared endpoint; the method field selects the venue detail
		// query.
		Request req = new Request(Constants.URL);
		req.setMethod(HttpMethod.Post);

		LinkedList<NameValuePair> data = new LinkedList<NameValuePair>();
		data.add(new NameValuePair("method", "selmetra.venue.querydetail"));
		data.add(new NameValuePair("version", MyAppliction.getVersionName(mContext)));
		data.add(new NameValuePair("id", groundId + ""));
		// Image size hints sent to the server: height is 200dp in pixels, width is the screen
		// width in pixels.
		data.add(new NameValuePair("imgHeight", dp2px(200) + ""));
		data.add(new NameValuePair("imgWidth", getWindowWidth() + ""));

		req.setHttpBody(new UrlEncodedFormBody(data));

		// The callbacks run when the request completes; a failure is only logged and the screen
		// keeps its empty views.
		mAsyncExcutor.execute(req, new HttpModelHandler<String>() {

			@Override
			protected void onFailure(HttpException e, Response res) {
				LogUtil.log("res failure ：" + e);
			}

			@Override
			protected void onSuccess(String data, Response response) {
				String res = response.getString();
				LogUtil.log("ground detail res ：" + res);

				// Only a reply flagged successful is parsed; its content part becomes the
				// GroundDetailResult.
				if (JsonUtil.getSuccessful(res)) {
					content = JsonUtil.getContent(res);
					result = JSON.parseObject(content, GroundDetailResult.class);
					if (result != null) {
						LogUtil.log("result :" + result.toString());

						// 设置图片的viewpager
						try {
							// page must be set from the view list before makePointView, which
							// sizes the dot array from it; an exception here is swallowed so the
							// later sections still fill.
							mViewList = getViewList();
							page = mViewList.size();
							mViewPager.setAdapter(new MyPagerAdapter(mViewList));
						} catch (Exception e) {
						}

						// 给gridView设置适配器
						try {
							mLayoutList = getLayoutList();
							layoutGV.setAdapter(new MyGridAdapter(mLayoutList));
							fixedView();
						} catch (Exception e) {
						}

						// 生成相应的点布局
						makePointView();

						// Listeners are attached after the adapter and dots exist, because page
						// changes read points.
						mViewPager.setOnPageChangeListener(new MyPagerListener());
						mViewPager.setOnTouchListener(new MyOnTouchListener());

						// facility
						mFacilityList = getFacilityList();
						addFacilityItemView(mFacilityList);
						if (result == null) {
							result = JSON.parseObject(content, GroundDetailResult.class);
						}
						// Each size field shows its value, or "无" when the value is null or empty.
						if (result.venueDetail.getArea() != null && !result.venueDetail.getArea().equals("")) {

							areaTV.setText(result.venueDetail.getArea());
						} else {
							areaTV.setText("无");
						}

						if (result.venueDetail.getLongWidht() != null && !result.venueDetail.getLongWidht().equals("")) {
							lengthWidthTV.setText(result.venueDetail.getLongWidht());
						} else {
							lengthWidthTV.setText("无");
						}

						if (result.venueDetail.getHeight() != null && !result.venueDetail.getHeight().equals("")) {
							heightTV.setText(result.venueDetail.getHeight());
						} else {
							heightTV.setText("无");
						}

						if (result.venueDetail.getPeopleNum() != null && !result.venueDetail.getPeopleNum().equals("")) {
							peopleTV.setText(result.venueDetail.getPeopleNum());
						} else {
							peopleTV.setText("无");
						}

					} else {
						LogUtil.log("groundDetail res is null");
					}
				}
			}
		});
	}

	public final class Holder {
		public ImageView imgIV;
		public TextView nameTV;
	}

	private class MyGridAdapter extends BaseAdapter {

		private List<Layout> layoutList;

		public MyGridAdapter(List<Layout> layoutList) {
			this.layoutList = layoutList;
		}

		@Override
		public int getCount() {
			// Reports zero rows for a null list, so an adapter built from a missing list shows an
			// empty grid.
			return layoutList != null && layoutList.size() > 0 ? layoutList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return layoutList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ViewHolder mHolderView = null;
			// Standard holder reuse: a new row is inflated once and its child views are cached in
			// the tag, so recycled rows skip findViewById.
			if (view == null) {
				view = mLayoutInflater.inflate(R.layout.schedule_layout_gridview_list_item, null);
				mHolderView = new ViewHolder();
				mHolderView.imgIV = (ImageView) view.findViewById(R.id.iv_layout_item);
				mHolderView.nameTV = (TextView) view.findViewById(R.id.tv_layout_item);
				view.setTag(mHolderView);
			} else {
				mHolderView = (ViewHolder) view.getTag();
			}

			if (layoutList != null) {
				if (mHolderView.imgIV != null) {
					mHolderView.imgIV.setBackgroundResource(layoutList.get(position).getImageId());
				}
				if (mHolderView.nameTV != null) {
					mHolderView.nameTV.setText(StringUtils.valueOf(layoutList.get(position).getName()));
				}
			}
			return view;
		}

		public final class ViewHolder {
			public ImageView imgIV;
			public TextView nameTV;
		}
	}

	private void fixedView() {
	}

	/**
	 * 返回当前屏幕宽度
	 * 
	 * @return
	 */
	private int getWindowWidth() {
		// Width in pixels of the default display, used as the requested image width.
		WindowManager wm = getWindowManager();
		return wm.getDefaultDisplay().getWidth();
	}

	/**
	 * 将dip或dp值转换为px值，保证尺寸大小不变
	 * 
	 * @param dipValue
	 * @return
	 */
	private int dp2px(int dipValue) {
		// Converts dp to pixels by screen density and truncates: 200dp at density 1.5 gives 300,
		// and at 2.0 gives 400.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, getResources().getDisplayMetrics());
	}

	private View popView = null;
	private PopupWindow pop = null;
}
