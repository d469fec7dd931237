/*
 * Demo adapter for the single-input suggestion list. Each row is a bare TextView showing a
 * suggestion's name, and tapping a row passes that suggestion to the listener inherited from
 * SingleInputBaseAdapter.
 */
package com.obrelio.fitness.fragment.dialog.singleinput.demo;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrelio.fitness.fragment.dialog.singleinput.SingleInputBaseAdapter;

public class TestAdapter extends SingleInputBaseAdapter {
    public TestAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract. The
        // TextView is built in code, with no layout file.
        return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(mData.get(position).getName());
        holder.itemView.setOnClickListener(v -> {
            // The position is read again at click time rather than captured at bind. A row that
            // moved since binding then reports its current item, and clicks with NO_POSITION are
            // dropped.
            if (mListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) mListener.onItemClick(mData.get(holder.getAdapterPosition()));
        });
    }
}
