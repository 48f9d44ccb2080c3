/*
 * A FrameLayout overlay that inflates a tips layout with one image and one text view, and switches
 * between loading, empty, failed and hidden states. Each state except has-content is described by
 * a Status, which holds a string id, a drawable id and three visibility flags. setLoadStatus
 * records the current state and applies the matching Status to the layout, the image and the text.
 * Clicks on the image or text reach the OnTipsHandler only while the recorded state is failed or
 * no-content. Status objects can be swapped through the setters at any time, because setLoadStatus
 * reads the stored references when it runs.
 */
package com.evberio.clm.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.junlebao.clm.R;

public class LoadingLayout extends FrameLayout implements View.OnClickListener
{

    /**
     * Status codes accepted by setLoadStatus; any other value only updates the recorded status and
     * leaves the views as they are.
     */
    public final static int LOAD_STATUS_ING = 0;
    public final static int LOAD_STATUS_NO_CONTENT = 1;
    public final static int LOAD_STATUS_HAS_CONTENT = 2;
    public final static int LOAD_FAIL = 3;
    /**
     * Last value given to setLoadStatus, which gates onClick; it starts at 0, the same as
     * LOAD_STATUS_ING, so taps do nothing before the first call.
     */
    private int mCurrentStatus;
    private ImageView mTipsImg;
    private TextView mTipsTv;
    private OnTipsHandler mOnTipsHandler;
    /**
     * Configurations read by setLoadStatus; setupView builds the defaults, and the public setters
     * replace them.
     */
    private Status mLoadingStatus;
    private Status mLoadFailStatus;
    private Status mLoadNotContentStatus;

    public LoadingLayout(Context context)
    {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, so setupView runs once per instance and the child views exist
     * before any setter can reach them.
     */
    public LoadingLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        setupView();
    }

    private Status createDefaultFailStatus()
    {
        // Failure state shows the layout, the image and the text, so there is something to tap for
        // onTipsClick.
        return new Status(R.string.load_data_fail, R.drawable.no_content_bg, true, true, true);
    }

    private Status createDefaultLoadingStatus()
    {
        // Loading state keeps the layout and text visible but hides the image, because the fourth
        // argument is the image flag.
        return new Status(R.string.loading_tips, R.drawable.no_content_bg, true, false, true);
    }

    private void setupView()
    {
        // Inflating with this view as root attaches the tips layout as a child, which is why the
        // two findViewById lookups below can find its views.
        View.inflate(getContext(), R.layout.clm_tips_layout, this);
        mTipsImg = (ImageView) findViewById(R.id.loading_img);
        mTipsTv = (TextView) findViewById(R.id.loading_txt);
        mLoadingStatus = createDefaultLoadingStatus();
        mLoadFailStatus = createDefaultFailStatus();
        mLoadNotContentStatus = createDefaultNotContentStatus();
        // Both views forward to onClick, which then filters by view id and by the current status.
        mTipsImg.setOnClickListener(this);
        mTipsTv.setOnClickListener(this);
    }

    /**
     * Public, so callers can get a fresh default no-content Status, adjust it with the chained
     * setters and pass it to setNotContentStatus.
     */
    public Status createDefaultNotContentStatus()
    {
        return new Status(R.string.no_content, R.drawable.no_content_bg, true, true, true);
    }

