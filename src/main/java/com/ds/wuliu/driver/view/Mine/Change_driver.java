/*
 * Screen for replacing the driver's licence photo. An image comes in either through PhotoPicker's
 * file callback or through onActivityResult for request codes 888 and 999. Each path ends in
 * doUpImage, which shrinks the image off the main thread. Back on the main thread it shows the
 * preview and posts it as a multipart upload. A successful upload stores the returned file id in
 * fileid. The confirm button later sends that id, or the existing card id when nothing was
 * uploaded, to the edit-driver-card endpoint, which updates the cached user info on success.
 */
package com.ds.wuliu.driver.view.Mine;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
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
import java.io.FileNotFoundException;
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

public class Change_driver extends BaseActivity {

    private ImageView pic,back;
    private TextView ok;
    private PhotoPicker mPhotoPicker;
    private PhotoPickerDialog mDialog;
    private static final String PHOTO_TEMP_FILE = "Image.jpg";
    /**
     * Copy of a gallery-picked image in TEMP_PATH; the 999 branch also decodes from it.
     */
    private File mThumbnailFile;
    /**
     * Target file for the bitmap returned by the crop activity.
     */
    private File mUserPicFile;
    /**
     * Last decoded image, assigned from several paths, including doUpImage's background thread.
     */
    private Bitmap bitmaps;
    /**
     * Holds the compression subscriptions so onDestroy can unsubscribe them and no result is
     * delivered after the activity is gone.
     */
    private CompositeSubscription mSubscription;
    /**
     * Every upload call is added here.
     */
    private List<Call> mTasks;
    private TextView del;
    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.activity_change_driver);

        back = (ImageView) findViewById(R.id.back);
        pic = (ImageView) findViewById(R.id.pic);
        ok = (TextView) findViewById(R.id.tv_ok);
        del = (TextView) findViewById(R.id.del);

        mTasks = new ArrayList<>();
        mSubscription = new CompositeSubscription();
        // Shows the currently stored licence image before any change.
        Glide.with(this).load(MyApplication.mUserInfo.getDriver_card_url()).into(pic);
    }

    @Override
    protected void addListeners() {
        super.addListeners();

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // fileid is 0 until an upload succeeds or delete is pressed. In that case the
                 // existing card id is resent. Otherwise the new id is sent, or "-1" after delete,
                 // which upload rejects.
                 upload(fileid==0?MyApplication.mUserInfo.getDriver_card():""+fileid);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the licence as removed. The confirm button then refuses to submit until a
                // new image has been uploaded.
                fileid = -1;

                pic.setImageResource(R.mipmap.del_old_driver);
                del.setVisibility(View.GONE);
            }
        });

        pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the first tap the picker is created and configured, and performClick
                // re-enters this listener. The second pass takes the else branch and opens the
                // dialog, which is then reused on later taps.
                if (mPhotoPicker == null) {
                    mPhotoPicker = new PhotoPicker(mBaseActivity, true);
                    mPhotoPicker.enableCrop(true);
                    mPhotoPicker.setReturnType(IPhotoPicker.ReturnType.File);
                    mPhotoPicker.setOnBitmapListener(new IPhotoPicker.BitmapListener() {
                        @Override
                        public void getBitmap(Bitmap mBitmap) {
                        }
                        @Override
                        public void getFile(File mFile) {
                             // The upload starts whatever flag_ca is. The flag only decides
                             // whether this callback also sets the preview.
                             doUpImage(mFile,3);
                            // flag_ca is true after a gallery result (888) has already shown its
                            // own preview; in that case this block does not replace it.
                            if (flag_ca == false) {

                                Bitmap bitmap = BitmapUtil.getBitmapFromFile(mFile,480, 360);
                                Log.i("cxz","111");
                                flag_ca  = false;
                                bitmaps = bitmap;
                                pic.setImageBitmap(bitmap);
                                del.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    pic.performClick();
                } else {
                    if (mDialog == null) {
                        mDialog = new PhotoPickerDialog(mBaseActivity, mPhotoPicker);
                        mDialog.show();
                    } else {
                        mDialog.show();
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSubscription.unsubscribe();
    }

    /**
     * Set to true by the 888 branch and false by the 999 branch; read by the picker callback.
     */
    boolean flag_ca;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mPhotoPicker != null) {
            // The picker gets every result first, so its own request codes are handled even when
            // 888 and 999 below don't match.
            mPhotoPicker.onActivityResult(requestCode, resultCode, data);
        }
        Log.i("czx","photo"+requestCode+","+resultCode);
        // Gallery result: turns the URI into a file path, from the URI itself for file: and from
        // the DATA column for content:. A missing column gives null, and the block then does
        // nothing.
        if (888 == requestCode && RESULT_OK == resultCode) {
            String uuid = UUID.randomUUID().toString();
            Uri uri = data.getData();
            String file_path = null;
            if ("file".equals(uri.getScheme())) {
                file_path = uri.getPath();
            } else if ("content".equals(uri.getScheme())) {
                Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    file_path = index == -1 ? null : cursor.getString(index);
                }
            }
            if (file_path != null && file_path.length() > 0) {
                // The random UUID prefix gives each pick its own temp name. The name is also kept
                // in Constants and in preferences.
                Constants.PICTURE_TMPURL = uuid + PHOTO_TEMP_FILE;
                setImgUrl(Constants.PICTURE_TMPURL);
                mThumbnailFile = new File(Settings.TEMP_PATH, Constants.PICTURE_TMPURL);
                if (FileUtils.copyFile(new File(file_path), mThumbnailFile)) {
                    Bitmap bitmap = BitmapUtil.getBitmapFromFile(mThumbnailFile, 480, 360);
                    pic.setImageBitmap(bitmap);
                    del.setVisibility(View.VISIBLE);
                    // Overwrites the copy with the 480x360-bounded decode, so the upload sends the
                    // reduced JPEG rather than the original.
                    saveBitmapToFile(bitmap, mThumbnailFile);
                    doUpImage(mThumbnailFile,3);
                    flag_ca  = true;

                }
            }
        }

        // Crop result: the cropped bitmap comes back in the "data" extra because cropPhoto asks
        // for return-data.
        if(999 == requestCode  && RESULT_OK == resultCode){
            Bundle extras = data.getExtras();
            if (extras != null) {
                Bitmap bitmap = data.getParcelableExtra("data");
                Log.d("tag", bitmap + "");
                String uuid = UUID.randomUUID().toString();
                mUserPicFile = new File(Settings.TEMP_PATH, uuid + PHOTO_TEMP_FILE);
                // The preview bitmap is decoded from the earlier gallery copy, not from the crop
                // result.
                Bitmap bitmap1 = BitmapUtil.getBitmapFromFile(mThumbnailFile, 480, 360);
                Log.i("cxz","111");
                flag_ca  = false;
                bitmaps = bitmap1;

                saveBitmapToFile(bitmap, mUserPicFile);
                // Uploads only if saveBitmapToFile actually produced the file.
                if (mUserPicFile.exists()) {

                    doUpImage(mUserPicFile,3);
                }
            }
        }
    }

    /**
     * Saves the temp image name in the private "img" preferences under "imgurl". commit writes
     * before returning.
     */
    private void setImgUrl(String s) {
        SharedPreferences sharedPreferences = getSharedPreferences("img", Context.MODE_PRIVATE); //私有数据
                SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
                editor.putString("imgurl", s);
                editor.commit();//提交修改
    }

    /**
     * Writes the bitmap as JPEG quality 100 to a ".tmp" file in TEMP_PATH, then renames it onto
     * the target. The target therefore only appears once the data is fully written. Returns false
     * on an IOException or a failed rename. Both files are deleted first, so a failure leaves no
     * target.
     */
    public boolean saveBitmapToFile(Bitmap bitmap, File file) {
        BufferedOutputStream bos = null;
        try {
            File tempPicFile = new File(Settings.TEMP_PATH, FileUtils.getFileNameByPath(file.getPath()) + ".tmp");
            tempPicFile.delete();
            file.delete();
            tempPicFile.getParentFile().mkdirs();
            tempPicFile.createNewFile();
            bos = new BufferedOutputStream(new FileOutputStream(tempPicFile));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
            // Cleared so the finally block does not close the stream a second time.
            bos = null;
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
     * Starts the system crop action on the file: square aspect, 300x300 output, bitmap returned
     * inline. The result arrives as request code 999.
     */
    public void cropPhoto(File file) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(file), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 999);
    }

    /**
     * Licence file id used by the confirm button: 0 before any upload, -1 after delete, otherwise
     * the id from the last successful upload.
     */
    int fileid;
    /**
     * Multipart POST: one file part plus signed text fields.
     */
    private interface Upload {
        @Multipart
        @POST("common/sys/uploadFile")
        Call<BaseResult> upload(
                @Part MultipartBody.Part file,
                @PartMap Map<String, RequestBody> param
        );
    }

    /**
     * types is sent as the upload's type field; every caller here passes 3. The Observable emits
     * one file, the original or a recompressed copy. Callers don't wait, so fileid changes only
     * when the upload response arrives.
     */
    private void doUpImage(final File file,final int types) {
        Subscription subscribe = Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {

                // Files up to 204800 bytes are sent unchanged; larger ones are downsampled and
                // re-encoded.
                if (file.length() > 200 * 1024) {// 大于200K，进行压缩上传
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    // The first decode reads only the dimensions, so no pixels are allocated.
                    opts.inJustDecodeBounds = true;
                    Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
                    opts.inJustDecodeBounds = false;
                    int w = opts.outWidth;
                    int h = opts.outHeight;

                    int size = 1;
                    if (h > 1280 || w > 720) {
                        int hh = Math.round(h / 1280.0F);
                        int ww = Math.round(w / 720.0F);
                        // Takes the smaller of the two rounded ratios. Example: a 3000x4000 (w x
                        // h) image gives hh=round(3.125)=3 and ww=round(4.17)=4, so size=3. For
                        // 700x1300, both ratios round to 1 and no downsampling happens.
                        size = hh < ww ? hh : ww;
                    }
                    opts.inSampleSize = size;
                    int degree = 0;
                    bmp = BitmapFactory.decodeFile(file.getPath(), opts);
                    bitmaps = bmp;

                    try {
                        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
                        int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                        // Turns the EXIF orientation tag into a rotation so the uploaded image is
                        // upright. An unreadable EXIF leaves degree at 0.
                        switch (exifOrientation) {
                            case android.media.ExifInterface.ORIENTATION_ROTATE_90:
                                degree = 90;
                                break;
                            case android.media.ExifInterface.ORIENTATION_ROTATE_180:
                                degree = 180;
                                break;
                            case android.media.ExifInterface.ORIENTATION_ROTATE_270:
                                degree = 270;
                                break;
                            default:
                                degree = 0;
                                break;
                        }
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    if (degree != 0) {
                        bmp = BitmapUtil.rotateBitmap(bmp, degree);
                    }
                    // The result goes to a new random file at JPEG quality 60; the source file is
                    // left as it was.
                    File saveFile = new File(Settings.TEMP_PATH, UUID.randomUUID() + ".jpg");
                    try {
                        FileOutputStream fos = new FileOutputStream(saveFile);
                        bmp.compress(Bitmap.CompressFormat.JPEG, 60, fos);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    subscriber.onNext(saveFile);
                    subscriber.onCompleted();
                } else {// 直接上传
                    subscriber.onNext(file);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<File>() {
            @Override
            public void call(File file) {

                // Shows the file being uploaded. The error image is the same one the delete button
                // uses.
                Glide.with(mBaseActivity)
                        .load(file)
                        .asBitmap()
                        .fitCenter()
                        .placeholder(R.mipmap.mine_avbg)
                        .error(R.mipmap.del_old_driver)
                        .into(pic);

                // This client is built per upload and logs request and response headers only.
                HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
                logging.setLevel(HttpLoggingInterceptor.Level.HEADERS);
                OkHttpClient client = new OkHttpClient.Builder()
                        .addInterceptor(logging)
                        .build();
                Retrofit retrofit = new Retrofit.Builder()
                        .client(client)
                        .addConverterFactory(GsonConverterFactory.create())
                        .baseUrl(Settings.url("http://203.0.113.10:8080/wuliu-web/api/"))
                        .build();
                Upload upload = retrofit.create(Upload.class);
                UploadParam param = new UploadParam();
                param.setType(types+"");
                Log.i("czx",types+"");
                // The sign covers the fields set so far, so the type must be set first.
                param.setSign(CommonUtils.getMapParams(param));
                Map<String, Object> map = CommonUtils.getPostMap(param);
                Map<String, RequestBody> partMap = new HashMap<String, RequestBody>();
                // Every signed field becomes a multipart text part alongside the file part.
                for (Map.Entry<String, Object> temp : map.entrySet()) {
                    if (temp.getKey() != "filedata") {
                        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), (String) temp.getValue());
                        partMap.put(temp.getKey(), requestBody);
                    }
                }
                RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                // The file goes in the form field "file", under its own file name.
                MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
                Call<BaseResult> call = upload.upload(body, partMap);
                mTasks.add(call);
                call.enqueue(new retrofit2.Callback<BaseResult>() {
                    @Override
                    public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                        ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                            @Override
                            public void onSuccess(BaseResult outResult) {
                                Log.i("czx",outResult.getResult());
                                // The result string is JSON whose fileid field becomes the id the
                                // confirm button sends.
                                Change_driver.ResultBean resultBean = new Gson().fromJson(outResult.getResult(),Change_driver.ResultBean.class);
                                fileid = resultBean.getFileid();
                            }

                            @Override
                            public void onError(String errno, String errstr) {

                            }

                            @Override
                            public void onNetError() {

                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<BaseResult> call, Throwable t) {
                        try {
                            // The call is wrapped because the log call throws when the message is
                            // null; the toast below still runs.
                            Log.e("net", t.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ToastUtil.showToast(Change_driver.this, " 当前网络不稳定，请稍后再试 ");
                    }
                });
            }
        });
        mSubscription.add(subscribe);
    }

    /**
     * Gson target for the upload result; only fileid is read.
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

    /**
     * Form-encoded POST that saves the driver card id.
     */
    private interface Finish {
        @FormUrlEncoded
        @POST("driver/my/editDriverCard")
        Call<BaseResult> getVcodeResult(
                @FieldMap Map<String, Object> param
        );
    }

    /**
     * Sends the driver id and card id, signed. "-1" means the photo was deleted and not replaced,
     * so a toast is shown and nothing is sent.
     */
    private void upload(final String fileid){
        Change_driver.Finish finish = CommonUtils.buildRetrofit("http://203.0.113.10:8080/wuliu-web/api/", mBaseActivity)
                .create(Change_driver.Finish.class);
        final  ChangeDriverParams param = new ChangeDriverParams();
        param.setDriver_id(""+ MyApplication.mUserInfo.getUserid());
        param.setDriver_card(""+fileid);

        param.setSign(CommonUtils.getMapParams(param));

        if (fileid.equals("-1")){
            ToastUtil.showToast(this,"修改失败，未上传驾驶证");
        }else {

            Call<BaseResult> call = finish.getVcodeResult(CommonUtils.getPostMap(param));
            call.enqueue(new retrofit2.Callback<BaseResult>() {
                @Override
                public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                    ResultHandler.Handle(Change_driver.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                        @Override
                        public void onSuccess(BaseResult result) {
                            // Only a non-null result body updates the cache and closes the screen;
                            // otherwise success has no visible effect.
                            if (result!=null){
                                if (result.getResult()!=null){
                                    Log.i("czx1",result.getResult());
                                    myApplication.setAutoLoginTag();
                                    UrlBean resultBean = new Gson().fromJson(result.getResult(),UrlBean.class);
                                    // The image URL comes from the server response, while the card
                                    // id is the one that was sent.
                                    MyApplication.mUserInfo.setDriver_card_url(resultBean.getDriver_card_url());
                                    MyApplication.mUserInfo.setDriver_card(param.getDriver_card());
                                    ToastUtil.showToast(Change_driver.this, "修改成功");
                                    finish();
                                }
                            }

                        }

                        @Override
                        public void onError(String errno, String errstr) {

                        }

                        @Override
                        public void onNetError() {

                        }
                    });
                }

                @Override
                public void onFailure(Call<BaseResult> call, Throwable t) {
                    ToastUtil.showToast(Change_driver.this, " 当前网络不稳定，请稍后再试 ");
                }
            });
        }

    }
}
