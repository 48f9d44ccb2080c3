/*
 * Binds settings rows to a shared row layout and dispatches clicks by the item's id. onBindView
 * shows either a spacer or a content row; a content row shows either a toggle image or a value
 * text. Toggles flip flags in AppSettings, and the push toggle also starts or stops PushManager2.
 * Row clicks open activities, check for updates, confirm and run a cache clear on a work thread,
 * or fall back to the item's own onClick. Both listeners find the row through the SettingHolder
 * that onBindView stores as the view's tag, so clicks depend on a prior bind.
 */
package com.evberio.clm.ui.setting.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.core.async.WorkRunnable;
import com.evberio.clm.core.callback.ParamCallback;
import com.evberio.clm.core.text.Formatter;
import com.evberio.clm.core.utils.ThreadUtils;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.service.bean.CommonItem;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;
import com.evberio.clm.ui.dialog.CustomDialog;
import com.evberio.clm.ui.dialog.LoadingDialog;
import com.evberio.clm.ui.dialog.WarningDialog;
import com.evberio.clm.ui.setting.SettingServerEnvUtils;
import com.evberio.clm.ui.setting.activity.ChangePwdActivity;
import com.evberio.clm.ui.setting.activity.FeedbackActivity;
import com.evberio.clm.ui.setting.activity.VersionActivity;
import com.evberio.clm.ui.util.DialogUtil;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.push.PushManager2;

import app.cache.PhotoCacheManager;
import app.setting.AppSettings;
import app.update.AppUpdateManager;
import statistics.StatisticsAgent;

import java.util.List;

public class CommonItemAdapter extends CommonAdapter<CommonItem> {

	/**
	 * Created once in the constructor; clearCache shows it and the work callback dismisses it.
	 */
	LoadingDialog mLoadingDialog;

	/**
	 * Built on the first showWarningDialog call and reused for every later call.
	 */
	private WarningDialog mWarningDialog;

	private AppUpdateManager mApkUpgradeManager;
	AppSettings mAppSetting;

	public CommonItemAdapter(Context context, List<CommonItem> datas) {
		super(context, datas);
		mLoadingDialog = new LoadingDialog(context);
		mApkUpgradeManager = AppUpdateManager.getInstance();
		mAppSetting = AppSettings.getInstance(context);
	}

