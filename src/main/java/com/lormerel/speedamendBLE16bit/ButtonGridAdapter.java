/*
 * Shows the main menu as a grid of image buttons and maps each button's position to an action on
 * MainActivity's shared static views and BLE service. Screens that need device data start a
 * CheckValue task when connected, and that task shows the target frame after its read. When not
 * connected, the frame is shown at once. Either way the grid is hidden and the connect menu item
 * is hidden. Positions 2 and 3 send fixed values to the device, and position 5 closes the app.
 */
package com.lormerel.speedamendBLE16bit;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Toast;

import java.util.ArrayList;

import static com.lormerel.speedamendBLE16bit.MainActivity.frmGrid;
import static com.lormerel.speedamendBLE16bit.MainActivity.frmSetting;
import static com.lormerel.speedamendBLE16bit.MainActivity.frmSpeedVsGPS;
import static com.lormerel.speedamendBLE16bit.MainActivity.frmTyreSpocket;
import static com.lormerel.speedamendBLE16bit.MainActivity.mBluetoothLeService;
import static com.lormerel.speedamendBLE16bit.MainActivity.mConnected;
import static com.lormerel.speedamendBLE16bit.MainActivity.mnuConnect;
import static com.lormerel.speedamendBLE16bit.MainActivity.vibrator;

public class ButtonGridAdapter extends ArrayAdapter<MenuButton> {

    View v;
    Context context;
    private final int Resource;
    ArrayList<MenuButton> menuButtons;
    MainActivity mainActivity;
    private final LayoutInflater li;
    private ViewHolder holder;

    public ButtonGridAdapter(Context context, int resource, ArrayList<MenuButton> objects, MainActivity mainActivity) {
        super(context, resource, objects);
        li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        menuButtons = objects;
        this.mainActivity = mainActivity;
        Resource = resource;
        this.context = context;
    }

    @Override
    @NonNull
    public View getView(final int position, View convertView, ViewGroup parent) {
        v = convertView;
        if (v == null) {
            holder = new ViewHolder();
            v = li.inflate(Resource, null);
            holder.imageButton = v.findViewById(R.id.btnGridRow);
            // Clearing the button's default background leaves only the drawable visible.
            holder.imageButton.setBackground(null);
            v.setTag(holder);

        } else {
            holder = (ViewHolder) v.getTag();
        }

        holder.imageButton.setImageDrawable(menuButtons.get(position).getDrawable());
        // The listener is set on every bind, not only when the row is inflated, because a recycled
        // row may now sit at another position and the switch below uses the captured position.
        holder.imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Positions follow the order of the MenuButton list passed in, so reordering that
                // list changes which action each image triggers.
                switch (position) {
                    case 0:
                        if (mConnected) {
                            // When connected, the GPS frame is not shown here; CheckValue's
                            // onPostExecute shows it once its background read is done.
                            new CheckValue().execute("GPS");
                        } else {
                            frmSpeedVsGPS.setVisibility(View.VISIBLE);
                        }
                        frmGrid.setVisibility(View.GONE);
                        mnuConnect.setVisible(false);
                        break;
                    case 1:
                        if (mConnected) {
                            new CheckValue().execute("Tyre");
                        } else {
                            frmTyreSpocket.setVisibility(View.VISIBLE);
                        }
                        // The motorcycle list is built whether or not a device is connected, so
                        // the tyre screen has it in both paths.
                        mainActivity.CreateMotorcycleList();
                        frmGrid.setVisibility(View.GONE);
                        mnuConnect.setVisible(false);
                        break;
                    case 2:
                        if (mConnected) {
                            // The fixed number is sent as its decimal string through the BLE
                            // service. Without a connection the phone vibrates for 200 ms and
                            // shows a long toast instead.
                            mBluetoothLeService.writeCharacteristic(String.valueOf(-379));
                        } else {
                            vibrator.vibrate(200);
                            Toast.makeText(getContext(), R.string.toastnoconnect, Toast.LENGTH_LONG).show();
                        }
                        break;
                    case 3:
                        if (mConnected) {
                            mBluetoothLeService.writeCharacteristic(String.valueOf(609));
                        } else {
                            vibrator.vibrate(200);
                            Toast.makeText(getContext(), R.string.toastnoconnect, Toast.LENGTH_LONG).show();
                        }
                        break;
                    case 4:
                        if (mConnected) {
                            new CheckValue().execute("Setting");
                        } else {
                            frmSetting.setVisibility(View.VISIBLE);
                        }
                        frmGrid.setVisibility(View.GONE);
                        mnuConnect.setVisible(false);
                        break;
                    case 5:
                        // Closes this activity and every activity below it in the same task.
                        mainActivity.finishAffinity();
                        break;
                    default:
                        break;
                }
            }
        });
        return v;
    }

    private class ViewHolder {
        ImageButton imageButton;
    }


}
