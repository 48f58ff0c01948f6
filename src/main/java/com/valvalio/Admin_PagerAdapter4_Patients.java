/*
 * Maps three ViewPager positions to patient report fragments and reports whatever page count the
 * constructor was given.
 */
package com.valvalio;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

class Admin_PagerAdapter4_Patients extends FragmentStatePagerAdapter {
    private int mNumOfTabs;

    Admin_PagerAdapter4_Patients(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }
    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0: {
                Admin_Patients_Reports_1 tab1 = new Admin_Patients_Reports_1();
                return tab1;
            }
            case 1: {
                Admin_Patients_Reports_2 tab2 = new Admin_Patients_Reports_2();
                return tab2;
            }
            // Position 2 returns Admin_Patients_Reports_3, the same class
            // Admin_PagerAdapter2_Reports shows at position 2. Any position above 2 falls to null,
            // so the count should stay at most 3.
            case 2: {
                Admin_Patients_Reports_3 tab3 = new Admin_Patients_Reports_3();
                return tab3;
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
