package com.valvalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    private Intent launch() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        assertTrue(intro.isFinishing());
        return shadowOf(intro).getNextStartedActivity();
    }

    @Test
    public void withoutStoredLoginOpensLoginScreen() {
        Intent next = launch();
        assertEquals(MainActivity2_Shoplogin.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity2_Shoplogin.class, next).setup();
    }

    @Test
    public void storedShopLoginOpensDashboard() {
        RuntimeEnvironment.getApplication().getSharedPreferences("shopuser", Context.MODE_PRIVATE).edit()
                .putString("usertype", "shopuser").putString("sphonenumber", "9876543210").commit();
        Intent next = launch();
        assertEquals(Shop_Dashboard.class.getName(), next.getComponent().getClassName());
    }
}
