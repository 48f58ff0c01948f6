package com.valvalio;

import android.os.Bundle;

/**
 * The token screen opened on its waiting tab, as the bottom bars' token button shows it. The tab
 * is chosen after the first layout, when the pages exist, since choosing it loads the page.
 */
public class Waiting_Tokens extends Admin_DashboardActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(1);
            }
        });
    }
}
