/*
 * Walks the address list reached from Settings: it changes the default, adds an address, edits an
 * address and checks that the edit form refuses incomplete input. addresses() logs in and waits
 * until the list has rows, mark() reads which check image a row shows, and pickRegion() confirms
 * whatever the region picker dialog offers. Both tests then check the server's log, through
 * calls(), to see whether a save request was actually sent.
 */
package com.quarevel.yx.order;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarevel.yx.R;
import com.quarevel.yx.ui.activity.AddrActivity;
import com.quarevel.yx.ui.activity.AddrEditActivity;
import com.quarevel.yx.ui.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 20: the address list, the default address, adding and editing with the region picker. */
public class AddressTest extends Screens {

    /**
     * The wait needs both a non-null adapter and at least one row, because the adapter may be
     * attached before the addresses arrive.
     */
    private AddrActivity addresses() {
        login();
        SettingActivity settings = launch(SettingActivity.class);
        click(settings, R.id.rl_addr);
        AddrActivity list = follow(settings, AddrActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        waitFor("addresses", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        return list;
    }

    private static int mark(View row) {
        // The row's check image is compared by the resource id it was created from: select for the
        // default address, select_no for every other row.
        return shadowOf(((ImageView) row.findViewById(R.id.ck_chose)).getDrawable()).getCreatedFromResId();
    }

    /** Opens the region picker and takes what it shows. */
    private static void pickRegion(AddrEditActivity edit) {
        click(edit, R.id.tv_adressthreemove);
        // ProgressDialog is itself an AlertDialog, so it is excluded; otherwise a loading dialog
        // could be taken for the picker.
        waitFor("region picker", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listSetDefaultAddAndEdit() {
        AddrActivity list = addresses();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        assertEquals(2, rows.getAdapter().getItemCount());
        // Of the two seeded addresses, 张三 starts as the default.
        assertEquals(R.mipmap.select, mark(row(rows, "张三")));
        row(rows, "李四").findViewById(R.id.ll_chose).performClick();
        // The new default shows only after the server answers, and the old default loses its mark
        // at the same time.
        waitFor("new default", () -> mark(row(rows, "李四")) == R.mipmap.select);
        assertEquals(R.mipmap.select_no, mark(row(rows, "张三")));

        click(list, R.id.add_adress);
        AddrEditActivity add = follow(list, AddrEditActivity.class);
        type(add, R.id.et_adressshouhuo, "王五");
        type(add, R.id.et_addressphone, "13800000002");
        type(add, R.id.et_detailaddress, "长安街1号");
        pickRegion(add);
        // With nothing chosen before, the picker's first choice is province, city and district
        // joined without separators.
        assertEquals("北京市北京市东城区", text(add, R.id.tv_adressthreemove));
        click(add, R.id.bt_adresssave);
        waitFor("saved", add::isFinishing);
        returnTo(list);
        waitFor("list with the new address", () -> row(rows, "王五") != null);
        // The list shows the region followed by the street, with no separator between them.
        assertEquals("北京市北京市东城区长安街1号", text(row(rows, "王五"), R.id.address));

        row(rows, "李四").performClick();
        AddrEditActivity edit = follow(list, AddrEditActivity.class);
        // The edit form opens filled with the stored region text.
        assertEquals("上海上海浦东新区", text(edit, R.id.tv_adressthreemove));
        type(edit, R.id.et_adressshouhuo, "李四四");
        pickRegion(edit);
        click(edit, R.id.bt_adresssave);
        waitFor("saved", edit::isFinishing);
        returnTo(list);
        waitFor("edited address", () -> row(rows, "李四四") != null);
        // Saving the edit replaces the region with the picker's form of the names, and the row
        // keeps its default mark after the rename.
        assertEquals("上海市上海市浦东新区世纪大道100号", text(row(rows, "李四四"), R.id.address));
        assertEquals(R.mipmap.select, mark(row(rows, "李四四")));
    }

    @Test
    public void eachMissingFieldIsRefusedBeforeAnyRequest() {
        AddrActivity list = addresses();
        click(list, R.id.add_adress);
        AddrEditActivity add = follow(list, AddrEditActivity.class);
        type(add, R.id.et_adressshouhuo, "王五");
        type(add, R.id.et_addressphone, "13800000002");
        type(add, R.id.et_detailaddress, "长安街1号");
        click(add, R.id.bt_adresssave);
        // Without a region the save is refused, even though all three text fields are filled.
        assertEquals("请填写完信息后保存", toast());
        pickRegion(add);
        for (int field : new int[]{R.id.et_adressshouhuo, R.id.et_addressphone, R.id.et_detailaddress}) {
            String value = text(add, field);
            type(add, field, "");
            // The toast is reset before each tap, because the same text from the previous refusal
            // would otherwise satisfy the check.
            ShadowToast.reset();
            click(add, R.id.bt_adresssave);
            assertEquals("请填写完信息后保存", toast());
            // Only one field is blank at a time; putting it back keeps the other refusals
            // independent.
            type(add, field, value);
        }
        // None of the four refusals may reach the server; the complete form then sends exactly one
        // add request.
        assertEquals(0, calls("cust/address/add"));
        click(add, R.id.bt_adresssave);
        waitFor("saved", add::isFinishing);
        assertTrue(calls("cust/address/add") == 1);
    }
}
