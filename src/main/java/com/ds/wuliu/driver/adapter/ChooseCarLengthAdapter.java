/*
 * Shows car length choices as single-text rows, each showing the item's value followed by its
 * unit, and drawn selected when that item's select flag is set. The adapter reads the caller's
 * list directly, so flags changed on the beans appear after the caller asks for a redraw.
 */
package com.ds.wuliu.driver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Result.CarLengthResult;

import java.util.List;

public class ChooseCarLengthAdapter extends BaseAdapter {
    public Context context;
    public List<CarLengthResult.CarLengthBean> list;

    public ChooseCarLengthAdapter(Context context, List<CarLengthResult.CarLengthBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list shows zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChildViewHolder viewHolder;
        // Rows are recycled: a row is inflated and its holder stored as the tag only on first use,
        // and later passes take the holder back from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_city_choose, null);
            viewHolder = new ChildViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }
        if (list.get(position) != null) {
            // Value and unit are joined with no separator, so value 9.6 with unit m shows 9.6m.
            viewHolder.textValue.setText(list.get(position).getValue() + list.get(position).getUnit());
            // Selection is set both ways because a recycled row keeps the state of the item it
            // showed before.
            if (list.get(position).isSelect()){
                viewHolder.textValue.setSelected(true);
            } else {
                viewHolder.textValue.setSelected(false);
            }
        }
        return convertView;
    }

    class ChildViewHolder {
        @InjectView(R.id.text_value)
        TextView textValue;


        ChildViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

}
