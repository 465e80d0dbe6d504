/*
 * Runs the app's launch screen. It reads launch data from either a "lotterystartapp" URL or extras
 * sent by another app, tracks first-run and version-code flags in shared preferences, and fades in
 * a configurable ad image. Control runs onCreate → onStart → checkPermissions (or the permission
 * callbacks) → executeAllTask → gotoMain, which sends JUMP_MAIN_ACTIVITY to mHandler. The handler
 * either shows NewIntroFragment on first run, whose callback later calls handleJumpMainOrReadMode,
 * or calls that method directly. The shared fields first, mIsFromOtherApps and isJumpIntroH5Page
 * decide whether the jump ends in TouzhuActivity, MainActivity, the read-mode web page or nowhere.
 */
package com.lormevio.lottery;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lormevio.compat.DeviceCapability;
import com.lormevio.data.AdInfo;
import com.lormevio.data.LotteryRecord;
import com.lormevio.database.BannerControl;
import com.lormevio.database.LotteryQiShuBeiShuControl;
import com.lormevio.database.LotteryRecordControl;
import com.lormevio.interfaces.IntroClickCallBack;
import com.lormevio.interfaces.PremissionCallbackListerner;
import com.lormevio.lottery.base.utils.AppInitializer;
import com.lormevio.lottery.base.utils.DataInitTasks;
import com.lormevio.lottery.home.fragment.NewIntroFragment;
import com.lormevio.net.UpdateRequest;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.AppManager;
import com.lormevio.utils.DeviceIdUtils;
import com.lormevio.utils.Logger;
import com.lormevio.utils.Utility;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class IntroActivity extends BaseActivity implements
        IntroClickCallBack, PremissionCallbackListerner {

    private SharedPreferences.Editor mEditor;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences mSpAppinfo;
    private SharedPreferences.Editor mAppEditor;
    /**
     * True only on the launch where the FIRTST_IN flag was still unset; onCreate clears the stored
     * flag at once, and the navigation methods reset this field to false after jumping.
     */
    private boolean first;
    private static final String READMODEL_FILE_NAME = "readMode/readmode.html";
    private NewIntroFragment mIntroFragment;
    /**
     * Start time of onCreate; gotoMain subtracts it from the current time so the splash stays up
     * at least WAIT_MILLISECONDS in total.
     */
    private long timeMillis;

    private final static String TAG = "IntroActivity";

    /**
     * Minimum splash duration in milliseconds, counted from onCreate: if setup already took 1000
     * ms, the jump is delayed by the remaining 1800 ms.
     */
    private static final int WAIT_MILLISECONDS = 2800;
    private ImageView mIntroImage;
    /**
     * Separates the first onStart, which runs the full permission check, from later onStart calls
     * after the activity was stopped.
     */
    private boolean isFirstRequest = true;

    private static final boolean DEBUG = false;

    private static final String PREFS_NAME = "Userinfo";
    private static final String FIRTST_IN = "first_in38";
    private static final String PREFS_NAME_APPSTARTINFO = "AppStartInfo";
    private static final String APP_UPGRADE_VERSION = "APP_UPGRADE_VERSION";

    public static final String LORMEVIO_PKG = "com.lormevio.lottery";
    /**
     * Static and only read here; when true, it is forwarded to MainActivity as the "pushtoresult"
     * extra.
     */
    private static boolean mJumpLotteryResult;
    public static final String LORMEVIO_GID = "com.lormevio.lottery.gid";
    public static final String LORMEVIO_GID_PLAY = "com.lormevio.lottery.play";
    public static final String LORMEVIO_CONTENT = "com.lormevio.lottery.content";
    /**
     * Set by dealIntent when another app hands over a bet it accepts; navigation then opens
     * TouzhuActivity instead of MainActivity.
     */
    private boolean mIsFromOtherApps;
    private String mGid;
    private String mPlay;
    /**
     * Set when launched through the lotterystartapp scheme; gotoMainActivity then forwards mPageid
     * and mExtend.
     */
    private boolean mIsFromWeb;
    private String mExtend;
    private String mPageid;
    private AppConfig mConfig;
    private boolean isJumpIntroH5Page = false;//是否是跳到广告图片页面
    /**
     * Kept so handleJumpMainOrReadMode can ask whether an update offer should hold navigation;
     * stays null when no update check was started.
     */
    private UpdateRequest mUpdateRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity for the requestSuccess and repeatRequestPremission callbacks
        // below.
        setPremissionBack(this);
        timeMillis = System.currentTimeMillis();

        mIsFromOtherApps = false;
        mConfig = AppConfig.getInstance(getApplicationContext());
        AppManager.getInstance().init(getApplicationContext());

        setPendingTransition(0, 0, R.anim.hold, R.anim.scale_fade_out);
        setContentView(R.layout.activity_intro);
        Intent intent = getIntent();
        // The intent is parsed before any navigation decision, so mGid, mPlay and the source flags
        // are ready by the time gotoMain runs.
        dealIntent(intent);

        mIntroImage = (ImageView) findViewById(R.id.intro_img);
        ImageView btmImg = (ImageView) findViewById(R.id.intro_bottom);
        int platform = Utility.getChannel();

        if (platform == 5
                || platform == 9) {
            btmImg.setVisibility(View.GONE);
        }

        mSharedPreferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        mSpAppinfo = getSharedPreferences(PREFS_NAME_APPSTARTINFO, MODE_PRIVATE);
        mAppEditor = mSpAppinfo.edit();
        mEditor = mSharedPreferences.edit();
        // The default of 0 makes a fresh install count as an upgrade. For example, stored 0 and
        // current 40 stores 40 and resets CHARGE_CONTROL_LAST_CHECK_TIME to 0.
        int lastVersion = mSharedPreferences.getInt("APP_USER_LAST_VERSION", 0);
        int curVersion = Utility.getVersionCode(this);
        if (lastVersion < curVersion) {
            mEditor.putInt("APP_USER_LAST_VERSION", curVersion).putLong("CHARGE_CONTROL_LAST_CHECK_TIME", 0).apply();
        }
        // The flag is read and then cleared and committed immediately, so only this launch sees
        // first == true, even if the process dies before the intro is shown.
        first = mSharedPreferences.getBoolean(FIRTST_IN, true);
        mEditor.putBoolean(FIRTST_IN, false);
        mEditor.commit();

        // On first run, clears stored banners and records the current version code under both
        // upgrade keys in AppStartInfo.
        if (first) {
            BannerControl.getInstance(this).clearAll();
            SharedPreferences bannerVersionSP = getSharedPreferences(PREFS_NAME_APPSTARTINFO, MODE_PRIVATE);
            bannerVersionSP.edit().putInt("BANNER_VERSION",189).apply();
            int verCode = Utility.getVersionCode(this);
            mAppEditor.putInt(APP_UPGRADE_VERSION, verCode)
                    .putInt("APP_USER_MODIFY_VERSION", verCode).commit();
            mAppEditor.commit();
        }

        Logger.debug(TAG, "time cost:" + (System.currentTimeMillis() - timeMillis));
        // Channel 5 always shows the bundled image. Other channels show the configured ad image,
        // if any, and make it clickable when it has a link.
        if (platform == 5) {
            mIntroImage.setImageResource(R.drawable.loadpage1);
        } else {
            AdInfo adInfo = mConfig.getAdInfo();
            if (adInfo != null) {
                String imageUrl = adInfo.getImageUrl();
                String linkUrl = adInfo.getLinkUrl();// 广告跳转的h5地址
                if(!TextUtils.isEmpty(imageUrl)){
                    DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
                    ImageLoader.getInstance().displayImage(imageUrl, mIntroImage, displayOptions);
                }

                if(!TextUtils.isEmpty(linkUrl)){
                    // An ad click cancels the queued jump and sets isJumpIntroH5Page, so a later
                    // handleJumpMainOrReadMode call does nothing. It then opens the link and
                    // closes the splash.
                    mIntroImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mHandler.removeMessages(JUMP_MAIN_ACTIVITY);
                            isJumpIntroH5Page = true;
                            gotoWebPage(linkUrl);//跳到广告点击页面
                            finish();
                        }
                    });
                }
            }
        }
        // A 1.5 s fade-in, which fits inside the 2.8 s minimum splash time.
        ObjectAnimator.ofFloat(mIntroImage, "alpha", 0f, 1f)
                .setDuration(1500L).start();
        Logger.debug(TAG, "time cost:" + (System.currentTimeMillis() - timeMillis));

        LotteryQiShuBeiShuControl instance = LotteryQiShuBeiShuControl.getInstance(this);
        // lastVersion is the value read before it was updated above, so this data is inserted
        // again whenever the stored flag is missing or the version code rose since the last
        // launch.
        if (instance.isAdded() && lastVersion >= curVersion) {
            Logger.info(TAG, "期数倍数已经添加到数据库！");
        } else {
            Logger.warn(TAG, "第一次将期数倍数添加到数据库！");
            instance.insertData();
        }
    }

    /**
     * Starts the update check first, then runs the data-init steps and AppConfig.sync, and calls
     * gotoMain last.
     */
    private void executeAllTask() {
        loadUpdateData(Utility.needCheckUpdate(getApplicationContext()));
        DataInitTasks.initCoreData();
        DataInitTasks.initUserData();
        DataInitTasks.initLotteryData();
        DataInitTasks.initConfigData();
        AppInitializer.initialize(getApplicationContext());

        AppConfig.sync(getApplicationContext());
        gotoMain();
    }

    /**
     * When isStart is false, no request is made, mUpdateRequest stays null, and
     * handleJumpMainOrReadMode never waits for an update offer.
     */
    private void loadUpdateData(boolean isStart) {
         if (isStart) {
            String urlString = mConfig.getUpdateUrl();
            UpdateRequest request = new UpdateRequest(this, null, urlString);
            mUpdateRequest = request;
            request.send();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The first start goes through checkPermissions. Later starts re-check READ_PHONE_STATE:
        // if it is still denied they ask again and stop; otherwise they rerun executeAllTask,
        // which queues a new jump to replace the one onStop removed.
        if (isFirstRequest) {
            isFirstRequest = false;
            checkPermissions();
        } else {
            if (DeviceCapability.isSupported()) {
                List<String> list = findDeniedPermissions(Manifest.permission.READ_PHONE_STATE);
                if (list.size() > 0) {
                    // Uses the same request code, 1000, as checkPermissions.
                    ActivityCompat.requestPermissions(IntroActivity.this, list.toArray(new String[list.size()]), 1000);
                    return;
                }
            }
            executeAllTask();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dropping the queued jump keeps a stopped splash from navigating in the background; the
        // next onStart drives the flow again.
        mHandler.removeMessages(JUMP_MAIN_ACTIVITY);
    }

    private static final int JUMP_MAIN_ACTIVITY = 0;

    /**
     * Built with the no-argument Handler constructor during field initialisation, so it is bound
     * to the looper of the thread that creates the activity. On first run it overlays the intro
     * fragment; otherwise it jumps straight on.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case JUMP_MAIN_ACTIVITY:
                    if (first) {
                        mIntroFragment = new NewIntroFragment();
                        mIntroFragment.setDeleteback(IntroActivity.this);
                        // Skips the fragment when the activity is finishing or stopped.
                        // commitAllowingStateLoss tolerates a commit after the state has been
                        // saved.
                        if (!isFinishing() && !isStop()) {
                            getSupportFragmentManager().beginTransaction().add(R.id.intro_parent, mIntroFragment).commitAllowingStateLoss();
                            mIntroImage.clearAnimation();
                            // Hiding the image is posted so it runs after the fragment transaction
                            // has had a chance to show.
                            mIntroImage.post(new Runnable() {
                                @Override
                                public void run() {
                                    mIntroImage.setVisibility(View.GONE);
                                }
                            });
                        }
                    } else {
                        handleJumpMainOrReadMode();
                    }
                    break;
            }
        }
    };

    private void gotoMain() {
        Logger.info(TAG, "设备唯一标识符：" + DeviceIdUtils.getDeviceId(getApplicationContext()));
        // A hand-off from another app skips the splash wait and opens TouzhuActivity at once,
        // except on first run, which still shows the intro.
        if (mIsFromOtherApps && !first) {
            gotoTouzhuActivity(mGid, mPlay);
            first = false;
        } else {
            // When the task already holds other activities, the jump is sent immediately.
            // Otherwise it waits out the remainder of WAIT_MILLISECONDS; for example, a timeCost
            // of 1200 gives a 1600 ms delay.
            if (getTaskActivities() > 1) {
                mHandler.sendEmptyMessage(JUMP_MAIN_ACTIVITY);
            } else {
                init();
                long timeCost = System.currentTimeMillis() - timeMillis;
                if (timeCost >= WAIT_MILLISECONDS) {
                    mHandler.sendEmptyMessage(JUMP_MAIN_ACTIVITY);
                } else {
                    mHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            mHandler.sendEmptyMessage(JUMP_MAIN_ACTIVITY);
                        }
                    }, WAIT_MILLISECONDS - timeCost);
                }
            }
        }
    }

    /**
     * The only caller in this file passes false, so CPS_SHOW_KAMI is always false from here.
     */
    private void gotoMainActivity(boolean isCPS) {
        // Even after the first-run intro, a pending hand-off from another app still ends on the
        // bet page.
        if (mIsFromOtherApps) {
            gotoTouzhuActivity(mGid, mPlay);
            first = false;
        } else {
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            intent.putExtra("CPS_SHOW_KAMI", isCPS);
            if (mIsFromWeb) {
                intent.putExtra("pageid", mPageid);
                intent.putExtra("extend", mExtend);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (mJumpLotteryResult) {
                intent.putExtra("pushtoresult", mJumpLotteryResult);
            }
            startActivity(intent);
            first = false;
        }
    }

    /**
     * CLEAR_TOP together with NEW_TASK opens the bet page on top of a cleared stack. Clearing
     * mIsFromOtherApps makes later jumps go to the main screen.
     */
    private void gotoTouzhuActivity(String type, String playtype) {
        Intent intent = new Intent();
        intent.setClass(this, TouzhuActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_home_page", true);
        bundle.putString("key_type", type);
        bundle.putString("key_play_type", playtype);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(bundle);
        startActivity(intent);
        mIsFromOtherApps = false;
    }

    private void init() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reparses a relaunch intent, so new scheme or hand-off data updates the pending
        // destination.
        dealIntent(intent);
    }

    private void dealIntent(Intent intent) {
        if (null != intent) {
            String scheme = intent.getScheme();
            // URL launches only record pageid and extend for MainActivity; all other intents are
            // checked for bet hand-off extras.
            if (!TextUtils.isEmpty(scheme) && "lotterystartapp".equals(scheme)) {
                Logger.warn(TAG, "scheme:" + scheme);
                Uri uri = intent.getData();
                mIsFromWeb = true;
                Logger.warn(TAG, "scheme: " + uri.getScheme());
                Logger.warn(TAG, "host: " + uri.getHost());
                Logger.warn(TAG, "port: " + uri.getPort());
                Logger.warn(TAG, "path: " + uri.getPath());
                Logger.warn(TAG, "queryString: " + uri.getQuery());

                mExtend = uri.getQueryParameter("extend");
                mPageid = uri.getQueryParameter("pageid");
                Logger.warn(TAG, "pageid: " + uri.getQueryParameter("pageid"));
                Logger.warn(TAG, "extend: " + uri.getQueryParameter("extend"));
            } else {
                mGid = intent.getStringExtra(LORMEVIO_GID);
                mPlay = intent.getStringExtra(LORMEVIO_GID_PLAY);
                String content = intent.getStringExtra(LORMEVIO_CONTENT);
                // All three extras must be non-empty; otherwise the intent is ignored and
                // mIsFromOtherApps is left unchanged.
                if (TextUtils.isEmpty(mGid) || TextUtils.isEmpty(mPlay) || TextUtils.isEmpty(content)) {
                } else {
                    // The extras are removed so this intent object is not turned into a second
                    // record by a later dealIntent call.
                    intent.removeExtra(LORMEVIO_GID);
                    intent.removeExtra(LORMEVIO_GID_PLAY);
                    intent.removeExtra(LORMEVIO_CONTENT);
                    // Only gid "06" or play type "hezhi" is accepted; any other hand-off has its
                    // extras consumed but creates no record and no redirect.
                    if (mGid.equals("06") || mPlay.equals("hezhi")) {
                        mIsFromOtherApps = true;
                        LotteryRecord lottery = new LotteryRecord();
                        lottery.setGid(mGid);
                        if ("hezhi".equals(mPlay)) {
                            lottery.setPlayType("和值");
                        } else {
                            lottery.setPlayType(mPlay);
                        }

                        // Converts the comma list into space-separated balls, for example
                        // "01,05,12" becomes "01 05 12" with a count of 3.
                        StringBuilder builder = new StringBuilder();
                        String[] splits = content.split(",");
                        for (int i = 0; i < splits.length; i++) {
                            builder.append(splits[i] + "");
                            if (i != splits.length - 1) {
                                builder.append(" ");
                            }
                        }

                        lottery.setBalls(builder.toString());
                        lottery.setCount(splits.length);
                        lottery.setNote("");

                        LotteryRecordControl control = LotteryRecordControl.getInstance(this);
                        control.insert(lottery);
                    }
                }

            }

        }

    }

    // 动态权限申请
    private void checkPermissions() {
        // Runtime permission is only requested when DeviceCapability reports support; otherwise
        // setup runs immediately.
        if (DeviceCapability.isSupported()) {
            List<String> list = findDeniedPermissions(Manifest.permission.READ_PHONE_STATE);
            if (list.size() > 0) {
                ActivityCompat.requestPermissions(IntroActivity.this, list.toArray(new String[list.size()]), 1000);
            } else {
                executeAllTask();
            }
        } else {
            executeAllTask();
        }
    }


    /**
     * 跳到main页面或者静读模式
     */
    private void handleJumpMainOrReadMode(){
        // An unanswered update offer keeps the splash; put off, it jumps on from here.
        if (mUpdateRequest != null && mUpdateRequest.holds(new Runnable() {
            @Override
            public void run() {
                handleJumpMainOrReadMode();
            }
        })) {
            return;
        }
        // After an ad click has opened its page, nothing is started here and the splash is not
        // finished again.
        if(!isJumpIntroH5Page){//已跳到广告页面时不再跳转
            // Read mode opens the bundled HTML asset in WebActivity instead of the main screen;
            // both branches then close the splash.
            if (mConfig.isReadMode()) {
                gotoWebPage("file:///android_asset/" + READMODEL_FILE_NAME);
            } else {
                gotoMainActivity(false);
            }
            finish();
        }
    }

    /**
     * 跳转到h5页面
     * @param url
     */
    private void gotoWebPage(String url){
        // is_real_finish mirrors read mode, and sharing is turned off for these pages.
        Intent intent2 = new Intent(IntroActivity.this,WebActivity.class);
        intent2.putExtra("key_dingdan_chongzhi_wap_url", url);
        intent2.putExtra("FLAG_SHOW_SHARE", false);
        intent2.putExtra("is_real_finish", mConfig.isReadMode());
        startActivity(intent2);
    }

    @Override
    public void clickCallBack() {
        handleJumpMainOrReadMode();
    }

    @Override
    public void requestSuccess(int requestCode) {
        // A granted permission continues the same setup path as the case with no permission
        // needed.
        executeAllTask();
    }

    @Override
    public void repeatRequestPremission(int requestCode) {
        // Runs the check again, which asks for READ_PHONE_STATE once more while it is still
        // denied.
        checkPermissions();
    }
}
