/*
 * Collects a feedback report about one resource file. The caller passes the file's id, name and
 * book period through the intent. The user picks a feedback type from a spinner filled by the
 * server, types content, and may attach files chosen through the system picker. On submit, each
 * attached file is uploaded and its result is added to uploadResults; once there are as many
 * results as selected files, the feedback request is posted with those results as attachments.
 * With no attachments, the request is posted at once, and a successful post finishes the activity.
 */
package com.selvador.equilibrium.base.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.selvador.base.R;
import com.selvador.equilibrium.base.decoration.ItemDecoration;
import com.selvador.equilibrium.base.http.api.minio.Minio;
import com.selvador.equilibrium.base.http.api.minio.MinioUpload;
import com.selvador.equilibrium.base.http.api.prepare.FeedBackApi;
import com.selvador.equilibrium.base.http.api.prepare.FeedBackTipApi;
import com.selvador.equilibrium.base.http.api.prepare.FeedBackTypeApi;
import com.selvador.equilibrium.base.http.model.HttpData;
import com.selvador.equilibrium.base.mvp.BaseActivity;
import com.selvador.equilibrium.base.ui.dialog.ConfirmDialog;
import com.selvador.equilibrium.base.ui.dialog.LoadingDialog;
import com.selvador.equilibrium.base.utils.FileUtils;
import com.selvador.equilibrium.base.utils.SpanUtils;
import com.selvador.equilibrium.base.utils.permission.PermissionSettingPage;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ResourceFeedBackActivity extends BaseActivity {
  /**
   * Created as a field initializer, so it is bound to this activity before onCreate runs; it is
   * used only to ask for storage permission when the attachment entry is tapped.
   */
  public RxPermissions rxPermissions = new RxPermissions(this);

  /**
   * Puts the four strings into extras under the same keys that onCreate reads back; they are later
   * sent unchanged as the file and book period fields of the feedback request.
   */
  public static void open(Context context, String fileId, String fileName, String bookPeriod, String bookPeriodName) {
    Intent intent = new Intent(context, ResourceFeedBackActivity.class);
    intent.putExtra("fileId", fileId);
    intent.putExtra("fileName", fileName);
    intent.putExtra("bookPeriod", bookPeriod);
    intent.putExtra("bookPeriodName", bookPeriodName);
    context.startActivity(intent);
  }
  @Override
  public int getLayoutResource() {
    return R.layout.activity_resource_feed_back;
  }

  public TextView typeTipView;
  public TextView contentTipView;
  public TextView tipView;
  public TextView uploadAttachmentView;
  public Button submitButton;

  public AppCompatSpinner typeSpinner;
  /**
   * Null until loadTypes succeeds; the spinner can only report a selection after this adapter has
   * been set on it.
   */
  public SpinnerAdapter<FeedBackTypeApi.Bean> typeAdapter;

  public EditText contentEditText;

  /**
   * Backs attachmentAdapter directly, so every add or remove here must be followed by an adapter
   * notify call; its size is also the count that upload successes are compared against.
   */
  public List<File> selectedFiles = new ArrayList<>();
  public RecyclerView attachmentRecyclerView;
  public FeedBackAttachmentAdapter attachmentAdapter;

  /**
   * Set by the spinner listener; submit refuses to proceed while it is null.
   */
  public FeedBackTypeApi.Bean selectedType;

  public String fileId;
  public String fileName;
  public String bookPeriod;
  public String bookPeriodName;


  /**
   * Filled by upload callbacks in the order uploads finish, which need not match the order of
   * selectedFiles.
   */
  public List<Minio.UploadResult> uploadResults = new ArrayList<>();

  /**
   * Assigned near the end of onCreate, before the activity is started, as
   * registerForActivityResult requires; the attachment click handler can only fire after that.
   */
  public ActivityResultLauncher<Intent> fileLauncher;

  public XPopup.Builder popupBuilder;
  public ConfirmDialog permissionDialog;

  public ConfirmDialog deleteDialog;

  public LoadingDialog loadingDialog;
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Each extra is null if the screen was started without it; the values are passed on to the
    // request as they are.
    fileId = getIntent().getStringExtra("fileId");
    fileName = getIntent().getStringExtra("fileName");
    bookPeriod = getIntent().getStringExtra("bookPeriod");
    bookPeriodName = getIntent().getStringExtra("bookPeriodName");

    Toolbar toolbar = findViewById(R.id.toolbar);
    View backLayout = toolbar.findViewById(R.id.back_iv);
    backLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ResourceFeedBackActivity.this.finish();
      }
    });

    popupBuilder = new XPopup.Builder(this);

    typeTipView = findViewById(R.id.resource_feedback_type_tip_tv);
    typeSpinner = findViewById(R.id.resource_feedback_type_spinner);
    contentTipView = findViewById(R.id.resource_feedback_content_tip_tv);
    contentEditText = findViewById(R.id.resource_feedback_content_edt);
    tipView = findViewById(R.id.resource_feedback_tip_tv);
    uploadAttachmentView = findViewById(R.id.feedback_upload_attachment_tv);
    submitButton = findViewById(R.id.activity_resource_feedback_submit_btn);
    attachmentRecyclerView = findViewById(R.id.attachment_rv);
    attachmentRecyclerView.addItemDecoration(new ItemDecoration(this, RecyclerView.VERTICAL));
    attachmentAdapter = new FeedBackAttachmentAdapter(R.layout.item_feedback_attachment, selectedFiles);
    attachmentRecyclerView.setAdapter(attachmentAdapter);

    // Each label is built as a required-field asterisk in the fail colour, followed by the label
    // text in black.
    SpanUtils.with(typeTipView)
        .append("*")
        .setForegroundColor(ContextCompat.getColor(this, R.color.fail_color))
        .append(" 反馈类型")
        .setForegroundColor(ContextCompat.getColor(this, R.color.text_color_black))
        .create();

    SpanUtils.with(contentTipView)
        .append("*")
        .setForegroundColor(ContextCompat.getColor(this, R.color.fail_color))
        .append(" 建议内容")
        .setForegroundColor(ContextCompat.getColor(this, R.color.text_color_black))
        .create();



    typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        selectedType = typeAdapter.getItem(position);
      }

      @Override
      public void onNothingSelected(AdapterView<?> adapterView) {
        Log.d(ResourceFeedBackActivity.class.getName(), "onNothingSelected: 点击了spanner");
      }
    });

    submitButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Type is checked first, then content; whitespace-only content is not empty to
        // TextUtils.isEmpty and passes.
        if (selectedType == null) {
          ToastUtils.show("请选择反馈类型后重试");
          return;
        }
        String content = contentEditText.getText().toString();
        if (TextUtils.isEmpty(content)) {
          ToastUtils.show("请输入反馈内容后重试");
          return;
        }
        uploadAllAndSubmit();
      }
    });

    uploadAttachmentView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // requestEach emits one Permission per requested name; only one name is requested, and the
        // name check below still filters for it.
        rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe(new Consumer<Permission>() {
              @Override
              public void accept(Permission permission) throws Exception {
                if (permission.name.equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                  if (permission.granted) {
                    Intent selectIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    selectIntent.setType("*/*");
                    selectIntent.addCategory(Intent.CATEGORY_OPENABLE);
                    fileLauncher.launch(selectIntent);
                  } else if (!permission.shouldShowRequestPermissionRationale) {
                    // The dialog and its confirm listener are built once and reused on later
                    // denials.
                    if (permissionDialog == null) {
                      permissionDialog = new ConfirmDialog(ResourceFeedBackActivity.this)
                          .setTitle("提示")
                          .setShowCancelBtn(false)
                          .setContent("获取权限失败，请手动授予存储权限")
                          .setPositive("前往授权")
                          .setOnConfirmClickListener(new ConfirmDialog.OnConfirmClickListener() {
                            @Override
                            public void onConfirmClick() {
                              List<String> permissions = new ArrayList<>();
                              permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                              Intent intent = PermissionSettingPage.getSmartPermissionIntent(ResourceFeedBackActivity.this, permissions);
                              startActivity(intent);
                              permissionDialog.dismiss();
                            }
                          });
                    }
                    popupBuilder.asCustom(permissionDialog);
                    permissionDialog.show();

                  }
                }
              }
            });
      }
    });

    // delete attachment
    attachmentAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
      @Override
      public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        // The position of the tapped child view is used as the index into selectedFiles.
        showDeleteConfirm(position);
      }
    });

    fileLauncher = registerFileLauncher();
    // The type and tip requests are both started here, and their callbacks may arrive in either
    // order.
    loadTypes();
    loadTips();
  }

  /**
   * Creates one loading dialog lazily and reuses it; uploadFile calls this once per file, so
   * several attachments call show on the same dialog repeatedly.
   */
  public final void showLoading() {
    if (loadingDialog == null) {
      loadingDialog = new LoadingDialog(this).setTitle("正在提交请稍后");
    }
    popupBuilder.dismissOnBackPressed(Boolean.FALSE).dismissOnTouchOutside(Boolean.FALSE);
    popupBuilder.asCustom(loadingDialog);
    loadingDialog.show();
  }

  public final void loadTips() {
    EasyHttp.get(this)
        .api(new FeedBackTipApi())
        .request(new HttpCallback<HttpData<List<FeedBackTipApi.Bean>>>(this) {
          @Override
          public void onFail(Exception e) {
            super.onFail(e);
          }

          @Override
          public void onSucceed(HttpData<List<FeedBackTipApi.Bean>> data) {
            super.onSucceed(data);
            // Only the first tip's name is shown; a null or empty list leaves tipView as laid out.
            if (data.getData() != null && data.getData().size() > 0) {
              tipView.setText(data.getData().get(0).getName());
            }
          }
        });
  }

  public final void loadTypes() {
    EasyHttp.get(this)
        .api(new FeedBackTypeApi())
        .request(new HttpCallback<HttpData<List<FeedBackTypeApi.Bean>>>(this) {
          @Override
          public void onFail(Exception e) {
            super.onFail(e);
          }

          @Override
          public void onSucceed(HttpData<List<FeedBackTypeApi.Bean>> data) {
            super.onSucceed(data);
            // data.getData() may be null; SpinnerAdapter.getCount treats that as zero items.
            typeAdapter = new SpinnerAdapter<>(ResourceFeedBackActivity.this, data.getData());
            typeSpinner.setAdapter(typeAdapter);
          }
        });
  }

  public final ActivityResultLauncher<Intent> registerFileLauncher() {
    return registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
      @Override
      public void onActivityResult(ActivityResult result) {
        // Cancelling the picker gives a result code other than OK, and nothing changes. Each pick
        // adds exactly one file, and nothing checks for duplicates, so picking the same file twice
        // lists it twice.
        if (result.getResultCode() == Activity.RESULT_OK) {
          if (result.getData().getData() != null) {
            // Turns the content URI into a File for the uploader; a null result means the
            // conversion failed, and the user is asked to pick again.
            File file = FileUtils.uriToFileApiQ(ResourceFeedBackActivity.this, result.getData().getData());
            if (file != null) {
              selectedFiles.add(file);
              attachmentAdapter.notifyDataSetChanged();
            } else {
              ToastUtils.show("文件无效，请重新选择");
            }
          }
        }
      }
    });
  }

  public final void showDeleteConfirm(int position) {
    // The dialog is built once, but its confirm listener is replaced on every call so that it
    // captures the position of the latest tap. Example: tapping delete on the third row passes 2,
    // removes selectedFiles[2] and reports row 2 as removed.
    if (deleteDialog == null) {

      deleteDialog = new ConfirmDialog(this)
          .setTitle("提示")
          .setContent(String.format("确定要删除该附件吗？"));
    }
    popupBuilder.asCustom(deleteDialog);
    deleteDialog.show();
    deleteDialog.setOnConfirmClickListener(new ConfirmDialog.OnConfirmClickListener() {
      @Override
      public void onConfirmClick() {
        // An int argument selects remove by index, not remove by object.
        selectedFiles.remove(position);
        attachmentAdapter.notifyItemRemoved(position);
        deleteDialog.dismiss();
      }
    });
  }

  /**
   * Every upload is started at once, without waiting for the one before. Completion is detected by
   * counting results in the success callback, not by the order of the files.
   */
  public final void uploadAllAndSubmit() {
    // Results of an earlier, failed attempt are not sent again.
    uploadResults.clear();
    if (selectedFiles.size() > 0) {
      for (File file : selectedFiles) {
        uploadFile(file);
      }
    } else {
      // With no attachments there is nothing to wait for, so the request goes out directly and no
      // loading dialog is shown.
      submitFeedback();
    }
  }
  public final void uploadFile(final File file) {
    showLoading();
    MinioUpload.with(this)
  .upload(file).setOnUploadListener(new Minio.UploadListener() {
    @Override
    public void onStart(Call call) {

    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onFail(Exception e) {
      // The failure ends the submission: the dialog closes and submit can be tapped again.
      loadingDialog.dismiss();
      ToastUtils.show("附件上传失败，请重试");
    }

    @Override
    public void onSucceed(Minio.UploadResult result) {
      // Example: with 3 files, the first two successes only grow the list; the third brings its
      // size to 3, which equals selectedFiles.size(), and triggers the feedback request.
      uploadResults.add(result);
      if (uploadResults.size() >= selectedFiles.size()) {
        submitFeedback();
      }
    }

    @Override
    public void onEnd(Call call) {

    }
  });
  }

  public final void submitFeedback() {
    // selectedType is non-null here, because the submit click handler checked it before any upload
    // began.
    FeedBackApi api = new FeedBackApi()
        .setSuggestType(this.selectedType.getId())
        .setSuggestTypeName(this.selectedType.getName())
        .setFileId(this.fileId)
        .setFileName(this.fileName)
        .setText(this.contentEditText.getText().toString())
        .setBookPeriod(this.bookPeriod)
        .setBookPeriodName(this.bookPeriodName);

    for (Minio.UploadResult result: uploadResults) {
      // Each attachment name joins the result's name and extension with a dot, so name report and
      // extension pdf give report.pdf; the name is paired with the uploaded URL.
      api.addAttachment(result.getFileName() + "." + result.getFileExt(), result.getUrl());
    }
    EasyHttp.post(this)
        .api(api)
        .request(new HttpCallback<HttpData>(this) {
          @Override
          public void onFail(Exception e) {
            super.onFail(e);
            // loadingDialog is still null if no upload has run in this activity, as when
            // submitting without attachments.
            if (loadingDialog != null) {
              loadingDialog.dismiss();
            }
          }

          @Override
          public void onSucceed(HttpData data) {
            super.onSucceed(data);
            if (loadingDialog != null) {
              loadingDialog.dismiss();
            }
            ToastUtils.show("提交成功");
            ResourceFeedBackActivity.this.finish();
          }
        });
  }
}
