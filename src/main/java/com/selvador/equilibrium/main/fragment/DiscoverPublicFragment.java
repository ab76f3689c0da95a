/*
 * Shows a searchable, paged two-column grid of public videos with pull-to-refresh and load-more.
 * initFragmentChildView binds the views and wires the refresh layout, search field and search
 * button, and all of them lead to requestVideos. requestVideos reads pageNum, pageSize and the
 * search text, and its success callback rebuilds or extends the shared items list that the adapter
 * renders. Refresh, search and the first load send page 1 with no time cursor, while load-more
 * increments pageNum first. Views must be bound before any request, because requestVideos reads
 * searchEdit and refreshLayout.
 */
package com.selvador.equilibrium.main.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.GridSpanSizeLookup;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.selvador.equilibrium.base.http.api.discover.PublicVideoApi;
import com.selvador.equilibrium.base.http.model.HttpData;
import com.selvador.equilibrium.base.mvp.BaseFragment;
import com.selvador.equilibrium.main.R;
import com.selvador.equilibrium.main.fragment.adapter.PublicAdapter;
import com.selvador.equilibrium.main.fragment.entity.MultipleItem;
import com.selvador.library.customview.button.RoundButton;
import com.selvador.library.customview.edittext.ClearEditText;

import java.util.ArrayList;
import java.util.List;

public class DiscoverPublicFragment extends BaseFragment {
    public RecyclerView   recyclerView;
    public ClearEditText  searchEdit;
    public RoundButton    searchButton;
    public PublicAdapter  adapter;
    public SmartRefreshLayout refreshLayout;

    /**
     * pageSize stays at 10 for every request; pageNum is 1-based and names the page the current or
     * next request asks for.
     */
    public int pageSize = 10;
    public int pageNum = 1;
    /**
     * Set from each successful response as ceil(total / pageSize), so a total of 25 gives 3.
     */
    public int totalPages;

    /**
     * The same list is given to the adapter and read by the span lookup, and each response edits
     * it in place before notifying the adapter.
     */
    public List<MultipleItem> items = new ArrayList<>();

    public static DiscoverPublicFragment newInstance() {
        return new DiscoverPublicFragment();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_discover_public;
    }

    @Override
    public void initFragmentChildView(View view) {
        recyclerView = view.findViewById(R.id.frag_dis_public_rv);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        searchEdit = view.findViewById(R.id.layout_search_edt);
        searchButton = view.findViewById(R.id.layout_search_btn);

        adapter = new PublicAdapter(getActivity(), items);
        // Two spans per row; each item's own span size, read from items by position, sets how many
        // of them it fills.
        GridLayoutManager mgr = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(mgr);
        adapter.setGridSpanSizeLookup(new GridSpanSizeLookup() {
            @Override
            public int getSpanSize(@NonNull GridLayoutManager gridLayoutManager, int viewType, int position) {
                return items.get(position).getSpanSize();
            }
        });
        recyclerView.setAdapter(adapter);
        // The loading page shows until the first response; onSucceed sets the empty page instead
        // when a response has no entries.
        adapter.setEmptyView(R.layout.layout_list_loading_page);
        adapter.setOnItemClickListener(new ItemClickListener(this));

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more sends the next page number together with the create time of the last
                // shown item, which acts as a cursor; with no item yet there is no cursor. The
                // item count would also count the loading view.
                pageNum++;
                requestVideos(adapter.getData().isEmpty() ? 0 : adapter.getData().get(adapter.getData().size()-1).getItem().getCreateTime());
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts at page 1 with no cursor, so onSucceed clears items before
                // adding the new page.
                pageNum = 1;
                requestVideos(0);
            }
        });

        // Tapping the clear control reruns search() from page 1.
        searchEdit.setOnClearClickListener(new ClearEditText.OnClearClickListener() {
            @Override
            public void onClearClick() {
                search();
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Returning true consumes the search action, so the keyboard's default action does
                // not run as well.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    search();
                    return true;
                }
                return false;
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search();
            }
        });
    }

    @Override
    public void initFragmentData(Bundle savedInstanceState) {
        requestVideos(0);
    }

    public final void requestVideos(long latestVideoTime) {
        // The current search text goes with every page, so refresh and load-more keep the active
        // filter.
        PublicVideoApi api = new PublicVideoApi().setPageNum(pageNum).setPageSize(pageSize).setTitle(searchEdit.getText().toString());
        // A value of zero or less sends no cursor; refresh, search and the first load pass 0.
        if (latestVideoTime > 0) {
            api.setLastestVideoTime(latestVideoTime);
        }
        // Starting again at page 1 re-enables load-more, which an earlier final page may have
        // turned off.
        if (pageNum == 1) {
            refreshLayout.resetNoMoreData();
        }
        EasyHttp.get(this).api(api).request(new HttpCallback<HttpData<PublicVideoApi.Bean>>(this) {
            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // A failed load-more steps back, so the next one asks for the same page.
                if (pageNum > 1) {
                    pageNum--;
                }
                // Both are finished because the same callback serves refresh and load-more.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onSucceed(HttpData<PublicVideoApi.Bean> data) {
                super.onSucceed(data);
                refreshLayout.finishRefresh();
                // Worked example: a total of "25" with pageSize 10 gives ceil(2.5) = 3.
                totalPages  = (int)Math.ceil(Integer.parseInt(data.getData().getTotal())*1.f/pageSize);
                if (pageNum == 1) {
                    items.clear();
                }
                List<PublicVideoApi.Bean.ListBean> list = data.getData().getList();
                if (list == null || list.isEmpty()){
                    adapter.setEmptyView(R.layout.layout_empty_page);
                }
                if (list != null) {
                    for (int i=0;i<list.size();i++){
                        // Entries with recommend == 1 get the RECOMMEND type and SPAN_SIZE_TOP;
                        // all others get NORMAL and SPAN_SIZE_NORMAL.
                        if (list.get(i).getRecommend()==1){
                            items.add(new MultipleItem(MultipleItem.RECOMMEND, MultipleItem.SPAN_SIZE_TOP, list.get(i)));
                        }else {
                            items.add(new MultipleItem(MultipleItem.NORMAL, MultipleItem.SPAN_SIZE_NORMAL, list.get(i)));
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                // More pages exist while pageSize * pageNum is below total. With a total of 25,
                // page 2 gives 20 < 25 and load-more stays on; page 3 gives 30, so the layout is
                // marked as having no more data.
                if (pageSize*pageNum < Integer.parseInt(data.getData().getTotal())) {
                    refreshLayout.setEnableLoadMore(true);
                    refreshLayout.finishLoadMore();
                }else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    refreshLayout.setNoMoreData(true);
                }
            }
        });
    }

    public final void search(){
        // Focus is dropped and the keyboard hidden before the reload, and the request starts at
        // page 1 so its results replace the list.
        searchEdit.clearFocus();
        hideKeyboard(searchEdit);
        pageNum = 1;
        requestVideos(0);
    }
}
