/*
 * Wraps the object storage upload in one fluent call. with stores the lifecycle owner, upload
 * stores the file, and setOnUploadListener builds the UploadFileToMinio request and starts it.
 * Because of this, upload must come before setOnUploadListener, or a null file is sent. Each HTTP
 * callback is passed on to the given listener, with the success reply reduced to its data part.
 */
package com.selvador.equilibrium.base.http.api.minio;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnUpdateListener;
import com.selvador.equilibrium.base.http.model.HttpData;

import java.io.File;

import okhttp3.Call;

/**
 * 文件上传：MinioUpload.with(owner).upload(file).setOnUploadListener(listener)，
 * 设置监听即开始上传，页面销毁时取消
 */
public final class MinioUpload {

    public final LifecycleOwner owner;
    public File file;

    private MinioUpload(LifecycleOwner owner) {
        this.owner = owner;
    }

    public static MinioUpload with(LifecycleOwner owner) {
        return new MinioUpload(owner);
    }

    public MinioUpload upload(File file) {
        this.file = file;
        return this;
    }

    /**
     * The listener must not be null, since every callback calls it directly. onSucceed passes
     * getData, which is null when the reply has no data field.
     */
    public void setOnUploadListener(Minio.UploadListener listener) {
        EasyHttp.post(owner)
                .api(new UploadFileToMinio().setFile(file))
                .request(new OnUpdateListener<HttpData<Minio.UploadResult>>() {
                    @Override
                    public void onStart(Call call) {
                        listener.onStart(call);
                    }

                    @Override
                    public void onProgress(int progress) {
                        listener.onProgress(progress);
                    }

                    @Override
                    public void onSucceed(HttpData<Minio.UploadResult> data) {
                        listener.onSucceed(data.getData());
                    }

                    @Override
                    public void onFail(Exception e) {
                        listener.onFail(e);
                    }

                    @Override
                    public void onEnd(Call call) {
                        listener.onEnd(call);
                    }
                });
    }
}
