package videoplayer.xvideoplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.nio.file.Paths;
import java.time.Duration;

import tokenserver.TokenServer;

/**
 * Starts the app under Robolectric, its host here: {@code mvn -q test -Dtest=StartApp [-Dstorage=DIR]}.
 * Launches SplashScreen with Glob.GSM_link on the token stand-in, runs the clock until the splash
 * hands over, prints each screen then open with its visible texts, presses Start and prints the
 * folder list of the storage folder. The default test run does not pick this class up.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        TokenServer tokenServer = new TokenServer();
        Glob.GSM_link = tokenServer.url();
        String storage = System.getProperty("storage");
        if (storage != null) {
            ShadowEnvironment.setExternalStorageDirectory(Paths.get(storage).toAbsolutePath());
        }
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        Activity screen = Robolectric.buildActivity(SplashScreen.class).setup().get();
        print(screen);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        screen = open(shadowOf(screen).getNextStartedActivity());
        print(screen);
        System.out.println("Token stand-in received: " + tokenServer.received);

        screen.findViewById(R.id.btn_start).performClick();
        screen = open(shadowOf(screen).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf((ListView) screen.findViewById(R.id.listview)).populateItems();
        print(screen);
        tokenServer.stop();
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    private static void print(Activity screen) {
        StringBuilder texts = new StringBuilder();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println("Screen " + screen.getClass().getSimpleName() + ":" + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
