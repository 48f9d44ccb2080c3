/*
 * Turns each note operation into an asynchronous request. A builder gets the endpoint from
 * RequestUrlManager, the token parameters from makerTokenMap and the call's own parameters, then
 * the callback and a converter, and build().enqueue() sends it. The two list calls use
 * PageRequestBuilder with PageConverter so paged results reach a PageResponseCallback, while
 * create and delete use CommonRequestBuilder with a Void BaseCallConverter. Every method returns
 * at once, and results reach the caller only through the callback.
 */
package com.evberio.clm.service.note.biz;

import com.evberio.clm.service.BasicBizImpl;
import com.evberio.clm.service.note.entity.NoteBean;
import com.evberio.clm.service.note.entity.NoteCourseBean;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.BaseCallConverter;
import com.evberio.clm.service.protocol.converter.PageConverter;
import com.evberio.clm.service.protocol.converter.PageConverter.PageResponseCallback;
import com.evberio.clm.service.protocol.request.CommonRequestBuilder;
import com.evberio.clm.service.protocol.request.PageRequestBuilder;

public class NoteBizImpl extends BasicBizImpl implements INoteBiz {

	/**
	 * Created when the class loads; with the private constructor, getInstance gives every caller
	 * this one shared object.
	 */
	private static INoteBiz sInstance = new NoteBizImpl();

	private NoteBizImpl() {
	}

	public static INoteBiz getInstance() {
		return sInstance;
	}

	@Override
	public void getAllCourseNoteList(int page, int perPage,
			PageResponseCallback<NoteCourseBean> responseCallback) {
		// The empty braces make an anonymous subclass, which keeps NoteCourseBean readable at run
		// time as the converter's generic superclass argument; every request here uses the same
		// pattern.
		new PageRequestBuilder<NoteCourseBean>(page, perPage).url(RequestUrlManager.getNotesUrl())
				.addParams(makerTokenMap()).callback(responseCallback)
				.converter(new PageConverter<NoteCourseBean>() {
				}).build().enqueue();
	}

	@Override
	public void getCourseNoteList(int page, int perPage, long courseId, String originType,
			PageResponseCallback<NoteBean> responseCallback) {
		// Same paged request as the all-notes list, with courseId and originType added after the
		// token map.
		new PageRequestBuilder<NoteBean>(page, perPage).url(RequestUrlManager.getCourseNoteListUrl())
				.addParams(makerTokenMap()).addParam("courseId", courseId)
				.addParam("originType", originType).callback(responseCallback)
				.converter(new PageConverter<NoteBean>() {
				}).build().enqueue();
	}

	@Override
	public void createCourseNote(long courseId, long itemId, String originType, String content,
			int playTime, ResponseCallback<Void> responseCallback) {
		// getUser() must return a user here, since getUserId is called on it directly, and userId
		// is read at call time rather than cached.
		new CommonRequestBuilder<Void>().url(RequestUrlManager.getCreateNoteUrl())
				.addParams(makerTokenMap()).addParam("userId", getUser().getUserId())
				.addParam("courseId", courseId).addParam("itemId", itemId)
				.addParam("originType", originType).addParam("content", content)
				.addParam("playTime", playTime).callback(responseCallback)
				.converter(new BaseCallConverter<Void>() {
				}).build().enqueue();
	}

	@Override
	public void deleteNoteWithId(long id, ResponseCallback<Void> responseCallback) {
		// Only the token map and the note id are sent.
		new CommonRequestBuilder<Void>().url(RequestUrlManager.getDeleteNoteUrl())
				.addParams(makerTokenMap()).addParam("id", id).callback(responseCallback)
				.converter(new BaseCallConverter<Void>() {
				}).build().enqueue();
	}

}
