/*
 * A pull parser on a hand-written scanner: nextToken moves pos past one token and leaves its type,
 * text and start offset in the token fields, and parseNext consumes the tokens for one step.
 * Objects and arrays still waiting for their closing bracket sit on the open stack, and attach
 * puts each finished node into the innermost of them, or into the caller's list at depth zero.
 * setText resets the position and the stack, so it must come before each new text.
 */
package cn.meldetro.mix;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

/**
 * Reads the SDK's text format: JSON-like, where object keys may also be bare words, e.g.
 * {@code {errorCode:0,message:"ok",list:[1,2.5,true,null]}}.
 * <p>
 * Each parseNext call reads one value or one closing bracket and returns the node it made or
 * closed. The root is added to the caller's list when it is complete, so the list reaches size 1
 * exactly on the call that returns the root. Text after the root is not read. Calling on at the
 * end of the text throws, as does bad text.
 */
public final class TextParser {
    private static final int EOF = 0;
    private static final int LBRACE = 1;
    private static final int RBRACE = 2;
    private static final int LBRACKET = 3;
    private static final int RBRACKET = 4;
    private static final int COLON = 5;
    private static final int COMMA = 6;
    private static final int STRING = 7;
    private static final int NUMBER = 8;
    private static final int WORD = 9;

    /**
     * Before any setText the text is empty, so parseNext throws at the end of text.
     */
    private String text = "";

    private int pos;

    private int tokenType;

    private String tokenText;

    /**
     * Start offset of the current token, reported in parser errors and unterminated-string errors.
     */
    private int tokenPos;

    /**
     * Containers whose closing bracket has not been read yet, innermost on top.
     */
    private Deque<ParseNode> open = new ArrayDeque<>();

    public final void setText(String text) {
        // Null is read as empty; clearing the stack drops half-read containers from an earlier
        // text.
        this.text = text != null ? text : "";
        this.pos = 0;
        this.open.clear();
    }

