/*
 * Hosts two child feeds in R.id.content and switches between them with a top radio group: index 0
 * is DiscoverPublicFragment and index 1 is DiscoverAttentionFragment. switchFragment hides the
 * child that is shown, then adds or shows the chosen one, tagging each child by class name so that
 * it is added only once. A publish button opens the upload screen through PublishClickListener.
 */
package com.selvador.equilibrium.main.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.selvador.equilibrium.base.mvp.BaseFragment;
import com.selvador.equilibrium.main.R;

import java.util.ArrayList;

public class DiscoverFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {
    /**
     * Index into fragments of the child last switched to.
     */
    public int currentIndex = 0;
    public Fragment currentFragment;

    /**
     * fragments数组
     */
    public ArrayList<Fragment> fragments;

    public RadioGroup topTabGroup;
    public LinearLayout publishLayout;

    public static DiscoverFragment newInstance() {
        return new DiscoverFragment();
    }

    public final void initFragments() {
        // The list order fixes the indexes that onCheckedChanged passes: 0 for the public feed, 1
        // for the follow feed. The first feed is shown at once, without waiting for a radio check.
        fragments = new ArrayList<>(2);
        fragments.add(DiscoverPublicFragment.newInstance());
        fragments.add(DiscoverAttentionFragment.newInstance());
        switchFragment(0);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_discover;
    }

    public final void switchFragment(int index) {
        currentIndex = index;
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // On the first switch no child is shown yet, so there is nothing to hide.
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        // A child already registered under its class-name tag is reused in place of the list
        // entry, so the same feed is never added twice.
        Fragment nextFragment = manager.findFragmentByTag(fragments.get(currentIndex).getClass().getName());
        if (null == nextFragment) {
            nextFragment = fragments.get(index);
        }
        currentFragment = nextFragment;

        // Runs transactions committed earlier right now, so the isAdded check below sees their
        // result.
        getChildFragmentManager().executePendingTransactions();

        if (!currentFragment.isAdded()) {
            // Adding with the class name as the tag is what lets the lookup above find this child
            // next time.
            transaction.add(R.id.content, currentFragment, currentFragment.getClass().getName());
        } else {
            transaction.show(currentFragment);
        }
        transaction.commit();
    }

    @Override
    public void initFragmentData(Bundle data) {
    }

    @Override
    public void initFragmentChildView(View v) {
        topTabGroup = v.findViewById(R.id.discover_top_tab_rg);
        topTabGroup.setOnCheckedChangeListener(this);
        initFragments();
        publishLayout = v.findViewById(R.id.fragment_discover_publish_layout);
        publishLayout.setOnClickListener(new PublishClickListener(DiscoverFragment.this));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other checked id is ignored.
        if (checkedId == R.id.discover_public_rb) {
            switchFragment(0);
        } else if (checkedId == R.id.discover_attention_rb) {
            switchFragment(1);
        }
    }
}
