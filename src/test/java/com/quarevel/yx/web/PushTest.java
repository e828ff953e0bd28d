package com.quarevel.yx.web;


import com.quarevel.yx.AppTest;
import com.quarevel.yx.ui.activity.MainActivity;

import org.junit.Test;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;

/** Job 41: the push registration id goes to the server with login, register and from the main screen. */
public class PushTest extends AppTest {

    private long logged(String line) {
        return server.log().stream().filter(line::equals).count();
    }

    @Test
    public void theRegistrationIdReachesTheServerOnLoginFromMainAndOnRegister() {
        String id = JPushInterface.getRegistrationID(context());
        login();
        assertEquals(1, logged("clientId of C0001: " + id));
        launch(MainActivity.class);
        waitFor("client id from main", () -> logged("clientId of C0001: " + id) == 2);

        register("13700000000", "abcd1234");
        // with the registration, and again from the main screen once it hears of the new login
        waitFor("client id of the new user", () -> logged("clientId of C0003: " + id) == 2);
    }
}
