/*
 * Holds a payment result in three mutable fields: an error code, an error text and a prepay id.
 * They are set through the full constructor, or through setters after the no-argument constructor.
 */
package com.welsatec.metrozhengzhou.pay;

public class PayResp {

    private int errCode;
    private String errStr;
    private String prepayId;

    public int getErrCode(){return errCode;}
    public String  getErrStr() {return errStr;}
    public String getPrepayId() {return prepayId;}
    public void setErrCode(int err) {this.errCode = err;}
    public void setErrStr(String err) {this.errStr = err;}
    public void setPrepayId(String prepay) {this.prepayId = prepay;}
    public PayResp(int errCode, String errStr, String prepayId) {
        this.errCode = errCode;
        this.errStr = errStr;
        this.prepayId = prepayId;
    }

    public PayResp(){
    }
}
