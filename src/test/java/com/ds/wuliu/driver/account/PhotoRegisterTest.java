/*
 * Runs the phone-and-photo sign-up from LoginActivity to MainActivity. The code step reads the
 * code the backend recorded, and each of the three photos comes from a real JPEG written where the
 * camera intent asks. Each upload is awaited through NewLogin's fileid fields before the next
 * step. Afterwards the tests check the account's name, phone and photo URLs, and the refusals for
 * a missing photo or an already registered phone.
 */
package com.ds.wuliu.driver.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.ds.wuliu.driver.AppTestBase;
import com.ds.wuliu.driver.MainActivity;
import com.ds.wuliu.driver.MyApplication;
import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.view.Dialog.ErrorDialog;
import com.ds.wuliu.driver.view.Login.Check_Code;
import com.ds.wuliu.driver.view.Login.ForgetPassword;
import com.ds.wuliu.driver.view.Login.LoginActivity;
import com.ds.wuliu.driver.view.Login.NewLogin;
import com.ds.wuliu.server.State;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;

import javax.imageio.ImageIO;

/** Job 6: ForgetPassword type 0 or 2 → Check_Code → NewLogin with three ID photos → register or bindDriver → MainActivity. */
public class PhotoRegisterTest extends AppTestBase {
    /**
     * Not an account the backend holds, so a successful run creates it.
     */
    private static final String PHONE = "13900000006";

    /** ForgetPassword (type in its intent) → Check_Code with the code sent → NewLogin. */
    private NewLogin toNewLogin(Intent forgetIntent, String type) {
        ForgetPassword forget = open(ForgetPassword.class, forgetIntent);
        setText(forget, R.id.ed_phone, PHONE);
        click(forget, R.id.next);
        Check_Code check = open(Check_Code.class, nextStarted(forget, Check_Code.class));
        // The code is looked up by the same type the flow was opened with: 0 for sign-up and 2 for
        // binding.
        setText(check, R.id.editText, backend.state.lastCode(PHONE, type));
        click(check, R.id.check);
        NewLogin newLogin = open(NewLogin.class, nextStarted(check, NewLogin.class));
        // Drains every pending started intent, so the camera intent is the next one read in
        // pickPhoto.
        while (shadowOf(newLogin).getNextStartedActivity() != null) {
            // the camera and storage permission requests
        }
        setText(newLogin, R.id.pass, "abc123");
        setText(newLogin, R.id.newpass, "abc123");
        setText(newLogin, R.id.name, "王小明");
        setText(newLogin, R.id.id, "440101199001011233");
        click(newLogin, R.id.topage2);
        return newLogin;
    }

    /** Picks photo n (1 to 3) through PhotoPicker's camera and waits until NewLogin holds its uploaded file id. */
    private void pickPhoto(NewLogin newLogin, int n) throws Exception {
        click(newLogin, new int[]{R.id.pic1, R.id.pic2, R.id.pic3}[n - 1]);
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.camera).performClick();
        Intent camera = shadowOf(newLogin).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The app chooses the output file. A small valid JPEG is written there, after creating its
        // folder, so a real image exists when the result arrives.
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        photo.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // The result intent is empty; only the file at the output path carries the photo.
        shadowOf(newLogin).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // NewLogin keeps each upload's id in a private field, fileid1 to fileid3, read here by
        // reflection; the wait ends once the backend has a file under that id.
        Field fileId = NewLogin.class.getDeclaredField("fileid" + n);
        fileId.setAccessible(true);
        waitUntil(() -> {
            try {
                return backend.state.file(fileId.getInt(newLogin)) != null;
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private void finish(NewLogin newLogin) throws Exception {
        pickPhoto(newLogin, 1);
        pickPhoto(newLogin, 2);
        pickPhoto(newLogin, 3);
        click(newLogin, R.id.topage3);
        // Waits for page 3 to show before pressing next on it.
        waitUntil(() -> newLogin.findViewById(R.id.page3).getVisibility() == View.VISIBLE);
        click(newLogin, R.id.next);
        assertEquals(1, nextStarted(newLogin, MainActivity.class).getIntExtra("first", 0));
        assertEquals(PHONE, MyApplication.mUserInfo.getPhone());
        JsonObject account = backend.state.accountByPhone(PHONE);
        assertEquals("王小明", State.str(account, "name"));
        for (String photo : new String[]{"id_front", "id_back", "driver_card"}) {
            // Each photo field holds a file id whose URL matches the matching _url field stored
            // with the account.
            assertEquals(State.str(account, photo + "_url"), backend.state.fileUrl(State.intOf(account, photo)));
        }
    }

    @Test
    public void registersWithIdPhotosAndLogsIn() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.new_login);
        finish(toNewLogin(nextStarted(login, ForgetPassword.class), "0"));
    }

    @Test
    public void newQqAccountBindsAPhoneWithIdPhotos() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.qq_login);
        Intent bind = nextStarted(login, ForgetPassword.class);
        // The QQ account's id, taken before binding, must still be the current user's id
        // afterwards, so the phone binds to it rather than creating another account.
        int qqAccount = MyApplication.mUserInfo.getUserid();
        finish(toNewLogin(bind, "2"));
        assertEquals(qqAccount, MyApplication.mUserInfo.getUserid());
    }

    @Test
    public void missingPhotoIsCheckedOnScreen() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.new_login);
        NewLogin newLogin = toNewLogin(nextStarted(login, ForgetPassword.class), "0");
        // Only the front photo is picked, so moving on stops at the back-photo check.
        pickPhoto(newLogin, 1);
        click(newLogin, R.id.topage3);
        waitForToast("请上传身份证背面照片");
        // No account exists for the phone, so nothing was registered.
        assertNull(backend.state.accountByPhone(PHONE));
    }

    @Test
    public void registeredPhoneGetsNoCode() {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.new_login);
        ForgetPassword forget = open(ForgetPassword.class, nextStarted(login, ForgetPassword.class));
        setText(forget, R.id.ed_phone, DRIVER);
        click(forget, R.id.next);
        // A registered phone brings up an ErrorDialog; no code is recorded and no screen starts.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ErrorDialog);
        assertNull(backend.state.lastCode(DRIVER, "0"));
        assertNull(shadowOf(forget).getNextStartedActivity());
    }
}
