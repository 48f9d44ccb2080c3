package com.evberio.clm.service.upload.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One uploaded picture: the attachment id to send in later requests, and its url.
 */
public class UploadPicResult {
    private int id;
    private String url;

    /**
     * @return the ids of the pictures, in order
     */
    public static List<Integer> getPhotoIds(List<UploadPicResult> pics) {
        List<Integer> ids = new ArrayList<>();
        if (pics != null) {
            for (UploadPicResult pic : pics) {
                ids.add(pic.getId());
            }
        }
        return ids;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
