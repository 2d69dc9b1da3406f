/*
 * Checks how an InteractiveAreaWidget turns the strings stored for its type into text. It reads
 * the data item at the path PathGiver gives for the type and fills that type's WidgetFormatter
 * pattern with the values. When the type has no pattern, the values are joined with spaces. A
 * battery widget takes its text from its BridgeBattery instead.
 */
package fr.beldelin.wear.watch.framework.interactivearea;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

import fr.beldelin.wear.watch.framework.PathGiver;
import fr.beldelin.wear.watch.framework.WidgetFormatter;
import fr.beldelin.wear.watch.framework.bridge.BridgeBattery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InteractiveAreaWidgetTest {

    private final Application mApplication = RuntimeEnvironment.getApplication();

    /**
     * Writes the values under the type's path in the data layer, where the widget reads them.
     */
    private void put(int type, String... values) {
        PutDataMapRequest request = PutDataMapRequest.create(new PathGiver().getPath(type));
        request.getDataMap().putStringArray(PathGiver.KEY_VALUES, values);
        Wearable.getDataClient(mApplication).putDataItem(request);
    }

    @Test
    public void textIsTheTypesFormatFilledWithItsData() {
        WidgetFormatter formatter = new WidgetFormatter();
        formatter.addFormatter(0, "%s°%s");
        formatter.addFormatter(18, "%s");
        // Data is stored for type 2 before the widget exists, while the widget starts on type 0.
        put(2, "2000");
        InteractiveAreaWidget widget = new InteractiveAreaWidget(mApplication, null, "WIDGET_LEFT", 0, new PathGiver());
        shadowOf(Looper.getMainLooper()).idle();
        // Type 0 has nothing stored yet, so the text is empty.
        assertEquals("", widget.getAsText(formatter));

        put(0, "21", "C");
        // The new values for the current type show on the next read: 21 and C fill %s°%s.
        assertEquals("21°C", widget.getAsText(formatter));
        // Another type reads its own path; without a format its parts are joined.
        widget.setType(2);
        shadowOf(Looper.getMainLooper()).idle();
        // Type 2 has no formatter, so its single value 2000 shows as is. Two parts, 1 and 200,
        // later become 1 200.
        assertEquals("2000", widget.getAsText(formatter));
        put(2, "1", "200");
        assertEquals("1 200", widget.getAsText(formatter));

        // Type 18 gets its data from a BridgeBattery, whose level 57 fills the %s format.
        InteractiveAreaWidget battery = new InteractiveAreaWidget(mApplication, null, "BATT_WATCH", 18, new PathGiver());
        ((BridgeBattery) battery.getBridgeData()).set(57);
        assertEquals("57", battery.getAsText(formatter));
    }
}
