/*
 * Saves a doctor's missed-call settings, reopens the screen to read every value back, then stops
 * booking.
 */
package com.valvalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;

public class MissedCallTest extends AppTest {
    private static final String NUMBER = "08045000101";

    /** Opens the missed-call settings of the first doctor from the dashboard, tapping its row. */
    private static Shop_Miscall_Settings settings() {
        drawer(launch(), R.id.miscall);
        Shop_Missed_call_settings doctors = next();
        RecyclerView list = doctors.findViewById(R.id.recycler_view);
        assertTrue(shown(list).contains("Dr Rao"));
        tap(list, 0);
        return next();
    }

    @Test
    public void savedSettingsAreShownAgainAndBookingStops() {
        String phone = signedIn();
        doctorWithNumber(phone, NUMBER);
        Shop_Miscall_Settings screen = settings();
        // No settings exist yet for this doctor, so the first visit reports no results.
        assertEquals("No Results Found.!", toast());
        assertEquals("Dr Rao", text(screen, R.id.doc_name));

        type(screen, R.id.miss_cal_num, NUMBER);
        // Times show in twelve-hour form: hour 0 reads 12:00:Am and hour 12 reads 12:00:Pm.
        time(screen, R.id.time1btn, 0, 0);
        time(screen, R.id.time1stopbtn, 12, 0);
        assertEquals("12:00:Pm", text(screen, R.id.time1stop));
        // Picking again replaces the earlier stop time, and 23:59 is later read back as 11:59:Pm.
        time(screen, R.id.time1stopbtn, 23, 59);
        time(screen, R.id.time2btn, 12, 30);
        // A session may run past midnight, here 12:30:Pm to 12:15:Am, and is saved as picked.
        time(screen, R.id.time2stopbtn, 0, 15);
        type(screen, R.id.sess1max, "1");
        type(screen, R.id.booking_text, "Your token is booked");
        click(screen, R.id.savesettingsbtn);
        assertEquals("Settings Updated.!", toast());

        screen = settings();
        assertEquals(NUMBER, text(screen, R.id.miss_cal_num));
        assertEquals("12:00:Am", text(screen, R.id.time1start));
        assertEquals("11:59:Pm", text(screen, R.id.time1stop));
        assertEquals("12:30:Pm", text(screen, R.id.time2start));
        assertEquals("12:15:Am", text(screen, R.id.time2stop));
        assertEquals("1", text(screen, R.id.sess1max));
        // Booking was not changed before this save, so it reads ENABLED.
        assertEquals("ENABLED", text(screen, R.id.booking));
        assertEquals("Your token is booked", text(screen, R.id.booking_text));

        // Choosing stop and saving again switches the shown booking state.
        choose(screen.findViewById(R.id.enable), R.id.stop);
        click(screen, R.id.savesettingsbtn);
        assertEquals("STOPPED", text(screen, R.id.booking));
    }
}
