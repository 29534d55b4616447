/*
 * Runs a three-step driver sign-up screen. Step one checks password, confirmation, name and ID
 * number as they are typed. Step two takes three photos, shrinks large ones off the main thread,
 * previews them and uploads each one; the file ids the server returns go into fileid1 to fileid3.
 * Step three appears once the server accepts the registration or bind request. The params object
 * collects values across these steps: findViews binds views and shows step one, and initViews
 * creates the task containers and puts phone and code from the intent into params. A separate
 * login() posts phone and hashed password and opens MainActivity on success.
 */
package com.ds.wuliu.driver.view.Login;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ds.wuliu.driver.Common.Constants;
import com.ds.wuliu.driver.Common.Settings;
import com.ds.wuliu.driver.MainActivity;
import com.ds.wuliu.driver.MyApplication;
import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Result.BaseResult;
import com.ds.wuliu.driver.Result.UseInfoBean;
import com.ds.wuliu.driver.Utils.BitmapUtil;
import com.ds.wuliu.driver.Utils.CommonUtils;
import com.ds.wuliu.driver.Utils.FileUtils;
import com.ds.wuliu.driver.Utils.IPhotoPicker;
import com.ds.wuliu.driver.Utils.MyUtils;
import com.ds.wuliu.driver.Utils.PhotoPicker;
import com.ds.wuliu.driver.Utils.ResultHandler;
import com.ds.wuliu.driver.Utils.ToastUtil;
import com.ds.wuliu.driver.params.LoginParam;
import com.ds.wuliu.driver.params.RegisterParam;
import com.ds.wuliu.driver.params.UploadParam;
import com.ds.wuliu.driver.view.Base.BaseActivity;
import com.ds.wuliu.driver.view.Dialog.LoadingDialog;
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
 * Shares one set of fields across all listeners and network callbacks, so a value written by one
 * step, such as a file id or pictype, is what later callbacks read.
 */
public class NewLogin extends BaseActivity {
    private LinearLayout page1;
    RelativeLayout page2;
    LinearLayout page3;
    /**
     * Input fields for password, password confirmation, name and ID number; each has a TextWatcher
     * in addListeners that updates its matching icon.
     */
    private EditText id, name, pass, passagain;
    private ImageView back;
    private ImageView pic1_in, pic2_in, pic3_in;

    private TextView tv1, tv2, tv3;
    /**
     * Request body built up over several steps: phone and vcode in initViews, password, name and
     * id_card when step two opens, and photo ids and sign at submission. The object is reused, so
     * going back and forward again overwrites the earlier values.
     */
    RegisterParam params = new RegisterParam();

    /**
     * topage1 goes back to step one and is bound to R.id.backs.
     */
    private RelativeLayout topage1;
    /**
     * topage2 moves from step one to step two and is hidden while all four icons are hidden;
     * topage3 submits the registration or bind request.
     */
    private TextView topage2, topage3;

    /**
     * Status icons, one per input: GONE while the field is empty, VISIBLE otherwise, with selected
     * meaning the input passed its check. changeBtn and the tap-to-clear listeners read these
     * states.
     */
    private ImageView pass_ima, passagain_iam, name_ima, id_ima;

    TextView next;

    /**
     * Loading dialog that both login callbacks dismiss.
     */
    private LoadingDialog dialog;

    private TextView number1, number2, number3, r1, r3;
    private View greenLine1, greenLine2, greenLine3;
    private RelativeLayout r2, r4;
    private LinearLayout pic1, pic2, pic3;


    /**
     * Upload calls created in doUpImage are added here before they are enqueued.
     */
    private List<Call> mTasks;
    /**
     * Collects the background image-shrinking subscriptions so that onDestroy can unsubscribe them
     * all at once.
     */
    private CompositeSubscription mSubscription;
    private String mId;


    /**
     * Suffix added to a random UUID for temp file names, giving names like "<uuid>Image.jpg".
     */
    private static final String PHOTO_TEMP_FILE = "Image.jpg";
    /**
     * mThumbnailFile holds the copy of an image received with request code 888; mUserPicFile holds
     * the bitmap returned by the crop screen (request code 999).
     */
    private File mUserPicFile, mThumbnailFile;
    /**
     * Built on the first tap of any photo slot and then shared by all three. Its listener is
     * registered only once, so the type number passed to doUpImage is the one from whichever slot
     * was tapped first. The slot that gets the preview and file id is taken from pictype when the
     * result arrives.
     */
    private PhotoPicker mPhotoPicker;
    private PhotoPickerDialog mDialog;

    /**
     * Set true after an 888 result is copied and uploaded, and false when a crop result arrives.
     */
    boolean flag_ca;
    /**
     * Holds the most recently decoded bitmap from doUpImage or from the crop branch of
     * onActivityResult.
     */
    Bitmap bitmaps;
    /**
     * Server file ids for ID front, ID back and driver card, in that order. They stay 0 until an
     * upload succeeds, and regist and bind treat the string "0" as a missing photo.
     */
    int fileid1, fileid2, fileid3;
    /**
     * Slot number 1 to 3 of the photo tile tapped last. It is read again when compression and
     * upload finish, so a later tap changes which slot an earlier upload fills.
     */
    int pictype;

