/*
 * Lists exam papers grouped into categories. On start it fetches the categories, fills two grids
 * that share one adapter, selects the first category and loads its papers page by page into a
 * pull-to-refresh list. One grid is a list header that scrolls with the papers; the other is an
 * overlay shown by a button. pageNo and totalPage are shared by initList, onLoadMore and
 * onRefresh: each successful page advances pageNo, and a refresh resets it to 1 and reloads the
 * categories before the papers. Tapping a paper opens its details by id.
 */
package com.evberio.clm.ui.exam.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.listener.ListViewHeaderClick;
import com.evberio.clm.listener.ListViewHeaderClick.DefaultOnListItemClick;
import com.evberio.clm.service.paper.biz.IPaperBiz;
import com.evberio.clm.service.paper.biz.PaperBizImpl;
import com.evberio.clm.service.paper.entity.InsidePaperCategory;
import com.evberio.clm.service.paper.entity.InsidePaperItem;
import com.evberio.clm.service.protocol.PageResponse;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.PageConverter.PageResponseCallback;
import com.evberio.clm.ui.base.BaseActivity;
import com.evberio.clm.ui.exam.adapter.InsideExamAdapter;
import com.evberio.clm.ui.exam.adapter.SingleGridAdapter;
import com.evberio.clm.ui.util.DensityUtils;
import com.evberio.clm.ui.util.DialogUtil;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.clm.ui.view.PlaneGridView;
import com.evberio.clm.ui.view.PlaneXListView;
import com.evberio.clm.ui.view.PlaneXListView.IXListViewListener;

import java.util.ArrayList;
import java.util.List;

import util.ConnectionChecker;

/**
 * 试卷列表
 *
 */
public class InsideExamListActivity extends BaseActivity implements IXListViewListener {

    /**列表适配器 */
    InsideExamAdapter insideExamAdapter;
    /**考试分类列表 */
    List<InsidePaperCategory> categores;
    /**考卷列表 */
    List<InsidePaperItem> exams;
    /**
     * Pull-to-refresh list of papers; its first header is the layout holding gv_below.
     */
    PlaneXListView mListView;
    /**
     * Overlay category grid from the activity layout, hidden until bt_up is pressed.
     */
    GridView gv_up;
    /**
     * Category grid inside the list header, so it scrolls away with the papers.
     */
    PlaneGridView gv_below;
    /**
     * Shown only once the list has scrolled past its headers; pressing it reveals gv_up.
     */
    Button bt_up;
    /**每页加载的条目数 */
    private final int PAGE_SIZE = 10;
    /**一排显示的条目个数 */
    private final int GRID_COUNT = 3;

    /**
     * Shared by gv_up and gv_below, so its index marks the same selected category in both grids.
     */
    SingleGridAdapter gridAdapter;
    /**
     * Created in initData; dismissed when the category request finishes, or in onDestroy if the
     * activity closes first.
     */
    Dialog loadingDialog;
    /**当前页 */
    int pageNo = 1;
    /**总页数 */
    int totalPage = 1;
    /**当前分类 */
    int currCatetory = 0;// 定义为0
    /**
     * Paper service used for both the category request and the paged paper requests.
     */
    private IPaperBiz mPaperBiz = PaperBizImpl.getInstance();;

    private ListViewHeaderClick mListViewHeaderClick;

    @Override
    public void onInitView(Bundle savedInstanceState) {
        // Views are bound first because initData and initEvent both use the view fields.
        initView(R.layout.activity_planelist);
        initData();
        initEvent();
    }

