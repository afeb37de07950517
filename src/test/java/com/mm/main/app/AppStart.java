package com.mm.main.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.mm.main.app.manager.LoginManager;
import com.mm.storefront.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.ShopServer;

/**
 * The README's start command (mvn -q test -Pstart): starts the server replacement on a loopback
 * port (-Dstart.port, 8765 by default; the profile points the app's server setting at it before
 * the app starts), launches the manifest's launcher activity under
 * Robolectric (or StartActivity with the deep link -Dstart.link=URI) and prints each screen that
 * opens. -Dstart.user=guest starts as a guest; the default is a new user.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        ShopServer server = ShopServer.start(Integer.getInteger("start.port", 8765));
        System.out.println("Server replacement: " + server.url() + " (mm.server.host=" + System.getProperty("mm.server.host") + ")");
        try {
            if ("guest".equals(System.getProperty("start.user"))) {
                LoginManager.getInstance().loginAsGuest();
            }
            Application app = RuntimeEnvironment.getApplication();
            String link = System.getProperty("start.link", "");
            Intent intent;
            if (link.isEmpty()) {
                intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            } else {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                intent.setClassName(app, StartActivity.class.getName());
                System.out.println("Deep link: " + link);
            }
            System.out.println("Launching: " + intent.getComponent().getClassName());
            Intent next = StartRoutes.launch(intent);
            // Follow the screens that open in turn: a deep link may pass through a screen that
            // hands it on and finishes.
            for (int hop = 0; next != null && hop < 4; hop++) {
                System.out.println("Opened: " + next.getComponent().getClassName()
                        + (next.getExtras() != null ? " " + next.getExtras() : ""));
                Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(screen, next).setup().get();
                next = nextScreen(app);
                if (next == null && !activity.isFinishing()) {
                    Fragment shown = activity instanceof FragmentActivity
                            ? ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fragment_container) : null;
                    System.out.println("Showing: " + screen.getSimpleName() + (shown != null ? " with " + shown.getClass().getSimpleName() : ""));
                }
            }
        } finally {
            server.shutdown();
        }
    }

    /**
     * Runs the main looper (5 s at most, for the server's answers) until the screen has started
     * the app's next screen and gone quiet; gives the one started last and prints the others.
     */
    private static Intent nextScreen(Application app) throws InterruptedException {
        Intent last = null;
        for (int i = 0, quiet = 0; i < 250 && (last == null || quiet < 25); i++, quiet++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
            List<Intent> sent = new ArrayList<>();
            for (Intent one = shadowOf(app).getNextStartedActivity(); one != null; one = shadowOf(app).getNextStartedActivity()) {
                sent.add(0, one);
            }
            for (Intent one : sent) {
                if (one.getComponent() == null) {
                    System.out.println("It also sent: " + one);
                    continue;
                }
                if (last != null) {
                    System.out.println("It also opened: " + last.getComponent().getClassName());
                }
                last = one;
                quiet = 0;
            }
        }
        return last;
    }
}
