/*
 * Robolectric tests of the login, register and password reset screens against the seeded server.
 * Each form is first checked for local validation, with no request sent while a check fails, and
 * then for refusal or success from the server. Successes are judged by toasts and the values
 * stored in preferences. The last test stores a token the server does not know and checks which
 * screens clear the session and which open LoginActivity.
 */
package com.quarevel.yx.account;

import android.app.Activity;
import android.view.View;

import com.quarevel.yx.R;
import com.quarevel.yx.ui.activity.EditUserActivity;
import com.quarevel.yx.ui.activity.LoginActivity;
import com.quarevel.yx.ui.activity.MainActivity;
import com.quarevel.yx.ui.activity.RegisterActivity;
import com.quarevel.yx.ui.activity.ResetpwActivity;
import com.quarevel.yx.ui.activity.VipDataActivity;
import com.quarevel.yx.widget.CountdownButton;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login [3], register with an SMS code [4], reset password [5] and the token-expired path. */
public class AccountTest extends AccountScreens {

    /**
     * This phone is not a seeded account, so it can be registered.
     */
    private static final String NEW_PHONE = "13700000000";

    @Test
    public void loginFromTheMeTabStoresTheSessionAndRefreshesMainAndTheMeTab() {
        MainActivity main = launch(MainActivity.class);
        // Tab 4 is the Me tab; logged out, its name field offers the login link.
        main.showTab(4);
        assertEquals("立即登录>>", text(main, R.id.tv_name));
        click(main, R.id.tv_name);
        LoginActivity login = follow(main, LoginActivity.class);
        agree(login);
        // This is a second account the server knows, whose ids C0002 and 2 are checked below.
        type(login, R.id.et_username, "13900000000");
        type(login, R.id.et_password, "654321");
        click(login, R.id.btn_login);
        waitFor("login", login::isFinishing);

        assertEquals("登录成功", toast());
        assertFalse(stored("token").isEmpty());
        assertEquals("C0002", stored("customer_id"));
        assertEquals("2", stored("user_id"));
        assertEquals("13900000000", stored("username"));
        assertEquals("13900000000", stored("customer_phone"));
        // LoginEvent and RefreshUserEvent reach MainActivity: it reads the VIP state, and the unread count on return
        waitFor("main refreshed", () -> storedInt("is_vip") == 1);
        // Returning to MainActivity, as when login closes, is what brings the Me tab's name and
        // unread count up to date.
        returnTo(main);
        waitFor("me tab", () -> text(main, R.id.tv_name).equals("小红"));
        waitForBadge(main, 1);
        assertEquals("VIP会员", text(main, R.id.tv_dengji));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_dengji).getVisibility());
    }

    @Test
    public void loginChecksComeFirstAndAWrongPasswordShowsTheServersMessage() {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.et_username, PHONE);
        type(login, R.id.et_password, PASSWORD);
        click(login, R.id.btn_login);
        // Without the agreement only this toast appears, before any field is checked.
        assertEquals("请认真阅读注册协议，并勾选同意后登录", toast());

        agree(login);
        // Ten digits fail the phone check, and the empty password fails too; both errors come from
        // one click.
        type(login, R.id.et_username, "1380000000");
        type(login, R.id.et_password, "");
        assertEquals("et_username: 请输入11位手机号, et_password: 密码不能为空",
                errorsAfter(login, R.id.btn_login, R.id.et_username, R.id.et_password));
        // While local checks fail, no login request reaches the server.
        assertFalse(requested("cust/info/login"));

        type(login, R.id.et_username, PHONE);
        type(login, R.id.et_password, "654321");
        click(login, R.id.btn_login);
        waitFor("refusal", () -> "账号或密码错误".equals(toast()));
        assertFalse(login.isFinishing());
        // A refused login leaves no session stored.
        assertEquals("", stored("token"));
        assertEquals("", stored("customer_id"));
    }

    @Test
    public void registerWithTheLoggedSmsCodeCreatesTheAccountAndLogsIn() {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.tv_sign_up);
        // Opening registration finishes the login screen.
        assertTrue(login.isFinishing());
        RegisterActivity register = follow(login, RegisterActivity.class);
        type(register, R.id.et_username, NEW_PHONE);
        click(register, R.id.bt_getverifycode);
        CountdownButton getCode = register.findViewById(R.id.bt_getverifycode);
        assertFalse(getCode.isEnabled());
        // The countdown text shows at once, before the server answers.
        assertEquals("60秒后重新获取", getCode.getText().toString());
        // The code is read from the server's log of the SMS it would send.
        String code = smsCode(NEW_PHONE);
        waitFor("code sent", () -> "验证码已发送，请注意查收".equals(toast()));

        type(register, R.id.et_verification_code, code);
        type(register, R.id.et_password, "abcd");
        type(register, R.id.et_password2, "abcd");
        agree(register);
        click(register, R.id.btn_register);
        waitFor("registered", register::isFinishing);
        assertEquals("注册成功", toast());
        assertEquals(NEW_PHONE, stored("username"));
        assertEquals(NEW_PHONE, stored("customer_phone"));
        assertFalse(stored("vipcode").isEmpty());
        assertFalse(stored(" messageId").isEmpty());

        // logged in as the new account: the Me tab shows it
        MainActivity main = launch(MainActivity.class);
        // A new MainActivity reads the session that registration stored.
        main.showTab(4);
        waitFor("new account", () -> text(main, R.id.tv_name).equals(NEW_PHONE));
    }

    @Test
    public void registerChecksRunInTheCodesOrderAndAWrongCodeIsRefused() {
        RegisterActivity register = launch(RegisterActivity.class);
        int[] fields = {R.id.et_username, R.id.et_verification_code, R.id.et_password, R.id.et_password2};
        type(register, R.id.et_username, "1370000000");
        assertEquals("et_username: 请输入11位手机号", errorsAfter(register, R.id.bt_getverifycode, fields));
        // The bad phone is refused before the countdown starts, so the button stays enabled.
        assertTrue(register.findViewById(R.id.bt_getverifycode).isEnabled());
        click(register, R.id.btn_register);
        assertEquals("请认真阅读注册协议，并勾选同意后注册", toast());

        agree(register);
        // Each click reports only the first failing field, in the order phone, code, password,
        // confirmation.
        assertEquals("et_username: 请输入11位手机号", errorsAfter(register, R.id.btn_register, fields));
        type(register, R.id.et_username, NEW_PHONE);
        assertEquals("et_verification_code: 验证码不能为空", errorsAfter(register, R.id.btn_register, fields));
        type(register, R.id.et_verification_code, "000000");
        assertEquals("et_password: 密码不能为空", errorsAfter(register, R.id.btn_register, fields));
        type(register, R.id.et_password, "abc");
        // A password shorter than 4 characters is refused; "abcd" passes.
        assertEquals("et_password: 密码不能少于4位", errorsAfter(register, R.id.btn_register, fields));
        type(register, R.id.et_password, "abcd");
        assertEquals("et_password2: 确认密码不能为空", errorsAfter(register, R.id.btn_register, fields));
        type(register, R.id.et_password2, "abce");
        assertEquals("et_password2: 两次输入的密码不一致", errorsAfter(register, R.id.btn_register, fields));
        // None of the failed checks sent a register request.
        assertFalse(requested("cust/info/register"));

        type(register, R.id.et_password2, "abcd");
        click(register, R.id.btn_register);
        // "000000" passes the local checks, so only the server refuses it.
        waitFor("refusal", () -> "验证码错误或已过期".equals(toast()));
        assertFalse(register.isFinishing());
        assertEquals("", stored("token"));
    }

    @Test
    public void resetPasswordWithTheSmsCodeThenOnlyTheNewPasswordLogsIn() {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.tv_forgot);
        // The login screen stays open under the reset screen and is used again below.
        ResetpwActivity reset = follow(login, ResetpwActivity.class);
        type(reset, R.id.et_username, PHONE);
        click(reset, R.id.bt_getverifycode);
        type(reset, R.id.et_verification_code, smsCode(PHONE));
        type(reset, R.id.et_password, "newpw1");
        type(reset, R.id.et_password2, "newpw1");
        click(reset, R.id.btn_register);
        waitFor("reset", reset::isFinishing);
        assertEquals("密码重置成功", toast());

        agree(login);
        type(login, R.id.et_username, PHONE);
        type(login, R.id.et_password, PASSWORD);
        click(login, R.id.btn_login);
        // After the reset, the seed password no longer logs in.
        waitFor("old password refused", () -> "账号或密码错误".equals(toast()));
        type(login, R.id.et_password, "newpw1");
        click(login, R.id.btn_login);
        waitFor("login", login::isFinishing);
        // C0001 is the seed account's customer id.
        assertEquals("C0001", stored("customer_id"));
    }

    @Test
    public void resetChecksRunInOrderAndAWrongCodeIsRefused() {
        ResetpwActivity reset = launch(ResetpwActivity.class);
        int[] fields = {R.id.et_username, R.id.et_verification_code, R.id.et_password, R.id.et_password2};
        // Reset has no agreement box, so the phone check comes first.
        assertEquals("et_username: 请输入11位手机号", errorsAfter(reset, R.id.btn_register, fields));
        type(reset, R.id.et_username, PHONE);
        assertEquals("et_verification_code: 验证码不能为空", errorsAfter(reset, R.id.btn_register, fields));
        type(reset, R.id.et_verification_code, "000000");
        // Code and short password are typed together, and only the password error shows.
        type(reset, R.id.et_password, "abc");
        assertEquals("et_password: 密码不能少于4位", errorsAfter(reset, R.id.btn_register, fields));
        type(reset, R.id.et_password, "abcd");
        type(reset, R.id.et_password2, "abce");
        assertEquals("et_password2: 两次输入的密码不一致", errorsAfter(reset, R.id.btn_register, fields));
        // No reset request was sent while the checks failed.
        assertFalse(requested("cust/info/resetPwd"));

        type(reset, R.id.et_password2, "abcd");
        click(reset, R.id.btn_register);
        waitFor("refusal", () -> "验证码错误或已过期".equals(toast()));
        assertFalse(reset.isFinishing());
    }

    @Test
    public void anExpiredTokenLeadsEachPersonalScreenToItsTokenInvalid() {
        expiredSession();
        MainActivity main = launch(MainActivity.class);
        waitFor("main clears the session", () -> stored("customer_id").isEmpty());
        assertEquals("", stored("token"));
        // MainActivity clears the session but does not open the login screen.
        assertNull(shadowOf(main).getNextStartedActivity());

        expiredSession();
        main.showTab(4);
        waitFor("me tab clears the session", () -> stored("customer_id").isEmpty());
        assertEquals("", stored("token"));
        // The Me tab clears the session and does open login.
        assertStarted(main, LoginActivity.class);

        for (Class<? extends Activity> screen : java.util.Arrays.asList(EditUserActivity.class, VipDataActivity.class)) {
            expiredSession();
            Activity personal = launch(screen);
            // Each of these screens clears the token and username, shows the expiry toast and
            // opens login.
            waitFor(screen.getSimpleName() + " clears the token", () -> stored("token").isEmpty());
            assertEquals("登录信息过期，请重新登录", toast());
            assertEquals("", stored("username"));
            assertStarted(personal, LoginActivity.class);
        }
    }

    /** A session the server does not know (its token has expired there). */
    private static void expiredSession() {
        // The server does not know this token, though C0001 is a seeded customer id.
        store("token", "expired-token");
        store("customer_id", "C0001");
        store("username", PHONE);
    }
}
