/*
 * Builds one editable row per set of a plan action whose sets come in pairs: entry i of the group
 * list and entry i of the sub-group list share a row with separate weight and count fields.
 * addCountView walks both lists by index and calls addItemCount, which fills the row and attaches
 * listeners that write edits back to both ActionCounts and report them to the detail view. The
 * slide helper, detail view and action must be set through the chained setters first. Completion,
 * deletion and timing act on both entries of a pair at once, keeping the two lists aligned by
 * index.
 */
package com.obrelio.fitness.util.plan;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obrelio.fitness.R;
import com.obrelio.fitness.fragment.dialog.TimerCountDownDialog;
import com.obrelio.fitness.modle.ActionCount;
import com.obrelio.fitness.modle.PlanAction;
import com.obrelio.fitness.util.OnMultipleClickListener;
import com.obrelio.fitness.util.SettingSP;
import com.obrelio.fitness.util.TextWatcherAdapter;
import com.obrelio.fitness.util.TimeCountManager;
import com.obrelio.fitness.util.VibratorUtils;
import com.obrelio.fitness.view.IPlanDetailAdaperView;
import com.obrelio.fitness.widget.slideView.DefaultLeftSlideHelper;
import com.obrelio.fitness.widget.slideView.LeftSlideHorizontalScrollView;
import com.blankj.utilcode.util.KeyboardUtils;

import java.util.List;

public class PlanDetailSupperItemHelper implements IPlanDetailHelper, View.OnFocusChangeListener {

    /**
     * Receives edit, timer and completion callbacks from every row's listeners, so it must be set
     * before any row can be touched.
     */
    private IPlanDetailAdaperView mDetailView;
    private DefaultLeftSlideHelper mLeftSlideUtils;
    /**
     * Action whose start time is stamped on the first completed pair and whose rest time sets the
     * countdown length.
     */
    private PlanAction mAction;

