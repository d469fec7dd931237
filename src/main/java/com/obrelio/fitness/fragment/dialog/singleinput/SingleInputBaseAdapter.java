/*
 * Base RecyclerView adapter that holds the suggestion list, the word to highlight, one foreground
 * color span and an item click listener. Subclasses create and bind the rows from these fields.
 */
package com.obrelio.fitness.fragment.dialog.singleinput;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.recyclerview.widget.RecyclerView;

import com.obrelio.fitness.R;

import java.util.List;

public abstract class SingleInputBaseAdapter extends RecyclerView.Adapter {
    protected Context mContext;
    /**
     * Replaced as a whole by setNewData; null counts as an empty list.
     */
    protected List<? extends SuggestBaseModel> mData;
    protected String mLightWord;

    /**
     * A single span instance, built in the constructor from the context's color resource.
     */
    protected ForegroundColorSpan mSpan;
    protected onItemClickListener mListener;

    public SingleInputBaseAdapter(Context context) {
        mContext = context;
        mSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_status_E55B3D));
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mListener = listener;
    }

    public void setLightWord(String word) {
        mLightWord = word;
    }

    public void setNewData(List<? extends SuggestBaseModel> data) {
        mData = data;
        // Refreshes every row, since no difference between the old and new lists is computed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    // Highlights the first occurrence of the light word in the given text
    protected SpannableString getLightString(String name) {
        // A null name returns null. For the name "sit up" and the word "up", indexOf gives 4 and
        // the span covers 4 to 6; a word that is not present leaves the text uncolored.
        if (name == null) {
            return null;
        }
        SpannableString spannableString = new SpannableString(name);
        if (mLightWord != null && name.contains(mLightWord)) {
            int indexOf = name.indexOf(mLightWord);
            int lastIndex = indexOf + mLightWord.length();
            spannableString.setSpan(mSpan, indexOf, lastIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    public interface onItemClickListener {
        void onItemClick(SuggestBaseModel model);
    }

    /**
     * Reads straight from the current list, so the index must be below getItemCount.
     */
    public SuggestBaseModel getItem(int i) {
        return mData.get(i);
    }

}