    private void initBtnListener() {
        bt_up.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reveals the overlay grid; a category tap or any scroll hides it again.
                gv_up.setVisibility(View.VISIBLE);
                bt_up.setVisibility(View.INVISIBLE);
            }
        });
    }

    private void initData() {
        categores = new ArrayList<InsidePaperCategory>();
        exams = new ArrayList<InsidePaperItem>();
        // The dialog covers only the first category request; a pull-to-refresh reload uses the
        // list's own indicator instead.
        loadingDialog = DialogUtil.createLoadingDialog(this, null);
        loadingDialog.show();
        initGrid();
    }

    private void initEvent() {
        mListView.setXListViewListener(this);
        // Load-more stays off until a page response shows more pages remain.
        mListView.setPullLoadEnable(false);
        initGridListener();
        initListListener();
        initBtnListener();
    }

    /**
     * 初始化分類列表
     */
    private void initGrid() {
        mPaperBiz.getInsideExamCategores(0L, new ResponseCallback<List<InsidePaperCategory>>() {
            @Override
            public void onFailure(int arg0, String content) {
                // Ends the pull-to-refresh indicator, because onRefresh also reaches this request.
                ToastUtil.showCustomToast(InsideExamListActivity.this, R.string.network_error_tips);
                mListView.stopRefresh();
            }

            @Override
            public void onRequestFinish() {
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(Response<List<InsidePaperCategory>> response) {
                List<InsidePaperCategory> tempCategories = response.getValues();
                // A null or empty result keeps the old categories and papers and only ends the
                // refresh.
                if (tempCategories != null && tempCategories.size() > 0) {
                    categores.clear();
                    categores.addAll(tempCategories);
                    // The adapter is built once; on later reloads the selection is reset to index
                    // 0 to match the default category chosen below.
                    if (gridAdapter == null) {
                        gridAdapter = new SingleGridAdapter(categores, InsideExamListActivity.this);
                        gridAdapter.setFirst(true);
                        gv_up.setAdapter(gridAdapter);
                        gv_below.setAdapter(gridAdapter);
                    } else {
                        gridAdapter.setIndex(0);
                        gridAdapter.notifyDataSetChanged();
                    }
                    // Grid height is recomputed each time because the category count can change
                    // between reloads.
                    initGridviewHeight(categores.size(), GRID_COUNT);

                    // 设置默认选择的分类
                    currCatetory = Integer.parseInt(categores.get(0).getId());
                    // pageNo is 1 here on both first load and refresh, so the list is replaced
                    // rather than appended.
                    initList();
                } else {
                    // No categories means no paper request, so the refresh must be ended here.
                    mListView.stopRefresh();
                }
            }
        });
    }

    private void initGridListener() {
        OnItemClickListener gridListener = new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any tap hides the overlay and its button, even when the same category is tapped
                // again.
                bt_up.setVisibility(View.INVISIBLE);
                gv_up.setVisibility(View.INVISIBLE);
                gridAdapter.setFirst(false);
                if (position != gridAdapter.getIndex()) {// 选中状态改变的时候才去解析网络数据
                    // selectGridItem restyles the cells and returns the new category id; pageNo is
                    // reset so initList replaces the list, and the list scrolls back to the top.
                    currCatetory = selectGridItem(position);
                    pageNo = 1;
                    initList();
                    mListView.setSelection(0);
                }
            }

        };

        // Both grids share one listener and one adapter, so a position means the same category in
        // either grid.
        gv_below.setOnItemClickListener(gridListener);
        gv_up.setOnItemClickListener(gridListener);
    }

    /**
     * 动态设置Gridview的高度
     */
    final void initGridviewHeight(int categoryCount, int gridColumn) {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int screenHeight = wm.getDefaultDisplay().getHeight();
        int screenWidth = wm.getDefaultDisplay().getWidth();
        // 每行分类的高度
        int lineHeight = 45;
        // 每块视图之间的高度
        int gridLineMargin = 5;
        // 定义行数
        int line = 0;
        // Rows = ceil(count / columns); for example, 7 categories in 3 columns give 7/3+1 = 3
        // rows, and 6 give 2.
        if (categoryCount % gridColumn != 0) {
            line = (categoryCount / gridColumn) + 1;
        } else {
            line = (categoryCount / gridColumn);
        }
        // Height is rows × 45dp plus (rows + 1) × 5dp of gaps; for 3 rows that is 135dp + 20dp =
        // 155dp, in pixels.
        int gridHeight = line * DensityUtils.dp2px(this, lineHeight) + (line + 1)
                * DensityUtils.dp2px(this, gridLineMargin);
        // The limit is gridColumn/5 of the screen height minus one row, with GRID_COUNT = 3. For
        // example, on a 1920px-tall screen it is 1152px minus 45dp.
        if (gridHeight <= (gridColumn * screenHeight / 5 - DensityUtils.dp2px(this, lineHeight))) {
            // When the grid fits, only the header grid is resized; gv_up keeps its layout size.
            LinearLayout.LayoutParams belowParams = (LinearLayout.LayoutParams) gv_below.getLayoutParams();
            belowParams.height = gridHeight;
            belowParams.width = screenWidth;
            gv_below.setLayoutParams(belowParams);
        } else {
            LinearLayout.LayoutParams belowParams = (LinearLayout.LayoutParams) gv_below.getLayoutParams();
            // When too tall, the header grid is capped at gridColumn/5 of the screen minus 80dp,
            // and the same size is copied to the overlay so the two grids match.
            belowParams.height = gridColumn * screenHeight / 5 - DensityUtils.dp2px(this, 80.0F);
            belowParams.width = screenWidth;
            gv_below.setLayoutParams(belowParams);

            // gv_up sits in a RelativeLayout, unlike gv_below, whose parent is a LinearLayout, so
            // each cast matches its own parent.
            RelativeLayout.LayoutParams upParams = (RelativeLayout.LayoutParams) gv_up.getLayoutParams();
            upParams.height = belowParams.height;
            upParams.width = belowParams.width;
            gv_up.setLayoutParams(upParams);
        }
    }

    /**
     * 初始化试卷列表
     */
    final void initList() {
        // The category and page are captured when the request is sent. onSuccess drops any reply
        // whose values no longer match, for example page 2 of an old category arriving after a
        // switch has reset pageNo to 1.
        final int requestCategory = currCatetory;
        final int requestPage = pageNo;
        mPaperBiz.getInsideExamList(currCatetory, pageNo, PAGE_SIZE,
                new PageResponseCallback<InsidePaperItem>() {

                    @Override
                    public void onSuccess(Response<PageResponse<InsidePaperItem>> response) {
                        PageResponse<InsidePaperItem> page = response.getValues();
                        if (page != null && requestCategory == currCatetory && requestPage == pageNo) {
                            // This local shadows the exams field, which is reached through the
                            // outer-instance reference.
                            List<InsidePaperItem> exams = page.getResult();
                            if (exams != null) {
                                // Page 1 replaces the papers; later pages append to them.
                                if (pageNo == 1) {
                                    InsideExamListActivity.this.exams.clear();
                                }
                                InsideExamListActivity.this.exams.addAll(exams);
                                // The adapter wraps the field list itself, so notifyDataSetChanged
                                // is enough to show later pages.
                                if (insideExamAdapter == null) {
                                    insideExamAdapter = new InsideExamAdapter(InsideExamListActivity.this.exams,
                                            InsideExamListActivity.this);
                                    mListView.setAdapter(insideExamAdapter);
                                } else {
                                    insideExamAdapter.notifyDataSetChanged();
                                }
                                // pageNo now names the next page to fetch. With 3 total pages,
                                // pageNo becomes 4 after page 3 loads, which turns load-more off.
                                pageNo++;
                                totalPage = page.getTotalPages();

                                if (pageNo > totalPage) {
                                    mListView.setPullLoadEnable(false);
                                } else {
                                    mListView.setPullLoadEnable(true);
                                }
                            }
                        }
                    }

                    // pageNo is left unchanged on failure, so the next load-more asks for the same
                    // page again.
                    @Override
                    public void onFailure(int arg0, String content) {
                        ToastUtil.showCustomToast(InsideExamListActivity.this, R.string.network_error_tips);
                    }

                    @Override
                    public void onRequestFinish() {
                        // Both indicators are stopped because the request can come from either
                        // refresh or load-more.
                        mListView.stopLoadMore();
                        mListView.stopRefresh();
                    }

                });
    }

    /**
     * 试卷列表注册监听事件
     */
    private void initListListener() {
        mListView.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The button appears only while the first visible row lies beyond the header
                // views, which include the category grid.
                if (firstVisibleItem > mListView.getHeaderViewsCount()) {
                    bt_up.setVisibility(View.VISIBLE);
                    // Scrolling always hides the overlay, whether or not the button is shown.
                    gv_up.setVisibility(View.INVISIBLE);
                } else {
                    bt_up.setVisibility(View.INVISIBLE);
                    gv_up.setVisibility(View.INVISIBLE);
                }
            }
        });
        // 打开试卷详情
        mListViewHeaderClick = new ListViewHeaderClick(this.mListView);
        mListViewHeaderClick.setOnListItemClick(new DefaultOnListItemClick() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Items without a paper are skipped, so nothing opens for them.
                InsidePaperItem item = (InsidePaperItem) insideExamAdapter.getItem(arg2);
                if (item != null) {
                    openPaperDetails(item.getId());
                }
            }
        });

    }

    /**
     * 初始化View
     */
    private void initView(int layoutResID) {
        setContentView(layoutResID);
        TextView title = (TextView) findViewById(R.id.topbar_title);
        this.mListView = (PlaneXListView) findViewById(R.id.lv_planelist);
        this.gv_up = (GridView) findViewById(R.id.gv_planelist_up);
        // The header grid comes from a separately inflated layout. It is added to the list below
        // so that it scrolls with the papers.
        View view = View.inflate(this, R.layout.planelist_gridview_item2, null);
        this.gv_below = (PlaneGridView) view.findViewById(R.id.gv_planelist_below);
        this.bt_up = (Button) findViewById(R.id.bt_planelist);
        // 查看网络连接
        ConnectionChecker.checkConnection(this);
        // 标题
        title.setText(getIntent().getStringExtra("titleName"));
        // This header is added after the list's own headers, which is counted by
        // getHeaderViewsCount in the scroll listener.
        this.mListView.addHeaderView(view, null, true);
    }

    /**
     * 打开考试试卷
     */
    final void openPaperDetails(long paperId) {
        Intent intent = new Intent(this, ExamPaperDetailsActivity.class);
        // Only the paper id is passed, under the "paper_id" key.
        intent.putExtra("paper_id", paperId);
        startActivity(intent);
    }

    /**
     * 选中
     */
    final int selectGridItem(int position) {
        // getChildAt indexes laid-out children, so positions are offset by the first visible
        // position and cells that are not laid out are skipped.
        LinearLayout belowItemView = (LinearLayout) gv_below.getChildAt(position - gv_below.getFirstVisiblePosition());
        // A null cell is one not currently laid out in that grid, so it is not restyled.
        if (belowItemView != null) {
            TextView tv_below = (TextView) belowItemView.findViewById(R.id.tv_planelist_item_label);
            tv_below.setBackgroundResource(R.drawable.blue_bg_grid);
            tv_below.setTextColor(getResources().getColor(R.color.tab_select_color));
        }

        LinearLayout upItemView = (LinearLayout) gv_up.getChildAt(position - gv_up.getFirstVisiblePosition());
        if (upItemView != null) {
            TextView tv_up = (TextView) upItemView.findViewById(R.id.tv_planelist_item_label);
            tv_up.setBackgroundResource(R.drawable.blue_bg_grid);
            tv_up.setTextColor(getResources().getColor(R.color.tab_select_color));
        }

        // The old index is read before setIndex below, so the previously selected cell is greyed
        // out before the index moves.
        LinearLayout itemOldView_below = (LinearLayout) gv_below.getChildAt(gridAdapter.getIndex() - gv_below.getFirstVisiblePosition());
        if (itemOldView_below != null) {
            TextView tv_below_old = (TextView) itemOldView_below.findViewById(R.id.tv_planelist_item_label);
            tv_below_old.setBackgroundResource(R.drawable.gray_bg_grid);
            tv_below_old.setTextColor(getResources().getColor(R.color.tab_normal_color));
        }

        LinearLayout itemOldView_up = (LinearLayout) gv_up.getChildAt(gridAdapter.getIndex() - gv_up.getFirstVisiblePosition());
        if (itemOldView_up != null) {
            TextView tv_up_old = (TextView) itemOldView_up.findViewById(R.id.tv_planelist_item_label);
            tv_up_old.setBackgroundResource(R.drawable.gray_bg_grid);
            tv_up_old.setTextColor(getResources().getColor(R.color.tab_normal_color));
        }

        // The adapter index is updated last so both grids treat the new position as selected; the
        // category id is parsed from the item's string id.
        gridAdapter.setIndex(position);
        return Integer.parseInt(categores.get(position).getId());
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog from outliving the activity while the category request
        // is still pending.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();

    }

    @Override
    public void onRefresh() {
        // Resetting pageNo before initGrid makes the reloaded first category start from page 1.
        pageNo = 1;
        initGrid();
    }

    @Override
    public void onLoadMore() {
        // Once pageNo has passed totalPage, for example 4 of 3, the user gets a toast and no
        // request is sent.
        if (pageNo > totalPage) {
            ToastUtil.showCustomToast(InsideExamListActivity.this, this.getString(R.string.xlistview_footer_over));
            mListView.stopLoadMore();
        } else {
            initList();
        }
    }

}
