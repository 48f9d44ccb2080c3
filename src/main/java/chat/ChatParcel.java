package chat;

import android.os.Parcel;

/**
 * A ChatMessage read back from a parcel by ChatParcelCreator.
 */
final class ChatParcel extends ChatMessage {

    ChatParcel(Parcel in) {
        super(in);
    }
}
