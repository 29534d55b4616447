/*
 * Shows a read-only dialog with two evaluations of one order: the current user's own star rating,
 * tags and text, and the other party's. Once the views are found, setWindowParam gives each tag
 * grid its own adapter, wires the close icon and posts the order to the evaluation endpoint. The
 * asynchronous success callback parses the returned JSON into ResultBean and fills both halves of
 * the dialog. The failure callbacks here do nothing, so on any error the views keep the state the
 * layout gives them.
 */
package com.ds.wuliu.driver.view.order;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ds.wuliu.driver.MyApplication;
import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Result.BaseResult;
import com.ds.wuliu.driver.Result.ChooseString;
import com.ds.wuliu.driver.Utils.CommonUtils;
import com.ds.wuliu.driver.Utils.MyGridView;
import com.ds.wuliu.driver.Utils.MyUtils;
import com.ds.wuliu.driver.Utils.RatingBar;
import com.ds.wuliu.driver.Utils.ResultHandler;
import com.ds.wuliu.driver.params.ComplaintOrderParam;
import com.ds.wuliu.driver.view.Dialog.BaseDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class OrderEvaDialog extends BaseDialog {
    private final Context context;
    private final String order_id;
    private final String driver_id;
    private ImageView del;
    /**
     * grid_view with adapter lists the other party's tags, while m_grid_view with m_adapter lists
     * the user's own tags.
     */
    private MyGridView grid_view;
    private ComplaintAdapter adapter;
    private RatingBar m_ratingBar;
    private MyGridView m_grid_view;
    private ComplaintAdapter m_adapter;
    private RatingBar other_ratingBar;
    private TextView m_eva_tv;
    private TextView ohter_eva_tv;
    /**
     * order_id decides which order's evaluations are fetched, and the dialog is built with the
     * MyDialog style.
     */
    public OrderEvaDialog(Context context, String order_id, String driver_id) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.order_id = order_id;
        this.driver_id = driver_id;
    }

    @Override
    public void show() {
        // Refreshes the other-party tag adapter after showing, so setWindowParam must already have
        // created adapter or this call meets a null field.
        super.show();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_order_eva;
    }

    @Override
    protected void findViews() {
        del = (ImageView) findViewById(R.id.del_iv);
        grid_view = (MyGridView) findViewById(R.id.grid_view);
        m_ratingBar = (RatingBar) findViewById(R.id.m_ratingBar);
        m_grid_view = (MyGridView) findViewById(R.id.m_grid_view);
        m_eva_tv = (TextView) findViewById(R.id.m_eva_tv);
        other_ratingBar = (RatingBar) findViewById(R.id.other_ratingBar);
        ohter_eva_tv = (TextView) findViewById(R.id.ohter_eva_tv);
    }

    @Override
    protected void setWindowParam() {
        // Adapters are built here from views that findViews has already looked up, and the request
        // starts last because its callback appends to these adapters.
        adapter = new ComplaintAdapter(this.context);
        grid_view.setAdapter(adapter);
        m_adapter = new ComplaintAdapter(this.context);
        m_grid_view.setAdapter(m_adapter);
        addListener();
        orderEvaluation();
    }

    private void addListener() {
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void orderEvaluation() {
        String url = "http://192.168.0.124:8080/wuliu-web/api/";
        OrderEvaluation orderEvaluation = CommonUtils.buildRetrofit(url, mContext).create(OrderEvaluation.class);
        ComplaintOrderParam param = new ComplaintOrderParam();
        param.setOrder_id(order_id);
        // Both driver_id and user_id are filled from the logged-in user's id, and user_type is the
        // fixed string "2".
        param.setDriver_id("" + MyApplication.mUserInfo.getUserid());
        param.setUser_id("" + MyApplication.mUserInfo.getUserid());
        param.setUser_type("2");
        // The sign is computed from the param only after every other field is set; getPostMap then
        // turns the signed param into the form fields that are sent.
        param.setSign(CommonUtils.getMapParams(param));
        Call<BaseResult> call = orderEvaluation.orderEvaluation(CommonUtils.getPostMap(param));
        // enqueue runs the request asynchronously, so the views and adapters the callback touches
        // must exist before this point.
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mContext, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        // Result is a JSON string that Gson maps onto ResultBean by field name, so
                        // the keys must be myEvaluation and otEvaluation, each holding id, point,
                        // content and tag.
                        ResultBean resultBean = new Gson().fromJson(result.getResult(), ResultBean.class);

                        ResultBean.Evaluation myEvaluation = resultBean.getMyEvaluation();
                        m_ratingBar.setStar(myEvaluation.getEva_point());

                        if (MyUtils.notNull(myEvaluation.getTag())) {
                            // Tags arrive as one comma-separated string: "fast,polite" becomes two
                            // ChooseString items, both unselected, which are appended to
                            // m_adapter.
                            String[] mTag = myEvaluation.getTag().split(",");
                            List<ChooseString> mTags = new ArrayList<ChooseString>();
                            for (String aMTag : mTag) {
                                mTags.add(new ChooseString(aMTag, false));
                            }
                            m_adapter.addAll(mTags);
                        }

                        // Text is replaced only when content is non-empty, so a blank evaluation
                        // keeps the text view's layout default.
                        if (!CommonUtils.isEmpty(myEvaluation.getContent())) {
                            m_eva_tv.setText(myEvaluation.getContent());
                        }

                        ResultBean.Evaluation otEvaluation = resultBean.getOtEvaluation();
                        // A missing other-party evaluation hides only its rating bar, and the
                        // other-party grid and text stay as they are.
                        if (otEvaluation != null) {
                            other_ratingBar.setStar(otEvaluation.getEva_point());
                            if (MyUtils.notNull(otEvaluation.getTag())) {
                                String[] oTag = otEvaluation.getTag().split(",");
                                List<ChooseString> oTags = new ArrayList<ChooseString>();
                                for (String aMTag : oTag) {
                                    oTags.add(new ChooseString(aMTag, false));
                                }
                                adapter.addAll(oTags);
                            }
                            if (!CommonUtils.isEmpty(otEvaluation.getContent())) {
                                ohter_eva_tv.setText(otEvaluation.getContent());
                            }
                        } else {
                            other_ratingBar.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onNetError() {

                    }

                    @Override
                    public void onError(String code, String message) {

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {

            }
        });
    }

    private interface OrderEvaluation {
        @FormUrlEncoded
        @POST("common/orderoperate/orderEvaluation")
        Call<BaseResult> orderEvaluation(@FieldMap Map<String, Object> params);
    }

    /**
     * Gson target for the result JSON: one Evaluation for the user and one for the other party,
     * and either stays null when its key is absent.
     */
    class ResultBean {

        private Evaluation myEvaluation;
        private Evaluation otEvaluation;

        public Evaluation getMyEvaluation() {
            return myEvaluation;
        }

        public void setMyEvaluation(Evaluation myEvaluation) {
            this.myEvaluation = myEvaluation;
        }

        public Evaluation getOtEvaluation() {
            return otEvaluation;
        }

        public void setOtEvaluation(Evaluation otEvaluation) {
            this.otEvaluation = otEvaluation;
        }

        /**
         * A single evaluation; Gson fills the fields directly, so the star score lives in point
         * even though its accessors are named getEva_point and setEva_point.
         */
        class Evaluation {
            private int id;
            private float point;
            private String content;
            private String tag;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public float getEva_point() {
                return point;
            }

            public void setEva_point(float eva_point) {
                this.point = eva_point;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getTag() {
                return tag;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }
        }
    }
}
