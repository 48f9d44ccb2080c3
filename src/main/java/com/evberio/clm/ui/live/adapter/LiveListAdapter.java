/*
 * Binds Live entries into LiveHolder rows and opens the player on a tap. onBindView stores the
 * entry on the holder and tags the row view with that holder; onClick reads the tag back and
 * starts the player with request code 273, the code LiveListActivity checks when the player
 * returns.
 */
package com.evberio.clm.ui.live.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.junlebao.clm.R;
import com.evberio.clm.service.live.entity.Live;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;
import com.evberio.clm.ui.live.LiveHelper;
import com.evberio.imageloader.ImageLoaderManager;
import com.evberio.imageloader.ImageLoaderManager.ImageConfig;
import com.evberio.imageloader.ScaleType;

/**
 * 在线直播列表适配器
 */
public class LiveListAdapter extends CommonAdapter<Live> implements View.OnClickListener {

    /**
     * Shared by all rows: both drawables given are live_default, and images are center-cropped.
     */
    private static final ImageConfig LIVE_IMAGE_CONFIG;

    static {
        LIVE_IMAGE_CONFIG = new ImageConfig(R.drawable.live_default,
                R.drawable.live_default);
        LIVE_IMAGE_CONFIG.scaleType = ScaleType.CENTER_CROP;
    }

    private ImageLoaderManager mImageLoaderManager;

    public LiveListAdapter(Context context) {
        super(context);
        mImageLoaderManager = ImageLoaderManager.getInstance();
    }

    @Override
    protected ViewHolder onCreateView(int position, ViewGroup parent) {
        return new LiveHolder(this, getContext());
    }

    @Override
    protected void onBindView(int position, ViewHolder holder, Live item) {
        LiveHolder liveHolder = (LiveHolder) holder;
        liveHolder.live = item;
        Resources resources = getResources();
        LiveHelper.setLiveStatusText(item, liveHolder.liveStatus);
        liveHolder.liveTeacherName.setText(resources.getString(R.string.live_teacher_name, item.teacherName));
        liveHolder.liveTitle.setText(item.title);
        mImageLoaderManager.displayImage(liveHolder.liveLogo, item.logoPathUrl, LIVE_IMAGE_CONFIG);
        LiveHelper.setLiveWatchOnlineCount(liveHolder.liveOnlineCount, item);
        // onClick casts this tag back to a LiveHolder.
        liveHolder.liveItem.setTag(liveHolder);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.live_item:
                LiveHolder tag = (LiveHolder) view.getTag();
                // The context is cast to Activity so a result can come back, so the adapter must
                // be built with an Activity, as LiveListActivity does.
                LiveHelper.startLivePlayer((Activity) getContext(), 273, tag.live.id, tag.live.liveStatus);
                break;
        }
    }
}
