/*
 * Tests renting the shop's phone numbers: listing free ones, confirming a rental, refusing a
 * repeat purchase or one above the credits, releasing a number, and assigning one to a doctor and
 * removing it. Some tests rent by direct posts first so the screens open on that state.
 */
package com.valvalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NumbersTest extends AppTest {
    private static final String FIRST = "08045000101";

    /** The shop's numbers, reached from the doctors screen. */
    private static Shop_Buy_Numbers_list numbers() {
        drawer(launch(), R.id.doctor);
        click(next(), R.id.purchase_credits);
        return next();
    }

    @Test
    public void rentingANumberListsItWithItsRental() {
        signedIn();
        Shop_Buy_Numbers_list mine = numbers();
        // next_token_num counts the shop's numbers and starts at 0.
        assertEquals("0", text(mine, R.id.next_token_num));
        click(mine, R.id.buy_numbers);
        Shop_Buy_Show_Numbers pool = next();
        String free = shown(pool.findViewById(R.id.listview));
        // Each free number is listed with its rental of $ 2, and the pool runs at least from FIRST
        // to 08045000105.
        assertTrue(free, free.contains(FIRST) && free.contains("08045000105") && free.contains("Rental $ 2"));
        row(pool, 0);
        Shop_Buy_Numbers_Conform confirm = next();
        assertEquals(FIRST, text(confirm, R.id.number));
        assertEquals("2", text(confirm, R.id.total_view));
        click(confirm, R.id.purchase_credits);
        assertEquals("Number Purchased...", toast());
        mine = next();
        assertEquals("1", text(mine, R.id.next_token_num));
        assertEquals("$ 2", text(mine, R.id.next_token_mobile));
        assertTrue(shown(mine.findViewById(R.id.listview)).contains(FIRST));

        // The confirm screen is still at hand, so pressing again tries the same number, which the
        // shop now owns.
        click(confirm, R.id.purchase_credits);
        assertEquals("Phone Number Already Purchased...", toast());
    }

    @Test
    public void aRentalAboveTheCreditsIsRefused() {
        String phone = signedIn();
        post("action_perform", "purchase_number", "session_num", phone, "number", FIRST);
        // With two numbers already rented, the pool starts at 08045000103 and a third rental
        // exceeds the shop's credits.
        post("action_perform", "purchase_number", "session_num", phone, "number", "08045000102");
        click(numbers(), R.id.buy_numbers);
        Shop_Buy_Show_Numbers pool = next();
        row(pool, 0);
        Shop_Buy_Numbers_Conform confirm = next();
        assertEquals("08045000103", text(confirm, R.id.number));
        click(confirm, R.id.purchase_credits);
        assertEquals("Credits Lower Than Rental..", toast());
    }

    @Test
    public void releasingANumberRemovesItFromTheShopsList() {
        String phone = signedIn();
        post("action_perform", "purchase_number", "session_num", phone, "number", FIRST);
        Shop_Buy_Numbers_list mine = numbers();
        row(mine, 0);
        Shop_Buy_Numbers_Details details = next();
        assertEquals(FIRST, text(details, R.id.number));
        // An owned number's details show its rental of 2, and removing it drops the count back to
        // 0.
        assertEquals("2", text(details, R.id.total_view));
        click(details, R.id.remove_number);
        assertEquals("Number Removed...", toast());
        mine = next();
        assertEquals("0", text(mine, R.id.next_token_num));
        assertFalse(shown(mine.findViewById(R.id.listview)).contains(FIRST));
    }

    @Test
    public void aNumberIsAssignedToADoctorAndRemoved() {
        String phone = signedIn();
        doctorWithNumber(phone, FIRST);
        row(numbers(), 0);
        // On the number's details screen the purchase_credits button leads to the doctors for
        // assignment, where R.id.date shows the number.
        click(next(), R.id.purchase_credits);
        Shop_Buy_Numbers_Doctors doctors = next();
        assertEquals(FIRST, text(doctors, R.id.date));
        assertFalse(shown(doctors.findViewById(R.id.listview)).contains(FIRST));

        row(doctors, 0);
        // The start choice assigns the number as the doctor's mis_call_num, and choosing it a
        // second time is refused.
        pick(doctors, R.id.start);
        assertEquals("Number Assigned to this Doctor...", toast());
        assertTrue(shown(doctors.findViewById(R.id.listview)).contains(FIRST));
        assertEquals(FIRST, server.doctors(phone).get(0).get("mis_call_num"));
        row(doctors, 0);
        pick(doctors, R.id.start);
        assertEquals("Number Already Assigned...", toast());

        row(doctors, 0);
        pick(doctors, R.id.remove);
        assertEquals("Number Removed...", toast());
        assertFalse(shown(doctors.findViewById(R.id.listview)).contains(FIRST));
        // Removal clears mis_call_num to an empty string rather than dropping the field.
        assertEquals("", server.doctors(phone).get(0).get("mis_call_num"));
    }
}
