/*
 * Shows the avatar and the class-and-subject relations for the uid kept in SpUtil, and lets the
 * user change the avatar, add relations and delete them. onCreate reads the stored avatar URL,
 * sets up the list and two choice dialogs, then starts three independent requests that fill the
 * list and the dialogs. Adding runs through the class dialog, then the subject dialog, then
 * addRelation, and ends with a list reload; deleting runs through a confirm dialog, then a delete
 * request, then removes the row locally. Changing the avatar runs through a storage permission,
 * the picture selector, a Minio upload and an UpdateAvatar post, which stores and shows the new
 * URL. The needRefresh flag is set by add and delete and returned to the caller from finish.
 */
package com.selvador.equilibrium.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.pelronor.imageloader.ImageLoader;
import com.hjq.http.EasyHttp;
import com.hjq.http.exception.ResultException;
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
import com.selvador.equilibrium.adapter.RelationShapeAdapter;
import com.selvador.equilibrium.base.aop.SingleClick;
import com.selvador.equilibrium.base.decoration.ItemDecoration;
import com.selvador.equilibrium.base.http.api.minio.Minio;
import com.selvador.equilibrium.base.http.api.minio.MinioUpload;
import com.selvador.equilibrium.base.http.api.user.AddRelationApi;
import com.selvador.equilibrium.base.http.api.user.DeleteRelationApi;
import com.selvador.equilibrium.base.http.api.user.SchoolClassApi;
import com.selvador.equilibrium.base.http.api.user.SubjectListApi;
import com.selvador.equilibrium.base.http.api.user.TeacherClassApi;
import com.selvador.equilibrium.base.http.api.user.UpdateAvatar;
import com.selvador.equilibrium.base.http.model.HttpData;
import com.selvador.equilibrium.base.imageengine.GlideEngine;
import com.selvador.equilibrium.base.mvp.BaseActivity;
import com.selvador.equilibrium.base.ui.dialog.ConfirmDialog;
import com.selvador.equilibrium.base.utils.SpUtil;
import com.selvador.equilibrium.base.utils.permission.PermissionSettingPage;
import com.selvador.equilibrium.dialog.ClassSubjectChoiceDialog;
import com.selvador.equilibrium.main.R;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
    public TextView updateAvatarView;
    public TextView addView;
    public CircleImageView avatarImage;
    public RecyclerView relationList;

    public RelationShapeAdapter relationAdapter;
    public ConfirmDialog permissionDialog;
    public ConfirmDialog deleteDialog;
    public ClassSubjectChoiceDialog classDialog;
    public ClassSubjectChoiceDialog subjectDialog;
    public XPopup.Builder popupBuilder;
    /**
     * Class chosen in the class dialog, held until the subject dialog is confirmed; the subject
     * listener reads it to build the add request.
     */
    public SchoolClassApi.Bean selectedClass;
    public PictureSelectorUIStyle pictureStyle;
    public ActivityResultLauncher<Intent> pickImageLauncher;
    /**
     * Built with the activity as soon as the instance is constructed, so it exists before onCreate
     * and before any click asks for a permission.
     */
    public RxPermissions rxPermissions = new RxPermissions(this);
    /**
     * Starts false and becomes true only after a successful add or delete; finish copies it into
     * the result Intent.
     */
    public boolean needRefresh;

    public static void open(Context context) {
        context.startActivity(new Intent(context, UserInfoActivity.class));
    }

    /**
     * The launcher's callback receives the result that finish sets, so the caller can read the
     * needRefresh extra.
     */
    public static void forResult(ActivityResultLauncher launcher, Context context) {
        launcher.launch(new Intent(context, UserInfoActivity.class));
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_user_info;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // registerForActivityResult must be called before the activity reaches STARTED, so the
        // launcher is created here in onCreate rather than on the first avatar click.
        pickImageLauncher = createImagePickLauncher();
        updateAvatarView = findViewById(R.id.activity_user_info_update_avatar_tv);
        addView = findViewById(R.id.activity_user_info_add_tv);
        avatarImage = findViewById(R.id.activity_user_info_avatar_iv);
        relationList = findViewById(R.id.activity_user_info_rv);
        updateAvatarView.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        addView.setOnClickListener(this);
        // Shows the avatar URL saved in preferences; the default avatar image is used as the
        // placeholder while loading and as the error image.
        String avatar = SpUtil.getInstance().getString("avatar", "");
        ImageLoader.getInstance().with(avatar)
                .placeholder(R.mipmap.default_avatar)
                .error(R.mipmap.default_avatar)
                .into(avatarImage);
        //初始化关系列表
        relationAdapter = new RelationShapeAdapter(R.layout.item_relation_shape, null);
        // The adapter was created with null data, so the empty page layout set below is what shows
        // until loadTeacherClasses delivers rows.
        relationList.addItemDecoration(new ItemDecoration(this, RecyclerView.VERTICAL));
        relationList.setAdapter(relationAdapter);
        relationAdapter.setEmptyView(R.layout.layout_empty_page);
        // Any child click in a row opens the delete confirmation for that row's bean; the position
        // is passed along with it.
        relationAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                requestDeleteRelation(position, relationAdapter.getItem(position));
            }
        });
        //初始化班级选择对话框
        classDialog = new ClassSubjectChoiceDialog(this);
        classDialog.setTitle("请选择班级");
        classDialog.setOnPositiveClickListener(new ClassSubjectChoiceDialog.OnPositiveClickListener() {
            @Override
            public void onPositiveClick(int selectedPosition, List data) {
                // The data list is the one loadSchoolClasses gave to classDialog, so each item is
                // a SchoolClassApi.Bean.
                selectedClass= (SchoolClassApi.Bean) data.get(selectedPosition);
                ensurePopupBuilder();
                //选择班级之后，选择学科
                popupBuilder.asCustom(subjectDialog).show();
            }
        });
        //初始化学科选择对话框
        subjectDialog = new ClassSubjectChoiceDialog(this);
        subjectDialog.setTitle("请选择学科");
        subjectDialog.setOnPositiveClickListener(new ClassSubjectChoiceDialog.OnPositiveClickListener() {
            @Override
            public void onPositiveClick(int selectedPosition, List data) {
                // Pairs the class kept from the first dialog with the subject picked here; the
                // subject dialog is only shown after a class is confirmed, so selectedClass is set
                // by then.
                addRelation(selectedClass,((SubjectListApi.Bean)data.get(selectedPosition)));
            }
        });

        // The three requests run independently and may finish in any order; each dialog or the
        // list gets its data only when its own request succeeds, and on failure nothing is set
        // because onFail only calls super.
        loadTeacherClasses();
        loadSubjects();
        loadSchoolClasses();
    }

    /**
     * Sends the stored uid, the subject code and the class id as a GET; the Bean in the response
     * is not read, because the list is reloaded from the server instead.
     */
    public final void addRelation(SchoolClassApi.Bean selectClass,SubjectListApi.Bean selectSubject) {
       EasyHttp.get(this)
               .api(
                       new AddRelationApi()
                               .setUid(SpUtil.getInstance().getString("uid",""))
                               .setRjxk(selectSubject.getCode())
                               .setXxBjxxId(selectClass.getXxBjxxId())
               )
               .request(new HttpCallback<HttpData<AddRelationApi.Bean>>(this){
                   @Override
                   public void onFail(Exception e) {
                       super.onFail(e);
                       // Only server-reported ResultException failures get a toast with their
                       // message; other failures are handled only by the base callback.
                       if (e instanceof ResultException) {
                           ToastUtils.show(((ResultException) e).getMessage());
                       }
                   }

                   @Override
                   public void onSucceed(HttpData<AddRelationApi.Bean> data) {
                       super.onSucceed(data);
                       // An added relation, like a deleted one, asks the caller to refresh.
                       needRefresh = true;
                       // Reloading the whole list, rather than appending, makes the new row come
                       // from the server as a TeacherClassApi.Bean carrying the rkId that the
                       // delete request later needs.
                       loadTeacherClasses();
                   }
               });
    }

    /**
     * Uses the "organId" preference as the school id; the returned classes become the choices in
     * classDialog.
     */
    public final void loadSchoolClasses() {
        EasyHttp.get(this)
                .api(new SchoolClassApi()
                        .setSchoolId(SpUtil.getInstance().getString("organId", "")))
                .request(new HttpCallback<HttpData<List<SchoolClassApi.Bean>>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }

                    @Override
                    public void onSucceed(HttpData<List<SchoolClassApi.Bean>> data) {
                        super.onSucceed(data);
                        classDialog.setData(data.getData(), "bjmc");
                    }
                });
    }

    public final void loadSubjects() {
        EasyHttp.get(this)
                .api(new SubjectListApi())
                .request(new HttpCallback<HttpData<List<SubjectListApi.Bean>>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }

                    @Override
                    public void onSucceed(HttpData<List<SubjectListApi.Bean>> data) {
                        super.onSucceed(data);
                        subjectDialog.setData(data.getData(),"name");
                    }
                });
    }

    /**
     * 加载教师任课班级
     */
    public final void loadTeacherClasses() {
        // Fetches the relations for the stored uid; each success replaces the list rather than
        // merging, so calling it again after an add cannot duplicate rows.
        EasyHttp.get(this)
                .api(new TeacherClassApi()
                        .setUid(SpUtil.getInstance().getString("uid", "")))
                .request(new HttpCallback<HttpData<List<TeacherClassApi.Bean>>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }

                    @Override
                    public void onSucceed(HttpData<List<TeacherClassApi.Bean>> data) {
                        super.onSucceed(data);
                        relationAdapter.setList(data.getData());
                    }
                });
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("needRefresh", needRefresh);
        setResult(Activity.RESULT_OK, intent);
        super.finish();
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The avatar image is matched by reference and the text view by id; both start the same
        // permission-then-pick flow.
        if (id == R.id.activity_user_info_update_avatar_tv || v == avatarImage) {
            // requestEach emits one Permission result per requested permission, here only the
            // storage one, which PermissionResultConsumer handles.
            rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new PermissionResultConsumer(this));
        } else if (id == R.id.activity_user_info_add_tv) {
            ensurePopupBuilder();
            //先选择班级添加
            popupBuilder.asCustom(classDialog).show();
        }
    }

    public final ActivityResultLauncher<Intent> createImagePickLauncher() {
        // For each picked item, fills in a missing width or height, logs its paths, and uploads
        // the file; with SINGLE selection mode the list normally holds one image.
        return registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == RESULT_OK) {
                    List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(result.getData());
                    for (LocalMedia media : localMedias) {
                        // A width or height of 0 is treated as unknown, and the real size is
                        // measured from the file, through the image or the video helper according
                        // to the MIME type.
                        if (media.getWidth() == 0 || media.getHeight() == 0) {
                            if (PictureMimeType.isHasImage(media.getMimeType())) {
                                MediaExtraInfo imageExtraInfo = MediaUtils.getImageSize(media.getPath());
                                media.setWidth(imageExtraInfo.getWidth());
                                media.setHeight(imageExtraInfo.getHeight());
                            } else if (PictureMimeType.isHasVideo(media.getMimeType())) {
                                MediaExtraInfo videoExtraInfo = MediaUtils.getVideoSize(UserInfoActivity.this, media.getPath());
                                media.setWidth(videoExtraInfo.getWidth());
                                media.setHeight(videoExtraInfo.getHeight());
                            }
                        }
                        Log.i("UserInfoActivity", "是否压缩:" + media.isCompressed());
                        Log.i("UserInfoActivity", "压缩:" + media.getCompressPath());
                        Log.i("UserInfoActivity", "原图:" + media.getPath());
                        Log.i("UserInfoActivity", "绝对路径:" + media.getRealPath());
                        Log.i("UserInfoActivity", "是否裁剪:" + media.isCut());
                        Log.i("UserInfoActivity", "裁剪:" + media.getCutPath());
                        Log.i("UserInfoActivity", "是否开启原图:" + media.isOriginal());
                        Log.i("UserInfoActivity", "原图路径:" + media.getOriginalPath());
                        Log.i("UserInfoActivity", "Android Q 特有Path:" + media.getAndroidQToPath());
                        Log.i("UserInfoActivity", "宽高: " + media.getWidth() + "x" + media.getHeight());
                        Log.i("UserInfoActivity", "Size: " + media.getSize());
                        File file;
                        // On Android Q and later the picker was opened with
                        // isAndroidQTransform(true), so the sandbox copy path is uploaded; older
                        // versions use the original path.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            file = new File(media.getAndroidQToPath());
                        } else {
                            file = new File(media.getPath());
                        }
                        // Only onSucceed acts on the upload; start, progress, end and failure
                        // callbacks do nothing, so a failed upload leaves the avatar unchanged
                        // with no message.
                        MinioUpload.with(UserInfoActivity.this)
                                .upload(file)
                                .setOnUploadListener(new Minio.UploadListener() {
                                    @Override
                                    public void onStart(Call call) {

                                    }

                                    @Override
                                    public void onSucceed(Minio.UploadResult result) {
                                        // Sends the new URL together with the previously stored
                                        // one as avatar_old; the stored value is read here, before
                                        // onSucceed below overwrites it.
                                        EasyHttp.post(UserInfoActivity.this)
                                                .api(new UpdateAvatar()
                                                        .setUid(SpUtil.getInstance().getString("uid", ""))
                                                        .setAvatar_old(SpUtil.getInstance().getString("avatar", ""))
                                                        .setAvatar(result.getUrl())
                                                )
                                                .request(new HttpCallback<HttpData<UpdateAvatar.Bean>>(UserInfoActivity.this) {
                                                    @Override
                                                    public void onFail(Exception e) {
                                                        super.onFail(e);
                                                        Log.d("UserInfoActivity", "onFail: e==" + e.toString());
                                                        Log.d("UserInfoActivity", "onFail: e==" + e.getMessage());
                                                    }

                                                    @Override
                                                    public void onSucceed(HttpData<UpdateAvatar.Bean> data) {
                                                        super.onSucceed(data);
                                                        Log.i("UserInfoActivity", "onSucceed: url===" + result.getUrl());
                                                        // Saving the new URL makes it the avatar shown on
                                                        // the next onCreate and the avatar_old of the next
                                                        // update.
                                                        SpUtil.getInstance().put("avatar", result.getUrl());
                                                        ImageLoader.getInstance()
                                                                .with(result.getUrl())
                                                                .into(avatarImage);
                                                    }
                                                });
                                    }

                                    @Override
                                    public void onFail(Exception e) {

                                    }

                                    @Override
                                    public void onProgress(int progress) {

                                    }

                                    @Override
                                    public void onEnd(Call call) {

                                    }
                                });
                    }
                }
            }
        });
    }

    /**
     * One lazily created builder is shared by the class, subject, delete and permission dialogs.
     */
    public final void ensurePopupBuilder() {
        if (popupBuilder == null) {
            popupBuilder = new XPopup.Builder(this);
        }
    }

    /**
     * 删除教师任课关系
     */
    public final void requestDeleteRelation(int position, TeacherClassApi.Bean bean) {
        // The dialog is built once and reused, but its confirm listener is replaced on every call,
        // so confirming deletes the bean from the most recent row click.
        ensurePopupBuilder();
        if (deleteDialog == null) {
            deleteDialog = new ConfirmDialog(this)
                    .setTitle("提示")
                    .setContent(String.format("确定要删除该班的任课关系？是否继续？"));
        }
        deleteDialog.setOnConfirmClickListener(new ConfirmDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick() {
                EasyHttp.get(UserInfoActivity.this)
                        .api(new DeleteRelationApi()
                                .setRkid(bean.getRkId())
                        )
                        .request(new HttpCallback<HttpData<String>>(UserInfoActivity.this) {
                            @Override
                            public void onFail(Exception e) {
                                super.onFail(e);
                                if (e instanceof ResultException) {
                                    // For a server error the exception's data is cast to HttpData,
                                    // and its payload is shown as the toast text.
                                    ToastUtils.show((CharSequence) ((HttpData) ((ResultException) e).getData()).getData());
                                }
                            }

                            @Override
                            public void onSucceed(HttpData<String> data) {
                                super.onSucceed(data);
                                ToastUtils.show("删除成功");
                                needRefresh = true;
                                // Removes the row by its bean instead of reloading the list; the
                                // dialog is dismissed only on success, so after a failure it stays
                                // open.
                                relationAdapter.remove(bean);
                                deleteDialog.dismiss();
                            }
                        });
            }
        });
        // asCustom attaches the dialog to the shared builder; show is then called on the dialog
        // itself, as in the permission branch below.
        popupBuilder.asCustom(deleteDialog);
        deleteDialog.show();
    }

    /**
     * An inner class, so besides the activity it is given, it also writes pictureStyle and uses
     * pickImageLauncher, permissionDialog and popupBuilder from the enclosing instance.
     */
    public class PermissionResultConsumer implements Consumer<Permission> {
        public final UserInfoActivity activity;

        public PermissionResultConsumer(UserInfoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void accept(Permission permission) throws Exception {
            // Only the storage permission is handled; results for any other permission name are
            // ignored.
            if (permission.name.equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (permission.granted) {
                    // Opens the gallery for a single image in a four-column grid with preview; the
                    // result goes to pickImageLauncher, whose callback does the upload.
                    pictureStyle = PictureSelectorUIStyle.ofSelectTotalStyle();
                    PictureSelector.create(activity)
                            .openGallery(PictureMimeType.ofImage())
                            .imageEngine(GlideEngine.createGlideEngine())
                            .setPictureUIStyle(pictureStyle)
                            .imageSpanCount(4)
                            .isReturnEmpty(false)
                            .selectionMode(PictureConfig.SINGLE)
                            .isPreviewImage(true)
                            .isZoomAnim(true)
                            .isAndroidQTransform(true)
                            .forResult(pickImageLauncher);
                } else {
                    // When a rationale may still be shown, the denial is only logged and the user
                    // can tap again to be asked; otherwise the user has chosen not to be asked
                    // again, so a dialog leads to the settings page.
                    if (permission.shouldShowRequestPermissionRationale) {
                        Log.d("UserInfoActivity", "accept:拒绝了权限申请");
                    } else {
                        //拒绝并且不再提示(PERMISSION_DENIED)
                        ensurePopupBuilder();
                        // Built once with no cancel button and reused on later permanent denials.
                        if (permissionDialog == null) {
                            permissionDialog = new ConfirmDialog(activity)
                                    .setTitle("提示")
                                    .setShowCancelBtn(false)
                                    .setContent("获取权限失败，请手动授予存储权限")
                                    .setPositive("前往授权")
                                    .setOnConfirmClickListener(new ConfirmDialog.OnConfirmClickListener() {
                                        @Override
                                        public void onConfirmClick() {
                                            List<String> permissions = new ArrayList<>();
                                            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                            // Builds an Intent to a settings page where the
                                            // storage permission can be granted by hand, then
                                            // closes the dialog after starting it.
                                            Intent intent = PermissionSettingPage.getSmartPermissionIntent(activity, permissions);
                                            activity.startActivity(intent);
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
    }
}
