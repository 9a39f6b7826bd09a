/*
 * Checks the generated R class against the resource table under Robolectric. Every field of every
 * nested R class must map back to its own name, and the total must be exactly 773. It also reads
 * one value of each resource kind, and it checks that an unknown name yields id 0.
 */
package minimal.devapps.iconpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import java.io.DataInputStream;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    private final Resources res = RuntimeEnvironment.getApplication().getResources();

    @Test
    public void everyIdOfRNamesItsOwnResource() throws Exception {
        int count = 0;
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field field : type.getDeclaredFields()) {
                // Builds the full name, so that R.drawable.chrome must give
                // "minimal.devapps.iconpack:drawable/chrome".
                String name = "minimal.devapps.iconpack:" + type.getSimpleName() + "/" + field.getName();
                // getInt(null) reads the static field value.
                assertEquals(name, res.getResourceName(field.getInt(null)));
                count++;
            }
        }
        // Counts every field in R's nested classes, so adding or removing a resource requires
        // changing this number.
        assertEquals(773, count);
    }

    @Test
    public void aValueOfEachTypeReads() throws Exception {
        assertEquals("market://details?id=minimal.devapps.iconpack", res.getString(R.string.share_link));
        assertFalse(res.getBoolean(R.bool.enable_donation));
        assertFalse(res.getBoolean(R.bool.enable_premium_request));
        assertFalse(res.getBoolean(R.bool.enable_restore_purchases));
        // 0xFFFFFFFF is the ARGB int for opaque white, which is -1 as a Java int.
        assertEquals(0xFFFFFFFF, res.getColor(R.color.colorPrimary, null));
        assertEquals(10, res.getInteger(R.integer.icon_request_limit));
        assertEquals(1, res.getStringArray(R.array.changelog).length);
        assertNotNull(res.getDrawable(R.drawable.chrome, null));
        // readInt reads four bytes big-endian, the byte order of the font header.
        try (DataInputStream font = new DataInputStream(res.openRawResource(R.font.regular))) {
            assertEquals(0x00010000, font.readInt()); // a TrueType file
        }
        try (XmlResourceParser xml = res.getXml(R.xml.appfilter)) {
            // Android's compiled-XML parser reports START_DOCUMENT on the first next(), so the
            // root tag comes on the second call.
            assertEquals(XmlPullParser.START_DOCUMENT, xml.next());
            assertEquals(XmlPullParser.START_TAG, xml.next());
            assertEquals("resources", xml.getName());
        }
    }

    @Test
    public void aNameThatRLacksIsNotFound() {
        // getIdentifier returns 0 for an unknown name instead of throwing; IconPackTest's checks
        // rely on this.
        assertEquals(0, res.getIdentifier("no_such_icon", "drawable", "minimal.devapps.iconpack"));
    }
}
