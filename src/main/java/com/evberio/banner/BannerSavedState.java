/*
 * Parcels the raw pager position and the adapter's state after the superclass state; the Parcel
 * constructor reads them back in the order writeToParcel writes them.
 */
package com.evberio.banner;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompat;
import android.support.v4.view.AbsSavedState;

/**
 * LoopViewPager's saved state: the current raw position and the adapter's own state.
 */
public class BannerSavedState extends AbsSavedState {
	int position;
	Parcelable adapterState;
	ClassLoader loader;

	BannerSavedState( Parcelable superState ) {
		super( superState );
	}

	BannerSavedState( Parcel in, ClassLoader loader ) {
		super( in, loader );
		// Without a given loader, this class's own loader reads the adapter state and is kept in
		// loader.
		if ( loader == null ) {
			loader = getClass().getClassLoader();
		}
		position = in.readInt();
		adapterState = in.readParcelable( loader );
		this.loader = loader;
	}

	@Override
	public void writeToParcel( Parcel out, int flags ) {
		super.writeToParcel( out, flags );
		out.writeInt( position );
		out.writeParcelable( adapterState, flags );
	}

	@SuppressWarnings( "unchecked" )
	public static final Parcelable.Creator<BannerSavedState> CREATOR = ParcelableCompat.newCreator( new BannerSavedStateCreator() );
}
