/*
 * Draws one numbered tag per question in an exam outline grid and colors it by state. The status
 * passed in picks one of two palettes. Status 3 uses graded colors chosen from each question's
 * score mark. Any other status uses answered and unanswered colors chosen from the completion
 * flag. The palettes are built once in the constructor and handed to every tag before its state
 * index is set.
 */
package com.evberio.clm.ui.exam.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.junlebao.clm.R;
import com.evberio.clm.service.paper.entity.QuestionsBean;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;
import com.evberio.clm.ui.exam.view.TagView;

import java.util.ArrayList;
import java.util.List;

public class QuestionsAdapter extends CommonAdapter<QuestionsBean> {
    public QuestionsAdapter(Context context, int status) {
        super(context);
        this.mStatus = status;
        init();
    }

    private void init() {
        backgroundResIds.clear();
        textColorResIds.clear();
        // The order of these lists defines the index the tag receives. For status 3 it is mistake
        // 0, marked 1, half-correct 2; otherwise it is unmarked 0, marked 1.
        if (mStatus == 3) {
            backgroundResIds.add(R.drawable.bg_item_outline_shape_mistake);// 错误
            backgroundResIds.add(R.drawable.bg_item_outline_shape_marked);// 正确
            backgroundResIds.add(R.drawable.bg_item_outline_shape_correcthalf);// 半对

            // Only one text color is added here, so for status 3 the color list has one entry
            // while backgrounds span three indices.
            textColorResIds.add(R.color.white);
        } else {
            backgroundResIds.add(R.drawable.bg_item_outline_shape_unmark);// 未做
            backgroundResIds.add(R.drawable.bg_item_outline_shape_marked);// 已作答

            textColorResIds.add(R.color.text_field);// 未做
            textColorResIds.add(R.color.white);// 已作答
        }
    }

    @Override
    protected void onBindView(int position, ViewHolder viewHolder, QuestionsBean questionsBean) {
        if (questionsBean != null) {
            QuestionsHolder holder = (QuestionsHolder) viewHolder;
            TagView tagView = holder.tagView;
            // Tags are numbered from one by list position, not by any field of the question. The
            // question id is stored as the view tag.
            tagView.setText(String.valueOf(position + 1));
            tagView.setTag(questionsBean.getId());

            int status = 0;
            if (mStatus == 3) {
                tagView.initTagView(backgroundResIds, textColorResIds);
                int score = questionsBean.getScoreMark();

                // Example: score mark 1 looks up the half-correct drawable and gives index 2,
                // while mark 2 gives index 1. Any other mark leaves status at 0, which draws the
                // tag as a mistake.
                switch (score) {
                    case 0:
                        status = backgroundResIds.indexOf(R.drawable.bg_item_outline_shape_mistake);
                        break;
                    case 1:
                        status = backgroundResIds.indexOf(R.drawable.bg_item_outline_shape_correcthalf);
                        break;
                    case 2:
                        status = backgroundResIds.indexOf(R.drawable.bg_item_outline_shape_marked);
                        break;
                }
            } else {
                tagView.initTagView(backgroundResIds, textColorResIds);
                // A completed question maps to index 1, the marked background with white text;
                // otherwise it maps to 0.
                status = questionsBean.isCompleted() ? 1 : 0;
            }
            tagView.setStatus(status);
        }
    }

    @Override
    protected ViewHolder onCreateView(int viewType, ViewGroup parent) {
        View view = inflater(R.layout.item_exam_outline_question, parent);
        return new QuestionsHolder(view);
    }

    private final List<Integer> backgroundResIds = new ArrayList<>();
    private final List<Integer> textColorResIds = new ArrayList<>();
    private final int mStatus;

    class QuestionsHolder extends ViewHolder {

        public QuestionsHolder(View itemView) {
            super(itemView);
            tagView = (TagView) itemView.findViewById(R.id.tag_view);
        }

        TagView tagView;
    }

}
