package com.obrelio.fitness.util.status;

import android.app.Activity;
import android.content.Intent;

import com.obrelio.fitness.activity.NeedBuyActivity;
import com.obrelio.fitness.net.result.BaseResult;
import com.blankj.utilcode.util.ActivityUtils;

/**
 * Code 203: the feature must be bought, so the buy screen opens over the current one.
 */
public class NeedBuy implements ICheckTask {

    @Override
    public void run(BaseResult result) {
        Activity activity = ActivityUtils.getTopActivity();
        if (activity == null)
            return;
        activity.startActivity(new Intent(activity, NeedBuyActivity.class));
    }
}
