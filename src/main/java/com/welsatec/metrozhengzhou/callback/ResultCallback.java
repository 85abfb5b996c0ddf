/*
 * Abstract result callback: subclasses override the onSuccess overload matching their result type
 * and must implement onFailure.
 */
package com.welsatec.metrozhengzhou.callback;

import java.util.List;
import java.util.Map;

//回调
public abstract class ResultCallback {
    public void onSuccess(Boolean response) {}
    public void onSuccess(Map<?, ?> response) {}
    public void onSuccess(List<?> response) {}
    public void onSuccess(String response) {}
    public abstract void onFailure(String e);
}
