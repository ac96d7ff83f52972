/*
 * Builds a vertical stack of cards, one for each GroundTime. Each card shows the ground name,
 * either a delete area or an optional state label, and a nested list of time rows with three
 * checkbox icons. The data constructors fill mData and call insertGround. That method inflates
 * every card, tags it with its GroundTime and wires card clicks to the item listener. Each delete
 * area is tagged with its card, so clickListener can remove that card and notify the delete
 * listener. groundCount tracks how many cards are on screen, and TimeAdapter with doWithTimeData
 * renders each Time row.
 */
package com.selmetra.merchantclient.common.ui.groundlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selmetra.merchantclient.R;
import com.selmetra.merchantclient.common.ui.ListViewInScrollView;

import java.util.ArrayList;
import java.util.List;

public class GroundListView extends LinearLayout {
    private LayoutInflater mInflater;
    private IGroundViewListener mListener;
    private IDeleteGroundListener mDeleteListener;

    private List<GroundTime> mData;

    private boolean mDeleteAble;

    /**
     * Counts the cards added by insertGround minus those deleted. A delete click does nothing
     * while it is 1 or less, so the last card can never be removed.
     */
    private int groundCount = 0;

    public interface IDeleteGroundListener {
        void delete(GroundTime groundTime);
    }

    /**
     * One listener is shared by every delete area. The clicked view's tag is its card, and the
     * card's tag is its GroundTime, both set in insertGround. mData keeps the entry, so the delete
     * listener is how callers learn that a card was removed.
     */
    private OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (groundCount > 1) {
                View view = (View) v.getTag();
                GroundTime groundTime = (GroundTime) view.getTag();
                removeView(view);
                if (mDeleteListener != null) {
                    mDeleteListener.delete(groundTime);
                }
                groundCount--;
                invalidate();
            }

        }
    };

    /**
     * Single-item form that wraps groundTime in a new list. mDeleteAble stays false, so this card
     * takes the state-label path instead of showing a delete area.
     */
    public GroundListView(Context context, GroundTime groundTime) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        mInflater = LayoutInflater.from(context);
        mData = new ArrayList<GroundTime>();
        mData.add(groundTime);
        insertGround();
    }

    /**
     * The given list is kept by reference as mData. Whether the cards are deletable is fixed here,
     * before insertGround runs.
     */
    public GroundListView(Context context, List<GroundTime> data, boolean deleteAble) {
        super(context);
        mDeleteAble = deleteAble;
        setOrientation(LinearLayout.VERTICAL);
        mInflater = LayoutInflater.from(context);
        mData = data;
        insertGround();
    }

    /**
     * Layout-inflation path: mInflater and mData stay null and no cards are built.
     */
    public GroundListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Both listeners are read at click time, so they may be set after construction and still apply
     * to cards that are already built.
     */
    public void setOnItemClickListener(IGroundViewListener listener) {
        mListener = listener;
    }

    public void setOnItemDeleteListener(IDeleteGroundListener listener) {
        mDeleteListener = listener;
    }

    private void insertGround() {
        for (GroundTime g : mData) {
            View itemView = mInflater.inflate(R.layout.ground_list_view_item_ground, null);
            TextView groundNameText = (TextView) itemView.findViewById(R.id.tv_ground_name);
            TextView stateText = (TextView) itemView.findViewById(R.id.tv_state);
            RelativeLayout deleteLayout = (RelativeLayout) itemView
                    .findViewById(R.id.layout_delete);
            // The delete area and the state label exclude each other. When mDeleteAble is true the
            // state text is never set; otherwise it is set only when there is a state string and a
            // nonzero color.
            if (mDeleteAble) {
                deleteLayout.setVisibility(View.VISIBLE);
                deleteLayout.setTag(itemView);
                deleteLayout.setOnClickListener(clickListener);
            } else if (g.stateString != null && g.stateColor != 0) {
                stateText.setText(g.stateString);
                stateText.setTextColor(g.stateColor);
            }

            groundNameText.setText(g.groundName);

            ListViewInScrollView lv = (ListViewInScrollView) itemView.findViewById(R.id.list_time);
            // Each card gets its own adapter over that GroundTime's timeList.
            TimeAdapter adapter = new TimeAdapter(g.timeList);
            lv.setAdapter(adapter);

            // This tag is read both by the item click handler below and, through the delete area's
            // tag, by clickListener.
            itemView.setTag(g);
            itemView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    GroundTime groundTime = (GroundTime) v.getTag();
                    if (mListener != null) {
                        mListener.onItemClickListener(groundTime);
                    }
                }
            });
            addView(itemView);
            groundCount++;
        }
    }

    /**
     * Adapts one card's Time list. Item ids are just positions, and the count is read from the
     * list size on each call.
     */
    private class TimeAdapter extends BaseAdapter {
        private List<Time> timeList;

        public TimeAdapter(List<Time> timeList) {
            super();
            this.timeList = timeList;
        }

        @Override
        public int getCount() {
            return timeList.size();
        }

        @Override
        public Object getItem(int position) {
            return timeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View contentView;
            TimeHolder h;
            // Rows are inflated once and then reused through convertView, with the TimeHolder kept
            // in the tag to avoid repeat lookups. The tag is set again after every bind, which
            // leaves recycled rows unchanged.
            if (convertView == null) {
                contentView = mInflater.inflate(R.layout.ground_list_view_item_time, null);
                h = new TimeHolder();
                h.timeText = (TextView) contentView.findViewById(R.id.tv_time);
                h.morningImage = (ImageView) contentView.findViewById(R.id.icon_morning);
                h.afternoonImage = (ImageView) contentView.findViewById(R.id.icon_afternoon);
                h.nightImage = (ImageView) contentView.findViewById(R.id.icon_night);
            } else {
                contentView = convertView;
                h = (TimeHolder) contentView.getTag();
            }
            doWithTimeData(h, timeList.get(position));
            contentView.setTag(h);
            return contentView;
        }

    }

    private class TimeHolder {
        TextView timeText;
        ImageView morningImage;
        ImageView afternoonImage;
        ImageView nightImage;
    }

    /**
     * Each icon takes the checked or the normal checkbox background from its own flag, so any mix
     * of morning, afternoon and night can show.
     */
    private void doWithTimeData(TimeHolder h, Time time) {
        h.timeText.setText(time.time);
        h.morningImage
                .setBackgroundResource(time.isMorningSelected ? R.drawable.notice_list_item_checkbox_checked
                        : R.drawable.notice_list_item_checkbox_normal);
        h.afternoonImage
                .setBackgroundResource(time.isAfternoonSelected ? R.drawable.notice_list_item_checkbox_checked
                        : R.drawable.notice_list_item_checkbox_normal);
        h.nightImage
                .setBackgroundResource(time.isNightSelected ? R.drawable.notice_list_item_checkbox_checked
                        : R.drawable.notice_list_item_checkbox_normal);
    }
}
