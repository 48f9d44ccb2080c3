/*
 * Runs a keyword course search with a search box in the title bar, a saved search history and a
 * paged result list. Tapping the right title menu checks the input, saves it to history and asks
 * CourseBiz for page 1. The callback fills mCourseList and swaps the history area for the course
 * area. Refresh reloads page 1 and load-more requests mPageNo, both with the current box text. The
 * adapters hold mHistoryList and mCourseList directly, so these lists are refilled in place.
 */
package com.evberio.clm.ui.search.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import com.junlebao.clm.R;
import com.evberio.clm.service.protocol.PageResponse;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.converter.PageConverter.PageResponseCallback;
import com.evberio.clm.service.resource.biz.CourseBiz;
import com.evberio.clm.service.resource.biz.CourseBizImpl;
import com.evberio.clm.service.resource.entity.CourseBean;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.course.adapter.CourseAdapter;
import com.evberio.clm.ui.course.adapter.SearchHistoryAdapter;
import com.evberio.clm.ui.dialog.LoadingDialog;
import com.evberio.clm.ui.search.SearchConfigHelper;
import com.evberio.clm.ui.search.SearchHelper;
import com.evberio.clm.ui.search.view.SearchView;
import com.evberio.clm.ui.util.DialogUtil;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.clm.ui.view.XListView;
import com.evberio.clm.ui.view.XListView.IXListViewListener;
import com.evberio.clm.ui.view.titlebar.TitleBarLayout;

import app.navigation.CourseNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页面
 * @tips 自定义的搜索页面
 */
public class SearchActivity extends BaseStyleActivity implements IXListViewListener
{
	/*************************************** views ***************************************/
	
	/** 搜索框 */
	SearchView mSearchView;
	
	/*************************************** search history views ***************************************/
	
	/** 历史显示区域 */
	View mSearchHistoryArea;
	
	/** 搜索历史listView */
	private ListView mHistoryListView;
	
	/** 搜索历史adapter */
	private SearchHistoryAdapter mHistoryAdapter;
	
	/** 搜索历史 */
	List<String> mHistoryList;
	
	/*************************************** course list views ***************************************/
	
	/** 课程显示区域 */
	View mCourseArea;
	
	private Button mFootBtn;
	
	/** 课程列表 */
	XListView mListView;
	
	/** 课程adapter */
	CourseAdapter mCourseAdapter;
	
	/** 课程列表 */
	List<CourseBean> mCourseList;
	
	/** 加载中的显示框 */
	LoadingDialog mLoadingDialog;
	
	/*************************************** functions ***************************************/
	
	/** 当前页 */
	int mPageNo = 1;
	
	private CourseBiz mCourseBiz;
	
	SearchConfigHelper mSearchHistoryHelper;
	
	private GridView mHotKeyGridView;
	
	/*************************************** life cycle ***************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.search_page);
		
		// Must exist before initData runs, because handlerView reads the saved history.
		mSearchHistoryHelper = new SearchConfigHelper(this);
		
		// Order matters: initView finds the views that initData attaches adapters to, and
		// initEvent registers listeners on views and lists set up by both.
		initTitle();
		initView();
		initData();
		initEvent();
	}
	
	@Override
	protected void onDestroy()
	{
		mSearchHistoryHelper.release();
		super.onDestroy();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		View view = getCurrentFocus();
		
		// Any touch that reaches the activity hides the soft keyboard when a view has focus; the
		// touch counts as handled only if the keyboard was actually hidden.
		if (view != null)
			return inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		else
			return super.onTouchEvent(event);
	}
	
	/*************************************** ui ***************************************/
	
	/**
	 * 确定需要显示的view
	 */
	final void handlerView()
	{
		// 隐藏课程显示区域
		mCourseArea.setVisibility(View.GONE);
		
		// Copies the saved history into mHistoryList rather than replacing the list, because
		// mHistoryAdapter was built around that same list instance.
		List<String> histories = mSearchHistoryHelper.getAllSearchHistory();
		
		// A null or empty history hides the history area, which leaves both areas hidden.
		if (histories != null && histories.size() > 0)
		{
			mHistoryList.clear();
			mHistoryList.addAll(histories);
			
			// 显示历史搜索区域
			mSearchHistoryArea.setVisibility(View.VISIBLE);
			mHistoryAdapter.notifyDataSetChanged();
		}
		else
		{
			mSearchHistoryArea.setVisibility(View.GONE);
		}
	}
	
	private void initData()
	{
		mHistoryList = new ArrayList<String>();
		mHistoryAdapter = new SearchHistoryAdapter(this, mHistoryList);
		mHistoryListView.setAdapter(mHistoryAdapter);
		
		mCourseList = new ArrayList<CourseBean>();
		mCourseAdapter = new CourseAdapter(SearchActivity.this, mCourseList);
		mListView.setAdapter(mCourseAdapter);
		
		// biz
		mCourseBiz = CourseBizImpl.getInstance();
		
		handlerView();
	}

