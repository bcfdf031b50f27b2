/*
 * Runs a single screen: a grid of six buttons that open three panels or act on the device, a GPS
 * speed display, and a gearing calculator. onCreate puts the views into static fields, loads the
 * Units preference, registers the GATT broadcast receiver and binds BluetoothLeService. It also
 * starts GPS updates once location permission is granted. The Connect menu item scans for a device
 * that advertises ffe0 and hands its address to the service, whose broadcasts set mConnected and
 * the menu title. checkValue and updateSettingView block on the service's reads. calculate
 * combines the saved bike from motorcycleDetailArrayList with the ten entry fields to give
 * percentages and speeds per gear.
 */
package com.lormerel.speedamendBLE16bit;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ParcelUuid;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The menu grid and its three panels (speed vs GPS, tyre and sprocket, settings). The views and
 * the device link are static, as the adapters, CheckValue and MyBikeDialog read them from here.
 */
public class MainActivity extends AppCompatActivity {

    // true: Km/h, false: MPH
    static boolean units = true;
    /**
     * Shown in place of the three panels; onBackPressed uses its visibility to tell whether a
     * panel is open.
     */
    static GridView frmGrid;
    static View frmSpeedVsGPS, frmTyreSpocket, frmSetting;
    static BluetoothLeService mBluetoothLeService;
    /**
     * Set only by mGattUpdateReceiver, so it turns true after service discovery, not at connection
     * time.
     */
    static boolean mConnected;
    static MenuItem mnuConnect;
    static Vibrator vibrator;
    /**
     * Holds the last PORTA read from the device; it stays unchanged when a read gives no value.
     */
    static int PORTA;
    static RadioButton rbInputPullDown, rbInputPullUp;
    static String viewMode;
    static ModelSpinnerAdapter modelSpinnerAdapter;
    /**
     * Holds the current manufacturer's models; calculate searches it for myModel.
     */
    static ArrayList<MotorcycleDetail> motorcycleDetailArrayList = new ArrayList<>();
    static Button btnMyBike;
    static SharedPreferences sharedPreferences;
    static SharedPreferences.Editor editor;
    static ArrayAdapter<String> motorcycleAdapter;
    static String myManufacurer, myModel;
    static TextView txtBikeManufacture, txtBikeModel, txtValueGPS, txtValueTyre;