    /**
     * Asks for camera (code 2) and storage (code 3) permissions without waiting for an answer,
     * because the requests are asynchronous. It then inflates the layout, binds every view and
     * shows step one.
     */
    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        if (ContextCompat.checkSelfPermission(mBaseActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mBaseActivity, new String[]{Manifest.permission.CAMERA}, 2);
        }
        // READ_EXTERNAL_STORAGE is only requested from API 16 (JELLY_BEAN) onward, since that
        // permission constant was added at that level.
        if (ContextCompat.checkSelfPermission(mBaseActivity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityCompat.requestPermissions(mBaseActivity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
        }
        // The layout must be set before any findViewById call, or every lookup below returns null.
        setContentView(R.layout.activity_new_login);
        back = findViewById(R.id.back);
        pass_ima = findViewById(R.id.pass_ima);
        passagain_iam = findViewById(R.id.newpass_ima);
        name_ima = findViewById(R.id.name_ima);
        id_ima = findViewById(R.id.id_ima);
        number1 = findViewById(R.id.number1);
        number2 = findViewById(R.id.number2);
        number3 = findViewById(R.id.number3);
        greenLine1 = findViewById(R.id.greenLine1);
        greenLine2 = findViewById(R.id.greenLine2);
        greenLine3 = findViewById(R.id.greenLine3);
        pass = findViewById(R.id.pass);
        passagain = findViewById(R.id.newpass);
        name = findViewById(R.id.name);
        id = findViewById(R.id.id);
        pic1 = findViewById(R.id.pic1);
        pic2 = findViewById(R.id.pic2);
        pic3 = findViewById(R.id.pic3);

        page1 = findViewById(R.id.page1);
        page2 = findViewById(R.id.page2);
        page3 = findViewById(R.id.page3);

        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);

        pic1_in = findViewById(R.id.pic1_in);
        pic2_in = findViewById(R.id.pic2_in);
        pic3_in = findViewById(R.id.pic3_in);

        topage2 = findViewById(R.id.topage2);
        topage1 = findViewById(R.id.backs);
        topage3 = findViewById(R.id.topage3);

        next = findViewById(R.id.next);

        r1 = findViewById(R.id.r1);
        r2 = findViewById(R.id.r2);
        r3 = findViewById(R.id.r3);
        r4 = findViewById(R.id.r4);
        // setPage uses the step circles, lines and labels, so it can only run after all lookups
        // above.
        setPage(1);
        dialog = new LoadingDialog(this);
    }

    /**
     * Creates mTasks and mSubscription, which doUpImage adds to, and fills phone and vcode in
     * params from the starting intent. A missing extra leaves that value null.
     */
    @Override
    protected void initViews() {
        super.initViews();
        mTasks = new ArrayList<>();
        mSubscription = new CompositeSubscription();
        params.setPhone(getIntent().getStringExtra("phone"));
        params.setVcode(getIntent().getStringExtra("code"));
    }

    /**
     * Shows one page and marks its step: green circle, visible green line and dark text for the
     * current step, grey circle, hidden line and grey text for the other two. Page numbers other
     * than 1, 2 and 3 change nothing.
     */
    private void setPage(int page) {
        switch (page) {
            case 1:
                page1.setVisibility(View.VISIBLE);
                page2.setVisibility(View.GONE);
                page3.setVisibility(View.GONE);
                number1.setBackgroundResource(R.mipmap.circle_green);
                number2.setBackgroundResource(R.mipmap.circle_grey);
                number3.setBackgroundResource(R.mipmap.circle_grey);
                greenLine1.setVisibility(View.VISIBLE);
                greenLine2.setVisibility(View.GONE);
                greenLine3.setVisibility(View.GONE);
                tv1.setTextColor(getResources().getColor(R.color.text_color));
                tv2.setTextColor(getResources().getColor(R.color.text_color_grey));
                tv3.setTextColor(getResources().getColor(R.color.text_color_grey));

                break;
            case 2:
                page2.setVisibility(View.VISIBLE);
                page1.setVisibility(View.GONE);
                page3.setVisibility(View.GONE);
                number2.setBackgroundResource(R.mipmap.circle_green);
                number1.setBackgroundResource(R.mipmap.circle_grey);
                number3.setBackgroundResource(R.mipmap.circle_grey);
                greenLine2.setVisibility(View.VISIBLE);
                greenLine1.setVisibility(View.GONE);
                greenLine3.setVisibility(View.GONE);
                tv2.setTextColor(getResources().getColor(R.color.text_color));
                tv1.setTextColor(getResources().getColor(R.color.text_color_grey));
                tv3.setTextColor(getResources().getColor(R.color.text_color_grey));
                break;
            case 3:
                // Step three also hides the submit button. For steps one and two, the callers set
                // the button visibility themselves.
                topage3.setVisibility(View.GONE);
                page3.setVisibility(View.VISIBLE);
                page2.setVisibility(View.GONE);
                page1.setVisibility(View.GONE);
                number3.setBackgroundResource(R.mipmap.circle_green);
                number2.setBackgroundResource(R.mipmap.circle_grey);
                number1.setBackgroundResource(R.mipmap.circle_grey);
                greenLine3.setVisibility(View.VISIBLE);
                greenLine2.setVisibility(View.GONE);
                greenLine1.setVisibility(View.GONE);
                tv3.setTextColor(getResources().getColor(R.color.text_color));
                tv2.setTextColor(getResources().getColor(R.color.text_color_grey));
                tv1.setTextColor(getResources().getColor(R.color.text_color_grey));
                break;
        }
    }

