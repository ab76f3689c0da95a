/*
 * Holds one shared instance that keeps a single PickerDialog and configures it through chained
 * calls. init must come first: it stores the activity and builds the dialog, and setData,
 * setPickerCallback, setTitle and show do nothing while there is no dialog. The same dialog is
 * reused between shows so the last path stays selected. It is replaced when the activity changes,
 * when reset is false, or when setData sees changed data, and dismiss drops it so the next init
 * builds a fresh one.
 */
package com.selvador.equilibrium.base.ui.dialog.picker;

import android.app.Activity;

import com.lxj.xpopup.XPopup;
import com.selvador.equilibrium.base.ui.dialog.picker.bean.PickerBean;

import java.util.ArrayList;
import java.util.List;

public class PickerHelper {
    private List data;
    private static PickerHelper instance;
    private PickerDialog dialog;
    private XPopup.Builder builder;
    private Activity activity;

    public static PickerHelper getInstance() {
        if (instance == null) {
            instance = new PickerHelper();
        }
        return instance;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = null;
    }


    /**
     * Only this overload creates the popup builder, once, from the first activity passed, and show
     * relies on that builder. Passing reset true keeps an existing dialog for the same activity.
     */
    public PickerHelper init(Activity activity) {
        if (builder == null) {
            builder = new XPopup.Builder(activity);
        }
        init(activity, true);
        return this;
    }


    public <T extends PickerBean<?>> PickerHelper setData(List<T> data) {
        if (this.data != null) {
            // retainAll reports true when the previous list held any element absent from the new
            // one. A fresh dialog then clears the selection. It runs on a copy, so the caller's
            // earlier list is left as it was.
            boolean isChanged = new ArrayList<>(this.data).retainAll(data);
            if (isChanged) {
                dialog = new PickerDialog(activity);
            }
        }

        this.data = data;
        // New data reaches the dialog only here, so setData must follow init.
        if (dialog != null) {
            dialog.setData(data);
        }
        return this;
    }


    public PickerHelper setPickerCallback(PickerCallback callback) {

        if (dialog != null) {
            dialog.setCallback(callback);
        }
        return this;
    }

    public PickerHelper setTitle(String title) {
        if (dialog != null) {
            dialog.setTitleText(title);
        }
        return this;
    }


    public void show() {
        if (dialog != null) {
            XPopup.Builder builder = this.builder.enableDrag(false);
            builder.asCustom(dialog).show();
        }

    }


    /**
     * Example: the first call stores the activity and builds a dialog. A second call with the same
     * activity and reset true keeps that dialog and its selection, while a different activity or
     * reset false builds a new one.
     */
    public PickerHelper init(Activity activity, boolean reset) {
        if (this.activity == null) {
            this.activity = activity;
        }


        if (this.activity != activity) {
            this.activity = activity;
            dialog = new PickerDialog(this.activity);
        } else {
            if (dialog == null) {
                dialog = new PickerDialog(this.activity);
            }
        }

        if (!reset) {
            dialog = new PickerDialog(this.activity);
        }
        return this;
    }


    /**
     * Receives the picked name and the picked index for each level, in order from the root; both
     * lists are empty when the level shown had no items.
     */
    public interface PickerCallback {
        void callback(List<String> titles, List<Integer> indexes);
    }


}
