/*
 * Shows each entry's send_city as a single-text row, drawn selected when its choose flag is set.
 * changeColor picks rows by that city name: it rewrites the choose flag on every bean in the
 * shared list and asks for a redraw. getView then reads those flags back to set each row's
 * selected state.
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
import com.ds.wuliu.driver.params.CommonListParam;

import java.util.List;

public class ChooseCommonCityAdapter extends BaseAdapter {

    public List<CommonListParam.CommonListBean> list;
    public Context mContext;

    public ChooseCommonCityAdapter(Context context, List<CommonListParam.CommonListBean> list) {
        this.list = list;
        mContext = context;
    }

    /**
     * Clears every item's flag and sets it on each item whose trimmed send_city equals name, so
     * repeated cities all end up chosen. Only the list side is trimmed: name Wuhan matches an
     * entry " Wuhan ", but name " Wuhan" matches nothing. name must not be null, since equals is
     * called on it.
     */
    public void changeColor(String name) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setChoose(false);
            if (name.equals(list.get(i).getSend_city().trim())){
                list.get(i).setChoose(true);
            }
            notifyDataSetChanged();
        }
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
        if (convertView == null) {
            // Rows are recycled: a row is inflated and its holder stored as the tag only on first
            // use, and later passes take the holder back from the tag.
            convertView = View.inflate(mContext, R.layout.item_city_choose, null);
            viewHolder = new ChildViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }
        if (list.get(position) != null) {
            viewHolder.textValue.setText(list.get(position).getSend_city());
            // Selection is set both ways because a recycled row keeps the state of the item it
            // showed before.
            if (list.get(position).isChoose()){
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
