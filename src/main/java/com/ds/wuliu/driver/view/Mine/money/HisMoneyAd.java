/*
 * List adapter for withdrawal records held in one HisCashBean, showing date, amount and review
 * state for each. The constructor records today's year, month and day as zero-padded strings so
 * getView can label a record from today with its time instead of a date, using getString to cut
 * those parts out of the formatted time. clear and addAll let the owning screen reset or extend
 * the list, and tapping a row opens FinishGetMoney for that record's state.
 */
package com.ds.wuliu.driver.view.Mine.money;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Result.HisCashBean;
import com.ds.wuliu.driver.Utils.MyUtils;

import java.util.Calendar;

public class HisMoneyAd extends BaseAdapter {
    Context context;
    HisCashBean bean;
    String year;
    String month;
    String day;
    public HisMoneyAd(Context context) {
        this.context = context;
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR)+"";
        // Calendar months start at 0, hence the +1; single digits get a leading zero, so March
        // becomes 03 and the fifth day 05, matching the text cut by getString.
        month = (c.get(Calendar.MONTH)+1 < 10 ? "0" : "")+(c.get(Calendar.MONTH)+1);
        day = (c.get(Calendar.DAY_OF_MONTH) < 10 ? "0" : "")+c.get(Calendar.DAY_OF_MONTH);
        Log.i("czx",year+month+day);
    }

    @Override
    public int getCount() {
        // No rows until addAll has supplied a bean.
        return bean == null ? 0 : bean.getWithdrawList().size();
    }

    @Override
    public Object getItem(int position) {
        return bean.getWithdrawList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_hiscash, null);
            viewHolder = new ViewHolder();
            viewHolder.date = (TextView) convertView.findViewById(R.id.date);
            viewHolder.cash = (TextView) convertView.findViewById(R.id.cash);
            viewHolder.state = (TextView) convertView.findViewById(R.id.state);
            viewHolder.box = (LinearLayout) convertView.findViewById(R.id.box);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // getString and the today check expect s in a yyyy-MM-dd form at least 10 characters long;
        // the today branch also takes characters 10 to 15, which in a yyyy-MM-dd HH:mm text are
        // the space and the time.
        String s = MyUtils.timedate("" + bean.getWithdrawList().get(position).getAdd_time());
        //今日查找

        if (getString(s, 1).equals(year) && getString(s, 2).equals(month) && getString(s, 3).equals(day)) {
            viewHolder.date.setText("今日"+s.substring(10, 16));
        } else {
            viewHolder.date.setText(getString(s, 1)+"-"+getString(s, 2)+"-"+getString(s, 3));
        }
        viewHolder.cash.setText(bean.getWithdrawList().get(position).getPrice());
        switch (bean.getWithdrawList().get(position).getState()){
            case 0:
                viewHolder.state.setText("审核中");
                viewHolder.state.setTextColor(context.getResources().getColor(R.color.yellow3));
                break;
            case 1:
                viewHolder.state.setText("审核通过");
                viewHolder.state.setTextColor(context.getResources().getColor(R.color.green_text));
                break;
            case 2:
                viewHolder.state.setText("提现成功");
                viewHolder.state.setTextColor(context.getResources().getColor(R.color.green_text));
                break;
        }

        viewHolder.box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context,FinishGetMoney.class);
                // The state is passed as a string, along with a flag extra that GetMoney's own
                // launch of FinishGetMoney does not set.
                i.putExtra("state",bean.getWithdrawList().get(position).getState()+"");
                i.putExtra("flag","flag");
                context.startActivity(i);
            }
        });

        return convertView;
    }
    /**
     * Empties the list but keeps the bean, so a following addAll appends to that same object.
     */
    public void clear() {
        if(bean!=null) {
            bean.getWithdrawList().clear();
        }
    }


    public void addAll(HisCashBean resultBean) {
        // The first call adopts the given bean itself; later calls copy only its withdraw list, so
        // other values from later beans are not kept.
        if (bean == null) {
            bean = resultBean;
        } else {
            bean.getWithdrawList().addAll(resultBean.getWithdrawList());
        }
        notifyDataSetChanged();
    }
    /**
     * Returns the year (type 1), month (type 2) or day (type 3) by fixed positions in a yyyy-MM-dd
     * text; any other type gives an empty string.
     */
    public String getString(String date, int type) {
        String s = "";
        switch (type) {
            case 1:
                s = date.substring(0, 4);
                break;
            case 2:
                s = date.substring(5, 7);
                break;
            case 3:
                s = date.substring(8, 10);
                break;
        }
        return s;
    }
    class ViewHolder {
        private TextView date;
        private TextView cash;
        private TextView state;
        private LinearLayout box;
    }
}
