/*
 * Checks that creating the androidx startup InitializationProvider, under the authority the app's
 * manifest gives it, installs the app's window-embedding rule through RuleController. The test
 * reads back the single rule in force and checks four things: it is a SplitPlaceholderRule, its
 * placeholder activity is the app's placeholder activity, its minimum width is 600 dp, and its
 * filter targets MainActivity. No custom application is configured, so only the provider's
 * initializers set the rule up.
 */
package com.obrelio.fitness.manager;

import static org.junit.Assert.assertEquals;

import androidx.startup.InitializationProvider;
import androidx.window.embedding.ActivityFilter;
import androidx.window.embedding.EmbeddingRule;
import androidx.window.embedding.RuleController;
import androidx.window.embedding.SplitPlaceholderRule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SplitInitializerTest {
    @Test
    public void theStartupProviderPutsThePlaceholderRuleInForce() {
        // The system creates the manifest's startup provider when the process starts.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.obrelio.fitness.androidx-startup");

        // The rules are read from the application context, the same context the provider's
        // initializers receive.
        Set<EmbeddingRule> rules = RuleController.getInstance(RuntimeEnvironment.getApplication()).getRules();
        // Exactly one rule, so the cast below and reading only the first filter cover everything
        // that was registered.
        assertEquals(1, rules.size());
        SplitPlaceholderRule rule = (SplitPlaceholderRule) rules.iterator().next();
        assertEquals("com.obrelio.fitness.activity.SplitPlaceholderActivity",
                rule.getPlaceholderIntent().getComponent().getClassName());
        // Splitting, and so the placeholder, applies only at 600 dp of width or more.
        assertEquals(600, rule.getMinWidthDp());
        ActivityFilter filter = rule.getFilters().iterator().next();
        assertEquals("com.obrelio.fitness.activity.MainActivity", filter.getComponentName().getClassName());
    }
}
