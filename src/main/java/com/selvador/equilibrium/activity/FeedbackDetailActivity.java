/*
 * Read-only view of one feedback entry. open puts the Bean into the Intent under "feedback", and
 * onCreate reads it back to fill in the type name, the creation-time string and the suggestion
 * text. The toolbar back button finishes the screen.
 */
package com.selvador.equilibrium.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.selvador.equilibrium.base.http.api.FeedBackHistoryApi;
import com.selvador.equilibrium.base.mvp.BaseActivity;
import com.selvador.equilibrium.main.R;

public class FeedbackDetailActivity extends BaseActivity {


    /**
     * The bean travels as a Parcelable extra, and the key "feedback" must match the one read in
     * onCreate.
     */
    public static void open(Context context, FeedBackHistoryApi.Bean feedback) {
        Intent i = new Intent(context, FeedbackDetailActivity.class);
        i.putExtra("feedback", feedback);
        context.startActivity(i);
    }

    public FeedBackHistoryApi.Bean feedback;

    public TextView typeText, timeText, contentText;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_feedback_detail;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the extra to be present, because the following lines dereference feedback
        // without a null check.
        feedback = getIntent().getParcelableExtra("feedback");
        Log.d("TAG", "onCreate: -------" + feedback.toString());
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedbackDetailActivity.this.finish();
            }
        });
        typeText = findViewById(R.id.feedback_detail_type_tv);
        timeText = findViewById(R.id.feedback_detail_time_tv);
        contentText = findViewById(R.id.feedback_detail_content_tv);

        typeText.setText(feedback.getSuggestTypeName());
        timeText.setText(feedback.getStrCreateTime());
        contentText.setText(feedback.getSuggestion());

    }
}
