package cn.meldetro.mix;

/**
 * Tokens out of order, an early end of text, or a value that does not fit its field.
 */
public class ParserException extends Exception {
    public ParserException(String message) {
        super(message);
    }
}
