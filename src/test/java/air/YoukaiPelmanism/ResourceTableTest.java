/*
 * Uses Robolectric to check that the app's resource table matches both R classes. The first test
 * walks every nested type class of each R class by reflection. It checks each id's package, type
 * and entry name against the class and field it came from, then passes the id to load, which opens
 * the resource in a way that fits its type. The second test inflates every layout, then searches
 * all the inflated roots for each R.id, so every id must appear in at least one layout.
 */
package air.YoukaiPelmanism;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every id of both R classes names the entry of its own type and name in the app's packed apk. */
@RunWith(RobolectricTestRunner.class)
public class ResourceTableTest {

    private final Resources resources = RuntimeEnvironment.getApplication().getResources();

    @Test
    public void everyFieldOfBothRClassesResolvesToItsOwnTypeAndName() throws Exception {
        for (Class<?> r : new Class<?>[] {R.class, com.elsarix.extension.volume.R.class}) {
            for (Class<?> type : r.getDeclaredClasses()) {
                for (Field field : type.getFields()) {
                    int id = field.getInt(null);
                    String where = r.getName() + "." + type.getSimpleName() + "." + field.getName();
                    // Ids from both R classes must report this one package, so the extension's R
                    // class is expected to share the app's id space.
                    assertEquals(where, "air.YoukaiPelmanism", resources.getResourcePackageName(id));
                    assertEquals(where, type.getSimpleName(), resources.getResourceTypeName(id));
                    // A Java field name cannot hold a dot, so an entry named "a.b" shows up as
                    // field "a_b". Mapping dots to underscores lets the two compare equal.
                    assertEquals(where, field.getName(), resources.getResourceEntryName(id).replace('.', '_'));
                    load(type.getSimpleName(), id);
                }
            }
        }
    }

    private void load(String type, int id) throws Exception {
        switch (type) {
            case "string":
                // A string must be non-empty, while a color only has to resolve without throwing.
                assertTrue(resources.getString(id).length() > 0);
                break;
            case "color":
                resources.getColor(id, null);
                break;
            case "drawable":
            case "mipmap":
                assertNotNull(resources.getDrawable(id, null));
                break;
            case "raw":
                resources.openRawResource(id).close();
                break;
            case "xml":
                resources.getXml(id).close();
                break;
            // Other types, such as layout or id, are checked only by their names above.
            default:
        }
    }

    @Test
    public void everyLayoutInflatesAndTogetherTheyHoldEveryId() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        List<View> roots = new ArrayList<>();
        for (Field layout : R.layout.class.getFields()) {
            // Passing a null parent inflates each layout standalone, so any layout that throws
            // fails the test.
            roots.add(inflater.inflate(layout.getInt(null), null));
        }
        for (Field id : R.id.class.getFields()) {
            View found = null;
            for (View root : roots) {
                // Once an id is found, the remaining roots are not searched.
                found = found != null ? found : root.findViewById(id.getInt(null));
            }
            assertNotNull(id.getName(), found);
        }
    }
}
