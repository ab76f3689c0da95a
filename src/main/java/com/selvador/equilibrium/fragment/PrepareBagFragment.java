package com.selvador.equilibrium.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.selvador.equilibrium.adapter.FragmentPagerAdapter;
import com.selvador.equilibrium.base.http.api.prepare.PackageListApi;
import com.selvador.equilibrium.base.mvp.BaseFragment;
import com.selvador.equilibrium.base.universalinterface.FunctionHasParamNoResult;
import com.selvador.equilibrium.base.universalinterface.FunctionManager;
import com.selvador.equilibrium.dialog.adapter.AfterClassChapterTopAdapter;
import com.selvador.equilibrium.dialog.fragment.AfterClassChapterFragment;
import com.selvador.equilibrium.main.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A tab strip and pager over packages. All of its data arrives through FunctionManager callbacks
 * rather than fragment arguments.
 */
@Deprecated
public class PrepareBagFragment extends BaseFragment {

    public static PrepareBagFragment newInstance() {
        return new PrepareBagFragment();
    }

    public RecyclerView tabLayout;
    public ViewPager viewPager;
    public AfterClassChapterTopAdapter tabAdapter;
    public FragmentPagerAdapter<AfterClassChapterFragment> pagerAdapter;
    public String className;
    public String simpleClassName;
    public Map<String, String> resourceTypes;
    public List<PackageListApi.Bean> packages;
    public Map<String, String> fileTypes;

    /**
     * Registers callbacks keyed by this class name, plain or with a suffix. They must be invoked
     * before the view is built, because initFragmentChildView reads packages, resourceTypes and
     * fileTypes directly.
     */
    public PrepareBagFragment() {
        FunctionManager.getInstance().addFunction(new FunctionHasParamNoResult<String>(PrepareBagFragment.class.getName()) {
            @Override
            public void function(String param) {
                className = param;
                // Takes the text after the last dot, e.g. "a.b.Chapter" gives "Chapter". With no
                // dot, lastIndexOf returns -1 and the whole string is kept.
                simpleClassName = className.substring(className.lastIndexOf(".") + 1);
            }
        });

        FunctionManager.getInstance().addFunction(new FunctionHasParamNoResult<Map<String, String>>(PrepareBagFragment.class.getName() + "-ResourceType") {
            @Override
            public void function(Map<String, String> param) {
                resourceTypes = param;
            }
        });

        FunctionManager.getInstance().addFunction(new FunctionHasParamNoResult<List<PackageListApi.Bean>>(PrepareBagFragment.class.getName() + "-Packages") {
            @Override
            public void function(List<PackageListApi.Bean> param) {
                packages = param;
            }
        });

        FunctionManager.getInstance().addFunction(new FunctionHasParamNoResult<Map<String, String>>(PrepareBagFragment.class.getName() + "-FileType") {
            @Override
            public void function(Map<String, String> param) {
                fileTypes = param;
            }
        });
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_prepare_bag;
    }

    @Override
    public void initFragmentChildView(View view) {
        // the tabs show the packages' names
        List<String> packageNames = new ArrayList<>();
        for (PackageListApi.Bean aPackage : packages) packageNames.add(aPackage.getPackageName());
        tabAdapter = new AfterClassChapterTopAdapter(R.layout.item_tab, packageNames);
        tabLayout = view.findViewById(R.id.tab_layout);
        tabLayout.setAdapter(tabAdapter);

        viewPager = view.findViewById(R.id.view_pager);

        pagerAdapter = new FragmentPagerAdapter<>(this);
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (tabAdapter == null) {
                    return;
                }

                // Keeps the tab strip scrolled and highlighted when the page is changed by
                // swiping.
                tabLayout.scrollToPosition(position);
                tabAdapter.setSelectedPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // A tab click moves the pager; onPageSelected then sets the same selection again.
                viewPager.setCurrentItem(position);
                tabAdapter.setSelectedPosition(position);
            }
        });

        // Runs once per package. This throws NullPointerException if the "-Packages" callback has
        // not run.
        for (PackageListApi.Bean aPackage : packages) {
            pagerAdapter.notifyDataSetChanged();
        }
        // Forwards the resource-type and file-type maps to the callbacks AfterClassChapterFragment
        // registers under matching keys.
        FunctionManager.getInstance().invokeFunction(AfterClassChapterFragment.class.getName(), resourceTypes);
        FunctionManager.getInstance().invokeFunction(AfterClassChapterFragment.class.getName() + "-FileType", fileTypes);

        viewPager.setCurrentItem(0);
    }

    @Override
    public void initFragmentData(Bundle savedInstanceState) {

    }
}
