/*
 * Turns the action library into a picker: the grid uses a selection adapter capped by the
 * SELECT_MAX argument, tapping an action passes it to that adapter, and getSelected returns the
 * chosen actions. Before the parent shows a loaded list, one blank item of type 2 is added to its
 * end.
 */
package com.obrelio.fitness.fragment;

import android.view.View;

import com.obrelio.fitness.adapter.ActionLibraryActionAdapter;
import com.obrelio.fitness.adapter.ActionLibrarySelectedActionAdapter;
import com.obrelio.fitness.modle.ActionLibraryAction;
import com.obrelio.fitness.modle.ActionLibraryBody;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class ActionSelectLibraryFragment extends ActionLibraryFragment {
    /**
     * A separate field from the parent's, holding the same typed selection adapter that
     * createAdapter returns.
     */
    private ActionLibrarySelectedActionAdapter mActionAdapter;

    @Override
    protected ActionLibraryActionAdapter createAdapter() {
        mActionAdapter = new ActionLibrarySelectedActionAdapter(requireContext());
        if (getArguments() != null){
            // With no arguments or no SELECT_MAX key, the limit is Integer.MAX_VALUE.
            int max = getArguments().getInt("SELECT_MAX", Integer.MAX_VALUE);
            mActionAdapter.setMax(max);
        } else {
            mActionAdapter.setMax(Integer.MAX_VALUE);
        }
        return mActionAdapter;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // For action taps the parent returns early in this subclass, so selection happens only
        // below.
        super.onItemClick(adapter, view, position);
        if (adapter instanceof ActionLibraryActionAdapter){
            //选中
            mActionAdapter.onItemClick(position);
        }
    }


    public List<ActionLibraryAction> getSelected() {
        return mActionAdapter.getSelected();
    }

    @Override
    public void loadActionComplete(List<ActionLibraryBody> bodies, List<ActionLibraryAction> actions) {
        //在数据末尾添加空位
        ActionLibraryAction actionLibraryAction = new ActionLibraryAction();
        actionLibraryAction.setItemType(2);
        // Changes the list given to this method, so that list must be mutable.
        actions.add(actionLibraryAction);
        super.loadActionComplete(bodies, actions);
    }
}
