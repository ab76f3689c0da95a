/* Stand-in for XPopup (com.lxj.xpopup, not served here): only the members the app calls. A popup is a view laid over the activity's content. */
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

/** Shown over the activity's content: a dimmed cover holding the popup's own layout. */
public abstract class BasePopupView extends FrameLayout implements LifecycleOwner {
    public PopupInfo popupInfo;
    protected View contentView;
    private final LifecycleRegistry lifecycle = LifecycleRegistry.createUnsafe(this);
    private boolean created;
    private boolean showing;

    public BasePopupView(Context context) {
        super(context);
        setFocusableInTouchMode(true);
        setOnClickListener(v -> {
            if (info().dismissOnTouchOutside) dismiss();
        });
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    protected int getImplLayoutId() {
        return 0;
    }

    /** Where the popup's layout sits on the cover. */
    protected FrameLayout.LayoutParams contentLayoutParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }

    protected void onCreate() {}

    protected void onShow() {}

    protected void onDismiss() {}

    protected PopupInfo info() {
        if (popupInfo == null) popupInfo = new PopupInfo();
        return popupInfo;
    }

    private Activity activity() {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    /**
     * The popup is added at once with no animation and onShow runs right away, where XPopup
     * animates it in and calls onShow only after the animation ends.
     */
    public BasePopupView show() {
        if (showing) return this;
        if (!created) {
            contentView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
            contentView.setClickable(true);
            addView(contentView, contentLayoutParams());
            created = true;
            lifecycle.setCurrentState(Lifecycle.State.CREATED);
            onCreate();
        }
        setBackgroundColor(info().hasShadowBg ? 0x7F000000 : 0);
        ViewGroup parent = activity().findViewById(android.R.id.content);
        parent.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        requestFocus();
        showing = true;
        lifecycle.setCurrentState(Lifecycle.State.RESUMED);
        onShow();
        return this;
    }

    public boolean isShow() {
        return showing;
    }

    public void dismiss() {
        if (!showing) return;
        showing = false;
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        lifecycle.setCurrentState(Lifecycle.State.CREATED);
        onDismiss();
        if (info().isDestroyOnDismiss) {
            lifecycle.setCurrentState(Lifecycle.State.DESTROYED);
            removeAllViews();
            created = false;
        }
    }

    /** Dismisses after the delay, then runs the task. */
    public void delayDismissWith(long delay, Runnable after) {
        postDelayed(() -> {
            dismiss();
            if (after != null) after.run();
        }, delay);
    }

    private static boolean within(View view, MotionEvent event) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return event.getRawX() >= at[0] && event.getRawX() < at[0] + view.getWidth()
                && event.getRawY() >= at[1] && event.getRawY() < at[1] + view.getHeight();
    }

    /**
     * A touch outside the popup's layout: in a view of notDismissWhenTouchInView it leaves the
     * popup as it is; with isClickThrough it also reaches the views below, and dismisses the popup
     * (when dismissOnTouchOutside) as it goes down.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!showing || contentView == null || within(contentView, event)) return super.dispatchTouchEvent(event);
        if (info().notDismissWhenTouchInView != null) {
            for (View view : info().notDismissWhenTouchInView) {
                if (within(view, event)) return !info().isClickThrough;
            }
        }
        if (!info().isClickThrough) return super.dispatchTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && info().dismissOnTouchOutside) post(this::dismiss);
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && showing) {
            if (event.getAction() == KeyEvent.ACTION_UP && info().dismissOnBackPressed) dismiss();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
