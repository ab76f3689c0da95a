/*
 * Shows the current user's books in a vertical list, fetched with the uid stored in SpUtil, and
 * exposes the chosen one through getSelectedBook. The list is loaded from initFragmentData and
 * again on every onResume. It also reloads whenever the function registered in FunctionManager
 * under the name "PreparedBookFragment" is invoked from elsewhere.
 */
package com.selvador.equilibrium.dialog.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.selvador.equilibrium.base.decoration.ItemDecoration;
import com.selvador.equilibrium.base.http.api.prepare.BookListApi;
import com.selvador.equilibrium.base.http.model.HttpData;
import com.selvador.equilibrium.base.mvp.BaseFragment;
import com.selvador.equilibrium.base.universalinterface.FunctionManager;
import com.selvador.equilibrium.base.universalinterface.FunctionNoParamNoResult;
import com.selvador.equilibrium.base.utils.SpUtil;
import com.selvador.equilibrium.dialog.adapter.BookAdapter;
import com.selvador.equilibrium.main.R;

import java.util.List;

public class PreparedBookFragment extends BaseFragment {
    public RecyclerView recyclerView;
    public BookAdapter bookAdapter;

    /**
     * The reload hook is registered in the constructor, before any view exists. A call through it
     * can therefore arrive while bookAdapter is still null, which is why loadBooks checks for
     * that.
     */
    public PreparedBookFragment() {
        // 注册一个可由外部按名称触发的刷新回调
        FunctionManager.getInstance().addFunction(new FunctionNoParamNoResult("PreparedBookFragment") {
            @Override
            public void function() {
                loadBooks();
            }
        });
    }

    /**
     * Throws if called before initFragmentChildView has created bookAdapter; otherwise returns
     * whatever the adapter reports as selected.
     */
    public BookListApi.Bean getSelectedBook() {
        return (BookListApi.Bean) bookAdapter.getSelectedItem();
    }

    public static PreparedBookFragment newInstance() {
        PreparedBookFragment fragment = new PreparedBookFragment();
        return fragment;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_pop_book;
    }

    @Override
    public void initFragmentData(Bundle savedInstanceState) {
        loadBooks();
    }

    @Override
    public void initFragmentChildView(View view) {
        recyclerView = view.findViewById(R.id.fragment_pop_book_rv);
        // Starts with no data; loadBooks fills it with setList.
        bookAdapter = new BookAdapter<BookListApi.Bean>(R.layout.item_book, null);
        recyclerView.addItemDecoration(new ItemDecoration(getActivity(), RecyclerView.VERTICAL, 14));
        recyclerView.setAdapter(bookAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the resumed state sends a new request, and its result replaces the whole
        // list.
        loadBooks();
    }

    public final void loadBooks(){
        EasyHttp.get(this)
                .api(new BookListApi()
                        .setUid(SpUtil.getInstance().getString("uid", "")))
                .request(new HttpCallback<HttpData<List<BookListApi.Bean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<BookListApi.Bean>> result) {
                        super.onSucceed(result);
                        // A response that arrives before the view is bound is dropped rather than
                        // stored.
                        if (bookAdapter == null) return;
                        bookAdapter.setList(result.getData());
                    }

                    @Override
                    public void onFail(Exception e) {
                        // On failure, the list keeps the books from the last successful load.
                        super.onFail(e);
                    }
                });
    }
}
