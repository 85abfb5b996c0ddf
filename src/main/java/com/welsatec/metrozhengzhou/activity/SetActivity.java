/*
 * Screen showing the version label and reopening the user agreement on request. Each tap on the
 * agreement button builds a new ProtocolDialog. Its cancel action dismisses it and its ok action
 * does nothing, so the agreement can be read here but not accepted again.
 */
package com.welsatec.metrozhengzhou.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welsatec.metrozhengzhou.R;
import com.welsatec.metrozhengzhou.base.BaseActivity;
import com.welsatec.metrozhengzhou.custom.ProtocolDialog;
import com.welsatec.metrozhengzhou.util.AppUtils;

/**
 * More: the app's name and version, and the user agreement to read again.
 */
public class SetActivity extends BaseActivity {

    private ProtocolDialog protocolDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        ((TextView) findViewById(R.id.tvVersion)).setText("版本 " + AppUtils.getVersionName(this));
        findViewById(R.id.btnProtocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is reassigned on every tap, so cancelClick dismisses the most recently
                // built dialog.
                protocolDialog = new ProtocolDialog(getContext(), new ProtocolDialog.DialogActionListener() {
                    @Override
                    public void okClick() {
                    }

                    @Override
                    public void cancelClick() {
                        protocolDialog.dismiss();
                    }
                });
                protocolDialog.show();
            }
        });
    }
}
