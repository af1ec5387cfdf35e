/*
 * Drives the photo recovery list screens under Robolectric. It checks that a scan of one folder
 * lists its photos, that recovering them copies the same bytes to the export folder, and that the
 * VIP offer, the rating dialogs and deletion behave as each test's comment says. setUp writes
 * three random JPEGs and empties the export folder before every test, so counts of exported files
 * start at zero. The old screen is opened through scan. The new one is opened directly, and
 * exportAllAndRate holds the select, recover, confirm and rate steps that its test runs twice.
 */
package cn.misatix.data.recover.core.mvp.reccover.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import cn.belvotor.chat.recovery.manager.AppPaths2;
import cn.belvotor.chat.recovery.manager.Screens;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.misatix.data.http.core.utils.sp.SPUserUitl;
import cn.misatix.data.recover.core.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class PhotoRecoverListTest {
    /**
     * Source files written by setUp as lost0.jpg to lost2.jpg. Their shared parent is the folder
     * every scan is given, and their bytes are what exports are compared against.
     */
    private final List<File> photos = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // Storage permissions are granted on the shadow application before any screen opens, so
        // permission checks made by the screens do not stop the scan.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File dir = new File(Environment.getExternalStorageDirectory(), "Pictures/lost");
        dir.mkdirs();
        // A fixed seed makes every run write the same pixels.
        Random random = new Random(7);
        for (int i = 0; i < 3; i++) {
            // Each image draws the next values from the one generator, so the three files hold
            // different pixels and an export can be matched to its source by content.
            BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 160; x++) {
                for (int y = 0; y < 120; y++) {
                    image.setRGB(x, y, random.nextInt(0xffffff));
                }
            }
            File photo = new File(dir, "lost" + i + ".jpg");
            ImageIO.write(image, "jpg", photo);
            photos.add(photo);
        }
        // Leftovers from an earlier test are removed, because the assertions count every file in
        // the export folder.
        for (File old : exported()) {
            old.delete();
        }
        // Registers block counts for external storage with Robolectric's StatFs shadow, so
        // free-space queries on it return non-zero figures instead of the shadow's defaults.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        // Every test starts as a user with a token and is_vip 0; the new-screen test switches VIP
        // on itself.
        SPCommonUtil.set("check_mode", 0);
        SPUserUitl.set("token", "t0k3n");
        SPUserUitl.set("is_vip", 0);
    }

    /**
     * Opens the old list on the photos' folder, with freeNum as the last bundle argument. It then
     * calls settle(200) up to 100 times until scanStopped is set. The activity is returned either
     * way, so a scan that never stops shows up as a failed count rather than a hang.
     */
    private PhotoRecoverListOldActivity scan(int freeNum) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PhotoRecoverListOldActivity.class)
                .putExtras(PhotoRecoverListOldActivity.buildBundleWithFileType(
                        new ArrayList<>(Arrays.asList(photos.get(0).getParent())), "照片", 1, false, true, 2, 0, freeNum));
        PhotoRecoverListOldActivity activity = (PhotoRecoverListOldActivity) Screens.open(intent);
        for (int i = 0; i < 100 && !activity.scanStopped; i++) {
            Screens.settle(200);
        }
        return activity;
    }

    private static File[] exported() {
        // listFiles returns null when the folder does not exist yet, which is turned into an empty
        // array so callers can count without a null check.
        File[] files = new File(AppPaths2.EXPORT_DIR).listFiles();
        return files == null ? new File[0] : files;
    }

    /** The scan lists the photos of the folder; the free ones, all selected, are exported as the same bytes. */
    @Test
    public void scannedPhotosAreListedAndExported() throws Exception {
        // A free count of 3 covers all three photos, so recover takes the export path rather than
        // the VIP offer.
        PhotoRecoverListOldActivity activity = scan(3);
        assertEquals(3, activity.adapter.getData().size());

        // tv_right is clicked before recover so that all three rows are selected, which the count
        // of three exported files depends on.
        activity.findViewById(R.id.tv_right).performClick();
        Screens.settle(300);
        activity.findViewById(R.id.ll_recover).performClick();
        Screens.settle(300);
        assertNotNull(Screens.dialog());
        Screens.dialog().findViewById(R.id.tv_dialog_confirm).performClick();
        // The long settle gives the copy time to finish before the export folder is read.
        Screens.settle(3500);

        File[] files = exported();
        assertEquals(3, files.length);
        List<String> contents = new ArrayList<>();
        for (File photo : photos) {
            // Arrays.toString turns each byte array into a string so that List.contains compares
            // contents; byte arrays themselves compare by identity.
            contents.add(Arrays.toString(Files.readAllBytes(photo.toPath())));
        }
        for (File file : files) {
            assertTrue(file.getName().endsWith(".jpg"));
            // Only contents and the .jpg ending are checked, not file names, so the export may
            // rename files freely.
            assertTrue(contents.contains(Arrays.toString(Files.readAllBytes(file.toPath()))));
        }
    }

    /**
     * Past the free count a user without VIP is offered VIP instead, and nothing is exported; the offer shows 关闭 and
     * 开通会员 with their height, and 关闭 closes it.
     */
    @Test
    public void photosPastTheFreeCountOfferVip() {
        // Free count 1 with three photos, plus is_vip 0 from setUp, puts the selection past the
        // free count.
        PhotoRecoverListOldActivity activity = scan(1);
        activity.findViewById(R.id.tv_right).performClick();
        Screens.settle(300);
        activity.findViewById(R.id.ll_recover).performClick();
        Screens.settle(300);

        assertTrue(activity.watchAdDialog.dialog.isShowing());
        // Recover was clicked, yet the export folder must stay empty while the offer shows.
        assertEquals(0, exported().length);
        ArrayList<View> open = new ArrayList<>();
        activity.watchAdDialog.dialog.getWindow().getDecorView().findViewsWithText(open, "开通会员", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, open.size());
        // Heights above zero show that the views were laid out, not merely present in the
        // hierarchy.
        assertTrue(open.get(0).getHeight() > 0);
        assertTrue(activity.watchAdDialog.animationView.getHeight() > 0);
        assertTrue(activity.watchAdDialog.closeView.getHeight() > 0);
        activity.watchAdDialog.closeView.performClick();
        assertFalse(activity.watchAdDialog.dialog.isShowing());
    }

    /**
     * The new list screen scans the same folder, lists its photos, and exports them all for a VIP user; the rating
     * that follows leads on with five stars to the good review, whose 去好评 closes it and opens the store, and on a
     * later export, selected again by 全选, with two stars to feedback. Two photos ticked then are named in 删除's question;
     * 取消 keeps them and 确认 deletes them from storage and the list.
     */
    @Test
    public void newScreenListsAndExportsScannedPhotosThenAsksForARating() {
        SPUserUitl.set("is_vip", 1);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PhotoRecoverListNewActivity.class)
                .putExtras(PhotoRecoverListNewActivity.createArgsBundle(
                        new ArrayList<>(Arrays.asList(photos.get(0).getParent())), "照片", 1, false, true, 0, 2, "img", "scan_all"));
        PhotoRecoverListNewActivity activity = (PhotoRecoverListNewActivity) Screens.open(intent);
        // The new screen signals the end of its scan through isScanPaused rather than scanStopped,
        // with the same 100-step limit.
        for (int i = 0; i < 100 && !activity.isScanPaused; i++) {
            Screens.settle(200);
        }

        assertEquals(3, activity.imageAdapter.getData().size());
        assertEquals("扫描完成", ((android.widget.TextView) activity.findViewById(R.id.tv_scan_status)).getText().toString());

        exportAllAndRate(activity, 5);
        assertEquals(3, exported().length);
        // After five stars the rating gives way to confirmDialog, whose confirm button is the
        // good-review choice.
        assertTrue(activity.confirmDialog.isShowing());
        activity.confirmDialog.findViewById(R.id.tv_dialog_confirm).performClick();
        assertFalse(activity.confirmDialog.isShowing());
        // The store page is opened as a market URI carrying this app's package name.
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());

        // show_praise_dialog is reset before the second export, which again expects the rating
        // dialog.
        SPCommonUtil.set("show_praise_dialog", 0L);
        exportAllAndRate(activity, 2);
        assertTrue(activity.feedbackDialog.dialog.isShowing());

        // The feedback dialog is dismissed first so that the row checkboxes beneath it take the
        // clicks.
        activity.feedbackDialog.dialog.dismiss();
        // Ticking rows 0 and 1 gives the count of 2 that the delete question and the success toast
        // name.
        for (int i = 0; i < 2; i++) {
            ((android.widget.CheckBox) activity.imageAdapter.getViewByPosition(i, R.id.cb_select)).performClick();
        }
        Screens.settle(300);
        activity.findViewById(R.id.ll_delete).performClick();
        Screens.settle(300);
        assertTrue(Screens.texts(activity).contains("确认删除这2张照片吗？"));
        // Cancelling must leave both storage and the list untouched, hence the unchanged count of
        // 3.
        activity.confirmDialog6.cancelView.performClick();
        assertFalse(activity.confirmDialog6.isShowing());
        assertEquals(3, activity.imageAdapter.getData().size());

        // The path is captured before deleting, while row 0 is still one of the ticked photos;
        // afterwards the list holds only the unticked one.
        File ticked = new File(activity.imageAdapter.getData().get(0).getImgPath());
        activity.findViewById(R.id.ll_delete).performClick();
        Screens.settle(300);
        activity.confirmDialog6.confirmView.performClick();
        Screens.settle(300);
        assertEquals("成功删除2张照片", ShadowToast.getTextOfLatestToast());
        assertEquals(1, activity.imageAdapter.getData().size());
        assertFalse(ticked.exists());
        // Two of the three sources are deleted from storage, leaving exactly one.
        assertEquals(1, photos.stream().filter(File::exists).count());
    }

    /** Selects every photo by 全选, exports them, and answers the rating that follows with the given stars. */
    private static void exportAllAndRate(PhotoRecoverListNewActivity activity, int stars) {
        // tv_right_two is the new screen's select-all, the counterpart of tv_right on the old
        // screen.
        activity.findViewById(R.id.tv_right_two).performClick();
        Screens.settle(300);
        activity.findViewById(R.id.ll_recover).performClick();
        Screens.settle(300);
        Screens.dialog().findViewById(R.id.tv_dialog_confirm).performClick();
        Screens.settle(3500);
        // The rating dialog must appear after every export here; the caller's later assertions
        // depend on which dialog the stars lead to.
        assertTrue(activity.ratingDialog.isShowing());
        activity.ratingDialog.ratingBar.setRating(stars);
        activity.ratingDialog.findViewById(R.id.tv_rating_submit).performClick();
        assertFalse(activity.ratingDialog.isShowing());
    }
}
