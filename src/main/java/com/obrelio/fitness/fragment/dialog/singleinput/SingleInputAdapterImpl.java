/*
 * Binds suggestion models into single-line rows. In each name it colors the first match of the
 * adapter's highlight word, and it passes the clicked model to the registered item listener.
 */
package com.obrelio.fitness.fragment.dialog.singleinput;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrelio.fitness.R;

public class SingleInputAdapterImpl extends SingleInputBaseAdapter {
    SingleInputAdapterImpl(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the row root's layout params from the XML are not applied.
        View inflate = View.inflate(mContext, R.layout.include_single_input_suggest_item, null);

        return new MyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SuggestBaseModel model = mData.get(position);

        if (model.getName() != null) {
            SpannableString spannableString = new SpannableString(model.getName());
            // Only the first occurrence is colored: for the name "push up push" and the word
            // "push", characters 0 to 4 are colored. A null name clears the text, so a recycled
            // row shows nothing stale.
            if (mLightWord != null && model.getName().contains(mLightWord)) {
                int indexOf = model.getName().indexOf(mLightWord);
                int lastIndex = indexOf + mLightWord.length();
                spannableString.setSpan(mSpan, indexOf, lastIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            ((MyViewHolder) holder).title.setText(spannableString);
        } else {
            ((MyViewHolder) holder).title.setText(null);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than bind time, so a click follows its
                // row after the list changes. NO_POSITION, which appears while a row is being
                // removed or before the next layout, is ignored.
                int adapterPosition = holder.getAdapterPosition();
                if (mListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    mListener.onItemClick(mData.get(adapterPosition));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }


    private class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        MyViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.suggest_item_text);
        }
    }

}
