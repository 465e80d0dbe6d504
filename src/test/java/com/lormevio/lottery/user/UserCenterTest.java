/*
 * Robolectric tests drive the me tab of MainActivity and every screen it opens against the test
 * backend from TestSupport, reading labels, toasts, dialogs and started intents. A typical test
 * chains two helpers. click asserts which screen a view starts and returns that intent, and start
 * builds that screen from the same intent, so the flow follows the extras the app really passes.
 * signIn writes a server-issued token into AppConfig, which the screens read. setUp clears the
 * static cache in UserCenterFragment, so meTab's wait depends on this test's own load.
 */
package com.lormevio.lottery.user;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lormevio.TestSupport;
import com.lormevio.lottery.MainActivity;
import com.lormevio.lottery.R;
import com.lormevio.lottery.WebActivity;
import com.lormevio.lottery.recharge.activity.RechargeMoneyActivity;
import com.lormevio.lottery.shendan.activity.GodPersonDetailActivity;
import com.lormevio.lottery.user.activity.AccountSecurityActivity;
import com.lormevio.lottery.user.activity.DebugActivity;
import com.lormevio.lottery.user.activity.EncodeActivity;
import com.lormevio.lottery.user.activity.HeaderIconAcitvity;
import com.lormevio.lottery.user.activity.HeaderIconSubmitActivity;
import com.lormevio.lottery.user.activity.IdentityCardDisplayActivity;
import com.lormevio.lottery.user.activity.NewLoginActivity;
import com.lormevio.lottery.user.activity.PasswordModifyActivity;
import com.lormevio.lottery.user.activity.PhoneBindingActivity;
import com.lormevio.lottery.user.activity.PhoneDisplayActivity;
import com.lormevio.lottery.user.fragment.UserCenterFragment;
import com.lormevio.utils.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    private BackendServer server;
    private Context app;

    @Before
    public void setUp() throws Exception {
        // A backend handle is fetched per test; user names such as "zhangsan" refer to accounts it
        // knows, with a bound ID card, phone, balance and avatar state.
        server = TestSupport.backend();
        app = RuntimeEnvironment.getApplication();
        // These fields are static, so a value left by an earlier test would satisfy meTab's wait
        // before this test's data loads.
        UserCenterFragment.userCenterInfo = null;
        UserCenterFragment.needRefresh = false;
        UserCenterFragment.needClearCash = false;
    }

    private void signIn(String name) {
        // Only the stored name and token mark the app as signed in; no login screen is involved.
        AppConfig.getInstance(app).setLoginState(name, server.signIn(name));
    }

    /** MainActivity with the me tab selected; with a user signed in, once the balance shows. */
    private ActivityController<MainActivity> meTab() throws Exception {
        // setup() runs create, start and resume, so the tab views exist before the click.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        c.get().findViewById(R.id.main_tab_user).performClick();
        // Signed out there is nothing to load, so an empty token ends the wait at once; signed in,
        // the fragment's static info turning non-null marks the balance request as done.
        TestSupport.waitUntil(() -> AppConfig.getInstance(app).getLoginToken().isEmpty() || UserCenterFragment.userCenterInfo != null);
        return c;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks the view and returns the screen it starts, checking its class. */
    private static Intent click(Activity a, int id, Class<?> opens) {
        a.findViewById(id).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so each click checks
        // only what that click started; if nothing started, next is null and the test fails on
        // getComponent.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(opens.getName(), next.getComponent().getClassName());
        return next;
    }

    private static void press(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the button posted, such as a request start or a
        // screen change, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // The screen comes up resumed, with the given intent as its getIntent().
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void meTabShowsBalanceAndOpensEntriesAndAsksToSignInWhenSignedOut() throws Exception {
        ActivityController<MainActivity> c = meTab();
        MainActivity main = c.get();
        // The signed-out labels: the sign-in prompt as the name and "--" as the balance.
        assertEquals("登录/注册", text(main, R.id.user_center_name));
        assertEquals("--", text(main, R.id.user_center_money));
        // Signed out, both the security and the recharge entries lead to the login screen instead
        // of their own pages.
        click(main, R.id.user_center_security, NewLoginActivity.class);
        click(main, R.id.user_center_recharge, NewLoginActivity.class);

        signIn("zhangsan");
        // Pausing and resuming makes the already-built fragment notice the new sign-in and load
        // the user's info.
        c.pause().resume();
        TestSupport.waitUntil(() -> text(main, R.id.user_center_money).equals("余额：128.50元"));
        assertEquals("zhangsan", text(main, R.id.user_center_name));
        click(main, R.id.user_center_security, AccountSecurityActivity.class);
        // The header screen gets the user's points as the "jifen" string extra, 260 for this
        // account.
        assertEquals("260", click(main, R.id.user_center_header, HeaderIconAcitvity.class).getStringExtra("jifen"));
        click(main, R.id.user_center_debug, DebugActivity.class);
        click(main, R.id.user_center_god, GodPersonDetailActivity.class);
        // Recharge starts its screen only after a request, so the test polls with peek, which
        // leaves the intent queued, and then takes it with getNextStartedActivity.
        main.findViewById(R.id.user_center_recharge).performClick();
        TestSupport.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent recharge = shadowOf(main).getNextStartedActivity();
        assertEquals(RechargeMoneyActivity.class.getName(), recharge.getComponent().getClassName());
        // The extra holds the bare amount, "128.50", without the label text that wraps it on the
        // tab.
        assertEquals("128.50", recharge.getStringExtra("money_balance"));
    }

    @Test
    public void accountSecurityShowsBoundStatesOpensTheirPagesAndClosesOnBroadcast() throws Exception {
        signIn("zhangsan");
        MainActivity main = meTab().get();
        // The security page is built from the exact intent the me tab started.
        AccountSecurityActivity security = start(AccountSecurityActivity.class, click(main, R.id.user_center_security, AccountSecurityActivity.class));
        assertEquals("已绑定", text(security, R.id.accountsecurity_idcard_state));
        assertEquals("已绑定，可更换", text(security, R.id.accountsecurity_phone_state));
        assertEquals("修改密码", text(security, R.id.accountsecurity_password_label));
        // The ID-card display page gets the bound number and the holder's name as extras.
        Intent idCard = click(security, R.id.accountsecurity_idcard_rl, IdentityCardDisplayActivity.class);
        assertEquals("110101199003071234", idCard.getStringExtra("BINDED_ID_NUM"));
        assertEquals("张三", idCard.getStringExtra("BINDED_NAME"));
        assertEquals("13800138000", click(security, R.id.accountsecurity_phone_rl, PhoneDisplayActivity.class).getStringExtra("BINDED_PHONE_NUM"));
        click(security, R.id.accountsecurity_password_rl, PasswordModifyActivity.class);

        // Any screen listening for this broadcast action finishes; the wait proves the security
        // page is one of them.
        app.sendBroadcast(new Intent("com.lormevio.lottery.closeactivity"));
        TestSupport.waitUntil(security::isFinishing);
    }

    @Test
    public void unboundPhoneIsBoundThroughItsPageAndTheStateFollows() throws Exception {
        // A fresh name each run gives a server account with no ID card, phone or password set, so
        // the unbound labels show.
        signIn("user" + System.nanoTime());
        MainActivity main = meTab().get();
        AccountSecurityActivity security = start(AccountSecurityActivity.class, click(main, R.id.user_center_security, AccountSecurityActivity.class));
        assertEquals("待完善", text(security, R.id.accountsecurity_idcard_state));
        assertEquals("设置密码", text(security, R.id.accountsecurity_password_label));
        PhoneBindingActivity bind = start(PhoneBindingActivity.class, click(security, R.id.accountsecurity_phone_rl, PhoneBindingActivity.class));
        ((EditText) bind.findViewById(R.id.form_field1)).setText("13912345678");
        bind.findViewById(R.id.form_submit).performClick();
        // The binding page finishes itself once the server accepts the number.
        TestSupport.waitUntil(bind::isFinishing);
        // The page refreshes its states when it regains focus, which stands in for returning from
        // the binding page.
        security.onWindowFocusChanged(true);
        assertEquals("已绑定，可更换", text(security, R.id.accountsecurity_phone_state));
    }

    @Test
    public void accountSecurityRestoredWithoutUserInfoShowsUnboundStates() throws Exception {
        signIn("zhangsan");
        Intent open = click(meTab().get(), R.id.user_center_security, AccountSecurityActivity.class);
        ActivityController<AccountSecurityActivity> c = Robolectric.buildActivity(AccountSecurityActivity.class, open).setup();
        Bundle saved = new Bundle();
        // The controller runs the page down to destroy, saving its state into the bundle on the
        // way.
        c.pause().stop().saveInstanceState(saved).destroy();
        // The process is killed in the background; the new one restores the page before the me tab loads the user's info.
        UserCenterFragment.userCenterInfo = null;
        // setup(saved) recreates the page from the saved bundle while the static user info is
        // still null.
        AccountSecurityActivity security = Robolectric.buildActivity(AccountSecurityActivity.class, open).setup(saved).get();
        assertEquals("待完善", text(security, R.id.accountsecurity_idcard_state));
        assertEquals("待完善", text(security, R.id.accountsecurity_phone_state));
        // With no user info the phone entry falls back to the binding page, and a focus refresh
        // keeps showing the unbound state.
        click(security, R.id.accountsecurity_phone_rl, PhoneBindingActivity.class);
        security.onWindowFocusChanged(true);
        assertEquals("待完善", text(security, R.id.accountsecurity_phone_state));
    }

    @Test
    public void rejectedAvatarIsSentForReviewAgain() throws Exception {
        signIn("zhangsan");
        MainActivity main = meTab().get();
        HeaderIconAcitvity header = start(HeaderIconAcitvity.class, click(main, R.id.user_center_header, HeaderIconAcitvity.class));
        // The server reports this account's avatar as rejected; the label changes once the header
        // screen has loaded it.
        TestSupport.waitUntil(() -> text(header, R.id.header_icon_iv_detail).equals("未通过审核"));
        header.findViewById(R.id.header_icon_imageview_container).performClick();
        // Tapping a rejected avatar shows a tip dialog instead of the picture chooser.
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(tip).getMessage().toString().startsWith("头像未通过审核"));
        // Confirming the tip sends the same avatar for review again, and the label switches to the
        // in-review text.
        press(tip);
        TestSupport.waitUntil(() -> text(header, R.id.header_icon_iv_detail).equals("审核中"));
    }

    @Test
    public void cameraPhotoIsCroppedShrunkAndSubmittedForReview() throws Exception {
        signIn("user" + System.nanoTime());
        // With the camera permission granted, taking a photo does not stop at a permission prompt.
        shadowOf((android.app.Application) app).grantPermissions(Manifest.permission.CAMERA);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Capture";
        // Robolectric resolves no activity for an image-capture intent by default; this fake entry
        // gives the app a camera to start.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        MainActivity main = meTab().get();
        HeaderIconAcitvity header = start(HeaderIconAcitvity.class, click(main, R.id.user_center_header, HeaderIconAcitvity.class));
        // The header screen shows a dialog while it loads; waiting until it closes keeps the next
        // lookup from returning that loading dialog.
        TestSupport.waitUntil(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());

        header.findViewById(R.id.header_icon_imageview_container).performClick();
        press(ShadowAlertDialog.getLatestAlertDialog());
        PopupWindow chooser = shadowOf((android.app.Application) app).getLatestPopupWindow();
        ((android.view.ViewGroup) chooser.getContentView()).getChildAt(0).performClick();
        Intent capture = shadowOf(header).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The capture intent names its output file by URI; the test writes a photo to the file
        // with that name in the external cache dir, as a camera would.
        photo(new File(header.getExternalCacheDir(), ((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment()));
        shadowOf(header).receiveResult(capture, Activity.RESULT_OK, null);

        Intent crop = shadowOf(header).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop step gets its own output path, and the test fills it with a large photo too, so
        // the later shrink step has work to do.
        photo(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        // An empty, non-null data intent is the result the crop returns here.
        shadowOf(header).receiveResult(crop, Activity.RESULT_OK, new Intent());

        Intent submit = shadowOf(header).getNextStartedActivity();
        assertEquals(HeaderIconSubmitActivity.class.getName(), submit.getComponent().getClassName());
        File thumbnail = new File(submit.getStringExtra("imageurl"));
        // The submitted thumbnail must exist and be at most 20 * 1024 = 20480 bytes, while each
        // source photo is over that.
        assertTrue(thumbnail.length() > 0 && thumbnail.length() <= 20 * 1024);
        HeaderIconSubmitActivity upload = start(HeaderIconSubmitActivity.class, submit);
        upload.findViewById(R.id.header_submit_btn).performClick();
        TestSupport.waitUntil(upload::isFinishing);
        // The upload screen finishes with result code 1005, which the header screen treats as a
        // successful submit.
        assertEquals(1005, shadowOf(upload).getResultCode());
        // Robolectric does not return one built activity's result to another, so the test hands
        // the 1005 result back by hand.
        shadowOf(header).receiveResult(submit, 1005, null);
        TestSupport.waitUntil(() -> text(header, R.id.header_icon_iv_detail).equals("审核中"));
    }

    /** A noisy 600x600 JPEG, far over 20 KB. */
    private static void photo(File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
        // A fixed seed gives the same photo on every run.
        Random random = new Random(1);
        for (int y = 0; y < 600; y++) {
            for (int x = 0; x < 600; x++) {
                // Random colours leave JPEG little to compress; the OR sets the alpha byte so
                // every pixel is opaque, and nextInt(0xffffff) gives RGB values from 0 to
                // 0xfffffe.
                bitmap.setPixel(x, y, 0xff000000 | random.nextInt(0xffffff));
            }
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // This check guards the premise of the caller's size assertion: the input must need
        // shrinking.
        assertTrue(file.length() > 20 * 1024);
    }

    @Test
    public void debugSwitchesTheDomainSignsOutAndOpensUrlsWithCommonParams() throws Exception {
        AppConfig config = AppConfig.getInstance(app);
        // The app starts out on a loopback address with port 1, so only the switch can make it
        // reach the test server.
        config.setDomain("http://127.0.0.1:1");
        DebugActivity debug = start(DebugActivity.class, click(meTab().get(), R.id.user_center_debug, DebugActivity.class));
        // Input mode takes the domain from the edit fields; with them still empty, switching is
        // refused with a toast.
        debug.findViewById(R.id.debug_rb_input).performClick();
        debug.findViewById(R.id.debug_btn_switch_domain).performClick();
        assertEquals("域名不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) debug.findViewById(R.id.debug_edt_domain)).setText("127.0.0.1");
        ((EditText) debug.findViewById(R.id.debug_edt_port)).setText(server.getDomain().substring(server.getDomain().lastIndexOf(':') + 1));
        debug.findViewById(R.id.debug_btn_switch_domain).performClick();
        // Confirming the switch saves the new domain, clears the login token and restarts
        // MainActivity, all checked below.
        press(ShadowAlertDialog.getLatestAlertDialog());
        Intent home = shadowOf(debug).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(server.getDomain(), config.getDomain());
        assertEquals("", config.getLoginToken());

        signIn("zhangsan");
        // MainActivity is built from the restart intent; after the new sign-in, the balance
        // loading proves requests now reach the test server.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        main.findViewById(R.id.main_tab_user).performClick();
        TestSupport.waitUntil(() -> text(main, R.id.user_center_money).equals("余额：128.50元"));

        ((EditText) debug.findViewById(R.id.debug_edt_url)).setText(server.getDomain() + "/static/page.html");
        Intent web = click(debug, R.id.debug_btn_open_url, WebActivity.class);
        String url = web.getStringExtra("key_dingdan_chongzhi_wap_url");
        // The common parameters follow a "?" in a fixed order, and the token comes last, so it
        // must be the current one.
        assertTrue(url, url.startsWith(server.getDomain() + "/static/page.html?from=android&ver=38&channel=1&"));
        assertTrue(url, url.endsWith("&token=" + config.getLoginToken()));
    }

    @Test
    public void encodeToolEncryptsDecryptsBackAndCopies() throws Exception {
        DebugActivity debug = start(DebugActivity.class, click(meTab().get(), R.id.user_center_debug, DebugActivity.class));
        EncodeActivity encode = start(EncodeActivity.class, click(debug, R.id.debug_btn_open_encode_decode, EncodeActivity.class));
        encode.findViewById(R.id.btn_encode).performClick();
        // An empty input only raises a toast.
        assertEquals("请输入要加密的内容", ShadowToast.getTextOfLatestToast());

        ((EditText) encode.findViewById(R.id.edit_content)).setText("张三 110101199003071234");
        encode.findViewById(R.id.btn_encode).performClick();
        String cipher = text(encode, R.id.text_encode);
        assertNotEquals("", cipher);
        // The cipher text must not contain the plain name, so the tool is not just echoing its
        // input.
        assertTrue(!cipher.contains("张三"));
        encode.findViewById(R.id.btn_decode).performClick();
        // Decoding the shown cipher gives back the exact input.
        assertEquals("张三 110101199003071234", text(encode, R.id.text_decode));
        encode.findViewById(R.id.btn_copy).performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the cipher text, not the decoded text, on the clipboard.
        assertEquals(cipher, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
