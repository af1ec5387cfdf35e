/*
 * Runs the single-photo preview under Robolectric through export, failed export, rating, VIP
 * gating, login gating and deletion. setUp writes one small JPEG into DCIM and sets a token. open
 * wraps that file in an ImageInfo passed as JSON, with a flag marking it free or past the free
 * count. Exports land in AppPaths2.exportImageDir, which exported lists. The failure and delete
 * tests listen on RxBus and dispose their subscription before asserting.
 */
package cn.misatix.data.recover.core.mvp.reccover.photopreview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;

import androidx.test.core.app.ApplicationProvider;

import cn.belvotor.chat.recovery.manager.AppPaths2;
import cn.belvotor.chat.recovery.manager.ImageJsonUtil;
import cn.belvotor.chat.recovery.manager.ImageRemovedEvent;
import cn.belvotor.chat.recovery.manager.RxBus;
import cn.belvotor.chat.recovery.manager.SchemeRouter;
import cn.belvotor.chat.recovery.manager.Screens;
import cn.belvotor.chat.recovery.manager.ToastUtil;
import cn.misatix.data.http.core.event.adevent.RecoverProgressAdEvent;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.misatix.data.http.core.utils.sp.SPUserUitl;
import cn.misatix.data.recover.core.R;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;
import cn.misatix.data.recover.core.recover.util.ImageSuffix;
import cn.misatix.data.recover.core.recover.util.ImageType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

@RunWith(RobolectricTestRunner.class)
public class PhotoPreviewJobTest {
    private File photo;

