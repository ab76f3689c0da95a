/*
 * Shows notices split into unread and read tabs, switching between two NoticeFragment instances
 * with a radio group. showFragment hides the current fragment and shows or adds the target in one
 * transaction. Each fragment is therefore added once and afterwards only toggled. refreshReadData
 * lets other code reload the read list directly.
 */
package com.selvador.equilibrium.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.gyf.immersionbar.ImmersionBar;
import com.selvador.equilibrium.base.mvp.BaseActivity;
import com.selvador.equilibrium.fragment.NoticeFragment;
import com.selvador.equilibrium.main.R;

import java.util.ArrayList;

public class NoticeActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    public RadioGroup tabGroup;
    /**
     * Index 0 is the unread list and index 1 the read list; the radio handler and refreshReadData
     * rely on this order.
     */
    public ArrayList<Fragment> fragments;
    public int currentIndex = 0;
    public Fragment currentFragment;

    public static void open(Activity activity) {
        activity.startActivity(new Intent(activity, NoticeActivity.class));
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_notice;
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();

        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarColorInt(Color.WHITE)
                .init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabGroup = findViewById(R.id.activity_notice_top_tab_rg);
        tabGroup.setOnCheckedChangeListener(this);
        initFragments();
        Toolbar toolbar = findViewById(R.id.toolbar);
        View back = toolbar.findViewById(R.id.back_iv);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public final void showFragment(int index) {
        currentIndex = index;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }

        // Tags are the class name followed by the index, for example NoticeFragment's full name
        // plus 1 for the read tab. This gives two instances of the same class distinct tags.
        String tag = fragments.get(currentIndex).getClass().getName() + currentIndex;
        // A fragment the manager already holds under this tag is reused instead of the instance in
        // the list.
        Fragment targetFragment = getSupportFragmentManager().findFragmentByTag(tag);

        if (targetFragment == null) {
            targetFragment = fragments.get(index);
        }

        currentFragment = targetFragment;

        // Applies earlier commits first, so isAdded reflects fragments added by a previous
        // showFragment call.
        getSupportFragmentManager().executePendingTransactions();

        if (!targetFragment.isAdded()) {
            String addTag = targetFragment.getClass().getName() + index;
            transaction.add(R.id.content, targetFragment, addTag);
        } else {
            transaction.show(targetFragment);
        }

        // The hide of the previous fragment and the show or add of the target commit together.
        transaction.commit();
    }

    public final void initFragments() {
        fragments = new ArrayList<>(2);
        fragments.add(NoticeFragment.newInstance(NoticeFragment.TYPE_UNREAD));
        fragments.add(NoticeFragment.newInstance(NoticeFragment.TYPE_READ));
        // Shows the unread tab first, so the content area holds a fragment before any radio
        // change.
        showFragment(0);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.notice_unread_rb) {
            showFragment(0);
        } else if (checkedId == R.id.notice_read_rb) {
            showFragment(1);
            Log.d("TAG", "onCheckedChanged: +++++++++++");
        }
    }

    public void refreshReadData () {
        // Only valid after initFragments has run. The cast holds because index 1 is always a
        // NoticeFragment.
        NoticeFragment f = (NoticeFragment) fragments.get(1);
        f.refreshData();
    }
}
