/*
 * Starts the app under Robolectric and follows it from screen to screen. From IntroActivity it
 * makes up to five hops. On each hop it advances the main looper, closes a showing dialog through
 * its negative button, leaves the first-run guide if it is attached, and then builds whatever
 * activity the current screen started, passing along the same intent. It stops when a screen
 * starts nothing, then prints the final screen's class and the visible text in its view tree.
 */
package com.lormevio.lottery;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormevio.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a user would, under Robolectric (the app's host here) against the replacement
 * backend of stubs/server: the launcher screen, its first-run guide, then each screen it opens.
 * Prints the screen it ends on. Run by the README's start command; not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // backend() starts the server once, clears the cached singletons and sets the app's
        // domain, so it must run before any activity is built.
        System.out.println("backend: " + TestSupport.backend().getDomain());
        // Granting the permission on the shadow application in advance makes the app's permission
        // checks pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // setup() takes the activity through create, start, resume and visible.
        Activity screen = Robolectric.buildActivity(IntroActivity.class).setup().get();
        for (int step = 0; step < 5; step++) {
            // Moves the looper clock ahead 3 s, so posts delayed by up to that much are run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("dialog shown: " + shadowOf(dialog).getTitle() + "; putting it off");
                // The negative button is the one showConfirmDialog gives to the left, or first,
                // button.
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Only a FragmentActivity can hold the guide fragment in R.id.intro_parent. A non-null
            // view means the guide is attached.
            Fragment guide = screen instanceof FragmentActivity
                    ? ((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.intro_parent) : null;
            if (guide != null && guide.getView() != null) {
                System.out.println("first-run guide shown; leaving it");
                guide.getView().findViewById(R.id.intro_start).performClick();
            }
            // getNextStartedActivity takes the intent off the shadow's queue. null means this
            // screen started nothing, and the walk ends.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null) {
                break;
            }
            // asSubclass throws if the started component is not an Activity. The earlier screen is
            // not finished or destroyed.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, next).setup().get();
        }
        // Gives the final screen one more second of posted work before printing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView(), "  ");
    }

    /**
     * Depth-first, in child order: it prints the text of each visible TextView that is not empty.
     * A view that is not VISIBLE hides its whole subtree. The indent is passed on unchanged, so
     * every line has the same indent.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
