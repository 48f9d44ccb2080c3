/*
 * Describes one group member. memberId alone decides equality, which GroupBean uses when it
 * removes members or looks up their index. A role of "O" marks the creator.
 */
package com.evberio.clm.service.group.entity;

import java.io.Serializable;

public class GroupMember implements Serializable {

    private static final long serialVersionUID = -6396209715177520964L;
    /** 内刊创建人 */
    public static final String GROUP_MEMBER_CREATE = "O";
    /** 普通成员 */
    public static final String GROUP_MEMBER_ORDINARY = "M";

    /** 成员id */
    public long memberId;
    /** 成员角色 */
    public String role;
    /** 成员名称 */
    public String memberName;
    /** 部门名称 */
    public String memberDepartment;
    /** 头像地址 */
    public String photoPath;

    @Override
    public boolean equals(Object o) {
        if (o instanceof GroupMember) {
            return ((GroupMember) o).memberId == this.memberId;
        }
        return super.equals(o);
    }

    /** 是否为内刊创建人 */
    public boolean isCreate() {
        return GROUP_MEMBER_CREATE.equals(role);
    }

}
