/*
 * Lets the current user submit company verification: a name, an ID card number, a company name and
 * three photos (ID front, ID back, business license). A tapped photo comes either from a shared
 * PhotoPicker or through onActivityResult. doUpImage then previews and uploads it at once and
 * stores the server file id in id_front, id_back or station_pic, chosen by pictype. doAuth
 * validates with checkInput, which needs all three ids nonzero, then posts the form with those
 * ids. initViews must run before any upload or submit, since it creates loadingDialog, mTasks and
 * mSubscription.
 */
package com.ds.wuliu.driver.view.Mine;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.ds.wuliu.driver.Common.Constants;
import com.ds.wuliu.driver.Common.Settings;
import com.ds.wuliu.driver.MyApplication;
import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Result.BaseResult;
import com.ds.wuliu.driver.Utils.BitmapUtil;
import com.ds.wuliu.driver.Utils.CommonUtils;
import com.ds.wuliu.driver.Utils.FileUtils;
import com.ds.wuliu.driver.Utils.IPhotoPicker;
import com.ds.wuliu.driver.Utils.MyUtils;
import com.ds.wuliu.driver.Utils.PhotoPicker;
import com.ds.wuliu.driver.Utils.ResultHandler;
import com.ds.wuliu.driver.Utils.ToastUtil;
import com.ds.wuliu.driver.params.StationAuthParams;
import com.ds.wuliu.driver.params.UploadParam;
import com.ds.wuliu.driver.view.Base.BaseActivity;
import com.ds.wuliu.driver.view.Dialog.LoadingDialog;
import com.ds.wuliu.driver.view.Dialog.PhotoPickerDialog;
import com.google.gson.Gson;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class StationAuthActivity extends BaseActivity {
    /**
     * Suffix added after a random UUID to name each temporary photo, so successive picks never
     * overwrite one another in Settings.TEMP_PATH.
     */
    private static final String PHOTO_TEMP_FILE = "Image.jpg";
    @InjectView(R.id.back)
    ImageView back_step;
    @InjectView(R.id.edit_name)
    EditText station_name;
    @InjectView(R.id.edit_idcard)
    EditText idcard;
    @InjectView(R.id.edit_company)
    EditText company_name;
    @InjectView(R.id.idcard_front)
    ImageView image_front;
    @InjectView(R.id.idcard_back)
    ImageView image_back;
    @InjectView(R.id.station_license_front)
    ImageView station_license_image;
    @InjectView(R.id.button_sure)
    Button ok;
    @InjectView(R.id.station_auth_notice)
    TextView station_auth;
    /**
     * Created on the re-entrant pass of the first photo tap, wrapping mPhotoPicker, and reshown on
     * later taps.
     */
    private PhotoPickerDialog mDialog;
    /**
     * Created lazily by whichever image is tapped first. Its single listener reads pictype when a
     * file arrives, so taps on other images reuse it and still route the file to the slot last
     * tapped.
     */
    private PhotoPicker mPhotoPicker;
    /**
     * Camera thumbnail written to disk in onActivityResult before it is uploaded.
     */
    private File mUserPicFile;
    /**
     * Gallery copy in Settings.TEMP_PATH, downsampled in place before upload.
     */
    private File mThumbnailFile;
    /**
     * Checked before decoding a preview into bitmaps; the shown code only ever assigns it false.
     */
    boolean flag_ca;
    private Bitmap bitmaps;
    private LoadingDialog loadingDialog;
    /**
     * Server file ids from successful uploads. 0 means that photo has not been uploaded yet, and
     * checkInput refuses to submit until all three are nonzero.
     */
    private int id_front = 0;
    private int id_back = 0;
    private int station_pic = 0;
    /**
     * Slot of the photo being picked: 1 ID front, 2 ID back, 3 business license. It is set on each
     * tap and read when the file arrives, so another tap between pick and delivery redirects the
     * upload.
     */
    private int pictype;
    /**
     * Collects every doUpImage subscription so onDestroy can unsubscribe them together.
     */
    private CompositeSubscription mSubscription;
    /**
     * Every upload Call built in doUpImage is appended here.
     */
    private List<Call> mTasks;
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.activity_station_auth);
    }
    /**
     * Creates the loading dialog, call list and subscription container, then fills the form from
     * MyApplication.mUserInfo by state. State 0 only sets the notice text. States 1, 2 and 3 set
     * their notice and prefill the name, ID number, company and the three saved photos. Any other
     * state leaves the form untouched.
     */
    protected void initViews() {
        super.initViews();
        loadingDialog=new LoadingDialog(mBaseActivity);
        mTasks = new ArrayList<Call>();
        mSubscription = new CompositeSubscription();
        switch (MyApplication.mUserInfo.getState()){
            case 0:
                station_auth.setText("公司信息未填写");
                break;
            case 1:
                station_auth.setText("公司信息审核已通过");
                // Prefilled photos are previews only: id_front, id_back and station_pic stay 0, so
                // checkInput still requires fresh uploads before a resubmission.
                station_name.setText(MyApplication.mUserInfo.getRname());
                idcard.setText(MyApplication.mUserInfo.getId_card());
                company_name.setText(MyApplication.mUserInfo.getCompany_name());
                // Glide shows photo_frame_ic while loading and when the saved URL fails, so a slot
                // without a saved photo still shows the frame.
                Glide.with(this).load(MyApplication.mUserInfo.getId_front_url()).placeholder(R.mipmap.photo_frame_ic).error(R.mipmap.photo_frame_ic).into(image_front);
                Glide.with(this).load(MyApplication.mUserInfo.getId_back_url()).placeholder(R.mipmap.photo_frame_ic).error(R.mipmap.photo_frame_ic).into(image_back);
                Glide.with(this).load(MyApplication.mUserInfo.getBussiness_pic_url()).placeholder(R.mipmap.photo_frame_ic).error(R.mipmap.photo_frame_ic).into(station_license_image);
                break;
            case 2:
                station_auth.setText("公司信息审核未通过");
                station_name.setText(MyApplication.mUserInfo.getRname());
                idcard.setText(MyApplication.mUserInfo.getId_card());
                company_name.setText(MyApplication.mUserInfo.getCompany_name());
                Glide.with(this).load(MyApplication.mUserInfo.getId_front_url()).placeholder(R.mipmap.photo_frame_ic).error(R.mipmap.photo_frame_ic).into(image_front);
                Glide.with(this).load(MyApplication.mUserInfo.getId_back_url()).placeholder(R.mipmap.photo_frame_ic).error(R.mipmap.photo_frame_ic).into(image_back);
                Glide.with(this).load(MyApplication.mUserInfo.getBussiness_pic_url()).placeholder(R.mipmap.photo_frame_ic).error(R.mipmap.photo_frame_ic).into(station_license_image);
                break;
            case 3:
                station_auth.setText("公司信息审核中");
                station_name.setText(MyApplication.mUserInfo.getRname());
                idcard.setText(MyApplication.mUserInfo.getId_card());
                company_name.setText(MyApplication.mUserInfo.getCompany_name());
                Glide.with(this).load(MyApplication.mUserInfo.getId_front_url()).placeholder(R.mipmap.photo_frame_ic).error(R.mipmap.photo_frame_ic).into(image_front);
                Glide.with(this).load(MyApplication.mUserInfo.getId_back_url()).placeholder(R.mipmap.photo_frame_ic).error(R.mipmap.photo_frame_ic).into(image_back);
                Glide.with(this).load(MyApplication.mUserInfo.getBussiness_pic_url()).placeholder(R.mipmap.photo_frame_ic).error(R.mipmap.photo_frame_ic).into(station_license_image);
                break;
        }
    }
    protected void addListeners() {
        super.addListeners();
        back_step.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //上传身份证正面
        image_front.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the first tap the picker is built with crop enabled and File return, and its
                // listener is registered. performClick then re-enters this handler, where
                // mPhotoPicker is set and mDialog is null, so the dialog is created and shown.
                // Later taps just reshow it.
                pictype = 1;
                if (mPhotoPicker == null) {
                    mPhotoPicker = new PhotoPicker(mBaseActivity, true);
                    mPhotoPicker.enableCrop(true);
                    mPhotoPicker.setReturnType(IPhotoPicker.ReturnType.File);
                    mPhotoPicker.setOnBitmapListener(new IPhotoPicker.BitmapListener() {
                        @Override
                        public void getBitmap(Bitmap bitmap) {

                        }
                        @Override
                        public void getFile(File file) {
                            // pictype is read at delivery, not when the listener was made. The
                            // license (3) uploads with type 5 and both ID sides with type 1.
                            // pictype is also passed so the preview and returned id land in the
                            // matching slot.
                            doUpImage(file, pictype == 3 ? 5 : 1, pictype);
                            if (!flag_ca) {
                                // Decodes a preview bounded by 600 by 480 into bitmaps; doUpImage
                                // has already been handed the picked file itself.
                                Bitmap b = BitmapUtil.getBitmapFromFile(file, 600, 480);
                                flag_ca = false;
                                bitmaps = b;
                            }
                        }
                    });
                    image_front.performClick();
                } else if (mDialog == null) {
                    mDialog = new PhotoPickerDialog(mBaseActivity, mPhotoPicker);
                    mDialog.show();
                } else {
                    mDialog.show();
                }
            }
        });
        //上传身份证反面
        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pictype = 2;
                if (mPhotoPicker == null) {
                    mPhotoPicker = new PhotoPicker(mBaseActivity, true);
                    mPhotoPicker.enableCrop(true);
                    mPhotoPicker.setReturnType(IPhotoPicker.ReturnType.File);
                    mPhotoPicker.setOnBitmapListener(new IPhotoPicker.BitmapListener() {
                        @Override
                        public void getBitmap(Bitmap bitmap) {

                        }

                        @Override
                        public void getFile(File file) {
                            // Only the listener of the picker created first is ever registered;
                            // its routing is the same as in the ID-front handler.
                            doUpImage(file, pictype == 3 ? 5 : 1, pictype);
                            if (!flag_ca) {
                                Bitmap b = BitmapUtil.getBitmapFromFile(file, 600, 480);
                                flag_ca = false;
                                bitmaps = b;
                            }
                        }
                    });
                    // Re-enters this handler so the second pass opens the dialog for the ID-back
                    // slot.
                    image_back.performClick();
                } else if (mDialog == null) {
                    mDialog = new PhotoPickerDialog(mBaseActivity, mPhotoPicker);
                    mDialog.show();
                } else {
                    mDialog.show();
                }
            }
        });
        //公司营业执照
        station_license_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pictype = 3;
                if (mPhotoPicker == null) {
                    mPhotoPicker = new PhotoPicker(mBaseActivity, true);
                    mPhotoPicker.enableCrop(true);
                    mPhotoPicker.setReturnType(IPhotoPicker.ReturnType.File);
                    mPhotoPicker.setOnBitmapListener(new IPhotoPicker.BitmapListener() {
                        @Override
                        public void getBitmap(Bitmap bitmap) {

                        }

                        @Override
                        public void getFile(File file) {
                            doUpImage(file, pictype == 3 ? 5 : 1, pictype);
                            if (!flag_ca) {
                                Bitmap b = BitmapUtil.getBitmapFromFile(file, 600, 480);
                                flag_ca = false;
                                bitmaps = b;
                            }
                        }
                    });
                    // Re-enters this handler so the second pass opens the dialog for the license
                    // slot.
                    station_license_image.performClick();
                } else if (mDialog == null) {
                    mDialog = new PhotoPickerDialog(mBaseActivity, mPhotoPicker);
                    mDialog.show();
                } else {
                    mDialog.show();
                }
            }
        });
        //认证提交
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // doAuth runs checkInput itself, so an incomplete form only shows a toast and
                // sends nothing.
                doAuth();
            }
        });
    }
    /**
     * Checks in a fixed order and toasts only the first problem: name non-empty, ID number passes
     * MyUtils.isID, both ID photos uploaded, company name non-empty, license uploaded. For
     * example, an empty name with everything else done shows only the name message. Returns true
     * only when every check passes.
     */
    private boolean checkInput() {
        if (!MyUtils.notNull(station_name.getText().toString().trim())) {
            ToastUtil.showToast(mBaseActivity, "请输入姓名");
        } else if (!MyUtils.isID(idcard.getText().toString().trim())) {
            ToastUtil.showToast(mBaseActivity, "请输入正确的身份证号");
        } else if (id_front == 0) {
            ToastUtil.showToast(mBaseActivity, "请上传身份证照片正面");
        } else if (id_back == 0) {
            ToastUtil.showToast(mBaseActivity, "请上传身份证照片反面");
        } else if (!MyUtils.notNull(company_name.getText().toString().trim())) {
            ToastUtil.showToast(mBaseActivity, "请输入企业名称");
        } else if (station_pic == 0) {
            ToastUtil.showToast(mBaseActivity, "请上传营业执照");
        } else {
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes every doUpImage subscription so no preview or upload starts after the
        // activity is gone; calls already enqueued are not part of it.
        mSubscription.unsubscribe();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker sees every result first. Request codes 888 (gallery) and 999 (camera) are
        // then also handled directly below.
        if (mPhotoPicker != null) {
            mPhotoPicker.onActivityResult(requestCode, resultCode, data);
        }
        Log.i("czx", "photo" + requestCode + "," + resultCode);
        //相册选择
        if (888 == requestCode) {
            if (RESULT_OK == resultCode) {
                // A random name keeps each copied photo separate from earlier ones.
                String filename = UUID.randomUUID().toString();
                Uri uri = data.getData();
                String pathStr = null;
                // A file URI gives the path directly. A content URI is resolved through the
                // MediaStore DATA column, and a missing column yields null.
                if ("file".equals(uri.getScheme())) {
                    pathStr = uri.getPath();
                } else if ("content".equals(uri.getScheme())) {
                    ContentResolver resolver = getContentResolver();
                    Cursor cursor = resolver.query(uri, null, null, null, null);
                    if (cursor.moveToFirst()) {
                        int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                        pathStr = index == -1 ? null : cursor.getString(index);
                    }
                }
                // No usable path (another scheme, an empty cursor or no DATA column) ends here
                // without an upload.
                if (pathStr == null || pathStr.length() <= 0) {
                    return;
                }
                // The temp name is recorded in Constants.PICTURE_TMPURL and in preferences before
                // the copy, so it stays recorded even when the copy fails and nothing is uploaded.
                Constants.PICTURE_TMPURL = filename + PHOTO_TEMP_FILE;
                setImgUrl(Constants.PICTURE_TMPURL);
                mThumbnailFile = new File(Settings.TEMP_PATH, Constants.PICTURE_TMPURL);
                if (!FileUtils.copyFile(new File(pathStr), mThumbnailFile)) {
                    return;
                }
                //压缩图片后覆盖保存
                Bitmap b = BitmapUtil.getBitmapFromFile(mThumbnailFile, 600, 480);
                // The decoded bitmap, bounded by 600 by 480, overwrites the copy, so the uploaded
                // file is the reduced one.
                saveBitmapToFile(b, mThumbnailFile);
                Log.i("czx", "pica");
                // Same mapping as the picker listener: the license slot uploads as type 5, the ID
                // sides as type 1.
                if(pictype==3) {
                    doUpImage(mThumbnailFile, 5,pictype);
                } else {
                    doUpImage(mThumbnailFile, 1,pictype);
                }
            }
        }
        //拍照
        if (999 == requestCode) {
            if (RESULT_OK == resultCode) {
                // Only a result carrying extras is handled; the bitmap is taken from the "data"
                // extra.
                Bundle extras = data.getExtras();
                if (extras != null) {
                    //获取返回的图片
                    Bitmap photo = data.getParcelableExtra("data");
                    Log.d("tag", photo + "");
                    String filename = UUID.randomUUID().toString();
                    mUserPicFile = new File(Settings.TEMP_PATH, filename + PHOTO_TEMP_FILE);
                    saveBitmapToFile(photo, mUserPicFile);
                    Bitmap b = BitmapUtil.getBitmapFromFile(mUserPicFile, 600, 480);
                    flag_ca = false;
                    bitmaps = b;
                    // saveBitmapToFile deletes the target before writing, so the file exists here
                    // only if its final rename succeeded; otherwise nothing is uploaded.
                    if (mUserPicFile.exists()) {
                        Log.i("czx", "picd");
                        if (pictype==3){
                            doUpImage(mUserPicFile, 5,pictype);
                        }else {
                            doUpImage(mUserPicFile,1,pictype);
                        }
                    }
                }
            }
        }
    }
    /**
     * Stores the latest temp photo name under key imgurl in the private preferences file img;
     * commit writes synchronously.
     */
    private void setImgUrl(String imgUrl) {
        SharedPreferences share = getSharedPreferences("img", MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putString("imgurl", imgUrl);
        editor.commit();
    }
    /**
     * Writes the bitmap as JPEG at quality 100 to a .tmp file in Settings.TEMP_PATH, then renames
     * it onto the target and returns the rename result. An IOException returns false. The target
     * is deleted first, so after a failure it is absent rather than holding an old image.
     */
    public boolean saveBitmapToFile(Bitmap bitmap, File file) {
        BufferedOutputStream bos = null;
        try {
            File tmpFile = new File(Settings.TEMP_PATH, FileUtils.getFileNameByPath(file.getPath()) + ".tmp");
            tmpFile.delete();
            file.delete();
            tmpFile.getParentFile().mkdirs();
            tmpFile.createNewFile();
            bos = new BufferedOutputStream(new FileOutputStream(tmpFile));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
            // Nulled so the finally block does not close the stream a second time.
            bos = null;
            return tmpFile.renameTo(file);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }
    /**
     * Form-encoded POST of the signed verification fields built in doAuth.
     */
    private interface StationAuth {
        @FormUrlEncoded
        @POST("driver/home/bussinessAuth")
        Call<BaseResult> authInfo(@FieldMap Map<String, Object> params);
    }
    /**
     * station_id is set before validation. When checkInput fails, nothing is sent and no dialog is
     * shown.
     */
    private void doAuth() {
        String baseUrl = "http://192.168.0.124:8080/wuliu-web/api/";
        StationAuth stationAuth = CommonUtils.buildRetrofit(baseUrl, mBaseActivity).create(StationAuth.class);
        final StationAuthParams params = new StationAuthParams();
        params.setStation_id(MyApplication.mUserInfo.getUserid());
        if (checkInput()) {
            params.setName(station_name.getText().toString().trim());
            params.setId_card(idcard.getText().toString().trim());
            params.setId_front(id_front);
            params.setId_back(id_back);
            params.setCompany_name(company_name.getText().toString().trim());
            params.setBussiness_pic(station_pic);
        } else {
            return;
        }
        // The sign is computed from the filled params and then sent in the same map, so every
        // field must be set before this line.
        params.setSign(CommonUtils.getMapParams(params));
        Call<BaseResult> call = stationAuth.authInfo(CommonUtils.getPostMap(params));
        // Shown only once the call is built; both callbacks dismiss it.
        loadingDialog.show();
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                loadingDialog.dismiss();
                // response.body() is null for a non-2xx reply, and ResultHandler decides which
                // listener method fires. Only success gives the user feedback.
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        ToastUtil.showToast(mBaseActivity, "企业信息上传成功，请等待审核!");
                    }

                    @Override
                    public void onError(String code, String msg) {

                    }

                    @Override
                    public void onNetError() {

                    }
                });
            }
            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                loadingDialog.dismiss();
                ToastUtil.showToast(StationAuthActivity.this, " 当前网络不稳定，请稍后再试 ");
            }
        });
    }
    /**
     * Multipart POST of one file part plus the text parts in the map.
     */
    private interface Upload {
        @Multipart
        @POST("common/sys/uploadFile")
        Call<BaseResult> upload(@Part MultipartBody.Part file, @PartMap Map<String, RequestBody> params);
    }
    /**
     * types is the server upload type (1 or 5 from the callers here); pic is the slot (1, 2 or 3)
     * that receives the preview and the returned id. The Observable only moves the file from an IO
     * thread to the main thread, so the preview, client setup and enqueue all run on the main
     * thread.
     */
    private void doUpImage(final File file,  final int types,final int pic) {
        Log.i("czx","pic:"+pic);
        final Subscription subscribe = Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                subscriber.onNext(file);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<File>() {
                    @Override
                    public void call(final File file) {
                        // The preview appears before the upload result is known. A pic outside 1
                        // to 3 gets no preview but is still uploaded.
                        switch (pic){
                            case 1:
                                Glide.with(mBaseActivity).load(file).asBitmap().fitCenter().placeholder(R.mipmap.photo_frame_ic).error(R.mipmap.photo_frame_ic).into(image_front);
                                break;
                            case 2:
                                Glide.with(mBaseActivity).load(file).asBitmap().fitCenter().placeholder(R.mipmap.photo_frame_ic).error(R.mipmap.photo_frame_ic).into(image_back);
                                break;
                            case 3:
                                Glide.with(mBaseActivity).load(file).asBitmap().fitCenter().placeholder(R.mipmap.photo_frame_ic).error(R.mipmap.photo_frame_ic).into(station_license_image);
                                break;
                        }
                        // Logs request and response headers only, not bodies.
                        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
                        logging.setLevel(HttpLoggingInterceptor.Level.HEADERS);

                        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                                .addInterceptor(logging)
                                .build();
                        Retrofit retrofit = new Retrofit.Builder()
                                .client(okHttpClient)
                                .addConverterFactory(GsonConverterFactory.create())
                                .baseUrl(Settings.url("http://192.168.0.124:8080/wuliu-web/api/"))
                                .build();

                        Upload upload = retrofit.create(Upload.class);
                        UploadParam param = new UploadParam();
                        // The type is sent as text, for example 5 becomes "5", and it is signed
                        // before the map is converted.
                        param.setType(types + "");
                        param.setSign(CommonUtils.getMapParams(param));
                        Map<String, Object> postMap = CommonUtils.getPostMap(param);
                        Map<String, RequestBody> map = new HashMap<String, RequestBody>();
                        // Each signed post-map value is cast to String and wrapped as a text part
                        // that travels alongside the file.
                        for (Map.Entry<String, Object> temp : postMap.entrySet()) {
                            if (temp.getKey() != "filedata")
                                map.put(temp.getKey(), RequestBody.create(MediaType.parse("multipart/form-data"), (String) temp.getValue()));
                        }
                        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                        // The file goes in the part named file, under its own file name.
                        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
                        Call<BaseResult> call = upload.upload(body, map);
                        mTasks.add(call);
                        call.enqueue(new Callback<BaseResult>() {
                            @Override
                            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                                    @Override
                                    public void onSuccess(BaseResult outResult) {
                                        Log.i("cxz","2");
                                        // The result string is parsed as JSON into
                                        // DriverAuthActivity.ResultBean, and its fileid goes to
                                        // the slot given by pic. For example, pic 2 sets id_back,
                                        // which clears that photo's check in checkInput.
                                        DriverAuthActivity.ResultBean resultBean = new Gson().fromJson(outResult.getResult(), DriverAuthActivity.ResultBean.class);
                                        switch (pic){
                                            case 1:
                                                id_front = resultBean.getFileid();
                                                break;
                                            case 2:
                                                id_back = resultBean.getFileid();
                                                break;
                                            case 3:
                                                station_pic = resultBean.getFileid();
                                                break;
                                        }
                                    }

                                    @Override
                                    public void onError(String code, String msg) {

                                    }

                                    @Override
                                    public void onNetError() {

                                    }
                                });
                            }

                            @Override
                            public void onFailure(Call<BaseResult> call, Throwable t) {
                                // Logging is wrapped so that an exception raised there cannot
                                // prevent the toast below.
                                try {
                                    Log.e("net", t.getMessage());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                ToastUtil.showToast(StationAuthActivity.this, " 当前网络不稳定，请稍后再试 ");
                            }
                        });
                    }
                });
        mSubscription.add(subscribe);
    }

    /**
     * Holder for an integer fileid, the same shape as the bean the upload callback parses.
     */
    class ResultBean {
        private int fileid;

        public int getFileid() {
            return fileid;
        }

        public void setFileid(int fileid) {
            this.fileid = fileid;
        }
    }
}
