package com.evberio.clm.service.note.biz;

import com.evberio.clm.service.note.entity.NoteBean;
import com.evberio.clm.service.note.entity.NoteCourseBean;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.PageConverter.PageResponseCallback;

/**
 * Methods return nothing. Results reach the caller only through the callback passed last. The
 * paged lists take page and perPage and hand them to the request builder as given.
 */
public interface INoteBiz {

	/**
	 * 全部笔记列表
	 * 
	 * @param page
	 * @param perPage
	 * @param responseCallback
	 */
	public void getAllCourseNoteList(int page, int perPage, PageResponseCallback<NoteCourseBean> responseCallback);

	/**
	 * 某课程笔记列表
	 * 
	 * @param page
	 * @param perPage
	 * @param courseId
	 * @param originType
	 * @param responseCallback
	 */
	public void getCourseNoteList(int page, int perPage, long courseId, String originType,
			PageResponseCallback<NoteBean> responseCallback);

	/**
	 * 创建笔记
	 * 
	 * @param courseId
	 * @param itemId
	 * @param originType
	 * @param content
	 * @param playTime
	 * @param responseCallback
	 */
	public void createCourseNote(long courseId, long itemId, String originType, String content, int playTime,
			ResponseCallback<Void> responseCallback);

	/**
	 * 删除笔记
	 * 
	 * @param id
	 * @param responseCallback
	 */
	public void deleteNoteWithId(long id, ResponseCallback<Void> responseCallback);
}
