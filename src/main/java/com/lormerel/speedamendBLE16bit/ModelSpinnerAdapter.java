/*
 * Shows MotorcycleDetail entries in a spinner as "model (year)" text. It uses one layout for the
 * closed spinner and another for the dropdown rows.
 */
package com.lormerel.speedamendBLE16bit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class ModelSpinnerAdapter extends ArrayAdapter<MotorcycleDetail> {

    View layout;
    LayoutInflater inflater;
    Context context;
    private final int Resource;
    ArrayList<MotorcycleDetail> detailArrayList;

    public ModelSpinnerAdapter(Context context, int resource, ArrayList<MotorcycleDetail> object) {
        super(context, resource, object);
        detailArrayList = object;
        Resource = resource;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new layout is inflated on every call and convertView is ignored. The view returned is
        // the TextView found inside the layout, not the layout's root.
        layout = inflater.inflate(R.layout.spinner_item, parent, false);
        TextView spinnerText = layout.findViewById(R.id.spinnerText);

        spinnerText.setText(detailArrayList.get(position).getModel() + " (" + detailArrayList.get(position).getYear() + ")");

        return spinnerText;
    }


    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Dropdown rows use spinner_list with the id spinnerList and the same label. For example,
        // model "X" with year "2015" shows "X (2015)".
        layout = inflater.inflate(R.layout.spinner_list, parent, false);
        TextView spinnerList = layout.findViewById(R.id.spinnerList);
        spinnerList.setText(detailArrayList.get(position).getModel() + " (" + detailArrayList.get(position).getYear() + ")");

        return spinnerList;
    }


}
