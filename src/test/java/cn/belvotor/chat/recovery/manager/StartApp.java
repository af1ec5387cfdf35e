package cn.belvotor.chat.recovery.manager;

import android.app.Activity;

import appserver.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (not part of the test suite): mvn -B test -Dtest=StartApp [-Dstart.agree=true]
 * launches the app from its manifest against the stand-in server and prints what each screen
 * shows; with start.agree it agrees to the privacy dialog and follows the app to the next screens.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppServer server = AppServer.startForApp();
        try {
            Activity screen = Screens.launch();
            print(screen);
            if (Boolean.getBoolean("start.agree") && Screens.dialog() != null && Screens.dialog().findViewById(R.id.tv_privacy_agree) != null) {
                System.out.println("== tap: 同意");
                Screens.dialog().findViewById(R.id.tv_privacy_agree).performClick();
                Screens.settle(5000);
                for (Activity next = Screens.follow(screen); next != null; next = Screens.follow(next)) {
                    Screens.settle(2000);
                    print(screen = next);
                }
            }
        } finally {
            server.stop();
        }
    }

    public static void print(Activity screen) {
        System.out.println("== screen: " + screen.getClass().getSimpleName());
        for (String text : Screens.texts(screen)) {
            System.out.println(text);
        }
    }
}
