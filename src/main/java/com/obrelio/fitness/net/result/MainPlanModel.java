package com.obrelio.fitness.net.result;

import com.obrelio.fitness.modle.PlanItem;

import java.util.List;

/**
 * One page of plans: the plans in result, this page's number and the page count.
 */
public class MainPlanModel extends BaseResult {
    private List<PlanItem> result;
    private int page;
    private int totalPage;

    public List<PlanItem> getResult() {
        return result;
    }

    public int getPage() {
        return page;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
