/*
 * Renders the set rows of the share layout. Each row has an index or fixed label and a
 * weight-unit-count line. When isSupperAction is true, it adds a second line for the paired weight
 * and count.
 */
package com.obrelio.fitness.adapter;

import com.obrelio.fitness.R;
import com.obrelio.fitness.modle.ActionCount;
import com.obrelio.fitness.modle.ActionCountAdapterData;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class PlanShareCountAdapter extends BaseQuickAdapter<ActionCountAdapterData, BaseViewHolder> {

    public PlanShareCountAdapter() {
        super(R.layout.include_plan_share_count_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, ActionCountAdapterData item) {

        // Only GROUP_TYPE_DEFAULT shows a number; every other type shows a fixed label instead.
        if(item.getGroupType()==ActionCount.GROUP_TYPE_DEFAULT){
            helper.setText(R.id.index, String.valueOf(item.getIndex()));
        }else{
            helper.setText(R.id.index, "热");
        }

        // Unit 0 gives KG and any nonzero unit gives LB. For example, a weight printing as 20 with
        // unit 1 and count 8 shows "20LB x 8".
        int weightUnit = item.getWeightUnit();
        String name = "KG";
        if(weightUnit!=0){
            name = "LB";
        }
        String text = item.getWeight()+name+" x "+item.getCount();
        helper.setText(R.id.count_widget, text);

        // Visibility is set on every bind, so rows reused by the list never show a sub line left
        // over from an earlier item.
        if(item.isSupperAction()){
            String subText;
            int unit = item.getSubWeightUnit();
            name = "KG";
            if(unit!=0){
                name = "LB";
            }
            subText = item.getSubWeight()+name+" x "+item.getSubCount();

            helper.setText(R.id.sub_count_widget, subText);
            helper.setGone(R.id.sub_count_widget, true);
        }else{
            helper.setGone(R.id.sub_count_widget, false);
        }

    }


}
