/*
 * Bottom-anchored sheet with four text options, each exposed through a getter. The dialog attaches
 * no click handlers, so any behaviour, closing included, comes from whoever uses the getters.
 */
package com.ds.wuliu.driver.view.Dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ds.wuliu.driver.R;

public class GoToMapDialog extends BaseDialog{
        private Context context;
        public TextView getBaidu() {
                return baidu;
        }

        public TextView getGaode() {
                return gaode;
        }

        public TextView getWeb() {
                return web;
        }

        public TextView getCancel() {
                return cancel;
        }

        /**
         * Null until findViews runs, so the getters above return null before then.
         */
        TextView baidu , gaode , web , cancel;
        LinearLayout allClick;
        public GoToMapDialog(Context context) {
                super(context, R.style.dim_dialog);
                this.context = context;
        }



        @Override
        protected int getLayoutId() {
                return R.layout.dialog_gotomap;
        }

        @Override
        protected void findViews() {
                baidu = (TextView)findViewById(R.id.baidu);
                gaode = (TextView)findViewById(R.id.gaode);
                web = (TextView)findViewById(R.id.web);
                cancel = (TextView)findViewById(R.id.cancel);
        }

        @Override
        protected void setWindowParam() {
                // Full width, height wrapping the content, pinned to the bottom of the screen.
                setWindowParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM,0);
        }

}