    /**
     * E.g. for {a:1}: the first call reads { and returns the open object, the second reads a, :
     * and 1 and returns the number node named a inside it, and the third reads } and returns the
     * object, now added to list.
     */
    public final ParseNode parseNext(List list) throws ScannerException, ParserException {
        nextToken();
        ParseNode parent = open.peek();
        String key = null;

        if (parent != null) {
            // A closer of the wrong kind is not taken here: ] in an object then fails as a missing
            // key, } in an array as a missing comma or value.
            int closer = parent.type == ParseNode.OBJECT ? RBRACE : RBRACKET;
            if (tokenType == closer) {
                open.pop();
                attach(list, parent);
                return parent;
            }
            // A comma is needed only between members, so [1 2] fails at the 2, and [,1] and [1,]
            // fail with "value expected".
            if (!parent.children.isEmpty()) {
                expect(COMMA);
                nextToken();
            }
            if (parent.type == ParseNode.OBJECT) {
                // Keys may be quoted or bare words; a bare true or null is a key name here, not a
                // value.
                if (tokenType != STRING && tokenType != WORD) {
                    throw error("key expected");
                }
                key = tokenText;
                nextToken();
                expect(COLON);
                nextToken();
            }
        }

        ParseNode node;
        switch (tokenType) {
            case LBRACE:
                node = new ParseNode(ParseNode.OBJECT, null);
                break;
            case LBRACKET:
                node = new ParseNode(ParseNode.ARRAY, null);
                break;
            case STRING:
                node = new ParseNode(ParseNode.STRING, tokenText);
                break;
            case NUMBER:
                node = new ParseNode(ParseNode.NUMBER, tokenText);
                break;
            case WORD:
                if ("true".equals(tokenText) || "false".equals(tokenText)) {
                    node = new ParseNode(ParseNode.BOOLEAN, tokenText);
                } else if ("null".equals(tokenText)) {
                    node = new ParseNode(ParseNode.NULL, null);
                } else {
                    throw error("unknown word " + tokenText);
                }
                break;
            case EOF:
                throw error("unexpected end of text");
            default:
                throw error("value expected");
        }
        node.name = key;

        // A node with a children list stays open on the stack and reaches its parent or the list
        // only in the closing branch above; any other node is attached at once.
        if (node.children != null) {
            open.push(node);
        } else {
            attach(list, node);
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    private void attach(List list, ParseNode node) {
        ParseNode parent = open.peek();
        if (parent != null) {
            parent.children.add(node);
        } else {
            list.add(node);
        }
    }

    /**
     * At the end of text the message says so instead of "unexpected token".
     */
    private void expect(int type) throws ParserException {
        if (tokenType != type) {
            throw error(tokenType == EOF ? "unexpected end of text" : "unexpected token");
        }
    }

    private ParserException error(String message) {
        return new ParserException(message + " at " + tokenPos);
    }

    /*                            <scanner>                            */

    private void nextToken() throws ScannerException {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
            pos++;
        }
        // Taken after the whitespace, so it points at the token itself.
        tokenPos = pos;
        tokenText = null;
        if (pos >= text.length()) {
            tokenType = EOF;
            return;
        }

        char c = text.charAt(pos);
        switch (c) {
            case '{':
                tokenType = LBRACE;
                pos++;
                return;
            case '}':
                tokenType = RBRACE;
                pos++;
                return;
            case '[':
                tokenType = LBRACKET;
                pos++;
                return;
            case ']':
                tokenType = RBRACKET;
                pos++;
                return;
            case ':':
                tokenType = COLON;
                pos++;
                return;
            case ',':
                tokenType = COMMA;
                pos++;
                return;
            case '"':
                tokenType = STRING;
                tokenText = scanString();
                return;
        }

        // A lone - or a - before a non-digit goes to scanNumber, which rejects it.
        if (c == '-' || (c >= '0' && c <= '9')) {
            tokenType = NUMBER;
            tokenText = scanNumber();
        } else if (Character.isJavaIdentifierStart(c)) {
            int start = pos;
            while (pos < text.length() && Character.isJavaIdentifierPart(text.charAt(pos))) {
                pos++;
            }
            tokenType = WORD;
            tokenText = text.substring(start, pos);
        } else {
            throw new ScannerException("bad character '" + c + "' at " + pos);
        }
    }

    /**
     * Starts with pos on the opening quote and leaves it just past the closing one; the escapes
     * decoded are those of JSON.
     */
    private String scanString() throws ScannerException {
        StringBuilder builder = new StringBuilder();
        pos++;
        while (true) {
            if (pos >= text.length()) {
                throw new ScannerException("unterminated string at " + tokenPos);
            }
            char c = text.charAt(pos++);
            if (c == '"') {
                return builder.toString();
            }
            if (c != '\\') {
                builder.append(c);
                continue;
            }
            if (pos >= text.length()) {
                throw new ScannerException("unterminated string at " + tokenPos);
            }
            char e = text.charAt(pos++);
            switch (e) {
                case '"':
                case '\\':
                case '/':
                    builder.append(e);
                    break;
                case 'b':
                    builder.append('\b');
                    break;
                case 'f':
                    builder.append('\f');
                    break;
                case 'n':
                    builder.append('\n');
                    break;
                case 'r':
                    builder.append('\r');
                    break;
                case 't':
                    builder.append('\t');
                    break;
                case 'u':
                    if (pos + 4 > text.length()) {
                        // pos - 2 is the offset of the backslash.
                        throw new ScannerException("bad escape at " + (pos - 2));
                    }
                    try {
                        builder.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16));
                    } catch (NumberFormatException ex) {
                        throw new ScannerException("bad escape at " + (pos - 2));
                    }
                    pos += 4;
                    break;
                default:
                    throw new ScannerException("bad escape at " + (pos - 2));
            }
        }
    }

    /**
     * Takes an optional minus, integer digits, an optional fraction and an optional exponent, and
     * returns the text as written; digits must be positive at the end, so -, 1e and 1e+ fail while
     * 1.5e-3 and 01 pass.
     */
    private String scanNumber() throws ScannerException {
        int start = pos;
        if (text.charAt(pos) == '-') {
            pos++;
        }
        int digits = skipDigits();
        if (pos < text.length() && text.charAt(pos) == '.') {
            pos++;
            // The count stays positive only when both the integer part and the fraction have
            // digits, so -.5 and 1. fail.
            digits = skipDigits() > 0 ? digits : 0;
        }
        // An exponent is read only after a valid mantissa, and then its own digit count decides.
        if (digits > 0 && pos < text.length() && (text.charAt(pos) == 'e' || text.charAt(pos) == 'E')) {
            pos++;
            if (pos < text.length() && (text.charAt(pos) == '+' || text.charAt(pos) == '-')) {
                pos++;
            }
            digits = skipDigits();
        }
        if (digits == 0) {
            throw new ScannerException("bad number at " + start);
        }
        return text.substring(start, pos);
    }

    private int skipDigits() {
        int start = pos;
        while (pos < text.length() && text.charAt(pos) >= '0' && text.charAt(pos) <= '9') {
            pos++;
        }
        return pos - start;
    }

    /*                            </scanner>                           */
}
