/*
 * Parcelable creator callbacks that rebuild BannerSavedState objects from a parcel using the given
 * class loader and allocate typed arrays of them.
 */
package com.evberio.banner;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

final class BannerSavedStateCreator implements ParcelableCompatCreatorCallbacks {

	@Override
	public final Object createFromParcel( Parcel source, ClassLoader loader ) {
		return new BannerSavedState( source, loader );
	}

	@Override
	public final Object[] newArray( int size ) {
		return new BannerSavedState[size];
	}

}
