/*
 * Renders each ChooseString as a complaint row that shows its name, with checked items drawn
 * selected in blue and the rest unselected in grey. Rows are reused, and each row's ViewHolder is
 * kept in the view's tag so its lookup is done once.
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

public class ComplaintAdapter extends MBaseAdapter<ChooseString> {

    public ComplaintAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is inflated and its holder stored in the tag only when no recycled view is passed
        // in; a recycled view already carries its holder.
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_complaint, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
      final  ChooseString item = getItem(position);
        if (!CommonUtils.isEmpty(item.getName()))
            viewHolder.nameTv.setText(item.getName());

        // Both branches set the selection and the colour, so a reused row never keeps the look of
        // the item it showed before.
        if(item.isCheck()){
            viewHolder.nameTv.setSelected(true);
            viewHolder.nameTv.setTextColor(getContext().getResources().getColor(R.color.blue_text_color));
        }else{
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
