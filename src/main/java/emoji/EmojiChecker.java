package emoji;

/**
 * 表情字符检查
 */
public final class EmojiChecker {

    private EmojiChecker() {
    }

    /**
     * True when text holds an emoji: any character outside the BMP (a surrogate pair, which the
     * server cannot store either) or a BMP symbol/dingbat, variation selector or joiner used by
     * emoji.
     */
    public static boolean containsEmoji(String text) {
        if (text == null) {
            return false;
        }
        int i = 0;
        while (i < text.length()) {
            int codePoint = text.codePointAt(i);
            if (isEmojiCodePoint(codePoint)) {
                return true;
            }
            i += Character.charCount(codePoint);
        }
        return false;
    }

    private static boolean isEmojiCodePoint(int codePoint) {
        return codePoint > 0xFFFF
                || Character.isSurrogate((char) codePoint)
                || (codePoint >= 0x2300 && codePoint <= 0x23FF)   // Misc technical (⌚ ⏰)
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)   // Misc symbols, dingbats
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)   // Arrows and symbols (⭐)
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F)   // Variation selectors
                || codePoint == 0x200D                            // Zero width joiner
                || codePoint == 0x20E3                            // Combining keycap
                || codePoint == 0x3030 || codePoint == 0x303D
                || codePoint == 0x3297 || codePoint == 0x3299;
    }
}
