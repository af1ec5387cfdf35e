/*
 * Opens the fifteen small activities one at a time on Robolectric and checks the first text each
 * one shows. Nine Chat screens come first, then six Message screens.
 */
package cn.belvotor.chat.recovery.manager.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SmallScreensTest {

    /** Each of the fifteen small screens opens by an explicit intent and shows its own layout. */
    @Test
    public void eachScreenOpensAndShowsItsLayout() throws Exception {
        // i from 1 to 9 maps to Chat1–Chat9. Values 10 to 15 map to Message1–Message6; for
        // example, i = 10 gives "msgxxx.Message1" and expects "Message 1".
        for (int i = 1; i <= 15; i++) {
            String name = i <= 9 ? "chatxxx.Chat" + i : "msgxxx.Message" + (i - 9);
            Class<? extends Activity> type =
                    Class.forName("cn.belvotor.chat.recovery.manager.ui." + name + "Activity").asSubclass(Activity.class);
            Intent intent = new Intent(ApplicationProvider.getApplicationContext(), type);
            // try-with-resources closes each controller before the next screen is built.
            try (ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup()) {
                assertEquals(i <= 9 ? "Chat " + i : "Message " + (i - 9), findText(controller.get()));
            }
        }
    }

    private static String findText(Activity activity) {
        // Starts at the first child of the content view, which is the root of the activity's
        // layout.
        View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Goes down through first children until it meets a TextView; a layout whose first path
        // ends in another view type throws a ClassCastException.
        while (!(view instanceof TextView)) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        return ((TextView) view).getText().toString();
    }
}
