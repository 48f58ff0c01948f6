/*
 * Binds each row position to the entries at that index in the serial, name, id and icon arrays;
 * the name array sets the row count.
 */
package com.valvalio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * ListView rows for patients: serial, name and "number-id" text, with an icon. An icon id of null
 * or 0 shows no icon.
 */
class List_Patient extends ArrayAdapter<String> {
    private final Context context;
    private final String[] serials;
    private final String[] customersname;
    private final String[] cus_id;
    private final Integer[] imageId;

    List_Patient(Context context, String[] serials, String[] customersname, String[] cus_id, Integer[] imageId) {
        // customersname sets the row count, so 3 names give 3 rows, and serials, cus_id and
        // imageId are read at positions 0 to 2.
        super(context, R.layout.list_patient, customersname);
        this.context = context;
        this.serials = serials;
        this.customersname = customersname;
        this.cus_id = cus_id;
        this.imageId = imageId;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row view is reused, and a new one is inflated only when none is given.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.list_patient, parent, false);
        }
        ((TextView) view.findViewById(R.id.serial)).setText(serials[position]);
        ((TextView) view.findViewById(R.id.name)).setText(customersname[position]);
        ((TextView) view.findViewById(R.id.cus_id)).setText(cus_id[position]);
        ImageView image = (ImageView) view.findViewById(R.id.image);
        // The null test comes first because comparing a null Integer with 0 would unbox it and
        // throw.
        if (imageId[position] != null && imageId[position] != 0) {
            image.setImageResource(imageId[position]);
        } else {
            // Clears any icon that a recycled row still shows from another position.
            image.setImageDrawable(null);
        }
        return view;
    }
}
