/*
 * Shows one station received as the "info" string extra and hands the user's choice back to the
 * caller. Both buttons go through choose. It returns the name plus tag 0 for start or 1 for end
 * with RESULT_OK, then closes the screen.
 */
package com.welsatec.metrozhengzhou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welsatec.metrozhengzhou.R;
import com.welsatec.metrozhengzhou.base.BaseActivity;

/**
 * A station from the page: its name and lines, and buttons to make it the start (tag 0) or the
 * end (tag 1).
 */
public class StationDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station_detail);
        // The caller must pass "info" as a JSON object string with a "name" and a "lines" array;
        // the lines are joined with "、", so ["1号线","2号线"] shows as 1号线、2号线.
        JSONObject info = JSON.parseObject(getIntent().getStringExtra("info"));
        final String name = info.getString("name");
        ((TextView) findViewById(R.id.tvName)).setText(name);
        ((TextView) findViewById(R.id.tvLine)).setText(TextUtils.join("、", info.getJSONArray("lines")));
        findViewById(R.id.btnStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(name, 0);
            }
        });
        findViewById(R.id.btnEnd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(name, 1);
            }
        });
    }

    /**
     * The caller reads tag to tell which end of the route the name fills.
     */
    private void choose(String name, int tag) {
        setResult(RESULT_OK, new Intent().putExtra("name", name).putExtra("tag", tag));
        animFinish();
    }
}
