/*
 * Opens the detail page for a tapped row of an InfoTabFragment list and passes the host's category
 * name and the row's id.
 */
package com.selvador.equilibrium.fragment;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.selvador.equilibrium.activity.InfoDetailActivity;
import com.selvador.equilibrium.base.aop.SingleClick;

public class InfoTabItemClickListener implements OnItemClickListener {

    private final InfoTabFragment infoTabFragment;

    public InfoTabItemClickListener (InfoTabFragment fragment) {
        this.infoTabFragment = fragment;
    }

    @Override
    @SingleClick
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

        // position indexes the fragment's own adapter, so this listener must be attached to that
        // same adapter.
        InfoDetailActivity.open(infoTabFragment.getActivity(),infoTabFragment.getInfoActivity().getCategoryName(),infoTabFragment.getAdapter().getItem(position).getId(),"",InfoDetailActivity.INFO_DETAIL);

    }

}
