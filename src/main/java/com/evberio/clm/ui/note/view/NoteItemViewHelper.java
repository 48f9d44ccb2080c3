/*
 * Binds note data to the two row views through static methods. setCourseNoteDetails fills a course
 * header from a NoteCourseBean, and CourseStatus.checkCourseStatus decides between available and
 * grayed-out styling. The two-argument setNoteViewDetails fills a note row's texts. The
 * three-argument overload builds on it, adding a course-dependent play-time label, the same
 * availability check, and a click that opens the video or document at the note's saved position.
 * Rows for unavailable courses are disabled and gray, and these methods give them no click
 * listener.
 */
package com.evberio.clm.ui.note.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.junlebao.clm.R;
import com.evberio.clm.core.utils.DateUtil;
import com.evberio.clm.core.utils.TimeUtils;
import com.evberio.clm.service.note.entity.NoteBean;
import com.evberio.clm.service.note.entity.NoteCourseBean;
import com.evberio.clm.service.resource.CourseStatus;
import com.evberio.clm.ui.course.CourseHelper;

import app.navigation.CourseNavigator;

import java.util.Locale;

public final class NoteItemViewHelper {

    public static CourseNoteView createCourseNoteView(Context context) {
        return new CourseNoteView(context);
    }

    public static NoteItemView createNoteItemView(Context context) {
        return new NoteItemView(context);
    }

    private static CourseStatus getCourseStatus(String status, String originType, String isHidden) {
    	return CourseStatus.checkCourseStatus(status, originType, isHidden);
    }

    /**
     * On the unavailable path no listener is set, but setEnabled(false) stops a listener left from
     * an earlier bind of a reused view from firing on touch.
     */
    public static void setCourseNoteDetails(final CourseNoteView view, final NoteCourseBean bean) {
    	final CourseStatus courseStatus = getCourseStatus(bean.getStatus(), bean.getOriginType(),
                bean.getIsHidden());
        view.setCourseName(bean.getCourseName());
        // The count is the size of the bean's note list, so a null list throws here.
        view.setNoteCount(bean.getNotelist().size());
        if (!courseStatus.isAvailable()) {
            view.setLeftNoteTagImage(R.drawable.note_tag_blue_gray);
            view.setRightNoteTagImage(R.drawable.note_tag_orange_gray);
            view.showStatusView();
            view.setStatus(courseStatus.getStatusMsg());
            view.setNameColor(view.getResources().getColor(R.color.text_field));
            view.setEnabled(false);
        } else {
            view.setLeftNoteTagImage(R.drawable.note_tag_blue);
            view.setRightNoteTagImage(R.drawable.note_tag_orange);
            view.hideStatusView();
            view.setEnabled(true);
            view.setNameColor(view.getResources().getColor(R.color.tab_select_color));
            // The listener captures the bean passed to this bind and opens that course's detail
            // screen with its id and origin type.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CourseNavigator.startCourseDetail(view.getContext(), bean.getCourseId(), bean.getOriginType());
                }
            });
        }
    }

    public static void setNoteViewDetails(NoteItemView view, NoteBean bean) {
        view.setNoteTitle(bean.getItemTitle());
        // The stored date and play time are converted to display strings by DateUtil and
        // TimeUtils.
        view.setNoteCreateDate(DateUtil.parseDate(bean.getCreateDate()));
        view.setNoteContent(bean.getContent());
        view.setNotePlayTime(TimeUtils.formatTime(bean.getPlayTime()));
    }

    public static void setNoteViewDetails(final NoteItemView view, final NoteCourseBean courseBean, final NoteBean noteBean) {
        // The shared binding runs first so that the part label below can overwrite the formatted
        // time, for example a stored 2 becomes "P3".
        setNoteViewDetails(view, noteBean);
        // For type "D" the play time holds a zero-based part index, shown as "P<n>"
        if ("D".equals(courseBean.getType()))
            view.setNotePlayTime(String.format(Locale.getDefault(), "P%d", noteBean.getPlayTime() + 1));
        // The background is set on every bind so that a reused row always starts from white.
        view.setBackgroundResource(R.color.white);
        // Course status is worked out again for each note row, using the same three fields as the
        // course header.
        if (getCourseStatus(courseBean.getStatus(), courseBean.getOriginType(), courseBean.getIsHidden()).isAvailable()) {
            view.setNoteTagImage(R.drawable.note_tag);
            view.setEnabled(true);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Context ctx = v.getContext();
                    // Only video and document types react to a click, and any other type does
                    // nothing. The video branch passes the note's origin type, while the document
                    // branch passes the course's.
                    if (CourseHelper.isVideoType(courseBean.getType())) {
                        Intent intent = CourseNavigator.createCourseDetailIntent(ctx, courseBean.getCourseId(), noteBean.getOriginType(), "C");
                        intent.putExtra("chapterId", noteBean.getItemId());
                        intent.putExtra("playTime", noteBean.getPlayTime());
                        ctx.startActivity(intent);
                    } else if (CourseHelper.isDocType(courseBean.getType())) {
                        Intent intent = CourseNavigator.createPdfPlayIntent(ctx, courseBean.getCourseId(),noteBean.getItemId(),
                                courseBean.getOriginType(), "C");
                        intent.putExtra("playTime", noteBean.getPlayTime());
                        ctx.startActivity(intent);
                    }

                }
            });
        } else {
            // An unavailable course gets a disabled row with a gray tag, and no click listener is
            // installed.
            view.setEnabled(false);
            view.setNoteTagImage(R.drawable.note_tag_gray);
        }
    }
}
