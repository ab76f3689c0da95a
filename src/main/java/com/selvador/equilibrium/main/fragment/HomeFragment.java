/*
 * Builds the home screen: a banner carousel, a grid of recommended apps, two article sections
 * filled from the first and second article categories, and a feedback link, all inside a
 * pull-to-refresh layout. A refresh clears dataCache and fetches the banner, app and article data
 * one after another on an IO thread. Each response is stored under its section key, and the views
 * are filled on the main thread only after all three requests finish. That last step also sets
 * infoBeans, which the "more" links and article clicks read later for category ids and titles.
 * Each time the fragment resumes, it separately asks for one notice to decide whether to show the
 * unread marker.
 */
package com.selvador.equilibrium.main.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.model.ResponseClass;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.selvador.equilibrium.activity.FeedBackActivity;
import com.selvador.equilibrium.activity.InfoActivity;
import com.selvador.equilibrium.activity.InfoDetailActivity;
import com.selvador.equilibrium.activity.NoticeActivity;
import com.selvador.equilibrium.base.aop.SingleClick;
import com.selvador.equilibrium.base.decoration.ItemDecoration;
import com.selvador.equilibrium.base.http.api.BannerApi;
import com.selvador.equilibrium.base.http.api.NoticeListApi;
import com.selvador.equilibrium.base.http.api.RecommendAppApi;
import com.selvador.equilibrium.base.http.api.home.HomeInfoApi;
import com.selvador.equilibrium.base.http.model.HttpData;
import com.selvador.equilibrium.base.mvp.BaseFragment;
import com.selvador.equilibrium.base.ui.activity.BrowserActivity;
import com.selvador.equilibrium.base.utils.ARouterHelper;
import com.selvador.equilibrium.base.utils.SpUtil;
import com.selvador.equilibrium.base.utils.SpanUtils;
import com.selvador.equilibrium.main.R;
import com.selvador.equilibrium.main.fragment.adapter.BannerAdapter;
import com.selvador.equilibrium.main.fragment.adapter.HomeAppAdapter;
import com.selvador.equilibrium.main.fragment.adapter.HomeInfoAdapter;
import com.selvador.equilibrium.main.fragment.entity.HomeDataModel;
import com.zhpan.bannerview.BannerViewPager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @describe: 首页
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Keys shared by HomeDataModel names and dataCache, so the completion step can find each
     * response by section.
     */
    public static final String BANNER = "banner";
    public static final String APP = "app";
    public static final String INFO = "info";

    public BannerViewPager bannerViewPager;
    public RecyclerView appRecyclerView;
    public RecyclerView infoRecyclerView;
    public RecyclerView researchRecyclerView;
    public TextView feedbackTv;
    public HomeAppAdapter appAdapter;
    public HomeInfoAdapter infoAdapter;
    public View infoHeaderView;
    public TextView infoTitleTv;
    public TextView infoMoreTv;
    /**
     * Initial backing lists for the two article adapters; after a load, setList hands the adapters
     * the lists taken from the response instead.
     */
    public List<HomeInfoApi.Bean.ArticleListBean> infoArticles = new ArrayList<>();
    public List<HomeInfoApi.Bean.ArticleListBean> researchArticles = new ArrayList<>();
    /**
     * Created when the field is initialised, so the span already exists when initFragmentChildView
     * attaches it to the feedback text.
     */
    public ClickableSpan feedbackSpan = new FeedbackSpan(this);
    public View researchHeaderView;
    public TextView researchTitleTv;
    public TextView researchMoreTv;
    public HomeInfoAdapter researchAdapter;
    /**
     * Category list from the last completed load: index 0 fills the info section and index 1 the
     * research section. It stays null until the first load completes, which is why onClick checks
     * it for null.
     */
    public List<HomeInfoApi.Bean> infoBeans;
    public TextView unreadTipTv;
    /**
     * Raw HttpData per section key for one load; cleared at the start of each load and read in
     * onComplete, where each value is cast to the list type its key stands for.
     */
    public Map<String, HttpData> dataCache = new HashMap<>();
    public SmartRefreshLayout refreshLayout;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_home;
    }

    @Override
    public void initFragmentChildView(View rootView) {
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.scan_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        toolbar.findViewById(R.id.notice_iv).setOnClickListener(new NoticeClickListener(this));
        bannerViewPager = rootView.findViewById(R.id.banner_view);
        appRecyclerView = rootView.findViewById(R.id.main_app_rv);
        infoRecyclerView = rootView.findViewById(R.id.main_info_rv);
        researchRecyclerView = rootView.findViewById(R.id.main_research_rv);
        feedbackTv = rootView.findViewById(R.id.home_feedback_tv);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        unreadTipTv = rootView.findViewById(R.id.unread_tip_tv);
        // Only pull-to-refresh is used and the load-more callback below has an empty body, so
        // load-more is turned off here.
        refreshLayout.setEnableLoadMore(false);
        /*菜单模块*/
        int count = 4;
        // Four columns by default; when the saved "aging" preference is true the manager is
        // rebuilt with three. For example, eight apps show as two rows of four, or as three rows
        // of 3, 3 and 2.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), count);
        if (SpUtil.getInstance().getBoolean("aging", false)) {
            count = 3;
            manager = new GridLayoutManager(getActivity(), count);
        }

        // Starts with no items; the app list arrives through setList when a load completes.
        appAdapter = new HomeAppAdapter(R.layout.item_home_app, null);
        appRecyclerView.setLayoutManager(manager);
        appRecyclerView.setAdapter(appAdapter);
        appAdapter.setOnItemClickListener(new AppItemClickListener(this));

        /*资讯模块*/
        infoAdapter = new HomeInfoAdapter(R.layout.item_home_info_list, infoArticles);
        infoRecyclerView.addItemDecoration(new ItemDecoration(getActivity(), RecyclerView.VERTICAL));
        // The header is inflated without a parent and added as the adapter's header row, so the
        // section title and "more" link scroll with the list; the title is set after each load.
        infoHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.header_info, null);
        infoMoreTv = infoHeaderView.findViewById(R.id.header_info_more_tv);
        infoTitleTv = infoHeaderView.findViewById(R.id.header_info_title_tv);
        infoAdapter.addHeaderView(infoHeaderView);
        infoRecyclerView.setAdapter(infoAdapter);
        // Shown while the section has no articles, for example before the first load finishes or
        // when the category has none.
        infoAdapter.setEmptyView(R.layout.layout_part_empty_view);

        /*科研模块*/
        researchAdapter = new HomeInfoAdapter(R.layout.item_home_info_list, researchArticles);
        researchHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.header_research, null);
        researchMoreTv = researchHeaderView.findViewById(R.id.header_research_more_tv);
        researchTitleTv = researchHeaderView.findViewById(R.id.header_research_title_tv);
        researchAdapter.addHeaderView(researchHeaderView);
        researchRecyclerView.addItemDecoration(new ItemDecoration(getActivity(), RecyclerView.VERTICAL));
        researchRecyclerView.setAdapter(researchAdapter);
        researchAdapter.setEmptyView(R.layout.layout_part_empty_view);


        // Both "more" links go to this fragment's onClick, which tells them apart by view
        // identity.
        infoMoreTv.setOnClickListener(this);
        researchMoreTv.setOnClickListener(this);

        //第一次进入刷新数据
        refreshLayout.autoRefresh();

        // The carousel is bound to the fragment lifecycle and turns pages every 5000 ms; it starts
        // empty until refreshData gives it the banner list.
        bannerViewPager.setIndicatorSlideMode(4)
                .setIndicatorSliderColor(ContextCompat.getColor(getActivity(), R.color.white), getResources().getColor(R.color.colorPrimary))
                .setIndicatorSliderRadius(getResources().getDimensionPixelOffset(R.dimen.dp_16), getResources().getDimensionPixelOffset(R.dimen.dp_16))
                .setLifecycleRegistry(getLifecycle())
                .setOnPageClickListener(new BannerPageClickListener(this))
                .setAdapter(new BannerAdapter())
                .setInterval(5000)
                .create();
        // Opens article details titled with the first category's name, falling back to a fixed
        // title when the category list is empty; the article id comes from the tapped row.
        infoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                InfoDetailActivity.open(getActivity(),
                        infoBeans.size() > 0 ? infoBeans.get(0).getArticleTypeName() : "资讯详情",
                        infoAdapter.getItem(position).getId(),
                        "",
                        InfoDetailActivity.INFO_DETAIL);
            }
        });
        // Research rows take their title from the second category instead; see
        // ResearchItemClickListener.
        researchAdapter.setOnItemClickListener(new ResearchItemClickListener(this));
        //意见反馈
        SpanUtils.with(feedbackTv)
                .append("要吐槽？请进行")
                .setForegroundColor(ContextCompat.getColor(getActivity(), R.color.text_color_gray))
                .append(" 意见反馈")
                .setForegroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary))
                .setClickSpan(feedbackSpan)
                .create();
        // Pull-to-refresh reloads every section through loadAllData; onLoadMore is not reached
        // because load-more is disabled above.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadAllData();
            }
        });
    }

    @Override
    public void initFragmentData(Bundle savedInstanceState) {
        // Loads the sections when data init runs; initFragmentChildView also starts an automatic
        // refresh, which reaches loadAllData again through the refresh listener.
        loadAllData();
    }

    /**
     * Fetches the three sections in a fixed order and applies them together. Observable.concat
     * subscribes to each source only after the previous one completes, so the three blocking
     * EasyHttp execute calls run one at a time on an IO thread, while onNext and onComplete run on
     * the main thread. If any request throws, the chain goes to onError and the later requests are
     * skipped. In that case onComplete never applies the responses already cached.
     */
    public final void loadAllData() {
        //每次刷新首页 清空一下数据
        dataCache.clear();
        //请求数据
        Observable.concat(Observable.create(new ObservableOnSubscribe<HomeDataModel>() {
                    @Override
                    public void subscribe(ObservableEmitter<HomeDataModel> emitter) throws Exception {
                        // execute blocks this IO thread until the response is parsed; the
                        // anonymous ResponseClass subclass carries the generic type used to parse
                        // it.
                        HttpData<List<BannerApi.Bean>> data = EasyHttp.get(HomeFragment.this).api(new BannerApi()).execute(new ResponseClass<HttpData<List<BannerApi.Bean>>>() {
                        });
                        // Tags the response with its section key; onComplete then ends this source
                        // so concat moves on to the next request.
                        emitter.onNext(new HomeDataModel(BANNER, data));
                        emitter.onComplete();
                    }
                }),
                Observable.create(new ObservableOnSubscribe<HomeDataModel>() {
                    @Override
                    public void subscribe(ObservableEmitter<HomeDataModel> emitter) throws Exception {
                        HttpData<List<RecommendAppApi.Bean>> data = EasyHttp.get(HomeFragment.this).api(new RecommendAppApi()).execute(new ResponseClass<HttpData<List<RecommendAppApi.Bean>>>() {
                        });
                        emitter.onNext(new HomeDataModel(APP, data));
                        emitter.onComplete();
                    }
                }),
                Observable.create(new ObservableOnSubscribe<HomeDataModel>() {
                    @Override
                    public void subscribe(ObservableEmitter<HomeDataModel> emitter) throws Exception {
                        HttpData<List<HomeInfoApi.Bean>> data = EasyHttp.get(HomeFragment.this).api(new HomeInfoApi()).execute(new ResponseClass<HttpData<List<HomeInfoApi.Bean>>>() {
                        });
                        emitter.onNext(new HomeDataModel(INFO, data));
                        emitter.onComplete();
                    }
                }))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HomeDataModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(HomeDataModel dataModel) {
                        Log.d("BaseFragment", "onNext: =====" + dataModel.getData().toString());
                        // Each key is emitted once per load, so every section gets its own entry
                        // in the freshly cleared map.
                        dataCache.put(dataModel.getName(), dataModel.getData());
                    }


                    @Override
                    public void onError(Throwable e) {
                        Log.d("BaseFragment", "onError: " + "失败===" + e.toString());
                        // No retry on its own: the spinner stops and a pull tries again.
                        refreshLayout.finishRefresh(false);
                    }

                    @Override
                    public void onComplete() {
                        Log.d("BaseFragment", "onComplete: 获取首页所有数据成功------" + dataCache.toString());
                        //这个时候本地已经有数据缓存起来了
                        refreshLayout.finishRefresh();
                        /*Banner数据*/
                        if (dataCache.get(BANNER) != null && dataCache.get(BANNER).getData() != null) {
                            List<BannerApi.Bean> bannerApis = (List<BannerApi.Bean>) dataCache.get(BANNER).getData();
                            bannerViewPager.refreshData(bannerApis);
                        }
                        /*App数据*/
                        if (dataCache.get(APP) != null && dataCache.get(APP).getData() != null) {
                            List<RecommendAppApi.Bean> appBeans = (List<RecommendAppApi.Bean>) dataCache.get(APP).getData();
                            appAdapter.setList(appBeans);
                        }
                        if (dataCache.get(INFO) != null && dataCache.get(INFO).getData() != null) {
                            // Example: a response of [news, research] puts news in the info
                            // section and research in the research section. With only [news], the
                            // research section keeps its previous title and rows. Categories after
                            // index 1 are never shown.
                            infoBeans = (List<HomeInfoApi.Bean>) dataCache.get(INFO).getData();
                            if (infoBeans.size() > 0) {
                                infoTitleTv.setText(infoBeans.get(0).getArticleTypeName());
                                infoAdapter.setList(infoBeans.get(0).getArticleList());
                                if (infoBeans.size() > 1) {
                                    //科研项目
                                    researchTitleTv.setText(infoBeans.get(1).getArticleTypeName());
                                    researchAdapter.setList(infoBeans.get(1).getArticleList());
                                }
                            }
                        }
                    }
                });
    }


    /**
     * Opens the list for the category behind the tapped "more" link. Nothing happens until a load
     * has supplied that category, for example index 1 for the research link.
     */
    @SingleClick
    @Override
    public void onClick(View v) {
        /*更多*/
        if (v == infoMoreTv) {
            if (infoBeans != null && infoBeans.size() > 0) {
                InfoActivity.open(getActivity(), infoBeans.get(0).getId());
            }
        } else if (v == researchMoreTv) {
            if (infoBeans != null && infoBeans.size() > 1) {
                InfoActivity.open(getActivity(), infoBeans.get(1).getId());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //请求查询是否有未读的消息
        EasyHttp.get(this).api(new NoticeListApi().setPageNum(1).setPageSize(1)).request(new HttpCallback<HttpData<NoticeListApi.Bean>>(this) {
            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }

            @Override
            public void onSucceed(HttpData<NoticeListApi.Bean> data) {
                super.onSucceed(data);
                // total arrives as a string and is parsed. Any count above zero shows the marker;
                // zero hides it with INVISIBLE, which keeps its layout space.
                if (Integer.parseInt(data.getData().getTotal()) > 0) {
                    unreadTipTv.setVisibility(View.VISIBLE);
                } else {
                    unreadTipTv.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Clickable part of the feedback line; it keeps the fragment so it can reach the host activity
     * when tapped.
     */
    public class FeedbackSpan extends ClickableSpan {

        private final HomeFragment homeFragment;

        FeedbackSpan(HomeFragment fragment) {
            this.homeFragment = fragment;
        }

        @SingleClick
        @Override
        public void onClick(@NonNull View widget) {
            FeedBackActivity.open(homeFragment.getActivity());
        }

        /**
         * 重新此方法可以设置文本点击后的颜色和样式
         *
         * @param paint
         */
        @Override
        public void updateDrawState(@NonNull TextPaint paint) {
            // The superclass call applies the default link look first, and the two lines after it
            // then replace its colour and underline.
            super.updateDrawState(paint);
            //设置文字颜色
            paint.setColor(Color.parseColor("#198BFF"));
            //是否显示下划线
            paint.setUnderlineText(false);
        }
    }

    /**
     * Opens the notice screen from the toolbar icon, using the host activity of the stored
     * fragment.
     */
    public class NoticeClickListener implements View.OnClickListener {

        private final HomeFragment homeFragment;

        NoticeClickListener(HomeFragment fragment) {
            this.homeFragment = fragment;
        }

        @SingleClick
        @Override
        public void onClick(View v) {
            NoticeActivity.open(homeFragment.getActivity());
        }
    }

    public class AppItemClickListener implements OnItemClickListener {

        private final HomeFragment homeFragment;

        AppItemClickListener(HomeFragment fragment) {
            this.homeFragment = fragment;
        }

        @SingleClick
        @Override
        public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
            // Routes by application type. Type "1" with a link starting with "/" is handed to
            // ARouterHelper as an in-app route, and type "1" with any other link, or an empty one,
            // does nothing. Any other type opens a non-empty link in BrowserActivity. Example:
            // "/user/profile" with type "1" goes to the router, while a full web address with type
            // "2" opens the browser.
            RecommendAppApi.Bean item = homeFragment.appAdapter.getItem(position);
            if ("1".equals(item.getApplicationType())) {
                //链接地址
                //判断如果是以/开头，则跳转本地
                if (!TextUtils.isEmpty(item.getLinkUrl()) && item.getLinkUrl().startsWith("/")) {
                    ARouterHelper.getActivity(item.getLinkUrl());
                }
            } else {
                if (!TextUtils.isEmpty(item.getLinkUrl())) {
                    BrowserActivity.open(homeFragment.getActivity(), item.getLinkUrl());
                }
            }
        }
    }

    public class BannerPageClickListener implements BannerViewPager.OnPageClickListener {

        private final HomeFragment homeFragment;

        BannerPageClickListener(HomeFragment fragment) {
            this.homeFragment = fragment;
        }

        @SingleClick
        @Override
        public void onPageClick(int position) {
            // The position indexes the carousel's current data, which is the banner list passed to
            // refreshData in onComplete, so the cast to BannerApi.Bean matches what was supplied.
            BannerApi.Bean bean = (BannerApi.Bean) homeFragment.bannerViewPager.getData().get(position);
            if (!TextUtils.isEmpty(bean.getLinkUrl())) {
                BrowserActivity.open(homeFragment.getContext(), bean.getLinkUrl());
            }
        }
    }

    public class ResearchItemClickListener implements OnItemClickListener {

        private final HomeFragment homeFragment;

        ResearchItemClickListener(HomeFragment fragment) {
            this.homeFragment = fragment;
        }

        @SingleClick
        @Override
        public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
            // Uses the second category's name as the title when there is one, otherwise the fixed
            // title; the article id comes from the research row at the tapped position.
            InfoDetailActivity.open(homeFragment.getActivity(),
                    homeFragment.infoBeans.size() > 1 ? homeFragment.infoBeans.get(1).getArticleTypeName() : "资讯详情",
                    homeFragment.researchAdapter.getItem(position).getId(), "",
                    InfoDetailActivity.INFO_DETAIL);
        }
    }
}
