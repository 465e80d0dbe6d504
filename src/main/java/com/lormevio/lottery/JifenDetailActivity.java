package com.lormevio.lottery;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * The points detail page, in its plainest form: its title and no records yet.
 */
public class JifenDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_display);
        TextView title = (TextView) findViewById(R.id.label_center);
        title.setText(R.string.jifen_detail_title);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.display_line1)).setText(R.string.empty_no_data);
    }
}
