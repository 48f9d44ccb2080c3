/*
 * Enumerates the three main tabs in index order: home, topic group and me. Each tab carries its
 * position, a title string resource, an icon drawable and the fragment class to show.
 */
package com.evberio.clm.ui.home.data;

import com.junlebao.clm.R;
import com.evberio.clm.ui.home.fragment.GroupFragment;
import com.evberio.clm.ui.home.fragment.HomeFragment;
import com.evberio.clm.ui.home.fragment.MeFragment;

public enum MainTab {
    HOME(0, R.string.home, R.drawable.ic_tab_resource, HomeFragment.class),

    TOPIC_GROUP(1, R.string.topic, R.drawable.ic_tab_hudong, GroupFragment.class),
    ME(2, R.string.mine, R.drawable.ic_tab_mine, MeFragment.class);

    private int idx;
    private int resName;
    private int resIcon;
    private Class<?> clz;

    MainTab(int idx, int resName, int resIcon, Class<?> clz) {
        this.idx = idx;
        this.resName = resName;
        this.resIcon = resIcon;
        this.clz = clz;
    }

    public final Class<?> getClz() {
        return clz;
    }

    public final int getIdx() {
        return idx;
    }

    public final int getResIcon() {
        return resIcon;
    }

    public final int getResName() {
        return resName;
    }

    /**
     * Enum constants are process-wide singletons, so these setters change the tab for every caller
     * of MainTab until the process ends.
     */
    public final void setClz(Class<?> clz) {
        this.clz = clz;
    }

    public final void setIdx(int idx) {
        this.idx = idx;
    }

    public final void setResIcon(int resIcon) {
        this.resIcon = resIcon;
    }

    public final void setResName(int resName) {
        this.resName = resName;
    }

}