    /**
     * Sets the step-advance button from the four icons. If all four are hidden, the button is
     * hidden. If all four are selected, it is enabled and coloured, but its visibility is left
     * unchanged. Otherwise it is shown disabled and grey. A hidden icon keeps its last selected
     * state. Example: typing "Al" into name while the others are empty falls to the last branch,
     * which shows a grey disabled button.
     */
    private void changeBtn() {
        if (pass_ima.getVisibility() == View.GONE && passagain_iam.getVisibility() == View.GONE && name_ima.getVisibility() == View.GONE && id_ima.getVisibility() == View.GONE) {
            topage2.setVisibility(View.GONE);
        } else if (pass_ima.isSelected() && passagain_iam.isSelected() && name_ima.isSelected() && id_ima.isSelected()) {
            topage2.setEnabled(true);
            topage2.setBackgroundResource(R.color.text_color);
        } else {
            topage2.setVisibility(View.VISIBLE);
            topage2.setEnabled(false);
            topage2.setBackgroundResource(R.color.text_color_grey);
        }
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
        // The separate next button logs in with the stored phone and the typed password, not the
        // registration flow.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });


        // The password watcher also checks the confirmation field again, because the match depends
        // on the password. Example: both are "abcdef" (selected); changing the password to
        // "abcdefg" turns the confirmation icon unselected.
        pass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Checks the raw length, spaces included: fewer than 6 characters is invalid, 6 or
                // more is valid.
                if (s.length() == 0) {
                    pass_ima.setVisibility(View.GONE);
                } else if (s.length() < 6) {
                    pass_ima.setVisibility(View.VISIBLE);
                    pass_ima.setSelected(false);
                } else {
                    pass_ima.setVisibility(View.VISIBLE);
                    pass_ima.setSelected(true);
                }

                // Compares the trimmed confirmation with the trimmed password, and only once the
                // confirmation has at least 6 characters.
                if (passagain.getText().toString().trim().length() == 0) {
                    passagain_iam.setVisibility(View.GONE);
                } else {
                    if (passagain.getText().toString().trim().length() < 6) {
                        passagain_iam.setVisibility(View.VISIBLE);
                        passagain_iam.setSelected(false);
                    } else {
                        if (passagain.getText().toString().trim().toString().equals(pass.getText().toString().trim())) {
                            passagain_iam.setVisibility(View.VISIBLE);
                            passagain_iam.setSelected(true);
                        } else {
                            passagain_iam.setVisibility(View.VISIBLE);
                            passagain_iam.setSelected(false);
                        }
                    }
                }
            }

