/*
 * Shows car type choices as single-text rows, each showing the type's name and drawn selected when
 * that item's select flag is set. The list is read in place, so changes to the beans appear on the
 * next redraw the caller asks for.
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
import com.ds.wuliu.driver.Result.TypeBean;

import java.util.List;

public class ChooseCarStyleAdapter extends BaseAdapter {
    public Context context;
    public List<TypeBean.CartypeListBean> list;

    public ChooseCarStyleAdapter(Context context, List<TypeBean.CartypeListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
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
        // A null entry leaves the recycled row showing whatever text and state it held before.
        if (list.get(position) != null) {
            viewHolder.textValue.setText(list.get(position).getName());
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
