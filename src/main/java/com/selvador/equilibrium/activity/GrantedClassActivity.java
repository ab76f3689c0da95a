/*
 * Lists the classes granted to the signed-in user and lets the user revoke one grant at a time.
 * onCreate sets up the list and then calls loadGrantedList, which fetches the grants for the uid
 * kept in SpUtil and replaces the adapter's data on success. Tapping a child view of a row calls
 * showRemoveDialog. That method reuses one ConfirmDialog and one lazily built XPopup.Builder
 * across taps. On confirmation it sends the remove request and drops the row locally only after
 * the server reports success.
 */
package com.selvador.equilibrium.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.lxj.xpopup.XPopup;
import com.selvador.equilibrium.adapter.GrantedAdapter;
import com.selvador.equilibrium.base.decoration.ItemDecoration;
import com.selvador.equilibrium.base.http.api.user.GrantedListApi;
import com.selvador.equilibrium.base.http.api.user.GrantedRemoveApi;
import com.selvador.equilibrium.base.http.model.HttpData;
import com.selvador.equilibrium.base.mvp.BaseActivity;
import com.selvador.equilibrium.base.ui.dialog.ConfirmDialog;
import com.selvador.equilibrium.base.utils.SpUtil;
import com.selvador.equilibrium.main.R;

import java.util.List;

public class GrantedClassActivity extends BaseActivity {

    public RecyclerView recyclerView;
    /**
     * Starts with no data. Rows arrive only through setList in loadGrantedList and leave only
     * through removeAt after a successful removal.
     */
    public GrantedAdapter adapter;
    /**
     * Built on the first removal prompt and kept for the activity's lifetime, so later prompts
     * reuse the same dialog instance.
     */
    public ConfirmDialog confirmDialog;
    public XPopup.Builder popupBuilder;

    public static void open(Context ctx){
        ctx.startActivity(new Intent(ctx, GrantedClassActivity.class));
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_granted;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.toolbar);
        View back = toolbar.findViewById(R.id.back_iv);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = findViewById(R.id.activity_user_granted_rv);
        // Passing null as the initial data means the empty view set below shows until the first
        // successful load.
        adapter = new GrantedAdapter(R.layout.item_relation_shape, null);
        recyclerView.addItemDecoration(new ItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(R.layout.layout_empty_page);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // The callback's own adapter parameter shadows the field, so the outer field is
                // read explicitly. The row's id is what the removal request sends.
                showRemoveDialog(position, GrantedClassActivity.this.adapter.getItem(position).getId());
            }
        });

        loadGrantedList();
    }

    public final void loadGrantedList(){
        EasyHttp.get(this)
                .api(new GrantedListApi().setUid(SpUtil.getInstance().getString("uid", "")))
                .request(new HttpCallback<HttpData<List<GrantedListApi.Bean>>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }

                    @Override
                    public void onSucceed(HttpData<List<GrantedListApi.Bean>> data) {
                        super.onSucceed(data);
                        // setList replaces the whole list, so calling loadGrantedList again
                        // refreshes the rows rather than appending to them.
                        adapter.setList(data.getData());
                    }
                });
    }

    public final void showRemoveDialog(int position, String id) {
        initPopupBuilder();
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(this)
                    .setTitle("提示")
                    .setContent(String.format("确定要删除此班级的授权信息？"));
        }

        // The listener is replaced on every call, so the captured position and id always belong to
        // the row tapped last, even though the dialog object is shared.
        confirmDialog.setOnConfirmClickListener(new ConfirmDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick() {
                EasyHttp.get(GrantedClassActivity.this)
                        .api(new GrantedRemoveApi().setId(id))
                        .request(new HttpCallback<HttpData>(GrantedClassActivity.this) {
                            @Override
                            public void onFail(Exception e) {
                                super.onFail(e);
                            }

                            @Override
                            public void onSucceed(HttpData data) {
                                super.onSucceed(data);
                                // Removes by the position captured when the row was tapped; for
                                // example, tapping the row at index 2 removes index 2 here.
                                adapter.removeAt(position);
                                // The dialog is dismissed only on success. On failure it stays
                                // open and the base callback's onFail handles the error.
                                confirmDialog.dismiss();
                            }
                        });
            }
        });

        popupBuilder
                .asCustom(confirmDialog)
                .show();
    }

    /**
     * Must run before popupBuilder is used, which is why showRemoveDialog calls it first.
     */
    public final void initPopupBuilder() {
        if (popupBuilder == null) {
            popupBuilder = new XPopup.Builder(this);
        }
    }
}
