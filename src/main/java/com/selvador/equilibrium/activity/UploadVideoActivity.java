/*
 * Lets the user pick one video, preview it with a cover frame taken from the video, enter a title,
 * description and category, accept the upload convention, and then upload and publish it. The
 * upload button asks for storage permission and opens the gallery picker. The picker result fills
 * videoFile, videoDuration and coverFile and shows the preview. Submit checks the inputs, uploads
 * cover and video together into uploadResults, and then posts their URLs with the form fields
 * through publishVideo. Categories load once in onCreate. When an earlier upload left two results,
 * submit only repeats the publish.
 */
package com.selvador.equilibrium.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.Group;

import com.pelronor.imageloader.ImageLoader;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.MediaExtraInfo;
import com.luck.picture.lib.style.PictureSelectorUIStyle;
import com.luck.picture.lib.tools.MediaUtils;
import com.lxj.xpopup.XPopup;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.selvador.equilibrium.adapter.SpinnerAdapter;
import com.selvador.equilibrium.base.http.api.discover.PublishVideoApi;
import com.selvador.equilibrium.base.http.api.discover.VideoTypeApi;
import com.selvador.equilibrium.base.http.api.minio.Minio;
import com.selvador.equilibrium.base.http.api.minio.MinioUpload;
import com.selvador.equilibrium.base.http.model.HttpData;
import com.selvador.equilibrium.base.imageengine.GlideEngine;
import com.selvador.equilibrium.base.mvp.BaseActivity;
import com.selvador.equilibrium.base.ui.activity.BrowserActivity;
import com.selvador.equilibrium.base.ui.dialog.ConfirmDialog;
import com.selvador.equilibrium.base.ui.dialog.LoadingDialog;
import com.selvador.equilibrium.base.utils.DateUtils;
import com.selvador.equilibrium.base.utils.FileUtils;
import com.selvador.equilibrium.base.utils.SpUtil;
import com.selvador.equilibrium.base.utils.permission.PermissionSettingPage;
import com.selvador.equilibrium.main.R;
import com.selvador.library.customview.textview.DrawableTextView;
import com.selvador.library.customview.widget.AgreementCheckBox;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 上传视频
 */
public class UploadVideoActivity extends BaseActivity implements View.OnClickListener {

    // 标题输入框
    public EditText titleEdt;
    // 内容输入框
    public EditText descEdt;
    // 分类选择Spinner
    public AppCompatSpinner typeSpinner;
    // 封面或视频预览图容器View
    public Group videoGroup;
    // 封面或视频预览imageView
    public ImageView videoIv;
    // 删除按钮
    public ImageView deleteIv;
    // 视频时长
    public TextView durationTv;
    // 我已阅读XX协议 AgreementCheckBox
    public AgreementCheckBox agreeCb;
    // 上传按钮
    public DrawableTextView uploadTv;
    // 提交按钮
    public TextView submitBtn;

    /**
     * Created only when the category request succeeds, so it stays null and the spinner stays
     * empty if that request fails.
     */
    public SpinnerAdapter<VideoTypeApi.Bean> typeAdapter;

    // 权限请求
    public RxPermissions rxPermissions = new RxPermissions(this);
    /**
     * Both dialogs are built on first use and then reused, so their confirm listeners are attached
     * only once.
     */
    public ConfirmDialog permissionDialog, deleteDialog;
    // 上传视频类型
    public VideoTypeApi.Bean selectedType;
    // 上传文件文件的路径
    public File videoFile, coverFile;
    // 视频时长
    public int videoDuration;
    // 存放上传结果
    public Map<String, Minio.UploadResult> uploadResults = new HashMap<>();
    // 打开媒体选择相应的ActivityResult
    public ActivityResultLauncher<Intent> pickLauncher;
    /**
     * Rebuilt each time the gallery opens, just before it is passed to the picker.
     */
    public PictureSelectorUIStyle pictureStyle;
    // 弹窗
    public XPopup.Builder popupBuilder;
    /**
     * Created on the first submit and reused after that; the upload error path and both publish
     * callbacks dismiss it.
     */
    public LoadingDialog loadingDialog;

