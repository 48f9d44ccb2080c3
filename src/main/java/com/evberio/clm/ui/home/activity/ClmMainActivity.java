/*
 * Hosts the app's main screen, a tab host whose pages are the fragments listed in MainTab and are
 * shown through a pager. onInitView sets up the tab host first and then adds one tab per MainTab
 * value, each tagged with its fragment class name. It then checks for an app update, starts push
 * when the user is logged in and push is enabled, and starts a data sync. Push messages and new
 * intents reload the first tab's home data by finding that fragment through its class-name tag.
 * The back key needs two presses within DOWN_TIME to finish the activity and release app-wide
 * resources.
 */
package com.evberio.clm.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import app.AppInitializer;
import app.config.CustomConfig;
import app.setting.AppSettings;
import app.update.AppUpdateManager;

import com.junlebao.clm.R;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.service.sync.SyncManager;
import com.evberio.clm.service.user.LoginUserUtils;
import com.evberio.clm.ui.base.BaseActivity;
import com.evberio.clm.ui.home.data.MainTab;
import com.evberio.clm.ui.home.fragment.HomeFragment;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.clm.ui.view.ViewPagerTabHost;
import com.evberio.push.PushClient;

/**
 * 主页
 */

public class ClmMainActivity extends BaseActivity
{

	/**
	 * 按两次返回键将退出应用
	 */
	private static final long DOWN_TIME = 2 * 1000;

	/**
	 * Taken from the singleton in the constructor, so it exists before onInitView calls
	 * checkUpdateApk.
	 */
	private AppUpdateManager mApkUpgradeManager;
	private TabWidget mTabWidget;
	/**
	 * Time of the last back press that showed the exit hint; starting at 0 makes the first press
	 * always show the hint.
	 */
	private long touchTime = 0;
	/**
	 * Set only in setupTabView, so initTabs, updateHome's callers and onNewIntent depend on
	 * onInitView having run.
	 */
	private ViewPagerTabHost mFragmentTabHost;

	public ClmMainActivity()
	{
		mApkUpgradeManager = AppUpdateManager.getInstance();
	}

	/**
	 * 检查软件更新
	 */
	private void checkUpdateApk()
	{
		if (CustomConfig.isCheckSoftUpdate(this))
		{
			mApkUpgradeManager.checkUpdate(this, null);
		}
	}

	/**
	 * 退出应用
	 */
	private void exitApp()
	{
		this.finish();
		// The activity is finished before app-wide resources are released.
		AppInitializer.getInstance().release();
	}

	private void initTabs()
	{
		MainTab[] tabs = MainTab.values();

		// Keeping as many off-screen pages as there are tabs means no tab's fragment is dropped
		// while switching.
		mFragmentTabHost.setOffscreenPageLimit(tabs.length);

		for (MainTab tab : tabs)
		{
			Class<?> clz = tab.getClz();
			// The fragment class name serves as the tab tag, and updateHome finds the home
			// fragment by that same name.
			TabHost.TabSpec spec = mFragmentTabHost.newTabSpec(clz.getName());

			View view = getLayoutInflater()
					.inflate(R.layout.main_tab_view, null);

			ImageView iconView = (ImageView) view
					.findViewById(R.id.img_tab_icon);
			TextView textView = (TextView) view.findViewById(R.id.tv_tab_text);

			iconView.setImageResource(tab.getResIcon());
			textView.setText(tab.getResName());

			spec.setIndicator(view);

			mFragmentTabHost.addTab(spec, tab.getClz(), null);

		}
	}

	private void maybeStartPush()
	{
		AppSettings settings = AppSettings.getInstance(this);

		// Push starts only when both conditions hold; a logged-out user gets no push even with the
		// setting on.
		if (LoginUserUtils.isAlreadyLogin(this) && settings.isReceivePush())
		{
			PushClient.getInstance(this).start();
		}
	}

	/**
	 * 初始化TabHost
	 */
	private void setupTabView()
	{
		mTabWidget = (TabWidget) findViewById(android.R.id.tabs);
		mTabWidget.setDividerDrawable(null);

		mFragmentTabHost = (ViewPagerTabHost) findViewById(android.R.id.tabhost);
		// Must run before initTabs, because addTab needs the fragment manager and the pager
		// container given here.
		mFragmentTabHost.setup(this, getSupportFragmentManager(),
				R.id.viewPage);

	}

	/**
	 * 更新主页数据
	 */
	private void updateHome()
	{
		// Relies on the first MainTab entry being the HomeFragment; the lookup uses the tag set in
		// initTabs, and a fragment not yet created gives null and is skipped.
		Class<?> clz = MainTab.values()[0].getClz();

		HomeFragment fragment = (HomeFragment) this
				.getSupportFragmentManager().findFragmentByTag(clz.getName());

		if (fragment != null)
		{
			fragment.reloadHomeData();
		}
	}

	@Override
	public void onInitView(Bundle bundle)
	{
		overridePendingTransition(R.anim.activity_in_to_left,
				R.anim.activity_out_to_left);

		setContentView(R.layout.activity_new_main);
		ViewUtils.setWindowBackgroundColor(this, R.color.gray);

		setupTabView();

		initTabs();

		checkUpdateApk();

		maybeStartPush();

		SyncManager.getInstance().syncData(this);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if ((event.getAction() == KeyEvent.ACTION_DOWN)
				&& (KeyEvent.KEYCODE_BACK == keyCode))
		{
			long currentTime = System.currentTimeMillis();

			// Example: a press at 10000 ms with touchTime 0 gives 10000 ≥ 2000, so the hint shows
			// and touchTime becomes 10000; a press at 11500 gives 1500 < 2000 and exits, while one
			// at 12500 would show the hint again.
			if (currentTime - touchTime >= DOWN_TIME)
			{
				ToastUtil.showCustomToast(this, R.string.exit_one_more_click);
				touchTime = currentTime;
			}
			else
			{
				exitApp();
			}

			// Every back-key down is consumed here, so the default back handling never runs.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onMessagePush(String targetType, Bundle data)
	{
		// Only target types "T" and "C" trigger a reload; any other push type is ignored.
		if ("T".equals(targetType) || "C".equals(targetType))
		{
			updateHome();
		}
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		updateHome();
		// Bringing the activity back to front reloads home data and also switches to the first
		// tab.
		mFragmentTabHost.setCurrentTab(0);
	}

}
