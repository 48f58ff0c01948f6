/*
 * Supplies the four report pages for Admin_Dashboard_TokenReports, which passes its tab count, 4,
 * as the page count.
 */
package com.valvalio;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

class Admin_PagerAdapter2_Reports extends FragmentStatePagerAdapter {
    private int mNumOfTabs;

    Admin_PagerAdapter2_Reports(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }
    @Override
    public Fragment getItem(int position) {

        // Each case must line up with a tab title in that activity: 0 is Token Reports, 1 Token
        // Details, 2 App Bookings and 3 Miscall Bookings. A fifth tab would get null here.
        switch (position) {
            case 0: {
                Admin_Token_Reports_1 tab1 = new Admin_Token_Reports_1();
                return tab1;
            }
            case 1: {
                Admin_Token_Reports_2 tab2 = new Admin_Token_Reports_2();
                return tab2;
            }
            case 2: {
                Admin_Patients_Reports_3 tab3 = new Admin_Patients_Reports_3();
                return tab3;
            }
            case 3: {
                Admin_Token_Reports_4 tab4 = new Admin_Token_Reports_4();
                return tab4;
            }

            default:
                return null;
        }
    }
    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
