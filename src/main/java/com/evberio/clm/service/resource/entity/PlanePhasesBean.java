package com.evberio.clm.service.resource.entity;

import java.util.List;

/**
 * One phase of a learning plan.
 */
public class PlanePhasesBean {
    public List<PlaneResourcesBean> resources;
}