    /**
     * Created once from the constructor's context and reused for every paired row.
     */
    private final LayoutInflater mInflater;
    private final Context mContext;
    public PlanDetailSupperItemHelper(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    private Context getContext() {
        return mContext;
    }

    /**
     * Inflates one paired row into act; actionCount and subActionCount sit at the same zero-based
     * position in acs and subAcs, and the delete button removes from both lists.
     */
    private void addItemCount(ActionCount actionCount, ActionCount subActionCount, LinearLayout act, int position, List<ActionCount> acs, List<ActionCount> subAcs) {
        View view = mInflater.inflate(R.layout.include_plan_supper_item_count, act, false);
        // The row is inflated without attaching so it picks up act's layout params, then added
        // explicitly.
        act.addView(view);
        LeftSlideHorizontalScrollView hs = view.findViewById(R.id.horizontal_scroll);
        // Registers the row's scroller with the shared slide helper, so mLeftSlideUtils must be
        // set before addCountView.
        mLeftSlideUtils.addView(hs);
        View hotCountIcon = view.findViewById(R.id.hot_count_icon);
        TextView hotCount = view.findViewById(R.id.hot_count);
        // Label and icon follow only the primary entry: type 1 shows the icon and the normal-set
        // label, anything else hides the icon and shows the warm-up label.
        hotCountIcon.setVisibility(actionCount.getGroupType()== 1 ? View.VISIBLE: View.GONE);
        hotCount.setText(actionCount.getGroupType()== 1 ? "普通组" : "热身组");
        TextView pt = view.findViewById(R.id.position);
        pt.setText(String.valueOf(position + 1));
        TextView widget = view.findViewById(R.id.widget);
        // All four fields use this helper's focus listener for select-all.
        widget.setOnFocusChangeListener(this);
        widget.setText(String.valueOf(actionCount.getWeight()));
        TextView subWidget = view.findViewById(R.id.sub_widget);
        subWidget.setOnFocusChangeListener(this);
        subWidget.setText(String.valueOf(subActionCount.getWeight()));
        TextView count = view.findViewById(R.id.count);
        TextView subCount = view.findViewById(R.id.sub_count);
        // Next on a weight field jumps to the count field of the same half, primary to count and
        // sub to sub count, and shows the keyboard; returning true consumes the action.
        widget.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                v.clearFocus();
                count.requestFocus();
                KeyboardUtils.showSoftInput(count);
                return true;
            }
            return false;
        });
        subWidget.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                v.clearFocus();
                subCount.requestFocus();
                KeyboardUtils.showSoftInput(subCount);
                return true;
            }
            return false;
        });
        count.setOnFocusChangeListener(this);
        count.setText(String.valueOf(actionCount.getCount()));
        // Done on either count field drops focus and hides the keyboard, ending entry for that
        // half.
        count.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    v.clearFocus();
                    KeyboardUtils.hideSoftInput(v);
                    return true;
                }
                return false;
            }
        });

        subCount.setOnFocusChangeListener(this);
        subCount.setText(String.valueOf(subActionCount.getCount()));
        subCount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    v.clearFocus();
                    KeyboardUtils.hideSoftInput(v);
                    return true;
                }
                return false;
            }
        });

        view.findViewById(R.id.action_delete).setOnClickListener(new OnMultipleClickListener() {
            @Override
            protected void onMultipleClick(View v) {
                // Removes the row and both entries of the pair, so acs and subAcs keep equal
                // length and index alignment; the remaining rows are then renumbered through
                // PlanDetailItemHelper.numberSets.
                act.removeView(view);
                acs.remove(actionCount);
                subAcs.remove(subActionCount);
                PlanDetailItemHelper.numberSets(act);
                mDetailView.setEdit();
            }
        });


        hotCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips only the primary entry's group type between 1 and 0; the sub entry's type
                // is left as it was.
                if(actionCount.getGroupType() == 1){
                    actionCount.setGroupType(0);
                    hotCount.setText("热身组");
                    hotCountIcon.setVisibility(View.GONE);
                } else {
                    actionCount.setGroupType(1);
                    hotCount.setText("普通组");
                    hotCountIcon.setVisibility(View.VISIBLE);
                }
                hs.setRollOut(false);
                mDetailView.setEdit();
            }
        });
        ImageView mCompleteView = view.findViewById(R.id.complete);
        mCompleteView.setOnClickListener(new OnMultipleClickListener() {
            @Override
            protected void onMultipleClick(View v) {
                // The first completed pair stamps the action's start time with the manager's last
                // time, before that reference is moved below.
                if(mAction.getStartTime() == 0l) {
                    mAction.setStartTime(TimeCountManager.get().getLastTime());
                }
                // Both halves get the same elapsed whole seconds, truncated from milliseconds
                // since the manager's last time: 42,300 ms gives 42. updateLastTime then resets
                // the reference for the next pair.
                long time = System.currentTimeMillis() - TimeCountManager.get().getLastTime();
                time = time / 1000;
                actionCount.setCompleteTime(System.currentTimeMillis());
                subActionCount.setCompleteTime(System.currentTimeMillis());
                actionCount.setTime(time);
                subActionCount.setTime(time);
                TimeCountManager.get().updateLastTime();
                VibratorUtils.vibrate(20);
                // State is read from the primary entry only and copied to the sub entry, so a pair
                // always flips together: a completed pair reverts with both completion times
                // cleared to 0, an open pair is marked complete and may start the rest countdown.
                if(actionCount.isComplete()){
                    actionCount.setComplete(false);
                    subActionCount.setComplete(false);
                    actionCount.setCompleteTime(0l);
                    subActionCount.setCompleteTime(0l);
                } else {
                    actionCount.setComplete(true);
                    subActionCount.setComplete(true);
                    actionCount.setCompleteTime(System.currentTimeMillis());
                    subActionCount.setCompleteTime(System.currentTimeMillis());
                    showTimerDialog(v);
                }
                // The icon tracks the primary entry's state; the detail view is then told to open
                // its timer, recount completions and mark the plan edited.
                setCompleteImage(mCompleteView,  actionCount);
                mDetailView.openTimer();
                mDetailView.countComplete();
                mDetailView.setEdit();
            }
        });
        // Sets the starting icon from the primary entry's stored completion state.
        setCompleteImage(mCompleteView,  actionCount);

        // Watchers are attached after the initial setText calls, so filling the row does not flag
        // the plan as edited; each later keystroke does.
        widget.addTextChangedListener(new TextWatcherAdapter(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                mDetailView.setEdit();
                String w = widget.getText().toString();
                // Empty text keeps the stored primary weight. Unparseable text such as "1.2.3"
                // shows a toast and resets the field to "0", which re-fires this watcher, and 0 is
                // stored.
                if(w.length() > 0) {
                    double weight = 0;
                    try{
                        weight = Double.parseDouble(w);
                    } catch (Exception e){
                        Toast.makeText(getContext(), "请输入正确重量！", Toast.LENGTH_LONG).show();
                        widget.setText("0");
                    }
                    actionCount.setWeight(weight);
                }
            }
        });

        // Sub weight follows the same parse and reset rule but writes only to subActionCount.
        subWidget.addTextChangedListener(new TextWatcherAdapter(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                mDetailView.setEdit();
                String w = subWidget.getText().toString();
                if(w.length() > 0) {
                    double weight = 0;
                    try{
                        weight = Double.parseDouble(w);
                    } catch (Exception e){
                        Toast.makeText(getContext(), "请输入正确重量！", Toast.LENGTH_LONG).show();
                        subWidget.setText("0");
                    }
                    subActionCount.setWeight(weight);
                }
            }
        });
        count.addTextChangedListener(new TextWatcherAdapter(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int ct) {
                super.onTextChanged(s, start, before, ct);
                mDetailView.setEdit();
                String c = count.getText().toString();
                // The primary count is parsed as an int, so "12.5" or "3000000000" fails, shows a
                // toast and resets the field and stored count to 0.
                if(c.length() > 0) {
                    int weight = 0;
                    try{
                        weight = Integer.parseInt(c);
                    } catch (Exception e) {
                        Toast.makeText(getContext(), "请输入正确数量！", Toast.LENGTH_LONG).show();
                        count.setText("0");
                    }
                    actionCount.setCount(weight);
                }
            }
        });
        // Sub count follows the same rule and writes only to subActionCount.
        subCount.addTextChangedListener(new TextWatcherAdapter(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int ct) {
                super.onTextChanged(s, start, before, ct);
                mDetailView.setEdit();
                String c = subCount.getText().toString();
                if(c.length() > 0) {
                    int weight = 0;
                    try{
                        weight = Integer.parseInt(c);
                    } catch (Exception e) {
                        Toast.makeText(getContext(), "请输入正确数量！", Toast.LENGTH_LONG).show();
                        subCount.setText("0");
                    }
                    subActionCount.setCount(weight);
                }
            }
        });
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Select-all is posted so it runs after the focus event has been handled, letting typing
        // replace the whole value.
        if(hasFocus && v instanceof  EditText){
            final EditText ed = (EditText) v;
            ed.post(new Runnable() {
                @Override
                public void run() {
                    ed.setSelection(0, ed.getText().length());
                }
            });
        }
    }

    private void showTimerDialog(View v){
        int time = 0;
        // Countdown length is the action's rest time cast to int, e.g. 60 passes 60; a rest time
        // of 0 falls back to SettingSP.getDefaultMaxTime().
        if(mAction.getRestTime() == 0) {
            time = SettingSP.getDefaultMaxTime();
        }else {
            time = (int) mAction.getRestTime();
        }
        // A countdown starts only with auto countdown enabled; a second setting chooses the dialog
        // or an inline countdown on the detail view, posted after the click is handled.
        if(SettingSP.isOpenAutoCuntTime()){
            if(SettingSP.isOpenCuntTimeDialog()) {
                TimerCountDownDialog.show(mDetailView, time, false, mAction);
            } else {
                int timer = time;
                v.post(()-> mDetailView.showCountDown(0, timer, mAction, true));
            }
        }
    }

    private void setCompleteImage(ImageView imageView, ActionCount actionCount) {
        // Selected background and icon for a completed pair, plain ones otherwise.
        if(actionCount.isComplete()){
            imageView.setBackgroundResource(R.drawable.include_plan_detail_item_action_selected_background);
            imageView.setImageResource(R.drawable.include_plan_detail_item_action_complete_selected);
        } else {
            imageView.setBackgroundResource(R.drawable.include_plan_detail_item_action_background);
            imageView.setImageResource(R.drawable.include_plan_detail_item_action_complete);
        }
    }

    /**
     * Each setter stores its value and returns this for chaining before addCountView.
     */
    @Override
    public IPlanDetailHelper setLeftSlideUtils(DefaultLeftSlideHelper mLeftSlideUtils) {
        this.mLeftSlideUtils = mLeftSlideUtils;
        return this;
    }

    @Override
    public IPlanDetailHelper setDetailView(IPlanDetailAdaperView mDetailView) {
        this.mDetailView = mDetailView;
        return this;
    }

    @Override
    public IPlanDetailHelper setAction(PlanAction mAction) {
        this.mAction = mAction;
        return this;
    }

    @Override
    public void addCountView(PlanAction action, LinearLayout actionCounts) {
        List<ActionCount> acs = action.getGroups();
        List<ActionCount> subAcs = action.getSubGroups();
        // Each index i is read from both lists, so whenever acs has entries subAcs must be
        // non-null and at least as long; a null acs adds no rows.
        if(acs != null) {
            for (int i = 0; i < acs.size(); i++) {
                addItemCount(acs.get(i), subAcs.get(i), actionCounts, i, acs, subAcs);
            }
        }
    }
}
