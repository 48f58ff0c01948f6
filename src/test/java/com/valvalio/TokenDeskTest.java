/*
 * Drives the token desk of a signed-in shop with one doctor by clicks, typing and touches, then
 * checks both the screen and the records the test server keeps. Each test calls shopWithDoctor,
 * books waiting tokens straight through the server with booked or act, and reaches either
 * Shop_Token_Management or the first page of the token screen. Bookings, completions,
 * cancellations, deletions, alerts and announcements are checked against token(n) and
 * server.messages. Switching online off between steps checks the failure toasts and that no record
 * is added.
 */
package com.valvalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class TokenDeskTest extends TokenSessionTest {

    /** Touches a view as a finger would; unlike performClick, a disabled view ignores it. */
    private static void touch(View view) {
        // The down and up events share one down time, with the up 50 ms later, at point (1,1)
        // inside the view; settle() then lets any work the touch started run before the test
        // checks the result.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        settle();
    }

    @Test
    public void generateTokensListsTheSessionsAndOpensTheDeskOfThePickedDate() {
        shopWithDoctor();
        drawer(launch(), R.id.generate_tokens);
        Generate_Tokens generate = next();
        RecyclerView list = generate.findViewById(R.id.recycler_view);
        String rows = shown(list);
        // Both session times of the doctor added by shopWithDoctor must appear in the doctor's
        // row.
        assertTrue(rows, rows.contains("Dr Asha Rao") && rows.contains("10:00:AM") && rows.contains("05:00:PM"));

        LocalDate day = LocalDate.now().plusDays(3);
        date(generate.findViewById(R.id.date), day);
        // The date field must show the picked day in dd/MM/yyyy form, the same form the token
        // record stores.
        String date = day.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        assertEquals(date, text(generate, R.id.date));

        // sess2 is the row's second session button; the desk then shows 05:00:PM, the second
        // session time shopWithDoctor gave.
        tapRow(list, 0, R.id.sess2);
        Shop_Token_Management desk = next();
        assertEquals(date, text(desk, R.id.token_date));
        assertEquals("05:00:PM", text(desk, R.id.timing));
        type(desk, R.id.tokenmobilenumber, "9123456780");
        click(desk, R.id.Generatetokenbtn);
        click(dialog(), R.id.Completetokenbtn);
        // This is the shop's first token, so number 1 holds the picked date and the second
        // session's time.
        assertEquals(List.of(date, "05:00:PM"), List.of(token(1).get("token_date"), token(1).get("token_time")));
    }

    @Test
    public void sessionDeskBooksATokenAndShowsItsCard() {
        shopWithDoctor();
        booked("9000000011");
        Shop_Token_Management desk = sessionDesk();
        // One token booked through the server gives a count of 1, with its mobile shown as the
        // next token.
        assertEquals("1", text(desk, R.id.todaytokensview));
        assertEquals("9000000011", text(desk, R.id.next_token_mobile));
        assertTrue(shown(desk.findViewById(R.id.recycler_view)).startsWith("1\n9000000011\n"));

        // A nine-digit mobile is refused with a toast before any dialog opens.
        type(desk, R.id.tokenmobilenumber, "912345678");
        click(desk, R.id.Generatetokenbtn);
        assertEquals("Enter 10 Digit Mobile Number : ", toast());
        type(desk, R.id.tokenmobilenumber, "9123456780");
        type(desk, R.id.name, "Ravi");
        click(desk, R.id.Generatetokenbtn);
        assertEquals("9123456780", text(dialog(), R.id.tok_num));
        click(dialog(), R.id.Completetokenbtn);
        // Token 2 of the 10:00:AM session gets 10:05:AM, five minutes after token 1; the timing
        // change test shows the same step.
        assertEquals("Token No: 2", text(desk, R.id.title_details_view));
        assertEquals("10:05:AM", text(desk, R.id.token_time_view));
        assertEquals(token(2).get("code"), text(desk, R.id.token_code_view));
        // A token booked at this desk is stored as HOSAPP, while booked() posts HOS.
        assertEquals(List.of("Ravi", "HOSAPP"), List.of(token(2).get("name"), token(2).get("book_status")));

        click(desk, R.id.dashboardbtn);
        assertEquals("2", text(desk, R.id.todaytokensview));
        // Token 1 is still next, since nothing has been completed.
        assertEquals("1", text(desk, R.id.next_token_num));
        online(false);
        type(desk, R.id.tokenmobilenumber, "9123456781");
        click(desk, R.id.Generatetokenbtn);
        click(dialog(), R.id.Completetokenbtn);
        online(true);
        // With the booking failed offline, the typed mobile stays in the field and the token card
        // stays hidden.
        assertEquals("9123456781", text(desk, R.id.tokenmobilenumber));
        assertEquals(View.GONE, desk.findViewById(R.id.token_view_layout).getVisibility());
        type(desk, R.id.tokenmobilenumber, "9123456780");
        click(desk, R.id.Generatetokenbtn);
        click(dialog(), R.id.Completetokenbtn);
        // Booking a mobile that already has a token today is refused, so the server still holds
        // two tokens.
        assertEquals("Mobile Already Exist", toast());
        assertEquals(2, server.tokens(phone).size());

        click(desk, R.id.manage);
        assertTrue(next() instanceof Admin_DashboardActivity);
    }

    @Test
    public void deskTabCompletesCancelsDeletesAlertsAndBooks() {
        shopWithDoctor();
        booked("9000000011", "9000000012", "9000000013", "9000000014");
        // page finds the view of the token screen's Admin_TabFragment1 page.
        View desk = page(tokenScreen(), Admin_TabFragment1.class);
        assertEquals("City Care", text(desk, R.id.shoptitle));
        assertEquals("4", text(desk, R.id.todaytokensview));
        assertEquals("9000000011", text(desk, R.id.next_token_mobile));
        RecyclerView strip = desk.findViewById(R.id.recycler_view);
        String rows = shown(strip);
        assertTrue(rows, rows.contains("9000000011") && rows.contains("9000000014"));

        desk.findViewById(R.id.Completetokenbtn).performClick();
        RecyclerView prices = dialog().findViewById(R.id.recycler_view3);
        String items = shown(prices);
        assertTrue(items, items.contains("Consultation") && items.contains("Dressing"));
        // The long click comes before the taps; the stored bill still holds only the entries for
        // the two tapped rows.
        prices.getChildAt(0).performLongClick();
        tap(prices, 0);
        tap(prices, 2);
        click(dialog(), R.id.Completetokenbtn);
        assertEquals("completed", token(1).get("state"));
        // Taps on rows 0 and 2 of the price list are stored as bill entries "1" and "3".
        assertEquals(List.of("1", "3"), token(1).get("bill"));
        assertEquals("Token Completed", text(desk, R.id.title_details_view));
        assertEquals("1", text(desk, R.id.token_num_view));
        desk.findViewById(R.id.dashboardbtn).performClick();
        assertEquals("1", text(desk, R.id.completedtokview));
        // With token 1 completed, the desk counts one completed token and points to token 2.
        assertEquals("2", text(desk, R.id.next_token_num));

        // The strip now starts at token 2, so row 1 is token 3, whose mobile the SMS and voice
        // alerts go to.
        tap(strip, 1);
        click(dialog(), R.id.sms_token);
        assertEquals("Sms Sent..!", toast());
        tap(strip, 1);
        click(dialog(), R.id.paid);
        assertEquals("Voice Sent..!", toast());
        // The alert count is stored as the number 1 but the voice flag as the string "1".
        assertEquals(List.of(1, "1"), List.of(token(3).get("alert_count"), token(3).get("alert_voice")));
        List<Map<String, Object>> sent = server.messages(phone);
        // The SMS and the voice call are the last two messages the server recorded for the shop.
        Map<String, Object> sms = sent.get(sent.size() - 2), voice = sent.get(sent.size() - 1);
        assertEquals(List.of("MANUAL SMS", "9000000013", "VOICE CALL", "9000000013"),
                List.of(sms.get("reason"), sms.get("phone"), voice.get("reason"), voice.get("phone")));

        tap(strip, 0);
        // Row 0 is token 2, which cancel_button moves to cancelled.
        click(dialog(), R.id.cancel_button);
        assertEquals("Moved to Cancel..!", toast());
        assertEquals("cancelled", token(2).get("state"));
        tap(strip, 0);
        // Token 3 is now row 0, and cancel_button3 deletes it, leaving token 4 at the strip's
        // head.
        click(dialog(), R.id.cancel_button3);
        assertEquals("Deleted...!", toast());
        assertEquals("deleted", token(3).get("state"));
        assertEquals("4", shown(strip).split("\n")[0]);

        desk.findViewById(R.id.profile).performClick();
        type(dialog(), R.id.tokenmobilenumber, "9000000015");
        click(dialog(), R.id.Completetokenbtn);
        assertEquals("Token Generated.!", toast());
        // A token booked from the profile dialog is stored as HOS, not HOSAPP like the session
        // desk.
        assertEquals("HOS", token(5).get("book_status"));
        // The count still reads 4 after this fifth token is booked.
        assertEquals("4", text(desk, R.id.todaytokensview));
    }

    @Test
    public void deskCompleteButtonWaitsForAWaitingToken() {
        shopWithDoctor();
        booked("9000000011");
        // Token 1 is completed before the screen opens, so no waiting token is left.
        act("complete_separate_token", 1);
        View desk = page(tokenScreen(), Admin_TabFragment1.class);
        Dialog last = ShadowDialog.getLatestDialog();
        // touch rather than performClick, so a disabled button ignores it as it would a finger; no
        // new dialog may appear.
        touch(desk.findViewById(R.id.Completetokenbtn));
        assertSame(last, ShadowDialog.getLatestDialog());

        desk.findViewById(R.id.profile).performClick();
        type(dialog(), R.id.tokenmobilenumber, "9000000012");
        click(dialog(), R.id.Completetokenbtn);
        touch(desk.findViewById(R.id.Completetokenbtn));
        // Once token 2 is booked, the same touch opens the completion dialog for it.
        assertEquals("2", text(dialog(), R.id.tok_num));
    }

    @Test
    public void deskSaysWhenAnAlertOrABookingFails() {
        shopWithDoctor();
        booked("9000000011");
        View desk = page(tokenScreen(), Admin_TabFragment1.class);
        RecyclerView strip = desk.findViewById(R.id.recycler_view);
        tap(strip, 0);
        // One SMS is sent while online before the voice alert fails offline.
        click(dialog(), R.id.sms_token);
        online(false);
        tap(strip, 0);
        click(dialog(), R.id.paid);
        assertEquals("Connect To Internet..!", toast());

        online(true);
        tap(strip, 0);
        click(dialog(), R.id.sms_token);
        online(false);
        desk.findViewById(R.id.profile).performClick();
        type(dialog(), R.id.tokenmobilenumber, "9000000012");
        click(dialog(), R.id.Completetokenbtn);
        // A failed booking shows a toast spelled with three plain dots, unlike the alert's, and
        // adds no token.
        assertEquals("Connect To Internet...", toast());
        assertEquals(1, server.tokens(phone).size());
    }

    @Test
    public void leavingTheDeskWhileAnAlertIsSentShowsNothingAfter() {
        shopWithDoctor();
        booked("9000000011");
        ActivityController<Admin_DashboardActivity> screen = tokenScreenToLeave();
        tap((RecyclerView) page(screen.get(), Admin_TabFragment1.class).findViewById(R.id.recycler_view), 0);
        // The voice alert is clicked, then the screen is destroyed before settle lets the
        // request's answer arrive.
        dialog().findViewById(R.id.paid).performClick();
        screen.pause().stop().destroy();
        settle();
        // The server still records the voice alert; the test fails if handling the late answer
        // throws on the gone screen.
        assertEquals("1", token(1).get("alert_voice"));
    }

    @Test
    public void deskStripMarksOnlyThePaidTokenInGreen() {
        shopWithDoctor();
        String[] mobiles = new String[120];
        // Ten-digit mobiles 9000000100 to 9000000219, for i from 0 to 119.
        for (int i = 0; i < 120; i++) mobiles[i] = "9000000" + (100 + i);
        booked(mobiles);
        // Sets the paid mark straight on the server's record of token 1.
        token(1).put("pay_status", "PAID");
        RecyclerView strip = page(tokenScreen(), Admin_TabFragment1.class).findViewById(R.id.recycler_view);
        shown(strip);
        TextView paid = strip.getChildAt(0).findViewById(R.id.paids);
        assertEquals("PAID", paid.getText().toString());
        assertEquals(strip.getResources().getColor(R.color.colorgreen), paid.getCurrentTextColor());
        // After scrolling the strip sideways, token 1's row is gone and no reused row may still
        // show PAID.
        strip.scrollBy(200, 0);
        String rows = shown(strip);
        assertTrue(rows, !rows.contains("9000000100") && !rows.contains("PAID"));
    }

    @Test
    public void completingWithNoCreditsLeftCompletesAndSaysSo() {
        shopWithDoctor();
        // Two numbers are bought before the twenty tokens are booked.
        post("action_perform", "purchase_number", "session_num", phone, "number", "08045000101");
        post("action_perform", "purchase_number", "session_num", phone, "number", "08045000102");
        String[] mobiles = new String[20];
        for (int i = 0; i < 20; i++) mobiles[i] = "90000000" + (10 + i);
        booked(mobiles);
        View desk = page(tokenScreen(), Admin_TabFragment1.class);
        desk.findViewById(R.id.Completetokenbtn).performClick();
        click(dialog(), R.id.Completetokenbtn);
        // Completing still marks the token completed, with the no-credits toast instead of the
        // usual one.
        assertEquals("No Credits Token Completed..!", toast());
        assertEquals("completed", token(1).get("state"));
        assertEquals("1", text(desk, R.id.completedtokview));
        assertEquals("2", text(desk, R.id.next_token_num));
    }

    @Test
    public void changeTimingAndAnnouncementReachTheWaitingPatients() {
        shopWithDoctor();
        booked("9000000011", "9000000012");
        page(tokenScreen(), Admin_TabFragment1.class).findViewById(R.id.settings).performClick();
        Shop_Change_Timing timing = next();
        time(timing, R.id.addname, 11, 30);
        // The field shows the picked time with a mixed-case suffix, while the stored token times
        // use AM.
        assertEquals("11:30:Am", text(timing, R.id.addname));
        click(timing, R.id.addcustomerbtn);
        assertEquals("Timing Changed For All Tokens...", toast());
        // The new start goes to token 1, and token 2 gets five minutes more.
        assertEquals(List.of("11:30:AM", "11:35:AM"), List.of(token(1).get("token_time"), token(2).get("token_time")));
        View desk = page(next(), Admin_TabFragment1.class);
        assertEquals("11:30:AM", text(desk, R.id.next_token_time));

        desk.findViewById(R.id.credits).performClick();
        Shop_Give_Announce announce = next();
        type(announce, R.id.addname, "Doctor starts at 11:30");
        click(announce, R.id.addcustomerbtn);
        assertEquals("Announcement Sent...", toast());
        assertTrue(next() instanceof Admin_DashboardActivity);
        List<Object> to = new ArrayList<>();
        for (Map<String, Object> m : server.messages(phone)) if (m.get("reason").equals("ANNOUNCEMENT")) to.add(m.get("phone"));
        // The announcement goes to each waiting patient, in booking order.
        assertEquals(List.of("9000000011", "9000000012"), to);
        online(false);
        click(announce, R.id.addcustomerbtn);
        // Offline, the same announcement is refused with Not Added; once online again, sending it
        // a second time is refused as already existing.
        assertEquals("Not Added...", toast());
        online(true);
        click(announce, R.id.addcustomerbtn);
        assertEquals("Already Exists...", toast());
    }
}
