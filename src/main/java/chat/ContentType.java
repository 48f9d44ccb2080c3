/*
 * Lists content kinds; Text is the only one, and the instance initializer sets its code to 1.
 */
package chat;

public enum ContentType {

    Text;

    int code;

    {
        code = 1;
    }
}