    /**
     * Starts the screen with no extras, so every field begins empty.
     */
    public static void open(Context context) {
        context.startActivity(new Intent(context, UploadVideoActivity.class));
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_upload_video;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Finishing drops the picked file and any upload results, because they are held only in
        // fields of this activity.
        findViewById(R.id.toolbar).findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleEdt = findViewById(R.id.activity_upload_video_title_edt);
        descEdt = findViewById(R.id.activity_upload_video_des_edt);
        typeSpinner = findViewById(R.id.video_type_spinner);
        videoGroup = findViewById(R.id.activity_video_video_group);
        videoIv = findViewById(R.id.activity_video_upload_video_iv);
        deleteIv = findViewById(R.id.activity_video_upload_delete_iv);
        durationTv = findViewById(R.id.activity_video_upload_duration_tv);
        agreeCb = findViewById(R.id.activity_upload_video_agree_cb);
        submitBtn = findViewById(R.id.activity_upload_video_submit_btn);
        agreeCb.setText("我已阅读《平台上传视频公约》");
        // Index 4 is the opening bracket of the convention title, which ends at index 13, so the
        // highlighted clickable span covers just the bracketed name.
        agreeCb.addClickSpanPosition(4, 14, "#198bff");
        // The tick is kept under the "agreeUpload" key, so a user who agreed once finds the box
        // already checked on later visits.
        agreeCb.setChecked(SpUtil.getInstance().getBoolean("agreeUpload", false));
        agreeCb.setOnCheckedChangeListener(new AgreementCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChange(boolean isChecked) {
                // 记录阅读协议状态
                SpUtil.getInstance().put("agreeUpload", isChecked);
            }
        });
        agreeCb.setOnSpanTextClickListener(new AgreementCheckBox.OnSpanTextClickListener() {
            @Override
            public void onSpanTextClick(String subtext) {
                // Tapping the highlighted title opens the convention page in the in-app browser.
                BrowserActivity.open(UploadVideoActivity.this,
                        "http://www.cac.gov.cn/2019-12/20/c_1578375159509309.htm");
            }
        });
        uploadTv = findViewById(R.id.activity_upload_video_upload_tv);

        // registerForActivityResult has to be called before the activity is started, so the
        // launcher is made here rather than when the picker opens.
        pickLauncher = registerPickResult();

        uploadTv.setOnClickListener(this);
        deleteIv.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        videoIv.setOnClickListener(this);

        // The request is asynchronous; the spinner gets its adapter only when the success callback
        // runs.
        loadVideoTypes();

        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The submit check relies on selectedType being null until the spinner reports a
                // selection.
                selectedType = typeAdapter.getItem(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
    }

