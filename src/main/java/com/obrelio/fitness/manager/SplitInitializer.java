/*
 * App Startup initializer that parses the split rules in the main_split_config XML resource and
 * sets them on the RuleController singleton, then returns that controller. It declares no
 * dependencies, so Startup can run it without running any other initializer first.
 */
package com.obrelio.fitness.manager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.startup.Initializer;
import androidx.window.embedding.RuleController;

import com.obrelio.fitness.R;

import java.util.Collections;
import java.util.List;

public class SplitInitializer implements Initializer<RuleController> {
    @NonNull
    @Override
    public RuleController create(@NonNull Context context) {
        RuleController mRuleController = RuleController.getInstance(context);
        mRuleController.setRules(RuleController.parseRules(context, R.xml.main_split_config));
        return mRuleController;
    }

    @NonNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return Collections.emptyList();
    }
}
