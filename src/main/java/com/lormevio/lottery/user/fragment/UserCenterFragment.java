/*
 * Shows the account in the "me" tab and routes its entries. On each resume or unhide, refresh
 * drops the cached account when needClearCash is set or the token is empty, loads it when signed
 * in and it is missing or needRefresh is set, and redraws. loadUserInfo runs one BaseRunnable at a
 * time; its parser builds a UserCenterInfo from the first row, and the handler publishes it in the
 * static userCenterInfo, which binding screens then patch in place.
 */
package com.lormevio.lottery.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lormevio.lottery.BaseActivity;
import com.lormevio.lottery.R;
import com.lormevio.lottery.recharge.utils.RechargeModeHelper;
import com.lormevio.lottery.shendan.activity.GodPersonDetailActivity;
import com.lormevio.lottery.shendan.util.AuditImageLoader;
import com.lormevio.lottery.user.activity.AccountSecurityActivity;
import com.lormevio.lottery.user.activity.DebugActivity;
import com.lormevio.lottery.user.activity.HeaderIconAcitvity;
import com.lormevio.lottery.user.activity.NewLoginActivity;
import com.lormevio.lottery.user.model.UserCenterInfo;
import com.lormevio.net.BaseRunnable;
import com.lormevio.utils.ActivityHandler;
import com.lormevio.utils.AppConfig;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * The "me" tab: the signed-in user's name, avatar and balance, loaded from the backend, and the
 * entries to recharge, the user's own god page, account security, the avatar and debug mode.
 * Signed out, it asks to sign in: its entries (but debug mode) open the sign-in screen.
 */
public class UserCenterFragment extends Fragment implements View.OnClickListener {

    private static final int WHAT_USER_INFO = 100;
    private static final int WHAT_USER_INFO_FAILED = 101;

    /** Set when the user's data has changed (a recharge, a sign-in) and the tab must load it again. */
    public static boolean needRefresh;
    /** Set when the cached user data must be dropped (signed out, domain switched). */
    public static boolean needClearCash;
    /** The signed-in user's account, as last loaded; null until then. */
    public static UserCenterInfo userCenterInfo;

    private TextView mName;
    private TextView mMoney;
    private ImageView mAvatar;
    /**
     * Avatar address and points from the last reply; cleared along with the cached account and
     * passed on to the avatar screen.
     */
    private String mIconUrl;
    private String mPoint;
    /**
     * The running or last load; loadUserInfo checks it, so taps and resumes do not stack requests.
     */
    private BaseRunnable mRequest;

