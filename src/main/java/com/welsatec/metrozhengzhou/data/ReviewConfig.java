/*
 * Turns a server reply into a single review flag. A reply status of 0 sets the flag true and any
 * other status sets it false; a null reply, or the no-argument constructor, leaves it false.
 */
package com.welsatec.metrozhengzhou.data;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

public class ReviewConfig {

    private boolean review;

    public ReviewConfig() {}

    public boolean isReview(){
        return review;
    }

    public void setReview(boolean review) {
        this.review = review;
    }

    public ReviewConfig(JSONObject rJSON, Context context) {
        if(rJSON!=null){
            // getInteger returns an Integer, so a reply without a status key unboxes null here and
            // throws.
            if(rJSON.getInteger("status")==0){
                review=true;
            }else{
                review=false;
            }
        }
    }
}
