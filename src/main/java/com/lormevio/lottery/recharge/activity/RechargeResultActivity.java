/*
 * Shows the outcome of a recharge from the RechargeOrder passed as a parcelable extra: a success
 * or a payment-complete state with a contact hint, plus the amount, the payment way and the order
 * number. Back, the title and the submit button all lead to onBackClick. It marks the user center
 * for refresh and broadcasts a balance refresh. Depending on the order's recharge type, it then
 * returns to the main screen and closes the recharge screens, or closes them and refreshes the web
 * page.
 */
package com.lormevio.lottery.recharge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevio.lottery.BaseActivity;
import com.lormevio.lottery.MainActivity;
import com.lormevio.lottery.R;
import com.lormevio.lottery.recharge.data.RechargeOrder;
import com.lormevio.lottery.user.fragment.UserCenterFragment;
import com.lormevio.utils.Logger;

/**
 * 充值结果展示界面
 */
public class RechargeResultActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "RechargeResultActivity";

    /**
     * Extra key for the RechargeOrder. Without it, the views keep their layout defaults and
     * onBackClick uses type 1.
     */
    public static final String RECHARGE_ORDER_INFO = "recharge_order_info";

    private ImageView ivIcon;
    private TextView tvText;
    private TextView tvDesc;
    private TextView tvMoney;
    private TextView tvWay;
    private TextView tvOrder;
    private RechargeOrder rechargeOrder;//充值结果

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rechargeresult);
        dealIntent(getIntent());
        initViews();
        setRechargeOrderInfo();
    }

    private void dealIntent(Intent intent) {
        if (intent != null) {
            rechargeOrder = intent.getParcelableExtra(RECHARGE_ORDER_INFO);
        }
    }

    private void initViews() {
        TextView tvTitle = (TextView) findViewById(R.id.label_center);
        tvTitle.setText("充值结果");
        tvTitle.setOnClickListener(this);

        ivIcon = (ImageView) findViewById(R.id.recharge_result_icon);
        tvText = (TextView) findViewById(R.id.recharge_result_text);
        tvDesc = (TextView) findViewById(R.id.recharge_result_desc);
        tvMoney = (TextView) findViewById(R.id.recharge_result_money);
        tvWay = (TextView) findViewById(R.id.recharge_result_way);
        tvOrder = (TextView) findViewById(R.id.recharge_result_order);
        findViewById(R.id.recharge_result_submit).setOnClickListener(this);
    }

    private void setRechargeOrderInfo() {
        if (rechargeOrder != null) {
            Logger.info(TAG, "充值结果：" + rechargeOrder.toString());
            // On success, the description is hidden and the text is 16sp in the label color.
            // Otherwise a contact-service hint is shown and the text is 14sp in the description
            // color.
            if (rechargeOrder.isSuccess()) {
                tvText.setText(R.string.recharge_result_successful);
                tvDesc.setVisibility(View.GONE);
                ivIcon.setImageResource(R.drawable.charge_confirm_successful);
                tvText.setTextSize(16.0f);
                tvText.setTextColor(getResources().getColor(R.color.recharge_label));
            } else {
                tvText.setText(R.string.recharge_result_pay_complete);
                tvDesc.setText(R.string.recharge_result_contact_service);
                tvDesc.setVisibility(View.VISIBLE);
                ivIcon.setImageResource(R.drawable.icon_recharge_result);
                tvText.setTextSize(14.0f);
                tvText.setTextColor(getResources().getColor(R.color.recharge_desc));
            }
            // The order's amount is put into the recharge_result_money format string.
            String rechargeMoney = String.format(getString(R.string.recharge_result_money), rechargeOrder.getMoney());
            tvMoney.setText(rechargeMoney);
            tvWay.setText(rechargeOrder.getPayWay());
            tvOrder.setText(rechargeOrder.getOrderNo());
        }
    }

    @Override
    public void onBackPressed() {
        onBackClick();
    }

    private void onBackClick() {
        // Defaults to type 1 when no order was passed, so the main screen path is taken.
        int type = 1;
        UserCenterFragment.needRefresh = true;
        if (rechargeOrder != null) {
            type = rechargeOrder.getRechargeType();
        }
        sendBroadcast(new Intent("com.lormevio.actin.REFRESHYUEACTION"));
        // Types 1 and 3 are the same values RechargeMoneyActivity passes to its popup. Type 1
        // reopens MainActivity and sends both close actions, which finish RechargeMoneyActivity.
        // Type 3 sends the first close action and the web refresh action. Any other type only
        // finishes this screen.
        if (type == 1) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            sendBroadcast(new Intent("com.lormevio.lottery.closeactivity"));
            sendBroadcast(new Intent("com.lormevio.lottery.closechargeactivity"));
        } else if (type == 3) {
            sendBroadcast(new Intent("com.lormevio.lottery.closeactivity"));
            sendBroadcast(new Intent("com.lormevio.webactivity.REFRESHACTION"));
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.label_center:
                onBackClick();
                break;
            case R.id.recharge_result_submit:
                onBackClick();
                break;
        }
    }

}
