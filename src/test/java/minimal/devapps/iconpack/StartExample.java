package minimal.devapps.iconpack;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's example, run alone by `mvn -q test -Dtest=StartExample`: Robolectric is the Android
 * host, and this does Android's part. It starts the app as a launcher does when its icon is tapped,
 * and prints the title and text that the app shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() throws Exception {
        Context device = RuntimeEnvironment.getApplication();
        Intent launch = device.getPackageManager().getLaunchIntentForPackage("minimal.devapps.iconpack");
        Class<? extends Activity> started = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity app = Robolectric.buildActivity(started, launch).setup().get();
        ViewGroup screen = app.findViewById(android.R.id.content);
        System.out.println(app.getTitle());
        System.out.println(((TextView) screen.getChildAt(0)).getText());
    }
}
