/*
 * Shows a bottom popup that lets the user pick one path through a tree of PickerBean items, one
 * level at a time. A horizontal title row holds the name picked at each level plus a placeholder
 * for the open level, and a vertical list shows the items of the current level. Tapping a list
 * item records its index, then either opens that item's children or, at a leaf, dismisses the
 * popup and passes the titles and indexes to the callback. Tapping an earlier title cuts the path
 * back to that level so it can be picked again. titleList, selectedIndexes, currentItems and
 * selectedPosition are shared by both tap handlers and by onShow, which keeps them across shows.
 */
package com.selvador.equilibrium.base.ui.dialog.picker;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.ui.widget.picker.support.ListUtils;
import com.app.base.ui.widget.picker.support.PickerMsgAdapter;
import com.app.base.ui.widget.picker.support.PickerTitleAdapter;

import com.lxj.xpopup.core.BottomPopupView;
import com.selvador.base.R;
import com.selvador.equilibrium.base.ui.dialog.picker.base.BaseDialogRecyclerAdapter;
import com.selvador.equilibrium.base.ui.dialog.picker.bean.PickerBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PickerDialog extends BottomPopupView {

    private RecyclerView msgRecycler, titleRecycler;
    /**
     * data is the root level and starts as an empty list, so onCreate shows the empty view until
     * data is set. currentItems is the level being listed; the message adapter is built on this
     * same list, so the list is refilled in place rather than replaced.
     */
    private List<PickerBean<?>> data = new ArrayList<>(), currentItems;
    private List<String> titleList;
    private PickerMsgAdapter msgAdapter;
    private PickerTitleAdapter titleAdapter;

    /**
     * Holds one index per picked level, into that level's list. While the last title is the
     * placeholder, it has one entry fewer than titleList.
     */
    private List<Integer> selectedIndexes;

    private PickerHelper.PickerCallback callback;

    private TextView titleView;
    private String title = "";

    private HashMap<String, List<PickerBean<?>>> map = new HashMap<>();

    private LinearLayout emptyLayout;

    /**
     * -1 means the next list tap appends a new level; any other value is the title position being
     * picked again.
     */
    private int selectedPosition = -1;

    public PickerDialog(@NonNull Context context) {
        super(context);
        titleList = new ArrayList<>();
        selectedIndexes = new ArrayList<>();
        currentItems = new ArrayList<>();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.weight_picker_view;
    }

    @Override
    protected void onCreate() {
        // The views exist only from here on, so a title or data set earlier is applied now. The
        // adapters built here are the ones onShow fills, so onShow depends on this step running
        // first.
        super.onCreate();
        titleRecycler = findViewById(R.id.picker_title_recycler);
        msgRecycler = findViewById(R.id.picker_msg_recycler);
        titleView = findViewById(R.id.picker_title);
        emptyLayout = findViewById(R.id.empty_layout);

        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        initTitleRecycler();
        initMsgRecycler();
        if (data == null || data.isEmpty()) {
            msgRecycler.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            msgRecycler.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onShow() {
        super.onShow();
        // An empty selection means nothing was kept from an earlier show, so the picker restarts
        // at the root level with one placeholder title.
        if (ListUtils.isEmpty(selectedIndexes)) {
            titleList.clear();
            selectedIndexes.clear();
            currentItems.clear();
            selectedPosition = -1;
            titleList.add("请选择");
            if (data != null) {
                currentItems.addAll(data);
            }
        } else {
            if (ListUtils.isNotEmpty(titleList)) {
                // The next tap is at the last level: it replaces that level's index on a complete
                // path, and appends one on a path left open at its placeholder.
                selectedPosition = titleList.size() - 1;
            } else {
                selectedPosition = -1;
            }
        }

        titleAdapter.setData(titleList);
        msgAdapter.setData(currentItems);
    }

    private void initMsgRecycler() {
        msgRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        msgAdapter = new PickerMsgAdapter(getContext(), currentItems);
        msgRecycler.setAdapter(msgAdapter);
        // Example: at the root, tapping index 2 makes selectedIndexes [2] and replaces the
        // placeholder with item 2's name. If item 2 has children, a new placeholder is added and
        // the children are listed. A later tap on leaf index 5 gives [2, 5] and ends the pick.
        msgAdapter.setOnItemListener(new BaseDialogRecyclerAdapter.OnItemListener() {
            @Override
            public void onItemListener(int position) {
                if (currentItems.size() > 0) {
                    PickerBean item = currentItems.get(position);

                    // Re-picking a level sets its index and goes back to append mode. The title
                    // tap has already cut off the deeper levels. A level that has no index yet
                    // (its placeholder) gets one appended.
                    if (selectedPosition > -1) {
                        if (selectedPosition < selectedIndexes.size()) {
                            selectedIndexes.set(selectedPosition, position);
                        } else {
                            selectedIndexes.add(position);
                        }
                        selectedPosition = -1;
                    } else {
                        selectedIndexes.add(position);
                    }
                    // The last title is always the level being picked, whether it holds the
                    // placeholder or a name being picked again, so it takes the tapped name.
                    titleList.set(titleList.size() - 1, item.getName());
                    titleAdapter.setData(titleList);
                    msgAdapter.setSelectedPosition(position);
                    msgAdapter.notifyItemChanged(position);
                    // Null or empty children mark a leaf: the path is complete and the dialog
                    // closes.
                    if (ListUtils.isNotEmpty(item.getList())) {
                        titleList.add("请选择");
                        currentItems.clear();
                        currentItems.addAll(item.getList());
                        msgAdapter.setSelectedPosition(-1);
                        msgAdapter.setData(currentItems);

                    } else {
                        // The state is left as it is, so the next onShow finds a non-empty
                        // selection and reopens on this last level.
                        PickerDialog.this.dismiss();
                        if (callback != null) {
                            callback.callback(titleList, selectedIndexes);
                        }

                    }
                } else {
                    // With no items listed there is nothing to pick, so the callback gets two
                    // empty lists.
                    PickerDialog.this.dismiss();
                    if (callback != null) {
                        callback.callback(new ArrayList<String>(), new ArrayList<Integer>());
                    }
                }


            }
        });
    }


    private void initTitleRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        titleRecycler.setLayoutManager(layoutManager);

        titleAdapter = new PickerTitleAdapter(getContext(), titleList);
        titleRecycler.setAdapter(titleAdapter);
        titleAdapter.setOnItemListener(new BaseDialogRecyclerAdapter.OnItemListener() {
            @Override
            public void onItemListener(int position) {
                // This is set even when nothing below is cut, so tapping the last title makes the
                // next list tap replace that level's index.
                selectedPosition = position;
                if (ListUtils.isNotEmpty(data)) {
                    // Copies are needed because the loop below clears the shared lists and refills
                    // them from these copies.
                    List<String> newTitleList = new ArrayList<>(titleList);
                    List<Integer> newSelectedList = new ArrayList<>(selectedIndexes);


                    // Only an earlier title cuts the path; tapping the last one leaves the lists
                    // as they are. Example: with titles [A, B, placeholder] and indexes [2, 5],
                    // tapping position 0 keeps [A] and [2], marks row 2 in the list and shows the
                    // root items again.
                    if (ListUtils.isNotEmpty(newTitleList) && position < newTitleList.size() - 1) {
                        titleList.clear();
                        selectedIndexes.clear();
                        currentItems.clear();

                        for (int i = 0; i <= position; i++) {
                            titleList.add(newTitleList.get(i));
                            selectedIndexes.add(newSelectedList.get(i));

                        }


                        if (ListUtils.isNotEmpty(selectedIndexes)) {
                            msgAdapter.setSelectedPosition(selectedIndexes.get(position));
                        } else {
                            titleList.add("请选择");
                            msgAdapter.setSelectedPosition(-1);
                        }


                        if (position == 0) {
                            currentItems.addAll(data);
                        } else {
                            // Walk down the selected path to the parent of the tapped level
                            PickerBean pickerBean = null;
                            List levelItems = data;
                            // For position 2 this takes data[indexes[0]], then its child at
                            // indexes[1]; that node's children are the level-2 items shown.
                            for (int i = 1; i <= position; i++) {
                                pickerBean = (PickerBean) levelItems.get(selectedIndexes.get(i - 1));
                                levelItems = pickerBean.getList();
                            }

                            currentItems.addAll(pickerBean.getList());
                        }

                        titleAdapter.setData(titleList);
                        msgAdapter.setData(currentItems);
                    }
                }
            }
        });
    }


    /**
     * The raw cast stores a list of any PickerBean subtype. The current path and currentItems are
     * left untouched; onShow reads this list only when the selection is empty.
     */
    public <T extends PickerBean<?>> void setData(List<T> data) {
        this.data = (List<PickerBean<?>>) (List) data;
        // The views are null before onCreate, which runs the same empty check itself.
        if (msgRecycler != null) {
            if (data == null || data.isEmpty()) {
                msgRecycler.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                msgRecycler.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            }
        }
    }

    public void setCallback(PickerHelper.PickerCallback callback) {
        this.callback = callback;
    }

    public void setTitleText(String title) {
        // The title is kept for onCreate if the view is not built yet, and applied at once
        // otherwise.
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }
}
