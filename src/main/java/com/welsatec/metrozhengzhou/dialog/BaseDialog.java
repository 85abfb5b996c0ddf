/*
 * Wraps an Android Dialog built from the dialog_base layout. The constructor lays the buttons out
 * in one row with equal widths and numbers them in order. Destructive buttons come first in red,
 * then the others in dark grey, counting up from 0. The cancel button comes last in light grey
 * with index -1. Every button dismisses the dialog before calling the callback, so a callback that
 * wants the dialog again must call show(). addExtView puts extra views into the layoutExt
 * container.
 */
package com.welsatec.metrozhengzhou.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsatec.metrozhengzhou.R;

/**
 * A dialog with a title, a message, an optional extra view and a row of buttons: the destructive
 * ones, the others, then cancel. A click reports its index and closes the dialog.
 */
public class BaseDialog {

    public enum DialogStyle {
        Alert
    }

    private final Dialog dialog;
    private final ViewGroup extContainer;
    private final LinearLayout buttonContainer;
    private final DialogCallback callback;

    public BaseDialog(String title, String msg, String cancel, String[] destructive, String[] others,
                      Context context, DialogStyle style, DialogCallback callback) {
        this.callback = callback;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_base, null);
        ((TextView) view.findViewById(R.id.tvTitle)).setText(title);
        TextView messageView = view.findViewById(R.id.tvMessage);
        messageView.setText(msg);
        // The message line is hidden when msg is null or empty, so a title-only dialog has no
        // blank line.
        messageView.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        extContainer = view.findViewById(R.id.layoutExt);
        buttonContainer = view.findViewById(R.id.layoutButtons);
        // index runs on across both loops; two destructive buttons and one other button get 0, 1
        // and 2.
        int index = 0;
        if (destructive != null) {
            for (String text : destructive) {
                addButton(text, index++, Color.parseColor("#E73E34"));
            }
        }
        if (others != null) {
            for (String text : others) {
                addButton(text, index++, Color.parseColor("#333333"));
            }
        }
        // Cancel is added last and reports -1 whatever the counts above.
        if (cancel != null) {
            addButton(cancel, -1, Color.parseColor("#999999"));
        }
        dialog.setContentView(view);
    }

    private void addButton(String text, final int index, int color) {
        Button button = new Button(dialog.getContext());
        button.setText(text);
        button.setTextColor(color);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the callback runs, so a callback that calls show() reopens the
                // same dialog.
                dialog.dismiss();
                // A null callback is allowed; the button then only closes the dialog.
                if (callback != null) {
                    callback.onItemClick(BaseDialog.this, index);
                }
            }
        });
        // Width 0 with weight 1 gives every button an equal share of the row.
        buttonContainer.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * Views are appended in call order; nothing here removes them.
     */
    public void addExtView(View view) {
        extContainer.addView(view);
    }

    public BaseDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    /**
     * Lifts the dialog by px above its centred place.
     */
    public void setMarginBottom(int px) {
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Gravity is set to CENTER so the offset is measured from the centre; px 0 puts the dialog
        // back in the centre.
        params.gravity = Gravity.CENTER;
        params.y = -px;
        dialog.getWindow().setAttributes(params);
    }

    /**
     * The dialog may be shown again after a click has dismissed it; the same buttons and callback
     * are reused.
     */
    public void show() {
        dialog.show();
    }
}
