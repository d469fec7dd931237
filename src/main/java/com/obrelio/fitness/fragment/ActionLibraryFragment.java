/*
 * Shows an exercise library as two linked lists: body parts in a vertical list on the left and
 * actions in a two-column grid on the right, both filled by the presenter through
 * loadActionComplete. Tapping a part smooth-scrolls the grid to that part's first action.
 * Scrolling the grid by hand selects the part of the first visible action, and a click flag in the
 * scroll listener stops this during a tap-driven scroll. The fragment is on EventBus from onCreate
 * to onDestroy and reloads on each UpdateActions event. A result from the search screen scrolls
 * the grid to the returned action id, and subclasses can supply their own grid adapter through
 * createAdapter.
 */
package com.obrelio.fitness.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrelio.fitness.R;
import com.obrelio.fitness.activity.AddNewActionActivity;
import com.obrelio.fitness.activity.SearchActionActivity;
import com.obrelio.fitness.adapter.ActionLibraryActionAdapter;
import com.obrelio.fitness.adapter.ActionLibraryBodyAdapter;
import com.obrelio.fitness.adapter.ActionLibrarySelectedActionAdapter;
import com.obrelio.fitness.dialog.ActionDetailDialog;
import com.obrelio.fitness.event.UpdateActions;
import com.obrelio.fitness.inter.EventListener;
import com.obrelio.fitness.modle.ActionLibraryAction;
import com.obrelio.fitness.modle.ActionLibraryBody;
import com.obrelio.fitness.presenter.ActionLibraryPresenter;
import com.obrelio.fitness.util.DefaultActivityResultContract;
import com.obrelio.fitness.util.OnMultipleClickListener;
import com.obrelio.fitness.view.IActionLibraryView;
import com.obrelio.fitness.widget.ActionLibrarySpanSizeLookup;
import com.obrelio.fitness.widget.MyRecycleScroll;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActionLibraryFragment extends BaseFragment implements IActionLibraryView,
        BaseQuickAdapter.OnItemClickListener {
    /**
     * The grid adapter comes from createAdapter in onViewCreated, so it is null until the view
     * exists, and the search result callback checks for that.
     */
    private ActionLibraryActionAdapter mActionAdapter;
    private ActionLibraryBodyAdapter mBodyAdapter;
    private ActionLibraryPresenter mPresenter;
    private ActionScrollListener mActionScrollListener;
    /**
     * Receives the action list on every load, so the grid can ask it how many of its two columns
     * each item takes.
     */
    private ActionLibrarySpanSizeLookup mSizeLookup;
    private ActivityResultLauncher<Intent> mSearchAction;
    private GridLayoutManager mActionManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime and matched by the unregister in onDestroy.
        EventBus.getDefault().register(this);
        //view与model的沟通
        mPresenter = new ActionLibraryPresenter(this);

        //搜索页返回的动作：滚动到该动作
        mSearchAction = registerForActivityResult(DefaultActivityResultContract.create(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        Intent data = result.getData();
                        if (data != null){
                            // A missing ACTION_ID extra reads as 0, so it matches only an action
                            // whose id is 0; with no match the loop ends without scrolling.
                            long action_id = data.getLongExtra("ACTION_ID", 0);
                            if (mActionAdapter == null) return;
                            List<ActionLibraryAction> actions = mActionAdapter.getData();
                            for (int i = 0; i < actions.size(); i++) {
                                if (actions.get(i).id == action_id){
                                    MyRecycleScroll smoothScroller = new MyRecycleScroll(getActivity());
                                    smoothScroller.setTargetPosition(i);
                                    mActionManager.startSmoothScroll(smoothScroller);
                                    // In selection mode the found action is also passed to the
                                    // selection adapter's onItemClick, as a tap on it would be.
                                    if (mActionAdapter instanceof ActionLibrarySelectedActionAdapter){
                                        ((ActionLibrarySelectedActionAdapter) mActionAdapter).onItemClick(i);
                                    }
                                    // Only the first action with a matching id is used.
                                    break;
                                }
                            }
                        }
                    }
                });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_action_library,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //左侧部位
        RecyclerView recyclerView = findViewById(R.id.recycler_view_left);
        LinearLayoutManager manager = new LinearLayoutManager(view.getContext());
        recyclerView.setLayoutManager(manager);
        // The fragment is the click listener for both lists, and onItemClick tells them apart by
        // adapter type.
        recyclerView.setAdapter(mBodyAdapter = new ActionLibraryBodyAdapter(view.getContext()));
        mBodyAdapter.setOnItemClickListener(this);

        //右侧内容
        RecyclerView actionRecycler = findViewById(R.id.recycler_view_right);
        // Span count 2; mSizeLookup, set below, decides the span of each item.
        mActionManager = new GridLayoutManager(view.getContext(),2);
        mSizeLookup = new ActionLibrarySpanSizeLookup();
        actionRecycler.setLayoutManager(mActionManager);
        // createAdapter runs here, after the view exists, so overrides can use requireContext.
        actionRecycler.setAdapter(mActionAdapter = createAdapter());
        mActionAdapter.setOnItemClickListener(this);
        mActionManager.setSpanSizeLookup(mSizeLookup);
        // Kept in a field so that a tap on a body part can set its click flag.
        actionRecycler.addOnScrollListener(mActionScrollListener = new ActionScrollListener());


        //新增动作
        findViewById(R.id.add_new_action).setOnClickListener(new OnMultipleClickListener() {
            @Override
            protected void onMultipleClick(View v) {
                Intent intent = new Intent(getActivity(),AddNewActionActivity.class);
                startActivity(intent);
            }
        });

        //搜索
        TextView input_search = findViewById(R.id.input_search);
        input_search.setOnClickListener(new OnMultipleClickListener() {
            @Override
            protected void onMultipleClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActionActivity.class);
                // Launched through the launcher registered in onCreate, so the chosen action comes
                // back to that callback.
                mSearchAction.launch(intent);
            }
        });

        // Loading starts only after both adapters and the span lookup exist, because
        // loadActionComplete writes to all three.
        initData();
    }

    //创建列表的Adapter
    protected ActionLibraryActionAdapter createAdapter() {
        // Overrides return a different grid adapter, and the returned instance becomes
        // mActionAdapter.
        return new ActionLibraryActionAdapter();
    }

    //加载数据
    private void initData() {
        // The first load passes true; reloads from update events pass false.
        mPresenter.loadData(true);
    }

    @Override
    public void loadActionComplete(List<ActionLibraryBody> bodies, List<ActionLibraryAction> actions) {
        // The lookup gets the new list before the adapter does, so spans match the new items when
        // the grid lays them out again.
        mSizeLookup.setData(actions);
        mBodyAdapter.setNewData(bodies);
        mActionAdapter.setNewData(actions);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A part tap selects the part, then scrolls to the first action whose getActionPositionId
        // equals the part id. For example, with part 1 at indices 0 to 4 and part 3 from index 5,
        // tapping part 3 scrolls to index 5.
        if (adapter instanceof ActionLibraryBodyAdapter){
            //点击了部位
            mBodyAdapter.setSelected(position);
            ActionLibraryBody item = mBodyAdapter.getItem(position);
            if (item == null) return;
            long actionPositionId = item.id;
            List<ActionLibraryAction> data = mActionAdapter.getData();
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getActionPositionId() == actionPositionId){
                    //滑动到指定部位
                    mActionScrollListener.setClickScroll(true);

                    MyRecycleScroll smoothScroller = new MyRecycleScroll(getActivity());
                    smoothScroller.setTargetPosition(i);
                    mActionManager.startSmoothScroll(smoothScroller);
                    break;
                }
            }
        } else if (adapter instanceof ActionLibraryActionAdapter){
            // The selection subclass handles action taps itself, so no detail dialog opens there.
            if (this instanceof ActionSelectLibraryFragment) return;
            //动作类型
            ActionLibraryAction item = mActionAdapter.getItem(position);
            FragmentActivity activity = getActivity();
            if (item != null && activity != null){
                ActionDetailDialog.create(activity, item, new EventListener() {
                    @Override
                    public void onDelete() {
                        // Removes the row at the tapped position when the detail dialog reports a
                        // delete.
                        mActionAdapter.remove(position);
                    }
                });
            }
        }
    }

    //更新动作事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateActions updateActions){
        // Each UpdateActions event, delivered on the main thread, reloads the lists with false.
        mPresenter.loadData(false);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Keeps the left list's selection in step with the grid's scroll position.
     */
    private class ActionScrollListener extends RecyclerView.OnScrollListener {
        private boolean mIsClickScroll;

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Skips syncing while a scroll started by a part tap is still running.
            if (mIsClickScroll) return;

            //计算正在显示的第一个
            int position = mActionManager.findFirstVisibleItemPosition();
            // The null check covers a position with no item, such as when the grid is empty.
            ActionLibraryAction item = mActionAdapter.getItem(position);
            if (item == null) return;
            long actionPositionId = item.getActionPositionId();
            List<ActionLibraryBody> data = mBodyAdapter.getData();
            // Selects the first part whose id equals the action's part id; if no part matches, the
            // selection stays as it is.
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).id == actionPositionId){
                    mBodyAdapter.setSelected(i);
                    break;
                }
            }
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Only the idle state clears the click flag, so settling keeps the tapped part.
            if (newState == RecyclerView.SCROLL_STATE_IDLE){
                mIsClickScroll = false;
            }
        }

        //设置点击滚动标志
        public void setClickScroll(boolean clickScroll) {
            mIsClickScroll = clickScroll;
        }
    }
}
