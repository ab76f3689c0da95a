/*
 * Shows a list of chapter beans in a RecyclerView, with refresh and load-more switched off, and
 * reports each tapped item to an optional listener. The list comes from the arguments bundle under
 * "data". It is read when the views are bound and read again on every resume. onResume builds a
 * fresh adapter and click handler. onPause clears the selection and drops the adapter, so
 * getSelected returns null while the fragment is not resumed. setData can replace the list at any
 * time, but it only rebuilds the adapter once recyclerView has been bound.
 */
package com.selvador.equilibrium.dialog.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.selvador.equilibrium.base.decoration.ItemDecoration;
import com.selvador.equilibrium.base.http.api.prepare.afterclass.CategoryApi;
import com.selvador.equilibrium.base.mvp.BaseFragment;
import com.selvador.equilibrium.dialog.adapter.AfterClassChapterAdapter;
import com.selvador.equilibrium.main.R;

import java.util.ArrayList;
import java.util.Arrays;

public class AfterClassChapterFragment extends BaseFragment {

    /**
     * The list currently handed to the adapter; onResume overwrites it with the bundle's list.
     */
    public ArrayList<CategoryApi.Bean> data;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public AfterClassChapterAdapter adapter;

    // 内部接口，用于回调选中的 item bean
    public interface OnItemSelectedListener {
        void onItemSelected(CategoryApi.Bean selectedItem);
    }
    
    /**
     * Stays null unless setOnItemSelectedListener is called; while null, a tap only moves the
     * adapter's selection.
     */
    public OnItemSelectedListener itemSelectedListener;

    /**
     * The chapters travel in the arguments bundle rather than a field, so the system can restore
     * them when it recreates the fragment; putParcelableArrayList requires CategoryApi.Bean to be
     * Parcelable.
     */
    public static AfterClassChapterFragment newInstance(ArrayList<CategoryApi.Bean> chapters) {
        AfterClassChapterFragment fragment = new AfterClassChapterFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("data", chapters);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_refresh_rv;
    }

    @Override
    public void initFragmentData(Bundle savedInstanceState) {

    }

    @Override
    public void initFragmentChildView(View view) {
        // getArguments() is null when the fragment was not created through newInstance, and this
        // line then throws.
        this.data = getArguments().getParcelableArrayList("data");
        Log.e("AfterClassChapterFragme", "initFragmentChildView: ============"+ Arrays.toString(this.data.toArray()));
        refreshLayout =  view.findViewById(R.id.refreshLayout);
        // Both gestures are off, so the SmartRefreshLayout only wraps the list.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        recyclerView = view.findViewById(R.id.frag_refresh_rv);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Log.d("AfterClassChapterPop", "onAttach: data=====");

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reading the bundle again means a list passed earlier through setData is replaced here by
        // the original arguments list.
        this.data= getArguments().getParcelableArrayList("data");
        Log.d("AfterClassChapterFragme", "onResume: data====="+ Arrays.toString(this.data.toArray()));
        Log.d("AfterClassChapterPop", "onResume: data====="+ Arrays.toString(this.data.toArray()));
        // The adapter is rebuilt here because onPause sets it to null; the divider is added once.
        adapter = new AfterClassChapterAdapter(R.layout.item_after_class_chapter, data);
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new ItemDecoration(getActivity(), RecyclerView.VERTICAL));
        }
        recyclerView.setAdapter(adapter);
        // The listener must be attached again on each resume because the adapter it belongs to is
        // new each time.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The selection is stored on the adapter first, so getSelectedItem on the next
                // line returns the tapped row's bean.
                AfterClassChapterFragment.this.adapter.setSelectedPosition(position);
                if (itemSelectedListener != null) {
                    Log.d("AfterClassChapterFragme", "onItemClick: selected==="+AfterClassChapterFragment.this.adapter.getSelectedItem());
                    itemSelectedListener.onItemSelected(AfterClassChapterFragment.this.adapter.getSelectedItem());
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("AfterClassChapterPop", "onPause: data=====");
        // The selection is cleared before the adapter is dropped; from here until the next
        // onResume, getSelected returns null.
        resetSelectedPosition();
        adapter=null;
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("AfterClassChapterPop", "onStop: data=====");

    }


    @Override
    public void onDetach() {
        super.onDetach();
        Log.d("AfterClassChapterPop", "onDetach: data=====");
        // After a normal onPause the adapter is already null, so this call usually does nothing.
        resetSelectedPosition();
    }

    public void resetSelectedPosition() {
        if (adapter != null) adapter.resetSelectedPosition();
    }

    /**
     * Returns null whenever no adapter exists, which is before the first resume and after each
     * pause.
     */
    public CategoryApi.Bean getSelected() {
        Log.e("AfterClassChapterPop", "getSelected: madapter====="+ adapter);
        if (adapter != null) {
            Log.e("AfterClassChapterPop", "getSelected: getSelectedItem====="+ adapter.getSelectedItem());
            return adapter.getSelectedItem();
        }
        return null;
    }

    /**
     * data must be non-null, because logging calls toArray on it. When the view is not bound yet,
     * only the field changes.
     */
    public void setData(ArrayList<CategoryApi.Bean> data) {
        Log.e("AfterClassChapterPop", "setData: ============"+ Arrays.toString(data.toArray()));
        this.data = data;
        Log.e("AfterClassChapterPop", "setData:后 ============"+ Arrays.toString(this.data.toArray()));
        if (recyclerView != null) {
            adapter=new AfterClassChapterAdapter(R.layout.item_after_class_chapter, this.data);
            recyclerView.addItemDecoration(new ItemDecoration(getActivity(), RecyclerView.VERTICAL));
            recyclerView.setAdapter(adapter);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        itemSelectedListener = listener;
    }
    
}
