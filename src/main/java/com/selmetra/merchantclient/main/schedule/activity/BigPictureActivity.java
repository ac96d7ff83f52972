/*
 * Shows a venue's gallery full screen, with one swipeable page per picture and a row of dots
 * marking the current page. onCreate reads the schedule from the intent and posts a venue-detail
 * request. The success handler parses the reply into result, builds one zoomable view per gallery
 * entry and hands them to MyPagerAdapter. It then jumps to the page picked by the "pic_number"
 * extra and builds the dots. From then on, MyPagerListener keeps the dots in step with the pager.
 * page, points and mViewList are only filled once that reply arrives.
 */
package com.selmetra.merchantclient.main.schedule.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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
import com.selmetra.merchantclient.common.base.BaseActivity;
import com.selmetra.merchantclient.common.utils.JsonUtil;
import com.selmetra.merchantclient.common.utils.LogUtil;
import com.selmetra.merchantclient.main.schedule.data.GroundDetailResult;
import com.selmetra.merchantclient.main.schedule.data.Schedule;
import com.selmetra.merchantclient.others.picture.BitmapCache;
import com.selmetra.merchantclient.others.uk.co.senab.photoview.PhotoView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BigPictureActivity extends BaseActivity {
    private ViewPager mViewPager;
    private List<View> mViewList;
    private int mPosition;
    /**
     * Number of pages and dots; it stays 0 until the reply is parsed, and both dot methods do
     * nothing while it is 0.
     */
    private int page;
    GroundDetailResult result = null;
    final String TAG = getClass().getSimpleName();
    private ImageView[] points;
    private Context mContext;
    private LinearLayout pointsLL;
    /**
     * Index of the picture to open first; it chooses both the starting page and the dot that
     * starts focused.
     */
    private int picNumber;
    private String content;

    /****
     * bitmap 异步加载回调
     */
    public final BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback() {
        
        @Override
        public void imageLoad(ImageView imageView, Bitmap bitmap,
                Object... params) {
            if (imageView != null && bitmap != null) {
                String url = (String) params[0];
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
    
    private long groundId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schedule_detail_big_picture);
        // Throws if the intent carries no "schedule" extra, because its id is read on the next
        // line.
        mSchedule = (Schedule) getIntent().getSerializableExtra("schedule");
        groundId = mSchedule.id;
        init();
        // init() must run before getData(), because the request reads mContext for the version
        // name.
        initNet();
        getData();
    }

    /**
     * 初始化控件和数据
     */
    private void init() {
        mContext = this;
        mViewPager = (ViewPager) findViewById(R.id.vp_big_picture);
        pointsLL = (LinearLayout) findViewById(R.id.layout_points);
        // Defaults to 0, the first picture, when the extra is absent.
        picNumber = getIntent().getIntExtra("pic_number", 0);

    }

    /**
     * 页卡适配器
     */
    private final class MyPagerAdapter extends PagerAdapter {
        private List<View> views = null;

        public MyPagerAdapter(List<View> views) {
            this.views = views;
        }

        /**
         * 销毁position位置的界面
         */
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager)container).removeView(views.get(position));
        }

        /**
         * 获得当前界面数
         */
        public int getCount() {
            return views.size();
        }

        /**
         * 初始化position位置的界面
         */
        public Object instantiateItem(View container, int position) {
            ((ViewPager)container).addView(views.get(position), 0);

            if (views.get(position) != null) {
                views.get(position).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                });
            }
            return views.get(position);
        }

        /**
         * 判断是否由对象生成界面
         */
        public boolean isViewFromObject(View view, Object object) {
            return (view == object);
        }

    }

    private class MyPagerListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            makesurePosition();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            
        }
        
    }

    /**
     * 根据照片数量绘制点的view
     */
    private void makePointView() {
        // With no pictures, points stays null and no dots are drawn.
        if (page > 0) {
            points = new ImageView[page];
        } else {
            return;
        }
        ImageView iv = null;
        // 连续生成点，并且使点进行水平方向布局
        for (int i = 0; i < page; i++) {
            iv = new ImageView(this);
            // Each dot is a fixed 20 by 20 pixel view with 5 pixels of padding on every side.
            iv.setLayoutParams(new RelativeLayout.LayoutParams(20, 20));
            iv.setPadding(5, 5, 5, 5);

            points[i] = iv;
            // 初次进入让当前图片对应的点获得焦点
            if (i == picNumber) {
                points[i].setBackgroundResource(R.drawable.banner_dian_focus);
            } else {
                points[i].setBackgroundResource(R.drawable.banner_dian_blur);
            }

            /* 将iv添加为子view,每次做的都是把当前生成的点添加到线性布局中去 */
            pointsLL.addView(iv);
        }
    }

    /**
     * 点的背景跟随当前页变化
     */
    public void makesurePosition() {
        // 利用ViewPager获得当前照片的位置
        mPosition = mViewPager.getCurrentItem();
        // Exactly one dot is focused, the one whose index equals the pager's current item; all
        // others are reset to the blur drawable.
        if (page > 0) {
            for (int j = 0; j < page; j++) {
                if (mPosition == j) {
                    points[mPosition]
                            .setBackgroundResource(R.drawable.banner_dian_focus);
                } else {
                    points[j].setBackgroundResource(R.drawable.banner_dian_blur);
                }
            }
        }
    }

    /**
     * 调取场地详情的网络接口
     */
    private void getData() {
        Request req = new Request(Constants.URL);
        req.setMethod(HttpMethod.Post);

        LinkedList<NameValuePair> list = new LinkedList<NameValuePair>();
        // The form body names the server method, the app version, the venue id and the size the
        // images should be scaled to.
        list.add(new NameValuePair("method",
                "selmetra.venue.querydetail"));
        list.add(new NameValuePair("version", MyAppliction.getVersionName(mContext)));
        list.add(new NameValuePair("id", groundId + ""));
        // The height is 200 dp in pixels; at a density of 2.0 this sends 400.
        list.add(new NameValuePair("imgHeight", dp2px(200) + ""));
        list.add(new NameValuePair("imgWidth", getWindowWidth() + ""));
        req.setHttpBody(new UrlEncodedFormBody(list));
        mAsyncExcutor.execute(req, new HttpModelHandler<String>() {

            @Override
            protected void onFailure(HttpException e, Response res) {
                LogUtil.log("res failure ：" + e);
            }

            @Override
            protected void onSuccess(String data, Response res) {
                String resStr = res.getString();
                LogUtil.log("ground detail res ：" + resStr);
                // A reply not marked successful is ignored, so the pager stays empty.
                if(JsonUtil.getSuccessful(resStr)) {
                    content = JsonUtil.getContent(resStr);
                    result = JSON.parseObject(content, GroundDetailResult.class);
                    if (result != null) {
                        LogUtil.log("result :" + result.toString());
                        mViewList = getViewList();
                        // The page count comes from the built views, so dots and pages always
                        // match the gallery size.
                        page = mViewList.size();
                        mViewPager.setAdapter(new MyPagerAdapter(mViewList));
                        // Passing false jumps to the page without animation, and no page listener
                        // is attached yet, so makesurePosition is not called for this jump.
                        mViewPager.setCurrentItem(picNumber, false);
                        makePointView();
                        // The listener is added after makePointView, so points already exists when
                        // the first page change arrives.
                        mViewPager.setOnPageChangeListener(new MyPagerListener());
                        if(result == null) {
                            result = JSON.parseObject(content, GroundDetailResult.class);
                        }
                    } else {
                        LogUtil.log("groundDetail res is null");
                    }
                }
            }
        });
    }


    private int getWindowWidth() {
        WindowManager wm = this.getWindowManager();
        // Returns the default display's width in pixels, which is sent as the wanted image width.
        return wm.getDefaultDisplay().getWidth();
    }
    
    
    private int dp2px(int dp) {
        // Converts device-independent pixels to pixels with the screen's display metrics,
        // truncating toward zero.
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
    /**
     * 将网络链接拼装成View
     */
    private List<View> getViewList() {

        List<View> list = new ArrayList<View>();
        for (int i = 0; i < result.venueDetail.gallerys.size(); i++) {
            GroundDetailResult.GroundDetail.Gallery gallery = result.venueDetail.gallerys.get(i);
            ImageView imageView = new PhotoView(mContext);
            // CENTER_INSIDE scales a picture down to fit the page but never enlarges it.
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // The image loader fills each view in the background, so the list returns before any
            // picture has loaded.
            MyAppliction.getImageLoader().displayImage(gallery.imgUrl, imageView, MyAppliction.defaultOptions);
            list.add(imageView);
        }
        return list;
    }
}
