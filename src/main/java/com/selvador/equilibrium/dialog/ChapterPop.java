/*
 * Shows a bottom sheet where the user picks a chapter, then a section, then optionally a
 * third-level entry from one book's tree, and reports the chosen entries to a listener. setBook
 * stores the book and parses the preselected ids. Those ids are bound into the three adapters
 * either in onCreate or, once the views exist, straight from setBook. The id getters fall back to
 * first children when no id is given, and the find methods walk the book tree to fill the lower
 * lists. Click handlers refill the lower lists or, when the clicked entry has no children, dismiss
 * and report.
 */
package com.selvador.equilibrium.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lxj.xpopup.core.BottomPopupView;
import com.selvador.equilibrium.base.http.api.prepare.BookListApi;
import com.selvador.equilibrium.dialog.adapter.ChapterAdapter;
import com.selvador.equilibrium.dialog.adapter.SectionAdapter;
import com.selvador.equilibrium.main.R;

import java.util.List;

/**
 * 选择章节弹窗
 * <p>
 * 如果只有一章，则直接回调
 * <p>
 * 如果有两章，则切换显示小章
 * <p>
 * 如果有三章，则切换显示知识点
 */
public class ChapterPop extends BottomPopupView {

    /**
     * Book whose chapter tree feeds all three lists; findSectionChildren and findThirdChildren
     * read it directly.
     */
    public BookListApi.Bean book;

    public RecyclerView chapterRv, sectionRv, thirdRv;
    public ChapterAdapter chapterAdapter;
    public SectionAdapter sectionAdapter, thirdAdapter;

    public List<BookListApi.ChildrenBean> chapters;
    /**
     * Preselected ids from setBook: index 0 is the chapter, 1 the section and 2 the third level;
     * when it is null or shorter, the getters fall back to first children.
     */
    public String[] selectedIds;
    public OnChapterSelectedListener listener;
    public LinearLayout sectionLayout;

    /**
     * section and third are null when the picked entry had no deeper level.
     */
    public interface OnChapterSelectedListener {
        void onChapterSelected(BookListApi.ChildrenBean chapter, BookListApi.ChildrenBean section, BookListApi.ChildrenBean third);
    }

