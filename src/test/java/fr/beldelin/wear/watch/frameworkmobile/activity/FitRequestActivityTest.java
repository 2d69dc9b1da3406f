/*
 * Walks through the screen that connects Google Fit for a watch widget. askForConnection starts it
 * with the widget id. When the Fit package is missing the screen offers an install. Otherwise it
 * asks for the activity recognition permission and then starts a consent screen for result. On
 * success it reads today's history for the widget's type and writes the value into the data item
 * that watch widgets read. The helpers install the package, seed history data, drive the
 * permission and consent steps, and read the written values back.
 */
package fr.beldelin.wear.watch.frameworkmobile.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.wearable.DataClient;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.Wearable;

import fr.beldelin.wear.watch.framework.PathGiver;
import fr.beldelin.wear.watch.frameworkmobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FitRequestActivityTest {

    /**
     * The package the screen checks for and links to on the store.
     */
    private static final String FIT_PACKAGE = "com.google.android.apps.fitness";

    private final Application mApplication = RuntimeEnvironment.getApplication();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void installFit() {
        PackageInfo fit = new PackageInfo();
        fit.packageName = FIT_PACKAGE;
        // Registering the package with the shadow package manager makes the screen take the
        // connect path instead of the install path.
        shadowOf(mApplication.getPackageManager()).installPackage(fit);
    }

    private FitRequestActivity start(int widgetId) {
        // The static starter only sends an intent. The activity is built from that same intent, so
        // its widget_id extra reaches it.
        FitRequestActivity.askForConnection(mApplication, widgetId);
        Intent intent = shadowOf(mApplication).getNextStartedActivity();
        // setup() runs create, start and resume, so the buttons are ready for clicks.
        return Robolectric.buildActivity(FitRequestActivity.class, intent).setup().get();
    }

    private void insert(DataType type, long time, float value) {
        DataSet dataSet = DataSet.create(type);
        // One data point per call, stamped at the given time with a single float value.
        dataSet.add(dataSet.createDataPoint().setTimestamp(time, TimeUnit.MILLISECONDS).setFloatValues(value));
        Fitness.getHistoryClient(mApplication, null).insertData(dataSet);
    }

    private String[] widgetValues(int type) {
        // Reads the data item at the widget type's path. When nothing was written the result is
        // null and so is the return value.
        Task<DataItem> item = Wearable.getDataClient(mApplication).getDataItem(DataClient.getUri(new PathGiver().getPath(type)));
        return item.getResult() == null ? null
                : DataMapItem.fromDataItem(item.getResult()).getDataMap().getStringArray(PathGiver.KEY_VALUES);
    }

    /** Connect, grant the permission, and return the consent screen's request. */
    private ShadowActivity.IntentForResult connectAndGrant(FitRequestActivity activity) {
        // btn_next must trigger the permission request, and the assertion proves that only
        // activity recognition is asked for.
        activity.findViewById(R.id.btn_next).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.ACTIVITY_RECOGNITION}, request.requestedPermissions);
        // The grant is recorded before the result callback, so a permission check made inside the
        // callback also sees it.
        shadowOf(mApplication).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        // The callback is called by hand with the request's own code, since Robolectric only
        // records permission requests and never answers them.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        return consentRequest(activity);
    }

    /** The consent screen started for result 101, or null; the permission request is skipped. */
    private static ShadowActivity.IntentForResult consentRequest(FitRequestActivity activity) {
        ShadowActivity.IntentForResult started;
        // Returns null once the queue is empty; callers use this to prove no consent screen was
        // started.
        do {
            started = shadowOf(activity).getNextStartedActivityForResult();
        } while (started != null && started.requestCode != 101);
        return started;
    }

    @Test
    public void askForConnectionStartsTheScreenForTheWidget() {
        FitRequestActivity.askForConnection(mApplication, 9);
        Intent intent = shadowOf(mApplication).getNextStartedActivity();
        assertEquals(FitRequestActivity.class.getName(), intent.getComponent().getClassName());
        // The widget id travels as the widget_id extra; 0 is only the fallback for the read.
        assertEquals(9, intent.getIntExtra("widget_id", 0));
        // NEW_TASK is needed because the start comes from an application context, not an activity.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void withoutFitTheScreenOffersTheInstall() {
        // The Fit package is not installed here, so the install buttons show and connecting is
        // disabled.
        FitRequestActivity activity = start(2);
        assertEquals("Cadmium and Google Fit", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_install).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_nextinstall).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_next).getVisibility());
        assertFalse(activity.findViewById(R.id.btn_connect).isEnabled());

        activity.findViewById(R.id.btn_install).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + FIT_PACKAGE, store.getDataString());

        // Skip closes the screen without connecting.
        activity.findViewById(R.id.btn_skip).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void connectingWritesTodaysStepsForTheWatchThenCloses() {
        installFit();
        // The two points today sum to 2000. The 5000 from a day earlier is outside today and must
        // not count.
        long now = System.currentTimeMillis();
        insert(DataType.TYPE_STEP_COUNT_DELTA, now, 1200);
        insert(DataType.TYPE_STEP_COUNT_DELTA, now, 800);
        insert(DataType.TYPE_STEP_COUNT_DELTA, now - TimeUnit.DAYS.toMillis(1), 5000);
        FitRequestActivity activity = start(2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_next).getVisibility());
        assertTrue(activity.findViewById(R.id.btn_connect).isEnabled());

        // A non-null consent request proves the screen moved on from the permission step.
        ShadowActivity.IntentForResult consent = connectAndGrant(activity);
        assertNotNull(consent);
        // A result of OK from the consent screen leads to the history read, and idle() runs the
        // work it posts.
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_OK, null);
        idle();

        assertEquals("Connected to Google Fit", ShadowToast.getTextOfLatestToast());
        // Widget 2 gets a single string, the step total without a unit.
        assertArrayEquals(new String[]{"2000"}, widgetValues(2));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void distanceWidgetGetsItsValueAndUnit() {
        installFit();
        insert(DataType.TYPE_DISTANCE_DELTA, System.currentTimeMillis(), 1500);
        FitRequestActivity activity = start(10);
        shadowOf(activity).receiveResult(connectAndGrant(activity).intent, Activity.RESULT_OK, null);
        idle();

        // Widget 10 gets two strings, the value and its unit: 1500 becomes 1.5 and km.
        assertArrayEquals(new String[]{"1.5", "km"}, widgetValues(10));
    }

    @Test
    public void cancelledConsentChangesNothing() {
        installFit();
        insert(DataType.TYPE_CALORIES_EXPENDED, System.currentTimeMillis(), 300);
        FitRequestActivity activity = start(9);
        // With cancelled consent no data item is written and the screen stays open.
        shadowOf(activity).receiveResult(connectAndGrant(activity).intent, Activity.RESULT_CANCELED, null);
        idle();

        assertNull(widgetValues(9));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void deniedPermissionWithRationaleIsExplained() {
        installFit();
        FitRequestActivity activity = start(2);
        // The click starts the permission request, which is then denied by hand.
        activity.findViewById(R.id.btn_connect).performClick();
        // The rationale flag is set before the denied result is delivered, so the result handler
        // sees it.
        shadowOf(mApplication.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACTIVITY_RECOGNITION, true);
        activity.onRequestPermissionsResult(100, new String[]{Manifest.permission.ACTIVITY_RECOGNITION},
                new int[]{PackageManager.PERMISSION_DENIED});

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The message ends with the permission name without its android.permission prefix.
        assertEquals("Google Fit needs this permission to read your activity: ACTIVITY_RECOGNITION",
                shadowOf(dialog).getMessage().toString());
        // No consent screen was started after the denial.
        assertNull(consentRequest(activity));
    }
}
