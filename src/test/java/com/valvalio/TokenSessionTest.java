package com.valvalio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Helpers of the token tests: a signed-in shop with a doctor, and its session's screens reached as a person would. */
public abstract class TokenSessionTest extends AppTest {
    protected String phone;

    /** A signed-in shop with a doctor added as Add_New_Doctor adds one (sessions at 10:00 AM and 05:00 PM). */
    protected void shopWithDoctor() {
        phone = signedIn();
        post("action_perform", "add_new_doctors", "session_num", phone, "doc_name", "Dr Asha Rao", "category", "Dentist",
                "time1", "10:00:AM", "time2", "05:00:PM", "mobile", "9000000001", "email", "asha@care.example",
                "token_price", "150", "app_booking", "OFFLINE", "gender", "FEMALE");
    }

    protected Map<String, Object> doctor() {
        return server.doctors(phone).get(0);
    }

    /** Books waiting tokens in the doctor's first session today (its key as show_doctors gives it). */
    protected void booked(String... mobiles) {
        String code = (String) doctor().get("code");
        String session = post("action_perform", "show_doctors", "session_num", phone).optJSONArray("doc_lists")
                .optJSONObject(0).optString("timestamp1");
        for (String mobile : mobiles)
            post("action_perform", "gentoken", "session_num", phone, "customer_num", mobile, "token_date", TODAY,
                    "doc_code", code, "doc_timing", session, "book_status", "HOS");
    }

    /** The server's record of the token with that number. */
    protected Map<String, Object> token(int number) {
        for (Map<String, Object> t : server.tokens(phone)) if (t.get("number").equals(number)) return t;
        throw new AssertionError("no token " + number);
    }

    /** Sends a token action as the token tabs send it, for setup. */
    protected void act(String action, int number) {
        Map<String, Object> t = token(number);
        post("action_perform", action, "session_num", phone, "token_date", TODAY, "doc_code", (String) t.get("doc_code"),
                "doc_timing", (String) t.get("session"), "token_code", (String) t.get("code"), "token_num", "" + number);
    }

    /** The desk of the doctor's first session, from the drawer's generate tokens list. */
    protected Shop_Token_Management sessionDesk() {
        drawer(launch(), R.id.generate_tokens);
        tapRow(next().findViewById(R.id.recycler_view), 0, R.id.sess1);
        return next();
    }

    /** The token screen with its five tabs, opened with the desk's manage button. */
    protected Admin_DashboardActivity tokenScreen() {
        click(sessionDesk(), R.id.manage);
        return next();
    }

    /** The token screen as tokenScreen() opens it, with its controller, so that a test can leave it. */
    protected ActivityController<Admin_DashboardActivity> tokenScreenToLeave() {
        click(sessionDesk(), R.id.manage);
        ActivityController<Admin_DashboardActivity> screen = Robolectric.buildActivity(Admin_DashboardActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        settle();
        return screen;
    }

    /** Taps a tab of the token screen and returns its page. */
    protected static View open(AppCompatActivity screen, int index) {
        tab(screen, index);
        assertEquals(index, ((ViewPager) screen.findViewById(R.id.pager)).getCurrentItem());
        return screen.getSupportFragmentManager().getFragments().get(index).getView();
    }
}
