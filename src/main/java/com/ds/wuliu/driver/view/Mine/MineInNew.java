/*
 * Activity where the driver sees their name and phone and changes their avatar. Picking an image
 * leads to doUpImage, whether the pick comes through the PhotoPicker flow or through results with
 * request codes 888 and 999. doUpImage previews the image in the round avatar view, uploads it as
 * a multipart file, and keeps the server's file id in avatar_id. Pressing save calls upload, which
 * posts that id with the driver id to the avatar-edit endpoint. On success it stores the returned
 * avatar URL in the shared MyApplication.mUserInfo. pictype carries which image slot a pick is
 * for, and only value 1, the avatar, is acted on.
 */
package com.ds.wuliu.driver.view.Mine;

import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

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
import com.ds.wuliu.driver.Utils.GlideCircleTransform;
import com.ds.wuliu.driver.Utils.IPhotoPicker;
import com.ds.wuliu.driver.Utils.PhotoPicker;
import com.ds.wuliu.driver.Utils.ResultHandler;
import com.ds.wuliu.driver.Utils.ToastUtil;
import com.ds.wuliu.driver.params.ChangeDriverParams;
import com.ds.wuliu.driver.params.UploadParam;
import com.ds.wuliu.driver.view.Base.BaseActivity;
import com.ds.wuliu.driver.view.Mine.Evaluate.EvaluateFragment;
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

/**
 个人信息  可编辑
 */

