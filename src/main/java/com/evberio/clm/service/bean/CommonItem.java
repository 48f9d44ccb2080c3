/*
 * Describes one list row: its label, an optional value, a right-side drawable or image URL, an
 * arrow, a divider, an on/off switch and an Intent to launch. The same class also models category
 * separators through isSpace, categoryName, supId and categoryIconId. Some fields are public and
 * are read or written directly, while others go through accessors. onClick does nothing unless a
 * subclass overrides it.
 */
package com.evberio.clm.service.bean;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

public class CommonItem {
    private String name;
    private boolean isNeedArrow;
    private Drawable rightDrawable;
    /**
     * The explicit null matches the default. Both setRightImgUrl and setRightDrawableFromNet write
     * this field, so the later call wins.
     */
    private String rightImgUrl = null;
    public boolean isSpace;  //item是分类的间隔
    public String categoryName;  //分类的名字
    private boolean isShowDivider;
    private boolean isRightImage;
    private boolean isOnOff;


    public int id; //也可以做为分类中的id
    public int supId;  //分类的id
    public int categoryIconId; //分类图标
    public int isHidden;  //是否隐藏item
    private Intent jumpIntent;
    private String value;


    public CommonItem() {
        super();
    }

    /**
     * Builds a category entry: count is stored as id, categoryName is set, and every other field
     * keeps its default (false, 0 or null).
     */
    public CommonItem(int count, String categoryName) {
        this.id = count;
        this.categoryName = categoryName;
    }


    public boolean isNeedArrow() {
        return isNeedArrow;
    }

    /**
     * Empty hook that subclasses override to react to a click on the row.
     */
    public void onClick(View view) {
    }

    public Drawable getRightDrawable() {
        return rightDrawable;
    }

    public void setRightDrawable(Drawable right) {
        this.rightDrawable = right;
    }

    public void setNeedArrow(boolean needArrow) {
        this.isNeedArrow = needArrow;
    }

    public Intent getJumpIntent() {
        return jumpIntent;
    }

    public void setJumpIntent(Intent jumpIntent) {
        this.jumpIntent = jumpIntent;
    }


    public boolean isShowDivider() {
        return isShowDivider;
    }

    public void setShowDivider(boolean showDivider) {
        this.isShowDivider = showDivider;
    }

    /**
     * This setter and isImage() read and write isRightImage despite their shorter names.
     */
    public void setIsImage(boolean isRightImage) {
        this.isRightImage = isRightImage;
    }

    public boolean isImage() {
        return isRightImage;
    }

    public void setRightImgUrl(String rightImgUrl) {
        this.rightImgUrl = rightImgUrl;
    }

    public boolean isOnOff() {
        return isOnOff;
    }

    public void setOnOff(boolean isOnOff) {
        this.isOnOff = isOnOff;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getRightImgUrl() {
        return rightImgUrl;
    }

    public void setRightDrawableFromNet(String res) {
        this.rightImgUrl = res;
    }


    public boolean isSpace() {
        return isSpace;
    }

    public void setSpace(boolean space) {
        isSpace = space;
    }
}
