/*
 * Keeps one plan draft per user in SPUtils preferences as Gson JSON, under a fixed prefix joined
 * with the current user ID. put overwrites it, get parses it and clear removes it.
 */
package com.obrelio.fitness.util;

import com.obrelio.fitness.net.param.PlanDetailParam;
import com.google.gson.Gson;

public class HistoryManager {
    private static final String PLAN_DETAIL_HISTORY_KEY = "PLAN_DETAIL_HISTORY_KEY";
    private static HistoryManager mManger;
    private final Gson mGson = new Gson();


    private HistoryManager() {

    }

    public static HistoryManager getManager() {
        if (mManger == null) {
            mManger = new HistoryManager();
        }
        return mManger;
    }

    public void put(PlanDetailParam historyPlan) {
        // Appending the user ID gives each user a separate slot, so a draft saved under one ID is
        // not read under another.
        SPUtils.getInstance().put(PLAN_DETAIL_HISTORY_KEY+UserStore.getUserId(), mGson.toJson(historyPlan));
    }

    public void clear(){
        SPUtils.getInstance().remove(PLAN_DETAIL_HISTORY_KEY+UserStore.getUserId());
    }

    public PlanDetailParam get() {
        String string = SPUtils.getInstance().getString(PLAN_DETAIL_HISTORY_KEY+UserStore.getUserId());
        if (string != null) {
            try {
                // Stored text that fails to parse is printed and treated as no history.
                return mGson.fromJson(string, PlanDetailParam.class);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

        } else {
            return null;
        }
    }
}
