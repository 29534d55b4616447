/*
 * Tests the driver's and the station's authentication screens against backend state. Each screen
 * is filled in, given photos through takePhoto or pickPhoto, and submitted. uploadTypes replaces
 * the upload endpoint so it records the type sent with each photo while still storing the file,
 * letting the tests check both the order of types and which stored file the account points at. A
 * successful submit sets the account's state to 3, and a refused one leaves the earlier state in
 * place.
 */
package com.ds.wuliu.driver.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.view.Mine.DriverAuthActivity;
import com.ds.wuliu.driver.view.Mine.StationAuthActivity;
import com.ds.wuliu.server.State;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Job 22: a driver's and a station's authentication, with their photos, waits for review. */
public class AuthTest extends MineTestBase {

    @Test
    public void driverSubmitsIdentityAndLicence() throws Exception {
        signIn(DRIVER);
        JsonObject me = backend.state.account(1);
        // The recorder is set up before any photo is added, so every upload is recorded.
        List<String> types = uploadTypes();
        DriverAuthActivity auth = open(DriverAuthActivity.class);
        assertEquals("个人信息审核已通过", text(auth, R.id.driver_auth_notice));
        setText(auth, R.id.edit_name, "张建国");
        setText(auth, R.id.edit_idcard, "110105199003071239");
        takePhoto(auth, auth.findViewById(R.id.idcard_front));
        takePhoto(auth, auth.findViewById(R.id.idcard_back));
        takePhoto(auth, auth.findViewById(R.id.driver_license_front));
        pickPhoto(auth, auth.findViewById(R.id.driver_license_back));
        click(auth, R.id.button_sure);
        waitForToast("个人信息上传成功，请等待审核！");
        assertEquals(3, State.intOf(me, "state"));
        assertEquals("110105199003071239", State.str(me, "id_card"));
        // driver_back_url points at file number files() and driver_card at the one before it,
        // matching the order in which the last two photos were added.
        assertEquals(backend.state.fileUrl(files()), State.str(me, "driver_back_url"));
        assertEquals(files() - 1, State.intOf(me, "driver_card"));
        // The two identity photos upload with type "1" and the two licence photos with type "2".
        assertEquals(Arrays.asList("1", "1", "2", "2"), types);
    }

    @Test
    public void driverAuthRefusesWrongIdNumberAndMissingPhoto() throws Exception {
        signIn(DRIVER);
        DriverAuthActivity auth = open(DriverAuthActivity.class);
        // This ID number differs only in its last digit from the accepted one used below, and it
        // is refused.
        setText(auth, R.id.edit_idcard, "110105199003071230");
        click(auth, R.id.button_sure);
        waitForToast("请输入正确的身份证号");

        setText(auth, R.id.edit_idcard, "110105199003071239");
        takePhoto(auth, auth.findViewById(R.id.idcard_front));
        takePhoto(auth, auth.findViewById(R.id.idcard_back));
        takePhoto(auth, auth.findViewById(R.id.driver_license_front));
        click(auth, R.id.button_sure);
        // With three photos the submit is refused for the missing licence back, and state stays 1.
        waitForToast("请上传驾驶证照片副业");
        assertEquals(1, State.intOf(backend.state.account(1), "state"));
    }

    @Test
    public void stationSubmitsBusinessLicence() throws Exception {
        signIn(STATION);
        JsonObject me = backend.state.account(2);
        List<String> types = uploadTypes();
        StationAuthActivity auth = open(StationAuthActivity.class);
        assertEquals("广州顺达物流有限公司", text(auth, R.id.edit_company));
        setText(auth, R.id.edit_company, "广州顺达货运有限公司");
        takePhoto(auth, auth.findViewById(R.id.idcard_front));
        takePhoto(auth, auth.findViewById(R.id.idcard_back));
        takePhoto(auth, auth.findViewById(R.id.station_license_front));
        // Clears earlier toasts so the wait matches the submit's own toast.
        ShadowToast.reset();
        click(auth, R.id.button_sure);
        waitForToast("企业信息上传成功，请等待审核!");
        assertEquals(3, State.intOf(me, "state"));
        assertEquals("广州顺达货运有限公司", State.str(me, "company_name"));
        assertEquals(backend.state.fileUrl(files()), State.str(me, "bussiness_pic_url"));
        // The station uploads two identity photos with type "1" and the business licence with type
        // "5".
        assertEquals(Arrays.asList("1", "1", "5"), types);

        // With the backend stopped, submitting again fails with the network toast and leaves no
        // loading dialog showing.
        backend.stop();
        click(auth, R.id.button_sure);
        waitForToast("当前网络不稳定，请稍后再试");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Keeps the type that each upload is sent with, storing the file as the stand-in does. */
    private List<String> uploadTypes() {
        List<String> types = new CopyOnWriteArrayList<>();
        backend.on("common/sys/uploadFile", r -> {
            types.add(r.get("type"));
            // Stores the uploaded bytes in backend state as a png image and answers with the new
            // file's id under fileid.
            return State.obj("fileid", r.state.storeFile("photo", "image/png", r.fileBytes()));
        });
        return types;
    }
}
