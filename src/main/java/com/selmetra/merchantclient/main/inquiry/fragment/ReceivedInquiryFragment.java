/*
 * Shows a paged, pull-to-refresh list of inquiries assigned to the current user's store and
 * handler, fetched by a form POST to Constants.URL. initListView attaches the adapter and loads
 * page 0 through refresh(), which header pulls and onResume also call, while footer pulls load
 * mPage until isLastPage is set. doSearchInquiry lets only one request run at a time through
 * mLock, adds parsed results to mData, advances mPage and signals the header or footer handler
 * when it is done. Tapping a row opens InquiryReceivedDetailActivity with the Inquiry stored in
 * that row's holder.
 */
package com.selmetra.merchantclient.main.inquiry.fragment;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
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
import com.selmetra.merchantclient.common.base.PullToRefreshFragment;
import com.selmetra.merchantclient.common.data.UserInfo;
import com.selmetra.merchantclient.common.utils.CalendarUtil;
import com.selmetra.merchantclient.common.utils.JsonUtil;
import com.selmetra.merchantclient.common.utils.LogUtil;
import com.selmetra.merchantclient.common.utils.StringUtils;
import com.selmetra.merchantclient.main.inquiry.activity.InquiryReceivedDetailActivity;
import com.selmetra.merchantclient.main.inquiry.data.Inquiry;
import com.selmetra.merchantclient.main.inquiry.data.InquiryResult;
import com.selmetra.merchantclient.others.andbase.view.pullview.AbPullToRefreshView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ReceivedInquiryFragment extends PullToRefreshFragment {

    /**
     * Backing list shared by the adapter and doSearchInquiry; created in initListView, emptied
     * when a page 0 response arrives and extended by later pages.
     */
    private List<Inquiry> mData;

    /**
     * Reads mData directly, so every change to mData is followed by notifyDataSetChanged; rows are
     * reused through the InquiryHolder kept in each view's tag.
     */
    private BaseAdapter mAdapter = new BaseAdapter() {

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            InquiryHolder mHolder;
            View view;
            // A fresh row looks up its text views once and keeps them in a holder; a reused row
            // takes the holder from its tag.
            if (v == null) {
                view = mInflater.inflate(R.layout.inquiry_received_list_item, null);
                mHolder = new InquiryHolder();
                mHolder.companyNameText = (TextView) view.findViewById(R.id.tv_company_name);
                mHolder.activityTypeText = (TextView) view.findViewById(R.id.tv_activity_type);
                mHolder.activityTimeText = (TextView) view.findViewById(R.id.tv_activity_time);
                mHolder.activityNumberText = (TextView) view.findViewById(R.id.tv_activity_number);
                mHolder.pushTimeText = (TextView) view.findViewById(R.id.tv_push_time);

                mHolder.data = mData.get(position);
            } else {
                view = v;
                mHolder = (InquiryHolder) view.getTag();
            }
            // Set on every call because a reused row may have shown another position; the click
            // listener reads this field to know which inquiry was tapped.
            mHolder.data = mData.get(position);
            Inquiry inquiry = mHolder.data;

            // The company text goes unchanged when iscontact is null or "T"; for any other value
            // it first passes through StringUtils.getNotContactCompany.
            if (inquiry.iscontact == null) {
                mHolder.companyNameText.setText(StringUtils.getStringFromString(inquiry.company));

            } else if (inquiry.iscontact.value.equals("T")) {
                mHolder.companyNameText.setText(StringUtils.getStringFromString(inquiry.company));
            } else {
                mHolder.companyNameText.setText(StringUtils.getStringFromString(StringUtils.getNotContactCompany(inquiry.company)));
            }


            mHolder.activityTypeText.setText(StringUtils.getStringFromString(inquiry.eventType));

            // Builds the time text: both set gives "start - end", only start gives "start", and an
            // empty start gives the end alone, which may itself be empty.
            String eventTime = "";
            String timeStart = CalendarUtil.fomatString(inquiry.gmtEventBegin);
            String timeEnd = CalendarUtil.fomatString(inquiry.gmtEventEnd);

            if (timeStart.isEmpty()) {
                eventTime = timeEnd;

            } else {
                eventTime += timeStart;
                if (timeEnd.isEmpty()) {

                } else {
                    eventTime += " - ";
                    eventTime += timeEnd;
                }
            }
            mHolder.activityTimeText.setText(StringUtils.getStringFromString(eventTime));
            // A null peopleMaxCount shows an empty string; otherwise the count is followed by the
            // unit_people string.
            mHolder.activityNumberText.setText(StringUtils.getStringFromString(inquiry.peopleMaxCount == null? "" : inquiry.peopleMaxCount + getResources().getString(R.string.unit_people)));
            mHolder.pushTimeText.setText(StringUtils.getStringFromString(CalendarUtil.fomatString(inquiry.gmtCreate)));

            // The tag is written here so a later reuse of this view and the click listener can
            // both get the holder.
            view.setTag(mHolder);
            view.setOnClickListener(listener);

            return view;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public int getCount() {
            return mData.size();
        }

    };

    /**
     * One listener serves all rows and takes the tapped inquiry from the holder in the view's tag,
     * passing it under the extra key "inquiry".
     */
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View clickedView) {
            Intent intent = new Intent(mContext, InquiryReceivedDetailActivity.class);
            InquiryHolder mHolder = (InquiryHolder) clickedView.getTag();
            intent.putExtra("inquiry",mHolder.data);
            if(intent != null) {
                startActivity(intent);
            }

        }
    };

    @Override
    public void onClick(View view) {

    }

    @Override
    public void doBack() {

    }

    @Override
    protected void initListView() {

        mListView = (ListView) mView.findViewById(R.id.listview);
        // mData must exist before setAdapter, because the adapter reads its size as soon as the
        // list asks for the count.
        mData = new ArrayList<Inquiry>();
        mListView.setAdapter(mAdapter);
        // initNet runs before refresh so that the first request is sent only after it has
        // finished.
        initNet();
        refresh();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        refresh();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // When the last page has been reached, no request is made and the footer indicator is
        // stopped at once.
        if(isLastPage == false) {
            doSearchInquiry(mPage, footerHandler);
        } else {
            footerHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Restarts paging from page 0 and clears isLastPage so footer loads work again; the old rows
     * stay on screen until the response clears them.
     */
    private void refresh() {
        mPage = 0;
        isLastPage = false;
        doSearchInquiry(mPage, headerHandler);
    }

    /**
     * Requests one zero-based page of 10 items. If a request is already running, the handler is
     * signalled at once so the pull indicator stops, and this call is dropped.
     */
    private void doSearchInquiry(final int curPage, final Handler handler) {
        if (mLock == true) {
            if(handler != null) {
                handler.sendEmptyMessage(0);
            }
            return;
        } else {
            mLock = true;
        }

        // Supplies the store id and user id that filter the query to this user's inquiries.
        UserInfo userInfo = new UserInfo(mContext);


        Request request = new Request(Constants.URL);
        request.setMethod(HttpMethod.Post);
        LinkedList<NameValuePair> paramList = new LinkedList<NameValuePair>();
        paramList.add(new NameValuePair("method", "selmetra.enquiry.querypage"));
        paramList.add(new NameValuePair("version", MyAppliction.getVersionName(mContext)));
        paramList.add(new NameValuePair("assigntoId", userInfo.getStoreId()));
        paramList.add(new NameValuePair("handlerId", userInfo.getId() + ""));
        // Asks only for inquiries whose status is HANDLING.
        paramList.add(new NameValuePair("hadnoverStatus", "HANDLING"));
        paramList.add(new NameValuePair("pageable.page", curPage + ""));
        paramList.add(new NameValuePair("pageable.size", "10"));

        UrlEncodedFormBody formBody = new UrlEncodedFormBody(paramList);

        request.setHttpBody(formBody);
        mAsyncExcutor.execute(request, new HttpModelHandler<String>() {
            @Override
            protected void onSuccess(String s, Response res) {
                // A page 0 reply empties the list before adding rows, so a refresh replaces the
                // list instead of adding to it; the failure path does the same.
                if(curPage == 0) {
                    mData.clear();
                    mAdapter.notifyDataSetChanged();
                }

                String resStr = res.getString();
                LogUtil.log("inquiry received res = "+resStr);

                // The content part is parsed into InquiryResult only when JsonUtil reports the
                // reply as successful.
                if(JsonUtil.getSuccessful(resStr) == true) {
                    InquiryResult result = JSON.parseObject(JsonUtil.getContent(resStr), InquiryResult.class);
                    if(result != null) {
                        if(result.page.content != null) {
                            mData.addAll(result.page.content);
                            mAdapter.notifyDataSetChanged();

                            // mPage moves to the page after the one just loaded: loading curPage 2
                            // with lastPage false sets mPage to 3, so the next footer pull asks
                            // for page 3. A null content list also ends paging.
                            if(result.lastPage != true) {
                                mPage = curPage + 1;
                            } else {
                                isLastPage = true;
                            }
                        } else {
                            isLastPage = true;
                        }
                    }
                }

                // Clears mLock so another request can start, then signals the handler that ends
                // the header or footer indicator.
                if (handler != null) {
                    mLock = false;
                    handler.sendEmptyMessage(0);
                }
            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                if(curPage == 0) {
                    mData.clear();
                    mAdapter.notifyDataSetChanged();
                }

                LogUtil.log("inquiry received res failed = "+e);

                if (handler != null) {
                    mLock = false;
                    handler.sendEmptyMessage(0);
                }
            }
        });

    }

    @Override
    public void onResume() {
        // Reloads page 0 each time the fragment resumes, for example after returning from the
        // detail screen. If a load is still running, the call only signals the header handler.
        refresh();

        super.onResume();
    }


    /**
     * Caches one row's text views and the Inquiry that row shows.
     */
    private class InquiryHolder {
        TextView companyNameText;
        TextView activityTypeText;
        TextView activityTimeText;
        TextView activityNumberText;
        TextView pushTimeText;
        Inquiry data;
    }
}
