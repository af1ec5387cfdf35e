/*
 * Drives the gallery picker end to end under Robolectric. A picker request from a plain host
 * activity must start the media screen with a parcelled configuration. Confirming on that screen
 * must hand exactly one selection to the subscriber and finish the screen. The second half calls
 * init with the host, turns multi-select off and opens the gallery, then checks that the new
 * request is a single pick. The steps share the host and subscriber and must run in this order,
 * because each read of the next started activity removes that intent from Robolectric's queue.
 */
package cn.finalteam.rxgalleryfinal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.belvotor.chat.recovery.manager.AbstractBinderAdapter;
import cn.belvotor.chat.recovery.manager.MediaSelection;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.ui.activity.MediaActivity;

@RunWith(RobolectricTestRunner.class)
public class RxGalleryFinalTest {
    /** The image picker opens the media screen with its configuration; confirming hands the selection to the subscriber. */
    @Test
    public void imagePickerOpensMediaScreenAndDeliversTheSelection() {
        // Set before any picker call, so Environment reports mounted storage for the whole test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Collects every onNext value so the count and contents can be checked after the click;
        // the error and completion callbacks do nothing.
        List<MediaSelection> results = new ArrayList<>();
        AbstractBinderAdapter<MediaSelection> subscriber = new AbstractBinderAdapter<MediaSelection>() {
            @Override public void onNext(MediaSelection selection) { results.add(selection); }
            @Override public void onError(Throwable e) { }
            @Override public void onComplete() { }
        };
        RxGalleryFinal.openImagePicker(host, subscriber);

        // Robolectric records activity starts on the application, and getNextStartedActivity
        // returns the oldest unread one, here the intent the picker just sent.
        Intent started = shadowOf(host.getApplication()).getNextStartedActivity();
        assertEquals(MediaActivity.class.getName(), started.getComponent().getClassName());
        // The configuration travels as a parcelable extra under this exact key string, so renaming
        // the key breaks both this read and the screen's own read.
        Configuration configuration = started.getParcelableExtra("cn.finalteam.rxgalleryfinal.Configuration");
        assertEquals(ImageLoaderType.GLIDE, configuration.getImageLoaderType());

        MediaActivity screen = Robolectric.buildActivity(MediaActivity.class, started).setup().get();
        // The layout's root is the first child of the content frame, and the confirm button is
        // taken as that root's last child; reordering the layout breaks this lookup before the
        // text check runs.
        ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        View confirm = root.getChildAt(root.getChildCount() - 1);
        assertEquals("确定", ((Button) confirm).getText().toString());
        // Nothing has been picked, yet the click must still emit one selection whose media list is
        // empty, and then finish the screen.
        confirm.performClick();

        assertEquals(1, results.size());
        assertTrue(results.get(0).getMediaList().isEmpty());
        assertTrue(screen.isFinishing());

        // Switched to single selection after init, the gallery opens as a single pick.
        RxGalleryFinal.init(host);
        // The same subscriber is reused, so results may grow, but nothing after this point reads
        // it.
        RxGalleryFinal.setMultiSelect(false).openImages(subscriber);
        RxGalleryFinal.openGallery();
        started = shadowOf(host.getApplication()).getNextStartedActivity();
        // isRadio is the single-pick flag; this intent is the one openGallery queued, because the
        // first intent was already read above.
        assertTrue(((Configuration) started.getParcelableExtra("cn.finalteam.rxgalleryfinal.Configuration")).isRadio());
    }
}