	private void initEvent()
	{
		mListView.setXListViewListener(this);
		
		mFootBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Clears the stored history; handlerView then finds none and hides the history
				// area.
				mSearchHistoryHelper.clearHistory();
				handlerView();
			}
		});
		
		// 清楚事件
		mSearchView.setOnClearTextListener(new SearchView.OnClearTextListener()
		{
			@Override
			public void onClearText()
			{
				// Does the same as handlerView: it hides the result list and shows the saved
				// history again if there is any.
				mCourseArea.setVisibility(View.GONE);
				
				List<String> histories = mSearchHistoryHelper.getAllSearchHistory();
				
				if (histories != null && histories.size() > 0)
				{
					mHistoryList.clear();
					mHistoryList.addAll(histories);
					
					// 显示历史搜索区域
					mSearchHistoryArea.setVisibility(View.VISIBLE);
					mHistoryAdapter.notifyDataSetChanged();
				}
				else
				{
					mSearchHistoryArea.setVisibility(View.GONE);
				}
			}
		});
		
		// listView的点击事件
		mHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Only puts the entry into the search box; this handler starts no request.
				mSearchView.setInputText(mHistoryList.get(position));
			}
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// List positions run one ahead of the mCourseList indexes, so position 1 maps to
				// the first course.
				CourseBean course = mCourseList.get(position - 1);
				onCourseClicked(course);
			}
		});
	}

	private void initTitle()
	{
		// 标题
		TitleBarLayout titleBarLayout = getTitleBarLayout();
		setDisplayRightMenu(true);
		setDisplayTitle(false);
		titleBarLayout.setRightMenuText(R.string.search);
		
		// Inflated against the title bar's center container for its layout params, then installed
		// as the title's center view; the right menu labelled search is the trigger.
		mSearchView = SearchHelper.createSearchView(titleBarLayout.getCenterContentView());
		setTitleCenterView(mSearchView);
	}
	
	private void initView()
	{
		setTitleBarTitle(getString(R.string.search));

		mHotKeyGridView = (GridView) findViewById(R.id.hotkey_grid);
		mSearchHistoryArea = findViewById(R.id.history_area);
		mHistoryListView = (ListView) findViewById(R.id.history_list);
		
		// 清空历史按钮
		mFootBtn = (Button) findViewById(R.id.footer_btn);
		mFootBtn.setText(getString(R.string.clean_history));
		
		mCourseArea = findViewById(R.id.course_area);
		mListView = (XListView) findViewById(R.id.course_list);
		// Load-more starts enabled, and each response then sets it from hasNext.
		mListView.setPullLoadEnable(true);
		
		mLoadingDialog = DialogUtil.createLoadingDialog(this);
		
		mHotKeyGridView.setVisibility(View.GONE);
	}	

	/*************************************** events ***************************************/
	
	/**
	 * 准备搜索
	 */
	final void prepareSearch()
	{
		String input = mSearchView.getInputText();
		
		// Empty input shows a hint toast and starts no request.
		if (TextUtils.isEmpty(input))
		{
			ToastUtil.showCustomToast(SearchActivity.this, R.string.search_input_tips);
		}
		else
		{
			mSearchView.hideSoft();
			search(input);
		}
	}

	private void search(String input)
	{
		// 保存搜索历史
		mSearchHistoryHelper.addSearchHistory(input);
		
		// The history entry is saved before the request, so it is kept even if the request fails;
		// onRequestFinish dismisses this dialog.
		mLoadingDialog.show();
		
		getCourseByKey(1, input);
	}

	private void getCourseByKey(final int pageNo, String input)
	{
		mCourseBiz.getCourseByKey(pageNo, 10, input, new PageResponseCallback<CourseBean>()
		{
			
			@Override
			public void onSuccess(Response<PageResponse<CourseBean>> response)
			{
				PageResponse<CourseBean> pageResponse = response.getValues();
				
				if (pageResponse != null)
				{
					// Load-more stays enabled only while the response reports another page.
					if (pageResponse.hasNext())
						mListView.setPullLoadEnable(true);
					else
						mListView.setPullLoadEnable(false);
					
					List<CourseBean> courses = pageResponse.getResult();
					
					if (courses != null && courses.size() > 0)
					{
						// Page 1, from a new search or a refresh, replaces the shown results and
						// switches from the history area to the course area.
						if (pageNo == 1)
						{
							mSearchHistoryArea.setVisibility(View.GONE);
							mCourseArea.setVisibility(View.VISIBLE);
							mPageNo = 1;
							mCourseList.clear();
						}
						
						// mPageNo holds the next page to request: after page 1 it becomes 2, after
						// page 2 it becomes 3, and onLoadMore asks for that value.
						mPageNo++;
						mCourseList.addAll(courses);
						mCourseAdapter.notifyDataSetChanged();
					}
					else
					{
						// An empty page adds nothing and leaves mPageNo unchanged, so a later
						// load-more asks for the same page again while the old results stay shown.
						ToastUtil.showCustomToast(SearchActivity.this, R.string.search_not_result_message);
					}
				}
			}
			
			@Override
			public void onRequestFinish()
			{
				// Stops both the refresh and the load-more indicators, whichever one started the
				// request, and closes the loading dialog.
				mListView.stopLoadMore();
				mListView.stopRefresh();
				mLoadingDialog.dismiss();
			}
			
			@Override
			public void onFailure(int statusCode, String msg)
			{
				ToastUtil.showCustomToast(SearchActivity.this, msg);
			}
		});
	}

	/*************************************** XlistView ***************************************/
	
	@Override
	public void onRefresh()
	{
		// Refresh reuses the current box text and, unlike search, saves no history entry.
		String input = mSearchView.getInputText();
		getCourseByKey(1, input);
	}
	
	@Override
	public void onLoadMore()
	{
		String input = mSearchView.getInputText();
		// Asks for the page after the last one that returned courses.
		getCourseByKey(mPageNo, input);
	}
	
	@Override
	public void onRightMenuClick(View rightMenu)
	{
		super.onRightMenuClick(rightMenu);
		
		prepareSearch();
	}
	
	public void onCourseClicked(CourseBean course)
	{
		// Opens the course details with the course id and origin type; bottomStatus is passed as
		// -1.
		Intent intent = CourseNavigator.createCourseDetailIntent(this, course.getId(), course.getOriginType(), "C");
		intent.putExtra("bottomStatus", -1);
		startActivity(intent);
	}
}
