/*
 * Robolectric tests start the splash screen IntroActivity against the backend that TestSupport
 * provides, then check which screen it opens next. Most tests launch the activity, move the main
 * looper's clock past the splash delay and take the next started intent from the activity's
 * shadow. What is already stored decides the route: the "first_in38" flag in "Userinfo" controls
 * the guide, AppConfig's update-check time controls the update offer, and read mode and ad data
 * come from an earlier launch. Tests that change a backend seed element put it back in a finally
 * block.
 */
package com.lormevio.lottery;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lormevio.TestSupport;
import com.lormevio.database.LotteryRecordControl;
import com.lormevio.lottery.home.fragment.NewIntroFragment;
import com.lormevio.utils.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    /**
     * The backend that TestSupport provides; tests change its seed elements and read its request
     * counts per path.
     */
    private BackendServer server;
    private Context app;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.backend();
        app = RuntimeEnvironment.getApplication();
        // Granted on the shadow application, so any startup check for this permission finds it
        // already granted under Robolectric.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The update offer has its own test; the other launches come after the day's check.
        AppConfig.getInstance(app).setUpdateCheckTime(System.currentTimeMillis());
    }

    /**
     * Skips the guide by writing the first-run flag as false; commit() writes synchronously, so
     * the next launch reads the new value.
     */
    private void notFirstRun() {
        app.getSharedPreferences("Userinfo", Context.MODE_PRIVATE).edit().putBoolean("first_in38", false).commit();
    }

    /** Launches the splash with the intent, waits out the splash time and returns the next screen. */
    private Intent launch(Intent intent, ActivityController<IntroActivity>[] out) {
        // setup() runs the activity through create, start and resume, so the splash timer is
        // already posted when this returns.
        ActivityController<IntroActivity> c = Robolectric.buildActivity(IntroActivity.class, intent).setup();
        // Callers pass null when they only need the next intent; otherwise slot 0 receives the
        // controller so they can click inside the activity or tear it down.
        if (out != null) {
            out[0] = c;
        }
        // The main looper is paused under Robolectric, so delayed posts such as the splash timer
        // run only when its clock is moved forward like this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // getNextStartedActivity removes the intent it returns, so a later call gets the following
        // start or null.
        return shadowOf(c.get()).getNextStartedActivity();
    }

    /**
     * The intent must be explicit: a null intent or one without a component ends in a
     * NullPointerException rather than an assertion failure.
     */
    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void firstLaunchShowsGuideThenMainAndLaterLaunchGoesStraightToMain() {
        // Java cannot create a generic array, so a raw array is filled through launch's out
        // parameter.
        @SuppressWarnings("unchecked")
        ActivityController<IntroActivity>[] c = new ActivityController[1];
        // On a first run nothing starts when the splash time ends; the guide fragment waits in
        // intro_parent for a tap.
        assertNull(launch(new Intent(), c));
        Fragment guide = c[0].get().getSupportFragmentManager().findFragmentById(R.id.intro_parent);
        assertTrue(guide instanceof NewIntroFragment);
        guide.getView().findViewById(R.id.intro_start).performClick();
        assertOpens(MainActivity.class, shadowOf(c[0].get()).getNextStartedActivity());
        assertTrue(c[0].get().isFinishing());
        // The second launch in this test expects no guide, so whatever the guide's start tap
        // records must outlast this activity.
        c[0].pause().stop().destroy();

        Intent next = launch(new Intent(), c);
        assertOpens(MainActivity.class, next);
        assertNull(c[0].get().getSupportFragmentManager().findFragmentById(R.id.intro_parent));
    }

    @Test
    public void readModeFromTheBackendOpensTheReadModePage() throws Exception {
        notFirstRun();
        // The backend's config now reports read mode "1"; the first launch below fetches and
        // stores it.
        server.seedElement("config").setAttribute("readMode", "1");
        try {
            ActivityController<IntroActivity> first = Robolectric.buildActivity(IntroActivity.class).setup();
            // The fetch runs in the background, so the test polls until AppConfig reports read
            // mode; only then is the second launch built.
            TestSupport.waitUntil(() -> AppConfig.getInstance(app).isReadMode());
            first.pause().stop().destroy();
            Intent next = launch(new Intent(), null);
            assertOpens(WebActivity.class, next);
            assertEquals("file:///android_asset/readMode/readmode.html", next.getStringExtra("key_dingdan_chongzhi_wap_url"));
            assertTrue(next.getBooleanExtra("is_real_finish", false));
        } finally {
            // Put back even when an assertion fails, so later requests do not get read mode.
            server.seedElement("config").setAttribute("readMode", "0");
        }
    }

    @Test
    public void betFromAnotherAppIsStoredAndShown() {
        notFirstRun();
        // The extras another app sends: lottery id "06", play "hezhi" and the numbers "01,02,03".
        Intent intent = new Intent()
                .putExtra(IntroActivity.LORMEVIO_GID, "06")
                .putExtra(IntroActivity.LORMEVIO_GID_PLAY, "hezhi")
                .putExtra(IntroActivity.LORMEVIO_CONTENT, "01,02,03");
        Intent next = launch(intent, null);
        assertOpens(TouzhuActivity.class, next);
        assertEquals("06", next.getStringExtra("key_type"));

        TouzhuActivity touzhu = Robolectric.buildActivity(TouzhuActivity.class, next).setup().get();
        // The three comma-separated numbers become one line with spaces between them and a count
        // of 3, ending in a newline.
        assertEquals("06 和值：01 02 03（3注）\n",
                ((TextView) touzhu.findViewById(R.id.touzhu_content)).getText().toString());
    }

    @Test
    public void emptyContentStoresNothingAndOpensMain() {
        notFirstRun();
        Intent intent = new Intent()
                .putExtra(IntroActivity.LORMEVIO_GID, "06")
                .putExtra(IntroActivity.LORMEVIO_GID_PLAY, "hezhi")
                .putExtra(IntroActivity.LORMEVIO_CONTENT, "");
        assertOpens(MainActivity.class, launch(intent, null));
        // Empty content leaves no record for "06" and sends the app straight to MainActivity.
        assertTrue(LotteryRecordControl.getInstance(app).getRecords("06").isEmpty());
    }

    @Test
    public void webLinkHandsPageIdAndExtendToMain() {
        notFirstRun();
        // A VIEW link with the app's scheme; its pageid and extend query values arrive as string
        // extras on MainActivity's intent.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("lotterystartapp://open?pageid=1&extend=abc"));
        Intent next = launch(link, null);
        assertOpens(MainActivity.class, next);
        assertEquals("1", next.getStringExtra("pageid"));
        assertEquals("abc", next.getStringExtra("extend"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // pageid "1" selects the finder tab.
        assertTrue(((RadioButton) main.findViewById(R.id.main_tab_finder)).isChecked());
    }

    @Test
    public void updateCheckOffersTheBackendsNewerVersionUntilItIsAnswered() throws Exception {
        notFirstRun();
        // Clears the time that setUp stored, so this launch checks for an update again.
        AppConfig.getInstance(app).setUpdateCheckTime(0);
        // Counted before launch so the test can prove that exactly one /update request was sent.
        int before = server.count("/update");
        ActivityController<IntroActivity> c = Robolectric.buildActivity(IntroActivity.class).setup();
        TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(before + 1, server.count("/update"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("修复已知问题，提升稳定性", shadowOf(dialog).getMessage().toString());
        // Answered once, the check waits a day.
        assertTrue(!com.lormevio.utils.Utility.needCheckUpdate(app));
        // The offer outlives the splash time and keeps the splash; put off, the app goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The dialog is still showing after the splash time and no screen has started, so the
        // offer holds the splash.
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(c.get()).getNextStartedActivity());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs whatever the negative button posted before the next started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertOpens(MainActivity.class, shadowOf(c.get()).getNextStartedActivity());
        c.pause().stop().destroy();

        AppConfig.getInstance(app).setUpdateCheckTime(0);
        c = Robolectric.buildActivity(IntroActivity.class).setup();
        // The first dialog is still the latest one until a new one appears, so the wait compares
        // object identity.
        TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(c.get()).getNextStartedActivity();
        // The positive button opens the download address built from the backend's domain.
        assertEquals(server.getDomain() + "/download/lottery-3.9.0.apk", download.getDataString());
        // Back from the download page, the splash goes on.
        c.pause().stop().restart();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertOpens(MainActivity.class, shadowOf(c.get()).getNextStartedActivity());
    }

    @Test
    public void splashAdLinkOpensWebPageAndNoSecondScreen() throws Exception {
        notFirstRun();
        @SuppressWarnings("unchecked")
        ActivityController<IntroActivity>[] c = new ActivityController[1];
        // This first launch fetches the ad data, and the wait below confirms that AppConfig has
        // stored it.
        launch(new Intent(), c);
        TestSupport.waitUntil(() -> AppConfig.getInstance(app).getAdInfo() != null);
        c[0].pause().stop().destroy();

        ActivityController<IntroActivity> second = Robolectric.buildActivity(IntroActivity.class).setup();
        // The second launch shows the stored ad in intro_img; tapping it opens its page at once.
        second.get().findViewById(R.id.intro_img).performClick();
        Intent web = shadowOf(second.get()).getNextStartedActivity();
        assertOpens(WebActivity.class, web);
        assertEquals(server.getDomain() + "/static/activity.html", web.getStringExtra("key_dingdan_chongzhi_wap_url"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Once the ad has been tapped, the splash timer starts no second screen.
        assertNull(shadowOf(second.get()).getNextStartedActivity());
    }
}
