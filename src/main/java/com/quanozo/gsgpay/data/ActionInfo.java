/*
 * Pairs an action string with a string-to-string response map in a mutable holder. The constructor
 * and setter store the given map reference itself, so later changes to that map show through
 * getRespond.
 */
package com.quanozo.gsgpay.data;

import java.util.HashMap;

public class ActionInfo {

    private String action;

    private HashMap<String, String> respond;

    public ActionInfo(String action, HashMap<String, String> respond) {
        this.action = action;
        this.respond = respond;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public HashMap<String, String> getRespond() {
        return respond;
    }

    public void setRespond(HashMap<String, String> respond) {
        this.respond = respond;
    }
}
