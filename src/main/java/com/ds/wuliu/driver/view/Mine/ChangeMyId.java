/*
 * Lets a driver edit their real name, ID card number and the front and back ID photos, then save
 * them to the server. On creation the fields and images are filled from MyApplication.mUserInfo.
 * Tapping either photo box sets pictype and opens one shared PhotoPicker dialog; each picked file
 * goes through doUpImage, which shows it in the matching ImageView, uploads it as multipart and
 * stores the returned id in fileid1 or fileid2. The ok button runs upload(), which validates the
 * inputs, chooses new or stored photo ids, posts the edit form and on success writes the new
 * values back into mUserInfo before closing. pictype is shared state read when a picked file
 * arrives, so it must be set before the picker opens.
 */
package com.ds.wuliu.driver.view.Mine;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ds.wuliu.driver.Common.Constants;
import com.ds.wuliu.driver.Common.Settings;
import com.ds.wuliu.driver.MyApplication;
import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Result.BaseResult;
import com.ds.wuliu.driver.Result.UrlBean;
import com.ds.wuliu.driver.Utils.BitmapUtil;
import com.ds.wuliu.driver.Utils.CommonUtils;
import com.ds.wuliu.driver.Utils.FileUtils;
import com.ds.wuliu.driver.Utils.IPhotoPicker;
import com.ds.wuliu.driver.Utils.PhotoPicker;
import com.ds.wuliu.driver.Utils.ResultHandler;
import com.ds.wuliu.driver.Utils.ToastUtil;
import com.ds.wuliu.driver.params.ChangeDriverParams;
import com.ds.wuliu.driver.params.UploadParam;
import com.ds.wuliu.driver.view.Base.BaseActivity;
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

public class ChangeMyId extends BaseActivity{