            // afterTextChanged runs after onTextChanged, so changeBtn sees the icon states already
            // updated.
            @Override
            public void afterTextChanged(Editable s) {
                changeBtn();
            }
        });

        passagain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Compares the raw confirmation text with the trimmed password, so the
                // confirmation must match exactly and have at least 6 characters.
                if (s.length() == 0) {
                    passagain_iam.setVisibility(View.GONE);
                } else if (s.length() < 6) {
                    passagain_iam.setVisibility(View.VISIBLE);
                    passagain_iam.setSelected(false);
                } else {
                    if (s.toString().equals(pass.getText().toString().trim())) {
                        passagain_iam.setVisibility(View.VISIBLE);
                        passagain_iam.setSelected(true);
                    } else {
                        passagain_iam.setVisibility(View.VISIBLE);
                        passagain_iam.setSelected(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                changeBtn();
            }
        });

        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // A name needs at least two characters: "A" is marked invalid and "Al" valid.
                if (s.length() == 0) {
                    name_ima.setVisibility(View.GONE);
                } else if (s.length() == 1) {
                    name_ima.setVisibility(View.VISIBLE);
                    name_ima.setSelected(false);
                } else {
                    name_ima.setVisibility(View.VISIBLE);
                    name_ima.setSelected(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                changeBtn();
            }
        });

        id.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The ID check is done by MyUtils.isID on the trimmed text. Any non-empty input
                // shows the icon.
                if (s.length() == 0) {
                    id_ima.setVisibility(View.GONE);
                } else {

                    if (MyUtils.isID(s.toString().trim())) {
                        id_ima.setVisibility(View.VISIBLE);
                        id_ima.setSelected(true);
                    } else {
                        id_ima.setVisibility(View.VISIBLE);
                        id_ima.setSelected(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                changeBtn();
            }
        });

        // Moves to step two, enables the back control, shows the submit button and copies step-one
        // input into params. The password is stored as MD5(MD5(p) + p) on the untrimmed text.
        // login() uses the same formula, so the two must stay in step. Name and ID are trimmed.
        topage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page1.setVisibility(View.GONE);
                page2.setVisibility(View.VISIBLE);
                setPage(2);
                topage1.setEnabled(true);
                topage2.setVisibility(View.GONE);
                topage3.setVisibility(View.VISIBLE);
                params.setPassword(CommonUtils.MD5(CommonUtils.MD5(pass.getText().toString()) + pass.getText().toString()));
                params.setName(name.getText().toString().trim());
                params.setId_card(id.getText().toString().trim());
            }
        });

        // Returns to step one. Values already copied into params stay until the next advance
        // overwrites them.
        topage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page1.setVisibility(View.VISIBLE);
                page2.setVisibility(View.GONE);
                setPage(1);
                topage1.setEnabled(false);
                topage2.setVisibility(View.VISIBLE);
                topage3.setVisibility(View.GONE);
            }
        });

        // Tapping an icon clears its field only while the input is invalid. Clearing fires the
        // watcher, which hides the icon again.
        id_ima.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!id_ima.isSelected()) {
                    id.setText("");
                }
            }
        });
        name_ima.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!name_ima.isSelected()) {
                    name.setText("");
                }
            }
        });
        pass_ima.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!pass_ima.isSelected()) {
                    pass.setText("");
                }
            }
        });
        passagain_iam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!passagain_iam.isSelected()) {
                    passagain.setText("");
                }
            }
        });

        // Intent extra "type" equal to "2" sends the bind request; any other value sends the
        // registration request.
        topage3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getIntent().getStringExtra("type").equals("2")) {
                    bind();
                } else {
                    regist();
                }
            }
        });

        // Records slot 1, then on the first tap creates the picker with cropping and file output
        // and registers its listener. performClick then runs this handler again, and this time the
        // dialog branch opens the picker dialog, so the first tap also shows the dialog.
        pic1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pictype = 1;
                if (null == mPhotoPicker) {
                    mPhotoPicker = new PhotoPicker(mBaseActivity, true);
                    mPhotoPicker.enableCrop(true);
                    mPhotoPicker.setReturnType(IPhotoPicker.ReturnType.File);
                    mPhotoPicker.setOnBitmapListener(new IPhotoPicker.BitmapListener() {
                        @Override
                        public void getBitmap(Bitmap bitmap) {
                        }

                        @Override
                        public void getFile(File file) {
                            doUpImage(file, 1, 1);
                        }
                    });
                    // Runs onClick again; the picker now exists, so the else branch creates and
                    // shows the dialog.
                    pic1.performClick();
                } else {
                    // The dialog is created once around the shared picker and reused by all three
                    // slots.
                    if (null == mDialog) {
                        mDialog = new PhotoPickerDialog(mBaseActivity, mPhotoPicker);
                        mDialog.show();
                    } else {
                        mDialog.show();
                    }
                }
            }
        });

        // Same flow for slot 2: pictype becomes 2 before the picker or dialog runs.
        pic2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pictype = 2;
                if (null == mPhotoPicker) {
                    mPhotoPicker = new PhotoPicker(mBaseActivity, true);
                    mPhotoPicker.enableCrop(true);
                    mPhotoPicker.setReturnType(IPhotoPicker.ReturnType.File);
                    mPhotoPicker.setOnBitmapListener(new IPhotoPicker.BitmapListener() {
                        @Override
                        public void getBitmap(Bitmap bitmap) {
                        }

                        @Override
                        public void getFile(File file) {
                            doUpImage(file, 2, 2);
                        }
                    });
                    pic2.performClick();
                } else {
                    if (null == mDialog) {
                        mDialog = new PhotoPickerDialog(mBaseActivity, mPhotoPicker);
                        mDialog.show();
                    } else {
                        mDialog.show();
                    }
                }
            }
        });
        // Same flow for slot 3: pictype becomes 3 before the picker or dialog runs.
        pic3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pictype = 3;
                if (null == mPhotoPicker) {
                    mPhotoPicker = new PhotoPicker(mBaseActivity, true);
                    mPhotoPicker.enableCrop(true);
                    mPhotoPicker.setReturnType(IPhotoPicker.ReturnType.File);
                    mPhotoPicker.setOnBitmapListener(new IPhotoPicker.BitmapListener() {
                        @Override
                        public void getBitmap(Bitmap bitmap) {
                        }

                        @Override
                        public void getFile(File file) {
                            doUpImage(file, 3, 3);
                        }
                    });
                    pic3.performClick();
                } else {
                    if (null == mDialog) {
                        mDialog = new PhotoPickerDialog(mBaseActivity, mPhotoPicker);
                        mDialog.show();
                    } else {
                        mDialog.show();
                    }
                }
            }
        });
    }

    /**
     * Unsubscribes every compression pipeline added in doUpImage, so their main-thread steps no
     * longer run after the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSubscription.unsubscribe();
    }

    /**
     * Passes every result to the picker first, then handles request codes 888 and 999 itself. Only
     * RESULT_OK results are used.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != mPhotoPicker) {
            mPhotoPicker.onActivityResult(requestCode, resultCode, data);
        }
        Log.i("czx", "photo" + requestCode + "," + resultCode);
        if (888 == requestCode && RESULT_OK == resultCode) {
            String picName = UUID.randomUUID().toString();
            Uri selectedImage = data.getData();
            String photo = null;
            // A file Uri gives the path directly. A content Uri is queried for the MediaStore DATA
            // column, and a missing column (-1) leaves photo null. Other schemes also leave it
            // null, which skips the upload.
            if ("file".equals(selectedImage.getScheme())) {
                photo = selectedImage.getPath();
            } else if ("content".equals(selectedImage.getScheme())) {
                Cursor cursor = getContentResolver().query(selectedImage, null, null, null, null);
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    photo = columnIndex == -1 ? null : cursor.getString(columnIndex); // 图片文件路径
                }
            }
            // Copies the image under a random name into TEMP_PATH, saves that name in Constants
            // and shared preferences, and shrinks it to 480x360 with BitmapUtil. It overwrites the
            // copy, then uploads it with type 3 for the current pictype.
            if (null != photo && photo.length() > 0) {
                Constants.PICTURE_TMPURL = picName + PHOTO_TEMP_FILE;
                setImgUrl(Constants.PICTURE_TMPURL);
                mThumbnailFile = new File(Settings.TEMP_PATH, Constants.PICTURE_TMPURL);
                if (FileUtils.copyFile(new File(photo), mThumbnailFile)) {
                    Bitmap b = BitmapUtil.getBitmapFromFile(mThumbnailFile, 480, 360);
                    saveBitmapToFile(b, mThumbnailFile);
                    doUpImage(mThumbnailFile, 3, pictype);
                    flag_ca = true;
                }
            }
        }
        // The crop intent from cropPhoto asks for return-data, so the cropped bitmap arrives in
        // the "data" extra instead of as a file.
        if (999 == requestCode && RESULT_OK == resultCode) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                Bitmap photo = data.getParcelableExtra("data");
                Log.d("tag", photo + "");
                String picName = UUID.randomUUID().toString();
                mUserPicFile = new File(Settings.TEMP_PATH, picName + PHOTO_TEMP_FILE);
                // Decodes mThumbnailFile, the file written by an earlier 888 result, and keeps it
                // in bitmaps.
                Bitmap b = BitmapUtil.getBitmapFromFile(mThumbnailFile, 480, 360);
                Log.i("cxz", "111");
                flag_ca = false;
                bitmaps = b;
                // The boolean result is not checked; the exists() test below decides whether to
                // upload.
                saveBitmapToFile(photo, mUserPicFile);
                if (mUserPicFile.exists()) {
                    doUpImage(mUserPicFile, 3, pictype);
                }

            }
        }

    }

    /**
     * Writes the temp image name under key "imgurl" in the "img" preferences; mode 0 is
     * MODE_PRIVATE, and commit writes synchronously.
     */
    private void setImgUrl(String imagUrl) {
        SharedPreferences share = getSharedPreferences("img", 0);
        SharedPreferences.Editor editor = share.edit();
        editor.putString("imgurl", imagUrl);
        editor.commit();
    }

    /**
     * Writes the bitmap as JPEG at quality 100 to "<name>.tmp" in TEMP_PATH, then renames it over
     * the target, so the target only ever holds a finished file. It returns the rename result, or
     * false after an IOException. The target is deleted first, so after a failure it no longer
     * exists.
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
            // Setting the stream to null stops the finally block from closing it a second time.
            bos = null;
            return tempPicFile.renameTo(file);
        } catch (IOException ex) {
            ex.printStackTrace();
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
     * Starts the system crop screen on the file with aspect 1:1 and output 400x300. return-data
     * makes the bitmap come back in the result extras, which onActivityResult handles under code
     * 999.
     */
    public void cropPhoto(File file) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(file), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 400);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 999);
    }

    /**
     * Retrofit multipart endpoint: one file part plus a map of text parts.
     */
    private interface Upload {
        @Multipart
        @POST("common/sys/uploadFile")
        Call<BaseResult> upload(@Part MultipartBody.Part file, @PartMap Map<String, RequestBody> map);
    }

    /**
     * Gson target for the upload result JSON. Only fileid is read; if it is missing, it stays 0,
     * and regist and bind treat that as a missing photo.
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
     * Files of 204800 bytes or less are uploaded unchanged. Larger ones are downsampled, rotated
     * to match their EXIF orientation and saved again as JPEG at quality 60. This work runs on the
     * io scheduler, and the result comes back on the main thread for the Glide preview and the
     * multipart upload. The pic argument is not read here; the slot comes from pictype.
     */
    private void doUpImage(final File file, final int types, int pic) {
        Subscription subscribe = Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                if (file.length() > 204800) {
                    int scale = 1;//图片缩放比例

                    //获取图片的宽和高，并不把图片加载到内存中，只获取尺寸信息
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    //不加载图片到内存，仅仅加载图片的宽和高信息
                    options.inJustDecodeBounds = true;
                    // Bounds-only decode: fills outWidth and outHeight without allocating pixels.
                    BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                    // imgWidth receives the height and imgHeigth the width, so the 1280 limit
                    // applies to the height and the 720 limit to the width.
                    int imgWidth = options.outHeight;
                    int imgHeigth = options.outWidth;

                    //图片高宽大于实际显示高宽，进行压缩
                    if (imgWidth > 1280 || imgHeigth > 720) {
                        // Takes the smaller rounded ratio. Example: height 4000, width 3000 gives
                        // round(3.125)=3 and round(4.17)=4, so scale is 3. Height 600, width 800
                        // gives min(0, 1) = 0, which BitmapFactory treats like 1.
                        int imgNeedWidth = Math.round(imgWidth / 1280f);
                        int imgNeedHeigth = Math.round(imgHeigth / 720f);
                        //选择较小的缩放比例
                        scale = imgNeedWidth < imgNeedHeigth ? imgNeedWidth : imgNeedHeigth;
                    }

                    //设置缩放比例
                    options.inSampleSize = scale;
                    options.inJustDecodeBounds = false;
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
                    // Keeps the decoded bitmap before any rotation.
                    bitmaps = bitmap;
                    // Only the 90, 180 and 270 EXIF values rotate the image. Any other
                    // orientation, or an unreadable EXIF block, leaves the degree at 0.
                    int degree = 0;
                    try {
                        ExifInterface exifInterface = new ExifInterface(file.getAbsolutePath());
                        int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface
                                .ORIENTATION_NORMAL);
                        switch (orientation) {
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                degree = 90;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                degree = 180;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                degree = 270;
                                break;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (degree != 0) {
                        bitmap = BitmapUtil.rotateBitmap(bitmap, degree);
                    }
                    // A random file name keeps repeated uploads from overwriting each other's
                    // compressed copies.
                    File files = new File(Settings.TEMP_PATH, UUID.randomUUID() + ".jpg");
                    try {
                        FileOutputStream fos = new FileOutputStream(files);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    subscriber.onNext(files);
                    subscriber.onCompleted();
                } else {
                    subscriber.onNext(file);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<File>() {
                    @Override
                    public void call(File file) {

                        // Chooses the preview by pictype at the time of delivery; any value other
                        // than 1 or 2 goes to the third slot.
                        if (pictype == 1) {
                            Glide.with(mBaseActivity)
                                    .load(file)
                                    .asBitmap()
                                    .fitCenter()
                                    .placeholder(R.mipmap.mine_avbg)
                                    .error(R.mipmap.mine_avbg)
                                    .into(pic1_in);
                        } else if (pictype == 2) {
                            Glide.with(mBaseActivity)
                                    .load(file)
                                    .asBitmap()
                                    .fitCenter()
                                    .placeholder(R.mipmap.mine_avbg)
                                    .error(R.mipmap.mine_avbg)
                                    .into(pic2_in);
                        } else {
                            Glide.with(mBaseActivity)
                                    .load(file)
                                    .asBitmap()
                                    .fitCenter()
                                    .placeholder(R.mipmap.mine_avbg)
                                    .error(R.mipmap.mine_avbg)
                                    .into(pic3_in);
                        }
                        // 上传
                        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
                        // HEADERS logs request and response lines and headers, but not bodies.
                        logging.setLevel(HttpLoggingInterceptor.Level.HEADERS);

                        // Builds a new client and Retrofit instance for each upload.
                        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                                .addInterceptor(logging)
                                .build();

                        Retrofit retrofit = new Retrofit.Builder()
                                .client(okHttpClient)
                                .addConverterFactory(GsonConverterFactory.create())
                                .baseUrl(Settings.url("http://192.168.0.124:8080/wuliu-web/api/"))
                                .build();
                        Upload upload = retrofit.create(Upload.class);

                        // type is set before signing, so getMapParams computes the sign from an
                        // object that already holds it.
                        UploadParam param = new UploadParam();
                        param.setType("" + types);
                        param.setSign(CommonUtils.getMapParams(param));
                        Map<String, Object> postMap = CommonUtils.getPostMap(param);

                        // Turns each entry except the one keyed "filedata" into a text part,
                        // casting each value to String. The image goes in its own part named
                        // "file".
                        Map<String, RequestBody> map = new HashMap<>();
                        for (Map.Entry<String, Object> temp : postMap.entrySet()) {
                            if (temp.getKey() != "filedata") {
                                map.put(temp.getKey(), RequestBody.create(MediaType.parse("multipart/form-data"), (String) temp.getValue()));
                            }
                        }

                        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
                        Call<BaseResult> call = upload.upload(body, map);


                        // The call is added to mTasks before it is enqueued.
                        mTasks.add(call);
                        call.enqueue(new Callback<BaseResult>() {
                            @Override
                            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                                // ResultHandler decides success. The result string is parsed into
                                // ResultBean and its fileid is stored in the slot given by pictype
                                // when the response arrives. Example: pictype 2 at that moment
                                // fills fileid2; values outside 1 to 3 store nothing.
                                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                                    @Override
                                    public void onSuccess(BaseResult outResult) {
                                        Log.i("czx", outResult.getResult());
                                        ResultBean resultBean = new Gson().fromJson(outResult.getResult(), ResultBean.class);

                                        switch (pictype) {
                                            case 1:
                                                fileid1 = resultBean.getFileid();
                                                break;
                                            case 2:
                                                fileid2 = resultBean.getFileid();
                                                break;
                                            case 3:
                                                fileid3 = resultBean.getFileid();
                                                break;
                                        }

                                    }

                                    // Network and server errors are ignored here, so the slot's
                                    // file id keeps its previous value.
                                    @Override
                                    public void onNetError() {

                                    }

                                    @Override
                                    public void onError(String status, String message) {

                                    }
                                });

                            }

                            @Override
                            public void onFailure(Call<BaseResult> call, Throwable t) {
                                // Wrapped in try because Log.e throws when the message is null,
                                // and Throwable.getMessage can return null.
                                try {
                                    Log.e("net", t.getMessage());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                ToastUtil.showToast(NewLogin.this, " \u5f53\u524d\u7f51\u7edc\u4e0d\u7a33\u5b9a\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5 ");
                            }
                        });

                    }
                });
        // Added so that onDestroy can unsubscribe it.
        mSubscription.add(subscribe);


    }

    /**
     * Form-encoded POST of the signed registration fields.
     */
    private interface Finish {
        @FormUrlEncoded
        @POST("driver/security/register")
        Call<BaseResult> getVcodeResult(@FieldMap Map<String, Object> map);
    }

    /**
     * Copies the three file ids as strings; an id of 0 becomes "0". Missing photos are checked in
     * the order front, back, driver card, and only the first one missing is reported. Example:
     * fileid1=15 and fileid2=0 gives the back-photo toast and no request.
     */
    private void regist() {
        Finish finish = CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/", mBaseActivity).create(Finish.class);
        params.setId_front("" + fileid1);
        params.setId_back("" + fileid2);
        params.setDriver_card("" + fileid3);

        if (params.getId_front().equals("0")) {
            ToastUtil.showToast(NewLogin.this, "\u8bf7\u4e0a\u4f20\u8eab\u4efd\u8bc1\u6b63\u9762\u7167\u7247");
        } else if (params.getId_back().equals("0")) {
            ToastUtil.showToast(NewLogin.this, "\u8bf7\u4e0a\u4f20\u8eab\u4efd\u8bc1\u80cc\u9762\u7167\u7247");
        } else if (params.getDriver_card().equals("0")) {
            ToastUtil.showToast(NewLogin.this, "\u8bf7\u4e0a\u4f20\u9a7e\u9a76\u8bc1\u7167\u7247");
        } else {
            // The sign is computed once every field above is filled, just before the post map is
            // built.
            params.setSign(CommonUtils.getMapParams(params));
            Call<BaseResult> call = finish.getVcodeResult(CommonUtils.getPostMap(params));
            call.enqueue(new Callback<BaseResult>() {
                @Override
                public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                    // Moves to step three only when the server returns a non-null result. For
                    // errors, only status "2" shows a toast; other errors are silent.
                    ResultHandler.Handle(NewLogin.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                        @Override
                        public void onSuccess(BaseResult result) {
                            if (result != null && result.getResult() != null) {
                                Log.i("czx", result.getResult());
                                page2.setVisibility(View.GONE);
                                page3.setVisibility(View.VISIBLE);
                                topage2.setVisibility(View.GONE);
                                setPage(3);
                            }
                        }

                        @Override
                        public void onNetError() {

                        }

                        @Override
                        public void onError(String status, String message) {
                            if (status.equals("2")) {
                                ToastUtil.showToast(NewLogin.this, " \u8be5\u53f7\u7801\u8bf7\u6c42\u9a8c\u8bc1\u7801\u6b21\u6570\u8d85\u8fc7\u4e0a\u9650 ");
                            }
                        }
                    });


                }

                @Override
                public void onFailure(Call<BaseResult> call, Throwable t) {
                    try {
                        Log.e("net", t.getMessage());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ToastUtil.showToast(NewLogin.this, " \u5f53\u524d\u7f51\u7edc\u4e0d\u7a33\u5b9a\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5 ");

                }
            });
        }
    }

    /**
     * Same form POST shape as Finish, but to the bind endpoint.
     */
    private interface Bind {
        @FormUrlEncoded
        @POST("driver/security/bindDriver")
        Call<BaseResult> getVcodeResult(@FieldMap Map<String, Object> map);
    }

    /**
     * Same checks and flow as regist. It also sets driver_id and user_id, both from the logged-in
     * user's id in MyApplication.mUserInfo, so that user info must already be loaded.
     */
    private void bind() {
        Bind finish = CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/", mBaseActivity).create(Bind.class);
        params.setId_front("" + fileid1);
        params.setId_back("" + fileid2);
        params.setDriver_card("" + fileid3);
        params.setDriver_id(""+ MyApplication.mUserInfo.getUserid());
        params.setUser_id(""+ MyApplication.mUserInfo.getUserid());

        if (params.getId_front().equals("0")) {
            ToastUtil.showToast(NewLogin.this, "\u8bf7\u4e0a\u4f20\u8eab\u4efd\u8bc1\u6b63\u9762\u7167\u7247");
        } else if (params.getId_back().equals("0")) {
            ToastUtil.showToast(NewLogin.this, "\u8bf7\u4e0a\u4f20\u8eab\u4efd\u8bc1\u80cc\u9762\u7167\u7247");
        } else if (params.getDriver_card().equals("0")) {
            ToastUtil.showToast(NewLogin.this, "\u8bf7\u4e0a\u4f20\u9a7e\u9a76\u8bc1\u7167\u7247");
        } else {
            params.setSign(CommonUtils.getMapParams(params));
            Call<BaseResult> call = finish.getVcodeResult(CommonUtils.getPostMap(params));
            call.enqueue(new Callback<BaseResult>() {
                @Override
                public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                    ResultHandler.Handle(NewLogin.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                        @Override
                        public void onSuccess(BaseResult result) {
                            if (result != null && result.getResult() != null) {
                                Log.i("czx", result.getResult());
                                page2.setVisibility(View.GONE);
                                page3.setVisibility(View.VISIBLE);
                                topage2.setVisibility(View.GONE);
                                setPage(3);
                            }
                        }

                        @Override
                        public void onNetError() {

                        }

                        @Override
                        public void onError(String status, String message) {
                            if (status.equals("2")) {
                                ToastUtil.showToast(NewLogin.this, " \u8be5\u53f7\u7801\u8bf7\u6c42\u9a8c\u8bc1\u7801\u6b21\u6570\u8d85\u8fc7\u4e0a\u9650 ");
                            }
                        }
                    });


                }

                @Override
                public void onFailure(Call<BaseResult> call, Throwable t) {
                    try {
                        Log.e("net", t.getMessage());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ToastUtil.showToast(NewLogin.this, " \u5f53\u524d\u7f51\u7edc\u4e0d\u7a33\u5b9a\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5 ");

                }
            });
        }
    }


    /**
     * Form-encoded POST of the signed login fields.
     */
    private interface Finish2 {
        @FormUrlEncoded
        @POST("driver/security/login")
        Call<BaseResult> getVcodeResult(@FieldMap Map<String, Object> map);
    }

    /**
     * Builds a LoginParam from the stored phone and the typed password, hashed with the same
     * MD5(MD5(p) + p) formula as step two, and signs it. If MyUtils.notNull rejects the phone or
     * the password, a toast is shown and no request is made.
     */
    private void login() {
        Finish2 finish = CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/", mBaseActivity).create(Finish2.class);
        LoginParam param = new LoginParam();
        param.setPhone(params.getPhone());
        param.setPassword(CommonUtils.MD5(CommonUtils.MD5(pass.getText().toString()) + pass.getText().toString()));
        param.setSign(CommonUtils.getMapParams(param));
        if (!MyUtils.notNull(param.getPhone())) {
            ToastUtil.showToast(NewLogin.this, "\u8bf7\u8f93\u5165\u624b\u673a\u53f7");
        } else if (!MyUtils.notNull(pass.getText().toString())) {
            ToastUtil.showToast(NewLogin.this, "\u8bf7\u8f93\u5165\u5bc6\u7801");
        } else {
            Call<BaseResult> call = finish.getVcodeResult(CommonUtils.getPostMap(param));
            call.enqueue(new Callback<BaseResult>() {
                @Override
                public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                    // Dismissing first means every response path closes the dialog, including ones
                    // ResultHandler does not pass on to onSuccess.
                    dialog.dismiss();
                    ResultHandler.Handle(NewLogin.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                        @Override
                        public void onSuccess(BaseResult result) {
                            if (result != null && result.getResult() != null) {
                                Log.i("czx", result.getResult());
                                // Sets the auto-login flag and saves the parsed user info before
                                // MainActivity starts, so that screen can read them. The extra
                                // "first" is set to 1.
                                myApplication.setAutoLoginTag();
                                UseInfoBean resultBean = new Gson().fromJson(result.getResult(), UseInfoBean.class);
                                MyApplication.mUserInfo.saveUserInfo(resultBean);

                                ToastUtil.showToast(NewLogin.this, "\u767b\u5f55\u6210\u529f");
                                Intent intent = new Intent(NewLogin.this, MainActivity.class);
                                intent.putExtra("first", 1);
                                startActivity(intent);
                                dialog.dismiss();
                                finish();
                            }
                        }

                        @Override
                        public void onNetError() {

                        }

                        @Override
                        public void onError(String status, String message) {

                        }
                    });


                }

                @Override
                public void onFailure(Call<BaseResult> call, Throwable t) {
                    // A failed request also closes the dialog before the toast is shown.
                    dialog.dismiss();
                    ToastUtil.showToast(NewLogin.this, " \u5f53\u524d\u7f51\u7edc\u4e0d\u7a33\u5b9a\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5 ");
                }
            });
        }
    }
}
