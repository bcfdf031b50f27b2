/*
 * Runs a MainActivity read off the UI thread, then shows the requested screen on the UI thread.
 * The argument is "GPS", "Tyre" or "Setting". It passes through doInBackground unchanged so that
 * onPostExecute knows which frame to show. For settings it also checks the radio button that
 * matches PORTA.
 */
package com.lormerel.speedamendBLE16bit;

import android.os.AsyncTask;
import android.view.View;

import static com.lormerel.speedamendBLE16bit.MainActivity.PORTA;
import static com.lormerel.speedamendBLE16bit.MainActivity.frmSetting;
import static com.lormerel.speedamendBLE16bit.MainActivity.frmSpeedVsGPS;
import static com.lormerel.speedamendBLE16bit.MainActivity.frmTyreSpocket;
import static com.lormerel.speedamendBLE16bit.MainActivity.rbInputPullDown;
import static com.lormerel.speedamendBLE16bit.MainActivity.rbInputPullUp;
import static com.lormerel.speedamendBLE16bit.MainActivity.viewMode;

public class CheckValue extends AsyncTask<String, Void, String> {

    @Override
    protected String doInBackground(String... strings) {
        if (strings[0] != "Setting") {
            MainActivity.checkValue();
        } else {
            MainActivity.updateSettingView();
        }

        // The label is returned unchanged so that onPostExecute can branch on it.
        return strings[0];
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        switch (s) {
            case "GPS":
                // viewMode is set before the frame becomes visible, so any code that reads it sees
                // the current screen.
                viewMode = "GPS";
                frmSpeedVsGPS.setVisibility(View.VISIBLE);
                break;

            case "Tyre":
                viewMode = "Tyre";
                frmTyreSpocket.setVisibility(View.VISIBLE);
                break;

            case "Setting":
                frmSetting.setVisibility(View.VISIBLE);
                // A PORTA of 4 checks pull-down and 8 checks pull-up. Any other value leaves both
                // radio buttons as they were.
                switch (PORTA) {
                    case 4:
                        rbInputPullDown.setChecked(true);
                        break;
                    case 8:
                        rbInputPullUp.setChecked(true);
                        break;
                }
                break;
        }
    }
}
