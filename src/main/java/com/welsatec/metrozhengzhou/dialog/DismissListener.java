/*
 * A callback with one method whose argument is a plain Object, so each receiver casts it itself.
 */
package com.welsatec.metrozhengzhou.dialog;

public interface DismissListener {
    void onDismiss(Object o);
}
