package com.welsatec.metrozhengzhou.dialog;

public interface DialogCallback {
    /**
     * index counts the destructive buttons, then the others, from 0; the cancel button is -1.
     */
    void onItemClick(Object caller, int index);
}
