/*
 * Checks under Robolectric that the app answers the launcher intents for icon packs and that its
 * launcher XML files agree with each other and with R. The read helper parses one XML resource by
 * name, as a launcher in another package would. It asserts that every string, drawable and dated
 * icon the file references resolves, and it returns a map of drawables. The tests compare these
 * maps: appfilter against theme_resources, and the drawable list against every R.drawable field
 * except four images that are not icons.
 */
package minimal.devapps.iconpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class IconPackTest {
    /**
     * The pack's own package, used to look resources up by name the way an outside launcher does.
     */
    private static final String PACK = "minimal.devapps.iconpack";
    private final Context app = RuntimeEnvironment.getApplication();
    private final Resources res = app.getResources();

    @Test
    public void aLaunchersQueryFindsThePack() {
        PackageManager pm = app.getPackageManager();
        for (String action : List.of("org.adw.launcher.THEMES", "com.gau.go.launcherex.theme")) {
            Intent query = new Intent(action);
            // get(0) throws if no activity matches, so the assertion also proves that each action
            // resolves at least once; the action string is the failure message.
            assertEquals(action, MainActivity.class.getName(), pm.queryIntentActivities(query, PackageManager.MATCH_DEFAULT_ONLY).get(0).activityInfo.name);
        }
        assertTrue(res.getBoolean(R.bool.config_iconpack));
        assertTrue(res.getBoolean(R.bool.config_apexskin));
        assertTrue(res.getBoolean(R.bool.enableIconPack));
    }

    @Test
    public void everyNameInTheLauncherFilesResolves() throws Exception {
        Map<String, String> appfilter = read("appfilter", "component");
        Map<String, String> sameApps = new HashMap<>();
        // Strips the wrapper, so
        // "ComponentInfo{com.android.chrome/com.google.android.apps.chrome.Main}" becomes
        // "com.android.chrome/com.google.android.apps.chrome.Main", the form that theme_resources
        // keys by its name attribute.
        appfilter.forEach((component, icon) -> sameApps.put(component.substring("ComponentInfo{".length(), component.length() - 1), icon));
        // Map equality ignores order, so the two files only need the same pairs; a repeated
        // component keeps its last icon in both maps.
        assertEquals(sameApps, read("theme_resources", "name"));
        // These two files are read only for read's resolution checks; their maps are discarded.
        read("themecfg", null);
        read("themeinfo", null);

        Set<String> icons = new HashSet<>();
        for (Field field : R.drawable.class.getFields()) {
            icons.add(field.getName());
        }
        // drawable.xml must list every other drawable, but not these four.
        icons.removeAll(List.of("home_image", "ic_launcher_background", "ic_splash_screen", "nav_head"));
        // With a null key each drawable maps to itself, so the keySet is the set of names listed;
        // duplicates collapse.
        assertEquals(icons, read("drawable", null).keySet());
    }

    @Test
    public void aComponentThatAppfilterDoesNotMapGetsNoIcon() throws Exception {
        Map<String, String> appfilter = read("appfilter", "component");
        assertEquals("chrome", appfilter.get("ComponentInfo{com.android.chrome/com.google.android.apps.chrome.Main}"));
        // flattenToString gives "package/full.class.Name", so the app's own launcher entry must
        // not be mapped.
        assertNull(appfilter.get("ComponentInfo{" + new ComponentName(app, MainActivity.class).flattenToString() + "}"));
    }

    /**
     * Reads a launcher file of the pack by its name, as a launcher does, and checks that each string,
     * drawable and dated calendar icon that it names resolves; gives its drawables by the key attribute.
     */
    private Map<String, String> read(String file, String key) throws Exception {
        // Keeps file order; a repeated key is overwritten by its later entry.
        Map<String, String> icons = new LinkedHashMap<>();
        // getIdentifier returns 0 for an unknown name, and getXml then throws, so a missing file
        // fails the test.
        try (XmlResourceParser xml = res.getXml(res.getIdentifier(file, "xml", PACK))) {
            for (int event = xml.next(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                // The START_TAG check sits in the loop condition, so other events skip the
                // attribute loop entirely.
                for (int i = 0; event == XmlPullParser.START_TAG && i < xml.getAttributeCount(); i++) {
                    String value = xml.getAttributeValue(i);
                    // Non-zero only when the attribute is a resource reference; a plain text value
                    // gives the default 0.
                    int string = xml.getAttributeResourceValue(i, 0);
                    if (string != 0) {
                        assertNotNull(res.getString(string));
                    } else if (xml.getAttributeName(i).equals("prefix")) {
                        // A calendar icon needs one drawable per day, so prefix "cal_" requires
                        // "cal_1" through "cal_31".
                        for (int day = 1; day <= 31; day++) {
                            assertNotEquals(value + day, 0, res.getIdentifier(value + day, "drawable", PACK));
                        }
                    } else if (xml.getAttributeName(i).matches("drawable|image")) {
                        assertNotEquals(file + ": " + value, 0, res.getIdentifier(value, "drawable", PACK));
                        // The map key is taken from the same tag's key attribute, and is null if
                        // that attribute is absent.
                        icons.put(key == null ? value : xml.getAttributeValue(null, key), value);
                    }
                }
            }
        }
        // Files read with a key must map at least 12 icons; keyless files have no minimum.
        assertTrue(file, key == null || icons.size() >= 12);
        return icons;
    }
}
