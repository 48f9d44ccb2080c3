/*
 * Parcelable creator behind Credentials.CREATOR: it rebuilds Credentials through their Parcel
 * constructor and allocates Credentials arrays.
 */
package account;

import android.os.Parcel;
import android.os.Parcelable;

final class CredentialsCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel in) {
		return new Credentials(in);
	}

	@Override
	public final Object[] newArray(int size) {
		return new Credentials[size];
	}
}
