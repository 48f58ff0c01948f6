package com.valvalio;

import android.content.Context;

/**
 * The token report rows of Admin_Patients_Reports_2: the same rows as Token_Reports_adapter.
 */
class Token_Reports_adapter2 extends Token_Reports_adapter {

    Token_Reports_adapter2(Context context, String[] token_num, String[] token_mobnum, String[] token_code, String[] comp_timing, Integer[] imageId) {
        super(context, token_num, token_mobnum, token_code, comp_timing, imageId);
    }
}
