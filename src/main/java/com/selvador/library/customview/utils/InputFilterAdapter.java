/*
 * InputFilter built through Builder with three independent flags. filter walks the inserted text
 * one code point at a time and drops every code point that isFiltered rejects. It returns the kept
 * text, or null when nothing was dropped, which lets the edit through unchanged.
 */
package com.selvador.library.customview.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 输入过滤：可滤掉中文、表情与空白字符
 */
public class InputFilterAdapter implements InputFilter {

    public final boolean filterChinese;
    public final boolean filterEmoJi;
    public final boolean filterSpace;

    public InputFilterAdapter(Builder builder) {
        this.filterChinese = builder.filterChinese;
        this.filterEmoJi = builder.filterEmoJi;
        this.filterSpace = builder.filterSpace;
    }

    /** 该字符（码点）是否要滤掉 */
    public boolean isFiltered(int codePoint) {
        // The checks run in order. Whitespace covers spaces, tabs and line breaks.
        if (filterSpace && Character.isWhitespace(codePoint)) {
            return true;
        }
        // Only characters of the Han script count; full-width punctuation belongs to other scripts
        // and passes through.
        if (filterChinese && Character.UnicodeScript.of(codePoint) == Character.UnicodeScript.HAN) {
            return true;
        }
        if (filterEmoJi) {
            int type = Character.getType(codePoint);
            // Every code point above U+FFFF counts here, which covers emoji but also rare Han
            // characters and other supplementary letters. OTHER_SYMBOL also catches BMP symbols,
            // and two further single code points are dropped as well.
            return Character.isSupplementaryCodePoint(codePoint) || type == Character.OTHER_SYMBOL
                    || type == Character.SURROGATE || codePoint == 0x200D || codePoint == 0xFE0F;
        }
        return false;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        boolean changed = false;
        for (int i = start; i < end; ) {
            // codePointAt joins a valid surrogate pair into one code point, so a two-char emoji is
            // kept or dropped as a whole, while a lone surrogate comes back as itself.
            int codePoint = Character.codePointAt(source, i);
            int length = Character.charCount(codePoint);
            if (isFiltered(codePoint)) {
                changed = true;
            } else {
                kept.append(source, i, i + length);
            }
            i += length;
        }
        // The returned builder holds plain chars, so any spans in the source are lost; null keeps
        // the source and its spans. Example with filterSpace: typing "a b" inserts "ab".
        return changed ? kept : null;
    }

    public static class Builder {
        public boolean filterChinese;
        public boolean filterEmoJi;
        public boolean filterSpace;

        public Builder filterChinese(boolean filter) {
            this.filterChinese = filter;
            return this;
        }

        public Builder filterEmoJi(boolean filter) {
            this.filterEmoJi = filter;
            return this;
        }

        public Builder filterSpace(boolean filter) {
            this.filterSpace = filter;
            return this;
        }

        public InputFilterAdapter build() {
            return new InputFilterAdapter(this);
        }
    }
}
