/*
 * Drives MainActivity under Robolectric from launch to result. Each test starts the activity
 * through the package's launch intent next to a DeviceStandIn. It then presses grid buttons, the
 * Connect menu item and dialog buttons. Afterwards it checks views, saved preferences, the
 * vibrator, toasts and what reached the device. Main-looper work, such as broadcasts and posted
 * view updates, runs only when idle is called. setUp makes AsyncTask work run inline, so every
 * assertion sees finished results. Grid positions follow the labels order in onCreate: 0 gps, 1
 * tyre, 2 minus379, 3 plus609, 4 settings, 5 exit.
 */
package com.lormerel.speedamendBLE16bit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private DeviceStandIn device;
    private MainActivity activity;

    @Before
    public void setUp() {
        // Runs AsyncTask bodies on the calling thread, so background work the app starts is done
        // before the next statement.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    }

    /** Starts the app as the launcher does, beside a stand-in device with the given PORTA. */
    private void start(int porta) {
        // Built before the activity, so the device already exists when the activity is created.
        device = new DeviceStandIn(app, porta);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() takes the activity through creation, start, resume and becoming visible, so the
        // options menu and mnuConnect exist.
        activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    private void idle() {
        // Runs every task queued on the main looper, such as GATT broadcasts and runnables posted
        // by checkValue.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int gridPosition) {
        // Builds a fresh cell from the grid's adapter and clicks its button, rather than going
        // through GridView layout.
        MainActivity.frmGrid.getAdapter().getView(gridPosition, null, MainActivity.frmGrid)
                .findViewById(R.id.btnGridRow).performClick();
        idle();
    }

    private void clickConnect() {
        shadowOf(activity).clickMenuItem(R.id.mnuConnect);
        idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void start() {
        start(4);
        assertEquals(MainActivity.class, activity.getClass());
        assertEquals(6, MainActivity.frmGrid.getAdapter().getCount());
        // The default test screen is taller than it is wide, so onCreate picks two columns.
        assertEquals(2, MainActivity.frmGrid.getNumColumns());
        ScreenSize screenSize = new ScreenSize(activity, activity.getWindowManager().getDefaultDisplay());
        // xhdpi means density 2, so 100 px is 50 dp and 100 dp is 200 px.
        assertEquals(50, screenSize.getDpsFromPixel(100));
        assertEquals(200, screenSize.getPixelFromDp(100));
    }

    @Test
    public void backFromPanelShowsGridThenLeaves() {
        start(4);
        click(1);
        assertEquals(View.VISIBLE, MainActivity.frmTyreSpocket.getVisibility());
        assertEquals(View.GONE, MainActivity.frmGrid.getVisibility());
        assertFalse(MainActivity.mnuConnect.isVisible());

        activity.onBackPressed();
        assertEquals(View.GONE, MainActivity.frmTyreSpocket.getVisibility());
        assertEquals(View.VISIBLE, MainActivity.frmGrid.getVisibility());
        assertTrue(MainActivity.mnuConnect.isVisible());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitFinishes() {
        start(4);
        click(5);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void connectAsksForBluetoothThenLinksAndUnlinks() {
        start(4);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        clickConnect();
        // With Bluetooth off, Connect only asks the system to enable it, and the app stays
        // disconnected.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(MainActivity.mConnected);

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Now the scan finds the device. After idle, the CONNECTED broadcast has set mConnected
        // and the menu title.
        clickConnect();
        assertTrue(MainActivity.mConnected);
        assertEquals("Disconnect", MainActivity.mnuConnect.getTitle().toString());

        clickConnect();
        assertFalse(MainActivity.mConnected);
        assertEquals("Connect", MainActivity.mnuConnect.getTitle().toString());
    }

    @Test
    public void grid3WritesToLinkedDevice() {
        start(4);
        clickConnect();
        click(3);
        // Grid position 3 writes "609" as text to the linked device.
        assertEquals("609", new String(shadowOf(device.gatt).getLatestWrittenBytes()));
    }

    @Test
    public void grid2WithoutLinkVibratesAndToasts() {
        start(4);
        click(2);
        // Without a link, position 2 vibrates for 200 ms, shows the toast and leaves the device
        // value at "0".
        assertEquals(200, shadowOf((Vibrator) app.getSystemService(Application.VIBRATOR_SERVICE)).getMilliseconds());
        assertEquals("No device connected", ShadowToast.getTextOfLatestToast());
        assertEquals("0", device.value());
    }

    @Test
    public void gpsPanelShowsDeviceValue() {
        start(4);
        clickConnect();
        click(3);
        // The GPS panel reads the value back, showing the 609 written just before.
        click(0);
        assertEquals(View.VISIBLE, MainActivity.frmSpeedVsGPS.getVisibility());
        assertEquals("609", text(R.id.txtValueGPS));
    }

    @Test
    public void gpsSpeedInChosenUnit() {
        // Granted before launch, so onCreate registers for GPS updates straight away.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        start(4);
        LocationManager locationManager = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setSpeed(25);
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager).simulateLocation(fix);
        idle();
        // 25 m/s × 3.6 = 90.0 km/h.
        assertEquals("90.0 Km/h", text(R.id.txtGPSSpeed));

        // The click runs the RadioGroup listener, which saves Units as false.
        activity.findViewById(R.id.rbMph).performClick();
        assertFalse(MainActivity.sharedPreferences.getBoolean("Units", true));
        fix = new Location(fix);
        fix.setElapsedRealtimeNanos(fix.getElapsedRealtimeNanos() + 1_000_000_000L);
        shadowOf(locationManager).simulateLocation(fix);
        idle();
        // 25 / 0.44704 = 55.92, shown with one decimal.
        assertEquals("55.9 MPH", text(R.id.txtGPSSpeed));
    }

    @Test
    public void settingsShowDevicePorta() {
        start(8);
        clickConnect();
        click(4);
        assertEquals(View.VISIBLE, MainActivity.frmSetting.getVisibility());
        // PORTA 8 leaves pull-up checked and PORTA 4 leaves pull-down checked. Each opening of the
        // panel reads PORTA again.
        assertTrue(MainActivity.rbInputPullUp.isChecked());

        activity.onBackPressed();
        // Changed while the panel is closed; the next click(4) picks up the new value.
        device.porta.setValue("4");
        click(4);
        assertTrue(MainActivity.rbInputPullDown.isChecked());
    }

    private AlertDialog openMyBike(int manufacturer, int model) {
        click(1);
        MainActivity.btnMyBike.performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ((MyBikeDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("MyBikeDialog")).getDialog();
        ((Spinner) dialog.findViewById(R.id.spnBikeManufacture)).setSelection(manufacturer);
        // Idle after each selection, so the model list for the chosen maker is loaded before a
        // model is picked.
        idle();
        ((Spinner) dialog.findViewById(R.id.spnBikeModel)).setSelection(model);
        idle();
        return dialog;
    }

    @Test
    public void myBikeOkSavesChoice() {
        start(4);
        // As the assertions show, manufacturer index 3 is Honda and model index 1 is CBR1000RR.
        openMyBike(3, 1).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Honda", MainActivity.sharedPreferences.getString("Manufacturer", null));
        assertEquals("CBR1000RR", MainActivity.sharedPreferences.getString("Model", null));
        assertEquals("Honda", text(R.id.txtBikeManufacture));
        assertEquals("CBR1000RR", text(R.id.txtBikeModel));
        assertEquals("Edit", text(R.id.btnMyBike));
    }

    @Test
    public void myBikeCancelChangesNothing() {
        start(4);
        openMyBike(3, 1).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // Cancel writes no preference and leaves the labels and the button with their layout text.
        assertNull(MainActivity.sharedPreferences.getString("Manufacturer", null));
        assertEquals("", text(R.id.txtBikeModel));
        assertEquals("My bike", text(R.id.btnMyBike));
    }

    @Test
    public void unknownMakerListsAprilia() {
        start(4);
        // A maker with no list of its own still fills the models, here two of them, starting with
        // RSV4 R.
        new CreateModelList(activity, "Harley");
        assertEquals("RSV4 R", MainActivity.motorcycleDetailArrayList.get(0).getModel());
        assertEquals(2, MainActivity.modelSpinnerAdapter.getCount());
    }

    @Test
    public void tyreAndSprocketPerGear() {
        // commit writes synchronously, so the saved bike is in place before the activity starts.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("Manufacturer", "Honda").putString("Model", "CBR600RR").commit();
        start(4);
        click(1);
        int[] ids = {R.id.edtFront, R.id.edtRear, R.id.edtWidth, R.id.edtHeight, R.id.edtRim};
        String[] current = {"15", "45", "190", "55", "17"};
        for (int i = 0; i < ids.length; i++) {
            ((TextView) activity.findViewById(ids[i])).setText(current[i]);
        }
        // Calculate finds CBR600RR and fills the OEM fields from it, so edtOEMRear becomes 42.
        activity.findViewById(R.id.btnCalculate).performClick();

        assertEquals("42", text(R.id.edtOEMRear));
        assertEquals("-14.29 %", text(R.id.txtSprocket));
        assertEquals("1.75 %", text(R.id.txtTyre));
        ListView list = activity.findViewById(R.id.lstSpeed);
        // One row per gear, six in all, in Km/h since Units is not saved and defaults to true.
        assertEquals(6, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        View sixth = list.getAdapter().getView(5, null, list);
        assertEquals("1", ((TextView) first.findViewById(R.id.txtGear)).getText().toString());
        assertEquals("116.9 Km/h", ((TextView) first.findViewById(R.id.txtOEM)).getText().toString());
        assertEquals("104.0 Km/h", ((TextView) first.findViewById(R.id.txtCustom)).getText().toString());
        assertEquals("265.9 Km/h", ((TextView) sixth.findViewById(R.id.txtOEM)).getText().toString());
        assertEquals("236.8 Km/h", ((TextView) sixth.findViewById(R.id.txtCustom)).getText().toString());
    }

    @Test
    public void emptyFieldToastsAndComputesNothing() {
        start(4);
        click(1);
        // No bike is saved, so the five OEM fields stay empty and parsing fails.
        activity.findViewById(R.id.btnCalculate).performClick();
        assertEquals("Fill in every field with a number", ShadowToast.getTextOfLatestToast());
        // The early return leaves txtSprocket with its empty layout text.
        assertEquals("", text(R.id.txtSprocket));
    }
}
