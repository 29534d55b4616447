/*
 * Shows a list of ChooseString entries in the item_complaint row layout, one name per row. Checked
 * entries appear selected with blue text and all others unselected with grey text. Recycled rows
 * get their ViewHolder back from the view's tag.
 */
package com.ds.wuliu.driver.view.order;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Result.ChooseString;
import com.ds.wuliu.driver.Utils.CommonUtils;
import com.ds.wuliu.driver.Utils.MBaseAdapter;

public class ComplaintUserAdapter extends MBaseAdapter<ChooseString> {

    public ComplaintUserAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a new row is inflated and given a holder; a recycled row is read back from its tag,
        // which was set when it was first inflated.
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_complaint, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ChooseString item = getItem(position);

        if (!CommonUtils.isEmpty(item.getName()))
            viewHolder.nameTv.setText(item.getName());

        // Setting both the selected state and the colour in each branch overwrites whatever a
        // recycled row showed for its earlier item.
        if(item.isCheck()){
            viewHolder.nameTv.setSelected(true);
            viewHolder.nameTv.setTextColor(getContext().getResources().getColor(R.color.blue_text_color));
        } else{
            viewHolder.nameTv.setSelected(false);
            viewHolder.nameTv.setTextColor(getContext().getResources().getColor(R.color.grey_text));

        }

        return convertView;
    }

    static class ViewHolder {
        @InjectView(R.id.name_tv)
        TextView nameTv;
        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
