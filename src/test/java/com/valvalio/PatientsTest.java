/*
 * Exercises the patients screens against the test server. Customers and tokens are seeded with
 * direct posts, then the tabbed patients dashboard is checked for its counters, search,
 * announcements, adding and deleting. The separate patients list reached from the drawer is
 * checked too, including how it recovers when an add or delete fails. Results are checked on
 * screen, in toasts and in the server's stored customers and messages.
 */
package com.valvalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PatientsTest extends AppTest {

    /**
     * Adds a customer by posting the shop's add form with empty email and address.
     */
    private void customer(String shop, String name, String mobile, String gender) {
        post("action_perform", "addcustomer", "session_num", shop, "customer_name", name, "customer_num", mobile,
                "email", "", "address", "", "gender", gender);
    }

    /**
     * Looks up the id the server gave the customer with this mobile; Optional.get throws
     * NoSuchElementException if none matches.
     */
    private String cusId(String shop, String mobile) {
        return (String) server.customers(shop).stream().filter(c -> c.get("number").equals(mobile)).findFirst().get().get("cus_id");
    }

    private Admin_DashboardPatients patientsScreen() {
        drawer(launch(), R.id.patients);
        return next();
    }

    @Test
    public void customersTabCountsSearchesAndAnnounces() {
        String shop = signedIn();
        customer(shop, "Ravi", "9000000001", "MALE");
        customer(shop, "Meena", "9000000002", "FEMALE");
        customer(shop, "Arun", "9000000003", "MALE");
        String doc = doctor(shop);
        // One token with book_status HOS for Ravi on TODAY, using the doctor seeded just above.
        post("action_perform", "gentoken", "session_num", shop, "customer_num", "9000000001", "token_date", TODAY,
                "doc_code", doc, "doc_timing", doc + "-1", "email", "", "age", "", "address", "", "name", "Ravi",
                "gender", "MALE", "book_status", "HOS");
        Admin_DashboardPatients screen = patientsScreen();
        View page = page(screen, Admin_Patients_Frag1.class);
        // With three customers and one token, the four counters read 3, 1, 2 and 1.
        assertEquals("3", text(page, R.id.comp));
        assertEquals("1", text(page, R.id.cancelled));
        assertEquals("2", text(page, R.id.app));
        assertEquals("1", text(page, R.id.miscall));

        // date1 matches part of a mobile: 0000002 lies within 9000000002 but not within Ravi's or
        // Arun's number.
        type(page, R.id.date1, "0000002");
        click(page, R.id.searchbtn);
        String found = shown(page.findViewById(R.id.recycler_view));
        // A found row reads the name, a line break, then the mobile, a spaced dash and the
        // customer id.
        assertTrue(found, found.contains("Meena\n9000000002 - " + cusId(shop, "9000000002")));
        assertFalse(found, found.contains("Ravi"));

        // date1 still holds 0000002, yet the id typed in date finds Arun, so a filled id field
        // decides this search.
        type(page, R.id.date, cusId(shop, "9000000003"));
        click(page, R.id.searchbtn);
        found = shown(page.findViewById(R.id.recycler_view));
        assertTrue(found, found.contains("Arun\n9000000003 - " + cusId(shop, "9000000003")));

        type(page, R.id.date, "");
        type(page, R.id.date1, "7777");
        click(page, R.id.searchbtn);
        // A mobile fragment that no customer has gives a no-results toast instead of a list.
        assertTrue(toast(), toast().startsWith("No Results found"));

        type(page, R.id.announce_text, "Clinic closed on Sunday");
        // Sending first shows an AlertDialog, and its positive button confirms the send.
        page.findViewById(R.id.send_announce).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("Announcement Sent.!", toast());
        // Every customer gets one ANNOUNCEMENT message; the phones are sorted because the send
        // order is not asserted.
        List<Object> phones = server.messages(shop).stream().filter(m -> m.get("reason").equals("ANNOUNCEMENT"))
                .map(m -> m.get("phone")).sorted().collect(Collectors.toList());
        assertEquals(List.of("9000000001", "9000000002", "9000000003"), phones);
    }

    @Test
    public void addCustomersTabStoresThePatientOnce() {
        String shop = signedIn();
        Admin_DashboardPatients screen = patientsScreen();
        tab(screen, 1);
        View page = page(screen, Admin_Patients_Frag2.class);
        type(page, R.id.addname, "Kavya");
        type(page, R.id.addmobilenum, "9000000005");
        type(page, R.id.email, "kavya@mail.example");
        ((Spinner) page.findViewById(R.id.gender)).setSelection(1);
        click(page, R.id.addcustomerbtn);
        assertEquals("Customer Added...!", toast());
        Map<String, Object> kavya = server.customers(shop).get(0);
        assertEquals("Kavya", kavya.get("name"));
        assertEquals("FEMALE", kavya.get("gender"));

        // Only the name changes, so the repeated mobile is refused and one customer remains.
        type(page, R.id.addname, "Kavya R");
        click(page, R.id.addcustomerbtn);
        assertEquals("Mobile Already Exists..!", toast());
        assertEquals(1, server.customers(shop).size());
    }

    @Test
    public void patientListsShowAddAndDelete() {
        String shop = signedIn();
        customer(shop, "Ravi", "9000000001", "MALE");
        customer(shop, "Meena", "9000000002", "FEMALE");
        Admin_DashboardPatients screen = patientsScreen();
        tab(screen, 2);
        // The third tab's page is itself the RecyclerView of customers.
        RecyclerView rows = (RecyclerView) page(screen, Admin_Patients_Frag3.class);
        String list = shown(rows);
        assertTrue(list, list.contains("Ravi") && list.contains("Meena"));
        // Rows are matched by mobile so the test does not rely on their order.
        for (int i = 0; i < rows.getChildCount(); i++)
            if (text(rows.getChildAt(i), R.id.mobile_num).equals("9000000001")) click(rows.getChildAt(i), R.id.close);
        assertEquals("Deleted", toast());
        // Leaving the tab and coming back shows the list after the delete.
        tab(screen, 0);
        tab(screen, 2);
        list = shown(rows);
        assertTrue(list, list.contains("Meena") && !list.contains("Ravi"));

        // Shop_Patients_Lists, from the dashboard's drawer.
        drawer(launch(), R.id.patients_lists);
        Shop_Patients_Lists lists = next();
        type(lists, R.id.addname, "Kavya");
        type(lists, R.id.addmobilenum, "9000000005");
        click(lists, R.id.addcustomerbtn);
        assertEquals("Customer Added Successfully...", toast());
        ListView customers = lists.findViewById(R.id.customerslist);
        list = shown(customers);
        // This screen's rows join mobile and id with a bare dash, unlike the tab's spaced dash.
        assertTrue(list, list.contains("Meena") && list.contains("Kavya\n9000000005-" + cusId(shop, "9000000005")));
        // Row 0 is Meena here, so the delete leaves only Kavya on the server.
        customers.performItemClick(customers.getChildAt(0), 0, 0);
        pick(lists, R.id.delete);
        assertEquals("Patient Deleted", toast());
        assertEquals(List.of("Kavya"), server.customers(shop).stream().map(c -> c.get("name")).collect(Collectors.toList()));
        list = shown(customers);
        assertTrue(list, list.contains("Kavya") && !list.contains("Meena"));
    }

    @Test
    public void patientsListStaysShownWhenAnAddOrDeleteFails() {
        String shop = signedIn();
        customer(shop, "Ravi", "9000000001", "MALE");
        customer(shop, "Meena", "9000000002", "FEMALE");
        drawer(launch(), R.id.patients_lists);
        Shop_Patients_Lists lists = next();
        type(lists, R.id.addname, "Kavya");
        type(lists, R.id.addmobilenum, "9000000005");
        // Going offline makes the add fail, and the connection is restored before the toast is
        // read.
        online(false);
        click(lists, R.id.addcustomerbtn);
        online(true);
        assertEquals("Not Added...", toast());

        // Ravi was deleted on another screen meanwhile: deleting him here fails, and the list shows who is left.
        post("action_perform", "delete_patient", "phonenumber", shop, "cus_id", cusId(shop, "9000000001"));
        ListView customers = lists.findViewById(R.id.customerslist);
        assertTrue(shown(customers).contains("Ravi"));
        // Row 0 still shows Ravi, who is already gone on the server.
        customers.performItemClick(customers.getChildAt(0), 0, 0);
        pick(lists, R.id.delete);
        assertEquals("Not Deleted...", toast());
        String list = shown(customers);
        assertTrue(list, list.contains("Meena") && !list.contains("Ravi"));
    }

    @Test
    public void everyTabOpensInAnyOrderAndTheDrawerWorks() {
        String shop = signedIn();
        customer(shop, "Ravi", "9000000001", "MALE");
        Admin_DashboardPatients screen = patientsScreen();
        tab(screen, 2);
        assertTrue(shown(page(screen, Admin_Patients_Frag3.class)).contains("Ravi"));
        tab(screen, 0);
        tab(screen, 1);
        // Tabs opened in the order 2, 0, 1 leave the pager on item 1.
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.pager)).getCurrentItem());

        Menu menu = ((NavigationView) screen.findViewById(R.id.nav_view)).getMenu();
        List<Integer> items = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) items.add(menu.getItem(i).getItemId());
        // The drawer holds exactly these eleven items in this order.
        assertEquals(List.of(R.id.manage_tokens, R.id.generate_tokens, R.id.alert, R.id.miscall, R.id.tokenreports, R.id.patients,
                R.id.doctor, R.id.profile, R.id.credits, R.id.nav_send, R.id.nav_logout), items);
        drawer(screen, R.id.tokenreports);
        assertTrue(next() instanceof Admin_Dashboard_TokenReports);
        drawer(screen, R.id.credits);
        assertTrue(next() instanceof Shop_Credits);
        drawer(screen, R.id.nav_logout);
        // Logging out stores an empty phone, which the default x tells apart from a missing key,
        // and then opens IntroActivity.
        assertEquals("", prefs().getString("sphonenumber", "x"));
        assertTrue(next() instanceof IntroActivity);
    }
}