    private TextView txtGPSSpeed, txtSprocket, txtTyre;
    private ListView lstSpeed;
    // OEM front, rear, width, height, rim, then the current ones in the same order
    private final EditText[] fields = new EditText[10];
    /**
     * One decimal with at least one integer digit, e.g. 0.45 m/s in Km/h is 1.62, printed as
     * "1.6".
     */
    private final DecimalFormat format = new DecimalFormat("#0.0");

    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mBluetoothLeService = null;
        }
    };

    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter admits only the two GATT actions, so any action other than CONNECTED
            // means disconnected.
            mConnected = BluetoothLeService.ACTION_GATT_CONNECTED.equals(intent.getAction());
            mnuConnect.setTitle(mConnected ? R.string.disconnect : R.string.connect);
        }
    };

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (units) {
                // getSpeed is in m/s, and times 3.6 gives km/h, e.g. 25 m/s shows "90.0 Km/h".
                txtGPSSpeed.setText(format.format(location.getSpeed() * 3.6) + " Km/h");
            } else {
                // One mile per hour is 0.44704 m/s, so 25 m/s gives 55.92, shown as "55.9 MPH".
                txtGPSSpeed.setText(format.format(location.getSpeed() / 0.44704) + " MPH");
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = sharedPreferences.edit();
        // Read before the radio buttons are checked below, so they show this saved unit.
        units = sharedPreferences.getBoolean("Units", true);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Statics outlive the activity, so the flag is reset for each new instance.
        mConnected = false;

        frmGrid = findViewById(R.id.frmGrid);
        frmSpeedVsGPS = findViewById(R.id.frmSpeedVsGPS);
        frmTyreSpocket = findViewById(R.id.frmTyreSpocket);
        frmSetting = findViewById(R.id.frmSetting);
        rbInputPullDown = findViewById(R.id.rbInputPullDown);
        rbInputPullUp = findViewById(R.id.rbInputPullUp);
        btnMyBike = findViewById(R.id.btnMyBike);
        txtBikeManufacture = findViewById(R.id.txtBikeManufacture);
        txtBikeModel = findViewById(R.id.txtBikeModel);
        txtValueGPS = findViewById(R.id.txtValueGPS);
        txtValueTyre = findViewById(R.id.txtValueTyre);
        txtGPSSpeed = findViewById(R.id.txtGPSSpeed);
        txtSprocket = findViewById(R.id.txtSprocket);
        txtTyre = findViewById(R.id.txtTyre);
        lstSpeed = findViewById(R.id.lstSpeed);
        // The order must match fields: indices 0 to 4 are OEM and 5 to 9 are current, and
        // calculate depends on this.
        int[] fieldIds = {R.id.edtOEMFront, R.id.edtOEMRear, R.id.edtOEMWidth, R.id.edtOEMHeight, R.id.edtOEMRim,
                R.id.edtFront, R.id.edtRear, R.id.edtWidth, R.id.edtHeight, R.id.edtRim};
        for (int i = 0; i < fields.length; i++) {
            fields[i] = findViewById(fieldIds[i]);
        }

        // Three columns when the display is wider than tall, else two.
        ScreenSize screenSize = new ScreenSize(this, getWindowManager().getDefaultDisplay());
        frmGrid.setNumColumns(screenSize.getWidth() > screenSize.getHeight() ? 3 : 2);

        // ButtonGridAdapter picks each button's action by its position, so this order is fixed.
        int[] labels = {R.string.gps, R.string.tyre, R.string.minus379, R.string.plus609, R.string.settings, R.string.exit};
        int[] art = {R.drawable.btn_gps, R.drawable.btn_tyre, R.drawable.btn_minus379, R.drawable.btn_plus609,
                R.drawable.btn_settings, R.drawable.btn_exit};
        ArrayList<MenuButton> menuButtons = new ArrayList<>();
        for (int i = 0; i < labels.length; i++) {
            // labels and art are paired by index, so both arrays need the same length and order.
            menuButtons.add(new MenuButton(getString(labels[i]), ContextCompat.getDrawable(this, art[i])));
        }
        frmGrid.setAdapter(new ButtonGridAdapter(this, R.layout.grid_row, menuButtons, this));

        btnMyBike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MyBikeDialog().show(getSupportFragmentManager(), "MyBikeDialog");
            }
        });
        findViewById(R.id.btnCalculate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calculate();
            }
        });

        ((RadioButton) findViewById(units ? R.id.rbKmh : R.id.rbMph)).setChecked(true);
        ((RadioGroup) findViewById(R.id.rgUnits)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The saved button is checked before this listener is attached, so startup does
                // not rewrite the preference. Each later change is saved with apply, which writes
                // asynchronously.
                units = checkedId == R.id.rbKmh;
                editor.putBoolean("Units", units).apply();
            }
        });

        IntentFilter filter = new IntentFilter(BluetoothLeService.ACTION_GATT_CONNECTED);
        filter.addAction(BluetoothLeService.ACTION_GATT_DISCONNECTED);
        // Registered and bound here and undone in onDestroy. The receiver has to exist before a
        // connect so that the CONNECTED broadcast can update mConnected.
        registerReceiver(mGattUpdateReceiver, filter);
        // BIND_AUTO_CREATE creates the service if needed. mBluetoothLeService stays null until
        // onServiceConnected runs on a later main-loop pass.
        bindService(new Intent(this, BluetoothLeService.class), mServiceConnection, BIND_AUTO_CREATE);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            startLocationUpdates();
        } else {
            // Request code 1. onRequestPermissionsResult checks only the first result, since this
            // is the only permission asked for.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denied or cancelled request, where grantResults is empty, starts no GPS updates.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startLocationUpdates();
        }
    }

    /**
     * minTime and minDistance of 0 ask for every GPS fix. The listener is called on the main
     * looper, so it may touch the views.
     */
    private void startLocationUpdates() {
        ((LocationManager) getSystemService(LOCATION_SERVICE))
                .requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(locationListener);
        // Each call undoes a step from onCreate. Unbinding lets the service close its GATT link in
        // onUnbind.
        unregisterReceiver(mGattUpdateReceiver);
        unbindService(mServiceConnection);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        mnuConnect = menu.findItem(R.id.mnuConnect);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.mnuConnect) {
            return super.onOptionsItemSelected(item);
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // There are three cases. If linked, it disconnects. If Bluetooth is off, it asks the
        // system to enable it and does not scan. Otherwise it scans.
        if (mConnected) {
            mBluetoothLeService.disconnect();
        } else if (!adapter.isEnabled()) {
            // Only opens the system prompt; no scan follows in this call.
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 1);
        } else {
            // The first device that advertises the ffe0 service is connected.
            final BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
            ScanFilter scanFilter = new ScanFilter.Builder().setServiceUuid(new ParcelUuid(BluetoothLeService.UUID_SERVICE)).build();
            scanner.startScan(Collections.singletonList(scanFilter), new ScanSettings.Builder().build(), new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    // Stopping on the first hit keeps later results from starting a second
                    // connection. mConnected changes only when the service broadcasts after
                    // discovery.
                    scanner.stopScan(this);
                    mBluetoothLeService.connect(result.getDevice().getAddress());
                }
            });
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // A visible grid means no panel is open, so back behaves as usual and leaves.
        if (frmGrid.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        } else {
            frmSpeedVsGPS.setVisibility(View.GONE);
            frmTyreSpocket.setVisibility(View.GONE);
            frmSetting.setVisibility(View.GONE);
            frmGrid.setVisibility(View.VISIBLE);
            // The panels hide this item, and it comes back with the grid.
            mnuConnect.setVisible(true);
        }
    }

    /**
     * Reads the device's value (ffe1) into the GPS and the tyre panel. Runs off the UI thread.
     */
    static void checkValue() {
        // Blocks for up to 2 s on the GATT read. A null means no link, a refused read or a
        // timeout, and leaves both labels unchanged.
        final String value = mBluetoothLeService.readCharacteristic(BluetoothLeService.UUID_VALUE);
        if (value != null) {
            // Views must be changed on the UI thread, so the update is posted through txtValueGPS.
            txtValueGPS.post(new Runnable() {
                @Override
                public void run() {
                    txtValueGPS.setText(value);
                    txtValueTyre.setText(value);
                }
            });
        }
    }

    /**
     * Reads PORTA (ffe2) from the device. Runs off the UI thread.
     */
    static void updateSettingView() {
        String value = mBluetoothLeService.readCharacteristic(BluetoothLeService.UUID_PORTA);
        if (value != null) {
            // The text is trimmed first; text that is still not a whole number throws
            // NumberFormatException from here.
            PORTA = Integer.parseInt(value.trim());
        }
    }

    /**
     * Builds the manufacturer list for MyBikeDialog and shows the saved bike, whose maker's models
     * are loaded so that Calculate finds it.
     */
    void CreateMotorcycleList() {
        motorcycleAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, getResources().getStringArray(R.array.manufacturers));
        motorcycleAdapter.setDropDownViewResource(R.layout.spinner_list);
        myManufacurer = sharedPreferences.getString("Manufacturer", null);
        myModel = sharedPreferences.getString("Model", null);
        // Both keys must be saved. If either is missing, the labels and the button keep their
        // current text.
        if (myManufacurer != null && myModel != null) {
            txtBikeManufacture.setText(myManufacurer);
            txtBikeModel.setText(myModel);
            btnMyBike.setText(R.string.edit);
            // Fills motorcycleDetailArrayList with the saved maker's models, so calculate can find
            // myModel.
            new CreateModelList(this, myManufacurer);
        }
    }

    private void calculate() {
        MotorcycleDetail bike = null;
        // There is no break, so with duplicate model names the last match wins. A null myModel
        // matches nothing.
        for (MotorcycleDetail detail : motorcycleDetailArrayList) {
            if (detail.getModel().equals(myModel)) {
                bike = detail;
            }
        }
        // A found bike overwrites the five OEM fields, so any OEM values the user typed are
        // replaced.
        if (bike != null) {
            int[] oem = {bike.getFront(), bike.getRear(), bike.getWidth(), bike.getHeight(), bike.getDiameter()};
            for (int i = 0; i < oem.length; i++) {
                fields[i].setText(String.valueOf(oem[i]));
            }
        }
        int[] v = new int[fields.length];
        // All ten fields must parse as int. One empty or non-numeric field shows the toast and
        // leaves every result untouched.
        try {
            for (int i = 0; i < fields.length; i++) {
                v[i] = Integer.parseInt(fields[i].getText().toString());
            }
        } catch (NumberFormatException e) {
            Toast.makeText(this, R.string.toastfields, Toast.LENGTH_LONG).show();
            return;
        }

        TyreSpocket tyreSpocket = new TyreSpocket();
        // The sprocket result uses OEM front and rear (v[0], v[1]) with current front and rear
        // (v[5], v[6]). The tyre result uses each set's width, height and rim. "%.2f %%" prints
        // e.g. "-14.29 %".
        txtSprocket.setText(String.format("%.2f %%", tyreSpocket.SprocketCalculation(v[0], v[1], v[5], v[6])));
        txtTyre.setText(String.format("%.2f %%", tyreSpocket.TyreCalculation(v[2], v[3], v[4], v[7], v[8], v[9])));
        // Without a bike there is no ratio, rpm or gear data, so only the two percentages are
        // shown.
        if (bike == null) {
            return;
        }

        SpeedCalculate speed = new SpeedCalculate();
        // ratio × rear ÷ front is evaluated left to right starting from a double, so there is no
        // integer division: ratio 2.0, rear 42 and front 14 give 6.0.
        speed.OEMSpeedCalculate(bike.getRatio() * v[1] / v[0], v[2], v[3], v[4], v[1], v[1], bike.getRpm(), bike.getFirst(),
                bike.getSecond(), bike.getThird(), bike.getFourth(), bike.getFifth(), bike.getSixth());
        speed.CurrentSpeedCalculate(bike.getRatio() * v[1] / v[5], v[7], v[8], v[9], v[1], v[6], bike.getRpm(), bike.getFirst(),
                bike.getSecond(), bike.getThird(), bike.getFourth(), bike.getFifth(), bike.getSixth());
        double[] oem, custom;
        // units picks the Km/h or MPH getters for both arrays, so the table follows the radio
        // buttons' current choice.
        if (units) {
            oem = new double[]{speed.getOEMfirstSpeedKPH(), speed.getOEMsecondSpeedKPH(), speed.getOEMthirdSpeedKPH(),
                    speed.getOEMfourthSpeedKPH(), speed.getOEMfifthSpeedKPH(), speed.getOEMsixthSpeedKPH()};
            custom = new double[]{speed.getFirstSpeedKPH(), speed.getSecondSpeedKPH(), speed.getThirdSpeedKPH(),
                    speed.getFourthSpeedKPH(), speed.getFifthSpeedKPH(), speed.getSixthSpeedKPH()};
        } else {
            oem = new double[]{speed.getOEMfirstSpeedMPH(), speed.getOEMsecondSpeedMPH(), speed.getOEMthirdSpeedMPH(),
                    speed.getOEMfourthSpeedMPH(), speed.getOEMfifthSpeedMPH(), speed.getOEMsixthSpeedMPH()};
            custom = new double[]{speed.getFirstSpeedMPH(), speed.getSecondSpeedMPH(), speed.getThirdSpeedMPH(),
                    speed.getFourthSpeedMPH(), speed.getFifthSpeedMPH(), speed.getSixthSpeedMPH()};
        }
        ArrayList<AllSpeedList> rows = new ArrayList<>();
        for (int i = 0; i < oem.length; i++) {
            // Each row holds the gear number from 1 to 6, the OEM speed and the current speed for
            // that gear.
            rows.add(new AllSpeedList(String.valueOf(i + 1), oem[i], custom[i]));
        }
        lstSpeed.setAdapter(new AllSpeedAdapter(this, R.layout.speed_row, rows));
    }
}
