package com.quarevel.yx.web;

import android.widget.CheckBox;
import android.widget.EditText;

import com.quarevel.yx.AppTest;
import com.quarevel.yx.R;
import com.quarevel.yx.ui.activity.LoginActivity;
import com.quarevel.yx.ui.activity.MainActivity;
import com.quarevel.yx.ui.activity.RegisterActivity;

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

        LoginActivity login = launch(LoginActivity.class);
        login.findViewById(R.id.tv_sign_up).performClick();
        RegisterActivity register = follow(login, RegisterActivity.class);
        ((EditText) register.findViewById(R.id.et_username)).setText("13700000000");
        register.findViewById(R.id.bt_getverifycode).performClick();
        String sms = "SMS to 13700000000: code ";
        waitFor("sms", () -> server.log().stream().anyMatch(l -> l.startsWith(sms)));
        String code = server.log().stream().filter(l -> l.startsWith(sms)).findFirst().get().substring(sms.length());
        ((EditText) register.findViewById(R.id.et_verification_code)).setText(code);
        ((EditText) register.findViewById(R.id.et_password)).setText("abcd1234");
        ((EditText) register.findViewById(R.id.et_password2)).setText("abcd1234");
        ((CheckBox) register.findViewById(R.id.checkbox_xy)).setChecked(true);
        register.findViewById(R.id.btn_register).performClick();
        waitFor("register", register::isFinishing);
        // with the registration, and again from the main screen once it hears of the new login
        waitFor("client id of the new user", () -> logged("clientId of C0003: " + id) == 2);
    }
}
