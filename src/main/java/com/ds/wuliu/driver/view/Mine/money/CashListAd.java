/*
 * Shows cash records grouped by month, with a month header on the first row of each run of months
 * and "本月" used for the current year and month. Amounts above zero show with a plus sign in green;
 * all others show in yellow. addAll and clear let the caller append pages or restart, and
 * getString takes the year, month or day out of each record's date string by fixed positions.
 */
package com.ds.wuliu.driver.view.Mine.money;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ds.wuliu.driver.R;

import java.util.Calendar;

public class CashListAd extends BaseAdapter {
    CashBean bean;
    Context context;
    /**
     * The year has four digits and the month two, taken once when the adapter is built and then
     * compared against each record's date.
     */
    String year, month;

    public CashListAd(CashBean bean, Context context) {
        this.bean = bean;
        this.context = context;
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR) + "";
        // 两位月份，与日期字符串中的月份格式一致
        month = (c.get(Calendar.MONTH) + 1 < 10 ? "0" : "") + (c.get(Calendar.MONTH) + 1);
        Log.i("czx", year + month);
    }

    @Override
    public int getCount() {
        // With no bean yet there are no rows; the first addAll supplies it.
        return bean == null ? 0 : bean.getCashList().size();
    }

    @Override
    public Object getItem(int position) {
        return bean.getCashList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_money, null);
            viewHolder = new ViewHolder();

            viewHolder.date = (TextView) convertView.findViewById(R.id.date);
            viewHolder.name = (TextView) convertView.findViewById(R.id.title);
            viewHolder.money = (TextView) convertView.findViewById(R.id.moneys);
            viewHolder.month = (TextView) convertView.findViewById(R.id.month);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }

        // The label is the record's month, or "本月" for records of the current year and month.
        if (!(year).equals(getString(bean.getCashList().get(position).getAdd_time(), 1)) || !(month).equals(getString(bean.getCashList().get(position).getAdd_time(), 2))) {
            viewHolder.month.setText(getString(bean.getCashList().get(position).getAdd_time(), 2) + "月");
        } else {
            viewHolder.month.setText("本月");
        }
        // Example: rows with months 05, 05, 04 show a header on rows 0 and 2 only; only the month
        // part is compared with the previous row.
        if (position == 0) {
            viewHolder.month.setVisibility(View.VISIBLE);
        } else {
            if (getString(bean.getCashList().get(position).getAdd_time(), 2).equals(getString(bean.getCashList().get(position - 1).getAdd_time(), 2))) {
                viewHolder.month.setVisibility(View.GONE);
            } else {
                viewHolder.month.setVisibility(View.VISIBLE);
            }
        }
        // The row date shows as month-day, for example "05-17".
        viewHolder.date.setText(getString(bean.getCashList().get(position).getAdd_time(), 2) + "-" + getString(bean.getCashList().get(position).getAdd_time(), 3));
        viewHolder.name.setText(bean.getCashList().get(position).getSubject());
        // A price of exactly zero takes the else branch: no plus sign, yellow text.
        if (bean.getCashList().get(position).getPrice() > 0) {
            viewHolder.money.setText("+" + bean.getCashList().get(position).getPrice());
            viewHolder.money.setTextColor(context.getResources().getColor(R.color.mygreen));
        } else {
            viewHolder.money.setText(bean.getCashList().get(position).getPrice() + "");
            viewHolder.money.setTextColor(context.getResources().getColor(R.color.yellow3));
        }

        return convertView;
    }


    class ViewHolder {
        TextView date, name, money, month;

    }

    /**
     * Empties the list but keeps the bean, so the next addAll appends to it.
     */
    public void clear() {
        if (bean != null)
            bean.getCashList().clear();
    }

    /**
     * The first call takes the given bean itself; later calls copy its cash list onto the one
     * already held.
     */
    public void addAll(CashBean beans) {
        if (bean == null) {
            bean = beans;
        } else {
            bean.getCashList().addAll(beans.getCashList());
        }
        notifyDataSetChanged();
    }

    /**
     * Expects a date string laid out as yyyy-MM-dd: type 1 returns characters 0 to 4, type 2
     * characters 5 to 7, and type 3 characters 8 to 10. Any other type returns "", and a shorter
     * string throws StringIndexOutOfBoundsException.
     */
    public String getString(String date, int type) {
        switch (type) {
            case 1:
                Log.i("czx", "y" + date.substring(0, 4));
                return date.substring(0, 4);
            case 2:
                Log.i("czx", "m" + date.substring(5, 7));
                return date.substring(5, 7);
            case 3:
                Log.i("czx", "d" + date.substring(5, 7));
                return date.substring(8, 10);
        }
        return "";
    }
}
