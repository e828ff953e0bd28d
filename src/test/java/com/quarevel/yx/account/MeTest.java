/*
 * Robolectric tests drive the Me tab of MainActivity and the screens it opens against the server
 * reached through the shared AccountScreens helpers. Each test logs in, registers or stays logged
 * out, launches a screen and clicks views by id. It then checks toasts, started intents, popups,
 * dialogs, stored values, the clipboard or the centre pixel of a drawn picture. Asynchronous work
 * is awaited with waitFor conditions, and settled() advances the main looper inside them so image
 * loads can finish. The private helpers at the end build the logged-in Me tab, a red test image
 * and the pixel checks that tell which picture an ImageView shows.
 */
package com.quarevel.yx.account;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;

import cn.jpush.android.api.JPushInterface;

import com.donkingliang.imageselector.ImageSelectorActivity;
import com.quarevel.yx.R;
import com.quarevel.yx.http.RetrofitHelper;
import com.quarevel.yx.ui.activity.AboutActivity;
import com.quarevel.yx.ui.activity.CollectedActivity;
import com.quarevel.yx.ui.activity.EditUserActivity;
import com.quarevel.yx.ui.activity.HelpListActivity;
import com.quarevel.yx.ui.activity.IntegralExchangeActivity;
import com.quarevel.yx.ui.activity.IntegralRecordActivity;
import com.quarevel.yx.ui.activity.InviteActivity;
import com.quarevel.yx.ui.activity.LoginActivity;
import com.quarevel.yx.ui.activity.MainActivity;
import com.quarevel.yx.ui.activity.MsgListActivity;
import com.quarevel.yx.ui.activity.MyOrderActivity;
import com.quarevel.yx.ui.activity.SettingActivity;
import com.quarevel.yx.ui.activity.VipDataActivity;
import com.quarevel.yx.ui.activity.WebviewActivity;
import com.quarevel.yx.ui.fragment.PersonFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "Me" tab [31] and what it opens: edit profile [32], settings [33], VIP identity [25], about [34], invite [35]. */
public class MeTest extends AccountScreens {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void meTabShowsTheUserAndOpensEachEntry() {
        login();
        MainActivity main = meTab();
        // These values come from the logged-in user's data, which meTab waits for before
        // returning, so they can be read without polling.
        assertEquals("普通会员", text(main, R.id.tv_dengji));
        assertEquals(Arrays.asList("500", "20.0", "50.0", "100.0"), Arrays.asList(text(main, R.id.tv_jf),
                text(main, R.id.tv_jb), text(main, R.id.tv_yb), text(main, R.id.tv_tb)));
        assertEquals("邀请码：YX8A2C", text(main, R.id.invite_code));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_msg_count).getVisibility());
        assertEquals("2", text(main, R.id.tv_msg_count));
        ImageView avatar = main.findViewById(R.id.iv_avatar);
        // The placeholder's centre pixel is taken so the wait below passes only once the ImageView
        // draws something else, meaning the loaded avatar has replaced the default one; settled()
        // runs first in the condition and always returns true, so each poll gives the looper 20
        // ms.
        int placeholder = centre(context().getDrawable(R.mipmap.ic_avatar));
        waitFor("avatar", () -> settled() && avatar.getDrawable() != null && centre(avatar.getDrawable()) != placeholder);

        click(main, R.id.invite_code_copy);
        assertEquals("复制成功", toast());
        ClipboardManager clipboard = context().getSystemService(ClipboardManager.class);
        assertEquals("YX8A2C", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Each pair holds a clicked view id and the activity class its click must start; the four
        // balance rows all lead to the same exchange screen.
        Object[][] entries = {{R.id.iv_editor, EditUserActivity.class}, {R.id.ll_invite, InviteActivity.class},
                {R.id.ll_guide, HelpListActivity.class}, {R.id.ll_about, AboutActivity.class},
                {R.id.ll_business, WebviewActivity.class}, {R.id.ll_zy_order, MyOrderActivity.class},
                {R.id.ll_setting, SettingActivity.class}, {R.id.ll_collect, CollectedActivity.class},
                {R.id.ll_msg, MsgListActivity.class}, {R.id.ll_integral, IntegralRecordActivity.class},
                {R.id.ll_jf, IntegralExchangeActivity.class}, {R.id.ll_jb, IntegralExchangeActivity.class},
                {R.id.ll_yb, IntegralExchangeActivity.class}, {R.id.ll_tb, IntegralExchangeActivity.class}};
        for (Object[] entry : entries) {
            // The id is unboxed from the Object array, and the unchecked cast on the next line
            // relies on every second element being an Activity subclass.
            click(main, (Integer) entry[0]);
            assertStarted(main, (Class<? extends Activity>) entry[1]);
        }
        // This row opens a popup instead of a screen; pressing its open button ends in a toast
        // asking the user to install the other app, since the test device has none.
        click(main, R.id.ll_tb_order);
        View tip = popup();
        assertEquals("淘宝订单需打开“淘宝App”的个人中心查看", text(tip, R.id.pop_content));
        tip.findViewById(R.id.btn_open).performClick();
        assertEquals("请安装淘宝App后查看订单", toast());
    }

    @Test
    public void loggedOutTheGatedEntriesOpenLoginAndTheOthersOpenTheirScreens() {
        // No login() here, so the Me tab (index 4, as in meTab) shows "-" in place of the points
        // balance.
        MainActivity main = launch(MainActivity.class);
        main.showTab(4);
        assertEquals("-", text(main, R.id.tv_jf));
        // Every id in this list must start LoginActivity when logged out, including the two order
        // rows that open popups once logged in; invite, guide and about below open directly.
        int[] gated = {R.id.iv_editor, R.id.ll_business, R.id.ll_zy_order, R.id.ll_setting, R.id.ll_collect,
                R.id.ll_msg, R.id.ll_integral, R.id.ll_tb_order, R.id.ll_jd_order, R.id.ll_jf, R.id.ll_jb, R.id.ll_yb, R.id.ll_tb};
        for (int id : gated) {
            click(main, id);
            assertStarted(main, LoginActivity.class);
        }
        click(main, R.id.ll_invite);
        assertStarted(main, InviteActivity.class);
        click(main, R.id.ll_guide);
        assertStarted(main, HelpListActivity.class);
        click(main, R.id.ll_about);
        assertStarted(main, AboutActivity.class);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editProfileRenamesAndUploadsAPickedAvatar() throws IOException {
        login();
        MainActivity main = meTab();
        click(main, R.id.iv_editor);
        EditUserActivity edit = follow(main, EditUserActivity.class);
        // The edit screen loads the profile asynchronously, so the name is polled before the phone
        // number is read.
        waitFor("profile", () -> text(edit, R.id.tv_name).equals("小明"));
        assertEquals(PHONE, text(edit, R.id.tv_phone));

        click(edit, R.id.ll_name);
        View input = popup();
        // Saving with the name field still empty is refused with a toast before anything is sent;
        // only after typing does the save reach the server.
        input.findViewById(R.id.btn_save).performClick();
        assertEquals("昵称不能为空", toast());
        type(input, R.id.et_name, "大明");
        input.findViewById(R.id.btn_save).performClick();
        waitFor("renamed", () -> "修改成功".equals(toast()));
        assertEquals("大明", text(edit, R.id.tv_name));

        click(edit, R.id.ll_avatar);
        // assertStarted returns the picker Intent so the fake result below can answer that exact
        // request.
        Intent picker = assertStarted(edit, ImageSelectorActivity.class);
        File picked = redImage();
        // The result mimics the image selector's reply: a one-path "select_result" list and
        // is_camera_image set to false.
        shadowOf(edit).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("select_result", new ArrayList<>(Collections.singletonList(picked.getPath())))
                .putExtra("is_camera_image", false));
        ImageView avatar = edit.findViewById(R.id.iv_avatar);
        // Passes only when the avatar's centre pixel is strongly red, which shows the picked image
        // is now displayed.
        waitFor("uploaded avatar shown", () -> settled() && isRed(centre(avatar.getDrawable())));

        // the server keeps the new name: the Me tab shows it
        returnTo(main);
        waitFor("me tab renamed", () -> text(main, R.id.tv_name).equals("大明"));
    }

    @Test
    public void settingsSwitchPushBindAnInviterAndLogOut() {
        login();
        MainActivity main = meTab();
        click(main, R.id.ll_setting);
        SettingActivity settings = follow(main, SettingActivity.class);
        Switch push = settings.findViewById(R.id.switch_msg);
        assertTrue(push.isChecked());
        // Each click toggles the switch; the first stops push and the second resumes it, each with
        // its own toast.
        push.performClick();
        assertEquals("关闭成功", toast());
        assertTrue(JPushInterface.isPushStopped(settings));
        push.performClick();
        assertEquals("开启成功", toast());
        assertFalse(JPushInterface.isPushStopped(settings));

        assertEquals("立即绑定", text(settings, R.id.tv_invint));
        click(settings, R.id.rl_invint);
        View input = popup();
        type(input, R.id.et_name, "YX7B3D");
        input.findViewById(R.id.btn_save).performClick();
        // The bind request is asynchronous, so the success toast is polled instead of read at
        // once.
        waitFor("bound", () -> "绑定成功".equals(toast()));

        // the server keeps the inviter: back on the Me tab, settings opens with the row locked
        settings.finish();
        returnTo(main);
        // get() throws if the activity holds no PersonFragment, so the test fails there rather
        // than later.
        PersonFragment me = (PersonFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PersonFragment).findFirst().get();
        waitFor("inviter", () -> me.getUpInviteName().equals("小红"));
        // The unread badge is awaited at its count of 2, as on the first load, before settings is
        // opened again.
        waitForBadge(main, 2);
        click(main, R.id.ll_setting);
        SettingActivity bound = follow(main, SettingActivity.class);
        // Once an inviter is bound the row's icon is hidden and no longer invites binding.
        assertEquals(View.INVISIBLE, bound.findViewById(R.id.iv_invint).getVisibility());
        assertEquals("YX8A2C", text(bound, R.id.tv_invint));

        click(bound, R.id.bt_logout);
        assertTrue(bound.isFinishing());
        // Logging out finishes the screen and leaves token, username and customer_id stored as
        // empty strings.
        assertEquals(Arrays.asList("", "", ""), Arrays.asList(stored("token"), stored("username"), stored("customer_id")));
        returnTo(main);
        // Back on the Me tab the name row shows the login prompt and the unread badge is gone.
        assertEquals("立即登录>>", text(main, R.id.tv_name));
        assertEquals(View.GONE, main.findViewById(R.id.tv_msg_count).getVisibility());
    }

    @Test
    public void bindingRefusesAnEmptyCodeAndTheServerRefusesAnUnknownOne() {
        login();
        SettingActivity settings = launch(SettingActivity.class);
        click(settings, R.id.rl_invint);
        View input = popup();
        input.findViewById(R.id.btn_save).performClick();
        assertEquals("请输入正确的邀请码", toast());
        // The empty code is rejected locally, so no request for the edit-code path reaches the
        // server; the unknown code below is refused by the server instead.
        assertFalse(requested("cust/info/editCode"));
        type(input, R.id.et_name, "YX0000");
        input.findViewById(R.id.btn_save).performClick();
        waitFor("refusal", () -> "邀请码不存在".equals(toast()));
    }

    @Test
    public void vipIdentityIsCheckedSavedOnceThenLocked() {
        // A freshly registered account has no saved identity, so the form opens editable with its
        // save button.
        register("13700000001", "abcd");
        MainActivity main = launch(MainActivity.class);
        main.showTab(3);
        click(main, R.id.tv_vip_benefit);
        VipDataActivity vip = follow(main, VipDataActivity.class);
        waitFor("form", () -> vip.findViewById(R.id.bt_save).getVisibility() == View.VISIBLE);

        // Validation runs field by field: each save click with one field missing shows that
        // field's toast, first name, then birthday, then gender.
        click(vip, R.id.bt_save);
        assertEquals("请输入您的姓名", toast());
        type(vip, R.id.et_name, "张三");
        click(vip, R.id.bt_save);
        assertEquals("请选择您的生日", toast());
        click(vip, R.id.et_birthday);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so updateDate(1990, 4, 1) picks 1 May and the field
        // shows 1990-05-01.
        date.updateDate(1990, 4, 1);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the looper lets the date listener run and fill the field.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1990-05-01", text(vip, R.id.et_birthday));
        click(vip, R.id.bt_save);
        assertEquals("请选择您的性别", toast());
        click(vip, R.id.et_gendar);
        popup().findViewById(R.id.bt_women).performClick();
        click(vip, R.id.bt_save);
        // The save shows a confirmation popup summarising the three values; only its confirm
        // button sends them.
        View confirm = popup();
        assertEquals(Arrays.asList("姓名：张三", "生日：1990-05-01", "性别：女"), Arrays.asList(text(confirm, R.id.tv_name),
                text(confirm, R.id.tv_birth), text(confirm, R.id.tv_gendar)));
        confirm.findViewById(R.id.pop_btn_comfirm).performClick();
        waitFor("saved", vip::isFinishing);
        assertEquals("保存成功", toast());

        // The second opening loads the saved identity from the server, with all three fields
        // disabled and no visible save button.
        click(main, R.id.tv_vip_benefit);
        VipDataActivity again = follow(main, VipDataActivity.class);
        waitFor("saved identity", () -> text(again, R.id.et_name).equals("张三"));
        assertEquals(Arrays.asList("1990-05-01", "女"), Arrays.asList(text(again, R.id.et_birthday), text(again, R.id.et_gendar)));
        for (int id : new int[]{R.id.et_name, R.id.et_birthday, R.id.et_gendar}) {
            assertFalse(again.findViewById(id).isEnabled());
        }
        assertFalse(again.findViewById(R.id.bt_save).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aboutOffersTheServersNewerVersionOrSaysItIsTheLatest() {
        // Logged out on purpose: the update check needs no user.
        MainActivity main = launch(MainActivity.class);
        main.showTab(4);
        click(main, R.id.ll_about);
        AboutActivity about = follow(main, AboutActivity.class);
        assertEquals("V1.0", text(about, R.id.tv_version));
        click(about, R.id.rl_update);
        // The version check is asynchronous; the dialog appears once the server answers with a
        // newer version.
        waitFor("update dialog", () -> ShadowDialog.getLatestDialog() != null);
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("暂不升级", update.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals(View.VISIBLE, about.findViewById(R.id.tv_copy_url).getVisibility());
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent browser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The download address is the Retrofit base URL plus the server's apk path, and both the
        // browser intent and the copy button must use it.
        String download = RetrofitHelper.INSTANCE.getBaseUrl() + "upload/app/yx-1.2.4.apk";
        assertEquals(download, browser.getDataString());
        click(about, R.id.tv_copy_url); // the same address, to paste into a browser
        ClipboardManager clipboard = context().getSystemService(ClipboardManager.class);
        assertEquals(download, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // installed: the server's newest version (the app sends its version name without dots)
        shadowOf(context().getPackageManager()).getInternalMutablePackageInfo(context().getPackageName()).versionName = "1.2.4";
        // With the installed version now equal to the server's newest, the check ends in a toast
        // and no dialog.
        click(about, R.id.rl_update);
        waitFor("latest", () -> "当前已是最新版".equals(toast()));
    }

    @Test
    public void inviteSavesTheQrPictureToTheGallery() {
        // Storage permissions are granted up front so saving does not stop at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ByteArrayOutputStream png = new ByteArrayOutputStream(); // the gallery's new row is <images uri>/1
        shadowOf(context().getContentResolver()).setNextDatabaseIdForInserts(0);
        // Registering a stream for that row's URI captures the bytes the app writes, so png.size()
        // proves an image was written.
        shadowOf(context().getContentResolver()).registerOutputStream(
                Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), png);
        MainActivity main = launch(MainActivity.class);
        main.showTab(4);
        click(main, R.id.ll_invite);
        InviteActivity invite = follow(main, InviteActivity.class);
        click(invite, R.id.tv_save);
        assertEquals("图片已保存到相册", toast());
        // The first recorded insert carries the gallery row's values: its folder under Pictures
        // and its MIME type.
        ContentValues saved = shadowOf(context().getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("Pictures/yxs", saved.getAsString(MediaStore.Images.Media.RELATIVE_PATH));
        assertEquals("image/png", saved.getAsString(MediaStore.Images.Media.MIME_TYPE));
        assertTrue(png.size() > 0);
    }

    /** MainActivity on the Me tab, with the logged-in user's data and unread count loaded. */
    private MainActivity meTab() {
        MainActivity main = launch(MainActivity.class);
        // The unread count is stored before the tab is shown, so the badge has a count when the Me
        // tab binds.
        waitFor("unread count", () -> storedInt("msg_count") > 0);
        main.showTab(4);
        // The name is awaited as the sign that the logged-in user's data has reached the tab.
        waitFor("user", () -> text(main, R.id.tv_name).equals("小明"));
        return main;
    }

    /** Lets a frame pass (Glide loads pictures on its own threads and waits for layout). */
    private static boolean settled() {
        // Always returns true so it can sit inside waitFor conditions, advancing the main looper
        // 20 ms per poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return true;
    }

    private static File redImage() throws IOException {
        // A solid red 64x64 PNG in the cache directory; its path is passed as the image selector's
        // result.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = new File(context().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static int centre(Drawable drawable) {
        // Returns 0 for a null drawable or one without intrinsic size; others are drawn at their
        // intrinsic size and the middle pixel is read, for example (32, 32) of a 64x64 image.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0) return 0;
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static boolean isRed(int colour) {
        // Loose thresholds allow for scaling and compression of the picture; pure red (255, 0, 0)
        // passes.
        return Color.red(colour) > 200 && Color.green(colour) < 40 && Color.blue(colour) < 40;
    }
}
