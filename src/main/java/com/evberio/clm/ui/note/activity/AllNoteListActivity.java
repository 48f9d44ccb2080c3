/*
 * Lists the user's notes grouped per course and pages them through ListViewLoadHelper. onInitView
 * sets the title, inflates the layout, attaches the click listener and adapter, and then starts
 * the helper. The helper asks for pages through onRequestData, which passes the helper itself as
 * the result callback to the note business layer; results come back through the callback methods
 * below. Tapping a row opens NoteDetailsActivity with that row's NoteCourseBean. An empty-state
 * layout is inflated from a ViewStub only when there is no content.
 */
package com.evberio.clm.ui.note.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;

import com.junlebao.clm.R;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.listener.ListViewHeaderClick;
import com.evberio.clm.listener.ListViewHeaderClick.DefaultOnListItemClick;
import com.evberio.clm.service.note.biz.INoteBiz;
import com.evberio.clm.service.note.biz.NoteBizImpl;
import com.evberio.clm.service.note.entity.NoteCourseBean;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.base.ListViewLoadHelper;
import com.evberio.clm.ui.base.ListViewLoadHelper.ListViewLoadCallback;
import com.evberio.clm.ui.note.adapter.AllNoteListAdapter;
import com.evberio.clm.ui.view.ButtonImageTipsLayout;
import com.evberio.clm.ui.view.LoadingLayout;
import com.evberio.clm.ui.view.XListView;

import java.util.List;

/**
 * 类说明 ：展示全部笔记。
 */
public class AllNoteListActivity extends BaseStyleActivity implements ListViewLoadCallback<NoteCourseBean> {
    private ListViewHeaderClick mListViewHeader;
    private XListView mAllNoteListView;
    /**
     * Package-private; the click listener reads rows from it by position.
     */
    AllNoteListAdapter mAllNoteListAdapter;
    /**
     * Stays null until onNotContent first inflates the ViewStub.
     */
    private ButtonImageTipsLayout mButtonImageTipsLayout;
    private ListViewLoadHelper<NoteCourseBean> mLoadHelp;
    private INoteBiz mNoteBiz = NoteBizImpl.getInstance();
    private LoadingLayout mLoadingLayout;
    private static final int PAGE_SIZE = 10;

    private void setupView() {
        setContentView(R.layout.note_list_layout);
        mAllNoteListView = (XListView) findViewById(R.id.xlist);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
    }


    @Override
    public void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        setTitleBarTitle(R.string.title_mynote);
        // setupView must come first because the listener and adapter both need the XListView;
        // initData comes last so the adapter exists before any page arrives.
        setupView();
        setupListener();
        setupAdapter();
        initData();

    }

    private void setupAdapter() {
        mAllNoteListAdapter = new AllNoteListAdapter(this);
        mAllNoteListView.setAdapter(mAllNoteListAdapter);
    }

    private void setupListener() {
        // The position this wrapper hands to onItemClick is used directly as an adapter index
        // below.
        mListViewHeader = new ListViewHeaderClick(mAllNoteListView);
        mListViewHeader.setOnListItemClick(new DefaultOnListItemClick() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Activity activity = AllNoteListActivity.this;
                NoteCourseBean noteCourseBean = (NoteCourseBean) mAllNoteListAdapter.getItem(position);
                // If the adapter returns no item for the position, nothing is opened.
                if (noteCourseBean != null) {
                    Intent intent = new Intent(AllNoteListActivity.this, NoteDetailsActivity.class);
                    // The key must match the one NoteDetailsActivity reads with
                    // getSerializableExtra.
                    intent.putExtra("course_note", noteCourseBean);
                    activity.startActivity(intent);
                }
            }
        });
    }


    private void initData() {
        // This activity is the helper's callback, so its request, result, empty and refresh
        // methods are driven from here on.
        mLoadHelp = new ListViewLoadHelper<NoteCourseBean>(mAllNoteListView, mLoadingLayout, this);
        mLoadHelp.initData();
    }

    @Override
    public void onRequestFinish(List<NoteCourseBean> result) {
        // Rows are appended, so successive pages accumulate; a refresh clears them first through
        // onRefreshFinish.
        mAllNoteListAdapter.addAll(result);
        ViewUtils.hideView(mButtonImageTipsLayout);
        ViewUtils.showView(mAllNoteListView);
        ViewUtils.hideView(mButtonImageTipsLayout);
    }

    @Override
    public void onNotContent() {
        ViewUtils.hideView(mLoadingLayout);
        ViewUtils.hideView(mAllNoteListView);
        // A ViewStub can be inflated only once, so later empty results just show the layout
        // inflated the first time.
        if (mButtonImageTipsLayout == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.viewstub);
            mButtonImageTipsLayout = (ButtonImageTipsLayout) viewStub
                    .inflate();
            mButtonImageTipsLayout.setDisplayButton(false);
            mButtonImageTipsLayout.setImageTips(R.drawable.icon_not_note);
            mButtonImageTipsLayout.setTextTips(R.string.not_note_tips);
        } else {
            ViewUtils.showView(mButtonImageTipsLayout);
        }
    }

    @Override
    public void onRefreshFinish() {
        // Dropping the old rows here keeps the refreshed pages from being appended after stale
        // ones.
        mAllNoteListAdapter.clear();
    }

    @Override
    public void onRequestData(int page) {
        // The page number comes from the helper and the size is always 10; the helper receives the
        // response.
        mNoteBiz.getAllCourseNoteList(page, PAGE_SIZE, mLoadHelp);
    }
}
