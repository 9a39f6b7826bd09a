/*
 * Checks under Robolectric that the package's launch intent starts MainActivity showing the home
 * title and description. It also checks that the shortcuts XML named in MainActivity's metadata
 * declares exactly one shortcut, with a non-empty short label and a loadable icon, and that the
 * shortcut's intent resolves back to MainActivity.
 */
package minimal.devapps.iconpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.view.ViewGroup;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Namespace of android: attributes, needed for the namespaced attribute lookups below.
     */
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    private final Context app = RuntimeEnvironment.getApplication();
    private final Resources res = app.getResources();
    private final PackageManager pm = app.getPackageManager();

    @Test
    public void theLauncherIconStartsTheHome() {
        Intent launch = pm.getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // setup() runs the activity through create, start and resume, so onCreate has already set
        // its content view.
        Activity home = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // The platform content frame holds the view passed to setContentView, so child 0 is the
        // TextView.
        ViewGroup screen = home.findViewById(android.R.id.content);
        assertEquals(res.getString(R.string.home_title), home.getTitle());
        assertEquals(res.getString(R.string.home_description), ((TextView) screen.getChildAt(0)).getText().toString());
    }

    @Test
    public void everyShortcutHasALabelAndIconAndOpensItsTarget() throws Exception {
        ComponentName main = new ComponentName(app, MainActivity.class);
        // The android.app.shortcuts metadata entry must point at R.xml.shortcuts.
        assertEquals(R.xml.shortcuts, pm.getActivityInfo(main, PackageManager.GET_META_DATA).metaData.getInt("android.app.shortcuts"));
        int shortcuts = 0;
        try (XmlResourceParser xml = res.getXml(R.xml.shortcuts)) {
            for (int event = xml.next(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if (xml.getName().equals("shortcut")) {
                    // A missing attribute gives id 0, and getString(0) throws, so an absent label
                    // fails as well as an empty one.
                    assertFalse(res.getString(xml.getAttributeResourceValue(ANDROID, "shortcutShortLabel", 0)).isEmpty());
                    assertNotNull(res.getDrawable(xml.getAttributeResourceValue(ANDROID, "icon", 0), null));
                    shortcuts++;
                } else if (xml.getName().equals("intent")) {
                    // XmlResourceParser is both the parser and the AttributeSet; parseIntent reads
                    // the intent tag and its nested elements.
                    Intent intent = Intent.parseIntent(res, xml, xml);
                    // resolveActivity returns null when nothing matches, which fails here as a
                    // NullPointerException.
                    assertEquals(MainActivity.class.getName(), pm.resolveActivity(intent, 0).activityInfo.name);
                }
            }
        }
        // Counts shortcut tags only, so a second shortcut or none at all fails.
        assertEquals(1, shortcuts);
    }
}
