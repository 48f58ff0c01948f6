/*
 * Robolectric tests of the shop dashboard: the header, the daily report dialog, the
 * doctor-choosing dialogs behind the generate, missed-call and alert buttons, and the navigation.
 * They also cover the drawer and the bottom bars of the about and contact screens, and the
 * location screen. Server state is built with post() before launch(). Dialogs are read through
 * dialog(), and rows are clicked with tapRow after shown() has laid them out.
 */
package com.valvalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DashboardTest extends AppTest {

    /** A doctor with two sessions, as Add_New_Doctor sends it; returns its code. */
    private String doctor(String phone, String name) {
        // Every doctor added here has two sessions, 10:00:AM and 05:00:PM, so session codes are
        // code + "-1" and code + "-2".
        post("action_perform", "add_new_doctors", "session_num", phone, "doc_name", name, "category", "Cardiology",
                "time1", "10:00:AM", "time2", "05:00:PM", "mobile", "9000000001", "email", "doc@shop.example",
                "token_price", "100", "app_booking", "OFFLINE", "gender", "MALE");
        // The newest doctor is last in the server's list, so its code is the one returned.
        List<Map<String, Object>> doctors = server.doctors(phone);
        return (String) doctors.get(doctors.size() - 1).get("code");
    }

    @Test
    public void headerShowsShopNameCityAndCredits() {
        signedIn();
        Shop_Dashboard dashboard = launch();
        // The header shows the credit balance with a dollar sign, here the starting 5.
        assertEquals("$5", text(dashboard, R.id.credits_text));
        assertEquals("City Care", text(dashboard, R.id.shopname));
        assertEquals("Indiranagar", text(dashboard, R.id.shopname3));
    }

    @Test
    public void reportShowsTodaysTotalsDoctorCardsAndSmsLogs() {
        String phone = signedIn();
        String code = doctor(phone, "Dr Rao");
        // Books three tokens for today: two in session 1 and one in session 2, which the report
        // later shows as 2 and 1.
        for (String[] t : new String[][] {{"9111111111", "-1"}, {"9222222222", "-1"}, {"9333333333", "-2"}})
            post("action_perform", "gentoken", "session_num", phone, "customer_num", t[0], "token_date", TODAY,
                    "doc_code", code, "doc_timing", code + t[1], "book_status", "HOS");
        // Completes a token in session 1, which the report counts under Completed.
        post("action_perform", "completetoken", "session_num", phone, "token_date", TODAY, "doc_code", code, "doc_timing", code + "-1");
        // A voice alert for the second booked token adds the VOICE CALL log row.
        post("action_perform", "token_voice", "session_num", phone, "token_code", (String) server.tokens(phone).get(1).get("code"),
                "doc_code", code, "token_date", TODAY, "doc_timing", code + "-1");
        post("action_perform", "purchase_number", "session_num", phone, "number", "08045000101");
        // Records one missed call on the rented number, which missed_calls_text reports as 1.
        server.missedCall("9444444444", "08045000101");

        Shop_Dashboard dashboard = launch();
        assertEquals("$2.75", text(dashboard, R.id.credits_text));
        // button4 opens the report dialog that the assertions below read.
        click(dashboard, R.id.button4);
        View report = dialog();
        assertEquals("3", text(report, R.id.next_token_num));
        assertEquals("1", text(report, R.id.next_token_mobile));
        assertEquals("0.15", text(report, R.id.next_token_time));
        assertEquals("0.1", text(report, R.id.next_token_code));
        assertEquals("1", text(report, R.id.missed_calls_text));
        // Exact order of the doctor card's texts: name, category, then each session's label and
        // count, then the completed count.
        assertEquals("Dr Rao\nCardiology\nSession 1\n2\nSession 2\n1\nCompleted\n1\n", shown(report.findViewById(R.id.recycler_view4)));
        assertEquals("TOKEN BOOKED\n3\nVOICE CALL\n1\n", shown(report.findViewById(R.id.recycler_view5)));

        // Tapping the first log row, TOKEN BOOKED, opens Sms_logs for that kind only, so no VOICE
        // CALL row may appear.
        tapRow(report.findViewById(R.id.recycler_view5), 0, R.id.first_token_layout);
        Sms_logs logs = next();
        String rows = shown(logs.findViewById(R.id.recycler_view));
        assertFalse(rows, rows.contains("VOICE CALL"));
        for (String mobile : new String[] {"9111111111", "9222222222", "9333333333"}) assertTrue(rows, rows.contains(mobile));
        // Counting pieces minus one gives the number of occurrences. Each occurrence is followed
        // by the newline shown() adds, so no trailing piece is dropped; three occurrences give
        // four pieces.
        assertEquals(3, rows.split("TOKEN BOOKED").length - 1);
    }

    /** Fills the booking form of the latest dialog and books. */
    private static void book(String mobile, String name) {
        // Reads the form dialog that tapping a session button has just opened.
        View form = dialog();
        type(form, R.id.tokenmobilenumber, mobile);
        type(form, R.id.name, name);
        click(form, R.id.Generatetokenbtn);
    }

    @Test
    public void generateDialogBooksATokenForTheChosenSession() {
        String phone = signedIn();
        // Dr Iyer is added first, so Dr Rao is row 1 of the doctors list.
        doctor(phone, "Dr Iyer");
        String code = doctor(phone, "Dr Rao");
        Shop_Dashboard dashboard = launch();
        click(dashboard, R.id.button);
        View doctors = dialog();
        String list = shown(doctors.findViewById(R.id.recycler_view3));
        assertTrue(list, list.contains("Dr Iyer") && list.contains("Dr Rao") && list.contains("05:00:PM"));

        // sess2 is the second session button of a row, which books into code + "-2" at 05:00:PM.
        tapRow(doctors.findViewById(R.id.recycler_view3), 1, R.id.sess2);
        View form = dialog();
        assertEquals("Dr Rao", text(form, R.id.doc_name));
        assertEquals("05:00:PM", text(form, R.id.timing));
        book("9111111111", "Asha");
        Map<String, Object> token = server.tokens(phone).get(0);
        assertEquals(code + "-2", token.get("session"));
        assertEquals("waiting", token.get("state"));
        assertEquals("9111111111", token.get("mobile"));
        View booked = dialog();
        assertEquals("1", text(booked, R.id.token_num_view));
        assertEquals(token.get("code"), text(booked, R.id.token_code_view));
        assertEquals("05:00:PM", text(booked, R.id.token_time_view));
        assertEquals("Dr Rao", text(booked, R.id.doctor_name_view));

        int toasts = ShadowToast.shownToastCount();
        // Offline, the booking attempt must show no toast at all; comparing the toast count checks
        // this.
        online(false);
        tapRow(doctors.findViewById(R.id.recycler_view3), 1, R.id.sess2);
        book("9222222222", "Ravi");
        online(true);
        assertEquals(toasts, ShadowToast.shownToastCount());

        tapRow(doctors.findViewById(R.id.recycler_view3), 1, R.id.sess2);
        // The same mobile in the same session is refused, and so is an empty mobile below. Only
        // the first booking stays on the server.
        book("9111111111", "Asha");
        assertEquals("Mobile Already Exist", toast());
        tapRow(doctors.findViewById(R.id.recycler_view3), 1, R.id.sess2);
        book("", "Ravi");
        assertEquals("Some Feilds Are Empty", toast());
        assertEquals(1, server.tokens(phone).size());
    }

    @Test
    public void missedCallAndAlertDialogsOpenTheChosenDoctorsSettings() {
        String phone = signedIn();
        doctor(phone, "Dr Iyer");
        String code = doctor(phone, "Dr Rao");
        Shop_Dashboard dashboard = launch();
        // Offline, button2 must show the internet toast instead of opening the doctors dialog.
        online(false);
        click(dashboard, R.id.button2);
        online(true);
        assertEquals("Connect To Internet...", toast());
        click(dashboard, R.id.button2);
        View doctors = dialog();
        String list = shown(doctors.findViewById(R.id.recycler_view3));
        // This list also shows the shop name, City Care, along with the doctor names.
        assertTrue(list, list.contains("Dr Iyer") && list.contains("Dr Rao") && list.contains("City Care"));
        tapRow(doctors.findViewById(R.id.recycler_view3), 1, R.id.sess2);
        Shop_Miscall_Settings missedCall = next();
        assertEquals("Dr Rao", text(missedCall, R.id.doc_name));
        assertEquals("PERMANENT", text(missedCall, R.id.category));
        // Choosing a doctor stores its code under doc_code for the settings screen to read.
        assertEquals(code, prefs().getString("doc_code", ""));

        click(dashboard, R.id.alert_setting);
        doctors = dialog();
        tapRow(doctors.findViewById(R.id.recycler_view3), 1, R.id.sess2);
        Shop_Alert_Settings2 alerts = next();
        assertEquals("Dr Rao", text(alerts, R.id.doc_name));
        assertEquals("05:00:PM", text(alerts, R.id.category));
        // The alert settings are chosen per session, so the stored value is the session code code
        // + "-2".
        assertEquals(code + "-2", prefs().getString("timestamp", ""));
        assertEquals("smsalert3", text(alerts, R.id.completingtokenvew));
    }

    /** Each row of a doctors list as it shows when scrolled into a list one row high: name, session buttons, photo. */
    private static List<String> scrolled(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1);
            View row = list.getChildAt(0);
            // Label is name, then " 2" if the second session button is visible and " 1" otherwise,
            // then " photo" if the image view has a drawable.
            rows.add(text(row, R.id.doc_name_text) + (row.findViewById(R.id.sess2).getVisibility() == View.VISIBLE ? " 2" : " 1")
                    + (((ImageView) row.findViewById(R.id.doc_image)).getDrawable() == null ? "" : " photo"));
        }
        return rows;
    }

    @Test
    public void scrolledDoctorListsShowEachDoctorsOwnSessionsAndPhoto() {
        String phone = signedIn();
        // AppTest's doctor(shop) adds Dr Rao with one session at 12:00 AM and an empty second
        // time, so his row expects " 1".
        doctor(phone);
        // Stores a doc_photo value on Dr Rao's server record so his rows show an image, while the
        // five doctors added after him have none.
        server.doctors(phone).get(0).put("doc_photo", "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=");
        List<String> expected = new ArrayList<>(List.of("Dr Rao 1 photo"));
        for (String name : List.of("Dr A", "Dr B", "Dr C", "Dr D", "Dr E")) {
            doctor(phone, name);
            expected.add(name + " 2");
        }
        Shop_Dashboard dashboard = launch();
        click(dashboard, R.id.alert_setting);
        // The alert-settings dialog and the generate dialog below must give the same rows.
        assertEquals(expected, scrolled(ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view3)));
        click(dashboard, R.id.button);
        assertEquals(expected, scrolled(ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view3)));
        click(dashboard, R.id.button2);
        // The missed-call dialog is expected to show two session buttons for Dr Rao as well.
        expected.set(0, "Dr Rao 2 photo");
        assertEquals(expected, scrolled(ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view3)));
    }

    @Test
    public void everyDrawerItemOpensItsScreen() {
        signedIn();
        Shop_Dashboard dashboard = launch();
        // Pairs of drawer item id and expected screen. manage_tokens and generate_tokens both open
        // Generate_Tokens.
        Object[][] items = {{R.id.manage_tokens, Generate_Tokens.class}, {R.id.generate_tokens, Generate_Tokens.class},
                {R.id.alert, Shop_Alert_Settings.class}, {R.id.miscall, Shop_Missed_call_settings.class},
                {R.id.tokenreports, Admin_Dashboard_TokenReports.class}, {R.id.patients, Admin_DashboardPatients.class},
                {R.id.patients_lists, Shop_Patients_Lists.class}, {R.id.doctor, Doctor_Details.class},
                {R.id.profile, Shop_profile.class}, {R.id.credits, Shop_Credits.class}, {R.id.credits_reports, Credits_Reports.class},
                {R.id.action_settings, Shop_Notifications.class}, {R.id.location, Location.class},
                {R.id.about_us, Shop_About_us.class}, {R.id.contact_us, Shop_Contact_us.class}};
        for (Object[] item : items) {
            drawer(dashboard, (Integer) item[0]);
            assertEquals(item[1], next().getClass());
        }

        // The share item starts a chooser wrapping an ACTION_SEND intent whose text begins with
        // the store link.
        drawer(dashboard, R.id.nav_send);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://play.google.com/store/apps/details"));
    }

    @Test
    public void aboutAndContactBottomBarsNavigate() {
        signedIn();
        Shop_Dashboard dashboard = launch();
        for (int page : new int[] {R.id.about_us, R.id.contact_us}) {
            drawer(dashboard, page);
            Activity screen = next();
            // Bottom bar buttons and their screens. The button with id profile opens
            // Waiting_Tokens.
            Object[][] bar = {{R.id.dashboard, Shop_Dashboard.class}, {R.id.profile, Waiting_Tokens.class},
                    {R.id.settings, Shop_Alert_Settings.class}, {R.id.credits, Shop_Credits.class}};
            for (Object[] button : bar) {
                click(screen, (Integer) button[0]);
                assertEquals(button[1], next().getClass());
            }
            click(screen, R.id.img_tool_back);
            // The back button finishes the screen instead of starting another.
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void locationShowsTheKnownPositionOrAsksForSettings() {
        signedIn();
        Shop_Dashboard dashboard = launch();
        drawer(dashboard, R.id.location);
        Location screen = next();
        // With no GPS provider enabled yet, the button shows the GPS settings dialog.
        click(screen, R.id.button);
        assertEquals("GPS settings", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        android.location.Location known = new android.location.Location(LocationManager.GPS_PROVIDER);
        known.setLatitude(12.97);
        known.setLongitude(77.59);
        // Enabling GPS and giving it a last known position makes the same button show the position
        // in a toast.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, known);
        click(screen, R.id.button);
        assertEquals("Your Location is - \nLat: 12.97\nLong: 77.59", toast());
    }
}
