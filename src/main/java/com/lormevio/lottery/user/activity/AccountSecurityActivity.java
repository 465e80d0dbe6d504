/*
 * Shows the account security screen with three rows, for identity card, phone and password, and
 * sends each tap to a bind, display, set or modify screen chosen from the current state. That
 * state comes from the static UserCenterFragment.userCenterInfo and from Utility.isPasswordNotSet.
 * onCreate paints all three rows once. Each goto method raises a flag so that onWindowFocusChanged
 * repaints only the row whose screen was opened when focus comes back. A receiver registered in
 * onCreate and unregistered in onDestroy lets other screens close this one by broadcasting the
 * close action.
 */
package com.lormevio.lottery.user.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevio.security.crypto.FieldFormatter;
import com.lormevio.lottery.BaseActivity;
import com.lormevio.lottery.R;
import com.lormevio.lottery.user.fragment.UserCenterFragment;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.Logger;
import com.lormevio.utils.Utility;

/*
       账户安全中心

 */
public class AccountSecurityActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "AccountSecurityActivity";
    /**
     * Created in registerCloseReceiver and null until then, which onDestroy checks before
     * unregistering.
     */
    private CloseReceiver mCloseReceiver;
    //是否没有设置过密码
    private boolean passwordNotSet;
    //是否切换界面
    private boolean gotoSetPassword;
    //密码设置提示文字
    private TextView tvSetPassword;
    //身份证绑定状态图标
    private ImageView ivIdCardFlag;
    private TextView tvIdCardState;
    //手机绑定状态的图标
    private ImageView ivPhoneFlag;
    private TextView tvPhoneState;
    //是否切换界面(绑定身份证)
    private boolean gotoBindIdCard;
    //是否切换界面(绑定手机号)
    private boolean gotoBindPhone;
    //是否切换界面(展示手机号)
    private boolean gotoDisplayPhone;
    private AppConfig mConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accountsecurity);
        mConfig = AppConfig.getInstance(getApplicationContext());
        // initViews must run before the three state setters, because they write to the views it
        // looks up; calling them earlier would throw a NullPointerException.
        initViews();
        //设置密码状态
        setPasswordText();
        //设置身份证绑定状态
        setIdentityCardState();
        //设置手机绑定状态
        setPhoneState();
        //注册关闭页面的广播，若收到广播则把账户安全关闭
        registerCloseReceiver();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        //标题
        TextView label_center = (TextView) findViewById(R.id.label_center);
        label_center.setText(R.string.usercenter_account);
        // Tapping the title closes the screen (see onClick), so it serves as the back control.
        label_center.setOnClickListener(this);
        //身份证绑定
        findViewById(R.id.accountsecurity_idcard_rl).setOnClickListener(this);
        //手机绑定
        findViewById(R.id.accountsecurity_phone_rl).setOnClickListener(this);
        //密码设置
        findViewById(R.id.accountsecurity_password_rl).setOnClickListener(this);
        //密码设置提示性文字
        tvSetPassword = (TextView) findViewById(R.id.accountsecurity_password_label);
        //身份证绑定状态图标
        ivIdCardFlag = (ImageView) findViewById(R.id.accountsecurity_idcard_flag);
        //手机绑定状态图标
        ivPhoneFlag = (ImageView) findViewById(R.id.accountsecurity_phone_flag);
        //身份证绑定状态
        tvIdCardState = (TextView) findViewById(R.id.accountsecurity_idcard_state);
        //手机绑定状态
        tvPhoneState = (TextView) findViewById(R.id.accountsecurity_phone_state);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //身份证绑定
            case R.id.accountsecurity_idcard_rl:
                //身份证绑定
                gotoIdentityCardPage();
                break;
            //手机绑定
            case R.id.accountsecurity_phone_rl:
                //手机绑定
                gotoPhonePage();
                break;
            //密码设置
            case R.id.accountsecurity_password_rl:
                gotoPasswordPage();
                break;
            //title中间的点击事件
            case R.id.label_center:
                finish();
                break;
        }
    }

    /**
     * 跳至身份证绑定页面
     */
    private void gotoIdentityCardPage() {
        //没有绑定
        if (!isIdentityCardBound()) {
            // The unbound case also covers a null userCenterInfo; the flag set below makes
            // onWindowFocusChanged re-read the card state on return.
            Intent intent = new Intent(this, IdentityCardBindingActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            gotoBindIdCard = true;
            //已经绑定
        } else {
            // userCenterInfo is non-null here because isIdentityCardBound returned true, but
            // either the name or the number may still be empty, since one of them is enough to
            // count as bound.
            String realName = UserCenterFragment.userCenterInfo.getRealName();
            String idCardNumber = UserCenterFragment.userCenterInfo.getIdCard();
            // Only a non-empty stored number is passed through FieldFormatter.decrypt; an empty or
            // null one is passed on unchanged.
            if (!TextUtils.isEmpty(idCardNumber)) {
                idCardNumber = FieldFormatter.decrypt(idCardNumber);
            }
            //跳至身份证展示页面
            Intent intent = new Intent(this, IdentityCardDisplayActivity.class);
            intent.putExtra("BINDED_NAME", realName);
            intent.putExtra("BINDED_ID_NUM", idCardNumber);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * 跳至手机绑定页面
     */
    private void gotoPhonePage() {
        // Unlike the identity card path, userCenterInfo may be null here, so the number starts as
        // null and stays null in that case.
        String phoneNumber = null;
        if (UserCenterFragment.userCenterInfo != null) {
            phoneNumber = UserCenterFragment.userCenterInfo.getMobile();
        }
        if (!TextUtils.isEmpty(phoneNumber)) {
            phoneNumber = FieldFormatter.decrypt(phoneNumber);
        }
        //手机没有绑定
        if (!isPhoneBound()) {
            //跳至手机绑定页面
            Intent intent = new Intent(this, PhoneBindingActivity.class);
            // The number is passed on the unbound path too, because isPhoneBound can be false
            // while a mobile value exists, for example when getMobBind returns "0" and the mobile
            // is non-empty.
            intent.putExtra("BINDED_PHONE_NUM", phoneNumber);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            gotoBindPhone = true;
            //手机已经绑定
        } else {
            Intent intent = new Intent(this, PhoneDisplayActivity.class);
            intent.putExtra("BINDED_PHONE_NUM", phoneNumber);
            intent.putExtra("FROM_ACCOUNTSECURITY", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            // Set on the display path as well, so the phone row is repainted after returning from
            // the display screen too.
            gotoDisplayPhone = true;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Focus returns when a screen started from here closes. Each flag is cleared after its
        // repaint, so later focus changes such as dismissing a dialog do not repaint again. The
        // null checks skip repainting while the views are not yet looked up.
        super.onWindowFocusChanged(hasFocus);
        //如果去设置过密码，再去看密码的状态
        if (hasFocus && gotoSetPassword && tvSetPassword != null) {
            setPasswordText();
            gotoSetPassword = false;
        }
        //如果去绑定过身份证，再去看身份证的状态信息
        if (hasFocus && gotoBindIdCard && ivIdCardFlag != null) {
            //设置身份证状态图标以及说明信息
            setIdentityCardState();
            gotoBindIdCard = false;
        }
        //如果去绑定或查看过手机号码，再去看手机号码的状态信息
        if (hasFocus && (gotoBindPhone || gotoDisplayPhone) && ivPhoneFlag != null) {
            //设置手机号状态图标以及说明信息
            setPhoneState();
            gotoBindPhone = false;
            gotoDisplayPhone = false;
        }
    }

    /**
     * 设置是否设置过密码的提示状态
     */
    private void setPasswordText() {
        // Cached in passwordNotSet because gotoPasswordPage picks between the set and modify
        // screens from this field, not from a fresh query; it is refreshed only here.
        passwordNotSet = Utility.isPasswordNotSet(this);
        Logger.log(passwordNotSet ? "没有设置过密码" : "已经设置过密码");
        if (passwordNotSet) {
            tvSetPassword.setText("设置密码");
        } else {
            tvSetPassword.setText("修改密码");
        }
    }

    /**
     * 跳至密码设置页面
     */
    private void gotoPasswordPage() {
        //没有设置过密码，去设置密码
        if (passwordNotSet) {
            Intent intent = new Intent(this, PasswordSetActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            // Only the set path raises the flag; returning from the modify screen leaves the label
            // as it is.
            gotoSetPassword = true;
            //设置过密码，去改密码
        } else {
            Intent intent = new Intent(this, PasswordModifyActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * 判断身份证是否绑定
     */
    private boolean isIdentityCardBound() {
        // Bound when userCenterInfo exists and at least one of ID card number or real name is
        // non-empty; for example, a name with an empty number still counts as bound.
        return UserCenterFragment.userCenterInfo != null && (!TextUtils.isEmpty(UserCenterFragment.userCenterInfo.getIdCard())
                || !TextUtils.isEmpty(UserCenterFragment.userCenterInfo.getRealName()));
    }

    /**
     * 设置身份证的绑定状态
     */
    private void setIdentityCardState() {
        if (isIdentityCardBound()) {
            ivIdCardFlag.setImageResource(R.drawable.icon_state_idcard_bound);
            tvIdCardState.setText(R.string.state_bound);
            // The bound state uses colour column_desc and the unbound state uses column_desc2 with
            // the to-be-completed text.
            tvIdCardState.setTextColor(getResources().getColor(R.color.column_desc));
            Logger.log(TAG, "身份证：已绑定");
        } else {
            ivIdCardFlag.setImageResource(R.drawable.icon_state_idcard_unbind);
            tvIdCardState.setText(R.string.state_tobe_perfect);
            tvIdCardState.setTextColor(getResources().getColor(R.color.column_desc2));
            Logger.log(TAG, "身份证：未绑定");
        }
    }


    /**
     * 判断手机号是否绑定
     */
    private boolean isPhoneBound() {
        // All three must hold: info present, getMobBind exactly "1", and a non-empty mobile. A "1"
        // flag with an empty mobile therefore counts as unbound.
        return UserCenterFragment.userCenterInfo != null && "1".equals(UserCenterFragment.userCenterInfo.getMobBind()) && !TextUtils.isEmpty(UserCenterFragment.userCenterInfo.getMobile());
    }

    /**
     * 设置手机号的绑定状态
     */
    private void setPhoneState() {
        if (isPhoneBound()) {
            ivPhoneFlag.setImageResource(R.drawable.icon_state_phone_bound);
            tvPhoneState.setText(R.string.state_bound_replaceable);
            tvPhoneState.setTextColor(getResources().getColor(R.color.column_desc));
            Logger.log(TAG, "手机号：已绑定");
        } else {
            ivPhoneFlag.setImageResource(R.drawable.icon_state_phone_unbind);
            tvPhoneState.setText(R.string.state_tobe_perfect);
            tvPhoneState.setTextColor(getResources().getColor(R.color.column_desc2));
            Logger.log(TAG, "手机号：未绑定");
        }
    }

    /**
     * 注册关闭页面的广播，若收到广播则把当前页面关闭掉
     */
    private void registerCloseReceiver() {
        //实例化关闭页面的广播接收者
        mCloseReceiver = new CloseReceiver();
        //注册
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lormevio.lottery.closeactivity");
        // Registered for the activity's lifetime; CloseReceiver.onReceive checks the same action
        // string again.
        registerReceiver(mCloseReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消注册
        if (mCloseReceiver != null) {
            // Pairs with the registration in onCreate; without it the receiver would stay
            // registered after the activity is destroyed.
            unregisterReceiver(mCloseReceiver);
        }
    }

    /**
     * 用来接收关闭页面的广播
     */
    class CloseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again because onReceive may get a null intent or another
            // action; finish() acts on the enclosing activity instance.
            if (intent != null && "com.lormevio.lottery.closeactivity".equals(intent.getAction())) {
                AccountSecurityActivity.this.finish();
            }
        }
    }
}