    private final ActivityHandler mHandler = new ActivityHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_USER_INFO:
                    // The static account is replaced only here; patches from the binding screens
                    // change the same object until the next load.
                    userCenterInfo = (UserCenterInfo) msg.obj;
                    needRefresh = false;
                    show();
                    break;
                case WHAT_USER_INFO_FAILED:
                    Toast.makeText(getContext(), (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(getContext(), R.string.dialog_content_retry, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_center, container, false);
        mName = (TextView) view.findViewById(R.id.user_center_name);
        mMoney = (TextView) view.findViewById(R.id.user_center_money);
        mAvatar = (ImageView) view.findViewById(R.id.user_center_avatar);
        // The name is an entry too: signed out it opens sign-in, signed in without an account it
        // reloads, and otherwise it does nothing.
        int[] entries = {R.id.user_center_name, R.id.user_center_recharge, R.id.user_center_god,
                R.id.user_center_security, R.id.user_center_header, R.id.user_center_debug};
        for (int id : entries) {
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each return from another screen, such as sign-in or a binding page, so their
        // changes show.
        refresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Resume does not run when a hidden fragment is shown again, so unhiding refreshes as
        // well.
        if (!hidden) {
            refresh();
        }
    }

    private boolean isSignedIn() {
        return !TextUtils.isEmpty(AppConfig.getInstance(getContext()).getLoginToken());
    }

    /** Drops the cached account when asked to or signed out, and loads it when missing or stale. */
    private void refresh() {
        // Signed out, the cached account, avatar address and points are dropped on every refresh.
        if (needClearCash || !isSignedIn()) {
            userCenterInfo = null;
            mIconUrl = null;
            mPoint = null;
            needClearCash = false;
        }
        // Signed in with a cached account and needRefresh unset, no request is made and show
        // reuses the cache.
        if (isSignedIn() && (userCenterInfo == null || needRefresh)) {
            loadUserInfo();
        }
        // Draws at once from whatever is cached; a load started above redraws again when its reply
        // arrives.
        show();
    }

    private void show() {
        if (mName == null) {
            return;
        }
        mName.setText(isSignedIn() ? AppConfig.getInstance(getContext()).getUserName() : getString(R.string.user_center_sign_in));
        mMoney.setText(userCenterInfo == null ? "--" : getString(R.string.user_center_money, userCenterInfo.getUserMoney()));
        // The default icon goes in first, because the loader leaves the view untouched for an
        // empty address.
        mAvatar.setImageResource(R.drawable.user_default_icon);
        AuditImageLoader.loadImage(mIconUrl, mAvatar);
    }

    private void loadUserInfo() {
        // While a load is running, further calls do nothing; its reply will redraw.
        if (mRequest != null && mRequest.isRunning()) {
            return;
        }
        mRequest = new BaseRunnable(getContext(), mHandler, AppConfig.getInstance(getContext()).getUserInfoUrl()) {
            @Override
            protected void parseResponse(XmlPullParser parser, String code, String desc) throws XmlPullParserException, IOException {
                if (!"0".equals(code)) {
                    getHandler().obtainMessage(WHAT_USER_INFO_FAILED, desc).sendToTarget();
                    return;
                }
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event == XmlPullParser.START_TAG && "row".equals(parser.getName())) {
                        UserCenterInfo info = new UserCenterInfo();
                        info.setUserMoney(parser.getAttributeValue(null, "money"));
                        info.setRealName(parser.getAttributeValue(null, "realname"));
                        info.setIdCard(parser.getAttributeValue(null, "idcard"));
                        info.setMobile(parser.getAttributeValue(null, "mobile"));
                        info.setMobBind(parser.getAttributeValue(null, "mobbind"));
                        // Any pwdset other than "1", a missing attribute included, marks the
                        // password as not set.
                        AppConfig.getInstance(getContext()).setPasswordNotSet(!"1".equals(parser.getAttributeValue(null, "pwdset")));
                        // Kept in the fragment rather than in the account object, and set before
                        // the message so the redraw it triggers uses them.
                        mIconUrl = parser.getAttributeValue(null, "iconurl");
                        mPoint = parser.getAttributeValue(null, "point");
                        getHandler().obtainMessage(WHAT_USER_INFO, info).sendToTarget();
                        return;
                    }
                }
            }
        };
        mRequest.start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.user_center_debug) {
            startActivity(new Intent(getContext(), DebugActivity.class));
        } else if (!isSignedIn()) {
            startActivity(new Intent(getContext(), NewLoginActivity.class));
        } else if (userCenterInfo == null) {
            loadUserInfo();
        } else if (v.getId() == R.id.user_center_recharge) {
            RechargeModeHelper.queryAndOpenRecharge((BaseActivity) getActivity(), getString(R.string.user_center_recharge), userCenterInfo.getUserMoney(), false);
        } else if (v.getId() == R.id.user_center_god) {
            startActivity(GodPersonDetailActivity.getStartIntent(getContext()));
        } else if (v.getId() == R.id.user_center_security) {
            startActivity(new Intent(getContext(), AccountSecurityActivity.class));
        } else if (v.getId() == R.id.user_center_header) {
            Intent intent = new Intent(getContext(), HeaderIconAcitvity.class);
            // The avatar screen gets the last loaded icon address and points; both are null before
            // the first load.
            intent.putExtra("header_icon_url", mIconUrl);
            intent.putExtra("jifen", mPoint);
            startActivity(intent);
        }
    }
}
