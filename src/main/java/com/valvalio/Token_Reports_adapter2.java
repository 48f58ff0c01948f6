package com.valvalio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * ListView rows for token reports: token number, mobile, token code and completion time (empty
 * when not completed), with an icon. An icon id of null or 0 shows no icon.
 */
class Token_Reports_adapter2 extends ArrayAdapter<String> {
    private final Context context;
    private final String[] token_num;
    private final String[] token_mobnum;
    private final String[] token_code;
    private final String[] comp_timing;
    private final Integer[] imageId;

    Token_Reports_adapter2(Context context, String[] token_num, String[] token_mobnum, String[] token_code, String[] comp_timing, Integer[] imageId) {
        super(context, R.layout.token_reports_adapter2, token_num);
        this.context = context;
        this.token_num = token_num;
        this.token_mobnum = token_mobnum;
        this.token_code = token_code;
        this.comp_timing = comp_timing;
        this.imageId = imageId;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.token_reports_adapter2, parent, false);
        }
        ((TextView) view.findViewById(R.id.token_num)).setText("Token " + token_num[position]);
        ((TextView) view.findViewById(R.id.token_mobnum)).setText(token_mobnum[position]);
        ((TextView) view.findViewById(R.id.token_code)).setText("Code " + token_code[position]);
        ((TextView) view.findViewById(R.id.comp_timing)).setText(comp_timing[position]);
        ImageView image = (ImageView) view.findViewById(R.id.image);
        if (imageId[position] != null && imageId[position] != 0) {
            image.setImageResource(imageId[position]);
        } else {
            image.setImageDrawable(null);
        }
        return view;
    }
}
