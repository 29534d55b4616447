/*
 * Shows a read-only complaint: the comma-separated tag string becomes unselected grid entries and
 * the complaint text fills the detail line. Tags are split once in the constructor; setWindowParam
 * then fills the grid and depends on the views that findViews has already looked up. Both the
 * close icon and the OK button only dismiss the dialog.
 */
package com.ds.wuliu.driver.view.Dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Result.ChooseString;
import com.ds.wuliu.driver.Result.OrderDetailBean;
import com.ds.wuliu.driver.Utils.CommonUtils;
import com.ds.wuliu.driver.Utils.MyGridView;
import com.ds.wuliu.driver.view.order.ComplaintAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ComplaintDetailDialog extends BaseDialog {
    private ImageView del;
    private Button ok_btn;
    private MyGridView grid_view;
    private final Context context;
    private TextView detail_tv;
    private TextView title;
    private ComplaintAdapter adapter;
    private final String tag;
    private final String content;
    /**
     * Filled once in the constructor and copied into the adapter in setWindowParam.
     */
    private List<String> tagList = new ArrayList<>();

    public ComplaintDetailDialog(Context context, OrderDetailBean.OrderBean.ComplainBean complainBean) {
        super(context, R.style.MyDialog);
        this.context = context;
        tag = complainBean.getTag();
        content = complainBean.getContent();
        // For example, tag "late,damaged" gives tagList [late, damaged]; an empty tag leaves it
        // empty, so the grid shows nothing.
        if (!CommonUtils.isEmpty(tag)) {
            Collections.addAll(tagList, tag.split(","));
        }
    }

    /**
     * Uses the view found in findViews, so title is still null if this is called before the
     * dialog's views exist.
     */
    public void changeTitle(String title){
        this.title.setText(title);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_complaint_detail;
    }

    @Override
    protected void findViews() {
        del = (ImageView) findViewById(R.id.del_iv);
        ok_btn = (Button) findViewById(R.id.ok_btn);
        grid_view = (MyGridView) findViewById(R.id.grid_view);
        detail_tv = (TextView) findViewById(R.id.detail_tv);
        title = (TextView) findViewById(R.id.title_tv);
    }

    @Override
    protected void setWindowParam() {
        addListener();
        adapter = new ComplaintAdapter(context);
        grid_view.setAdapter(adapter);
        List<ChooseString> datas = new ArrayList<ChooseString>();
        for (String cs : tagList) {
            // Each tag is shown as unselected; nothing in this dialog changes that flag.
            datas.add(new ChooseString(cs, false));
        }
        adapter.addAll(datas);
        // Empty content leaves the detail view with whatever text the layout gives it.
        if (!CommonUtils.isEmpty(content)) {
            detail_tv.setText(content);
        }
    }

    private void addListener() {
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Like the close icon, OK sends nothing and only closes the dialog.
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
