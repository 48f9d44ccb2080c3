/*
 * Carries one listed course's id, name, description, image path and origin type; it has getters
 * only, so this class never changes them.
 */
package com.evberio.clm.service.resource.entity;

/**
 * A course of the "study together" list.
 */
public class MicroVideoBean {
    /**
     * The id is kept as text, not a number.
     */
    private String id;
    private String name;
    private String description;
    private String imgPath;
    private String originType;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getOriginType() {
        return originType;
    }
}
