/*
 * Supplies the pages for a ViewPager of up to five positions. getItem builds a new fragment for
 * positions 0 to 4, and getCount reports the tab count passed to the constructor.
 */
package com.valvalio;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

class Admin_PagerAdapter1_Admin extends FragmentStatePagerAdapter {
    private int mNumOfTabs;

    Admin_PagerAdapter1_Admin(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }
    @Override
    public Fragment getItem(int position) {

        // FragmentStatePagerAdapter calls getItem only when a page must be built, and it rebuilds
        // a destroyed page here. Positions above 4 return null, so the count passed in should not
        // exceed 5.
        switch (position) {
            case 0: {
                Admin_TabFragment1 tab1 = new Admin_TabFragment1();
                return tab1;
            }
            case 1: {
                Admin_TabFragment2 tab2 = new Admin_TabFragment2();
                return tab2;
            }
            case 2: {
                Admin_TabFragment3 tab3 = new Admin_TabFragment3();
                return tab3;
            }
            case 3: {
                Admin_TabFragment4 tab4 = new Admin_TabFragment4();
                return tab4;
            }
            case 4: {
                Admin_TabFragment5 tab5 = new Admin_TabFragment5();
                return tab5;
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
