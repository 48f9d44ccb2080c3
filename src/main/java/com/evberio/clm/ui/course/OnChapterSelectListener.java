/*
 * Hands the ChapterBean the user picked to the implementer through its single method.
 */
package com.evberio.clm.ui.course;

import com.evberio.clm.service.resource.entity.ChapterBean;

/**
 * 章节选择监听
 */
public interface OnChapterSelectListener {

    void onSelectChapter(ChapterBean chapter);
}
