package com.ds.wuliu.driver.view.Task;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ds.wuliu.driver.R;

public class TaskListAd$ViewHolder$$ViewInjector {

    /**
     * Initialize any views for which reference is needed
     *
     * @param finder finder used to look up the views
     * @param target viewHolder for which views are initialized
     * @param source object to be used to retrieve view object
     */
    public static void inject(ButterKnife.Finder finder, final TaskListAd.ViewHolder target, Object source) {
        View view;
        // Every id must exist in the row view. findRequiredView throws when a view is absent,
        // naming the field in its message.
        view = finder.findRequiredView(source, R.id.start, "field 'start'");
        target.start = (TextView) view;
        view = finder.findRequiredView(source, R.id.end, "field 'end'");
        target.end = (TextView) view;
        view = finder.findRequiredView(source, R.id.company, "field 'company'");
        target.company = (TextView) view;
        view = finder.findRequiredView(source, R.id.redsign, "field 'redsign'");
        target.redsign = (TextView) view;
        view = finder.findRequiredView(source, R.id.view8, "field 'view8'");
        // view8 is held as a plain View, so any view type at that id is accepted.
        target.view8 = view;
        view = finder.findRequiredView(source, R.id.cagotype, "field 'cagotype'");
        target.cagotype = (TextView) view;
        view = finder.findRequiredView(source, R.id.time, "field 'time'");
        target.time = (TextView) view;
        view = finder.findRequiredView(source, R.id.price, "field 'price'");
        target.price = (TextView) view;
        // box receives the row click listener in getView. It must be a RelativeLayout in the
        // layout, or this cast fails.
        view = finder.findRequiredView(source, R.id.box, "field 'box'");
        target.box = (RelativeLayout) view;
    }

    /**
     * Set all injected views back to null
     *
     * @param target viewHolder for which views are reset
     */
    public static void reset(TaskListAd.ViewHolder target) {
        // After reset, any use of these fields throws NullPointerException until inject runs
        // again.
        target.start = null;
        target.end = null;
        target.company = null;
        target.redsign = null;
        target.view8 = null;
        target.cagotype = null;
        target.time = null;
        target.price = null;
        target.box = null;
    }
}
