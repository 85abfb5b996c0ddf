/*
 * A plain holder for a server reply: a status code, an error code, a message and an untyped data
 * payload, each read and written through a getter and setter pair.
 */
package com.welsatec.metrozhengzhou.data;

public class ApiResponse {

    private int status;

    /**
     * Typed as Object so that any payload shape fits; callers must cast or convert it.
     */
    private Object data;

    private String msg;

    private int err;

    public Object getData() {
        return data;
    }

    public int getErr() {
        return err;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setErr(int err) {
        this.err = err;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
