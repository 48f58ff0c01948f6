/*
 * Checks that launching routes by the stored login: with no saved values the login screen opens,
 * and a saved shop user opens its dashboard.
 */
package com.valvalio;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IntroActivityTest extends AppTest {

    @Test
    public void withoutStoredLoginOpensLoginScreen() {
        assertTrue(launch() instanceof MainActivity2_Shoplogin);
    }

    @Test
    public void storedShopLoginOpensDashboard() {
        prefs().edit().putString("usertype", "shopuser").putString("sphonenumber", "9876543210").commit();
        assertTrue(launch() instanceof Shop_Dashboard);
    }
}
