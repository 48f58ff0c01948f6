/*
 * Robolectric tests of the shop account screens: sign-up with an OTP, sign-in, password reset,
 * logout, profile editing and notifications. Each test drives screens through AppTest's launch,
 * type, click and next helpers against a fresh server. It then checks the latest toast, the
 * server's shop record and the "shopuser" preferences. launch() returns whichever screen
 * IntroActivity starts, which is the login screen when no session is stored and the dashboard
 * after signedIn().
 */
package com.valvalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AccountTest extends AppTest {
    /**
     * Ten digits, the same number signedIn() registers, so prefs and server lookups in every test
     * use one key.
     */
    private static final String PHONE = "9876543210";

    /**
     * Returns an OTP that differs from the one given: "1111" yields "2222", and anything else
     * yields "1111".
     */
    private static String other(String otp) {
        return otp.equals("1111") ? "2222" : "1111";
    }

    @Test
    public void signUpWithTheRecordedOtpCreatesTheShop() {
        MainActivity2_Shoplogin login = launch();
        type(login, R.id.shoploginphone, PHONE);
        click(login, R.id.Register);
        MainActivity3_Shoplogin_Register register = next();
        // The OTP is read from the server only after the Register click has made the app request
        // one.
        String otp = server.otpFor(PHONE);
        type(register, R.id.shopname, "City Care");
        type(register, R.id.password, "secret1");
        type(register, R.id.shopemail, "care@shop.example");
        type(register, R.id.shoppincode, "560001");
        type(register, R.id.shoparea, "Indiranagar");

        // A wrong OTP is tried first: it must show the mismatch toast and leave no shop on the
        // server.
        type(register, R.id.shopotp, other(otp));
        click(register, R.id.shopsignupbtn);
        assertEquals("Otp Not Match...", toast());
        assertNull(server.shop(PHONE));

        type(register, R.id.shopotp, otp);
        click(register, R.id.shopsignupbtn);
        assertTrue(next() instanceof Shop_Dashboard);
        assertEquals("City Care", server.shop(PHONE).get("shop_name"));
        assertEquals(PHONE, prefs().getString("sphonenumber", ""));
    }

    @Test
    public void signInChecksThePasswordAndTheFields() {
        signedUpShop(PHONE, "secret1");
        MainActivity2_Shoplogin login = launch();
        // A nine-digit number must be refused with the field toast.
        type(login, R.id.shoploginphone, "987654321");
        type(login, R.id.shoploginpass, "secret1");
        // started counts the AsyncTasks the app starts, so an unchanged count shows the check
        // happens before any request is sent.
        int before = started.get();
        click(login, R.id.Usigninbtn);
        assertEquals("Enter Mobile & Password", toast());
        assertEquals(before, started.get());

        type(login, R.id.shoploginphone, PHONE);
        type(login, R.id.shoploginpass, "wrong1");
        click(login, R.id.Usigninbtn);
        assertEquals("Phone & Password Not Match...", toast());

        type(login, R.id.shoploginpass, "secret1");
        click(login, R.id.Usigninbtn);
        assertTrue(next() instanceof Shop_Dashboard);
        assertEquals(PHONE, prefs().getString("sphonenumber", ""));
        assertEquals("shopuser", prefs().getString("usertype", ""));
    }

    @Test
    public void forgotPasswordSetsANewPassword() {
        signedUpShop(PHONE, "secret1");
        MainActivity2_Shoplogin login = launch();
        type(login, R.id.shoploginphone, PHONE);
        click(login, R.id.forgotpass);
        Forgot_Password reset = next();
        type(reset, R.id.shopotp, server.otpFor(PHONE));
        type(reset, R.id.shopname, "newpass9");
        click(reset, R.id.shopsignupbtn);
        // A successful reset makes the app start the login screen again.
        login = next();

        type(login, R.id.shoploginphone, PHONE);
        type(login, R.id.shoploginpass, "secret1");
        click(login, R.id.Usigninbtn);
        assertEquals("Phone & Password Not Match...", toast());
        type(login, R.id.shoploginpass, "newpass9");
        click(login, R.id.Usigninbtn);
        assertTrue(next() instanceof Shop_Dashboard);
    }

    @Test
    public void logoutClearsTheSessionAndShowsTheLogin() {
        signedIn();
        Shop_Dashboard dashboard = launch();
        drawer(dashboard, R.id.nav_logout);
        assertEquals("", prefs().getString("sphonenumber", "x"));
        // peekNextStartedActivity looks at the intent without removing it, so the next() calls
        // below still open it.
        assertTrue((shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The logout starts IntroActivity; opening it with next() makes it start the login screen,
        // which the second next() opens.
        assertTrue(next() instanceof IntroActivity);
        assertTrue(next() instanceof MainActivity2_Shoplogin);
    }

    @Test
    public void profileEditIsKept() {
        signedIn();
        drawer(launch(), R.id.profile);
        Shop_profile profile = next();
        // shown() joins every visible text under the view, so contains() is used instead of
        // equality.
        assertTrue(shown(profile.findViewById(R.id.shopname)).contains("City Care"));
        type(profile, R.id.shopname, "City Care Clinic");
        type(profile, R.id.city, "Koramangala");
        click(profile, R.id.Updateprofile);
        assertEquals("Profile Update..", toast());

        // A second visit reloads the profile from the server, which shows the edit was stored and
        // not just left on screen.
        drawer(launch(), R.id.profile);
        profile = next();
        assertEquals("City Care Clinic", text(profile, R.id.shopname));
        assertEquals("Koramangala", text(profile, R.id.city));
    }

    @Test
    public void profileThatDidNotLoadIsNotSent() {
        signedIn();
        drawer(launch(), R.id.profile);
        // Going offline before next() makes the profile load fail. Going back online before the
        // click means a request would reach the server, so an unchanged shop name proves none was
        // sent.
        online(false);
        Shop_profile profile = next();
        online(true);
        click(profile, R.id.Updateprofile);
        assertEquals("Connect to Internet...", toast());
        assertEquals("City Care", server.shop(PHONE).get("shop_name"));
    }

    @Test
    public void notificationsListTheServersEvents() {
        signedIn();
        drawer(launch(), R.id.action_settings);
        Shop_Notifications notifications = next();
        String text = shown(notifications.findViewById(R.id.recycler_view));
        assertTrue(text, text.contains("free credits have been added"));
    }
}
