/*
 * Lists three chat kinds, each with a package-visible integer code from 1 to 3.
 */
package chat;

public enum ChatType {

    Single(1), ChatRoom(2), GroupChat(3);

    int code;

    ChatType(int code) {
        this.code = code;
    }
}
