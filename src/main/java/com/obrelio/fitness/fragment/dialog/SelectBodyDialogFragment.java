/*
 * Bottom-sheet dialog that lists body names in a RecyclerView and reports the tapped one to a
 * SelectBodyListener. The list comes from a static cache when that is filled; otherwise one
 * network request fills both the cache and the adapter, with an id-0 entry appended. Picking the
 * id-0 entry opens EditBodyFragment and hands it the same listener instead of calling onSelect
 * here. Any pick then dismisses the dialog. Callers get an instance from create and must set the
 * listener on it themselves.
 */
package com.obrelio.fitness.fragment.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrelio.fitness.R;
import com.obrelio.fitness.adapter.SelectBodyAdapter;
import com.obrelio.fitness.base.FitnessBodyName;
import com.obrelio.fitness.fragment.EditBodyFragment;
import com.obrelio.fitness.net.NetService;
import com.obrelio.fitness.net.model.GetBodyNamesModel;
import com.obrelio.fitness.net.service.Fitness;
import com.obrelio.fitness.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectBodyDialogFragment extends BaseDialogFragmentBottom implements BaseQuickAdapter.OnItemClickListener {
    private SelectBodyAdapter mAdapter;
    /**
     * Static, so it outlives each dialog. Once one fetch succeeds, later dialogs skip the network
     * and reuse this same list, which already holds the appended id-0 entry, so that entry is
     * added only once.
     */
    public static List<FitnessBodyName> mData;
    private SelectBodyListener mListener;

    /**
     * Removes any dialog already added under this tag and adds the new one in the same
     * transaction, so at most one is attached. The commit is scheduled rather than run at once and
     * tolerates state loss, so the returned instance is not attached yet. Set its listener
     * straight after this call.
     */
    public static SelectBodyDialogFragment create(FragmentActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag("SelectBodyDialogFragment");

        FragmentTransaction transaction = manager.beginTransaction();
        if (fragment != null) {
            transaction.remove(fragment);
        }
        SelectBodyDialogFragment f = new SelectBodyDialogFragment();

        transaction.add(f, "SelectBodyDialogFragment");
        transaction.commitAllowingStateLoss();
        return f;
    }

    @Override
    public void initView() {
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        mAdapter = new SelectBodyAdapter(R.layout.include_select_body_item);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);

        // initData fills mAdapter, so it must run after the adapter is created and attached above.
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.include_select_body_dialog, null);
    }

    private void initData() {
        if (mData != null) {
            mAdapter.setNewData(mData);
        } else {
            NetService.getHttpClient().create(Fitness.class).getBodyNames().enqueue(new Callback<GetBodyNamesModel>() {
                @Override
                public void onResponse(Call<GetBodyNamesModel> call, Response<GetBodyNamesModel> response) {
                    if (Utils.handleStatus(response.body())) {
                        mData = response.body().data;
                        // Extra entry with id 0 lets the user type a custom body part
                        FitnessBodyName bodyName = new FitnessBodyName();
                        bodyName.setId(0L);
                        bodyName.setBodyName("其他");
                        // The entry is appended to the very list stored in mData and passed to the
                        // adapter below, so the cache and the adapter show the same entries.
                        mData.add(bodyName);
                        mAdapter.setNewData(response.body().data);
                    }
                }

                @Override
                public void onFailure(Call<GetBodyNamesModel> call, Throwable t) {
                    // A failure that arrives after the dialog is gone has no context to toast in.
                    if (getContext() == null) {
                        return;
                    }
                    Toast.makeText(getContext(), "网络访问失败！", Toast.LENGTH_SHORT).show();
                    // mData stays null after a failure, so the next dialog that opens tries the
                    // request again.
                    dismissAllowingStateLoss();
                }
            });
        }
    }

    /**
     * Kept only in this instance and not saved with fragment state.
     */
    public void setSelectListener(SelectBodyListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        FitnessBodyName bodyName = mAdapter.getItem(position);
        if(bodyName == null) return;

        // The id-0 entry opens a text editor with the hint below and passes this dialog's listener
        // to it, rather than reporting the entry itself.
        if (bodyName.getId() == 0) {
            // The editor is shown with getContext(), and this check skips it when the fragment is
            // no longer attached to an activity.
            if (getActivity() != null) {
                EditBodyFragment.Builder.builder()
                        .setHint("请输入训练部位")
                        .setListener(mListener)
                        .show(getContext());
            }
        } else {
            // Without a listener (for example after recreation) a pick only closes the list.
            if (mListener != null) mListener.onSelect(bodyName);
        }
        // Runs after both branches, so the list closes whether a name was reported or the editor
        // was opened.
        dismissAllowingStateLoss();
    }

    public interface SelectBodyListener {
        void onSelect(FitnessBodyName bodyName);
    }
}
