/*
 * Draws plain String text itself, justified to the view width. onDraw walks the Layout's lines and
 * hands each line to drawJustifiedText, which places the characters one at a time with equal extra
 * gaps between them. The last line is drawn left-aligned, unless alignOnlyOneLine is set and the
 * whole text fits on one line. Drawing uses getPaint() directly, so the setTextColor override
 * keeps the paint's color in step with the text color.
 */
package com.selvador.library.customview.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.selvador.library.R;

/**
 * 两端对齐TextView
 */
public class AlignTextView extends AppCompatTextView {
    public AlignTextView(Context context) {
        this(context, null);
    }

    public AlignTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlignTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }
    //需要两端对齐的行是否为单行
    public boolean alignOnlyOneLine;

    //绘制两端对齐的文字
    public final void drawJustifiedText(Canvas canvas, String lineString, float y, float textLineWidth) {
        // An empty line draws nothing.
        if (lineString.length() < 1) {
            return;
        }
        //只有一个字时不需要两端对齐,换行符也不需要两端对齐
        if (lineString.length() == 1 || lineString.charAt(lineString.length() - 1) == '\n') {
            canvas.drawText(lineString, getPaddingLeft(), y, getPaint());
            return;
        }


        int finishStringIndex = lineString.length() - 1;    //最后剩余一个字符不需要两端对齐
        // Spare width is the measured width minus the line's natural width minus the horizontal
        // padding. For example, width 300, padding 10 on each side and text width 250 leave 30 px.
        // With 4 characters there are 3 gaps, so each gap gets 10 px.
        float totalCharactorBlankWidth = getMeasuredWidth() - textLineWidth - getPaddingLeft() - getPaddingRight();
        float blankWidthPerCharactor = totalCharactorBlankWidth / finishStringIndex;    //每个文字需要添加的宽度

        float x = getPaddingLeft();
        // x advances by each glyph's own width plus the gap, so the last character ends near the
        // right padding edge.
        for (int i = 0; i < lineString.length(); i++) {
            String currentCharactor = String.valueOf(lineString.charAt(i));
            float characterWidth = StaticLayout.getDesiredWidth(currentCharactor, getPaint());
            canvas.drawText(currentCharactor, x, y, getPaint());
            x = x + characterWidth + blankWidthPerCharactor;
        }
    }

    /**
     * 设置文字颜色时同步更新画笔颜色，onDraw中直接使用画笔绘制文字
     */
    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        getPaint().setColor(color);
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AlignTextView);
        alignOnlyOneLine = ta.getBoolean(R.styleable.AlignTextView_alignOnlyOneLine, false);
        ta.recycle();
        // Re-applies the current color through the override so that the paint, which onDraw draws
        // with, starts with the XML text color.
        setTextColor(getCurrentTextColor());
    }

    @Override
    public void onDraw(Canvas canvas) {
        CharSequence text = getText();
        // Non-String text, such as styled spans, falls back to normal TextView drawing; only plain
        // Strings are justified.
        if (!(text instanceof String)) {
            super.onDraw(canvas);
            return;
        }
        String content = (String) text;
        Layout layout = getLayout();
        for (int i = 0; i < layout.getLineCount(); i++) {
            // Layout baselines are relative to the layout, so the top padding is added to get the
            // canvas y.
            int lineBaseline = layout.getLineBaseline(i) + getPaddingTop();
            int lineStart = layout.getLineStart(i);
            int lineEnd = layout.getLineEnd(i);
            if (alignOnlyOneLine && layout.getLineCount() == 1) {   //只有一行需要两端对齐
                String lineString = content.substring(lineStart, lineEnd);
                float width = StaticLayout.getDesiredWidth(content, lineStart, lineEnd, getPaint());
                drawJustifiedText(canvas, lineString, lineBaseline, width);
            } else {
                // The final line is left-aligned at the left padding and drawn through to the end
                // of the content; the return ends the loop.
                if (i == (layout.getLineCount() - 1)) {
                    String lastLineString = content.substring(lineStart);
                    canvas.drawText(lastLineString, getPaddingLeft(), lineBaseline, getPaint());
                    return;
                }
                // lineEnd includes a trailing newline, so a line that ends a paragraph hits the
                // newline check in drawJustifiedText and is drawn without stretching.
                String lineString = content.substring(lineStart, lineEnd);
                float width = StaticLayout.getDesiredWidth(content, lineStart, lineEnd, getPaint());
                drawJustifiedText(canvas, lineString, lineBaseline, width);
            }
        }
    }
}
