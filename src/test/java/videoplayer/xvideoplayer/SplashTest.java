/*
 * Robolectric tests of the splash flow, with Glob.GSM_link pointed at a local TokenServer and
 * AsyncTask work run inline, so any token POST has been answered when an activity's setup returns.
 * They check that the handover to Splash2Activity comes three seconds after the ad load fails and
 * only once. They also check that the token is sent once when online and held back while offline,
 * with the outcome kept in the "gm" preference. The last two tests cover the Start button and
 * Stratactivity's layout.
 */
package videoplayer.xvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.Collections;

import tokenserver.TokenServer;
import videoplayer.xvideoplayer.Splashexit10.Activity.Splash2Activity;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private TokenServer tokenServer;

    @Before
    public void setUp() throws Exception {
        tokenServer = new TokenServer();
        // GSM_link is static, so each test sets it to its own server on a free port.
        Glob.GSM_link = tokenServer.url();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        // Frees the server's port after each test.
        tokenServer.stop();
    }

    private static String gm() {
        Context context = RuntimeEnvironment.getApplication();
        // Reads key "gm" from the preference file named after the package; null when it was never
        // written.
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("gm", null);
    }

    @Test
    public void splashHandsOverOnceThreeSecondsAfterTheFailedAdLoad() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // At 2999 ms no next screen has started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2999));
        assertNull(shadowOf(splash).getNextStartedActivity());

        // One more millisecond reaches 3000 ms, when Splash2Activity is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Splash2Activity.class.getName(), next.getComponent().getClassName());
        // Five more seconds start nothing else, so the handover happens only once and the splash
        // is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void appTokenIsSentOnceWhenOnline() {
        Robolectric.buildActivity(SplashScreen.class).setup();
        // The server stores the decoded form body, so the name appears with its spaces.
        assertEquals(Collections.singletonList("app_name=XX Video Player"), tokenServer.received);
        // A sent token leaves "gm" at "1".
        assertEquals("1", gm());

        Robolectric.buildActivity(SplashScreen.class).setup();
        // The second launch sees "gm" already at "1" and sends nothing, so the server still holds
        // one body.
        assertEquals(1, tokenServer.received.size());
    }

    @Test
    public void appTokenWaitsOfflineForALaterOnlineStart() {
        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network makes the app see itself as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Robolectric.buildActivity(SplashScreen.class).setup();
        assertTrue(tokenServer.received.isEmpty());
        // The offline start records "0" and sends nothing.
        assertEquals("0", gm());

        // Restores the network info saved before, so the next start is online again.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        Robolectric.buildActivity(SplashScreen.class).setup();
        // The later online start sends the held-back token and sets "gm" to "1".
        assertEquals(1, tokenServer.received.size());
        assertEquals("1", gm());
    }

    @Test
    public void startOpensTheFolderList() {
        Splash2Activity start = Robolectric.buildActivity(Splash2Activity.class).setup().get();
        start.findViewById(R.id.btn_start).performClick();
        // Start opens FolderActivity.
        assertEquals(FolderActivity.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void stratactivityShowsItsLayout() {
        Stratactivity activity = Robolectric.buildActivity(Stratactivity.class).setup().get();
        // The first child of the content view is the TextView that shows the app name.
        TextView shown = (TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("XX Video Player", shown.getText().toString());
    }
}