public class MineInNew extends BaseActivity {
    @InjectView(R.id.back)
    ImageView back_iamge;
    @InjectView(R.id.avatar_image)
    ImageView avatar_image;
    @InjectView(R.id.save)
    Button save;
    @InjectView(R.id.get_name)
    TextView get_name;
    @InjectView(R.id.get_phone)
    TextView get_phone;
    /**
     * Holds every subscription made by doUpImage so onDestroy can release them together.
     */
    private CompositeSubscription mSubscription;
    /**
     * Each upload Call started in doUpImage is appended here.
     */
    private List<Call> mTasks;
    private PhotoPicker mPhotoPicker;
    private PhotoPickerDialog mDialog;
    private LoadingDialog loadingDialog;
    /**
     * Server file id of the last uploaded avatar. It stays 0 until an upload with pictype 1
     * succeeds, and upload() sends whatever value it holds at that moment.
     */
    private int avatar_id = 0;
    /**
     * Copy of an image picked through the 888 result, kept under a new name in TEMP_PATH.
     */
    private File mThumbnailFile;
    /**
     * JPEG written from the bitmap delivered by the 999 result.
     */
    private File mUserPicFile;
    /**
     * Image slot the current pick is for. The avatar click sets it to 1, and it is passed on to
     * doUpImage, whose switches only have a case for 1.
     */
    private int pictype;
    /**
     * Suffix added to a random UUID to name temp images, giving names like <uuid>Image.jpg.
     */
    private static final String PHOTO_TEMP_FILE = "Image.jpg";
    /**
     * getFile decodes the picked file into bitmaps only while this is false, which is its default.
     */
    boolean flag_ca;
    /**
     * Latest picked image decoded through BitmapUtil with the 600 and 480 arguments.
     */
    private Bitmap bitmaps;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.activity_minein);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // These must exist before doUpImage or upload run, since both use them without null
        // checks.
        mTasks = new ArrayList<Call>();
        mSubscription = new CompositeSubscription();
        loadingDialog = new LoadingDialog(mBaseActivity);

        // The real name is shown for is_type 1 and 0 alike; any other type leaves the name view as
        // the layout has it.
        if (MyApplication.mUserInfo.getIs_type() == 1) {
            get_name.setText(MyApplication.mUserInfo.getRname());
        } else if (MyApplication.mUserInfo.getIs_type() == 0) {
            get_name.setText(MyApplication.mUserInfo.getRname());
        }
        get_phone.setText(MyApplication.mUserInfo.getPhone());
        // Loads the current avatar URL cropped to a circle; the bundled my_avatar image shows
        // while loading and when the load fails.
        Glide.with(mBaseActivity).load(MyApplication.mUserInfo.getAvatarurl()).transform(new GlideCircleTransform(mBaseActivity)).placeholder(R.mipmap.my_avatar).error(R.mipmap.my_avatar).into(avatar_image);
        // The evaluation section is an EvaluateFragment added into the R.id.evaluate container,
        // which receives the user's is_type as its "type" argument.
        Bundle args = new Bundle();
        args.putInt("type", MyApplication.mUserInfo.getIs_type());
        EvaluateFragment evaluate = new EvaluateFragment();
        evaluate.setArguments(args);
        getFragmentManager().beginTransaction().add(R.id.evaluate, evaluate).commit();
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        back_iamge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        avatar_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks this pick as the avatar so that getFile and onActivityResult pass pictype
                // 1 on to doUpImage.
                pictype = 1;
                // The first click only builds and configures the picker, then clicks again, so the
                // second pass through this listener creates and shows the dialog. Later clicks
                // reuse that dialog.
                if (mPhotoPicker == null) {
                    mPhotoPicker = new PhotoPicker(mBaseActivity, true);
                    mPhotoPicker.enableCrop(true);
                    // The File return type means results arrive through getFile, which is why
                    // getBitmap is left empty.
                    mPhotoPicker.setReturnType(IPhotoPicker.ReturnType.File);
                    mPhotoPicker.setOnBitmapListener(new IPhotoPicker.BitmapListener() {

                        @Override
                        public void getBitmap(Bitmap bitmap) {

                        }

                        @Override
                        public void getFile(File file) {
                            // The upload starts first; the decoded copy kept in bitmaps does not
                            // affect it.
                            doUpImage(file, 3, pictype);
                            if (!flag_ca) {
                                Bitmap b = BitmapUtil.getBitmapFromFile(file, 600, 480);
                                flag_ca = false;
                                bitmaps = b;
                            }
                        }

                    });
                    avatar_image.performClick();
                } else if (mDialog == null) {
                    mDialog = new PhotoPickerDialog(mBaseActivity, mPhotoPicker);
                    mDialog.show();
                } else {
                    mDialog.show();
                }
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                upload();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every subscription still held from doUpImage.
        mSubscription.unsubscribe();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the picker first so it can handle its own request codes. The 888
        // and 999 branches below then run regardless of what the picker did.
        if (mPhotoPicker != null) {
            mPhotoPicker.onActivityResult(requestCode, resultCode, data);
        }
        Log.i("czx", "photo" + requestCode + "," + resultCode);
        // A result carrying a Uri is resolved to a file path, copied under a new name in
        // TEMP_PATH, re-encoded and uploaded.
        if (888 == requestCode && Activity.RESULT_OK == resultCode) {
            String fileName = UUID.randomUUID().toString();
            Uri uri = data.getData();
            String originalPath = null;
            // file: URIs give the path directly. content: URIs are queried for the MediaStore DATA
            // column; a missing column (index -1), an empty cursor or any other scheme leaves the
            // path null.
            if ("file".equals(uri.getScheme())) {
                originalPath = uri.getPath();
            } else if ("content".equals(uri.getScheme())) {
                Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    originalPath = index == -1 ? null : cursor.getString(index);
                }
                cursor.close();
            }
            // Nothing is copied or uploaded when no path was found or the path is empty.
            if (originalPath != null && originalPath.length() > 0) {


                // The temp name goes both into the shared static Constants.PICTURE_TMPURL and into
                // preferences before it is used for the copy.
                Constants.PICTURE_TMPURL = fileName + PHOTO_TEMP_FILE;
                setImgUrl(Constants.PICTURE_TMPURL);
                mThumbnailFile = new File(Settings.TEMP_PATH, Constants.PICTURE_TMPURL);
                // Only after a successful copy is the image decoded scaled, written back over the
                // copy as JPEG, and the copy uploaded.
                if (FileUtils.copyFile(new File(originalPath), mThumbnailFile)) {
                    Bitmap b = BitmapUtil.getBitmapFromFile(mThumbnailFile, 600, 480);
                    saveBitmapToFile(b, mThumbnailFile);

                    Log.i("czx", "pica");
                    doUpImage(mThumbnailFile, 3, pictype);
                }
            }
        }

        // A result carrying a Bitmap in the "data" extra is handled only when the intent has
        // extras. The bitmap is written to a new temp JPEG, decoded back into bitmaps, and then
        // uploaded.
        if (999 == requestCode && Activity.RESULT_OK == resultCode) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                Bitmap photo = data.getParcelableExtra("data");

                Log.d("tag", photo + "");
                String fileName = UUID.randomUUID().toString();
                mUserPicFile = new File(Settings.TEMP_PATH, fileName + PHOTO_TEMP_FILE);
                saveBitmapToFile(photo, mUserPicFile);
                Bitmap b = BitmapUtil.getBitmapFromFile(mUserPicFile, 600, 480);
                flag_ca = false;
                bitmaps = b;
                // saveBitmapToFile deletes the target before writing, so exists() here reflects
                // whether the new file was put in place.
                if (mUserPicFile.exists()) {
                    Log.i("czx", "picd");
                    doUpImage(mUserPicFile, 3, pictype);
                }

            }
        }

    }

    /**
     * Stores the name in the private "img" preferences under "imgurl". commit writes synchronously
     * and blocks until the write is done.
     */
    private void setImgUrl(String s) {
        SharedPreferences share = getSharedPreferences("img", MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putString("imgurl", s);
        editor.commit();

    }

    /**
     * Writes the bitmap as a quality-100 JPEG into a .tmp file in TEMP_PATH, then renames it onto
     * file. It returns true only when the rename succeeds and false after an IOException. Because
     * the target is deleted first, a failed write leaves no file at that path.
     */
    public boolean saveBitmapToFile(Bitmap bitmap, File file) {
        BufferedOutputStream bos = null;
        boolean bResult = false;
        try {
            File tempPicFile = new File(Settings.TEMP_PATH, FileUtils.getFileNameByPath(file.getPath()) + ".tmp");
            tempPicFile.delete();
            file.delete();

            // Creates TEMP_PATH if needed so that createNewFile and the stream can open the temp
            // file.
            tempPicFile.getParentFile().mkdirs();
            tempPicFile.createNewFile();
            bos = new BufferedOutputStream(new FileOutputStream(tempPicFile));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            // The stream is closed before renameTo so that all bytes are written; the close in the
            // finally block covers the path where an exception is thrown.
            bos.close();
            bResult = tempPicFile.renameTo(file);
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
        return bResult;
    }

    /**
     * The file is emitted on an io thread but observed on the main thread, so the preview and the
     * request setup below run on the main thread while enqueue sends the request asynchronously.
     * types becomes the upload's type field and pic selects the slot. Each call builds its own
     * OkHttp client with header logging and its own Retrofit instance.
     */
    private void doUpImage(final File file, final int types, final int pic) {
        Log.i("czx", "pic:" + pic);
        Subscription subscribe = Observable.create(new Observable.OnSubscribe<File>() {

            @Override
            public void call(Subscriber<? super File> subscriber) {
                subscriber.onNext(file);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<File>() {
            @Override
            public void call(final File file) {
                // Only slot 1 gets a local round preview before the upload; other values upload
                // without one.
                switch (pic) {
                    case 1:
                        Glide.with(mBaseActivity).load(file).asBitmap().transform(new GlideCircleTransform(mBaseActivity)).placeholder(R.mipmap.my_avatar).error(R.mipmap.my_avatar).into(avatar_image);
                        break;

                }
                HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
                logging.setLevel(HttpLoggingInterceptor.Level.HEADERS);

                OkHttpClient okHttpClient = new OkHttpClient.Builder()
                        .addInterceptor(logging)
                        .build();
                Retrofit retrofit = new Retrofit.Builder()
                        .client(okHttpClient)
                        .addConverterFactory(GsonConverterFactory.create())
                        .baseUrl(Settings.url("http://192.168.0.124:8080/wuliu-web/api/"))//baseUrl必须以 / 结尾
                        .build();

                Upload upload = retrofit.create(Upload.class);
                // The sign is computed from param after the type is set, and the post map is built
                // from param after that.
                UploadParam param = new UploadParam();
                param.setType(types + "");
                param.setSign(CommonUtils.getMapParams(param));
                Map<String, Object> postMap = CommonUtils.getPostMap(param);
                Map<String, RequestBody> map = new HashMap<>();
                // Each post-map value is cast to String and wrapped as a multipart text part, so
                // the values must be Strings.
                for (Map.Entry<String, Object> temp : postMap.entrySet()) {
                    if (temp.getKey() != "filedata") {
                        map.put(temp.getKey(), RequestBody.create(MediaType.parse("multipart/form-data"), (String) temp.getValue()));
                    }
                }
                RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                // The image travels in the part named "file", with the file's own name as the
                // filename.
                MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
                Call<BaseResult> call = upload.upload(body, map);
                mTasks.add(call);
                call.enqueue(new Callback<BaseResult>() {
                    @Override
                    public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                        // ResultHandler dispatches the body to these listener methods. Only
                        // onSuccess acts; the network-error and error callbacks do nothing.
                        ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                            @Override
                            public void onNetError() {
                            }

                            @Override
                            public void onSuccess(BaseResult outResult) {
                                Log.i("cxz", "2");
                                Gson gsons = new Gson();
                                // The result string is JSON carrying a fileid. For the avatar slot
                                // this becomes avatar_id, which save later sends.
                                ResultBean resultBean = gsons.fromJson(outResult.getResult(), ResultBean.class);
                                switch (pic) {
                                    case 1:
                                        avatar_id = resultBean.getFileid();
                                        break;

                                }
                            }

                            @Override
                            public void onError(String code, String message) {
                            }
                        });


                    }

                    @Override
                    public void onFailure(Call<BaseResult> call, Throwable t) {
                        // t.getMessage() can be null, which Log.e rejects; the try keeps that from
                        // stopping the toast below.
                        try {
                            Log.e("net", t.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ToastUtil.showToast(MineInNew.this, " 当前网络不稳定，请稍后再试 ");

                    }
                });
            }
        });
        mSubscription.add(subscribe);
    }

    /**
     * Gson target for the upload result; only fileid is read.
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

    /**
     * Multipart POST to common/sys/uploadFile with one file part plus one text part per map entry.
     */
    private interface Upload {
        @POST("common/sys/uploadFile")
        @Multipart
        Call<BaseResult> upload(
                @Part MultipartBody.Part file,
                @PartMap Map<String, RequestBody> params);
    }

    //上传更改头像
    private interface Finish {
        /**
         * Form-encoded POST whose fields come from the params map.
         */
        @FormUrlEncoded
        @POST("driver/my/editAvatar")
        Call<BaseResult> getVcodeResult(@FieldMap Map<String, Object> params);
    }

    /**
     * Sends the current avatar_id together with the user id, and shows the loading dialog until
     * either callback runs. On a success with a non-null result, the returned avatar_url replaces
     * the URL held in MyApplication.mUserInfo and a success toast is shown.
     */
    private void upload() {
        Retrofit retrofit = CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/", mBaseActivity);
        Finish finish = retrofit.create(Finish.class);
        ChangeDriverParams param = new ChangeDriverParams();
        param.setDriver_id(MyApplication.mUserInfo.getUserid() + "");
        param.setAvatar(avatar_id + "");
        // The sign is computed after both the driver id and the avatar are set on param.
        param.setSign(CommonUtils.getMapParams(param));
        Call<BaseResult> call = finish.getVcodeResult(CommonUtils.getPostMap(param));
        // The dialog is shown once the call is built and is dismissed in both onResponse and
        // onFailure.
        loadingDialog.show();
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                loadingDialog.dismiss();
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onNetError() {
                    }

                    @Override
                    public void onSuccess(BaseResult result) {
                        if (result != null && result.getResult() != null) {
                            Log.i("czx1", result.getResult());
                            Gson gson = new Gson();
                            UrlBean resultBean = gson.fromJson(result.getResult(), UrlBean.class);
                            MyApplication.mUserInfo.setAvatarurl(resultBean.getAvatar_url());
                            ToastUtil.showToast(mBaseActivity, "修改成功");
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                loadingDialog.dismiss();
                ToastUtil.showToast(MineInNew.this, " 当前网络不稳定，请稍后再试 ");

            }
        });
    }


}
