/*
 * Keeps one GATT connection to a BLE device and lets the bound activity read and write the text
 * values of the ffe0 service. The activity reaches it through LocalBinder. connect starts the
 * link, and the callback runs service discovery. Only after discovery does the callback store the
 * gatt in mBluetoothGatt and broadcast ACTION_GATT_CONNECTED, so reads, writes and disconnect act
 * only on a discovered link. readCharacteristic passes its result across threads through readLatch
 * and readValue, which the read callback fills. A disconnect, or onUnbind, clears mBluetoothGatt
 * and closes the link.
 */
package com.lormerel.speedamendBLE16bit;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Holds the GATT link to the speed device. Its service ffe0 has two characteristics that carry
 * decimal text: ffe1, the signed 16-bit value (read and write), and ffe2, PORTA (read).
 */
public class BluetoothLeService extends Service {

    public final static String ACTION_GATT_CONNECTED = "com.lormerel.speedamendBLE16bit.ACTION_GATT_CONNECTED";
    public final static String ACTION_GATT_DISCONNECTED = "com.lormerel.speedamendBLE16bit.ACTION_GATT_DISCONNECTED";
    public final static UUID UUID_SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public final static UUID UUID_VALUE = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    public final static UUID UUID_PORTA = UUID.fromString("0000ffe2-0000-1000-8000-00805f9b34fb");

    private final IBinder mBinder = new LocalBinder();
    private BluetoothGatt mBluetoothGatt;
    /**
     * A new latch is made for each read. It is volatile because the callback thread counts it down
     * while the caller waits on it.
     */
    private volatile CountDownLatch readLatch;
    private volatile String readValue;

    public class LocalBinder extends Binder {
        BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    // The callbacks use their own gatt argument: the link may answer before connectGatt returns.
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // mBluetoothGatt stays null at this point; it is set only once discovery succeeds.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Cleared first, so later reads, writes and disconnect calls treat the device as
                // unlinked.
                mBluetoothGatt = null;
                gatt.close();
                sendBroadcast(new Intent(ACTION_GATT_DISCONNECTED));
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // A failed discovery leaves mBluetoothGatt null and sends no broadcast, so the app
            // stays unconnected.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                mBluetoothGatt = gatt;
                sendBroadcast(new Intent(ACTION_GATT_CONNECTED));
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Decodes the value bytes from offset 0 as text. A failed read never counts down,
                // so the waiting caller times out and gets null.
                readValue = characteristic.getStringValue(0);
                readLatch.countDown();
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Closing here sends no ACTION_GATT_DISCONNECTED broadcast, so receivers are not told.
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
        return super.onUnbind(intent);
    }

    public void connect(String address) {
        // autoConnect false asks for a direct connection; its outcome arrives only through
        // mGattCallback.
        BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address).connectGatt(this, false, mGattCallback);
    }

    public void disconnect() {
        if (mBluetoothGatt != null) {
            // Returns at once; the link is cleared later, in onConnectionStateChange.
            mBluetoothGatt.disconnect();
        }
    }

    private BluetoothGattCharacteristic characteristic(UUID uuid) {
        // Requires mBluetoothGatt to be set and discovery to have found service ffe0.
        return mBluetoothGatt.getService(UUID_SERVICE).getCharacteristic(uuid);
    }

    public void writeCharacteristic(String value) {
        BluetoothGattCharacteristic characteristic = characteristic(UUID_VALUE);
        // The string is sent as text, so "609" goes out as the three characters 6, 0 and 9.
        characteristic.setValue(value);
        mBluetoothGatt.writeCharacteristic(characteristic);
    }

    /**
     * Starts a read and waits up to 2 s for its value. Returns null when no value came.
     */
    public String readCharacteristic(UUID uuid) {
        // Reset before the read starts, so an older answer can't be returned. The callback also
        // finds this call's latch even if it fires before readCharacteristic returns.
        readValue = null;
        readLatch = new CountDownLatch(1);
        if (mBluetoothGatt == null || !mBluetoothGatt.readCharacteristic(characteristic(uuid))) {
            return null;
        }
        try {
            readLatch.await(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag; readValue is returned as it stands.
            Thread.currentThread().interrupt();
        }
        return readValue;
    }
}
