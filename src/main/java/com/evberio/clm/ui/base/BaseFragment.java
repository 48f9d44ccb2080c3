/*
 * Base fragment that routes view creation to onLoadView, reports visibility changes from
 * setUserVisibleHint through two empty hooks, and keeps a layout inflater obtained in onCreate for
 * the inflate helper.
 */
package com.evberio.clm.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 基础父类Fragment
 * 
 *
 */
public abstract class BaseFragment extends Fragment {

    protected LayoutInflater inflater;

    /**
     * 判断一个 Fragment 是否已经被销毁
     *
     * @param fragment 传递自己的 fragment 对象
     * @return true，已经销毁，不应该继续使用。false，可以使用或传入为 null。
     */
    public static boolean isFragmentDestroy(Fragment fragment) {
        // Null counts as not destroyed, so callers must check for null themselves; a missing
        // context or a detached state counts as destroyed.
        if (fragment == null) {
            return false;
        }
        if (fragment.getContext() == null) {
            return true;
        }
        if (fragment.isDetached()) {
            return true;
        }
        return false;
    }
    
    protected View inflate(int layoutId, ViewGroup root) {
    	// Passing false keeps the view out of root while still using root for layout params; this
    	// needs onCreate to have set the inflater first.
    	return inflater.inflate(layoutId, root, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only fetched when unset, so a value assigned earlier is kept.
        if (inflater == null) {
            inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onLoadView(inflater, container, savedInstanceState);
    }

    protected void onFragmentHide() {
    }

    protected void onFragmentVisible() {
    }

    public abstract View onLoadView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            onFragmentVisible();
        } else {
            onFragmentHide();
        }
    }
}
