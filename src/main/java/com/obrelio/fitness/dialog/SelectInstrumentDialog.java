/*
 * Shows a bottom dialog fragment for picking an instrument from a wrapping list that mixes system
 * entries, the user's own entries, type 1 section headers and a trailing add-new row. show
 * replaces any instance already found under its tag. initView builds the adapter, wires the click,
 * child-click and long-click handlers, and has the presenter load data. The load callbacks put
 * system items at the top and user items plus the add row at the end. New entries go just before
 * the add row, and user entries can be deleted with a long press after a confirmation.
 */
package com.obrelio.fitness.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.obrelio.fitness.R;
import com.obrelio.fitness.adapter.CreateActionSelectInstrumentAdapter;
import com.obrelio.fitness.fragment.dialog.BaseDialogFragmentBottom;
import com.obrelio.fitness.fragment.dialog.MyAlertFragment;
import com.obrelio.fitness.inter.ISelectInstrumentDialogView;
import com.obrelio.fitness.modle.Instrument;
import com.obrelio.fitness.presenter.SelectInstrumentPresenter;
import com.obrelio.fitness.widget.AutoLineFeedLayoutManager;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class SelectInstrumentDialog extends BaseDialogFragmentBottom implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener, ISelectInstrumentDialogView, BaseQuickAdapter.OnItemLongClickListener {

    private CreateActionSelectInstrumentAdapter mInstrumentAdapter;
    private onSelectListener mListener;
    private SelectInstrumentPresenter mPresenter;

    public static void show(FragmentActivity activity, onSelectListener listener) {
        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        // Any instance already found under the tag is removed in the same transaction that adds
        // the new one. commitAllowingStateLoss lets this go through even after the activity has
        // saved its state.
        Fragment fragment = supportFragmentManager.findFragmentByTag("SelectInstrumentDialog");
        final FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        if (fragment != null) {
            fragmentTransaction.remove(fragment);
        }
        final SelectInstrumentDialog instrumentDialog = new SelectInstrumentDialog();
        instrumentDialog.setListener(listener);
        fragmentTransaction.add(instrumentDialog, "SelectInstrumentDialog");
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // Reuses the body-selection layout, and initView depends on its recycler_view id.
        return inflater.inflate(R.layout.dialog_select_body, container, false);
    }

    @Override
    public void initView() {
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new AutoLineFeedLayoutManager());
            recyclerView.setAdapter(mInstrumentAdapter = new CreateActionSelectInstrumentAdapter());
            mInstrumentAdapter.setOnItemClickListener(this);
            mInstrumentAdapter.setOnItemChildClickListener(this);
            mInstrumentAdapter.setOnItemLongClickListener(this);
            initData();
        }
    }

    private void initData() {
        mPresenter = new SelectInstrumentPresenter(getContext(), this);
        mPresenter.loadData();
    }

    @Override
    public void loadSystemComplete(List<Instrument> instruments) {
        // The header of type 1 and the system items are inserted at position 0, so they sit above
        // the user section even when the user load finishes first. The header is added to the list
        // that was passed in.
        if (instruments == null) return;
        final Instrument instrument = new Instrument();
        instrument.actionModeName = "推荐";
        instrument.type = 1;
        instruments.add(0, instrument);
        mInstrumentAdapter.addData(0, instruments);
    }

    @Override
    public void loadUserComplete(List<Instrument> instruments) {
        // Setting isUser is what makes an entry deletable by long press in onItemLongClick.
        for (Instrument ins : instruments) {
            ins.isUser = true;
        }
        final Instrument instrument = new Instrument();
        instrument.actionModeName = "自定义";
        instrument.type = 1;
        // The header goes first and the add row last, and the whole block is appended after
        // whatever the adapter already holds.
        instruments.add(0, instrument);

        final Instrument item = new Instrument();
        item.type = Instrument.TYPE_ADD_NEW;
        // A trailing TYPE_ADD_NEW row holds the add-new input; addNewSuccess inserts before it.
        instruments.add(item);
        mInstrumentAdapter.addData(instruments);
    }

    @Override
    public void addNewSuccess(Instrument instrument) {
        List<Instrument> data = mInstrumentAdapter.getData();
        // Inserting at size - 1 puts the new entry just before the trailing add row. For example,
        // with 8 rows the new entry becomes index 7 and the add row moves to index 8.
        mInstrumentAdapter.addData(data.size() - 1, instrument);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Instrument item = mInstrumentAdapter.getItem(position);
        // Only type 0 rows can be picked; headers and the add row ignore taps. Without a listener
        // (for example after recreation) a tap just closes the dialog.
        if (item != null && item.type == 0) {
            if (mListener != null) mListener.onSelect(item);
            dismiss();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View _view, int position) {
        Instrument item = mInstrumentAdapter.getItem(position);
        if (item == null) return;
        // add_new only shows the input on its row. add_new_complete hides the input, reads the
        // EditText stored as the clicked view's tag, clears it, and passes the text on. An empty
        // string is passed on too, since nothing here checks it.
        if (_view.getId() == R.id.add_new) {
            item.showInput = true;
            mInstrumentAdapter.notifyItemChanged(position);
        } else if (_view.getId() == R.id.add_new_complete) {
            item.showInput = false;
            EditText editText = (EditText) _view.getTag();
            String s = editText.getText().toString();
            editText.setText(null);
            addNew(s);
            mInstrumentAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        Instrument item = mInstrumentAdapter.getItem(position);
        if (item == null) return false;
        // Only user entries start a delete. Returning false for the others lets the long press go
        // on to normal handling.
        if (item.isUser) {
            showDialog(position, item);
            return true;
        }
        return false;
    }

    private void showDialog(final int position, final Instrument instrument) {
        MyAlertFragment.builder()
                .setTitle("提示")
                .setContent("确定删除" + instrument.actionModeName + "吗？")
                .setLeftText("取消")
                .setLeftAuction(new MyAlertFragment.onAuction() {
                    @Override
                    public void auction(DialogFragment f, View v) {
                        f.dismiss();
                    }
                })
                .setRightText("确定")
                .setRightAuction(new MyAlertFragment.onAuction() {
                    @Override
                    public void auction(DialogFragment f, View v) {
                        f.dismiss();
                        // The entry is removed through the presenter and from the adapter at once,
                        // without waiting for a result. position is the one captured when the long
                        // press happened.
                        mPresenter.remove(instrument);
                        mInstrumentAdapter.remove(position);
                    }
                })
                .create(requireActivity());
    }

    private void addNew(final String s) {
        mPresenter.addNew(s);
    }

    /**
     * Returns this so it can be chained. The listener is kept only in this instance field.
     */
    public SelectInstrumentDialog setListener(onSelectListener listener) {
        mListener = listener;
        return this;
    }

    public interface onSelectListener {

        void onSelect(Instrument instrument);
    }
}
