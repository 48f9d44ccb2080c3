/*
 * Fills the tutor list rows. Each row shows a tutor image, a title, a lecturer name and a course
 * count. onCreateView inflates tutor_list_item into a TutorHolder, and onBindView puts one
 * TutorBean's fields into that holder's views.
 */
package com.evberio.clm.ui.tutor.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.service.tutor.entity.TutorBean;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;
import com.evberio.imageloader.ImageLoaderManager;

/**
 * 导师列表Adapter
 *
 */
public class TutorListAdapter extends CommonAdapter<TutorBean> {

    /**
     * Uses the single shared ImageLoaderManager instance, taken once when the adapter is created,
     * for every row it binds.
     */
    private ImageLoaderManager mImageLoaderManager = ImageLoaderManager.getInstance();

    public TutorListAdapter(Context context) {
        super(context);
    }

    @Override
    protected void onBindView(int position, ViewHolder holder, TutorBean data) {
        // The cast holds because onCreateView always returns a TutorHolder.
        TutorHolder d = (TutorHolder) holder;
        mImageLoaderManager.displayImage(d.tutorImg, data.doctrineImgPath);
        d.tutorTitle.setText(data.title);
        d.lecturerName.setText(data.lecturerName);
        // courseAmount is put into the tutor_course_count format string, so the wording around the
        // number comes from the string resource.
        d.courseCount.setText(getResources().getString(R.string.tutor_course_count, data.courseAmount));
    }

    @Override
    protected ViewHolder onCreateView(int position, ViewGroup parent) {
        return new TutorHolder(getContext(), R.layout.tutor_list_item);
    }

    /**
     * Looks up the four row views once, when the row is created. Rows that are bound again reuse
     * these references.
     */
    class TutorHolder extends ViewHolder{

        ImageView tutorImg;
        TextView tutorTitle,lecturerName,courseCount;

        public TutorHolder(Context context, int res) {
            super(context, res);
            tutorImg = (ImageView)findViewById(R.id.tutor_img);
            tutorTitle = (TextView)findViewById(R.id.tutor_title);
            lecturerName = (TextView)findViewById(R.id.lecturer_name);
            courseCount = (TextView)findViewById(R.id.course_count);
        }
    }
}
