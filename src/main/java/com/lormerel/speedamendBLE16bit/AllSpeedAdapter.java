/*
 * Fills one list row per AllSpeedList entry with the gear label and its stock and custom speeds,
 * each shown to one decimal place. Rows are recycled through a ViewHolder kept in the view's tag.
 * The unit suffix follows the shared MainActivity.units flag, which is read each time a row is
 * bound.
 */
package com.lormerel.speedamendBLE16bit;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class AllSpeedAdapter extends ArrayAdapter {

    Context context;
    private View v;
    private final int Resource;
    private ViewHolder holder;
    private final LayoutInflater li;
    private ArrayList<AllSpeedList> allSpeedLists;
    /**
     * The pattern "#0.0" always shows at least one whole digit and exactly one decimal, so 123.46
     * becomes "123.5" and 7 becomes "7.0".
     */
    private DecimalFormat format = new DecimalFormat("#0.0");


    public AllSpeedAdapter(Context context, int resource, ArrayList<AllSpeedList> objects) {
        super(context, resource, objects);
        Resource = resource;
        this.context = context;
        li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        allSpeedLists = objects;

    }

    @Override
    @NonNull
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means a new row has to be inflated and its three TextViews looked up
        // once. A recycled row brings its holder back through the tag, which skips the
        // findViewById calls.
        v = convertView;
        if (v == null) {
            holder = new ViewHolder();
            v = li.inflate(Resource, null);
            holder.txtGear = v.findViewById(R.id.txtGear);
            holder.txtOem = v.findViewById(R.id.txtOEM);
            holder.txtCustom = v.findViewById(R.id.txtCustom);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        holder.txtGear.setText(allSpeedLists.get(position).getGear());
        // Only the suffix follows the units flag; the numbers are shown as stored, with no
        // conversion between km/h and mph.
        if (MainActivity.units) {
            holder.txtOem.setText(format.format(allSpeedLists.get(position).getOem()) + " Km/h");
            holder.txtCustom.setText(format.format(allSpeedLists.get(position).getCustom()) + " Km/h");
        } else {
            holder.txtOem.setText(format.format(allSpeedLists.get(position).getOem()) + " MPH");
            holder.txtCustom.setText(format.format(allSpeedLists.get(position).getCustom()) + " MPH");
        }

        return v;
    }


    private class ViewHolder {
        TextView txtGear, txtOem, txtCustom;
    }


}
