/*
 * Demo suggestion source. For any keyword it builds 20 suggestions at once and passes them to the
 * request callback in a single call.
 */
package com.obrelio.fitness.fragment.dialog.singleinput.demo;

import android.content.Context;

import com.obrelio.fitness.fragment.dialog.singleinput.IRequestComplete;
import com.obrelio.fitness.fragment.dialog.singleinput.SuggestBaseImpl;
import com.obrelio.fitness.fragment.dialog.singleinput.SuggestBaseModel;

import java.util.ArrayList;
import java.util.List;

public class TestModel extends SuggestBaseModel {

    @Override
    public void onTextChanged(Context context, String keyword, IRequestComplete request) {
        List<SuggestBaseImpl> list = new ArrayList<>(20);
        for (int i = 0; i < 20; i++) {
            SuggestBaseImpl suggestBase = new SuggestBaseImpl();
            // Each name is the keyword, then the index, then a fixed suffix. For keyword "ab",
            // names run from "ab0" to "ab19", each followed by the same suffix.
            suggestBase.setName(keyword + i + "测试数据");
            list.add(suggestBase);
        }
        request.onComplete(list);
    }
}
