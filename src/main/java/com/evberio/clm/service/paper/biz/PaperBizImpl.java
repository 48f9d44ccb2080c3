/*
 * Turns each exam paper operation into an asynchronous request, built the same way as the note
 * calls: endpoint from RequestUrlManager, then makerTokenMap parameters, the call's own
 * parameters, the callback and a converter, and then build().enqueue(). Only getInsideExamList is
 * paged and uses PageRequestBuilder with PageConverter; the other methods use CommonRequestBuilder
 * with a BaseCallConverter whose type argument matches the callback. Every method returns at once,
 * and results arrive only through the callback.
 */
package com.evberio.clm.service.paper.biz;

import com.evberio.clm.service.BasicBizImpl;
import com.evberio.clm.service.paper.entity.InsidePaperCategory;
import com.evberio.clm.service.paper.entity.InsidePaperItem;
import com.evberio.clm.service.paper.entity.PaperDetails;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.BaseCallConverter;
import com.evberio.clm.service.protocol.converter.PageConverter;
import com.evberio.clm.service.protocol.converter.PageConverter.PageResponseCallback;
import com.evberio.clm.service.protocol.request.CommonRequestBuilder;
import com.evberio.clm.service.protocol.request.PageRequestBuilder;

import java.util.Collection;
import java.util.List;

/**
 * 试卷相关业务类实现
 * 
 * 
 */
public class PaperBizImpl extends BasicBizImpl implements IPaperBiz {

	/**
	 * Created when the class loads and, with the private constructor, shared by every getInstance
	 * caller.
	 */
	private static IPaperBiz instance = new PaperBizImpl();

	private PaperBizImpl() {
	}

	public static IPaperBiz getInstance() {
		return instance;
	}

	@Override
	public void addSelfExam(long paperId, ResponseCallback<Void> responseCallback) {
		// The converter is typed Void, so the callback gets no body, only the outcome.
		new CommonRequestBuilder<Void>().url(RequestUrlManager.getAddSelfExamUrl())
				.addParams(makerTokenMap()).addParam("paperId", paperId).callback(responseCallback)
				.converter(new BaseCallConverter<Void>() {
				}).build().enqueue();
	}

	@Override
	public void deleteSelfExam(Collection<Long> paperIds, ResponseCallback<Void> responseCallback) {
		// The whole collection goes in as one paperIds parameter, so several papers are handled in
		// one request; an empty collection is still sent, since nothing here checks its size.
		new CommonRequestBuilder<Void>().url(RequestUrlManager.getDeleteSelfExamUrl())
				.addParams(makerTokenMap()).addParam("paperIds", paperIds).callback(responseCallback)
				.converter(new BaseCallConverter<Void>() {
				}).build().enqueue();
	}

	@Override
	public void getInsideExamCategores(long pid, ResponseCallback<List<InsidePaperCategory>> responseCallback) {
		// The converter is typed with List<InsidePaperCategory>, so the callback gets a plain list
		// rather than a paged result; pid is the only parameter added after the token map.
		new CommonRequestBuilder<List<InsidePaperCategory>>().url(RequestUrlManager.getInsideExamCategoresUrl())
				.addParams(makerTokenMap()).addParam("pid", pid).callback(responseCallback)
				.converter(new BaseCallConverter<List<InsidePaperCategory>>() {
				}).build().enqueue();
	}

	@Override
	public void getInsideExamList(long rootCategoryId, int page, int perPage,
			PageResponseCallback<InsidePaperItem> responseCallback) {
		// The only paged paper call: page and perPage go to the builder's constructor, and
		// rootCategoryId is added after the token map.
		new PageRequestBuilder<InsidePaperItem>(page, perPage).url(RequestUrlManager.getInsideExamListUrl())
				.addParams(makerTokenMap()).addParam("rootCategoryId", rootCategoryId)
				.callback(responseCallback).converter(new PageConverter<InsidePaperItem>() {
				}).build().enqueue();
	}

	@Override
	public void getPaperDetails(long id, ResponseCallback<PaperDetails> responseCallback) {
		// The paper id is sent as "id", and the converter's PaperDetails type matches the
		// callback.
		new CommonRequestBuilder<PaperDetails>().url(RequestUrlManager.getPaperDetailsUrl())
				.addParams(makerTokenMap()).addParam("id", id).callback(responseCallback)
				.converter(new BaseCallConverter<PaperDetails>() {
				}).build().enqueue();
	}

}
