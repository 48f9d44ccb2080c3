package com.evberio.clm.service.user.entity;

import java.io.Serializable;

/**
 * A colleague of the contact list. firstLetter groups the list and must not be empty; isSelect and
 * isAdded are the picker's state.
 */
public class Contacts implements Serializable {
    public long id;
    public String fullName;
    public String firstLetter;
    public String photoPath;
    public String departmentName;

    /** 是否选中 */
    public boolean isSelect;
    /** 是否已添加 */
    public boolean isAdded;
}