    public final ActivityResultLauncher<Intent> registerPickResult() {
        return registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // A cancelled pick leaves any earlier video, cover and results as they were.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(result.getData());
                    // Each item overwrites the same fields, so with single selection mode the one
                    // picked video is what remains.
                    for (LocalMedia media : selectList) {
                        if (media.getWidth() == 0 || media.getHeight() == 0) {
                            if (PictureMimeType.isHasImage(media.getMimeType())) {
                                MediaExtraInfo imageExtraInfo = MediaUtils.getImageSize(media.getPath());
                                media.setWidth(imageExtraInfo.getWidth());
                                media.setHeight(imageExtraInfo.getHeight());
                            } else if (PictureMimeType.isHasVideo(media.getMimeType())) {
                                MediaExtraInfo videoExtraInfo = MediaUtils.getVideoSize(UploadVideoActivity.this, media.getPath());
                                media.setWidth(videoExtraInfo.getWidth());
                                media.setHeight(videoExtraInfo.getHeight());
                            }
                        }
                        // From Android Q the path comes from getAndroidQToPath, the copy the
                        // picker makes because isAndroidQTransform(true) is set; older versions
                        // use the plain path.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            videoFile = new File(media.getAndroidQToPath());
                        } else {
                            videoFile = new File(media.getPath());
                        }
                        videoGroup.setVisibility(View.VISIBLE);
                        uploadTv.setVisibility(View.GONE);
                        durationTv.setText(DateUtils.formatDurationTime(media.getDuration()));
                        // The cast happens before the division, so the result is whole seconds
                        // with the fraction dropped. For example, 45300 ms gives 45.
                        videoDuration = (int) media.getDuration() / 1000;
                        // The preview image is loaded from the video path itself, center-cropped
                        // with a corner radius of 20.
                        ImageLoader.getInstance().with(videoFile.getPath()).centerCrop(true).radius(20).into(videoIv);

                        Log.d("UploadVideoActivity", "onActivityResult: 压缩开始--------------------------------------");
                        Log.d("UploadVideoActivity", "onActivityResult: 压缩完成--------------------------------------");

                        // A new cover frame is taken for every pick, so the cover always matches
                        // the current video.
                        coverFile = saveVideoFrame(videoFile.getPath());
                        // A new video is uploaded afresh on the next submit.
                        uploadResults.clear();
                    }
                }
            }
        });
    }

    // 创建弹窗
    public final void createPopupBuilder() {
        // One builder is shared by the delete, permission and loading dialogs and is created on
        // first need.
        if (popupBuilder == null) {
            popupBuilder = new XPopup.Builder(this);
        }
    }

    // 保存视频缩略图并缓存
    public final File saveVideoFrame(String videoFilePath) {
        // The retriever reads the picked file, and getFrameAtTime with no argument returns a frame
        // chosen by the platform.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(videoFilePath);

        //获取视频帧图片
        Bitmap bitmap = retriever.getFrameAtTime();
        // The JPEG is named after the video's base name, so "/storage/DCIM/clip.mp4" gives
        // "clip.jpg". The "jpg" extension is what uploadVideoAndCover later uses to tell the cover
        // result apart.
        return FileUtils.saveBitmapToFile(UploadVideoActivity.this, videoFilePath.substring(
                videoFilePath.lastIndexOf("/") + 1, videoFilePath.lastIndexOf(".")) + ".jpg", bitmap);
    }

    // 文件上传成功后，发布视频
    public final void publishVideo() {
        // Both entries are expected to be present: this is called only from onComplete of the
        // merged upload or when the map already holds two results.
        Minio.UploadResult coverResult = uploadResults.get("cover");
        Minio.UploadResult videoResult = uploadResults.get("video");
        // The submit check makes sure selectedType is not null; its id is sent as a string and the
        // duration in seconds.
        PublishVideoApi api = new PublishVideoApi()
                .setType(selectedType.getId() + "")
                .setDescription(descEdt.getText().toString())
                .setTitle(titleEdt.getText().toString())
                // 视频文件信息
                .setFileExt(videoResult.getFileExt())
                .setFileSize(videoResult.getFileSize())
                // 视频资源
                .setPath(videoResult.getUrl())
                // 封面
                .setCoverUrl(coverResult.getUrl())
                // 视频时长，以秒为单位
                .setVideoDuration(videoDuration);
        // A failure keeps uploadResults, so the next submit goes straight back to this request
        // without uploading again.
        EasyHttp.post(this).api(api).request(new HttpCallback<HttpData<PublishVideoApi.Bean>>(this) {
            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                loadingDialog.dismiss();
                ToastUtils.show("上传失败，请重试");
            }

            @Override
            public void onSucceed(HttpData<PublishVideoApi.Bean> result) {
                super.onSucceed(result);
                loadingDialog.dismiss();
                // After publishing, the form and the file state are reset before the screen
                // closes.
                uploadResults.clear();

                videoGroup.setVisibility(View.GONE);
                uploadTv.setVisibility(View.VISIBLE);

                titleEdt.setText("");
                descEdt.setText("");

                // Removes the cached cover JPEG made by saveVideoFrame once the server has its
                // copy.
                coverFile.delete();
                videoFile = null;
                coverFile = null;
                ToastUtils.show("视频上传成功，请等待审核");

                // The screen closes after success, so the resets above only matter while it is
                // finishing.
                finish();
            }
        });
    }

    // 请求视频类型做下拉选择用
    public final void loadVideoTypes() {
        // On failure nothing is assigned, so the spinner has no items and submit stops at the
        // category check.
        EasyHttp.get(this).api(new VideoTypeApi()).request(new HttpCallback<HttpData<List<VideoTypeApi.Bean>>>(this) {
            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }

            @Override
            public void onSucceed(HttpData<List<VideoTypeApi.Bean>> result) {
                super.onSucceed(result);
                typeAdapter = new SpinnerAdapter<>(UploadVideoActivity.this, result.getData());
                typeSpinner.setAdapter(typeAdapter);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Picking starts with the storage permission request; the picker opens only from its
        // granted branch.
        if (view == uploadTv) {
            requestStoragePermission();
        } else if (view == deleteIv) {
            createPopupBuilder();
            // Built once; later taps show the same dialog again.
            if (deleteDialog == null) {
                deleteDialog = new ConfirmDialog(UploadVideoActivity.this)
                        .setTitle("删除视频")
                        .setContent("确定要将视频删除？")
                        .setOnConfirmClickListener(new ConfirmDialog.OnConfirmClickListener() {
                            @Override
                            public void onConfirmClick() {
                                // Confirming returns the screen to its empty state: the preview is
                                // hidden, the upload button is shown and the file references and
                                // duration are cleared.
                                videoGroup.setVisibility(View.GONE);
                                uploadTv.setVisibility(View.VISIBLE);
                                videoFile = null;
                                coverFile = null;
                                videoDuration = 0;
                                // The uploads were of the deleted video.
                                uploadResults.clear();

                                deleteDialog.dismiss();
                            }
                        });
            }
            popupBuilder.asCustom(deleteDialog);
            deleteDialog.show();
        } else if (submitBtn == view) {
            // The checks run in order and the first failing one shows its toast and returns. For
            // example, an empty title with no video picked reports only the missing title.
            if (TextUtils.isEmpty(titleEdt.getText().toString())) {
                ToastUtils.show("请输入标题后重试");
                return;
            }
            if (selectedType == null) {
                ToastUtils.show("请选择视频分类后重试");
                return;
            }
            if (videoFile == null) {
                ToastUtils.show("请选择视频后重试");
                return;
            }
            if (!agreeCb.isChecked()) {
                ToastUtils.show("上传前请阅读并同意相关公约");
                return;
            }
            createPopupBuilder();
            // Built on the first submit and reused after that.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(UploadVideoActivity.this).setTitle("文件上传中");
            }
            // Back press and outside touch are turned off so the dialog stays up until an upload
            // or publish callback dismisses it.
            popupBuilder.dismissOnBackPressed(false).dismissOnTouchOutside(false);
            popupBuilder.asCustom(loadingDialog);
            loadingDialog.show();
            // Two entries means an earlier attempt uploaded both files but publishing did not
            // finish, so only the publish request is repeated. The map is cleared after a
            // successful publish, when the video is deleted or another is picked, and before each
            // new upload.
            if (uploadResults.size() == 2) {
                // 如果已经上传文件成功，直接执行发布视频
                publishVideo();
            } else {
                // 未上传过，请先上传
                uploadVideoAndCover(videoFile, coverFile);
            }
        } else if (view == videoIv) {
            // 查看视频
            PictureSelector.create(this)
                    .themeStyle(R.style.picture_default_style)
                    .externalPictureVideo(videoFile.getPath());
        }
    }

    // 请求存储权限
    public final void requestStoragePermission() {
        // requestEach emits one Permission per requested name, here just the storage permission.
        rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        // The name check matches that single requested permission before acting on
                        // the result.
                        if (permission.name.equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // The picker allows one video at a time, and its result is delivered
                            // to pickLauncher.
                            if (permission.granted) {
                                pictureStyle = PictureSelectorUIStyle.ofSelectTotalStyle();
                                PictureSelector.create(UploadVideoActivity.this)
                                        .openGallery(PictureMimeType.ofVideo())
                                        .imageEngine(GlideEngine.createGlideEngine())
                                        .setPictureUIStyle(pictureStyle)
                                        .imageSpanCount(4)// 每行显示个数
                                        .isReturnEmpty(false)// 监听按钮，未选择照片时按钮不能点击
                                        .selectionMode(PictureConfig.SINGLE)// 单选
                                        .isPreviewImage(true) // 是否可预览图片
                                        .isZoomAnim(true)// 图片列表点击 缩放效果
                                        .filterMaxFileSize(102400)// 视频最大限制100M
                                        .recordVideoSecond(30)  //视频录制时间设置
                                        .isAndroidQTransform(true)
                                        .forResult(pickLauncher);
                            } else {
                                // When the system may still show the prompt again, nothing is done
                                // and the user can tap upload once more.
                                if (permission.shouldShowRequestPermissionRationale) {
                                    // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                                } else {
                                    // 用户拒绝了该权限，并且选中『不再询问』
                                    // 没有授权的通过手动去开启
                                    createPopupBuilder();
                                    // When the user has refused for good, the only way forward is
                                    // this dialog, which sends them to the app's permission
                                    // settings.
                                    if (permissionDialog == null) {
                                        permissionDialog = new ConfirmDialog(UploadVideoActivity.this)
                                                .setTitle("提示")
                                                .setShowCancelBtn(false)
                                                .setContent("获取权限失败，请手动授予存储权限")
                                                .setPositive("前往授权")
                                                .setOnConfirmClickListener(new ConfirmDialog.OnConfirmClickListener() {
                                                    @Override
                                                    public void onConfirmClick() {
                                                        // The settings intent helper takes a list, so the
                                                        // single permission is wrapped in one.
                                                        List<String> permissionList = new ArrayList<>();
                                                        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                                        Intent settingPageIntent = PermissionSettingPage.getSmartPermissionIntent(
                                                                UploadVideoActivity.this, permissionList);
                                                        startActivity(settingPageIntent);
                                                        permissionDialog.dismiss();
                                                    }
                                                });
                                    }
                                    popupBuilder.asCustom(permissionDialog);
                                    permissionDialog.show();
                                }
                            }
                        }
                    }
                });
    }

    // 上传文件
    public final void uploadFile(File file, ObservableEmitter<Minio.UploadResult> emitter) {
        // Turns the listener-based upload into emitter events: a success emits one result and then
        // completes, and a failure ends the stream with an error. Start, end and progress are
        // ignored.
        MinioUpload.with(UploadVideoActivity.this)
                .upload(file)
                .setOnUploadListener(new Minio.UploadListener() {
                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onProgress(int progress) {

                    }

                    @Override
                    public void onSucceed(Minio.UploadResult fileBean) {
                        // 请求成功后，将文件上传结果回传
                        emitter.onNext(fileBean);
                        // Completing this inner source lets the merged stream finish once the
                        // other upload has completed too.
                        emitter.onComplete();
                    }

                    @Override
                    public void onFail(Exception e) {
                        Log.d("UploadVideoActivity", "onFail: 上传文件失败---" + e.toString());
                        // Ends the merged stream with the error; a second failure after that is
                        // dropped.
                        emitter.tryOnError(e);
                    }
                });
    }

    // 上传视频和封面
    public final void uploadVideoAndCover(File video, File cover) {
        // Clearing first stops a result left by a partly failed attempt from mixing with the new
        // ones. For example, an earlier cover success followed by a video failure leaves one
        // entry, which is dropped here.
        uploadResults.clear();
        // merge subscribes to the cover source and then the video source and passes on both
        // results; it completes only after both complete, and an error from either ends it.
        Observable.merge(Observable.create(new ObservableOnSubscribe<Minio.UploadResult>() {
            @Override
            public void subscribe(ObservableEmitter<Minio.UploadResult> emitter) throws Exception {
                uploadFile(cover, emitter);
            }
        }), Observable.create(new ObservableOnSubscribe<Minio.UploadResult>() {
            @Override
            public void subscribe(ObservableEmitter<Minio.UploadResult> emitter) throws Exception {
                uploadFile(video, emitter);
            }
        })).subscribe(new Observer<Minio.UploadResult>() {
            @Override
            public void onSubscribe(Disposable d) { }

            @Override
            public void onNext(Minio.UploadResult uploadResult) {
                // A result whose extension is "jpg", in any case, is stored as the cover, because
                // the cover is always saved under a .jpg name; any other extension is stored as
                // the video.
                if (uploadResult.getFileExt().equalsIgnoreCase("jpg")) {
                    uploadResults.put("cover", uploadResult);
                } else {
                    uploadResults.put("video", uploadResult);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Any result that already arrived stays in the map, but with fewer than two
                // entries the next submit uploads both files again.
                loadingDialog.dismiss();
                ToastUtils.show("上传失败，请重试");
            }

            // Runs only after both uploads have succeeded, so publishVideo finds both the "cover"
            // and "video" entries.
            @Override
            public void onComplete() {
                // 两个文件都上传完成后发布视频
                publishVideo();
            }
        });
    }
}
