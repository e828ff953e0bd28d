/*
 * Helpers for the account tests. They read and type into views by id, list validation errors,
 * check which screen was started and whether a request reached the server, and read the latest
 * toast or popup. They also read and write the app's preference file directly.
 */
package com.quarevel.yx.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quarevel.yx.AppTest;
import com.quarevel.yx.R;
import com.quarevel.yx.utils.Preference;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Small helpers shared by the account and "Me" tests: typing, clicks, toasts, popups, SMS codes. */
abstract class AccountScreens extends AppTest {

    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    static void type(Activity screen, int id, String text) {
        type(screen.getWindow().getDecorView(), id, text);
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Clears the fields' errors, clicks button and lists the errors it set ("field: error"). */
    static String errorsAfter(Activity screen, int button, int... fields) {
        // Errors are cleared first so that only those set by this click are reported.
        for (int field : fields) ((TextView) screen.findViewById(field)).setError(null);
        click(screen, button);
        List<String> errors = new ArrayList<>();
        for (int field : fields) {
            CharSequence error = ((TextView) screen.findViewById(field)).getError();
            // Each entry reads like "et_username: 请输入11位手机号", in the order the fields were given.
            // The joined result is an empty string when no field has an error.
            if (error != null) errors.add(screen.getResources().getResourceEntryName(field) + ": " + error);
        }
        return String.join(", ", errors);
    }

    /** Asserts that from has just started screen. */
    static Intent assertStarted(Activity from, Class<? extends Activity> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // getNextStartedActivity takes the intent off the queue, so a later call sees the next
        // started screen.
        assertNotNull("nothing started, expected " + screen.getSimpleName(), next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Whether the app has sent a request to path (the server logs each one). */
    boolean requested(String path) {
        // The slash and trailing space keep a path from matching a longer path that begins with
        // it.
        return server.log().stream().anyMatch(l -> l.contains("/" + path + " "));
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void agree(Activity screen) {
        ((CheckBox) screen.findViewById(R.id.checkbox_xy)).setChecked(true);
    }

    /** The content of the popup window shown last. */
    static View popup() {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup shown", window);
        return window.getContentView();
    }

    static int storedInt(String key) {
        // A missing key reads as 0.
        return context().getSharedPreferences(Preference.FILE_NAME, Context.MODE_PRIVATE).getInt(key, 0);
    }

    static void store(String key, String value) {
        // commit writes synchronously, so the value is in place before the screen under test reads
        // it.
        context().getSharedPreferences(Preference.FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
