/*
 * Shared setup and helpers for recharge tests. signIn resets global state and starts MainActivity
 * as the given user, and openRecharge triggers recharge from that activity, so signIn must run
 * first. The other helpers read what Robolectric recorded: started intents, the latest popup
 * window and the latest alert dialog.
 */
package com.lormevio.lottery.recharge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lormevio.TestSupport;
import com.lormevio.lottery.MainActivity;
import com.lormevio.lottery.recharge.activity.RechargeMoneyActivity;
import com.lormevio.lottery.recharge.utils.RechargeModeHelper;
import com.lormevio.lottery.user.fragment.UserCenterFragment;
import com.lormevio.lottery.user.model.UserCenterInfo;
import com.lormevio.utils.AppConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Signs a user in and opens recharge the way the app does, from a started MainActivity. */
abstract class RechargeTestBase {

    /**
     * Each signIn sets these two fields; a later call replaces both the backend and the activity.
     */
    BackendServer server;
    MainActivity main;

    void signIn(String user) throws Exception {
        server = TestSupport.backend();
        // The token comes from the backend's own sign-in, so requests made with it are accepted
        // until a test overwrites the login state.
        AppConfig.getInstance(RuntimeEnvironment.getApplication()).setLoginState(user, server.signIn(user));
        // The static user-center info is replaced so that data from an earlier test does not carry
        // into this one.
        UserCenterFragment.userCenterInfo = new UserCenterInfo();
        // Clearing the recorded dialogs makes dialog() return only dialogs shown after this
        // sign-in.
        ShadowAlertDialog.reset();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Draining the queue of started activities makes next() return only intents started after
        // sign-in.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drop what the start opened
        }
    }

    /** The screen that the recharge entry opens. */
    Intent openRecharge() throws Exception {
        // The helper decides which screen recharge opens and starts it; the intent is then read
        // from the queue.
        RechargeModeHelper.queryAndOpenRecharge(main, "充值", null, false);
        return next();
    }

    static Intent next() throws Exception {
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda keep the intent it found. Each poll pops the
        // queue, so the returned intent is used up and is not seen again.
        TestSupport.waitUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    static void assertOpens(Class<? extends Activity> screen, Intent intent) {
        // The check compares class names, so it throws NullPointerException if the intent has no
        // explicit component.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Submits the amount on the amount screen and returns the rows of the ways popup. */
    static RecyclerView submit(RechargeMoneyActivity rma, String amount) throws Exception {
        rma.findViewById(com.lormevio.lottery.R.id.recharge_money_edt).requestFocus();
        ((android.widget.EditText) rma.findViewById(com.lormevio.lottery.R.id.recharge_money_edt)).setText(amount);
        rma.findViewById(com.lormevio.lottery.R.id.recharge_submit).performClick();
        TestSupport.waitUntil(() -> popup() != null && popup().isShowing());
        RecyclerView list = (RecyclerView) popup().getContentView().findViewById(com.lormevio.lottery.R.id.recharge_way_list);
        ViewGroup content = (ViewGroup) popup().getContentView();
        // Measuring the content at 1080 wide and at most 3000 high, then laying it out, gives the
        // list child views that callers read with getChildAt.
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.AT_MOST));
        content.layout(0, 0, 1080, content.getMeasuredHeight());
        return list;
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Clicks a button of the latest dialog and lets its listener run. */
    static void click(int which) {
        // Idling the main looper after the click runs whatever the listener posted before the
        // caller checks the result.
        dialog().getButton(which).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static String dialogText() {
        // Throws NullPointerException when no dialog has been shown since the last reset.
        return shadowOf(dialog()).getMessage().toString();
    }
}