    public ChapterPop(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_chapter;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onCreate() {
        // Binding below reads chapters and book, so setBook must have been given a non-null book
        // before the popup is created.
        super.onCreate();
        chapterRv = findViewById(R.id.pop_chapter_rv);
        sectionLayout = findViewById(R.id.pop_section_layout);
        sectionRv = findViewById(R.id.pop_section_rv);
        thirdRv = findViewById(R.id.pop_third_rv);
        chapterAdapter = new ChapterAdapter(R.layout.item_book_chapter, null);
        sectionAdapter = new SectionAdapter(R.layout.item_book_chapter, null);
        thirdAdapter = new SectionAdapter(R.layout.item_book_chapter, null);
        chapterRv.setAdapter(chapterAdapter);
        sectionRv.setAdapter(sectionAdapter);
        thirdRv.setAdapter(thirdAdapter);
        chapterAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Clears the old section id before the new chapter's list arrives, so no row of
                // the new list matches a stale id.
                sectionAdapter.setSelectedId("");
                List<BookListApi.ChildrenBean> list = chapterAdapter.getItem(position).getChildren();
                if (list != null && list.size() > 0) {//这里有可能小节还包含子孩子
                    sectionAdapter.setList(list);
                    // The new chapter's first section is preselected, by position as well as by
                    // id, so the knowledge points below are that section's and not those at the
                    // previous chapter's position.
                    sectionAdapter.setSelectedPosition(0);
                    if (sectionAdapter.getSelectedItem() != null) {
                        List<BookListApi.ChildrenBean> children = sectionAdapter.getSelectedItem().getChildren();
                        thirdAdapter.setList(children);
                        if (null == children || children.isEmpty()) {
                            thirdRv.setVisibility(View.GONE);
                        } else {
                            thirdRv.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // A chapter with no sections ends the choice at once: the popup closes first
                    // and only the chapter is reported.
                    dismiss();
                    if (listener != null) {
                        listener.onChapterSelected(chapterAdapter.getSelectedItem(), null, null);
                    }
                }

            }
        });
        sectionAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                BookListApi.ChildrenBean bean = sectionAdapter.getItem(position);
                // Clears the third-level id before the decision, so the next list starts without a
                // stale match.
                thirdAdapter.setSelectedId("");
                if (bean.getChildren() == null || bean.getChildren().isEmpty()) {
                    thirdRv.setVisibility(View.GONE);
                    if (null != listener) {
                        listener.onChapterSelected(chapterAdapter.getSelectedItem(), sectionAdapter.getSelectedItem(), null);
                    }
                    dismiss();
                } else {
                    thirdRv.setVisibility(View.VISIBLE);
                    // getThirdId returns selectedIds[2] when three ids were given; otherwise it
                    // returns the first child id of the section adapter's selected item.
                    thirdAdapter.setSelectedId(getThirdId());
                    thirdAdapter.setList(bean.getChildren());
                }
            }
        });
        thirdAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (null != listener) {
                    BookListApi.ChildrenBean third = thirdAdapter.getSelectedItem();
                    // The third-level entry is read from the adapter's selection rather than from
                    // the clicked position.
                    listener.onChapterSelected(chapterAdapter.getSelectedItem(), sectionAdapter.getSelectedItem(), third);
                }
                dismiss();
            }
        });
        // The third list shows only when three preselected ids were parsed; with fewer it stays
        // hidden until a section with children is clicked.
        if (selectedIds == null || selectedIds.length < 3) {
            thirdRv.setVisibility(View.GONE);
        } else {
            thirdRv.setVisibility(View.VISIBLE);
        }

        //绑定数据
        chapterAdapter.setSelectedId(getChapterId());
        chapterAdapter.setList(chapters);
        // Scrolls to the row whose id matches the selected id, or to row 0 when none matches.
        chapterRv.scrollToPosition(getChapterSelectedPosition());

        sectionAdapter.setSelectedId(getSectionId());
        sectionAdapter.setList(findSectionChildren(book));
        sectionRv.scrollToPosition(findSelectedPosition(sectionAdapter));

        thirdAdapter.setSelectedId(getThirdId());
        thirdAdapter.setList(findThirdChildren(book));
        thirdRv.scrollToPosition(findSelectedPosition(thirdAdapter));
    }

    @Override
    public void onShow() {
        super.onShow();
        Log.d("ChapterPop", "onShow: -----------------");
        // Asks the section container to be measured and drawn again once the popup is on screen.
        sectionLayout.requestLayout();
        sectionLayout.invalidate();
    }

    /**
     * 获取选中的大章id
     */
    private String getChapterId() {
        // With no preselected ids this takes the first chapter's id, so chapters must not be empty
        // here.
        return selectedIds != null && selectedIds.length > 0 ? selectedIds[0] : chapters.get(0).getId();
    }

    /**
     * 获取选中的小章id
     */
    private String getSectionId() {
        if (selectedIds != null && selectedIds.length > 1) {
            return selectedIds[1];
        } else {
            // Uses the chapter adapter's selected item, so the chapter list must already be bound
            // when this fallback runs.
            if (chapterAdapter.getSelectedItem().getChildren() != null && chapterAdapter.getSelectedItem().getChildren().size() > 0) {
                return chapterAdapter.getSelectedItem().getChildren().get(0).getId();
            } else {
                return "";
            }
        }
    }

    /**
     * 获取选中的知识点id
     */
    private String getThirdId() {
        if (selectedIds != null && selectedIds.length > 2) {
            return selectedIds[2];
        } else {
            // Returns "" when no section is selected, which matches no third-level row.
            if (sectionAdapter.getSelectedItem() == null) return "";
            if (sectionAdapter.getSelectedItem().getChildren() != null && !sectionAdapter.getSelectedItem().getChildren().isEmpty()) {
                return sectionAdapter.getSelectedItem().getChildren().get(0).getId();
            } else {
                return "";
            }
        }
    }

    /**
     * 初始化赋值书数据
     */
    public void setBook(BookListApi.Bean bean) {
        this.book = bean;
        // A null book leaves chapters and selectedIds as they were; a book without periodIds
        // has none preselected.
        if (bean == null) return;
        // Resets the preselection, so a book without periodIds does not inherit ids from a
        // previous book.
        this.chapters = book.getChildren();
        selectedIds = null;
        if (!TextUtils.isEmpty(bean.getPeriodIds())) {
            String ids = bean.getPeriodIds();
            // Drops everything up to the first dot and splits the rest on dots. For example,
            // "p.c1.s1.k1" becomes ["c1","s1","k1"], three ids, so the third list is shown. A
            // string with no dot gives indexOf -1, so the whole string is split.
            selectedIds = ids.substring(ids.indexOf(".") + 1).split("\\.");
        }

        // A null chapterRv means onCreate has not run yet, and binding is left to it; otherwise
        // the lists are rebound here in the same order.
        if (chapterRv != null) {
            if (selectedIds == null || selectedIds.length < 3) {
                thirdRv.setVisibility(View.GONE);
            } else {
                thirdRv.setVisibility(View.VISIBLE);
            }

            //绑定数据
            chapterAdapter.setSelectedId(getChapterId());
            chapterAdapter.setList(chapters);
            chapterRv.scrollToPosition(getChapterSelectedPosition());

            sectionAdapter.setSelectedId(getSectionId());
            sectionAdapter.setList(findSectionChildren(book));
            sectionRv.scrollToPosition(findSelectedPosition(sectionAdapter));

            thirdAdapter.setSelectedId(getThirdId());
            thirdAdapter.setList(findThirdChildren(book));
            thirdRv.scrollToPosition(findSelectedPosition(thirdAdapter));
        }
    }

    /**
     * 从原始数据中找出选中项的位置
     */
    public final int findSelectedPosition(SectionAdapter sectionAdapter) {
        // Linear scan comparing each row's id with the adapter's selected id. The first match
        // wins; with no match it returns 0, so the caller scrolls to the top.
        for (int i = 0; i < sectionAdapter.getData().size(); i++) {
            BookListApi.ChildrenBean bean = sectionAdapter.getItem(i);
            if (sectionAdapter.getSelectedId().equals(bean.getId())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Same scan over the chapter list; 0 when no chapter id matches.
     */
    private int getChapterSelectedPosition() {
        for (int i = 0; i < chapterAdapter.getData().size(); i++) {
            BookListApi.ChildrenBean bean = chapterAdapter.getItem(i);
            if (chapterAdapter.getSelectedId().equals(bean.getId())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 从原始数据中找出小节的数据
     */
    public final List<BookListApi.ChildrenBean> findSectionChildren(BookListApi.Bean book) {
        // Returns the sections of the chapter whose id equals getChapterId(), or the first
        // chapter's sections when no id matches.
        for (BookListApi.ChildrenBean chapter : book.getChildren()) {
            if (chapter.getId().equals(getChapterId())) {
                return chapter.getChildren();
            }
        }
        return book.getChildren().get(0).getChildren();
    }

    /**
     * 从原始数据中找出知识点的数据
     */
    public final List<BookListApi.ChildrenBean> findThirdChildren(BookListApi.Bean book) {
        for (BookListApi.ChildrenBean chapter : book.getChildren()) {
            if (chapter.getId().equals(getChapterId())) {
                // A matched chapter without sections gives null, and the third list is then set
                // with no data.
                if (chapter.getChildren() == null || chapter.getChildren().isEmpty()) {
                    return null;
                }
                for (BookListApi.ChildrenBean section : chapter.getChildren()) {
                    // If the chapter matches but no section id does, the outer loop goes on and
                    // the first-section fallback below is used.
                    if (section.getId().equals(getSectionId())) {
                        return section.getChildren();
                    }
                }
            }
        }
        // Fallback: the first chapter's first section's children. For example, with chapter ids
        // ["c1","c2"] and a selected id "x", this reads c1's first section.
        return book.getChildren().get(0).getChildren().get(0).getChildren();
    }

    /**
     * 赋值点击监听
     */
    public void setOnChapterSelectedListener(OnChapterSelectedListener listener) {
        this.listener = listener;
    }
}
