/*
 * Lists the value strings from a SaySignBean's config list, one text row each, and passes the
 * value of a tapped row to the Box_click callback given in the constructor. The row count and
 * texts are read live from typeBean.getConfigList(), so that list must not be null.
 */
package com.ds.wuliu.driver.view.Mine.money;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Result.SaySignBean;

public class BankListAd extends BaseAdapter {
    private Context context;
    private SaySignBean typeBean;

    public BankListAd(Context context, SaySignBean typeBean,Box_click box_click) {
        this.context = context;
        this.typeBean = typeBean;
        this.box_click = box_click;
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

    /**
     * Receives the value string of the row that was tapped, not its position.
     */
    private Box_click box_click;
    /**
     * Callback interface implemented by the owner of the list to react to the chosen value.
     */
    public interface Box_click{
        public void isclick(String key);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        // Rows are inflated once and reused through the ViewHolder kept in the view's tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_carlist, null);
            viewHolder = new ViewHolder();

            viewHolder.body = (TextView) convertView.findViewById(R.id.item_tv);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        viewHolder.body.setText(typeBean.getConfigList().get(position).getValue());
        // The listener is set again on every bind so that a recycled row reports the value for its
        // current position.
        viewHolder.body.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                box_click.isclick(typeBean.getConfigList().get(position).getValue());
            }
        });
        return convertView;
    }


    class ViewHolder {
        TextView body;

    }
}
