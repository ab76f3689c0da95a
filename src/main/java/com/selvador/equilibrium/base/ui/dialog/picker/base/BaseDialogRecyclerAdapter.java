/*
 * Base adapter that reports a tap on any row to a single OnItemListener, passing the row's
 * position. The click handler is attached only in this onBindViewHolder, so a subclass override
 * has to call it.
 */
package com.selvador.equilibrium.base.ui.dialog.picker.base;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseDialogRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private OnItemListener listener;

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // Each bind replaces the row's click handler, which reports the position the row had when
        // it was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps before setOnItemListener is called are ignored.
                if (listener!=null){
                    listener.onItemListener(position);
                }
            }
        });
    }

    public void setOnItemListener(OnItemListener listener) {
        this.listener = listener;
    }


    public interface OnItemListener {
        void onItemListener(int position);
    }
}
