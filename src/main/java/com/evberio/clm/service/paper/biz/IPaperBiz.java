package com.evberio.clm.service.paper.biz;

import com.evberio.clm.service.paper.entity.InsidePaperCategory;
import com.evberio.clm.service.paper.entity.InsidePaperItem;
import com.evberio.clm.service.paper.entity.PaperDetails;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.PageConverter.PageResponseCallback;

import java.util.Collection;
import java.util.List;

/**
 * 试卷相关业务类接口
 * 
 * 
 */
public interface IPaperBiz {

	/**
	 * 添加自测考试
	 * 
	 * @param paperId
	 * @param responseCallback
	 */
	public void addSelfExam(long paperId, ResponseCallback<Void> responseCallback);

	/**
	 * 删除自测考试
	 * 
	 * @param paperId
	 * @param responseCallback
	 */
	public void deleteSelfExam(Collection<Long> paperId, ResponseCallback<Void> responseCallback);

	/**
	 * 获取校内考试分类
	 * 
	 * @param pid
	 * @param responseCallback
	 */
	public void getInsideExamCategores(long pid, ResponseCallback<List<InsidePaperCategory>> responseCallback);

	/**
	 * 获取校内考试列表
	 * 
	 * @param rootCategoryId
	 * @param page
	 * @param perPage
	 * @param responseCallback
	 */
	public void getInsideExamList(long rootCategoryId, int page, int perPage,
			PageResponseCallback<InsidePaperItem> responseCallback);

	/**
	 * 获取考试详情
	 * 
	 * @param id
	 * @param responseCallback
	 */
	public void getPaperDetails(long id, ResponseCallback<PaperDetails> responseCallback);

}
