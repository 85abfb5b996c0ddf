/*
 * Alert dialog that inflates a layout given by the caller and adds it as extra content to the base
 * dialog, passing "取消" and a single "确定" as button labels.
 */
package com.welsatec.metrozhengzhou.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welsatec.metrozhengzhou.dialog.BaseDialog;
import com.welsatec.metrozhengzhou.dialog.DialogCallback;

public class ExtViewDialog extends BaseDialog {
    private ViewGroup contentView;
    public ExtViewDialog(Context applicationContext, String title, String message, int layoutId, DialogCallback listener) {
        super(title,message,"取消",null,new String[]{"确定"},applicationContext, BaseDialog.DialogStyle.Alert,listener);
        // Inflating with a null parent drops the layout root's own layout params.
        contentView = (ViewGroup) LayoutInflater.from(applicationContext).inflate(layoutId, null);
        addExtView(contentView);
    }

    /**
     * Searches only the inflated content, not the rest of the dialog.
     */
    public View findViewById(int id) {
        if(contentView == null) return null;
        return contentView.findViewById(id);
    }


}
