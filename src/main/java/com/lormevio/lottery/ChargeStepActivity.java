/*
 * Gives the recharge screens a shared page: the subclass title, a text built from the Intent
 * extras, and a pay button. Subclasses supply getStepTitle, and may hide the button through canPay
 * or replace the text through describe. Tapping the button only shows the unpaid notice.
 */
package com.lormevio.lottery;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lormevio.data.BankInfo;
import com.lormevio.data.LDBankData;
import com.lormevio.security.crypto.FieldFormatter;
import com.lormevio.utils.DialogUtil;

/**
 * A recharge payment step in its plainest form: shows the recharge it is handed (amount, card,
 * channel) and offers to pay. No payment can be made here (a billing stand-in), so paying ends
 * unpaid.
 */
public abstract class ChargeStepActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before setTitleBar and findViewById, which depend on its views.
        // describe and canPay run here in onCreate, so overrides may use only the Intent and
        // resources.
        setContentView(R.layout.activity_charge_step);
        setTitleBar(getStepTitle());
        ((TextView) findViewById(R.id.charge_step_content)).setText(describe());
        View pay = findViewById(R.id.charge_step_pay);
        pay.setVisibility(canPay() ? View.VISIBLE : View.GONE);
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.showDialog(ChargeStepActivity.this, "温馨提示", getString(R.string.charge_step_unpaid), "知道了");
            }
        });
    }

    protected abstract String getStepTitle();

    protected boolean canPay() {
        return true;
    }

    /** The recharge's lines: its amount, the card or cards, the holder and the channel. */
    protected CharSequence describe() {
        StringBuilder sb = new StringBuilder();
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return sb;
        }
        // Lines appear in the key set's iteration order, not necessarily in the order the extras
        // were put.
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            // && binds tighter than ||, so this reads as (Integer and key not ending in TYPE and
            // key not "action") or key "money". Example: CHONGZI_VALUE=100 gives a money line,
            // pay_type=2 is skipped, and money of any type is shown.
            if (value instanceof Integer && !key.toUpperCase().endsWith("TYPE") && !"action".equals(key) || "money".equals(key)) {
                sb.append(getString(R.string.charge_step_money, String.valueOf(value))).append('\n');
            } else if (value instanceof BankInfo) {
                BankInfo bank = (BankInfo) value;
                // Only the last four characters of the formatted card number are shown, or the
                // whole of it when it has four or fewer.
                String cardNo = FieldFormatter.format(bank.getCardNo());
                sb.append(getString(R.string.charge_step_bank, bank.getBankName(),
                        cardNo.length() > 4 ? cardNo.substring(cardNo.length() - 4) : cardNo)).append('\n');
            } else if (value instanceof LDBankData) {
                sb.append(getString(R.string.charge_step_cards, ((LDBankData) value).getBankInfos().size())).append('\n');
            } else if ("hoster_name".equals(key) && !TextUtils.isEmpty((String) value)) {
                sb.append(getString(R.string.charge_step_holder, value)).append('\n');
            } else if ("?froms=app&pkg=".equals(key) && value instanceof String) {
                sb.append(getString(R.string.charge_step_channel, value)).append('\n');
            }
        }
        return sb;
    }
}
