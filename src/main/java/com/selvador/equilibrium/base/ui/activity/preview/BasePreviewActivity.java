/*
 * Provides the shared base for resource preview pages. onCreate reads the resource and the
 * optional book, period and package ids from the intent and wires the toolbar back icon;
 * subclasses then build their own views. Two server calls run here: addPrepare posts the resource
 * as a prepare item, and savePreviewLog posts a preview record. The first savePreviewLog response
 * supplies a record id and start time that a later call sends back. finish ties these together: it
 * sends that closing log when an id exists and returns a needRefresh flag to the caller.
 */
package com.selvador.equilibrium.base.ui.activity.preview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.hjq.http.EasyHttp;
import com.hjq.http.exception.ResultException;
import com.hjq.http.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.selvador.base.R;
import com.selvador.equilibrium.base.http.api.prepare.AddPrepareApi;
import com.selvador.equilibrium.base.http.api.prepare.ResourcePreviewLog;
import com.selvador.equilibrium.base.http.model.HttpData;
import com.selvador.equilibrium.base.mvp.BaseActivity;
import com.selvador.equilibrium.base.ui.activity.preview.model.PreviewResource;
import com.selvador.equilibrium.base.universalinterface.FunctionManager;
import com.selvador.equilibrium.base.utils.SpUtil;

/**
 * 资源预览基类
 */
public abstract class BasePreviewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the "resource" extra in onCreate and used by addPrepare and savePreviewLog without
     * further checks.
     */
    public PreviewResource mPreviewResource;

    public Toolbar mToolbar;
    public TextView mTitleTv;
    public TextView mAddTv;
    public TextView mExitTv;

    public String mBookId;
    public String mPeriodId;
    public String mPackageId;

    public String mId;               // 返回的浏览记录id
    public String mStartTime;        // 预览文件的开始时间
    public boolean mNeedRefresh;     // 是否需要刷新

    @Override
    public void onClick(View v) {
        // Views are matched by identity, so only the exact exit and add views held in these fields
        // trigger an action.
        if (v == mExitTv) {
            finish();
        } else if (v == mAddTv) {
            addPrepare();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPreviewResource = getIntent().getParcelableExtra("resource");
        mPackageId = getIntent().getStringExtra("packageId");
        mBookId = getIntent().getStringExtra("bookId");
        mPeriodId = getIntent().getStringExtra("periodId");
        initToolbar();
    }

    @Override
    public void finish() {
        // The closing log is sent only when a start record came back with an id; if the start
        // request failed or has not answered yet, no end time is recorded.
        if (!TextUtils.isEmpty(mId)) {
            // 保存日志
            savePreviewLog();
        }

        Intent intent = new Intent();
        intent.putExtra("needRefresh", mNeedRefresh);
        // The result is always RESULT_OK, and needRefresh tells the caller whether an add
        // succeeded during this visit.
        setResult(Activity.RESULT_OK, intent);
        super.finish();
    }

    /**
     * 初始化toolbar
     */
    public void initToolbar() {
        mToolbar = findViewById(R.id.toolbar);
        mTitleTv = findViewById(R.id.activity_browser_toolbar_title_tv);

        // The toolbar is optional in subclass layouts; its back icon goes through finish, so it
        // gets the same log and result handling as the exit button.
        if (mToolbar != null) {
            mToolbar.findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * 添加备课资源
     */
    public final void addPrepare() {
        AddPrepareApi api = new AddPrepareApi();
        // Most fields come from the preview resource, and uid falls back to an empty string when
        // none is stored.
        api.setBookId(mBookId)
                .setPeriodId(mPeriodId)
                .setUid(SpUtil.getInstance().getString("uid", ""))
                .setBookPeriodId(mPreviewResource.getBookPeriod())
                .setSource(mPreviewResource.getSource())
                .setFileId(mPreviewResource.getFileId())
                .setFileName(mPreviewResource.getFileName())
                .setResourceType(mPreviewResource.getResourceType())
                .setFileType(mPreviewResource.getFileType())
                .setFileExt(mPreviewResource.getFileExt())
                .setFileUrl(mPreviewResource.getFileUrl())
                .setWpsKey(mPreviewResource.getKey())
                .setFileSize(mPreviewResource.getFileSize())
                .setGoods(mPreviewResource.getGoods())
                .setNews(mPreviewResource.getNews());
        EasyHttp.post(new ApplicationLifecycle())
                .api(api)
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Only server-reported errors are shown to the user; other failures are
                        // left to the parent callback.
                        if (e instanceof ResultException) {
                            ToastUtils.show(((ResultException) e).getMessage());
                        }
                    }

                    @Override
                    public void onSucceed(HttpData<String> data) {
                        super.onSucceed(data);
                        // Marks the result for refresh and gives the add button the same disabled,
                        // faded, gray state that an already-prepared resource shows on open.
                        mNeedRefresh = true;
                        ToastUtils.show("添加成功");
                        mAddTv.setEnabled(false);
                        mAddTv.setAlpha(0.75f);
                        mAddTv.setTextColor(ContextCompat.getColor(BasePreviewActivity.this,R.color.text_color_gray));
                        //通知个人备课资源页刷新
                        FunctionManager.getInstance().invokeFunction("com.selvador.equilibrium.fragment.PersonalResourceFragment-refresh");
                        //通知资源中心页面刷新
                        FunctionManager.getInstance().invokeFunction("com.selvador.equilibrium.fragment.ResourcePoolFragment-refresh");
                    }
                });
    }

    /**
     * 保存预览记录
     */
    public void savePreviewLog() {
        Log.d("BasePreviewActivity", "savePreviewLog: 是否是编辑模式=====" + mPreviewResource.getEditMode());

        ResourcePreviewLog resourcePreviewLog = new ResourcePreviewLog();

        // An empty id means no record exists yet, so only the file id is sent, which starts a new
        // record; otherwise the id and start time are sent to record the end of that visit.
        if (TextUtils.isEmpty(mId)) {
            //记录浏览开始时间
            resourcePreviewLog.setFileId(mPreviewResource.getFileId());
        } else {
            //记录浏览结束时间
            resourcePreviewLog.setFileId(mPreviewResource.getFileId())
                    .setId(mId)
                    .setStartTime(mStartTime);
        }

        EasyHttp.post(new ApplicationLifecycle())
                .api(resourcePreviewLog)
                .request(new HttpCallback<HttpData<ResourcePreviewLog.Bean>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }

                    @Override
                    public void onSucceed(HttpData<ResourcePreviewLog.Bean> data) {
                        super.onSucceed(data);
                        // Each success overwrites the id and start time with the response, and
                        // that stored id is what later enables the closing call in finish.
                        mId = data.getData().getId();
                        mStartTime = String.valueOf(data.getData().getStartTime());
                    }
                });
    }

}
