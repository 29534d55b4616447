package com.ds.wuliu.driver.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.ds.wuliu.driver.AppTestBase;
import com.ds.wuliu.driver.Common.Settings;
import com.ds.wuliu.driver.MyApplication;
import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Result.UseInfoBean;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Base64;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Photos for the mine screens: taken by the camera or picked from the gallery, through PhotoPickerDialog. */
abstract class MineTestBase extends AppTestBase {

    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR4nGNwWxBFEmIY1TCqYfhqAAALxkAQLru00AAAAABJRU5ErkJggg==");

    /** Logs in as the app does at its start, which keeps the whole driverinfo in MyApplication.mUserInfo. */
    protected void signIn(String phone) {
        UseInfoBean info = logIn(phone);
        MyApplication.mUserInfo.saveUserInfo(info);
    }

    /** Taps the photo view and takes a picture with the camera, which writes it where the picker asked. */
    protected void takePhoto(Activity activity, View photo) throws IOException {
        int before = files();
        Intent capture = choose(activity, photo, R.id.camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        write(new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        uploaded(before);
    }

    /** Taps the photo view and picks an image file from the gallery. */
    protected void pickPhoto(Activity activity, View photo) throws IOException {
        int before = files();
        Intent pick = choose(activity, photo, R.id.gallery);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.png");
        write(image);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        uploaded(before);
    }

    /** Taps the photo view and picks an image from a gallery whose rows carry no file path. */
    protected void pickPathless(Activity activity, View photo) {
        Robolectric.buildContentProvider(PathlessGallery.class).create("pathless");
        Intent pick = choose(activity, photo, R.id.gallery);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://pathless/1")));
    }

    /** A gallery whose rows have a name but no DATA (file path) column. */
    public static class PathlessGallery extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.MediaColumns.DISPLAY_NAME});
            rows.addRow(new Object[]{"photo.png"});
            return rows;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Waits until the upload is stored and no call is in flight (OkHttp names its thread after the call). */
    private void uploaded(int before) {
        waitUntil(() -> files() > before && Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().startsWith("OkHttp http")));
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Intent choose(Activity activity, View photo, int button) {
        photo.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    protected static void write(File file) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(PNG);
        }
    }

    /** How many files the backend holds. */
    protected int files() {
        int n = 0;
        while (backend.state.file(n + 1) != null) {
            n++;
        }
        return n;
    }

    /** What the reviewer decides, through the stand-in's admin/review. */
    protected static void review(String... form) throws IOException {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        new OkHttpClient().newCall(new Request.Builder().url(Settings.SERVER + "wuliu-web/api/admin/review")
                .post(body.build()).build()).execute().close();
    }
}
