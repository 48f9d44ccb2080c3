/*
 * Holds one group as a serializable record whose public fields other code fills in, plus a member
 * list. Each add and remove method copies the list size into memberCount. The string flags
 * ("0"/"1" and "O"/"P") are read back through the is* checks. Two GroupBean objects are equal when
 * their groupId matches.
 */
package com.evberio.clm.service.group.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupBean implements Serializable {
    /** 未拥有内刊 */
    public static final String NOT_OWNED = "0";
    /** 已拥有内刊 */
    public static final String YES_OWNED = "1";
    /** 内刊类型（开放） */
    public static final String TYPE_OPEN = "O";
    /** 内刊类型（私有）*/
    public static final String TYPE_PRIVATE = "P";

    /** 内刊ID */
    public int groupId;
    /** 名称 */
    public String name;
    /** 介绍 */
    public String about;
    /** 类型 */
    public String type;
    public int groupCount;
    /** 创建人ID */
    public long ownerId;
    /** 创建时间 */
    public String createDate;
    /** 成员数量 */
    public int memberCount;
    /** 话题数量 */
    public int threadCount;
    /** 是否是成员 */
    public String isMember;
    /** 是否拥有内刊 */
    public String owned;
    /** 内刊logo */
    public String logoURL;

    /** 成员列表 */
    public List<GroupMember> members = new ArrayList<GroupMember>();

    /**
     * Leaves type and owned null, so isPrivateType, isOpenType and isOwned all return false until
     * those fields are set.
     */
    public GroupBean() {
    }

    /**
     * Makes a group owned by the given user, so isPrivateType and isOwned both return true;
     * groupId stays 0.
     */
    public GroupBean(long ownerId) {
        this.type = TYPE_PRIVATE;
        this.ownerId = ownerId; // 设置内刊的创建者ID
        this.owned = YES_OWNED;
    }

    /**
     * A null or empty list is ignored and memberCount is left as it was; otherwise every entry is
     * appended, duplicates included.
     */
    public void addMemberList(List<GroupMember> memberList) {
        if (memberList != null && !memberList.isEmpty()) {
            members.addAll(memberList);
            this.memberCount = members.size();
        }
    }

    public void addMember(GroupMember member) {
        members.add(member);
        this.memberCount = members.size();
    }

    /**
     * An index outside 0..size throws IndexOutOfBoundsException before memberCount changes.
     */
    public void addMember(int index, GroupMember member) {
        members.add(index, member);
        this.memberCount = members.size();
    }

    /**
     * Matching uses GroupMember.equals, so the first member with the same memberId is removed even
     * if it is a different object.
     */
    public void removeMember(GroupMember member) {
        members.remove(member);
        this.memberCount = members.size();
    }

    /**
     * memberList must not be null; every entry whose memberId equals one in the list is removed.
     */
    public void removeMemberList(List<GroupMember> memberList) {
        members.removeAll(memberList);
        this.memberCount = members.size();
    }

    /**
     * Matches members.size() only while the list is changed through the methods above, since both
     * fields are public.
     */
    public int getMemberCount() {
        return memberCount;
    }

    public boolean isMember() {
        // Compares with "1"; null or any other value gives false.
        return YES_OWNED.equals(isMember);
    }

    public boolean isPrivateType() {
        return TYPE_PRIVATE.equals(type);
    }

    public boolean isOpenType() {
        return TYPE_OPEN.equals(type);
    }

    /**
     * 是否拥有内刊
     */
    public boolean isOwned() {
        return YES_OWNED.equals(owned);
    }

    /**
     * 获取 index 位置的 GroupMember，如果不存在则返回 null
     */
    public GroupMember getGroupMember(int index) {
        // For example, with 3 members, index 3 or -1 returns null.
        if (index >= 0 && index < members.size()) {
            return members.get(index);

        }

        return null;
    }

    /**
     * 获取 member 的位置，不存在则返回 -1
     */
    public int indexForMember(GroupMember member) {
        // indexOf matches by memberId, not by object identity.
        return member == null ? -1 : members.indexOf(member);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof GroupBean) {
            return ((GroupBean) o).groupId == this.groupId;
        }
        // Reached only for non-GroupBean arguments, including null, so the identity check here
        // always returns false.
        return super.equals(o);
    }

}
