/*
 * Login dialog built on the extended-content dialog with the login layout. It exposes the account
 * and password fields and lifts the dialog while the keyboard serves either field.
 */
package com.welsatec.metrozhengzhou.custom;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.welsatec.metrozhengzhou.R;
import com.welsatec.metrozhengzhou.dialog.DialogCallback;

public class LoginDialog extends ExtViewDialog {
    private EditText accountView;
    private EditText passwordView;
    private InputMethodManager inputMethodManager;
    public LoginDialog(Context applicationContext, DialogCallback listener) {
            super(applicationContext,"登录","请输入登录账号和密码",R.layout.alert_ext_login,listener);
        // Resolved from the passed context and shared by both focus listeners.
        inputMethodManager = (InputMethodManager) applicationContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
        // These lookups go through the inflated login layout, so etAccount and etPassword must
        // exist there or the casts and listener calls below fail.
        accountView = (EditText)findViewById(R.id.etAccount);
        passwordView = (EditText)findViewById(R.id.etPassword);
        accountView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // isActive() with no argument reports whether any view is active in the input
                // method; the margin becomes 200 only when that holds and this field has just
                // gained focus, otherwise 0.
                boolean active = inputMethodManager.isActive();
                if (active&&hasFocus) {
                    setMarginBottom(200);
                }else{
                    setMarginBottom(0);
                }
                System.out.println(active);

            }
        });
        passwordView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Same rule as the account field; when focus moves between the two fields,
                // whichever listener runs last decides the margin.
                boolean active = inputMethodManager.isActive();
                if (active&&hasFocus) {
                    setMarginBottom(200);
                }else{
                    setMarginBottom(0);
                }
                System.out.println(active);
            }
        });

    }


    public EditText getEtAccount() {
        return accountView;
    }

 public EditText getEtPassword() {
        return passwordView;
    }
}
