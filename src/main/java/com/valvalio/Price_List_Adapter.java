/*
 * Binds each row position to the entries at that index in four text arrays and adds a unit label
 * to each; price sets the row count.
 */
package com.valvalio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * ListView rows for the credit packs: price, its rupee amount, the credits it buys and about how
 * many tokens they cover.
 */
class Price_List_Adapter extends ArrayAdapter<String> {
    private final Context context;
    private final String[] price;
    private final String[] inr;
    private final String[] credits;
    private final String[] tokens;

    Price_List_Adapter(Context context, String[] price, String[] inr, String[] credits, String[] tokens) {
        // price sets the row count, so inr, credits and tokens must each have at least as many
        // entries.
        super(context, R.layout.price_list_adapter, price);
        this.context = context;
        this.price = price;
        this.inr = inr;
        this.credits = credits;
        this.tokens = tokens;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // A recycled row view is reused, and a new one is inflated only when none is given.
            view = LayoutInflater.from(context).inflate(R.layout.price_list_adapter, parent, false);
        }
        ((TextView) view.findViewById(R.id.price)).setText("$ " + price[position]);
        ((TextView) view.findViewById(R.id.inr)).setText("\u20b9 " + inr[position]);
        ((TextView) view.findViewById(R.id.credits)).setText(credits[position] + " Credits");
        ((TextView) view.findViewById(R.id.tokens)).setText(tokens[position] + " Tokens");
        return view;
    }
}
