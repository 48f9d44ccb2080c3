/*
 * Parcelable creator that rebuilds a ChatParcel from a Parcel and allocates ChatParcel arrays of
 * the requested size.
 */
package chat;

import android.os.Parcel;
import android.os.Parcelable;

final class ChatParcelCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel in) {
        return new ChatParcel(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ChatParcel[size];
    }
}
