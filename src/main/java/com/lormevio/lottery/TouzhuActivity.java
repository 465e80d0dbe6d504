/*
 * Lists, as text, the stored bets of the lottery whose code arrives in the "key_type" extra, under
 * a title taken from "key_play_type". The records come from LotteryRecordControl, and each becomes
 * one line of the touzhu_record string.
 */
package com.lormevio.lottery;

import android.os.Bundle;
import android.widget.TextView;

import com.lormevio.data.LotteryRecord;
import com.lormevio.database.LotteryRecordControl;

import java.util.List;

/**
 * The betting screen, in its plainest form: shows the bets stored for the lottery it is handed.
 */
public class TouzhuActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_touzhu);
        String type = getIntent().getStringExtra("key_type");
        setTitleBar(getIntent().getStringExtra("key_play_type"));
        // LotteryListAdapter passes the item's code as "key_type", so this lookup picks that
        // lottery's bets.
        List<LotteryRecord> records = LotteryRecordControl.getInstance(this).getRecords(type);
        StringBuilder text = new StringBuilder();
        for (LotteryRecord record : records) {
            text.append(getString(R.string.touzhu_record, record.getGid(), record.getPlayType(),
                    record.getBalls(), record.getCount())).append('\n');
        }
        ((TextView) findViewById(R.id.touzhu_content)).setText(records.isEmpty() ? getString(R.string.touzhu_empty) : text);
    }
}
