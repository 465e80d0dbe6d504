package com.lormevio.lottery;

import android.os.Bundle;
import android.widget.TextView;

/**
 * The points detail page, in its plainest form: its title and no records yet.
 */
public class JifenDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_display);
        setTitleBar(getText(R.string.jifen_detail_title));
        ((TextView) findViewById(R.id.display_line1)).setText(R.string.empty_no_data);
    }
}
