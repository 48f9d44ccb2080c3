package cn.meldetro.ctrl.module;

/**
 * One business-card coordinate to upload.
 */
public class RqUploadLocation {
    public double longitude;

    public double latitude;
}
