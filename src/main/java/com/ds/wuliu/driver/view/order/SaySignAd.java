/*
 * List adapter that shows each entry of a SaySignBean's config list as a tag the user can toggle.
 * Tapping a tag flips that entry's select flag on the bean itself and redraws the list, and
 * getView colours selected entries with the say_sign background and orange text and the others
 * grey. getSelect later reads the same bean and joins the values of the selected entries with
 * commas. The adapter holds the bean it was given, so toggled flags live in that bean and are
 * visible to whoever else holds it.
 */
package com.ds.wuliu.driver.view.order;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Result.SaySignBean;

public class SaySignAd extends BaseAdapter {
    Context context;
    SaySignBean typeBean;

    public SaySignAd(Context context, SaySignBean typeBean) {
        this.context = context;
        this.typeBean = typeBean;
    }

    @Override
    public int getCount() {
        return typeBean.getConfigList().size();
    }

    @Override
    public Object getItem(int position) {
        return typeBean.getConfigList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only new rows are inflated from item_cartype; recycled rows get their holder back from
        // the view's tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_cartype, null);
            viewHolder = new ViewHolder();
            viewHolder.body =  convertView.findViewById(R.id.item_body);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.body.setText(typeBean.getConfigList().get(position).getValue());
        // A new listener is set on every bind so the captured position matches the entry this row
        // now shows, not the one it showed before recycling.
        viewHolder.body.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typeBean.getConfigList().get(position).setSelect(!typeBean.getConfigList().get(position).isSelect());
                notifyDataSetChanged();
            }
        });
        // Both branches set background and text colour, so a recycled row never keeps the styling
        // of its previous entry.
        if (typeBean.getConfigList().get(position).isSelect()) {
            viewHolder.body.setBackgroundResource(R.mipmap.say_sign);
            viewHolder.body.setTextColor(context.getResources().getColor(R.color.orenge));
        } else {
            viewHolder.body.setBackgroundResource(R.mipmap.say_sign_no);
            viewHolder.body.setTextColor(context.getResources().getColor(R.color.text_color_grey));
        }
        return convertView;
    }

    class ViewHolder {
        TextView body;
    }

    /**
     * Example: with values A and C selected the loop builds ",A,C" and the leading comma is cut to
     * give "A,C"; with nothing selected the result stays empty.
     */
    public String getSelect() {
        String select = "";
        for (int i = 0; i < typeBean.getConfigList().size(); i++) {
            if (typeBean.getConfigList().get(i).isSelect()) {
                select = select + "," + typeBean.getConfigList().get(i).getValue();
            }
        }
        if (!select.equals("")) {
            select = select.substring(1);
        }
        return select;
    }
}