    public void hide()
    {
        setVisibility(GONE);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.loading_img:
        case R.id.loading_txt:
            // Taps while loading or with content are ignored, and a missing handler is tolerated.
            if (mCurrentStatus == LOAD_FAIL || mCurrentStatus == LOAD_STATUS_NO_CONTENT)
            {
                if (mOnTipsHandler != null)
                {
                    mOnTipsHandler.onTipsClick();
                }
            }
            break;
        default:
            break;
        }
    }

    public void setDisplayImage(boolean isDisplay)
    {
        mTipsImg.setVisibility(isDisplay ? VISIBLE : GONE);
    }

    public void setDisplayTextView(boolean isDisplay)
    {
        mTipsTv.setVisibility(isDisplay ? VISIBLE : GONE);
    }

    public void setLoadFailStatus(Status loadFailStatus)
    {
        mLoadFailStatus = loadFailStatus;
    }

    public void setLoadStatus(int loadStatus)
    {
        mCurrentStatus = loadStatus;
        switch (loadStatus)
        {
        case LOAD_FAIL: // 加载失败
            // Zero ids are skipped here, so a fail Status built without ids keeps whatever text
            // and image are already shown.
            setVisibility(mLoadFailStatus.mIsDisplayLayout ? VISIBLE : GONE);
            if (mLoadFailStatus.mDisplayTips != 0)
            {
                setTipsText(mLoadFailStatus.mDisplayTips);
            }
            if (mLoadFailStatus.mDisplayImage != 0)
            {
                setTipsDrawable(mLoadFailStatus.mDisplayImage);
            }
            setDisplayImage(mLoadFailStatus.mIsDisplayImage);
            setDisplayTextView(mLoadFailStatus.mIsDisplayText);
            break;
        case LOAD_STATUS_HAS_CONTENT:
            // Content state uses no Status; the whole overlay is simply hidden.
            setVisibility(GONE);// 有内容
            break;
        case LOAD_STATUS_NO_CONTENT:// 没有数据
            setVisibility(mLoadNotContentStatus.mIsDisplayLayout ? VISIBLE : GONE);
            // This branch has no zero check, so the no-content Status must carry real string and
            // drawable ids for the resource lookups to succeed.
            setTipsText(mLoadNotContentStatus.mDisplayTips);
            setTipsDrawable(mLoadNotContentStatus.mDisplayImage);
            setDisplayImage(mLoadNotContentStatus.mIsDisplayImage);
            setDisplayTextView(mLoadNotContentStatus.mIsDisplayText);
            break;
        // This branch sets the drawable only when the image is shown.
        case LOAD_STATUS_ING:// 仍在加载
            setVisibility(mLoadingStatus.mIsDisplayLayout ? VISIBLE : GONE);
            setTipsText(mLoadingStatus.mDisplayTips);
            if (mLoadingStatus.mIsDisplayImage)
            {
                setTipsDrawable(mLoadingStatus.mDisplayImage);
            }
            setDisplayImage(mLoadingStatus.mIsDisplayImage);
            setDisplayTextView(mLoadingStatus.mIsDisplayText);
            break;
        default:
            break;
        }
    }

    public void setLoadingStatus(Status loadingStatus)
    {
        mLoadingStatus = loadingStatus;
    }

    public void setNotContentStatus(Status loadNotContentStatus)
    {
        mLoadNotContentStatus = loadNotContentStatus;
    }

    public void setOnTipsHandler(OnTipsHandler onTipsHandler)
    {
        mOnTipsHandler = onTipsHandler;
    }

    public void setTipsDrawable(int resId)
    {
        setTipsDrawable(getResources().getDrawable(resId));
    }

    public void setTipsDrawable(Drawable drawable)
    {
        mTipsImg.setImageDrawable(drawable);
    }

    public void setTipsText(int resId)
    {
        setTipsText(getResources().getString(resId));
    }

    public void setTipsText(CharSequence charSequence)
    {
        mTipsTv.setText(charSequence);
    }

    public void show()
    {
        setVisibility(VISIBLE);
    }

    public interface OnTipsHandler
    {
        public void onTipsClick();
    }

    /**
     * Holds one state's display settings. Its fields are package-visible so setLoadStatus reads
     * them directly, and each setter returns this for chaining, e.g. new
     * Status().setDisplayTips(id).setIsDisplayLayout(true).
     */
    public static class Status
    {
        int mDisplayTips;
        int mDisplayImage;
        boolean mIsDisplayImage;
        boolean mIsDisplayText;
        boolean mIsDisplayLayout;

        /**
         * Leaves both ids at 0 and every flag false, so applying it as-is hides the whole layout.
         */
        public Status()
        {
        }

        /**
         * Sets only the ids; the flags stay false, so the layout stays hidden until
         * setIsDisplayLayout(true) is called.
         */
        public Status(int displayTips, int displayImage)
        {
            mDisplayTips = displayTips;
            mDisplayImage = displayImage;
        }

        /**
         * The layout flag comes before the image and text flags in this parameter list.
         */
        public Status(int displayTips, int displayImage, boolean isDisplayLayout, boolean isDisplayImage, boolean isDisplayText)
        {
            mDisplayTips = displayTips;
            mDisplayImage = displayImage;
            mIsDisplayImage = isDisplayImage;
            mIsDisplayText = isDisplayText;
            mIsDisplayLayout = isDisplayLayout;
        }

        public Status setDisplayImage(int displayImage)
        {
            mDisplayImage = displayImage;
            return this;
        }

        public Status setDisplayTips(int displayTips)
        {
            mDisplayTips = displayTips;
            return this;
        }

        public Status setIsDisplayImage(boolean isDisplayImage)
        {
            mIsDisplayImage = isDisplayImage;
            return this;
        }

        public Status setIsDisplayLayout(boolean isDisplayLayout)
        {
            mIsDisplayLayout = isDisplayLayout;
            return this;
        }

        public Status setIsDisplayText(boolean isDisplayText)
        {
            mIsDisplayText = isDisplayText;
            return this;
        }

    }

}
