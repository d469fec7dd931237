package com.obrelio.fitness.fragment.dialog.singleinput.demo;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obrelio.fitness.fragment.dialog.singleinput.SingleInputBaseAdapter;

/**
 * Demo adapter handed to SingleInputFactory from Test.
 */
public class TestAdapter extends SingleInputBaseAdapter {
    public TestAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }
}
