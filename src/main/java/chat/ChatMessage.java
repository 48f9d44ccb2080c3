package chat;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One chat message passed between the UI process and the message service. For room messages "to"
 * is the room id and "from" the sender's user id.
 */
public class ChatMessage implements Parcelable {

    private String to;

    private String from;

    private String body;

    private ChatType chatType;

    private ContentType contentType;

    public ChatMessage() {}

    /**
     * Reads fields in the order writeToParcel writes them; both must change together. An enum code
     * of 0 stands for null.
     */
    protected ChatMessage(Parcel in) {
        to = in.readString();
        from = in.readString();
        body = in.readString();
        chatType = toChatType(in.readInt());
        contentType = toContentType(in.readInt());
    }

    public final String getTo() {
        return to;
    }

    public final void setTo(String to) {
        this.to = to;
    }

    public final String getFrom() {
        return from;
    }

    public final void setFrom(String from) {
        this.from = from;
    }

    public final String getBody() {
        return body;
    }

    public final void setBody(String body) {
        this.body = body;
    }

    /**
     * A room message is addressed to its room, so the room id is kept as "to".
     */
    public final void setRoomId(String roomId) {
        this.to = roomId;
    }

    /**
     * Same as setFrom; the service reads the sender back with getFrom.
     */
    public final void setFromUserId(String fromUserId) {
        this.from = fromUserId;
    }

    public final ChatType getChatType() {
        return chatType;
    }

    public final void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public final ContentType getContentType() {
        return contentType;
    }

    public final void setContentType(ContentType contentType) {
        this.contentType = contentType;
    }

    private static ChatType toChatType(int code) {
        for (ChatType type : ChatType.values()) {
            if (type.code == code) {
                return type;
            }
        }
        return null;
    }

    private static ContentType toContentType(int code) {
        for (ContentType type : ContentType.values()) {
            if (type.code == code) {
                return type;
            }
        }
        return null;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(to);
        dest.writeString(from);
        dest.writeString(body);
        dest.writeInt(chatType != null ? chatType.code : 0);
        dest.writeInt(contentType != null ? contentType.code : 0);
    }

    public static final Parcelable.Creator<ChatMessage> CREATOR = new ChatParcelCreator();
}
