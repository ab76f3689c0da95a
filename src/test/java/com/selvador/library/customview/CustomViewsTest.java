/*
 * Robolectric tests of the library's custom views. Each view is built in a bare Activity and
 * driven directly through its public methods or fields. Timed behaviour is advanced with the main
 * looper's idle and idleFor, and drawing is forced by drawAt.
 */
package com.selvador.library.customview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;

import com.selvador.library.customview.button.AlphaButton;
import com.selvador.library.customview.button.ObserverButton;
import com.selvador.library.customview.textview.CountdownView;
import com.selvador.library.customview.textview.DrawableTextView;
import com.selvador.library.customview.widget.AgreementCheckBox;
import com.selvador.library.customview.widget.CheckView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomViewsTest {

    /**
     * JUnit creates a new test instance for each test method, so every test gets a fresh Activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void countdownCountsDownDisabledThenRestoresItsTextAndTellsTheListener() {
        CountdownView view = new CountdownView(activity);
        activity.setContentView(view);
        view.setText("获取验证码");
        boolean[] over = {false};
        view.setOnCountdownOverListener(() -> over[0] = true);
        // With a total of 3, the view shows 2, 1 and 0 S one second apart. Only the tick one
        // second after "0 S" puts back the saved text, enables the view and calls the listener.
        view.setTotalTime(3);
        view.start();
        assertFalse(view.isEnabled());
        // idle() runs only the first tick, which is already posted. idleFor then moves the clock
        // on by whole seconds.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2 S", view.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("0 S", view.getText().toString());
        assertFalse(over[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("获取验证码", view.getText().toString());
        assertTrue(view.isEnabled());
        assertTrue(over[0]);
    }

    @Test
    public void agreementTogglesOnlyFromItsImageAndReportsTheTappedSpan() {
        AgreementCheckBox box = new AgreementCheckBox(activity);
        box.setText("我已阅读并同意《用户协议》");
        // Characters 7 up to 13 are "《用户协议》": "我已阅读并同意" is 7 characters and the bracketed name 6.
        box.addClickSpanPosition(7, 13, "#198BFF");
        List<Object> heard = new ArrayList<>();
        box.setOnCheckedChangeListener(heard::add);
        box.setOnSpanTextClickListener(heard::add);
        // Clicks on the text and on the box itself must not toggle it. Only the image does, so
        // heard gets a single true, followed by the tapped span's text.
        box.textView.performClick();
        box.performClick();
        assertFalse(box.isChecked());
        box.checkImageView.performClick();
        assertTrue(box.isChecked());
        Spanned text = (Spanned) box.textView.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(box.textView);
        assertEquals(List.of(true, "《用户协议》"), heard);
    }

    @Test
    public void observerButtonIsEnabledOnlyWhileEveryWatchedFieldHasText() {
        ObserverButton button = new ObserverButton(activity);
        EditText account = new EditText(activity);
        EditText password = new EditText(activity);
        button.observer(account, password);
        assertFalse(button.isEnabled());
        account.setText("zhanglaoshi");
        // Text made only of spaces counts as empty, so the button stays disabled.
        password.setText("   ");
        assertFalse(button.isEnabled());
        password.setText("Teach@2024");
        assertTrue(button.isEnabled());
        account.setText("");
        assertFalse(button.isEnabled());
    }

    private static void drawAt(View view, int size) {
        // Measures with an EXACTLY spec, lays out and draws into a bitmap of the same size, so the
        // view's onDraw runs at exactly that size.
        int spec = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
        view.measure(spec, spec);
        view.layout(0, 0, size, size);
        view.draw(new Canvas(Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void checkViewDrawsOnlyTheTickOfItsCurrentSize() {
        CheckView check = new CheckView(activity);
        check.setColor(Color.BLUE);
        drawAt(check, 30);
        // Drawn at 30 and then at 60, the path must hold only the 60-pixel tick, whose bounds
        // start at 15 px, a quarter of 60.
        drawAt(check, 60);
        RectF bounds = new RectF();
        check.path.computeBounds(bounds, true);
        assertEquals(15f, bounds.left, 0.01f);
        assertEquals(15f, bounds.top, 0.01f);
    }

    @Test
    public void drawableTextViewWithNeitherTextNorHintDraws() {
        // Passes as long as drawing with neither text nor hint throws nothing.
        drawAt(new DrawableTextView(activity), 40);
    }

    @Test
    public void alphaButtonDimsWhilePressedOrDisabled() {
        AlphaButton button = new AlphaButton(activity);
        // Setting a click listener also makes the button clickable before its pressed state is
        // changed.
        button.setOnClickListener(v -> { });
        button.setPressed(true);
        // Both the pressed and the disabled state give alpha 0.5, and leaving them gives back 1.
        assertEquals(0.5f, button.getAlpha(), 0.001f);
        button.setPressed(false);
        assertEquals(1f, button.getAlpha(), 0.001f);
        button.setEnabled(false);
        assertEquals(0.5f, button.getAlpha(), 0.001f);
        button.setEnabled(true);
        assertEquals(1f, button.getAlpha(), 0.001f);
    }
}
