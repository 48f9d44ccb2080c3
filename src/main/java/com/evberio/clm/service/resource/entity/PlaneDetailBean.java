package com.evberio.clm.service.resource.entity;

import java.util.List;

/**
 * A learning plan with its phases, in order.
 */
public class PlaneDetailBean {
    public String planName;
    public List<PlanePhasesBean> planPhases;
}
