/*
 * Shows car types from a TypeBean as single-choice tags. A tap toggles the tapped entry's select
 * flag, clearing all others when selecting, and keeps the chosen label in select. It then reports
 * through the IsChooce callback whether that label equals one fixed type name. Last, it redraws so
 * the green or grey styling follows the flags.
 */
package com.ds.wuliu.driver.view.Home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Result.TypeBean;

public class CarTypeAd extends BaseAdapter {
    TypeBean typeBean;

    Context context;
    /**
     * Label of the selected type, or the empty string when nothing is selected.
     */
    public String select="";

    /**
     * Must be set through setIsChooce before the first tap, because onClick calls it directly.
     */
    private IsChooce isChooce;

    public void setIsChooce(IsChooce isChooce) {
        this.isChooce = isChooce;
    }

    /**
     * typeBean must not be null, since getCount, getItem and getView read its list without a
     * check.
     */
    public CarTypeAd(Context context, TypeBean typeBean
    ) {
        this.context = context;
        this.typeBean = typeBean;

    }

    @Override
    public int getCount() {
        return typeBean.getCartypeList().size();
    }

    @Override
    public Object getItem(int position) {
        return typeBean.getCartypeList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_cartype, null);
            holder = new ViewHolder();

            holder.body = (TextView) convertView.findViewById(R.id.item_body);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.body.setText(typeBean.getCartypeList().get(position).getName());

        holder.body.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (typeBean.getCartypeList().get(position).isSelect()) {
                    typeBean.getCartypeList().get(position).setSelect(false);
                    select="";
                    notifyDataSetChanged();

                } else {
                    for (int i = 0; i < typeBean.getCartypeList().size(); i++) {
                        typeBean.getCartypeList().get(i).setSelect(false);
                    }
                    typeBean.getCartypeList().get(position).setSelect(true);

                    // The label comes from the holder's TextView, which this bind has just set to
                    // the tapped entry's name.
                    select=holder.body.getText().toString();


                }

                // This check runs on both branches, so deselecting leaves select empty and reports
                // false.
                if (select.equals("小型家用车")){
                    isChooce.isChooce(true);
                }else {
                    isChooce.isChooce(false);
                }

                notifyDataSetChanged();




            }
        });
        // Background and colour are set on every bind, so a recycled row never keeps another
        // entry's highlight.
        if (typeBean.getCartypeList().get(position).isSelect()) {
            holder.body.setBackgroundResource(R.mipmap.green_out);
            holder.body.setTextColor(context.getResources().getColor(R.color.mygreen));
        } else {
            holder.body.setBackgroundResource(R.mipmap.grey_out);
            holder.body.setTextColor(context.getResources().getColor(R.color.text_color_grey));

        }


        return convertView;
    }

    class ViewHolder {
        TextView body;

    }






    /**
     * Host callback telling whether the picked type matches the fixed name compared in onClick.
     */
    public interface IsChooce {
        void isChooce(boolean isChooce);

    }
}
