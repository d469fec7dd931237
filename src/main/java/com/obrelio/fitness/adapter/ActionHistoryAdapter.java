/*
 * Binds one past record of an action per row: its date, its weight unit, and each set as a tag in
 * a flow layout.
 */
package com.obrelio.fitness.adapter;

import com.obrelio.fitness.R;
import com.obrelio.fitness.base.FitnessAction;
import com.obrelio.fitness.base.FitnessCount;
import com.obrelio.fitness.widget.StringFlowLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ActionHistoryAdapter extends BaseQuickAdapter<FitnessAction, BaseViewHolder> {
    /**
     * Per-instance formatter that renders item times as year-month-day in the device's default
     * locale.
     */
    private final SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    public ActionHistoryAdapter() {
        super(R.layout.include_action_history_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, FitnessAction item) {
        helper.setText(R.id.date, mDateFormat.format(new Date(item.getTime())));
        // Unit type 0 means kilograms, and any other value is shown as pounds.
        helper.setText(R.id.type, item.getType() == 0 ? "(KG)" : "(LB)");
        List<FitnessCount> counts = item.getCounts();
        if (counts != null) {
            StringFlowLayout layout = (StringFlowLayout) helper.getView(R.id.items);
            List<String> data = new ArrayList<>();
            for (FitnessCount count : counts) {
                // Each set becomes count then weight, so count 10 and weight 20 give "10 * 20";
                // with null counts the flow layout is left untouched.
                data.add(count.getCount() + " * " + count.getWeight());
            }
            layout.setData(data);
        }
    }

}
