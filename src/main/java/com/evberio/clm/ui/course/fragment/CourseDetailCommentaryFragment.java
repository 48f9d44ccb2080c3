/*
 * Shows a course's comments in a paged XListView and opens DiscussActivity so the user can write a
 * new one. requestDiscussList fetches 20 comments per page from CourseBiz. A page-1 reply resets
 * the shared list and the page counter, and each successful page moves the counter on.
 * Pull-to-load is enabled only while the server reports more pages. When DiscussActivity returns
 * result code 530, page 1 is reloaded behind a loading dialog.
 */
package com.evberio.clm.ui.course.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.service.protocol.PageResponse;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.converter.PageConverter;
import com.evberio.clm.service.resource.biz.CourseBiz;
import com.evberio.clm.service.resource.biz.CourseBizImpl;
import com.evberio.clm.service.resource.entity.CourseBean;
import com.evberio.clm.service.resource.entity.DiscussOneBean;
import com.evberio.clm.ui.base.BaseFragment;
import com.evberio.clm.ui.base.BaseXListFragment;
import com.evberio.clm.ui.course.activity.DiscussActivity;
import com.evberio.clm.ui.course.adapter.CourseDetailCommentAdapter;
import com.evberio.clm.ui.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

public class CourseDetailCommentaryFragment extends BaseXListFragment implements View.OnClickListener {
    private CourseBiz courseBiz;
    /**
     * Holds the next page to request. Page 1 loading gives 2; onLoadMore then requests 2, and
     * success makes it 3.
     */
    int mPageNo = 1;
    /**
     * The same list object is given to the adapter, so it is changed in place and then
     * notifyDataSetChanged is called.
     */
    List<DiscussOneBean> mDiscussArr;
    CourseDetailCommentAdapter mAdapter;
    private TextView mTextView;

    Dialog mLoadingDialog;
    /**
     * 跳转到评论界面的view
     */
    private View mVGoComment;
    private long mId;
    private String mOriginType;

    @Override
    public int inflateLayout() {
        return R.layout.fragment_commentary;
    }

    @Override
    public void initEvent() {
        super.initEvent();
        mVGoComment.setOnClickListener(this);
    }

    @Override
    public AdapterView.OnItemClickListener initOnItemCLickListener() {
        // Comment rows have no click action.
        return null;
    }

    @Override
    public void initView(View root) {
        super.initView(root);
        mVGoComment = root.findViewById(R.id.course_detail_comment_tv);
        // Load-more stays off until a reply shows that another page exists.
        mXListView.setPullLoadEnable(false);
        initLoadingView(root);
    }

    @Override
    public BaseAdapter initAdapter() {
        mAdapter = new CourseDetailCommentAdapter(getContext(), mDiscussArr);
        return mAdapter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result of 530 triggers the reload; the request code is not checked.
        if (resultCode == 530) {// 刷新页面
            mLoadingDialog.show();
            requestDiscussList(1);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getContext(), DiscussActivity.class);
        intent.putExtra("courseId", mId);
        intent.putExtra("originType", mOriginType);
        // The activity reports back through onActivityResult, where result code 530 refreshes the
        // list.
        startActivityForResult(intent, 272);

    }

    @Override
    public void initData() {
        // The header row shows the total comment count, indented by area_margin.
        mTextView = new TextView(getContext());
        mTextView.setPadding((int) getResources().getDimension(R.dimen.area_margin), 0, 0, 0);
        mXListView.addHeaderView(mTextView);
        courseBiz = CourseBizImpl.getInstance();
        mDiscussArr = new ArrayList<DiscussOneBean>();
        mLoadingDialog = DialogUtil.createLoadingDialog(getContext());
        requestDiscussList(1);
    }

    private void requestDiscussList(final int pageNo) {
        courseBiz.getDiscussList(pageNo, 20, mId, mOriginType, new PageConverter.PageResponseCallback<DiscussOneBean>() {

            @Override
            public void onFailure(int code, String message) {
                // Failure shows loading state 3. On success, state 1 is used for a null page or an
                // empty first page, and state 2 for a first page with comments.
                setViewOnloading(3);
            }

            @Override
            public void onRequestFinish() {
                // Runs at the end of each request, so the dialog and both XListView indicators
                // stop whatever the outcome.
                mLoadingDialog.dismiss();
                mXListView.stopRefresh();
                mXListView.stopLoadMore();
            }

            @Override
            public void onSuccess(Response<PageResponse<DiscussOneBean>> response) {
                // A reply that lands after the fragment is destroyed is ignored.
                if (!BaseFragment.isFragmentDestroy(CourseDetailCommentaryFragment.this)) {
                    PageResponse<DiscussOneBean> pagerResponse = response.getValues();
                    if (pagerResponse == null) {
                        setViewOnloading(1);
                    } else {
                        List<DiscussOneBean> discussList = pagerResponse.getResult();
                        // A null result list leaves the counter, the rows and the load-more state
                        // unchanged.
                        if (discussList != null) {
                            if (pageNo == 1) {
                                if (discussList.size() == 0) {
                                    setViewOnloading(1);
                                } else {
                                    setViewOnloading(2);
                                }
                                // Setting 1 and then incrementing below leaves 2 after a refresh,
                                // whatever the counter held before.
                                mPageNo = 1;
                                mDiscussArr.clear();
                                setCommentCount(pagerResponse.getTotalCount());
                            }
                            mPageNo++;
                            mDiscussArr.addAll(discussList);
                            if (pagerResponse.hasNext()) {
                                mXListView.setPullLoadEnable(true);
                            } else {
                                mXListView.setPullLoadEnable(false);
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }

            }
        });
    }

    @Override
    public void onRefresh() {
        requestDiscussList(1);
    }

    @Override
    public void onLoadMore() {
        requestDiscussList(mPageNo);
    }

    @Deprecated
    public void setData(CourseBean courseBean) {
    }

    final void setCommentCount(int count) {
        String html = String.format(getContext().getString(R.string.course_detail_total_comment), count);
        // The count is formatted into the resource string and then parsed as HTML, so markup in
        // that string is rendered.
        Spanned span = Html.fromHtml(html);
        mTextView.setText(span);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // A missing courseId reads as 0.
        mId = bundle.getLong("courseId");
        mOriginType = bundle.getString("originType");
    }

}
