/*
 * Renders FitnessAction rows in one of two layouts chosen by item type. Type 0 shows every
 * recorded set as a chip in a FlowLayout, followed by a trailing "添加" chip. Type 1 shows only the
 * first set's count and weight. When an action's isShowDelete is true, tapping a chip removes that
 * set from the action's list, redraws the list and sends a delete request to the server; if that
 * request fails, only a toast appears. The other taps are passed to the adapter's child click
 * listeners through the ids registered in convert.
 */
package com.obrelio.fitness.adapter;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obrelio.fitness.MyApplication;
import com.obrelio.fitness.R;
import com.obrelio.fitness.base.FitnessAction;
import com.obrelio.fitness.base.FitnessCount;
import com.obrelio.fitness.net.NetService;
import com.obrelio.fitness.net.model.BaseResult;
import com.obrelio.fitness.net.service.Fitness;
import com.obrelio.fitness.widget.FlowLayout;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AuctionAdapter extends BaseMultiItemQuickAdapter<FitnessAction, BaseViewHolder> {

    public AuctionAdapter(List<FitnessAction> data) {
        super(data);
        // Item type 0 uses the multi-set layout and type 1 the single-set layout.
        addItemType(0, R.layout.include_recode_item);
        addItemType(1, R.layout.include_recode_single_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, FitnessAction item) {
        if (item.getItemType() == 0){
            helper.setText(R.id.auction_name, item.getActionName());
            // A unit type of 0 means kilograms; any other value is shown as pounds.
            helper.setText(R.id.auction_unit, item.getType() == 0 ? "(KG)" : "(LB)");
            final List<FitnessCount> counts = item.getCounts();
            FlowLayout flowLayout = helper.getView(R.id.flow_layout);
            // Recycled holders still contain the previous row's chips, so the chips are cleared
            // before being added again.
            flowLayout.removeAllViews();
            if (counts != null && counts.size() > 0){
                addCounts(counts, helper, item, flowLayout);
            }

            // The "添加" chip is always added after any count chips, so it sits at the end of the
            // flow.
            View view = View.inflate(helper.itemView.getContext(), R.layout.include_main_flow_item, null);
            TextView title = view.findViewById(R.id.item_title);
            title.setText("添加");
            flowLayout.addView(view);
            view.setTag("添加");

            helper.addOnClickListener(R.id.auction_name);
            helper.addOnClickListener(R.id.flow_layout);
            helper.addOnLongClickListener(R.id.flow_layout);
            helper.addOnClickListener(R.id.delete);
            helper.addOnClickListener(R.id.auction_unit);
        }else{
            helper.setText(R.id.auction_name, item.getActionName());
            if (item.getCounts() != null && item.getCounts().size() > 0){
                // Only the first set is shown in this layout, even if there are more.
                FitnessCount count = item.getCounts().get(0);
                helper.setText(R.id.action_count, String.valueOf(count.getCount()));
                // A weight of 0 shows "无负重" with an empty unit; any other weight shows its number
                // and the unit.
                if (count.getWeight() == 0){
                    helper.setText(R.id.action_widget, "无负重");
                    helper.setText(R.id.action_widget_type, "");
                }else{
                    helper.setText(R.id.action_widget, "重量：" + count.getWeight());
                    helper.setText(R.id.action_widget_type, item.getType() == 0 ? "KG" : "LB");
                }
            }else{
                helper.setText(R.id.action_count, "");
                helper.setText(R.id.action_widget, "");
                helper.setText(R.id.action_widget_type, "");
            }

            helper.addOnClickListener(R.id.auction_name);
            helper.addOnClickListener(R.id.edit_count);
            helper.addOnClickListener(R.id.action_widget_type);
            helper.addOnClickListener(R.id.add_new_count);
        }
    }

    private void addCounts(final List<FitnessCount> counts, BaseViewHolder helper, FitnessAction item, FlowLayout flowLayout) {
        for (final FitnessCount count : counts){
            View view = View.inflate(helper.itemView.getContext(), R.layout.include_main_flow_item, null);
            TextView title = view.findViewById(R.id.item_title);
            String s;
            if (count.getWeight() == 0){
                s = count.getCount() + "（无负重）";
            }else if (count.getWeight() - count.getWeight().intValue() == 0) {
                s = count.getCount() + " * " + count.getWeight().intValue();
            }else{
                s = count.getCount() + " * " + count.getWeight();
            }
            title.setText(s);

            View delete = view.findViewById(R.id.delete);
            if (item.isShowDelete()){
                delete.setVisibility(View.VISIBLE);
                // In delete mode a tap anywhere on the chip deletes the set, not only a tap on its
                // delete icon.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // counts is the action's own list, so removing from it changes the stored
                        // data; the chip disappears before the server answers, and a failed
                        // request only shows a toast.
                        counts.remove(count);
                        notifyDataSetChanged();
                        deleteCount(count);
                    }
                });
            }else{
                delete.setVisibility(View.GONE);
            }
            flowLayout.addView(view);
        }
    }
    /**
     * The Fitness service is created on the first delete and reused for later ones.
     */
    private Fitness mFitness;
    private void deleteCount(FitnessCount count) {
        if (mFitness == null){
            mFitness = NetService.getHttpClient().create(Fitness.class);
        }

        mFitness.deleteCount(count.getId()).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                // A delete counts as failed when the HTTP call fails, the body is missing, or the
                // body's code is not 200.
                if (!response.isSuccessful() || response.body() == null || response.body().getCode() != 200) {
                    Toast.makeText(MyApplication.getContext(), "删除失败！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                Toast.makeText(MyApplication.getContext(), "删除失败！", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
