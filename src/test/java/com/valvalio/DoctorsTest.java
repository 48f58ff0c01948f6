/*
 * Drives the doctors screens against the test server. One test adds a doctor through the form and
 * finds it in the list with its code. The other seeds a doctor with a direct post, then views,
 * edits and deletes it, checking the screen and the server's stored doctors after each step.
 */
package com.valvalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DoctorsTest extends AppTest {

    /** Adds a doctor on the server as Add_New_Doctor does, and returns its code. */
    String doctor(String phone, String name) {
        // The post carries every field of the add form, with session_num naming the shop by its
        // phone.
        post("action_perform", "add_new_doctors", "session_num", phone, "doc_name", name, "category", "Cardiology",
                "time1", "10:00:AM", "time2", "05:00:PM", "mobile", "9123456780", "email", "rao@care.example",
                "token_price", "150", "app_booking", "OFFLINE", "gender", "MALE");
        // Returns the code of the last entry in the shop's doctor list, which is the one just
        // posted when it is appended last.
        return (String) server.doctors(phone).get(server.doctors(phone).size() - 1).get("code");
    }

    @Test
    public void addedDoctorIsListedWithItsSessions() {
        String phone = signedIn();
        drawer(launch(), R.id.doctor);
        Doctor_Details doctors = next();
        click(doctors, R.id.adddoctor);
        Add_New_Doctor add = next();
        type(add, R.id.doctorname, "Dr Rao");
        type(add, R.id.category, "Cardiology");
        type(add, R.id.mobile, "9123456780");
        type(add, R.id.token_price_edit, "150");
        click(add, R.id.adddoctor);
        assertEquals("Doctor Added !", toast());
        doctors = next();
        String code = (String) server.doctors(phone).get(0).get("code");
        String list = shown(doctors.findViewById(R.id.listview));
        assertTrue(list, list.contains("Dr Rao") && list.contains("Code " + code));
    }

    @Test
    public void doctorDetailsAreEditedAndDeleted() {
        String phone = signedIn();
        doctor(phone, "Dr Rao");
        drawer(launch(), R.id.doctor);
        Doctor_Details doctors = next();
        row(doctors, 0);
        String details = shown(doctors.findViewById(R.id.doctor_details2));
        // OPEN and ENABLED were not among the posted fields, so the details show them as values
        // the doctor gets by default.
        for (String s : new String[] {"Dr Rao", "Cardiology", "9123456780", "rao@care.example", "150", "OFFLINE", "OPEN", "ENABLED"})
            assertTrue(details, details.contains(s));

        click(doctors, R.id.edit_doctor);
        assertEquals("Dr Rao", text(doctors, R.id.doctorname));
        type(doctors, R.id.doctorname, "Dr Rao Senior");
        // The second time field is stored on the server as session2, checked below.
        type(doctors, R.id.time2, "06:00:PM");
        click(doctors, R.id.update_doctor);
        assertEquals("Updated...!", toast());
        assertTrue(shown(doctors.findViewById(R.id.listview)).contains("Dr Rao Senior"));
        assertEquals("06:00:PM", server.doctors(phone).get(0).get("session2"));

        row(doctors, 0);
        click(doctors, R.id.edit_doctor);
        click(doctors, R.id.delete);
        assertEquals("Doctor Deleted...", toast());
        assertFalse(shown(doctors.findViewById(R.id.listview)).contains("Dr Rao"));
        // Deleting the only doctor leaves the shop's server list empty.
        assertTrue(server.doctors(phone).isEmpty());
    }
}
