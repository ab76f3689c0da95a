/*
 * Shows a single button that opens the user-info screen through an ActivityResultLauncher and gets
 * that screen's result back. The launcher is registered during view setup and kept in a field. The
 * click handler reads that field only when the button is tapped, so the assignment made after
 * setting the listener is already done by then. On RESULT_OK the callback reads a needRefresh flag
 * from the returned Intent.
 */
package com.selvador.equilibrium.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;

import com.selvador.equilibrium.activity.UserInfoActivity;
import com.selvador.equilibrium.base.mvp.BaseFragment;
import com.selvador.equilibrium.main.R;

public class NoRelationShipFragment extends BaseFragment {

    public Button noRelationButton;
    public ActivityResultLauncher<Intent> activityLauncher;

    public static NoRelationShipFragment newInstance() {
        return new NoRelationShipFragment();
    }

    /**
     * Each call registers a new launcher with the fragment; AndroidX requires this before the
     * fragment reaches STARTED, so it belongs in setup code and not in a click handler.
     */
    public final ActivityResultLauncher<Intent> registerResultLauncher() {
        return registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // The ActivityResultCallback tells you when the activity result is
                        // available, and your app should handle that result here.
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            Intent intent = result.getData();
                            // getBooleanExtra returns false when the returned Intent has no
                            // needRefresh extra.
                            boolean needRefresh = intent.getBooleanExtra("needRefresh",false);
                        }
                    }
                });
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_no_relation_ship;
    }

    @Override
    public void initFragmentData(Bundle savedInstanceState) { }

    @Override
    public void initFragmentChildView(View view) {
        noRelationButton = view.findViewById(R.id.activity_no_relation_btn);

        noRelationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 跳转到个人信息页
                UserInfoActivity.forResult(activityLauncher,getActivity());
            }
        });

        activityLauncher = registerResultLauncher();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }
}
