package cn.meldetro.mix;

/**
 * Bad characters in the text given to {@link TextParser}.
 */
public class ScannerException extends Exception {
    public ScannerException(String message) {
        super(message);
    }
}
