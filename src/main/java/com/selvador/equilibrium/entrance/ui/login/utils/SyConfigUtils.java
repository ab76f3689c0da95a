/*
 * Builds the styling for the login page that uses ShanYanUIConfig, plus a dp-to-pixel helper that
 * sizes the two views it creates by hand. getConfig loads the logo and checkbox drawables, makes a
 * blue text label centered near the top and an image stretched across the bottom, then places both
 * on the page with addCustomView, next to the stock number field, slogan, login button and privacy
 * line. Each call creates new views and a new config, so the Context passed in must supply these
 * mipmaps.
 */
package com.selvador.equilibrium.entrance.ui.login.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.selvador.equilibrium.entrance.R;

public class SyConfigUtils {

    /**
     * dp转px
     */

    public static int dipToPx(Context context, float dpValue) {

        float scale = context.getResources().getDisplayMetrics().density;

        return (int) (dpValue * scale + 0.5f);

    }

    public static ShanYanUIConfig getConfig(Context context) {

        Drawable logoDrawable = context.getResources().getDrawable(R.mipmap.ic_launcher_logo);


        Drawable uncheckedDrawable = context.getResources().getDrawable(R.mipmap.ic_check_box_uncheck);

        Drawable checkedDrawable = context.getResources().getDrawable(R.mipmap.ic_check_box_checked);


        TextView passwordLoginText = new TextView(context);

        passwordLoginText.setText("账号密码登录");

        passwordLoginText.setTextColor(Color.parseColor("#198BFF"));

        // The size is in sp, so the 30 follows the user's font-scale setting as well as the screen
        // density.
        passwordLoginText.setTextSize(TypedValue.COMPLEX_UNIT_SP,30);

        RelativeLayout.LayoutParams passwordLoginParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Only the top margin is set, so the label sits 650 dp below the top of its RelativeLayout
        // parent, and CENTER_HORIZONTAL centers it across the width.
        passwordLoginParams.setMargins(0,SyConfigUtils.dipToPx(context,650),0,0);

        passwordLoginParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        passwordLoginText.setLayoutParams(passwordLoginParams);

        ImageView bottomImage = new ImageView(context);

        bottomImage.setImageResource(R.mipmap.login_home_bottm_bg);

        // FIT_XY stretches the image to fill its bounds exactly and ignores its aspect ratio, so
        // it always covers the full width and the 100 dp height set below.
        bottomImage.setScaleType(ImageView.ScaleType.FIT_XY);

        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, SyConfigUtils.dipToPx(context,100));
        // Pins the strip to the parent's bottom edge whatever the height of the screen.
        bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomImage.setLayoutParams(bottomParams);


        return new ShanYanUIConfig.Builder()

                //导航栏

                .setNavText("")

                //logo

                .setLogoImgPath(logoDrawable)

                //号码栏

                .setNumFieldOffsetY(150)

                .setNumberSize(20)

                //设置广告栏

                .setSloganOffsetY(190)


                //设置登录按钮栏

                .setLogBtnOffsetY(250)

                //设置自定义控件
                .addCustomView(passwordLoginText, true, false, new ShanYanCustomInterface() {

                    @Override
                    public void onClick(Context context, View view) {

                    }

                })

                //隐私条款


                .setPrivacyState(false)


                //自定义checkBox

                .setUncheckedImgPath(uncheckedDrawable)


                .setCheckedImgPath(checkedDrawable)

                .setCheckBoxWH(24,24)


                .setPrivacyOffsetBottomY(120)

                .setAppPrivacyColor(Color.parseColor("#333333"),Color.parseColor("#198BFF"))
                .setAppPrivacyOne("用户隐私协议","https://api.253.com/api_doc/yin-si-zheng-ce/ge-ren-xin-xi-bao-hu-sheng-ming.html")

                .setPrivacyText("同意","和","","","并授权获取本机号码")



                .addCustomView(bottomImage,false,false,null)

                .build();

    }

}
