/*
 * Maps three ViewPager positions to new Admin_Patients_Frag1 to Admin_Patients_Frag3 instances,
 * with the page count set by the constructor argument.
 */
package com.valvalio;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

class Admin_PagerAdapter3_Pateints extends FragmentStatePagerAdapter {
    private int mNumOfTabs;

    Admin_PagerAdapter3_Pateints(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }
    @Override
    public Fragment getItem(int position) {

        // Each call builds a fresh fragment; positions above 2 return null, so callers should pass
        // a count of at most 3.
        switch (position) {
            case 0: {
                Admin_Patients_Frag1 tab1 = new Admin_Patients_Frag1();
                return tab1;
            }
            case 1: {
                Admin_Patients_Frag2 tab2 = new Admin_Patients_Frag2();
                return tab2;
            }
            case 2: {
                Admin_Patients_Frag3 tab3 = new Admin_Patients_Frag3();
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
