/*
 * Adapter for BillBean rows built on MBaseAdapter, which supplies the item list and the inflater.
 * Each row shows the title, the formatted time, the amount and the amount before the change, and
 * rows are recycled through a ViewHolder bound by ButterKnife.
 */
package com.ds.wuliu.driver.view.Mine.money;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Result.BillBean;
import com.ds.wuliu.driver.Utils.CommonUtils;
import com.ds.wuliu.driver.Utils.MBaseAdapter;

import java.util.Date;

public class BillAdapter extends MBaseAdapter<BillBean> {


    public BillAdapter(Context sContext) {
        super(sContext);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // A new row is inflated only when none is given to reuse; otherwise the holder stored in
        // the tag is used.
        if (null == convertView) {
            convertView = getInflater().inflate(R.layout.item_bill, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        BillBean item = getItem(position);
        // An empty title skips setText, so the row keeps whatever title text it already held.
        if (!TextUtils.isEmpty(item.getTitle())) {
            viewHolder.title_item.setText(item.getTitle());
        }
        // getCurrentTime is passed to Date as milliseconds since the epoch, and the pattern shows
        // year, month, day, hours and minutes.
        Date add_time = new Date(item.getCurrentTime());
        if (add_time != null) {
            String timeFormat = CommonUtils.getTimeFormat(add_time, "yyyy-MM-dd HH:mm");
            viewHolder.time_item.setText(timeFormat);
        }
        // Appending "" turns the number into text; setText with a bare int would be read as a
        // string resource id.
        viewHolder.countTv.setText(item.getAmount() + "");
        viewHolder.decountTv.setText(item.getBefore_amount() + "");

        return convertView;
    }

    static class ViewHolder {
        @InjectView(R.id.title_item)
        TextView title_item;
        @InjectView(R.id.time_item)
        TextView time_item;
        @InjectView(R.id.count_tv)
        TextView countTv;
        @InjectView(R.id.decount_tv)
        TextView decountTv;

        /**
         * ButterKnife.inject fills the annotated fields from the row view.
         */
        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

    }
}
