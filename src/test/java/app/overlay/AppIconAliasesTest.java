/*
 * For each key in AppIconAliases.aliases, checks that the app's manifest has an icon alias named
 * after its value that targets MainActivity, and that only the "default" alias is enabled. A
 * launcher query must then resolve to exactly one entry, AliasDefault.
 */
package app.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppIconAliasesTest {
    @Test
    public void everyIconKeyHasAManifestAliasOfMainActivityAndOnlyTheDefaultIsEnabled() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        for (Map.Entry<String, String> e : AppIconAliases.aliases.entrySet()) {
            ComponentName alias = new ComponentName("com.obrelio.fitness", "com.obrelio.fitness.icon." + e.getValue());
            // MATCH_DISABLED_COMPONENTS lets disabled aliases be found; without it their lookup
            // throws NameNotFoundException.
            ActivityInfo info = pm.getActivityInfo(alias, PackageManager.MATCH_DISABLED_COMPONENTS);
            assertEquals("com.obrelio.fitness.MainActivity", info.targetActivity);
            // The key is the assert message, naming the alias that fails.
            assertEquals(e.getKey(), "default".equals(e.getKey()), info.enabled);
        }
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.obrelio.fitness");
        List<ResolveInfo> found = pm.queryIntentActivities(launcher, 0);
        // Exactly one launcher entry is enabled, so the app has one icon.
        assertEquals(1, found.size());
        assertTrue(found.get(0).activityInfo.name.endsWith(".icon.AliasDefault"));
    }
}
