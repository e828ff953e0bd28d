package com.quarevel.yx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.quarevel.yx.ui.activity.LoginActivity;
import com.quarevel.yx.ui.activity.RegisterActivity;
import com.quarevel.yx.utils.Preference;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the backend stand-in runs on a free port that the app's server_url setting points
 * at, with its seed data fresh for each test; screens are started the way the app starts them and closed after.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** The seed account of the backend stand-in. */
    protected static final String PHONE = "13800000000";
    protected static final String PASSWORD = "123456";

    /** The backend stand-in's port for this test run; the app's server_url setting points at it. */
    private static final int PORT = freePort();

    static {
        System.setProperty("server_url", "http://127.0.0.1:" + PORT + "/");
    }

    protected BackendServer server;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void startServer() {
        // the user has allowed location, which MainActivity asks for at its start
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        server = BackendServer.start(PORT);
    }

    @After
    public void closeScreensAndServer() {
        for (int i = started.size() - 1; i >= 0; i--) {
            ActivityController<?> controller = started.get(i);
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        if (server != null) server.stop();
    }

    private static int freePort() {
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts a screen the way startActivity would and shows it. */
    protected <T extends Activity> T launch(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        started.add(controller);
        return controller.get();
    }

    protected <T extends Activity> T launch(Class<T> screen) {
        return launch(screen, new Intent(context(), screen));
    }

    /** Opens the screen that from has just started (asserting it is of class screen). */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", next);
        if (!screen.getName().equals(next.getComponent().getClassName())) {
            fail("started " + next.getComponent().getClassName() + ", not " + screen.getName());
        }
        return launch(screen, next);
    }

    /** Closes a started screen, as the back key does. */
    protected void close(Activity screen) {
        for (ActivityController<?> controller : started) {
            if (controller.get() == screen) controller.pause().stop().destroy();
        }
    }

    /** Brings a started screen back to the front, as when the screens opened over it close. */
    protected void returnTo(Activity screen) {
        for (ActivityController<?> controller : started) {
            if (controller.get() == screen) controller.pause().stop().restart().start().resume();
        }
    }

    /** Logs the seed user in through the login screen, as the user would. */
    protected void login() {
        login(PHONE, PASSWORD);
    }

    protected void login(String phone, String password) {
        LoginActivity login = launch(LoginActivity.class);
        ((CheckBox) login.findViewById(R.id.checkbox_xy)).setChecked(true);
        ((EditText) login.findViewById(R.id.et_username)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        waitFor("login", login::isFinishing);
    }

    /** The verify code the server logged (its SMS) for phone; waits for it. */
    protected String smsCode(String phone) {
        String line = "SMS to " + phone + ": code ";
        waitFor("SMS code", () -> server.log().stream().anyMatch(l -> l.startsWith(line)));
        return server.log().stream().filter(l -> l.startsWith(line)).reduce((a, b) -> b).get().substring(line.length());
    }

    /** Registers phone with password through login -> register, as the user would; it stays logged in. */
    protected void register(String phone, String password) {
        LoginActivity login = launch(LoginActivity.class);
        login.findViewById(R.id.tv_sign_up).performClick();
        RegisterActivity register = follow(login, RegisterActivity.class);
        ((EditText) register.findViewById(R.id.et_username)).setText(phone);
        register.findViewById(R.id.bt_getverifycode).performClick();
        ((EditText) register.findViewById(R.id.et_verification_code)).setText(smsCode(phone));
        ((EditText) register.findViewById(R.id.et_password)).setText(password);
        ((EditText) register.findViewById(R.id.et_password2)).setText(password);
        ((CheckBox) register.findViewById(R.id.checkbox_xy)).setChecked(true);
        register.findViewById(R.id.btn_register).performClick();
        waitFor("registered", register::isFinishing);
    }

    /** A value the app stored with Preference. */
    protected static String stored(String key) {
        return context().getSharedPreferences(Preference.FILE_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    /** Runs the main looper until condition holds (requests answer on other threads). */
    /** Waits for the Me tab's unread badge to show count (hidden at 0); it shows a new count 2 s after it arrives. */
    protected static void waitForBadge(Activity main, int count) {
        TextView badge = main.findViewById(R.id.tv_msg_count);
        waitFor("badge " + count, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return count == 0 ? badge.getVisibility() == View.GONE
                    : badge.getVisibility() == View.VISIBLE && badge.getText().toString().equals(String.valueOf(count));
        });
    }

    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(15);
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) fail("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
