/*
 * Holds a course id and origin type fixed at construction. It forwards note create, delete and
 * paged list requests to the shared note business singleton, filling in those stored values and a
 * page size of 10.
 */
package com.evberio.clm.ui.note;

import com.evberio.clm.service.note.biz.INoteBiz;
import com.evberio.clm.service.note.biz.NoteBizImpl;
import com.evberio.clm.service.note.entity.NoteBean;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.PageConverter.PageResponseCallback;

/**
 * 笔记工具类
 */
public class NoteUtils {
	private static final int PAGE_SIZE = 10;
	private INoteBiz mNotBiz;

	private long mCourseId;
	private String mOriginType;

	public NoteUtils(long courseId, String originType) {
		mCourseId = courseId;
		mOriginType = originType;
		mNotBiz = NoteBizImpl.getInstance();
	}

	// 创建笔记
	public void createNote(long chapterId, String note, int playTime,
			ResponseCallback<Void> responseCallback) {
		mNotBiz.createCourseNote(mCourseId, chapterId, mOriginType, note,
				playTime, responseCallback);
	}

	/**
	 * Deletion uses only the note id; the stored course id and origin type play no part.
	 */
	public void deleteNote(long noteId, ResponseCallback<Void> responseCallback) {
		mNotBiz.deleteNoteWithId(noteId, responseCallback);
	}

	// 以分页的方式获取笔记
	public void getCourseNoteList(int pageIndex,
			PageResponseCallback<NoteBean> pageResponseCallback) {
		// The caller supplies only the page index; the size is always PAGE_SIZE, and results
		// arrive through the page callback.
		mNotBiz.getCourseNoteList(pageIndex, PAGE_SIZE, mCourseId, mOriginType,
				pageResponseCallback);
	}
}