	/**
	 * The image is updated before the new value is saved. Example: isReceivePush true gives b
	 * false, so the row shows switch_off, setReceivePush(false) is saved and the push manager is
	 * stopped.
	 */
	private View.OnClickListener onSwitchClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			SettingHolder vh = (SettingHolder) v.getTag();
			ImageView onOff = vh.onOffView;
			switch (vh.commonItem.getId()) {
			case R.id.setting_push:
				boolean b = mAppSetting.isReceivePush();
				b = !b;
				onOff.setImageResource(getSwitchState(b));
				mAppSetting.setReceivePush(b);
				PushManager2 pm = PushManager2.getInstance(getContext());
				if (b) {
					pm.start();
				} else {
					pm.stop();
				}
				break;
			case R.id.setting_wifi_play:
				boolean b2 = !mAppSetting.isWifi3gSwitch();
				onOff.setImageResource(getSwitchState(b2));
				mAppSetting.setWifi3gSwitch(b2);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * The exit case and the default case both call item.onClick, so any id not listed here runs
	 * the handler defined on the item.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			SettingHolder vh = (SettingHolder) v.getTag();
			CommonItem item = vh.commonItem; // 获取vh的集合数据
			switch (item.getId()) { // 通过vh 获取id
			case R.id.setting_change_pws:
				openChangePasswordActivity();
				break;
			case R.id.setting_clear_cache:
				showWarningDialog();
				break;
			case R.id.setting_feedback:
				openFeedBackActivity();
				break;
			case R.id.setting_version_info:
				openVersionInfoActivity(); // open版本信息
				break;
			case R.id.setting_online_update: // 检查升级
				checkUpgrade(); // 检查升级
				StatisticsAgent.onEvent(getContext(), "Click_ClickUpdate");
				break;
			case R.id.setting_exit: // 退 出
				item.onClick(v); // 调用CommonItem 里面的 onClick方法 ，退出事件可以外部定义
				break;
			case R.id.setting_environment:
				SettingServerEnvUtils.switchServerEnvironment(getContext());
				break;
			default:
				item.onClick(v);
				break;
			}
		}
	};

	/**
	 * The update manager reports back a String, which is shown as a toast as-is.
	 */
	final void checkUpgrade() {
		mApkUpgradeManager.checkUpdate(getContext(),
				new ParamCallback<String>() {

					@Override
					public void onCallback(String param) {
						ToastUtil.showCustomToast(getContext(), param);
					}
				});
	}

	/**
	 * notifyDataSetChanged in onResult rebinds the rows, so the clear-cache row reads the photo
	 * cache size again after the clear.
	 */
	final void clearCache() { // 清除缓存
		mLoadingDialog.show(); // 加载框
		ThreadUtils.executeWorkThread(new WorkRunnable<Void>() { // 工作线程

					@Override
					public Void call() {
						PhotoCacheManager.getInstance().clearPhotoCache(); // 清除缓存
																			// PhotoCacheManager()
																			// 单例
						return null;
					}

					@Override
					public void onResult(Void result) {
						mLoadingDialog.dismiss(); // 清除完毕后，会掉加载框
						notifyDataSetChanged();
					}
				});
	}

	/**
	 * Shared by binding and by the toggle listener, so both always show the same image for the
	 * same flag.
	 */
	final int getSwitchState(boolean on) {
		return on ? R.drawable.switch_on : R.drawable.switch_off;
	}

	/**
	 * Starts the screen with the adapter's context and an intent that has no extras.
	 */
	private void openActivity(Class<?> cls) {
		Context context = getContext();
		Intent intent = new Intent(context, cls);
		context.startActivity(intent);
	}

	final void openChangePasswordActivity() {
		openActivity(ChangePwdActivity.class);
	}

	final void openFeedBackActivity() {
		openActivity(FeedbackActivity.class);
	}

	final void openVersionInfoActivity() {
		openActivity(VersionActivity.class);
	}

	/**
	 * The confirm callback is fixed when the dialog is first built; later calls only show the same
	 * dialog again.
	 */
	final void showWarningDialog() { // 显示警告框
		if (mWarningDialog == null) {
			mWarningDialog = DialogUtil.createWarningDialog(getContext(),
					getContext().getString(R.string.warning_clear_cache),
					new CustomDialog.OnClickListener() {
						@Override
						public void onClick(final CustomDialog dialog) {
							clearCache();
						}
					});
		}
		mWarningDialog.show();
	}

	/**
	 * A null item leaves the recycled row's views as they were. A spacer item skips content
	 * binding entirely, including listener setup.
	 */
	@Override
	protected void onBindView(int position, ViewHolder holder, CommonItem item) {
		if (item != null) {
			int id = item.getId();

			SettingHolder vh = (SettingHolder) holder;
			vh.commonItem = item;
			if (item.isShowDivider()) {
				ViewUtils.showView(vh.bottomDivider);
			} else {
				ViewUtils.hideView(vh.bottomDivider);
			}
			if (item.isSpace()) {
				vh.spaceView.setVisibility(View.VISIBLE);
				vh.nonSpaceView.setVisibility(View.GONE);
			} else {
				vh.nonSpaceView.setVisibility(View.VISIBLE);
				vh.spaceView.setVisibility(View.GONE);
				if (item.isNeedArrow()) {
					vh.arrowView.setVisibility(View.VISIBLE);
				} else {
					vh.arrowView.setVisibility(View.GONE);
				}
				// The tag must hold this holder because both listeners cast getTag() to
				// SettingHolder.
				vh.nonSpaceView.setTag(vh);
				vh.nonSpaceView.setOnClickListener(onClickListener);
				vh.nameTxt.setText(item.getName());

				// Only toggle rows get the switch listener. The whole content row also gets
				// onClickListener, so taps outside the switch go through the id dispatch.
				if (item.isOnOff()) {
					vh.onOffView.setVisibility(View.VISIBLE);
					vh.valueText.setVisibility(View.GONE);
					vh.onOffView.setTag(vh);
					vh.onOffView.setOnClickListener(onSwitchClickListener);
				} else {
					vh.onOffView.setVisibility(View.GONE);
					vh.valueText.setVisibility(View.VISIBLE);
				}
				// Every content row writes something per id, which replaces stale state from a
				// recycled view. Clear-cache shows the formatted photo cache size. The two toggle
				// rows set their image from AppSettings. Other rows show getValue, or an empty
				// string when it is null.
				switch (id) {
				case R.id.setting_clear_cache:
					vh.valueText.setText(Formatter.formatFileSize(
							getContext(), PhotoCacheManager.getInstance()
									.getPhotoCacheSize()));
					break;
				case R.id.setting_wifi_play:
					vh.onOffView.setImageResource(getSwitchState(mAppSetting
							.isWifi3gSwitch()));
					break;
				case R.id.setting_push:
					vh.onOffView.setImageResource(getSwitchState(mAppSetting
							.isReceivePush()));
					break;
				default:
					vh.valueText.setText((item.getValue() == null) ? ""
							: item.getValue());
					break;
				}
			}
		}
	}

	@Override
	protected ViewHolder onCreateView(int viewType, ViewGroup parent) {
		// Inflated without a parent, so layout params are assigned by the list when the view is
		// added.
		View v = inflater(R.layout.common_list_item, null);
		return new SettingHolder(v);
	}

	/**
	 * Caches child lookups for one row view. commonItem is replaced on each bind so the listeners
	 * act on the item currently shown.
	 */
	class SettingHolder extends ViewHolder {
		public SettingHolder(View v) {
			super(v);
			spaceView = (TextView) v.findViewById(R.id.space_view);
			nonSpaceView = v.findViewById(R.id.non_space_view);
			nameTxt = (TextView) v.findViewById(R.id.name_txt);
			valueText = (TextView) v.findViewById(R.id.value_txt);

			arrowView = (ImageView) v.findViewById(R.id.arrow);

			onOffView = (ImageView) v.findViewById(R.id.on_off);

			bottomDivider = v.findViewById(R.id.bottom_divider);
		}

		TextView spaceView;

		View bottomDivider;

		View nonSpaceView;

		TextView nameTxt;
		TextView valueText;

		ImageView arrowView;

		ImageView onOffView;

		CommonItem commonItem;
	}
}
