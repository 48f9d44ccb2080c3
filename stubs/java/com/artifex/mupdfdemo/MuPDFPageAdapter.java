// Stand-in for MuPDF's MuPDFPageAdapter: one MuPDFPageView per page of a MuPDFCore, for ReaderView.
package com.artifex.mupdfdemo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class MuPDFPageAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * This stub stores the file picker support but never uses it; MuPDF's adapter passes it to
     * each new MuPDFPageView.
     */
    private final FilePicker.FilePickerSupport mFilePickerSupport;
    private final MuPDFCore mCore;
    // Every view handed out, so releaseBitmaps also reaches views the reader keeps for reuse.
    private final List<MuPDFPageView> mPageViews = new ArrayList<MuPDFPageView>();

    public MuPDFPageAdapter(Context context, FilePicker.FilePickerSupport filePickerSupport, MuPDFCore core) {
        mContext = context;
        mFilePickerSupport = filePickerSupport;
        mCore = core;
    }

    @Override
    public int getCount() {
        return mCore.countPages();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MuPDFPageView pageView;
        if (convertView instanceof MuPDFPageView) {
            pageView = (MuPDFPageView) convertView;
        } else {
            pageView = new MuPDFPageView(mContext, mCore);
            mPageViews.add(pageView);
        }
        pageView.setPage(position);
        return pageView;
    }

    public void releaseBitmaps() {
        for (MuPDFPageView pageView : mPageViews) {
            pageView.releaseBitmaps();
        }
    }
}
