/*
 * Drives a driver's profile screens and checks each change both on screen and in the account
 * record from backend.state.account(1). The long test runs in order: an avatar upload and save, a
 * refusal sent through review and shown by MineIn, an ID-card edit that puts the account back to
 * state 0, a licence photo, and a name change. The other two tests cover the avatar screen with a
 * gallery row that has no file path and a failed save, and the licence screen being destroyed
 * while its photo work waits on a replaced Rx io scheduler.
 */
package com.ds.wuliu.driver.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.ds.wuliu.driver.MyApplication;
import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.view.Mine.ChangeMyId;
import com.ds.wuliu.driver.view.Mine.ChangeName;
import com.ds.wuliu.driver.view.Mine.Change_driver;
import com.ds.wuliu.driver.view.Mine.MineIn;
import com.ds.wuliu.driver.view.Mine.MineInNew;
import com.ds.wuliu.server.State;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/** Job 21: the avatar, the review banner, the ID card, the licence and the name (from MineIn's name row). */
public class ProfileTest extends MineTestBase {

    @Test
    public void driverChangesProfileAndSeesItsReviewState() throws Exception {
        logIn(DRIVER);
        JsonObject me = backend.state.account(1);

        MineInNew avatar = open(MineInNew.class);
        assertEquals(DRIVER, text(avatar, R.id.get_phone));
        takePhoto(avatar, avatar.findViewById(R.id.avatar_image));
        // files() is the count of stored uploads, so the newest upload has that number; its URL is
        // what the saved avatar must carry.
        String avatarUrl = backend.state.fileUrl(files());
        click(avatar, R.id.save);
        waitUntil(() -> avatarUrl.equals(MyApplication.mUserInfo.getAvatarurl()));
        assertEquals(avatarUrl, State.str(me, "avatar_url"));

        // Form entries come in key-then-value pairs; pass 0 with a reason records a refusal, which
        // MineIn then shows as its state text.
        review("kind", "driver", "driver_id", "1", "pass", "0", "refuse_reason", "身份证照片模糊");
        MineIn mineIn = open(MineIn.class);
        waitUntil(() -> "身份证照片模糊".equals(text(mineIn, R.id.state)));
        // The phone appears masked, with its middle four digits replaced by stars.
        assertEquals("138****0001", text(mineIn, R.id.ed_phone));
        click(mineIn, R.id.myid);
        assertEquals(ChangeMyId.class.getName(), shadowOf(mineIn).getNextStartedActivity().getComponent().getClassName());
        click(mineIn, R.id.driverid);
        assertEquals(Change_driver.class.getName(), shadowOf(mineIn).getNextStartedActivity().getComponent().getClassName());

        ChangeMyId id = open(ChangeMyId.class);
        assertEquals("440101198001011239", text(id, R.id.ed_id));
        setText(id, R.id.rname, "张建军");
        pickPhoto(id, id.findViewById(R.id.pic1_box));
        // The picked photo is the newest upload, so its number is what the account's id_front
        // field must hold after saving.
        int front = files();
        click(id, R.id.ok);
        waitUntil(id::isFinishing);
        assertEquals(front, State.intOf(me, "id_front"));
        assertEquals("张建军", State.str(me, "name"));
        // Resubmitting the ID puts the account back to state 0, which a freshly opened MineIn
        // shows as under review.
        assertEquals(0, State.intOf(me, "state"));
        MineIn again = open(MineIn.class);
        waitUntil(() -> "您的信息正在审核中".equals(text(again, R.id.state)));

        Change_driver licence = open(Change_driver.class);
        takePhoto(licence, licence.findViewById(R.id.pic));
        int card = files();
        click(licence, R.id.tv_ok);
        waitUntil(licence::isFinishing);
        assertEquals(card, State.intOf(me, "driver_card"));

        // The MineIn opened last is still running, so its name row is tapped here instead of
        // opening another one.
        click(again, R.id.relativeLayout);
        ChangeName name = open(ChangeName.class, nextStarted(again, ChangeName.class));
        setText(name, R.id.ed_name, "张师傅车队");
        click(name, R.id.ok);
        waitUntil(name::isFinishing);
        assertEquals("张师傅车队", State.str(me, "name"));
        // The new name must reach both the backend record and the app's in-memory user info.
        assertEquals("张师傅车队", MyApplication.mUserInfo.getRname());
    }

    @Test
    public void avatarScreenIgnoresPathlessPickAndClosesLoadingOnFailedSave() {
        logIn(DRIVER);
        MineInNew avatar = open(MineInNew.class);
        pickPathless(avatar, avatar.findViewById(R.id.avatar_image));
        // With the backend stopped the save call fails, which must end in the network toast with
        // the loading dialog dismissed.
        backend.stop();
        click(avatar, R.id.save);
        waitForToast("当前网络不稳定，请稍后再试");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void leavingLicenceScreenWhileItsPhotoIsPreparedIsSafe() throws Exception {
        logIn(DRIVER);
        // Work scheduled on Schedulers.io now waits in the TestScheduler until triggerActions runs
        // it, so the screen can be destroyed first.
        TestScheduler io = new TestScheduler();
        RxJavaHooks.setOnIOScheduler(scheduler -> io);
        List<Throwable> crashes = new ArrayList<>();
        // Exceptions raised on the test thread are collected instead of ending the run, so the
        // final check can see them.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            ActivityController<Change_driver> screen = Robolectric.buildActivity(Change_driver.class).setup();
            Intent capture = choose(screen.get(), screen.get().findViewById(R.id.pic), R.id.camera);
            write(new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
            shadowOf(screen.get()).receiveResult(capture, Activity.RESULT_OK, null);
            // The activity is fully torn down while the photo work is still queued.
            screen.pause().stop().destroy();
            // Running the queued work and then idling the main looper delivers its results to the
            // destroyed screen.
            io.triggerActions();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Collections.emptyList(), crashes);
        } finally {
            // Both hooks are restored even when the test fails, so later tests get the real io
            // scheduler and the default handler.
            RxJavaHooks.reset();
            Thread.currentThread().setUncaughtExceptionHandler(null);
        }
    }
}
