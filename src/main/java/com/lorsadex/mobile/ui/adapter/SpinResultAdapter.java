/*
 * List adapter for the wheel's prize records: it reuses the row view it is given and fills four
 * text fields from the record at each position.
 */
package com.lorsadex.mobile.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorsadex.mobile.model.SpinResultRecordBean;
import com.lorsadex.mobile.utils.ResUtil;

import java.util.List;

/**
 * The rows of the wheel's prize records: prize, time, code and whether it is redeemed.
 */
public class SpinResultAdapter extends BaseAdapter {

    private Context mContext;
    private List<SpinResultRecordBean.DataBean> mData;

    public SpinResultAdapter(Context context, List<SpinResultRecordBean.DataBean> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows rather than failing.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already holds the inflated layout, so only new rows are inflated; parent
        // is passed with attach false so the row gets the list's layout params.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(ResUtil.getLayoutId(mContext, "chitu_item_spin_result"), parent, false);
        }
        // Every field is set again on each call because a reused row still shows the text of its
        // last record.
        SpinResultRecordBean.DataBean bean = mData.get(position);
        ((TextView) convertView.findViewById(ResUtil.getId(mContext, "tv_item_prize"))).setText(bean.getPrize());
        ((TextView) convertView.findViewById(ResUtil.getId(mContext, "tv_item_time"))).setText(bean.getTime());
        ((TextView) convertView.findViewById(ResUtil.getId(mContext, "tv_item_code"))).setText("兑换码:" + bean.getCode());
        ((TextView) convertView.findViewById(ResUtil.getId(mContext, "tv_item_status"))).setText("0".equals(bean.getStatus()) ? "去兑换" : "已兑换");
        return convertView;
    }
}
