/*
 * Binds each row position to the entries at that index in five text arrays and adds currency
 * labels to the rental and per-call cost; Sno sets the row count.
 */
package com.valvalio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * ListView rows for missed-call numbers: serial, number, location, rental and cost per missed
 * call.
 */
class Numbers_list_adapter extends ArrayAdapter<String> {
    private final Context context;
    private final String[] Sno;
    private final String[] rental;
    private final String[] per_miscall;
    private final String[] numbers;
    private final String[] location;

    Numbers_list_adapter(Context context, String[] Sno, String[] rental, String[] per_miscall, String[] numbers, String[] location) {
        // Sno sets the row count, so numbers, location, rental and per_miscall must each have at
        // least as many entries.
        super(context, R.layout.numbers_list_adapter, Sno);
        this.context = context;
        this.Sno = Sno;
        this.rental = rental;
        this.per_miscall = per_miscall;
        this.numbers = numbers;
        this.location = location;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // A recycled row view is reused, and a new one is inflated only when none is given.
            view = LayoutInflater.from(context).inflate(R.layout.numbers_list_adapter, parent, false);
        }
        ((TextView) view.findViewById(R.id.sno)).setText(Sno[position]);
        ((TextView) view.findViewById(R.id.numbers)).setText(numbers[position]);
        ((TextView) view.findViewById(R.id.location)).setText(location[position]);
        ((TextView) view.findViewById(R.id.rental)).setText("Rental $ " + rental[position]);
        ((TextView) view.findViewById(R.id.per_miscall)).setText("Per Miscall $ " + per_miscall[position]);
        return view;
    }
}
