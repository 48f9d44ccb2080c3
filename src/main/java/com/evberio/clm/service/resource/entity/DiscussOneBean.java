package com.evberio.clm.service.resource.entity;

/**
 * One course remark. obj is free for the list to keep the measured line state of the row.
 */
public class DiscussOneBean {
    public long userId;
    public String userName;
    public String imgPath;
    public String createDate;
    public double grade;
    public String remark;

    public transient Object obj;
}
