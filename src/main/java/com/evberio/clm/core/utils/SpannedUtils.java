/*
 * Builds styled text in two ways: HTML snippets that wrap a value in a font color tag and are
 * parsed with Html.fromHtml, and SpannableStrings with color, text appearance, image or link spans
 * on given ranges. formatUri runs a regular expression over a SpannableString. For each match it
 * adds a LinkClickableSpan that reports the matched text to a LickClickableSpan, plus a color span
 * on the same range. formatEmail and formatTel supply the package's mail and tel handlers;
 * formatHttp takes the caller's.
 */
package com.evberio.clm.core.utils;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;

import com.evberio.clm.core.text.VerticalImageSpan;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * HTML文本转换工具类
 */
public class SpannedUtils {

    private SpannedUtils() {
    }

    /**
     * Arguments are prefix, color, text and suffix, and only the text is inside the tag: prefix
     * "Total: ", color "#ff0000" and text "30" give Total: <font color=#ff0000>30</font>. Nothing
     * is escaped, so < or & in the text is read as markup.
     */
    private static final String FONT_HTML = "%s<font color=%s>%s</font>%s";

    public static String convertHtmStringNoPrefixSuffix(String color, Object obj) {
        return String.format(Locale.getDefault(), FONT_HTML, "", color, obj.toString(), "");
    }

    public static Spanned convertHtmlSpanned(String prefix, String suffix, String str, String color) {

        return Html.fromHtml(convertHtmlString(prefix, suffix, str, color));
    }

    public static Spanned convertHtmlSpannedNoPrefixSuffix(String color, Object obj) {

        return Html.fromHtml(convertHtmStringNoPrefixSuffix(color, obj));
    }

    public static Spanned convertHtmlSpannedPrefix(String prefix, String str, String color) {

        return Html.fromHtml(convertHtmlStringPrefix(prefix, str, color));
    }

    public static Spanned convertHtmlSpannedSuffix(String suffix, String str, String color) {

        return Html.fromHtml(convertHtmlStringSuffix(suffix, str, color));
    }

    public static String convertHtmlString(String prefix, String suffix, String str, String color) {
        return String.format(Locale.getDefault(), FONT_HTML, prefix, color, str, suffix);
    }

    public static String convertHtmlStringPrefix(String prefix, String str, String color) {
        return String.format(Locale.getDefault(), FONT_HTML, prefix, color, str, "");
    }

    public static String convertHtmlStringSuffix(String suffix, String str, String color) {
        return String.format(Locale.getDefault(), FONT_HTML, "", color, str, suffix);
    }

    /**
     * 改变SpannableString的颜色
     */
    public static Spannable convertSpanned(String pStr, int pColor, int pStart, int pEnd) {
        SpannableString sp = convertSpannedString(pStr);
        // pStart is inclusive and pEnd exclusive; a range outside the string makes setSpan throw.
        sp.setSpan(new ForegroundColorSpan(pColor), pStart, pEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    /**
     * 改变SpannableString的颜色
     */
    public static Spannable convertSpanned(String pStr, int pColor, String pTart, int pEnd) {
        // Starts at the first occurrence of pTart and ends at the absolute index pEnd: "Total: 30"
        // with pTart "30" and pEnd 9 colors the 30. An absent pTart gives start -1, and setSpan
        // throws.
        return convertSpanned(pStr, pColor, pStr.indexOf(pTart), pEnd);
    }

    public static SpannableString convertSpannedString(String pStr) {
        // Null and empty text both throw, so the Spannable converters built on this need non-empty
        // text.
        if (TextUtils.isEmpty(pStr)) {
            throw new IllegalArgumentException("str arg cannot is null.");
        }
        return new SpannableString(pStr);
    }

    /**
     * 改变SpannableString的字体
     */
    public static Spannable convertTextAppearanceSpan(Context pContext, String pStr, int pTextAppearance, int pStart, int pEnd) {
        SpannableString sp = convertSpannedString(pStr);
        sp.setSpan(new TextAppearanceSpan(pContext, pTextAppearance), pStart, pEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    /**
     * 创建图片文本
     */
    public static Spannable createImageSpanned(CharSequence pStr, Drawable pDrawable, Rect pBounds, int pStart, int pEnd) {
        SpannableString sp = new SpannableString(pStr);
        // The passed Drawable itself gets these bounds, so any other use of the same Drawable
        // shares whatever bounds were set last.
        pDrawable.setBounds(pBounds);
        sp.setSpan(new VerticalImageSpan(pDrawable), pStart, pEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    public static final String AT_REGULAR = "@[^@\\s]+";
    /**
     * An optional prefix of a parenthesized area code, a code ending in a hyphen, or one
     * whitespace character, then 7 to 14 digits; the prefix is part of the match.
     */
    public static final String TEL_REGULAR = "(\\(\\d{3,4}\\)|\\d{3,4}-|\\s)?\\d{7,14}";
    public static final String EMAL_REGULAR = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
    public static final String HTTP_REGULAR = "\\b(([\\w-]+://?|www[.])[^\\s()<>]+(?:\\([\\w\\d]+\\)|([^[:punct:]\\s]|/)))";

    /**
     * 对指定的链接高亮处理
     */
    public static SpannableString formatEmail(SpannableString pSpannableString, Context pContext, int pColor) {
        return formatUri(EMAL_REGULAR, pSpannableString, new MailLinkClickListener(pContext), pColor);
    }

    /**
     * 对指定的链接高亮处理
     */
    public static SpannableString formatHttp(SpannableString pSpannableString, Context pContext, int pColor, LickClickableSpan pL) {
        return formatUri(HTTP_REGULAR, pSpannableString, pL, pColor);
    }

    /**
     * 对指定的链接高亮处理
     */
    public static SpannableString formatTel(SpannableString pSpannableString, Context pContext, int pColor) {
        return formatUri(TEL_REGULAR, pSpannableString, new TelLinkClickListener(pContext), pColor);
    }

    public static SpannableString formatUri(String regular, SpannableString pSpannableString, LickClickableSpan pL, int pColor) {

        // Compiled on every call. Spans go onto the passed string, which is also returned, so
        // running several formatters on one string stacks their spans where matches overlap.
        Pattern pattern = Pattern.compile(regular);
        Matcher matcher = pattern.matcher(pSpannableString);
        while (matcher.find()) {
            String match = matcher.group();
            pSpannableString.setSpan(new LinkClickableSpan(pL, match), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            pSpannableString.setSpan(new ForegroundColorSpan(pColor), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return pSpannableString;
    }

    /**
     * 超链接点击回调
     */
    public interface LickClickableSpan {

        /**
         * pKey is the text the regex matched, not the whole string.
         */
        void onClick(String pKey, View pView);
    }
}
