package com.evberio.clm.service.resource.entity;

/**
 * One option of a course test question; check is the user's choice.
 */
public class OptionBean {
    private String key;
    private String value;
    private boolean check;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
