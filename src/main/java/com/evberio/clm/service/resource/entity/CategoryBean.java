package com.evberio.clm.service.resource.entity;

import com.evberio.clm.service.bean.base.BaseBean;

import java.util.List;

/**
 * Course or plan category. The second-level categories carry their plans in plans.
 */
public class CategoryBean extends BaseBean {
    private long id;
    private String name;
    private boolean hasChild;
    private List<PlanCategory> plans;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean hasChild() {
        return hasChild;
    }

    public List<PlanCategory> getPlans() {
        return plans;
    }

    /**
     * A plan listed under a category.
     */
    public static class PlanCategory extends BaseBean {
        public long id;
        public String name;
        public String originType;
    }
}
