/*
 * Compound view showing a tap-to-toggle check image beside a line of text, where chosen character
 * ranges can be made clickable. Every constructor runs initView. It inflates the layout into this
 * frame, applies the XML text, size, color, margin and box size, and then flips the state once, so
 * a new view starts unchecked. setText must come before addClickSpanPosition, because spans go
 * onto the SpannableString that setText creates. Each span tap reports its substring to the span
 * listener. Tapping the image toggles the state and notifies the checked listener, while
 * setChecked updates the image silently.
 */
package com.selvador.library.customview.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.selvador.library.R;

/**
 * 多文本展示（前面带选择框的）
 */

public class AgreementCheckBox extends FrameLayout implements View.OnClickListener {

    public ImageView checkImageView;
    public TextView textView;
    public View rootView;
    public SpannableString spannableText;
    //选中没有
    public boolean checked = true;
    /**
     * Drawable ids for the two states; updateCheckImage reads them on each call, so a change shows
     * at the next toggle or setChecked.
     */
    public int checkedResId = R.drawable.ic_check_box_checked;
    public int uncheckedResId = R.drawable.ic_check_box_uncheck;
    public OnCheckedChangeListener checkedChangeListener;
    public String text;
    public OnSpanTextClickListener spanTextClickListener;


    /**
     * Makes characters from start (inclusive) to end (exclusive) clickable, drawn in colorString
     * with no underline. It does nothing until setText has built spannableText. colorString must
     * be a form Color.parseColor accepts, such as "#FF3366". For text "Agree to Terms", start 9
     * and end 14 reports "Terms". Spans accumulate across calls until the next setText.
     */
    public void addClickSpanPosition(final int start, final int end, final String colorString) {
        if (spannableText == null)
            return;

        spannableText.setSpan(new ClickableSpan() {

            @Override
            public void onClick(@NonNull View widget) {
                if (spanTextClickListener != null) {
                    spanTextClickListener.onSpanTextClick(text.substring(start, end));//就是一个内联类的使用拿到外部类的属性  注意下这里的text指的是外部类的
                }

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // super applies the default link color and underline, and the two lines below then
                // override both.
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(colorString));
                ds.setUnderlineText(false);
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // A transparent highlight keeps a tapped span from showing a selection background, and
        // setting the text again makes the view show the spans.
        textView.setHighlightColor(getResources().getColor(android.R.color.transparent));
        textView.setText(spannableText);

    }

    /**
     * Changes only the image; the checked field is left to the caller.
     */
    public final void updateCheckImage(boolean newChecked) {
        if (newChecked)
            checkImageView.setImageResource(checkedResId);
        else
            checkImageView.setImageResource(uncheckedResId);
    }

    /**
     * Flips the state and redraws the image without calling the listener, which is left to
     * onClick.
     */
    public void changeState() {
        checked = !checked;
        updateCheckImage(checked);

    }

    public final void initView(Context context, @Nullable AttributeSet attrs) {

        // Inflating with this as root attaches the layout's views to this frame, so the lookups
        // below find them.
        rootView = LinearLayout.inflate(getContext(), R.layout.layout_agreement, this);
        checkImageView =  rootView.findViewById(R.id.check_iv);
        textView =  rootView.findViewById(R.id.text_tv);

        // Styling is read only from XML, so the one-argument constructor keeps the layout's own
        // sizes and colors.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AgreementCheckBox);
            if (!TextUtils.isEmpty(typedArray.getString(R.styleable.AgreementCheckBox_android_text))) {
                setText(typedArray.getString(R.styleable.AgreementCheckBox_android_text));
            }
            // The size is read in pixels, defaulting to the dp_15 dimension, and set as
            // COMPLEX_UNIT_PX so it is not scaled a second time.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimensionPixelSize(R.styleable.AgreementCheckBox_android_textSize, (int) getResources().getDimension(R.dimen.dp_15)));

            textView.setTextColor(typedArray.getColor(R.styleable.AgreementCheckBox_android_textColor, Color.BLACK));

            LinearLayout.LayoutParams tvLayoutParam = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Only a left margin is set, giving the gap between box and text, which defaults to
            // dp_15.
            tvLayoutParam.setMargins(typedArray.getDimensionPixelSize(R.styleable.AgreementCheckBox_checkBoxAndTextMargin, (int) getResources().getDimension(R.dimen.dp_15)), 0, 0, 0);
            textView.setLayoutParams(tvLayoutParam);

            // The box is square, with its side from checkBoxSize (default dp_15) and any fraction
            // dropped by the int cast.
            int checkBoxSize = (int) typedArray.getDimension(R.styleable.AgreementCheckBox_checkBoxSize, (int) getResources().getDimension(R.dimen.dp_15));
            LinearLayout.LayoutParams checkImgLayoutParam = new LinearLayout.LayoutParams(checkBoxSize, checkBoxSize);
            checkImageView.setLayoutParams(checkImgLayoutParam);

        }


        // LinkMovementMethod routes taps on the text to its ClickableSpans; without it, span
        // clicks never fire.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // checked starts true, so this single flip leaves a new view unchecked with the unchecked
        // image shown.
        changeState();

        // Only the image listens, so tapping the text never toggles the state.
        checkImageView.setOnClickListener(this);
    }

    //普通的构造器
    public AgreementCheckBox(@NonNull Context context) {
        super(context);
        initView(context, null);
    }
    //初始化view(给定属性)
    public AgreementCheckBox(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }


    //三参数的
    public AgreementCheckBox(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public AgreementCheckBox(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    public View getCheckBox() {
        return checkImageView;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Updates the state and image without notifying checkedChangeListener.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        updateCheckImage(checked);
    }

    @Override
    public void onClick(View v) {
        // Only clicks on the check image toggle, and the listener receives the state after the
        // flip.
        if (checkImageView == v) {
            changeState();
            if (checkedChangeListener != null)
                checkedChangeListener.onCheckedChange(checked);
        }

    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;

    }

    public void setOnSpanTextClickListener(OnSpanTextClickListener spanTextClickListener) {
        this.spanTextClickListener = spanTextClickListener;
    }

    public interface OnSpanTextClickListener {
        void onSpanTextClick(String text);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChange(boolean checked);
    }

    /**
     * Builds a fresh SpannableString, dropping any spans added earlier; the view shows plain text
     * until addClickSpanPosition sets the spannable.
     */
    public void setText(String text) {
        this.text = text;
        spannableText = new SpannableString(text);
        textView.setText(text);
    }

    /**
     * Resolves the string resource, then delegates to setText(String).
     */
    public void setText(int resId) {
        this.text = getResources().getString(resId);
        setText(text);

    }
}
