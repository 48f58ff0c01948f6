package com.valvalio;

import android.os.Bundle;

/**
 * The token screen opened on its waiting tab, as the bottom bars' token button shows it.
 */
public class Waiting_Tokens extends Admin_DashboardActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewPager.setCurrentItem(1);
    }
}
