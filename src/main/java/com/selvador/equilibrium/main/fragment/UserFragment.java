/*
 * Shows the stored user's profile header and a menu of rows that open account, video, version,
 * share and about screens. initFragmentChildView binds the views, fills the name and organisation
 * from SpUtil, makes this fragment the click listener for each row and registers the share
 * launcher. A click enters onClick, which hands a closure and a join point to SingleClickAspect's
 * around advice. Proceeding runs UserClickClosure, which calls the static handleClick; handleClick
 * picks the action by comparing the clicked view with the fields. onResume reloads the avatar and
 * asks for one notice to decide whether the unread tip shows.
 */
package com.selvador.equilibrium.main.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelronor.imageloader.BitmapCallBack;
import com.pelronor.imageloader.ImageLoader;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.selvador.equilibrium.activity.AboutUsActivity;
import com.selvador.equilibrium.activity.AccountSecurityActivity;
import com.selvador.equilibrium.activity.CheckVersionActivity;
import com.selvador.equilibrium.activity.GrantedClassActivity;
import com.selvador.equilibrium.activity.NoticeActivity;
import com.selvador.equilibrium.activity.StarVideoActivity;
import com.selvador.equilibrium.activity.UserInfoActivity;
import com.selvador.equilibrium.activity.VideoListActivity;
import com.selvador.equilibrium.base.aop.SingleClick;
import com.selvador.equilibrium.base.aop.SingleClickAspect;
import com.selvador.equilibrium.base.http.api.NoticeListApi;
import com.selvador.equilibrium.base.http.model.HttpData;
import com.selvador.equilibrium.base.mvp.BaseFragment;
import com.selvador.equilibrium.base.utils.SpUtil;
import com.selvador.equilibrium.main.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class UserFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Bound in initFragmentChildView; handleClick compares clicked views against these fields by
     * reference.
     */
    public TextView nameText;
    public TextView schoolText;
    public TextView myProcessText;
    public TextView accountSecurityText;
    public TextView accountGrantedText;
    public TextView uploadVideoText;
    public TextView starVideoText;
    public TextView checkVersionText;
    public TextView appShareText;
    public TextView aboutText;
    public CircleImageView avatarImage;
    public ConstraintLayout userInfoLayout;
    public TextView unreadTipText;

    public static UserFragment newInstance() {
        return new UserFragment();
    }

    /**
     * Set in initFragmentChildView and used by the share row in handleClick, so it is null until
     * the view has been set up.
     */
    public ActivityResultLauncher<Intent> shareLauncher;
    /**
     * registerForActivityResult throws IllegalStateException once the fragment is STARTED, so this
     * must run during view setup. The result is ignored.
     */
    public final ActivityResultLauncher<Intent> registerShareLauncher(){
        return registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                    }
                });
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_user;
    }

    @Override
    public void initFragmentChildView(View view) {

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.scan_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        toolbar.findViewById(R.id.notice_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoticeActivity.open(getActivity());
            }
        });

        userInfoLayout = view.findViewById(R.id.fragment_user_info_layout);
        avatarImage = view.findViewById(R.id.fragment_user_avatar_iv);
        nameText = view.findViewById(R.id.fragment_user_name_tv);
        schoolText = view.findViewById(R.id.fragment_user_school_tv);
        myProcessText = view.findViewById(R.id.frag_user_my_process_tv);
        // This row is hidden, but it still gets this fragment as its click listener below.
        myProcessText.setVisibility(View.GONE);
        accountSecurityText = view.findViewById(R.id.frag_user_account_security_tv);
        accountGrantedText = view.findViewById(R.id.frag_user_account_granted_tv);
        uploadVideoText = view.findViewById(R.id.frag_user_upload_video_tv);
        starVideoText = view.findViewById(R.id.frag_user_star_video_tv);
        checkVersionText = view.findViewById(R.id.frag_user_check_version_tv);
        appShareText = view.findViewById(R.id.frag_user_app_share_tv);
        aboutText = view.findViewById(R.id.frag_user_about_tv);
        unreadTipText = view.findViewById(R.id.unread_tip_tv);

        // Every row shares one listener, and handleClick tells the rows apart by identity.
        userInfoLayout.setOnClickListener(this);
        myProcessText.setOnClickListener(this);
        accountSecurityText.setOnClickListener(this);
        accountGrantedText.setOnClickListener(this);
        uploadVideoText.setOnClickListener(this);
        starVideoText.setOnClickListener(this);
        checkVersionText.setOnClickListener(this);
        appShareText.setOnClickListener(this);
        aboutText.setOnClickListener(this);

        // Each value falls back to an empty string when its key is absent, and both are read once
        // per view setup.
        nameText.setText(SpUtil.getInstance().getString("username", ""));
        schoolText.setText(SpUtil.getInstance().getString("organ", ""));
        shareLauncher = registerShareLauncher();
    }

    /**
     * Describes the execution of onClick(View). It is built once in the static initializer, so
     * every click can make its JoinPoint from it.
     */
    public static JoinPoint.StaticPart clickJoinPoint = null;
    static {
        initJoinPoint();
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("UserFragment.java", UserFragment.class);
        clickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.selvador.equilibrium.main.fragment.UserFragment", "android.view.View", "v", "", "void"), 171);
    }

    /**
     * Static, so the closure can call it with the fragment passed in; a view that matches none of
     * the fields does nothing.
     */
    public static final void handleClick(UserFragment fragment, View v, JoinPoint joinPoint) {
        if (v == fragment.userInfoLayout) {
            UserInfoActivity.open(fragment.getActivity());
        } else if (v == fragment.myProcessText) {
            // Shows a toast and writes a log line instead of opening a screen.
            ToastUtils.show("敬请期待");
            Log.d("BaseFragment", "onClick: 我的流程------------------");
        } else if (v == fragment.accountSecurityText) {
            AccountSecurityActivity.open(fragment.getActivity());
        } else if (v == fragment.accountGrantedText) {
            GrantedClassActivity.open(fragment.getActivity());
        } else if (v == fragment.uploadVideoText) {
            VideoListActivity.open(fragment.getActivity());
        } else if (v == fragment.starVideoText) {
            StarVideoActivity.open(fragment.getActivity());
        } else if (v == fragment.checkVersionText) {
            CheckVersionActivity.open(fragment.getActivity(), true);
        } else if (v == fragment.appShareText) {
            // Builds a plain-text ACTION_SEND intent with the share message and starts it through
            // shareLauncher, whose result callback does nothing.
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
            shareIntent.putExtra(Intent.EXTRA_TEXT, "均衡学堂手机备课全新上线，快来体验吧！（点击链接立即下载）https://download.example/app/index.html");
            shareIntent.setType("text/plain");
            fragment.shareLauncher.launch(shareIntent);
        } else if (v == fragment.aboutText) {
            AboutUsActivity.open(fragment.getActivity());
        }
    }

    @SingleClick
    @Override
    public void onClick(final View v) {
        // Runs handleClick through SingleClickAspect
        try {
            // Each click gets a new JoinPoint, with this fragment as both this and target and v as
            // the argument.
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            SingleClickAspect aspect = SingleClickAspect.aspectOf();
            // The closure holds the fragment, view and join point in the order
            // UserClickClosure.run unpacks them.
            ProceedingJoinPoint adviceJoinPoint = new UserClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648);
            // The SingleClick annotation is looked up by reflection on the first click and cached
            // in the static field for later clicks.
            Annotation annotation = singleClickAnnotation;
            if (annotation == null) {
                annotation = UserFragment.class.getDeclaredMethod("onClick", View.class).getAnnotation(SingleClick.class);
                singleClickAnnotation = annotation;
            }
            // handleClick runs only when the advice proceeds through the closure.
            aspect.aroundJoinPoint(adviceJoinPoint, (SingleClick) annotation);
        } catch (Throwable throwable) {
            // Anything thrown, checked or not, leaves onClick as the same throwable, without a
            // wrapper.
            throw rethrow(throwable);
        }
    }
    /**
     * Shared by all instances and null until the first click.
     */
    public static  Annotation singleClickAnnotation;

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the avatar is re-read from the stored "avatar" value each time
        // the fragment returns; the default avatar serves as both placeholder and error image.
        ImageLoader.getInstance().with(SpUtil.getInstance().getString("avatar", ""))
                .placeholder(R.mipmap.default_avatar)
                .error(R.mipmap.default_avatar)
                .callback(new BitmapCallBack() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap) {
                        Log.i("BaseFragment", "onBitmapLoaded: 加载成功=========");
                    }

                    @Override
                    public void onBitmapFailed(Exception e) {
                        Log.i("BaseFragment", "onBitmapLoaded: 加载失败=========");
                    }
                })
                .into(avatarImage);

        // Asks for page 1 with page size 1 because only the total is read. Any notice (total > 0)
        // shows the tip; otherwise the tip is made INVISIBLE and keeps its space in the layout.
        EasyHttp.get(this).api(new NoticeListApi().setPageNum(1).setPageSize(1))
                .request(new HttpCallback<HttpData<NoticeListApi.Bean>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }

                    @Override
                    public void onSucceed(HttpData<NoticeListApi.Bean> data) {
                        super.onSucceed(data);
                        if (Integer.parseInt(data.getData().getTotal())>0){
                            unreadTipText.setVisibility(View.VISIBLE);
                        }else {
                            unreadTipText.setVisibility(View.INVISIBLE);
                        }
                    }
                });
    }

    @Override
    public void initFragmentData(Bundle savedInstanceState) {

    }

    // Rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T keeps the compiler from requiring a declaration. The
        // RuntimeException return type never yields a value; it exists so callers can write throw
        // rethrow(...).
        throw (T) thrown;
    }
}
