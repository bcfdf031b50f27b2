package com.lormerel.speedamendBLE16bit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.ComponentName;

import org.robolectric.Robolectric;

/**
 * Stand-in for the speed device, which can't be had here: it plays the device on Robolectric's
 * Bluetooth shadows. The adapter is on, one device advertises service ffe0 with ffe1 (the value,
 * starting "0") and ffe2 (PORTA); it answers connectGatt, and BluetoothLeService is bound to the
 * app. What the app writes stays in ffe1 and is what a later read returns.
 */
public class DeviceStandIn {
    public final BluetoothGattCharacteristic value = characteristic(BluetoothLeService.UUID_VALUE,
            BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE, "0");
    public final BluetoothGattCharacteristic porta;
    /** The app's link to this device, once connectGatt has run. */
    public BluetoothGatt gatt;

    public DeviceStandIn(Application app, int porta) {
        this.porta = characteristic(BluetoothLeService.UUID_PORTA, BluetoothGattCharacteristic.PROPERTY_READ, String.valueOf(porta));
        final BluetoothGattService service = new BluetoothGattService(BluetoothLeService.UUID_SERVICE,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(value);
        service.addCharacteristic(this.porta);

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        final BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        byte[] advert = {2, 1, 6, 3, 3, (byte) 0xE0, (byte) 0xFF};
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, ScanRecord.parseFromBytes(advert), -50, 0));
        shadowOf(device).setGattConnectionInterceptor(gatt -> {
            this.gatt = gatt;
            shadowOf(gatt).addDiscoverableService(service);
            shadowOf(gatt).notifyConnection(device.getAddress());
        });

        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothLeService.class),
                Robolectric.setupService(BluetoothLeService.class).onBind(null));
    }

    private static BluetoothGattCharacteristic characteristic(java.util.UUID uuid, int properties, String text) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid, properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        characteristic.setValue(text);
        return characteristic;
    }

    /** What ffe1 holds now. */
    public String value() {
        return value.getStringValue(0);
    }
}
