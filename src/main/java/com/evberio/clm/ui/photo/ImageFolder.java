package com.evberio.clm.ui.photo;

/**
 * 一个图片文件夹: its path, the first picture in it and how many pictures it holds.
 */
public class ImageFolder {
    /** 文件夹路径, absolute and without a trailing '/' */
    private String dir;
    /** 第一张图片的路径 */
    private String firstImagePath;
    /** 文件夹名称, the last path segment with its leading '/' */
    private String name;
    /** 图片数量 */
    private int count;

    public String getDir() {
        return dir;
    }

    /**
     * Also sets the name, so "/sdcard/DCIM/Camera" gives "/Camera".
     */
    public void setDir(String dir) {
        this.dir = dir;
        this.name = dir.substring(dir.lastIndexOf('/'));
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
