/*
 * Base for the live-room fragments. It picks the concrete subclass from a live's status through a
 * static map and carries the Live in the fragment arguments. The factories create a fragment and
 * call setLive. onCreate restores the Live, casts the host activity to LiveProxy and takes the biz
 * singleton. onViewCreated binds the title bar with share hidden and makes close finish the
 * activity. Subclasses call enableShare, disableShare and showLiveDetail only after that, and
 * onDestroy clears the share helper and dismisses the details dialog.
 */
package com.evberio.clm.ui.live.frament;

import android.os.Bundle;
import android.support.v4.util.SparseArrayCompat;
import android.util.Log;
import android.view.View;

import com.junlebao.clm.R;
import com.evberio.clm.service.live.biz.ILiveBiz;
import com.evberio.clm.service.live.biz.LiveBizImpl;
import com.evberio.clm.service.live.entity.Live;
import com.evberio.clm.ui.base.BaseFragment;
import com.evberio.clm.ui.live.LiveProxy;
import com.evberio.clm.ui.live.LiveShareHelper;
import com.evberio.clm.ui.live.dialog.LiveDetailsDialog;
import com.evberio.clm.ui.live.view.LivePlayerTitleLayout;

/**
 * 包名 com.evberio.clm.ui.live.frament
 * 描述 直播父类
 */
public abstract class  AbstractLiveFragment extends BaseFragment {

    private static final String TAG = "AbstractLiveFragment";

    private static final String ARG_LIVE = "live";

    /**
     * Maps liveStatus to a fragment class: 1 is the player, 2 not started, 4 finished. Status 3 is
     * remapped to 1 by the callers, and any other status has no entry.
     */
    private static final SparseArrayCompat<Class<?>> mLiveFragmentSparse = new SparseArrayCompat<>();

    static {

        mLiveFragmentSparse.put(2, LiveNoStartFragment.class);

        mLiveFragmentSparse.put(4, LiveFinishFragment.class);

        mLiveFragmentSparse.put(1, LivePlayerFragment.class);

    }

    private Live mLive;

    protected LiveProxy mLiveProxy;

    private LivePlayerTitleLayout mLivePlayerTitleLayout;

    protected ILiveBiz mLiveBiz;

    private LiveDetailsDialog mLiveDetailsDialog;

    /**
     * Example: status 3 becomes 1 and yields a LivePlayerFragment; status 5 finds no class and
     * returns null. newInstance needs a public no-argument constructor. Its failures are logged
     * and also return null.
     */
    public static AbstractLiveFragment createStateFragment(Live live) {
        int status = live.liveStatus;
        // status 3 uses the same fragment as status 1
        if (status == 3) {
            status = 1;
        }
        Class<?> fragmentClass = mLiveFragmentSparse.get(status);
        if (fragmentClass != null) {
            try {
                AbstractLiveFragment liveFragment = (AbstractLiveFragment) fragmentClass.newInstance();
                liveFragment.setLive(live);
                return liveFragment;
            } catch (java.lang.InstantiationException e) {
                Log.e(TAG, "Instantiation error", e);
            } catch (IllegalAccessException e) {
                Log.e(TAG, "Illegal access error", e);
            }
        }
        return null;
    }

    /**
     * Always returns the password fragment, whatever the live's status.
     */
    public static AbstractLiveFragment createPasswordFragment(Live live) {
        AbstractLiveFragment liveFragment = new LiveRoomPasswordFragment();
        liveFragment.setLive(live);
        return liveFragment;
    }

    /**
     * Builds a tag such as "<class name>#1" for both status 1 and status 3. The status must be 1,
     * 2, 3 or 4; any other value finds no class in the map.
     */
    public static String makeFragmentTag(int status) {
        if (status == 3) {
            status = 1;
        }
        return mLiveFragmentSparse.get(status).getName() + "#" + status;
    }

    /**
     * The public empty constructor is required by newInstance in createStateFragment and when the
     * system recreates the fragment.
     */
    public AbstractLiveFragment() {

    }

    public Live getLive() {
        return mLive;
    }

    /**
     * The live is kept in the arguments too, so a fragment the system creates again after a
     * configuration change or process death gets it back in onCreate.
     */
    public void setLive(Live live) {
        this.mLive = live;
        Bundle args = new Bundle();
        args.putSerializable(ARG_LIVE, live);
        setArguments(args);
    }

    /**
     * Needs the title layout that onViewCreated binds.
     */
    void disableShare() {
        mLivePlayerTitleLayout.hideShare();
    }

    /**
     * Created on the first enableShare and kept until onDestroy calls clear.
     */
    LiveShareHelper mLiveShareHelper;

    /**
     * The first call creates the helper with the current activity and Live and wires the share
     * button to it. Later calls only show the button again, and the helper keeps the Live from the
     * first call.
     */
    void enableShare() {
        if(mLiveShareHelper==null) {
            mLiveShareHelper = new LiveShareHelper(getActivity());
            mLiveShareHelper.setLiveDetails(getLive());
            mLivePlayerTitleLayout.setOnShareListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mLiveShareHelper.showShare();
                }
            });
        }
        mLivePlayerTitleLayout.showShare();
    }

    /**
     * Base value is 0; subclasses can override it.
     */
    protected long getPlayerTime(){
        return 0;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must implement LiveProxy, or this cast throws ClassCastException.
        mLiveProxy = (LiveProxy) getActivity();
        mLiveBiz = LiveBizImpl.getInstance();
        // Fragments must be created through setLive; otherwise getArguments returns null here.
        mLive = (Live) getArguments().getSerializable(ARG_LIVE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the share helper and closes the details dialog so that neither stays active
        // after the fragment is gone.
        if(mLiveShareHelper!=null){
            mLiveShareHelper.clear();
        }
        if (mLiveDetailsDialog != null && mLiveDetailsDialog.isShowing()) {
            mLiveDetailsDialog.dismiss();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLivePlayerTitleLayout = (LivePlayerTitleLayout) view.findViewById(R.id.live_player_title_view);
        mLivePlayerTitleLayout.setLiveTitle(mLive.title);
        // Share stays hidden until a subclass calls enableShare.
        mLivePlayerTitleLayout.hideShare();
        mLivePlayerTitleLayout.setOnCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
    }

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
    }

    public void onExitLive() {

    }

    /***
     * 介绍
     */
    void showLiveDetail() {
        // The dialog is built once with the Live current at that moment and then reused. Each call
        // toggles it between shown and dismissed.
        if (mLiveDetailsDialog == null) {
            mLiveDetailsDialog = new LiveDetailsDialog(getActivity(), getLive());
        }
        if (mLiveDetailsDialog.isShowing()) {
            mLiveDetailsDialog.dismiss();
        } else {
            mLiveDetailsDialog.show();
        }
    }

}
