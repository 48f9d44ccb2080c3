/*
 * Holds four String constants and no state or behavior; callers use the codes directly.
 */
package com.evberio.clm.service.constant;

/**
 * 加入学习的资源类型
 */
public final class SourceType {

	public static final String TYPE_TASK_SOURCE = "T";
	public static final String TYPE_PLAN_SOURCE = "P";
	public static final String TYPE_COURSE_SOURCE = "C";
	public static final String TYPE_TASK_PLAN_SOURCE = "T_P";
}
