/*
 * Handles the result of the CALL_PHONE request made by CallPhoneSpan. A grant dials customer
 * service, and a denial the system may still ask about again only logs. A denial the system will
 * no longer prompt for shows a dialog that opens a permission settings page. The dialog is created
 * once, cached in the activity's storagePermissionDialog and shown through the activity's shared
 * popupBuilder.
 */
package com.selvador.equilibrium.entrance.ui.login;

import android.Manifest;
import android.content.Intent;
import android.util.Log;

import com.tbruyelle.rxpermissions2.Permission;
import com.selvador.equilibrium.base.ui.dialog.ConfirmDialog;
import com.selvador.equilibrium.base.utils.permission.PermissionSettingPage;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class CallPermissionConsumer implements Consumer<Permission> {

    public final CallPhoneSpan span;

    public CallPermissionConsumer(CallPhoneSpan span) {
        this.span = span;
    }

    @Override
    public void accept(Permission permission) throws Exception {
        // requestEach emits one Permission per requested name; any name other than CALL_PHONE is
        // ignored.
        if (permission.name.equalsIgnoreCase(Manifest.permission.CALL_PHONE)) {
            if (permission.granted) {
                span.activity.dialCustomerService();
            } else if (permission.shouldShowRequestPermissionRationale) {
                Log.d("TAG", "accept:拒绝了权限申请");
            } else {
                // popupBuilder is created lazily and must exist before the show call below.
                span.activity.ensurePopupBuilder();

                if (span.activity.storagePermissionDialog == null) {
                    span.activity.storagePermissionDialog = new ConfirmDialog(span.activity)
                            .setTitle("提示")
                            .setShowCancelBtn(false)
                            .setContent("获取权限失败，请手动授予存储权限")
                            .setPositive("前往授权")
                            .setOnConfirmClickListener(new ConfirmDialog.OnConfirmClickListener() {
                                @Override
                                public void onConfirmClick() {
                                    List<String> permissions = new ArrayList<>();
                                    permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                    Intent intent = PermissionSettingPage.getSmartPermissionIntent(span.activity, permissions);
                                    span.activity.startActivity(intent);

                                    // The dialog dismisses itself after starting the settings
                                    // screen; the cached instance is reused the next time the
                                    // permission is refused.
                                    span.activity.storagePermissionDialog.dismiss();
                                }
                            });
                }
                span.activity.popupBuilder.asCustom(span.activity.storagePermissionDialog).show();

            }
        }
    }
}
