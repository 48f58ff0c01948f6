/*
 * Tests the six per-doctor token settings, reached through a tab of the token dashboard and
 * through the alert settings screens. Each choice shows at once and is saved on the server with no
 * separate save step, while a choice made offline reports an error and leaves the saved values
 * unchanged. Two more tests check that the doctor list clears images from reused rows while
 * scrolling, and that closing the settings screen during loading dismisses its progress dialog.
 */
package com.valvalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class SessionSettingsTest extends TokenSessionTest {
    /**
     * VIEWS and FIELDS are parallel: the view at each index shows the server field at the same
     * index, and both lists are compared in that order.
     */
    private static final int[] VIEWS = {R.id.autocomplete, R.id.completingtokenvew, R.id.callingsecsview, R.id.billsmsview,
            R.id.odd_even_view, R.id.alert_after_view};
    private static final String[] FIELDS = {"auto_comp", "sms_setting", "voice_setting", "time_per_token", "odd_even", "alert_after"};

    private static List<String> shownSettings(View root) {
        String[] values = new String[VIEWS.length];
        for (int i = 0; i < VIEWS.length; i++) values[i] = text(root, VIEWS[i]);
        // List.of throws NullPointerException if any text is null.
        return List.of(values);
    }

    private List<Object> savedSettings() {
        Object[] values = new Object[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) values[i] = doctor().get(FIELDS[i]);
        // A field missing from the doctor's map yields null, which List.of rejects with
        // NullPointerException.
        return List.of(values);
    }

    /** Picks one item in each of the six setting menus, in the order of VIEWS. */
    private static void chooseAll(View root, int... items) {
        int[] cards = {R.id.autocompletebtn, R.id.smsettingbtn, R.id.voice_call_btn, R.id.timepertoken, R.id.odd_even_btn, R.id.alert_after_btn};
        // cards runs in the order of VIEWS, so items needs at least six entries or this throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < cards.length; i++) choose(root.findViewById(cards[i]), items[i]);
    }

    @Test
    public void settingsTabShowsAndSavesEachSetting() {
        shopWithDoctor();
        booked("9000000011");
        Admin_DashboardActivity screen = tokenScreen();
        // Tab 4 of the token dashboard shows these settings.
        View settings = open(screen, 4);
        assertEquals("Dr Asha Rao", text(settings, R.id.doc_name));
        assertEquals(List.of("autocompleteoff", "smsalert3", "voicealert3", "5", "ODD", "0"), shownSettings(settings));

        chooseAll(settings, R.id.auto15, R.id.sms5, R.id.voice8, R.id.mins10, R.id.even, R.id.after2);
        List<String> chosen = List.of("autocomplete15", "smsalert5", "voicealert8", "10", "EVEN", "2");
        assertEquals(chosen, shownSettings(settings));
        // Each choice is saved as soon as it is made, with no save button.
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
        // Offline, a new choice reports an error, and the saved values stay as they were chosen
        // before.
        online(false);
        choose(root.findViewById(R.id.timepertoken), R.id.mins20);
        assertEquals("Error Not Updated...", toast());
        online(true);
        assertEquals(chosen, savedSettings());

        // Reopening through action_settings reads the saved values back onto the screen.
        drawer(launch(), R.id.action_settings);
        click(next(), R.id.settings);
        Activity reopened = next();
        assertEquals(chosen, shownSettings(reopened.getWindow().getDecorView()));
    }

    @Test
    public void doctorsWithoutAPhotoShowNoneAsTheListScrolls() {
        shopWithDoctor();
        // Only the first doctor gets a doc_photo value, and the twelve added next have none.
        doctor().put("doc_photo", "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC");
        for (int i = 0; i < 12; i++) post("action_perform", "add_new_doctors", "session_num", phone, "doc_name", "Dr " + i, "time1", "10:00:AM");
        drawer(launch(), R.id.alert);
        RecyclerView list = ((Activity) next()).findViewById(R.id.recycler_view);
        // The list is sized by hand to 1080 by 200 pixels, and the 30 scrolls of 40 pixels below
        // move it 1200 pixels through the thirteen doctors.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 200);
        assertNotNull(((ImageView) list.getChildAt(0).findViewById(R.id.doc_image)).getDrawable());
        for (int step = 0; step < 30; step++) {
            list.scrollBy(0, 40);
            // Any row at an adapter position above 0 must show no image, even when its view is
            // reused from the first doctor's row.
            for (int i = 0; i < list.getChildCount(); i++)
                if (list.getChildAdapterPosition(list.getChildAt(i)) > 0)
                    assertNull(((ImageView) list.getChildAt(i).findViewById(R.id.doc_image)).getDrawable());
        }
    }

    @Test
    public void closingTheAlertSettingsWhileTheyLoadLeavesNoDialog() {
        shopWithDoctor();
        drawer(launch(), R.id.alert);
        Shop_Alert_Settings doctors = next();
        tap((RecyclerView) doctors.findViewById(R.id.recycler_view), 0);
        List<Runnable> held = new ArrayList<>();
        // Background tasks are held in a list instead of running, so the settings screen stays in
        // its loading state.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        // The settings screen is built from the intent that the tap started.
        ActivityController<Shop_Alert_Settings2> settings = Robolectric.buildActivity(Shop_Alert_Settings2.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Destroying the screen while it loads must dismiss the dialog.
        settings.pause().stop().destroy();
        assertFalse(loading.isShowing());
        // The held tasks then run against the destroyed screen, and the test passes only if they
        // finish without throwing.
        held.forEach(Runnable::run);
        settle();
    }
}
