/*
 * A bottom popup for walking down a tree of CategoryApi.Bean nodes one level at a time and
 * reporting the chosen path once a node without children is tapped. setData supplies the top level
 * and seeds levelStack. onCreate builds two lists: a row of breadcrumb tabs ending in the
 * placeholder "请选择", and the items of the current level. Tapping an item puts its name before the
 * placeholder, records it in selectedChapters, and either pushes its children as a new level or,
 * at a leaf, notifies the listener and dismisses. Tapping a tab trims tabs, selections and levels
 * back to that depth, so tab i, selectedChapters[i] and levelStack[i] stay aligned by index.
 */
package com.selvador.equilibrium.dialog;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lxj.xpopup.core.BottomPopupView;
import com.selvador.equilibrium.base.decoration.ItemDecoration;
import com.selvador.equilibrium.base.http.api.prepare.afterclass.CategoryApi;
import com.selvador.equilibrium.dialog.adapter.AfterClassChapterAdapter;
import com.selvador.equilibrium.dialog.adapter.AfterClassChapterTopAdapter;
import com.selvador.equilibrium.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Describe 教案/导学案/课后练弹窗 - 废除
 */
@Deprecated
public class AfterClassChapterPop extends BottomPopupView {

    public RecyclerView popChapterRv;
    public RecyclerView chapterRv;
    public AfterClassChapterAdapter chapterAdapter;
    /**
     * Top level exactly as passed to setData, not copied; it is shown again whenever the first tab
     * is tapped.
     */
    public ArrayList<CategoryApi.Bean> chapters;
    public AfterClassChapterTopAdapter topAdapter;
    public List<String> topTabNames = new ArrayList<>();
    //已经选择的分类列表
    public List<CategoryApi.Bean> selectedChapters = new ArrayList<>();
    //层级列表
    public List<ArrayList<CategoryApi.Bean>> levelStack = new ArrayList<>();

    public OnChapterSelectedListener selectedListener;

    public interface OnChapterSelectedListener {
        void onChapterSelected(List<CategoryApi.Bean> selectedChapters);
    }

    public AfterClassChapterPop(@NonNull Context context) {
        super(context);
        // The cast requires an AppCompatActivity context; any other Context throws
        // ClassCastException here.
        AppCompatActivity activity = (AppCompatActivity) context;
    }

    public final void initHook() {

    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_after_class_chapter;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        popChapterRv = findViewById(R.id.pop_chapter_rv);
        chapterRv = findViewById(R.id.chapter_rv);
        topTabNames.add("请选择");
        topAdapter = new AfterClassChapterTopAdapter(R.layout.item_after_class_top_tab, topTabNames);
        popChapterRv.setAdapter(topAdapter);

        // A copy, so showing a deeper level does not overwrite the top level kept in levelStack.
        chapterAdapter = new AfterClassChapterAdapter(R.layout.item_after_class_chapter, chapters == null ? null : new ArrayList<>(chapters));
        chapterRv.addItemDecoration(new ItemDecoration(getContext(), RecyclerView.VERTICAL));
        chapterRv.setAdapter(chapterAdapter);
        initHook();

        topAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Example: after picking A and then B, where B has children, tabs are [A, B, 请选择],
                // selectedChapters is [A, B] and levelStack is [top, A's children, B's children].
                // Tapping tab 1 (B) leaves [A, 请选择], [A] and [top, A's children], and shows A's
                // children again so the choice made at that level can be redone.
                if (position != 0) {
                    truncateTopTabs(position);
                    popChapterRv.scrollToPosition(position);
                    selectedChapters = new ArrayList<>(selectedChapters.subList(0, position));
                    truncateLevels(position);
                    // Relies on setData having put the top level at index 0; otherwise the
                    // levelStack indexes no longer match the tab positions.
                    chapterAdapter.setList(levelStack.get(position));
                } else {
                    // Tab 0 resets everything: a lone placeholder tab, no selections, and only the
                    // top level in levelStack.
                    topAdapter.getData().clear();
                    topAdapter.addData("请选择");
                    selectedChapters.clear();
                    levelStack.clear();
                    levelStack.add(chapters);
                    chapterAdapter.setList(chapters);
                }
            }
        });
        chapterAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                CategoryApi.Bean data = chapterAdapter.getItem(position);
                // Inserting at count - 1 keeps the "请选择" placeholder as the last tab.
                topAdapter.addData(topAdapter.getItemCount() - 1, data.getName());
                Log.d("AfterClassChapterPop", "onItemSelected: data====" + data.getName());
                selectedChapters.add(data);
                // A null child list and an empty child list are both treated as a leaf, which ends
                // the selection.
                if (data.getChild() == null || data.getChild().isEmpty()) {
                    topAdapter.setSelectedPosition(-1);
                    // Drops the trailing placeholder so the tab row shows only the chosen path.
                    topAdapter.removeAt(topAdapter.getItemCount() - 1);
                    // The listener receives the live selectedChapters list, and a later tap on tab
                    // 0 clears that same list in place.
                    notifySelected();
                    dismiss();
                } else {
                    // The children become the next level, so a tab tap can go back to it.
                    levelStack.add(new ArrayList<>(data.getChild()));
                    chapterAdapter.setList(data.getChild());
                }
            }
        });

    }

    @Override
    public void onShow() {
        super.onShow();
    }

    public final void notifySelected() {
        Log.d("AfterClassChapterPop", "callBack: data=====" + selectedChapters);
        if (selectedListener != null) {
            selectedListener.onChapterSelected(selectedChapters);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();

    }

    public final void truncateLevels(int index) {
        List<ArrayList<CategoryApi.Bean>> newList = new ArrayList<>();
        // Keeps levels 0 through index inclusive; for index 1 that is the top level plus the level
        // where the second name was picked.
        for (int i = 0; i <= index; i++) {
            newList.add(levelStack.get(i));
        }
        levelStack = newList;
    }

    public final void truncateTopTabs(int index) {
        List<String> newTopTabs = new ArrayList<>();
        // Keeps tab names 0 through index - 1, then appends a fresh placeholder after them.
        for (int i = 0; i < index; i++) {
            // The adapter's list holds the names added since the last truncation.
            newTopTabs.add(topAdapter.getData().get(i));
        }
        newTopTabs.add("请选择");
        topTabNames = newTopTabs;
        topAdapter.setList(newTopTabs);
    }

    public void setData(ArrayList<CategoryApi.Bean> data) {
        this.chapters = data;
        levelStack.clear();
        levelStack.add(data);
        // Before onCreate the views do not exist yet; onCreate reads chapters itself, so only the
        // stored fields are updated at that point.
        if (chapterRv != null) {
            chapterAdapter.setList(chapters);
            topTabNames.clear();
            topTabNames.add("请选择");
            topAdapter.notifyDataSetChanged();
        }
    }

    public void setOnChapterSelectedListener(OnChapterSelectedListener listener) {
        this.selectedListener = listener;
    }
}
