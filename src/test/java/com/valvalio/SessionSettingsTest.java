package com.valvalio;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

import org.junit.Test;

public class SessionSettingsTest extends TokenSessionTest {
    private static final int[] VIEWS = {R.id.autocomplete, R.id.completingtokenvew, R.id.callingsecsview, R.id.billsmsview,
            R.id.odd_even_view, R.id.alert_after_view};
    private static final String[] FIELDS = {"auto_comp", "sms_setting", "voice_setting", "time_per_token", "odd_even", "alert_after"};

    private static List<String> shownSettings(View root) {
        String[] values = new String[VIEWS.length];
        for (int i = 0; i < VIEWS.length; i++) values[i] = text(root, VIEWS[i]);
        return List.of(values);
    }

    private List<Object> savedSettings() {
        Object[] values = new Object[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) values[i] = doctor().get(FIELDS[i]);
        return List.of(values);
    }

    /** Picks one item in each of the six setting menus, in the order of VIEWS. */
    private static void chooseAll(View root, int... items) {
        int[] cards = {R.id.autocompletebtn, R.id.smsettingbtn, R.id.voice_call_btn, R.id.timepertoken, R.id.odd_even_btn, R.id.alert_after_btn};
        for (int i = 0; i < cards.length; i++) choose(root.findViewById(cards[i]), items[i]);
    }

    @Test
    public void settingsTabShowsAndSavesEachSetting() {
        shopWithDoctor();
        booked("9000000011");
        Admin_DashboardActivity screen = tokenScreen();
        View settings = open(screen, 4);
        assertEquals("Dr Asha Rao", text(settings, R.id.doc_name));
        assertEquals(List.of("autocompleteoff", "smsalert3", "voicealert3", "5", "ODD", "0"), shownSettings(settings));

        chooseAll(settings, R.id.auto15, R.id.sms5, R.id.voice8, R.id.mins10, R.id.even, R.id.after2);
        List<String> chosen = List.of("autocomplete15", "smsalert5", "voicealert8", "10", "EVEN", "2");
        assertEquals(chosen, shownSettings(settings));
        assertEquals(chosen, savedSettings());
        online(false);
        choose(settings.findViewById(R.id.timepertoken), R.id.mins5);
        assertEquals("Error Not Updated...", toast());
    }

    @Test
    public void alertSettingsScreenSavesEachSettingForTheChosenDoctor() {
        shopWithDoctor();
        drawer(launch(), R.id.alert);
        Shop_Alert_Settings doctors = next();
        tap((RecyclerView) doctors.findViewById(R.id.recycler_view), 0);
        Shop_Alert_Settings2 settings = next();
        View root = settings.getWindow().getDecorView();
        assertEquals("Dr Asha Rao", text(root, R.id.doc_name));
        assertEquals(List.of("autocompleteoff", "smsalert3", "voicealert3", "5", "ODD", "0"), shownSettings(root));

        chooseAll(root, R.id.auto30, R.id.sms10, R.id.voice6, R.id.mins15, R.id.even, R.id.after12);
        List<String> chosen = List.of("autocomplete30", "smsalert10", "voicealert6", "15", "EVEN", "12");
        assertEquals(chosen, shownSettings(root));
        assertEquals(chosen, savedSettings());

        drawer(launch(), R.id.action_settings);
        click(next(), R.id.settings);
        Activity reopened = next();
        assertEquals(chosen, shownSettings(reopened.getWindow().getDecorView()));
    }
}