    @Before
    public void setUp() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        photo = new File(dir, "lost.jpg");
        // try-with-resources closes the stream before open reads photo.length(), so the recorded
        // size matches the finished file.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        SPCommonUtil.set("check_mode", 0);
        SPUserUitl.set("token", "t0k3n");
    }

    /**
     * The extras carry the serialized ImageInfo, key_type 1, and key_is_free, which decides
     * whether recover exports at once or goes through the login and VIP checks.
     */
    private PhotoPreviewNewActivity open(boolean free) {
        ImageInfo info = new ImageInfo();
        info.setImgPath(photo.getAbsolutePath());
        // The size is read when the preview opens, so a file deleted afterwards still arrives with
        // its original size.
        info.setImgSize(photo.length());
        info.setImageType(ImageType.IMAGE);
        info.setImageSuffix(ImageSuffix.JPEG);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PhotoPreviewNewActivity.class)
                .putExtra("imageInfo", ImageJsonUtil.toJson(info))
                .putExtra("key_type", 1)
                .putExtra("key_is_free", free);
        return (PhotoPreviewNewActivity) Screens.open(intent);
    }

    private static File[] exported() {
        File[] files = new File(AppPaths2.exportImageDir).listFiles();
        return files == null ? new File[0] : files;
    }

    /** A photo within the free count is exported, as the same bytes, once the user confirms. */
    @Test
    public void freePhotoIsExportedAfterConfirm() throws Exception {
        PhotoPreviewNewActivity activity = open(true);
        activity.findViewById(R.id.ll_recover).performClick();
        Screens.dialog().findViewById(R.id.tv_dialog_confirm).performClick();
        Screens.settle(3500);

        File[] files = exported();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".jpg"));
        // A byte-for-byte match shows the export is a plain copy, not a re-encoded image.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(files[0].toPath()));
    }

    /** A photo that is gone when the copy runs closes the progress wheel and says the export failed. */
    @Test
    public void failedExportClosesTheWheel() {
        List<Boolean> wheel = new ArrayList<>();
        // The subscription is made before the preview opens so that no progress event can be
        // missed.
        Disposable sub = RxBus.getInstance().toObservable(RecoverProgressAdEvent.class).subscribe(e -> wheel.add(e.isShowDialog()));
        PhotoPreviewNewActivity activity = open(true);
        // The file is deleted only after the preview has opened with valid info, so it is the copy
        // step that fails.
        assertTrue(photo.delete());
        activity.findViewById(R.id.ll_recover).performClick();
        Screens.dialog().findViewById(R.id.tv_dialog_confirm).performClick();
        Screens.settle(300);
        // Disposing stops the shared bus from adding later events to this list.
        sub.dispose();

        // Exactly one show followed by one hide: the wheel opened for the copy must be closed by
        // the failure.
        assertEquals(List.of(true, false), wheel);
        assertEquals("导出失败", ToastUtil.contentView.getText().toString());
    }

    /** An export asks for stars, though not while praise is closed; five stars lead on to the good review. */
    @Test
    public void exportAsksForARatingUnlessPraiseIsClosed() {
        // Both exports run on the same activity, and praise_close is changed between them, so only
        // the stored value differs between the two results.
        SPCommonUtil.set("praise_close", 1);
        PhotoPreviewNewActivity activity = open(true);
        activity.findViewById(R.id.ll_recover).performClick();
        Screens.dialog().findViewById(R.id.tv_dialog_confirm).performClick();
        Screens.settle(3500);
        assertFalse(activity.ratingDialog.isShowing());

        SPCommonUtil.set("praise_close", 0);
        activity.findViewById(R.id.ll_recover).performClick();
        Screens.dialog().findViewById(R.id.tv_dialog_confirm).performClick();
        Screens.settle(3500);
        assertTrue(activity.ratingDialog.isShowing());
        activity.ratingDialog.ratingBar.setRating(5);
        activity.ratingDialog.findViewById(R.id.tv_rating_submit).performClick();
        assertFalse(activity.ratingDialog.isShowing());
        // Five stars replace the rating with confirmDialog, the step toward the good review.
        assertTrue(activity.confirmDialog.isShowing());
    }

    /** Past the free count a user without VIP gets the VIP offer, and nothing is exported. */
    @Test
    public void lockedPhotoOffersVipInsteadOfExporting() {
        // Set explicitly because setUp sets only check_mode and the token.
        SPUserUitl.set("is_vip", 0);
        PhotoPreviewNewActivity activity = open(false);
        activity.findViewById(R.id.ll_recover).performClick();
        Screens.settle(100);

        assertTrue(activity.vipDialog.dialog.isShowing());
        assertEquals(0, exported().length);
    }

    /** With the VIP guide on, the offer leads to a countdown tip; a text ending in '#' is a title alone. */
    @Test
    public void vipOfferShowsTheCountdownTip() {
        SPUserUitl.set("is_vip", 0);
        // The guide text ends in '#', the case the test's comment says is shown as a title alone.
        SPCommonUtil.set("vip_guide_config", "{\"3\":{\"is_show\":1,\"text\":\"开通会员即可导出#\",\"countdown\":1}}");
        PhotoPreviewNewActivity activity = open(false);
        activity.findViewById(R.id.ll_recover).performClick();
        Screens.settle(100);
        // Clicking the offer's animation view is what leads on to the countdown tip.
        activity.vipDialog.animationView.performClick();
        Screens.settle(1500);

        // The trailing '#' is stripped from the title.
        assertEquals("开通会员即可导出", activity.countdownPopup.titleView.getText().toString());
        assertEquals("我知道了", activity.countdownPopup.confirmButton.getText().toString());
    }

    /** Past the free count a user who is not logged in is sent to the login page first. */
    @Test
    public void lockedPhotoAsksForLoginFirst() {
        SPUserUitl.set("token", "");
        PhotoPreviewNewActivity activity = open(false);
        activity.findViewById(R.id.ll_recover).performClick();

        // The login page is reached through a scheme URL, so the started intent's data string is
        // compared rather than its component.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SchemeRouter.getLoginSchemeUrl(), next.getDataString());
        assertEquals(0, exported().length);
    }

    /** Deleting from the preview removes the file, tells the photo list and closes the preview. */
    @Test
    public void deleteRemovesFileAndTellsTheList() {
        List<ImageInfo> removed = new ArrayList<>();
        // The subscriber records each removed ImageInfo so the test can check which path the
        // preview reported.
        Disposable sub = RxBus.getInstance().toObservable(ImageRemovedEvent.class).subscribe(e -> removed.add(e.getImageInfo()));
        PhotoPreviewNewActivity activity = open(true);
        activity.findViewById(R.id.ll_delete).performClick();
        Screens.dialog().findViewById(R.id.tv_dialog_confirm).performClick();
        Screens.settle(300);
        sub.dispose();

        assertFalse(photo.exists());
        assertEquals(1, removed.size());
        // The event must carry the same path the preview was opened with.
        assertEquals(photo.getAbsolutePath(), removed.get(0).getImgPath());
        // After the delete is confirmed, the preview closes itself.
        assertTrue(activity.isFinishing());
    }
}
