/*
 * Hosts the four main tabs, reacts to back presses and loads the signed-in user's profile on
 * start. onCreate wires the RadioGroup to onCheckedChanged, builds the fragment list and shows tab
 * 0, then fires the user-info and init requests. Each tab switch goes through switchFragment,
 * which hides the previous fragment and adds or shows the chosen one. currentFragment and
 * currentIndex carry the visible tab between calls. The profile fields are written into SpUtil
 * under fixed keys for other screens to read.
 */
package com.selvador.equilibrium.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.selvador.equilibrium.base.http.api.InitApi;
import com.selvador.equilibrium.base.http.api.user.UserInfoApi;
import com.selvador.equilibrium.base.http.model.HttpData;
import com.selvador.equilibrium.base.manager.ActivityManager;
import com.selvador.equilibrium.base.mvp.BaseActivity;
import com.selvador.equilibrium.base.utils.SpUtil;
import com.selvador.equilibrium.main.fragment.AppStoreFragment;
import com.selvador.equilibrium.main.fragment.DiscoverFragment;
import com.selvador.equilibrium.main.fragment.HomeFragment;
import com.selvador.equilibrium.main.fragment.UserFragment;

import java.util.ArrayList;

@Route(path = "/main/main")
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {


    /** 上次按下返回键的时间 */
    public long lastBackPressTime = 0;

    /**
     * Filled in initFragments in tab order: home 0, discover 1, app store 2, user 3;
     * onCheckedChanged relies on the same indices.
     */
    public ArrayList<Fragment> fragments;

    public RadioGroup tabGroup;

    public int currentIndex = 0;

    /**
     * The fragment currently shown, hidden at the start of the next switch; null until the first
     * switchFragment call.
     */
    public Fragment currentFragment;

    public static void open(Context context) {
        context.startActivity(
                new Intent(context, MainActivity.class));
    }

    /**
     * A position outside 0..3 throws from fragments.get, since the list always holds exactly four
     * fragments.
     */
    public final void switchFragment(int position) {
        currentIndex = position;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        if (currentFragment != null) {
            ft.hide(currentFragment);
        }

        // Looks for an instance already registered under the class-name tag, so a fragment the
        // manager already holds is reused instead of adding a second copy of the same tab.
        Fragment fragment = fm.findFragmentByTag(fragments.get(currentIndex).getClass().getName());
        if (fragment == null) {
            fragment = fragments.get(position);
        }

        currentFragment = fragment;

        // Flushes earlier commits so isAdded below reflects fragments added by previous switches,
        // otherwise the same fragment could be added twice.
        fm.executePendingTransactions();

        if (!fragment.isAdded()) {
            // The class name is used as the tag so the lookup above can find this fragment on
            // later switches.
            ft.add(R.id.content, fragment, fragment.getClass().getName());
        } else {
            ft.show(fragment);
        }
        ft.commit();
    }

    /**
     * Stores the profile of the signed-in user; the ext part must be present, and the union id is
     * only written when WeChat bind info exists, so an old value stays under that key otherwise.
     */
    public final void loadUserInfo() {
        EasyHttp.get(this).api(new UserInfoApi()).request(new HttpCallback<HttpData<UserInfoApi.Bean>>(this) {
            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }

            @Override
            public void onSucceed(HttpData<UserInfoApi.Bean> data) {
                super.onSucceed(data);
                UserInfoApi.Bean.BizUserBean bizUserBean = data.getData().getBizUser();

                SpUtil.getInstance().put("username", bizUserBean.getUserName());
                SpUtil.getInstance().put("organ", bizUserBean.getOrganName());
                SpUtil.getInstance().put("organId", bizUserBean.getOrganId());
                SpUtil.getInstance().put("avatar", bizUserBean.getAvatar());
                SpUtil.getInstance().put("phone", bizUserBean.getPhone());
                SpUtil.getInstance().put("email", bizUserBean.getEmail());
                SpUtil.getInstance().put("wx", bizUserBean.getExt().getWxBind());
                SpUtil.getInstance().put("useId", bizUserBean.getUserId());
                SpUtil.getInstance().put("uid", bizUserBean.getUid());
                SpUtil.getInstance().put("pwdDegree", bizUserBean.getExt().getPwdDegree());
                if (bizUserBean.getExt().getWxBindInfo() != null) {
                    SpUtil.getInstance().put("unionId", bizUserBean.getExt().getWxBindInfo().getUnionId());
                }
            }
        });
    }

    /**
     * Runs from onCreate after the tab listener is attached; the first tab is shown by calling
     * switchFragment directly, not by checking a radio button.
     */
    public final void initFragments() {
        fragments = new ArrayList<Fragment>(4);

        fragments.add(HomeFragment.newInstance());
        fragments.add(DiscoverFragment.newInstance());
        fragments.add(AppStoreFragment.newInstance());
        fragments.add(UserFragment.newInstance());

        switchFragment(0);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_main;
    }

    /**
     * Sends InitApi with this activity as the callback owner; both outcomes only run
     * HttpCallback's default handling.
     */
    public final void init() {
        EasyHttp.get(this)
                .api(new InitApi())
                .request(new HttpCallback<HttpData<InitApi.Bean>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }

                    @Override
                    public void onSucceed(HttpData<InitApi.Bean> data) {
                        super.onSucceed(data);
                    }
                });
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this).statusBarDarkFont(true).navigationBarColorInt(
                Color.WHITE).init();
    }

    /**
     * Exits only on a second press within 2000 ms: a press at 10000 ms then one at 11500 ms gives
     * 1500, which is not above 2000, so the task moves back and every tracked activity finishes.
     */
    @Override
    public void onBackPressed() {
        if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
            ToastUtils.show(R.string.home_exit_hint);
            lastBackPressTime = System.currentTimeMillis();
        } else {
            moveTaskToBack(false);
            ActivityManager.getInstance().finishAllActivities();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Button ids map to the list indices set in initFragments; an unmatched id switches
        // nothing.
        if (checkedId == R.id.home_rb) {
            switchFragment(0);
        } else if (checkedId == R.id.discover_rb) {
            switchFragment(1);
        } else if (checkedId == R.id.app_rb) {
            switchFragment(2);
        } else if (checkedId == R.id.me_rb) {
            switchFragment(3);
        }
    }

    /**
     * The listener is registered before initFragments, so later checks on the group go through
     * switchFragment and reuse the list built here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tabGroup = findViewById(R.id.tab);
        tabGroup.setOnCheckedChangeListener(this);

        initFragments();

        loadUserInfo();

        init();
    }

}
