/*
 * A dialog for choosing and saving the user's motorcycle maker and model. It reads the saved pair
 * from shared preferences and fills a maker spinner from motorcycleAdapter and a model spinner
 * from the static modelSpinnerAdapter. Each time a maker is picked, it rebuilds the model list.
 * Pressing OK writes the chosen pair to preferences, copies it into MainActivity's static fields
 * and labels, and sets the bike button's text to edit. Cancel changes nothing.
 */
package com.lormerel.speedamendBLE16bit;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import static com.lormerel.speedamendBLE16bit.MainActivity.btnMyBike;
import static com.lormerel.speedamendBLE16bit.MainActivity.editor;
import static com.lormerel.speedamendBLE16bit.MainActivity.modelSpinnerAdapter;
import static com.lormerel.speedamendBLE16bit.MainActivity.motorcycleAdapter;
import static com.lormerel.speedamendBLE16bit.MainActivity.motorcycleDetailArrayList;
import static com.lormerel.speedamendBLE16bit.MainActivity.myManufacurer;
import static com.lormerel.speedamendBLE16bit.MainActivity.myModel;
import static com.lormerel.speedamendBLE16bit.MainActivity.sharedPreferences;
import static com.lormerel.speedamendBLE16bit.MainActivity.txtBikeManufacture;
import static com.lormerel.speedamendBLE16bit.MainActivity.txtBikeModel;

public class MyBikeDialog extends DialogFragment {

    Spinner spnBikeManufacture, spnBikeModel;
    AlertDialog.Builder builder;
    View view;
    String strManufacturer, strModel;


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The saved values are loaded into the statics each time the dialog opens, so the
        // preselect check below uses what was last saved.
        myManufacurer = sharedPreferences.getString("Manufacturer", null);
        myModel = sharedPreferences.getString("Model", null);

        view = getActivity().getLayoutInflater().inflate(R.layout.my_bike_dialog, null);

        // Spinner for listing Motorcycle Manufacture
        spnBikeManufacture = view.findViewById(R.id.spnBikeManufacture);
        // One listener class serves both spinners and tells them apart by the parent view's id.
        spnBikeManufacture.setOnItemSelectedListener(new OnBikeItemSelected());
        spnBikeManufacture.setAdapter(motorcycleAdapter);

        // Spinner for listing Motorcycle Models
        spnBikeModel = view.findViewById(R.id.spnBikeModel);
        spnBikeModel.setOnItemSelectedListener(new OnBikeItemSelected());
        spnBikeModel.setAdapter(modelSpinnerAdapter);


        // Alert dialog
        builder = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Dialog_Alert);
        builder.setView(view)
                .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                editor.putString("Manufacturer", strManufacturer);
                                editor.putString("Model", strModel);
                                // apply() writes in the background. The in-memory statics and
                                // labels below are updated straight away, so the UI does not wait
                                // for the write.
                                editor.apply();

                                myManufacurer = strManufacturer;
                                myModel = strModel;
                                txtBikeManufacture.setText(strManufacturer);
                                txtBikeModel.setText(strModel);
                                btnMyBike.setText(R.string.edit);
                            }
                        })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        // Preselect the saved manufacturer
        if (myManufacurer != null && myModel != null) {
            spnBikeManufacture.setSelection(motorcycleAdapter.getPosition(myManufacurer));

        }

        return builder.create();
    }


    private class OnBikeItemSelected implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            switch (parent.getId()) {
                case R.id.spnBikeManufacture:
                    String selectedItemText = parent.getItemAtPosition(position).toString();
                    strManufacturer = selectedItemText;
                    Log.i("MANUFACTURE", selectedItemText);
                    // Constructing CreateModelList reloads motorcycleDetailArrayList and replaces
                    // the static modelSpinnerAdapter. The model spinner therefore has to be given
                    // the new adapter on the next line; keeping the old one would leave it
                    // pointing at the replaced adapter object.
                    new CreateModelList(getContext(), selectedItemText);
                    spnBikeModel.setAdapter(modelSpinnerAdapter);
                    break;
                case R.id.spnBikeModel:
                    // The model adapter is backed by motorcycleDetailArrayList, so the spinner
                    // position indexes that list directly. Only the model name is kept, not the
                    // year.
                    strModel = motorcycleDetailArrayList.get(position).getModel();
                    break;
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }
}
