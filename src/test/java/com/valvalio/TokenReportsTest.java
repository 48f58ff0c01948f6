/*
 * Checks the token reports screens against tokens posted straight to the server for one doctor on
 * three dates: today, 35 days back and 45 days back. token books a token through gentoken and
 * returns the server's JSON reply, while complete posts completetoken for the same doctor, date
 * and session key. The first test sets a 40-day range and checks the counts page and the
 * missed-call, detail and app-booking pages. The second test leaves the reports screen while its
 * pages' requests are held, then opens it again and logs out.
 */
package com.valvalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class TokenReportsTest extends AppTest {
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    private JSONObject token(String shop, String doc, String date, String mobile, String bookStatus) {
        // The session key is the doctor code followed by -1, so a doctor code D gives D-1;
        // complete uses the same key.
        return post("action_perform", "gentoken", "session_num", shop, "customer_num", mobile, "token_date", date,
                "doc_code", doc, "doc_timing", doc + "-1", "email", "", "age", "", "address", "", "name", "",
                "gender", "", "book_status", bookStatus);
    }

    private void complete(String shop, String doc, String date) {
        // No token number is sent; in the test each call comes right after one booking on its
        // date, with no other token waiting.
        post("action_perform", "completetoken", "session_num", shop, "token_date", date, "doc_code", doc, "doc_timing", doc + "-1");
    }

    @Test
    public void reportsCountAndListTheRangesTokensByHowTheyWereBooked() throws Exception {
        String shop = signedIn();
        String doc = doctor(shop);
        LocalDate today = LocalDate.now();
        // With a 40-day range, the date 35 days back falls inside it and the one 45 days back
        // falls outside.
        String now = today.format(DATE), inside = today.minusDays(35).format(DATE), outside = today.minusDays(45).format(DATE);
        token(shop, doc, now, "9000000001", "HOS");
        complete(shop, doc, now);
        String code = token(shop, doc, now, "9000000002", "HOSAPP").getString("token_code");
        // Token 2 is removed with its code from the gentoken reply, giving the one cancelled
        // token.
        post("action_perform", "removetoken", "session_num", shop, "token_code", code, "doc_code", doc, "token_date", now,
                "doc_timing", doc + "-1", "token_num", "2", "token_mobile", "9000000002");
        token(shop, doc, now, "9000000003", "APP");
        post("action_perform", "purchase_number", "session_num", shop, "number", "08045000101");
        post("action_perform", "add_number_doctor", "session_num", shop, "doc_code", doc, "number", "08045000101");
        // A missed call from 9000000009 to the number assigned to the doctor gives the one
        // missed-call entry.
        server.missedCall("9000000009", "08045000101");
        token(shop, doc, inside, "9000000004", "HOS");
        complete(shop, doc, inside);
        token(shop, doc, outside, "9000000005", "HOS");
        complete(shop, doc, outside);

        drawer(launch(), R.id.tokenreports);
        Admin_Dashboard_TokenReports reports = next();
        View counts = page(reports, Admin_Token_Reports_1.class);
        assertEquals(now, text(counts, R.id.date1));
        LocalDate from = today.minusDays(40);
        date(counts.findViewById(R.id.date), from);
        assertEquals(from.format(DATE), text(counts, R.id.date));
        click(counts, R.id.searchbtn);
        assertEquals("Token Reports Showed..!", toast());
        // Two completed tokens, today's first and the one 35 days back; the one 45 days back is
        // outside the range.
        assertEquals("2", text(counts, R.id.comp));
        assertEquals("1", text(counts, R.id.cancelled));
        assertEquals("1", text(counts, R.id.app));
        assertEquals("1", text(counts, R.id.miscall));

        tab(reports, 3);
        String missed = shown(page(reports, Admin_Token_Reports_4.class));
        assertTrue(missed, missed.contains("9000000009"));
        // The missed-call page lists the caller but not the token booked as APP.
        assertFalse(missed, missed.contains("9000000003"));
        tab(reports, 1);
        String details = shown(page(reports, Admin_Token_Reports_2.class));
        for (String mobile : new String[] {"9000000001", "9000000002", "9000000003", "9000000009", "9000000004"})
            assertTrue(details, details.contains(mobile));
        // The detail page lists every token in range, the missed call included, and leaves out the
        // one 45 days back.
        assertFalse(details, details.contains("9000000005"));
        tab(reports, 2);
        String app = shown(page(reports, Admin_Patients_Reports_3.class));
        // The app-booking page lists only the APP token, shown as Token 3 with its mobile.
        assertTrue(app, app.contains("Token 3\n9000000003"));
        assertFalse(app, app.contains("9000000009") || app.contains("9000000001"));
    }

    @Test
    public void reportsLeftBeforeTheirAnswersThenLogoutClearsTheScreens() {
        signedIn();
        drawer(launch(), R.id.tokenreports);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        synchronized (server) { // the pages' requests wait until the screen is gone
            Robolectric.buildActivity(Admin_Dashboard_TokenReports.class, intent).setup().pause().stop().destroy();
        }
        // With the monitor released, settle lets the held requests answer after the first screen
        // was destroyed; the test fails if handling them throws.
        settle();
        Admin_Dashboard_TokenReports reports = Robolectric.buildActivity(Admin_Dashboard_TokenReports.class, intent).setup().get();
        settle();
        drawer(reports, R.id.nav_logout);
        Intent intro = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(intro.getComponent().getClassName().endsWith("IntroActivity"));
        // Logout restarts IntroActivity with the clear-task flag, so no earlier screen is kept.
        assertTrue((intro.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
