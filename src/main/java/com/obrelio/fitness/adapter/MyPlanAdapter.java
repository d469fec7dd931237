/*
 * Binds each planned exercise into a draggable list row with its name, weight unit and a
 * collapsible list of sets, where every set can be ticked off, deleted or copied. convert fills
 * the row header and registers click targets, and addCounts rebuilds the set rows from the item's
 * counts list while the row is expanded. Set changes are written straight to the database through
 * DBHelper's DAO session and mirrored in the in-memory lists. Delete and copy end with
 * notifyDataSetChanged, so every row is bound again.
 */
package com.obrelio.fitness.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrelio.fitness.R;
import com.obrelio.fitness.base.FitnessAction;
import com.obrelio.fitness.base.FitnessCount;
import com.obrelio.fitness.util.DBHelper;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyPlanAdapter extends BaseItemDraggableAdapter<FitnessAction, BaseViewHolder> {

    /**
     * One HH:mm formatter in the device locale is shared by every row and listener, so completion
     * times print as hour and minute only, e.g. 14:05.
     */
    private final SimpleDateFormat mDateFormat;

    public MyPlanAdapter(List<FitnessAction> data) {
        // Every row inflates include_my_plan_item, and the list passed in becomes the adapter's
        // data.
        super(R.layout.include_my_plan_item, data);
        mDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void convert(BaseViewHolder helper, FitnessAction item) {
        ImageView imageView = helper.getView(R.id.show_more);
        // Set rows are rebuilt before the header is filled, and they only appear when the item is
        // expanded.
        addCounts(helper, item);
        // Expanded rows show the close icon and the add-set button with its divider; collapsed
        // rows set both to gone, so they take no space.
        if (item.isShowMore()) {
            imageView.setImageResource(R.drawable.close_more);
            helper.setGone(R.id.add_new_count, true);
            helper.setGone(R.id.add_new_count_line, true);
        } else {
            imageView.setImageResource(R.drawable.open_more);
            helper.setGone(R.id.add_new_count, false);
            helper.setGone(R.id.add_new_count_line, false);
        }
        // The accessory keeps its space but is invisible unless a sample id is present and
        // non-zero; null and 0 both count as no sample.
        helper.setVisible(R.id.playon_action_accessory, item.getSampleId() != null && item.getSampleId() != 0);
        // These registrations route taps on each child view to the adapter's item-child click
        // listener, which the hosting screen handles.
        helper.addOnClickListener(R.id.add_new_count);
        helper.addOnClickListener(R.id.auction_name);
        helper.addOnClickListener(R.id.widget_type);
        helper.addOnClickListener(R.id.my_plan_menu);
        helper.addOnClickListener(R.id.playon_action_accessory);
        helper.addOnClickListener(R.id.top_bar);
        helper.setText(R.id.auction_name, item.getActionName());
        // A null or 0 type shows "(KG)"; any other value shows "(LB)".
        helper.setText(R.id.widget_type, "(" + (item.getType() == null || item.getType() == 0 ? "KG" : "LB") + ")");
    }

    private void addCounts(BaseViewHolder helper, final FitnessAction item) {
        LinearLayout countLayout = helper.getView(R.id.auction_item);
        // Rows are reused when scrolling, so old set views are cleared first; otherwise sets from
        // an earlier item would pile up in this row.
        countLayout.removeAllViews();
        if (item.isShowMore()) {
            final List<FitnessCount> counts = item.getCounts();
            if (counts != null) {
                for (int i = 0; i < counts.size(); i++) {
                    final FitnessCount count = counts.get(i);
                    View child = View.inflate(helper.itemView.getContext(), R.layout.include_my_plan_count_item, null);
                    final CheckBox title = child.findViewById(R.id.checkbox);
                    title.setChecked(count.isComplete());
                    // Whole-number weights drop the decimal part: 20.0 prints as "20", while 12.5
                    // stays "12.5".
                    double value = count.getWeight();
                    double intDouble = count.getWeight().intValue();
                    String weightStr;
                    if ((value - intDouble == 0)) {
                        weightStr = String.valueOf(count.getWeight().intValue());
                    } else {
                        weightStr = String.valueOf(count.getWeight());
                    }
                    // The label holds the one-based set number, the reps and the weight, e.g.
                    // index 0 with 10 reps at 12.5 gives "第1组 10 * 12.5".
                    title.setText(String.format(Locale.getDefault(), "第%d组 %d * %s", i + 1, count.getCount(), weightStr));
                    countLayout.addView(child);
                    final TextView time = child.findViewById(R.id.time);
                    // A completed set shows the action's stored time, formatted HH:mm; an open set
                    // shows no time.
                    if (count.isComplete()) {
                        time.setText(mDateFormat.format(new Date(item.getTime())));
                    } else {
                        time.setText("");
                    }
                    // The listener is attached after setChecked, so setting the stored state
                    // during binding does not fire it and write to the database.
                    title.setOnCheckedChangeListener((buttonView, isChecked) -> {
                        // Ticking stamps the set with the current time; unticking only clears the
                        // label.
                        if (isChecked) {
                            count.setTime(System.currentTimeMillis());
                            time.setText(mDateFormat.format(new Date(count.getTime())));
                        } else {
                            time.setText("");
                        }
                        count.setComplete(isChecked);
                        // Both the set and its parent action are updated, and the action gets a
                        // fresh timestamp on every toggle, in either direction.
                        DBHelper.getInstance().getDaoSession().getFitnessCountDao().update(count);
                        item.setTime(System.currentTimeMillis());
                        DBHelper.getInstance().getDaoSession().getFitnessActionDao().update(item);
                    });
                    child.findViewById(R.id.delete).setOnClickListener(v -> {
                        // The row is deleted from the database before it leaves the shared list;
                        // the full refresh then rebuilds every row without this set.
                        DBHelper.getInstance().getDaoSession().getFitnessCountDao().delete(count);
                        counts.remove(count);
                        item.setCounts(counts);
                        notifyDataSetChanged();
                    });
                    child.findViewById(R.id.copy).setOnClickListener(v -> {
                        FitnessCount newCount = new FitnessCount();
                        newCount.setActionId(count.getActionId());
                        newCount.setTime(System.currentTimeMillis());
                        newCount.setWeight(count.getWeight());
                        newCount.setCount(count.getCount());
                        // insert returns the new row id, which is stored on the copy so later
                        // ticks and deletes address the right row. The copy takes the action id,
                        // weight and reps, but not the completion flag.
                        long insert = DBHelper.getInstance().getDaoSession().getFitnessCountDao().insert(newCount);
                        newCount.setId(insert);
                        counts.add(newCount);
                        item.setCounts(counts);
                        notifyDataSetChanged();
                    });
                }
            }
        }
    }
}
