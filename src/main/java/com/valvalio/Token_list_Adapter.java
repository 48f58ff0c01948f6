/*
 * Builds ListView rows for tokens from seven parallel arrays indexed by row position. tokennumber
 * is also ArrayAdapter's item list and sets the row count. getView reuses or inflates a row,
 * writes three texts, and passes four icon slots through setIcon. setIcon either sets a resource
 * or clears the image.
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
 * ListView rows for completed tokens: token number, mobile and "time - code" text, the token icon
 * and up to three alert icons. An icon id of null or 0 shows no icon.
 */
class Token_list_Adapter extends ArrayAdapter<String> {
    private final Context context;
    /**
     * The other six arrays are read at the same position as tokennumber, so each must be at least
     * as long as it.
     */
    private final String[] tokennumber;
    private final String[] mobiles;
    private final String[] code;
    private final Integer[] imageId;
    private final Integer[] alert_count;
    private final Integer[] sms2s;
    private final Integer[] alert_voice;

    Token_list_Adapter(Context context, String[] tokennumber, String[] mobiles, String[] code, Integer[] imageId, Integer[] alert_count, Integer[] sms2s, Integer[] alert_voice) {
        super(context, R.layout.token_list_adapter, tokennumber);
        this.context = context;
        this.tokennumber = tokennumber;
        this.mobiles = mobiles;
        this.code = code;
        this.imageId = imageId;
        this.alert_count = alert_count;
        this.sms2s = sms2s;
        this.alert_voice = alert_voice;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // A view is inflated only when the list has no recycled row to hand over; attachToRoot
            // is false because the ListView attaches the row.
            view = LayoutInflater.from(context).inflate(R.layout.token_list_adapter, parent, false);
        }
        ((TextView) view.findViewById(R.id.tokennumber)).setText(tokennumber[position]);
        ((TextView) view.findViewById(R.id.mobile)).setText(mobiles[position]);
        ((TextView) view.findViewById(R.id.code)).setText(code[position]);
        // All four image views go through setIcon. A row that has no alert therefore loses any
        // icon left over from a recycled row.
        setIcon((ImageView) view.findViewById(R.id.image), imageId[position]);
        setIcon((ImageView) view.findViewById(R.id.alert_count), alert_count[position]);
        setIcon((ImageView) view.findViewById(R.id.sms2), sms2s[position]);
        setIcon((ImageView) view.findViewById(R.id.alert_voice), alert_voice[position]);
        return view;
    }

    /**
     * The null test comes before the comparison with 0, which would unbox a null and throw.
     * Clearing the drawable keeps a recycled view from showing a stale icon.
     */
    private static void setIcon(ImageView image, Integer resId) {
        if (resId != null && resId != 0) {
            image.setImageResource(resId);
        } else {
            image.setImageDrawable(null);
        }
    }
}
