/*
 * Screen that shows a list of image URLs in a ViewPager, one full-size ImageView per page, with a
 * "n/total" page indicator. The URL list and start index come from the Intent extras written by
 * ImagePreview.start. The base preview activity supplies the title view, the add and exit views,
 * the preview resource and the package id. This class fills them in and wires the feedback button,
 * and a preview log entry is written at the end of onCreate.
 */
package com.selvador.equilibrium.base.ui.activity.preview.image;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelronor.imageloader.ImageLoader;
import com.selvador.base.R;
import com.selvador.equilibrium.base.ui.DragFloatActionButton;
import com.selvador.equilibrium.base.ui.activity.ResourceFeedBackActivity;
import com.selvador.equilibrium.base.ui.activity.preview.BasePreviewActivity;

import java.util.List;

/**
 * 图片预览页：左右滑动查看，"添加到备课"与反馈按钮同其他预览页
 */
public class ImagePreviewActivity extends BasePreviewActivity {

    public ViewPager viewPager;
    public TextView indicatorTv;
    public DragFloatActionButton floatButton;
    public List<String> images;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_image_preview;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mPreviewResource is read right after super.onCreate, so the base class must have filled
        // it by then.
        mTitleTv.setText(mPreviewResource.getFileName());
        mAddTv = findViewById(R.id.activity_file_preview_add_tv);
        mExitTv = findViewById(R.id.activity_file_preview_exit_tv);
        indicatorTv = findViewById(R.id.activity_image_preview_indicator_tv);
        viewPager = findViewById(R.id.activity_image_preview_vp);
        floatButton = findViewById(R.id.float_button);
        mAddTv.setOnClickListener(this);
        mExitTv.setOnClickListener(this);
        // If the resource is already added (isHavePrepare), the add button stays visible but is
        // disabled, dimmed to 0.75 alpha and shown in gray text.
        if (mPreviewResource.isShowAddButton()) {
            mAddTv.setVisibility(View.VISIBLE);
            mAddTv.setEnabled(!mPreviewResource.isHavePrepare());
            mAddTv.setAlpha(mPreviewResource.isHavePrepare() ? 0.75f : 1f);
            mAddTv.setTextColor(ContextCompat.getColor(this,
                    mPreviewResource.isHavePrepare() ? R.color.text_color_gray : R.color.colorPrimary));
        } else {
            mAddTv.setVisibility(View.GONE);
        }
        // The feedback button is shown only when mPackageId is null or empty.
        floatButton.setVisibility(TextUtils.isEmpty(mPackageId) ? View.VISIBLE : View.GONE);
        floatButton.setOnClickListener(v -> ResourceFeedBackActivity.open(this, mPreviewResource.getFileId(),
                mPreviewResource.getFileName(), mPreviewResource.getBookPeriod(), mPreviewResource.getBookPeriodName()));

        // Same key as ImagePreview.start; the adapter and the indicator both read the size of this
        // list.
        images = getIntent().getStringArrayListExtra("images");
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // check is enough.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Each page builds a fresh ImageView that fills the pager, and the image is loaded
                // scaled to fit inside it. destroyItem removes the view again, so no page views
                // are reused.
                ImageView image = new ImageView(container.getContext());
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ImageLoader.getInstance().with(images.get(position)).centerInside(true).into(image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        // The explicit showIndicator call covers the case where setCurrentItem does not trigger
        // onPageSelected, such as index 0 on a new pager.
        int index = getIntent().getIntExtra("index", 0);
        viewPager.setCurrentItem(index);
        showIndicator(index);
        // 记录浏览开始
        savePreviewLog();
    }

    /**
     * The position is zero-based, so page 0 of 5 shows "1/5".
     */
    private void showIndicator(int position) {
        indicatorTv.setText(String.format("%s/%s", position + 1, images.size()));
    }
}
