package minimal.devapps.iconpack;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

/**
 * The README's example, run alone by `mvn -q test -Dtest=StartExample`: Robolectric is the Android
 * host, and this does Android's part. It starts the app as a launcher does when its icon is tapped,
 * and prints the title and text that the app shows. Then it does a launcher's part: it finds the icon
 * pack by its intent filter, reads its appfilter by name and prints each mapped component with the
 * icon that it loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    private final Context device = RuntimeEnvironment.getApplication();
    private final PackageManager pm = device.getPackageManager();

    @Test
    public void start() throws Exception {
        Intent launch = pm.getLaunchIntentForPackage("minimal.devapps.iconpack");
        Class<? extends Activity> started = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity app = Robolectric.buildActivity(started, launch).setup().get();
        ViewGroup screen = app.findViewById(android.R.id.content);
        System.out.println(app.getTitle());
        System.out.println(((TextView) screen.getChildAt(0)).getText());

        for (ResolveInfo pack : pm.queryIntentActivities(new Intent("org.adw.launcher.THEMES"), 0)) {
            String name = pack.activityInfo.packageName;
            Resources res = pm.getResourcesForApplication(name);
            System.out.println("icon pack " + name);
            try (XmlResourceParser appfilter = res.getXml(res.getIdentifier("appfilter", "xml", name))) {
                for (int event = appfilter.next(); event != XmlPullParser.END_DOCUMENT; event = appfilter.next()) {
                    if (event == XmlPullParser.START_TAG && appfilter.getName().equals("item")) {
                        String icon = appfilter.getAttributeValue(null, "drawable");
                        Drawable loaded = res.getDrawable(res.getIdentifier(icon, "drawable", name), null);
                        System.out.println(appfilter.getAttributeValue(null, "component") + " -> " + icon + " ("
                                + loaded.getClass().getSimpleName() + ", " + loaded.getIntrinsicWidth() + "x" + loaded.getIntrinsicHeight() + ")");
                    }
                }
            }
        }
    }
}
