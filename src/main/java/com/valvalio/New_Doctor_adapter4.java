/*
 * Binds each row position to the entries at that index in the doctor name, description, code,
 * missed-call number and icon arrays; the name array sets the row count.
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
 * ListView rows for doctors: name, description, code and missed-call number, with a photo icon.
 * An icon id of null or 0 shows no icon.
 */
class New_Doctor_adapter4 extends ArrayAdapter<String> {
    private final Context context;
    private final String[] doc_codes;
    private final String[] doc_name;
    private final String[] descriptions;
    private final Integer[] imageId;
    private final String[] mis_call_num;

    New_Doctor_adapter4(Context context, String[] doc_codes, String[] doc_name, String[] descriptions, Integer[] imageId, String[] mis_call_num) {
        // doc_name sets the row count, so 4 names give 4 rows, and the other four arrays are read
        // at positions 0 to 3.
        super(context, R.layout.new_doctor_adapter4, doc_name);
        this.context = context;
        this.doc_codes = doc_codes;
        this.doc_name = doc_name;
        this.descriptions = descriptions;
        this.imageId = imageId;
        this.mis_call_num = mis_call_num;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row view is reused, and a new one is inflated only when none is given.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.new_doctor_adapter4, parent, false);
        }
        ((TextView) view.findViewById(R.id.doc_name)).setText(doc_name[position]);
        ((TextView) view.findViewById(R.id.description)).setText(descriptions[position]);
        ((TextView) view.findViewById(R.id.doc_code)).setText("Code " + doc_codes[position]);
        ((TextView) view.findViewById(R.id.mis_call_num)).setText(mis_call_num[position]);
        ImageView image = (ImageView) view.findViewById(R.id.image);
        // The null test comes first because comparing a null Integer with 0 would unbox it and
        // throw.
        if (imageId[position] != null && imageId[position] != 0) {
            image.setImageResource(imageId[position]);
        } else {
            // Clears any photo that a recycled row still shows from another doctor.
            image.setImageDrawable(null);
        }
        return view;
    }
}
