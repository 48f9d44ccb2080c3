/*
 * Maps one row of the ORMLite "course" table that caches course list entries; each public field is
 * read and written through the column named in its annotation.
 */
package com.evberio.clm.service.resource.entity.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 课程列表缓存对应的数据库实体类
 */
@DatabaseTable(tableName = "course")
public class CourseEntity implements Serializable {

	/**
	 * Not a primary key: one course may be cached under several search types.
	 */
	@DatabaseField(columnName = "id")
	public String id;			// 课程id
	@DatabaseField(columnName = "name")
	public String name;
	@DatabaseField(columnName = "courseType")
	public String courseType;
	@DatabaseField(columnName = "originType")
	public String originType;	// 课程来源
	/**
	 * Together with originType, this column tells which cached list a row belongs to.
	 */
	@DatabaseField(columnName = "searchType")
	public String searchType;	// 列表类型
	@DatabaseField(columnName = "imgUrl")
	public String imgUrl;
	@DatabaseField(columnName = "learnStatus")
	public String learnStatus;
	@DatabaseField(columnName = "desc")
	public String desc;
	/**
	 * Only grade is numeric; every other column, id included, holds text.
	 */
	@DatabaseField(columnName = "grade")
	public int grade;
	@DatabaseField(columnName = "releaseDate")
	public String releaseDate;
	@DatabaseField(columnName = "categoryName")
	public String categoryName;
}