    /**
     * Suffix appended to a random UUID to name each temporary image copy written under
     * Settings.TEMP_PATH.
     */
    private static final String PHOTO_TEMP_FILE = "Image.jpg";
    private ImageView back;
    private ImageView pic1,pic2;
    private EditText rname,idcard;
    private TextView ok,del1,del2;
    private RelativeLayout pic1_box,pic2_box;
    private PhotoPickerDialog mDialog;
    private PhotoPicker mPhotoPicker;
    private CompositeSubscription mSubscription;
    private File mThumbnailFile,mUserPicFile;
    private Bitmap bitmaps;
    /**
     * Read when a picked file arrives, not when the picker opens, so it routes the result to
     * whichever box was tapped last.
     */
    private int pictype; //1idcard1 2idcard2
    /**
     * Per slot, 0 means nothing changed on this screen and upload() falls back to the stored id.
     * -1 means the user deleted the photo, and upload() refuses to save. Any other value is the id
     * the upload endpoint returned.
     */
    int fileid1,fileid2;
    boolean flag_ca;
    /**
     * Collects each upload Call that doUpImage enqueues.
     */
    private List<Call> mTasks;
    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        // The layout must be set before any findViewById lookup below, or every lookup returns
        // null.
        setContentView(R.layout.activity_change_my_id);
        back=(ImageView)findViewById(R.id.back);
        pic1=(ImageView)findViewById(R.id.cardid1);
        pic2=(ImageView)findViewById(R.id.cardid2);
        idcard=(EditText)findViewById(R.id.ed_id);
        rname=(EditText)findViewById(R.id.rname);
        ok=(TextView)findViewById(R.id.ok);
        del1=(TextView)findViewById(R.id.del1);
        del2=(TextView)findViewById(R.id.del2);
        pic1_box=(RelativeLayout)findViewById(R.id.pic1_box);
        pic2_box=(RelativeLayout)findViewById(R.id.pic2_box);
        // Created before listeners are attached, so doUpImage can always add to them.
        mTasks = new ArrayList<>();
        mSubscription = new CompositeSubscription();
        // Glide shows the currently stored photos from their URLs. The text fields are pre-filled,
        // so saving without edits resubmits the existing values.
        Glide.with(this).load(MyApplication.mUserInfo.getId_front_url()).into(pic1);
        Glide.with(this).load(MyApplication.mUserInfo.getId_back_url()).into(pic2);
        rname.setText(MyApplication.mUserInfo.getRname());
        idcard.setText(MyApplication.mUserInfo.getId_card());
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload();
            }
        });
        del1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the front slot as deleted and restores the placeholder. upload() then
                // blocks saving until a new front photo has been uploaded.
                fileid1=-1;
                del1.setVisibility(View.GONE);
                pic1.setImageResource(R.mipmap.idcard1);
            }
        });
        del2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the front slot: -1 blocks saving until a new back photo is uploaded.
                fileid2=-1;
                del2.setVisibility(View.GONE);
                pic2.setImageResource(R.mipmap.idcard2);
            }
        });
        pic1_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the picker is built or shown, because the shared getFile callback
                // reads pictype when the file comes back.
                pictype=1;
                // On the first tap the picker is built with cropping and File return, and the
                // listener is registered. performClick then reruns this handler, which now takes
                // the else branch and shows the dialog, so the first tap still opens the dialog.
                if (mPhotoPicker == null) {// 两张证件照共用一个选择器
                    mPhotoPicker = new PhotoPicker(mBaseActivity, true);
                    mPhotoPicker.enableCrop(true);
                    mPhotoPicker.setReturnType(IPhotoPicker.ReturnType.File);// 文件形式返回

                    mPhotoPicker.setOnBitmapListener(new IPhotoPicker.BitmapListener() {
                        @Override
                        public void getBitmap(Bitmap bitmap) {

                        }

                        @Override
                        public void getFile(File file) {
                            Log.i("czx", "picb");
                            doUpImage(file, 3, pictype);
                            if (!flag_ca) {
                                Bitmap b = BitmapUtil.getBitmapFromFile(file,
                                        600, 480);
                                flag_ca = false;
                                bitmaps = b;
                            }
                        }
                    });
                    pic1_box.performClick();
                }else {
                    // The dialog is created once around the shared picker and reused for later
                    // taps on either box.
                    if (mDialog == null) {
                        mDialog = new PhotoPickerDialog(mBaseActivity, mPhotoPicker);
                        mDialog.show();
                    }else {
                        mDialog.show();
                    }
                }
            }
        });
        pic2_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pictype=2;
                // Whichever box is tapped first builds the picker. The listener installed here
                // also serves the other box, because it reads pictype rather than a fixed slot.
                if (mPhotoPicker == null) {// 两张证件照共用一个选择器
                    mPhotoPicker = new PhotoPicker(mBaseActivity, true);
                    mPhotoPicker.enableCrop(true);
                    mPhotoPicker.setReturnType(IPhotoPicker.ReturnType.File);// 文件形式返回

                    mPhotoPicker.setOnBitmapListener(new IPhotoPicker.BitmapListener() {
                        @Override
                        public void getBitmap(Bitmap bitmap) {

                        }

                        @Override
                        public void getFile(File file) {
                            Log.i("czx", "picc");
                            doUpImage(file, 3, pictype);
                            if (!flag_ca) {
                                Bitmap b = BitmapUtil.getBitmapFromFile(file,
                                        600, 480);
                                flag_ca = false;
                                bitmaps = b;
                            }
                        }
                    });
                    pic2_box.performClick();
                }else {
                    if (mDialog == null) {
                        mDialog = new PhotoPickerDialog(mBaseActivity, mPhotoPicker);
                        mDialog.show();
                    }else {
                        mDialog.show();
                    }
                }
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes every doUpImage chain so a pending main-thread delivery won't touch views
        // of a destroyed activity.
        mSubscription.unsubscribe();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker sees the result first and handles its own request codes, which is how getFile
        // gets called.
        if (mPhotoPicker != null) {
            mPhotoPicker.onActivityResult(requestCode, resultCode, data);
        }
        Log.i("czx", "photo" + requestCode + "," + resultCode);
        // Request code 888 is a gallery pick handled directly here. The image path is resolved
        // from either a file URI or a content URI.
        if (888 == requestCode) {
            if (RESULT_OK == resultCode) {
                String fileName = UUID.randomUUID().toString();
                Uri selectedImageUri = data.getData();
                String filenamePath = null;
                //先判断sdcard中的文件
                if ("file".equals(selectedImageUri.getScheme())) {
                    filenamePath = selectedImageUri.getPath();
                } else if ("content".equals(selectedImageUri.getScheme())) {                 //系统图库可能会走这里
                    Cursor cursor = getContentResolver()
                            .query(selectedImageUri,
                                    null, null, null, null);
                    if (cursor.moveToFirst()) {
                        int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        filenamePath = index == -1 ? null : cursor.getString(index);
                    }
                }
                // Continues only when a non-empty local path was found; otherwise the pick is
                // silently dropped.
                if (filenamePath != null && filenamePath.length() > 0) {

                    // 赋值给全局变量
                    Constants.PICTURE_TMPURL = fileName + PHOTO_TEMP_FILE;
                    // The temporary name is kept both in Constants and in the "img" preferences
                    // under "imgurl".
                    setImgUrl(Constants.PICTURE_TMPURL);
                    // Works on a copy in TEMP_PATH, so the downscale below overwrites the copy
                    // rather than the user's gallery file.
                    mThumbnailFile = new File(Settings.TEMP_PATH, Constants.PICTURE_TMPURL);
                    // 将原始文件copy到新的文件,避免修改原始文件
                    if (FileUtils.copyFile(new File(filenamePath), mThumbnailFile)) {
                        // 检出文件的大小,适当的缩放,适配,防止占用内存太大出现不必要的异常
                        // 加载到内存中去
                        Bitmap b = BitmapUtil.getBitmapFromFile(mThumbnailFile, 600, 480);
                        // 将产生的缩略图图片覆盖原文件
                        saveBitmapToFile(b, mThumbnailFile);
                        Log.i("czx", "pica");
                        doUpImage(mThumbnailFile, 3, pictype);
                    }
                }
            }
        }
        // Request code 999 matches cropPhoto. The cropped bitmap arrives in the "data" extra, is
        // written to a new UUID-named temp file and uploaded.
        if (999 == requestCode) {
            if (RESULT_OK == resultCode) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    Bitmap photo = data.getParcelableExtra("data");
                    Log.d("tag", photo + "");
                    String fileName = UUID.randomUUID().toString();
                    mUserPicFile = new File(Settings.TEMP_PATH, fileName + PHOTO_TEMP_FILE);
                    Bitmap b = BitmapUtil.getBitmapFromFile(mThumbnailFile,
                            600, 480);
                    flag_ca = false;
                    bitmaps = b;

                    saveBitmapToFile(photo, mUserPicFile);
                    // Uploads only if saveBitmapToFile actually produced the file.
                    if (mUserPicFile.exists()) {
                        Log.i("czx", "picd");
                        doUpImage(mUserPicFile, 3, pictype);
                    }
                }
            }
        }
    }
    /**
     * Stores the name with commit(), which writes synchronously before returning.
     */
    private void setImgUrl(String imgurl) {
        SharedPreferences share = getSharedPreferences("img", MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putString("imgurl", imgurl);
        editor.commit();
    }
    /**
     * Writes the bitmap as JPEG at quality 100 to a ".tmp" file in TEMP_PATH, then renames it onto
     * the target. It returns the rename result, or false after an IOException. The target is
     * deleted first so the rename has no existing file to collide with.
     */
    public boolean saveBitmapToFile(Bitmap bitmap, File file) {
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            File tempPicFile = new File(Settings.TEMP_PATH, FileUtils.getFileNameByPath(file.getPath()) + ".tmp");
            // Clears a leftover temp file from an earlier run so createNewFile starts fresh.
            tempPicFile.delete();
            // 暂时不考虑图片内容相同的情况
            file.delete();
            // Ensures TEMP_PATH exists before the temp file is created.
            tempPicFile.getParentFile().mkdirs();
            tempPicFile.createNewFile();
            fos = new FileOutputStream(tempPicFile);
            bos = new BufferedOutputStream(fos);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            // Closed before the rename so all buffered bytes are on disk. The finally block closes
            // again to cover the exception path.
            bos.close();
            return tempPicFile.renameTo(file);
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
     * Launches the system crop activity with return-data set, so the cropped bitmap comes back in
     * onActivityResult under request code 999.
     */
    public void cropPhoto(File file) {

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(file), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scaleUpIfNeeded", true); // 去黑边
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 999);

    }
    /**
     * Emits the file on the io scheduler and handles it on the main thread, where the preview,
     * client construction and enqueue all run. types is sent as the form "type" field. pic is
     * captured at call time, so the response fills the slot the upload was started for even if
     * pictype changes meanwhile.
     */
    private void doUpImage(final File file, final int types, final int pic) {
        Log.i("czx", "pic:" + pic);
        Subscription subscribe = Observable
                .create(new Observable.OnSubscribe<File>() {
                    @Override
                    public void call(
                            Subscriber<? super File> subscriber) {
                        subscriber.onNext(file);
                        subscriber.onCompleted();
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<File>() {
                    @Override
                    public void call(final File file) {
                        // A pic of 1 targets the front view; any other value targets the back view
                        // and its delete button.
                        if (pic == 1) {
                            Glide.with(mBaseActivity).
                                    load(file).asBitmap().fitCenter().placeholder(R.mipmap.mine_avbg).error(R.mipmap.mine_avbg).into(pic1);
                            del1.setVisibility(View.VISIBLE);
                        } else {
                            Glide.with(mBaseActivity).
                                    load(file).asBitmap().fitCenter().placeholder(R.mipmap.mine_avbg).error(R.mipmap.mine_avbg).into(pic2);
                            del2.setVisibility(View.VISIBLE);
                        }
                        // A new OkHttp client and Retrofit instance are built for each upload,
                        // logging request and response headers only.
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
                        // 获取接口
                        Upload upload = retrofit.create(Upload.class);
                        UploadParam param = new UploadParam();
                        param.setType("" + types);
                        // The sign is computed from the other fields first, so getPostMap includes
                        // it in the map.
                        param.setSign(CommonUtils.getMapParams(param));
                        Map<String, Object> map = null;
                        map = CommonUtils.getPostMap(param);
                        Map<String, RequestBody> maps = new HashMap<String, RequestBody>();
                        // Every map entry except "filedata" becomes a text part. Values are cast
                        // to String, so getPostMap must yield string values here.
                        for (Map.Entry<String, Object> temp : map.entrySet()) {
                            if (temp.getKey() != "filedata") {
                                maps.put(temp.getKey(), RequestBody.create(MediaType.parse("multipart/form-data"), (String) temp.getValue()));
                            }
                        }
                        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);

                        // The image travels as the "file" form part under its own file name.
                        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
                        Call<BaseResult> call = upload.upload(body, maps);
                        mTasks.add(call);
                        call.enqueue(new Callback<BaseResult>() {
                            @Override
                            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                                // ResultHandler decides whether the response counts as success.
                                // Only then is the result JSON parsed into ResultBean, e.g.
                                // {"fileid":42} with pic 2 sets fileid2 to 42. Network and server
                                // errors are ignored, so the slot keeps its earlier value, 0 or -1
                                // included.
                                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                                    @Override
                                    public void onSuccess(BaseResult outResult) {
                                        Log.i("cxz", "2");
                                        ResultBean resultBean = new Gson().fromJson(outResult.getResult(), ResultBean.class);
                                        switch (pic){
                                            case 1:fileid1=resultBean.getFileid();
                                                break;
                                            case 2:fileid2=resultBean.getFileid();
                                                break;
                                        }
                                    }

                                    @Override
                                    public void onNetError() {
                                    }

                                    @Override
                                    public void onError(String errorCode, String errorDesc) {
                                    }
                                });
                            }

                            @Override
                            public void onFailure(Call<BaseResult> call, Throwable t) {
                                // t.getMessage() can be null. The try keeps a failure in the log
                                // call from skipping the toast below.
                                try {
                                    Log.e("net", t.getMessage());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                ToastUtil.showToast(ChangeMyId.this,
                                        " 当前网络不稳定，请稍后再试 ");
                            }
                        });
                    }
                });
        mSubscription.add(subscribe);
    }
    /**
     * Multipart POST to common/sys/uploadFile relative to the base URL, carrying the file part
     * plus the signed text parts.
     */
    private interface Upload {
        @Multipart
        @POST("common/sys/uploadFile")
        Call<BaseResult> upload(@Part MultipartBody.Part file, @PartMap Map<String, RequestBody> params);
    }
    /**
     * Checks run in order: the trimmed ID number must be at least 18 characters (17 is rejected),
     * the untrimmed name must be non-empty, and neither photo slot may be -1. Each failure shows a
     * toast and sends nothing.
     */
    private void upload(){
        Finish finish=CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/",mBaseActivity).create(Finish.class);
        ChangeDriverParams param=new ChangeDriverParams();
        param.setDriver_id(""+MyApplication.mUserInfo.getUserid());
        param.setId_card(idcard.getText().toString().trim());
        param.setName(rname.getText().toString());
        if(param.getId_card().length()<18) {
            ToastUtil.showToast(this, "请输入正确格式的身份证号码");
            return;
        }
        if(param.getName()==null||param.getName().equals("")){
            ToastUtil.showToast(this, "请输入您的姓名");
            return;
        }
        // 0 falls back to the stored id, e.g. fileid1 0 with stored front id 17 sends "17", while
        // fileid1 42 sends "42". A -1 is written here too but is caught by the check just below.
        param.setId_front(fileid1==0?""+MyApplication.mUserInfo.getId_front():""+fileid1);
        param.setId_back(fileid2==0?""+MyApplication.mUserInfo.getId_back():""+fileid2);
        // Runs after the ids are set but before signing, so a deleted slot aborts before any
        // request is built.
        if(fileid1==-1||fileid2==-1){
            ToastUtil.showToast(this,"请上传你的身份证证件照");
            return;
        }
        // Signed last, after every field is in place, because the sign is derived from the param's
        // fields.
        param.setSign(CommonUtils.getMapParams(param));
        Call<BaseResult> call=finish.getVcodeResult(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(ChangeMyId.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        // A null body or result ends quietly, leaving the screen open with no
                        // message.
                        if (result == null || result.getResult() == null) {
                            return;
                        }
                        myApplication.setAutoLoginTag();
                        // The server returns the new photo URLs. They are cached in mUserInfo
                        // together with the submitted name and ids, so later screens reading it
                        // see the edit. The activity then closes.
                        UrlBean resultBean = new Gson().fromJson(result.getResult(), UrlBean.class);
                        MyApplication.mUserInfo.setId_front_url(resultBean.getId_front_url());
                        MyApplication.mUserInfo.setId_back_url(resultBean.getId_back_url());
                        MyApplication.mUserInfo.setRname(param.getName());
                        MyApplication.mUserInfo.setId_front(param.getId_front());
                        MyApplication.mUserInfo.setId_back(param.getId_back());
                        ToastUtil.showToast(ChangeMyId.this, "修改成功");
                        finish();
                    }

                    @Override
                    public void onNetError() {
                    }

                    @Override
                    public void onError(String errorCode, String errorDesc) {
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                // Any transport failure shows the same unstable-network toast used for uploads and
                // leaves the form as entered.
                ToastUtil.showToast(ChangeMyId.this,
                               " 当前网络不稳定，请稍后再试 ");
            }
        });
    }
    /**
     * Form-encoded POST to driver/my/editID, sending each entry of the signed map built from
     * ChangeDriverParams as a field.
     */
    private interface Finish{
        @FormUrlEncoded
        @POST(value = "driver/my/editID")
        Call<BaseResult> getVcodeResult(@FieldMap Map<String, Object> params);
    }
    /**
     * Gson target for the upload response result; only fileid is read, to fill fileid1 or fileid2.
     */
    class ResultBean{
        private int fileid;

        public int getFileid() {
            return fileid;
        }

        public void setFileid(int fileid) {
            this.fileid = fileid;
        }
    }
}
