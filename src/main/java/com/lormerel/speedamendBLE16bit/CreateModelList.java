/*
 * Builds the model list for one motorcycle maker from a bundled JSON asset and publishes it
 * through MainActivity's static fields. The constructor does all the work. It empties the shared
 * detail list, parses the maker's array, adds one MotorcycleDetail per entry, and then replaces
 * the static modelSpinnerAdapter with a new adapter over that list. Callers must read
 * modelSpinnerAdapter again after construction, because the adapter they held before is no longer
 * the one stored there.
 */
package com.lormerel.speedamendBLE16bit;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.lormerel.speedamendBLE16bit.MainActivity.modelSpinnerAdapter;
import static com.lormerel.speedamendBLE16bit.MainActivity.motorcycleDetailArrayList;

public class CreateModelList {
    private JSONObject jsonObject;
    Context context;
    private JSONArray jsonArray;
    String manufacture;
    private JSONArray gearJSON;

    public CreateModelList(Context context, String manufacture) {
        this.manufacture = manufacture;
        this.context = context;
        try {
            // Both lists are cleared in place. The empty catch lets construction go on when either
            // static is not yet set.
            motorcycleDetailArrayList.clear();
            modelSpinnerAdapter.clear();
        } catch (Exception e) {}

        // default model list
        try {
            // Each gear holds two numbers. The arrays are reused for every model and cloned when
            // each MotorcycleDetail is built, so no two models share an array.
            double first[] = new double[2];
            double second[] = new double[2];
            double third[] = new double[2];
            double fourth[] = new double[2];
            double fifth[] = new double[2];
            double sixth[] = new double[2];

            // Aprilia is loaded first as the default, so a maker name that matches no case below
            // keeps this list.
            jsonObject = new JSONObject(loadJSONFromAsset("aprilia.json"));
            jsonArray = jsonObject.getJSONArray("Aprilia");

            // json array for motorcycle
            switch (manufacture) {
                case "Aprilia":
                    jsonObject = new JSONObject(loadJSONFromAsset("aprilia.json"));
                    jsonArray = jsonObject.getJSONArray("Aprilia");
                    break;
                case "BMW":
                    jsonObject = new JSONObject(loadJSONFromAsset("bmw.json"));
                    jsonArray = jsonObject.getJSONArray("BMW");
                    break;
                case "Ducati":
                    jsonObject = new JSONObject(loadJSONFromAsset("ducati.json"));
                    jsonArray = jsonObject.getJSONArray("Ducati");
                    break;
                case "Honda":
                    jsonObject = new JSONObject(loadJSONFromAsset("honda.json"));
                    jsonArray = jsonObject.getJSONArray("Honda");
                    break;
                case "Kawasaki":
                    jsonObject = new JSONObject(loadJSONFromAsset("kawasaki.json"));
                    jsonArray = jsonObject.getJSONArray("Kawasaki");
                    break;
                case "KTM":
                    jsonObject = new JSONObject(loadJSONFromAsset("ktm.json"));
                    jsonArray = jsonObject.getJSONArray("KTM");
                    break;
                case "Suzuki":
                    jsonObject = new JSONObject(loadJSONFromAsset("suzuki.json"));
                    jsonArray = jsonObject.getJSONArray("Suzuki");
                    break;
                case "Yamaha":
                    jsonObject = new JSONObject(loadJSONFromAsset("yamaha.json"));
                    jsonArray = jsonObject.getJSONArray("Yamaha");
                    break;
            }
            /**
             * Get the list of models
             */
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each entry must contain every key read below. A missing key or a wrong type
                // throws JSONException, which ends the loop and leaves the models added so far in
                // the list.
                JSONObject jsonObjectInside = jsonArray.getJSONObject(i);

                String model = jsonObjectInside.getString("model");
                String year = jsonObjectInside.getString("year");
                double ratio = jsonObjectInside.getDouble("primaryRatio");
                int width = jsonObjectInside.getInt("width");
                int height = jsonObjectInside.getInt("height");
                int diameter = jsonObjectInside.getInt("diameter");
                int front = jsonObjectInside.getInt("front");
                int rear = jsonObjectInside.getInt("rear");
                int rpm = jsonObjectInside.getInt("rpm");


                gearJSON = jsonObjectInside.getJSONArray("first");
                // Index j writes into a two-slot array, so each gear array in the asset is
                // expected to hold at most two numbers.
                for (int j = 0; j < gearJSON.length(); j++) {
                    first[j] = gearJSON.getDouble(j);
                }
                gearJSON = jsonObjectInside.getJSONArray("second");
                for (int j = 0; j < gearJSON.length(); j++) {
                    second[j] = gearJSON.getDouble(j);
                }
                gearJSON = jsonObjectInside.getJSONArray("third");
                for (int j = 0; j < gearJSON.length(); j++) {
                    third[j] = gearJSON.getDouble(j);
                }
                gearJSON = jsonObjectInside.getJSONArray("fourth");
                for (int j = 0; j < gearJSON.length(); j++) {
                    fourth[j] = gearJSON.getDouble(j);
                }
                gearJSON = jsonObjectInside.getJSONArray("fifth");
                for (int j = 0; j < gearJSON.length(); j++) {
                    fifth[j] = gearJSON.getDouble(j);
                }
                gearJSON = jsonObjectInside.getJSONArray("sixth");
                for (int j = 0; j < gearJSON.length(); j++) {
                    sixth[j] = gearJSON.getDouble(j);
                }

                motorcycleDetailArrayList.add(new MotorcycleDetail( manufacture,
                        model,
                        year,
                        ratio,
                        width,
                        height,
                        diameter,
                        front,
                        rear,
                        rpm,
                        first.clone(),
                        second.clone(),
                        third.clone(),
                        fourth.clone(),
                        fifth.clone(),
                        sixth.clone()));
            }

            // The new adapter wraps motorcycleDetailArrayList itself, so position i in the spinner
            // is element i of that list.
            modelSpinnerAdapter = new ModelSpinnerAdapter(context, R.layout.spinner_item, motorcycleDetailArrayList);

        } catch (JSONException e) {
            e.printStackTrace();
            // After a parse error the adapter line above is skipped, so modelSpinnerAdapter still
            // refers to the earlier object.
            Log.e("Graska", e.getMessage());
        }
    }


    /**
     * Reads a whole asset file into a string decoded as UTF-8. It takes available() as the size
     * and reads in a single call. It returns null if the asset can't be opened or read.
     */
    private String loadJSONFromAsset(String jsonfile) {
        String json = null;

        try {
            InputStream inputStreamJSON = context.getAssets().open(jsonfile);
            int size = inputStreamJSON.available();
            byte[] buffer = new byte[size];
            inputStreamJSON.read(buffer);
            inputStreamJSON.close();
            json = new String(buffer, StandardCharsets.UTF_8);

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return json;
    }
}
