/*
 * Shows a login dialog that back and outside taps cannot dismiss as soon as the activity is
 * created, and routes every outcome through the dialog's callback. Index 0 submits the typed
 * account and password to the presenter's "login" post. Any other index, cancel's -1 included,
 * finishes the activity. Empty fields or a failed post show a toast and call show() again so the
 * user can retry. Success starts MainActivity and finishes this activity.
 */
package com.welsatec.metrozhengzhou.activity;

import android.content.Intent;
import android.os.Bundle;

import com.welsatec.metrozhengzhou.base.BaseActivity;
import com.welsatec.metrozhengzhou.callback.ResultCallback;
import com.welsatec.metrozhengzhou.custom.LoginDialog;
import com.welsatec.metrozhengzhou.dialog.DialogCallback;
import com.welsatec.metrozhengzhou.util.StringUtils;
import com.welsatec.metrozhengzhou.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Opened when the server reports an expired token: the login form posts account and password.
 */
public class LoginActivity extends BaseActivity {

    private LoginDialog loginDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginDialog = new LoginDialog(this, new DialogCallback() {
            @Override
            public void onItemClick(Object caller, int index) {
                // Index 0 is the submit button; every other index leaves without logging in.
                if (index != 0) {
                    finish();
                    return;
                }
                String account = loginDialog.getEtAccount().getText().toString();
                String password = loginDialog.getEtPassword().getText().toString();
                // StringUtils.isEmpty only rejects null and ""; text made only of spaces passes
                // and is posted.
                if (StringUtils.isEmpty(account) || StringUtils.isEmpty(password)) {
                    ToastUtils.showShort(getContext(), "请输入账号和密码");
                    loginDialog.show();
                    return;
                }
                login(account, password);
            }
        });
        loginDialog.setCancelable(false);
        loginDialog.show();
    }

    /**
     * The keys "account" and "password" become the request fields; the reply comes back on the
     * ResultCallback below.
     */
    private void login(String account, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("password", password);
        presenter.postData(new ResultCallback() {
            @Override
            public void onSuccess(Map<?, ?> response) {
                startActivity(new Intent(getContext(), MainActivity.class));
                finish();
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.showShort(getContext(), msg);
                loginDialog.show();
            }
        }, getContext(), params, "login");
    }
}
