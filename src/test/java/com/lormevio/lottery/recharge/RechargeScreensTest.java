/*
 * Drives the recharge flow under Robolectric against the test backend. Each test signs a user in
 * through the base class, opens recharge from the main screen, and steps through the amount
 * screen, the popup of recharge ways, the saved-card manager and the identity binding that adding
 * a card may need. Started intents are pulled one at a time with next(), checked by target class,
 * then launched with start(), so each test follows the order in which the app shows screens.
 * Dialog, toast and popup state is read from Robolectric shadows, and replies that arrive
 * asynchronously are polled with TestSupport.waitUntil. The last test builds the bank selector
 * adapter directly, with no backend.
 */
package com.lormevio.lottery.recharge;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.lormevio.TestSupport;
import com.lormevio.data.IDBankBindingInfo;
import com.lormevio.lottery.DingDanActivity;
import com.lormevio.lottery.NewChargeFSActivity;
import com.lormevio.lottery.R;
import com.lormevio.lottery.drawmoney.adapter.BankCardSelectorAdapter;
import com.lormevio.lottery.recharge.activity.BankCardManageActivity;
import com.lormevio.lottery.recharge.activity.RechargeMoneyActivity;
import com.lormevio.lottery.user.activity.IdentityCardBindingActivity;
import com.lormevio.utils.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The amount screen, the ways popup, the saved bank cards and the bank picker. */
@RunWith(RobolectricTestRunner.class)
public class RechargeScreensTest extends RechargeTestBase {

    /**
     * Returns the current text of the view with the given id; it throws ClassCastException if that
     * view is not a TextView.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Whether a cell of the amount grid is drawn chosen, once the grid has laid out. */
    private static boolean chosen(GridView grid, int position) {
        // Idling the main looper first runs pending layout, so getChildAt returns a real cell;
        // child index matches position only while the grid shows from its first cell.
        shadowOf(Looper.getMainLooper()).idle();
        // A cell counts as chosen only when its text colour equals the title_bar colour; the
        // default colour, or any other, reads as not chosen.
        return ((TextView) grid.getChildAt(position)).getCurrentTextColor() == grid.getContext().getColor(R.color.title_bar);
    }

    /**
     * One entry leads to two screens: the first user gets the amount screen, whose balance is
     * fetched after launch; the second gets the order screen with the source extra 21.
     */
    @Test
    public void modeOpensAmountScreenWithFetchedBalanceOrOrderScreen() throws Exception {
        signIn("zhangsan");
        Intent intent = openRecharge();
        assertOpens(RechargeMoneyActivity.class, intent);
        RechargeMoneyActivity rma = start(RechargeMoneyActivity.class, intent);
        // The balance is filled in by a backend reply after setup, so the test polls instead of
        // asserting at once.
        TestSupport.waitUntil(() -> "128.50".equals(text(rma, R.id.recharge_balance)));

        // Signing in again rebuilds MainActivity and drains the started-activity queue, so
        // openRecharge sees only this user's intent.
        signIn("laoyonghu");
        Intent old = openRecharge();
        assertOpens(DingDanActivity.class, old);
        assertEquals(21, old.getIntExtra("key_dingdan_source", 0));
    }

    /**
     * Submit follows the amount, a large amount shows a hint dialog instead of the popup, a grid
     * pick sets the button text, and that pick is chosen again on a new amount screen.
     */
    @Test
    public void amountSetsSubmitAndIsRememberedForNextVisit() throws Exception {
        signIn("zhang");
        Intent intent = openRecharge();
        RechargeMoneyActivity rma = start(RechargeMoneyActivity.class, intent);
        Button submit = (Button) rma.findViewById(R.id.recharge_submit);
        // With no amount entered, the button starts disabled.
        assertFalse(submit.isEnabled());
        EditText edt = (EditText) rma.findViewById(R.id.recharge_money_edt);
        // The screen does not keep a zero amount: the field reads back empty right after setText.
        edt.setText("0");
        assertEquals("", edt.getText().toString());
        edt.setText("60000");
        assertEquals("去充值60000元", submit.getText().toString());
        // 60000 is expected to bring up the large-amount hint dialog rather than the ways popup.
        submit.performClick();
        assertEquals(rma.getString(R.string.recharge_large_hint), dialogText());

        // The field is cleared first, so the button text after the pick at position 2 (500) comes
        // from the grid alone.
        edt.setText("");
        GridView grid = (GridView) rma.findViewById(R.id.recharge_money_grid);
        grid.performItemClick(null, 2, 2);
        assertEquals("去充值500元", submit.getText().toString());
        assertTrue(chosen(grid, 2));
        submit.performClick();
        // A normal amount opens the ways popup after a backend reply, hence the wait.
        TestSupport.waitUntil(() -> popup() != null && popup().isShowing());

        // A second amount screen built from the same intent must show 500 again, both in the
        // button text and in the highlighted cell, so the pick outlives the first screen.
        RechargeMoneyActivity again = start(RechargeMoneyActivity.class, intent);
        assertEquals("去充值500元", ((Button) again.findViewById(R.id.recharge_submit)).getText().toString());
        GridView remembered = (GridView) again.findViewById(R.id.recharge_money_grid);
        assertTrue(chosen(remembered, 2));
        // Picking position 0 moves the highlight: only one cell is drawn chosen at a time.
        remembered.performItemClick(null, 0, 0);
        assertTrue(chosen(remembered, 0));
        assertFalse(chosen(remembered, 2));
    }

    /**
     * A 100 amount gives 12 ways. Row 0 is the first saved card with its tail digits, and row 11
     * is a banned way, drawn disabled with its maintenance text.
     */
    @Test
    public void submitShowsWaysWithBannedDisabledAndBackendError() throws Exception {
        signIn("wang");
        RechargeMoneyActivity rma = start(RechargeMoneyActivity.class, openRecharge());
        RecyclerView list = submit(rma, "100");
        assertEquals(12, list.getAdapter().getItemCount());
        // getChildAt returns rows here only because submit() measured and laid out the popup
        // content.
        View first = list.getChildAt(0);
        assertEquals("工商银行储蓄卡(2233)", ((TextView) first.findViewById(R.id.recharge_way_name)).getText().toString());
        View banned = list.getChildAt(11);
        assertFalse(banned.isEnabled());
        assertEquals("通道维护中，暂停使用", ((TextView) banned.findViewById(R.id.recharge_way_desc)).getText().toString());

        // The popup is dismissed and the stored token is replaced with one the backend rejects, so
        // the next submit fails on the server and shows the error dialog instead.
        popup().dismiss();
        AppConfig.getInstance(RuntimeEnvironment.getApplication()).setLoginState("wang", "expired");
        rma.findViewById(R.id.recharge_submit).performClick();
        TestSupport.waitUntil(() -> dialog() != null && "请先登录".equals(dialogText()));
    }

    /**
     * Row 3 of the ways popup opens the card manager, which lists three cards for this user. The
     * right title label switches rows into delete mode, and confirming the dialog deletes the
     * first card; a reopened manager must show the same count.
     */
    @Test
    public void bankCardWayListsAndDeletesCards() throws Exception {
        signIn("zhao");
        RechargeMoneyActivity rma = start(RechargeMoneyActivity.class, openRecharge());
        submit(rma, "100").getChildAt(3).performClick();
        Intent intent = next();
        assertOpens(BankCardManageActivity.class, intent);
        BankCardManageActivity bcm = start(BankCardManageActivity.class, intent);
        RecyclerView cards = (RecyclerView) bcm.findViewById(R.id.bankcard_manage_list);
        // The adapter is set only after the cards load, so it is null-checked before the child
        // views are counted.
        TestSupport.waitUntil(() -> cards.getAdapter() != null && cards.getChildCount() == 3);
        bcm.findViewById(R.id.label_right).performClick();
        TestSupport.waitUntil(() -> cards.getChildAt(0).findViewById(R.id.bank_delete).getVisibility() == View.VISIBLE);
        cards.getChildAt(0).findViewById(R.id.bank_delete).performClick();
        click(DialogInterface.BUTTON_POSITIVE);
        // Counting adapter items rather than child views avoids waiting for a relayout after the
        // removal.
        TestSupport.waitUntil(() -> cards.getAdapter().getItemCount() == 2);
        // Reopening with the same intent loads the list again, so the count of 2 shows that the
        // delete reached the backend.
        BankCardManageActivity reopened = start(BankCardManageActivity.class, intent);
        RecyclerView next = (RecyclerView) reopened.findViewById(R.id.bankcard_manage_list);
        TestSupport.waitUntil(() -> next.getAdapter() != null && next.getAdapter().getItemCount() == 2);
    }

    /**
     * A user name made unique with System.nanoTime gives an account with no identity, so adding a
     * card first asks for identity binding. After binding, the add button goes straight to the
     * card form and passes the bound name along.
     */
    @Test
    public void newUserBindsIdentityFromBankCardWayAndRechargeGoesOn() throws Exception {
        signIn("new" + System.nanoTime());
        submit(start(RechargeMoneyActivity.class, openRecharge()), "100").getChildAt(3).performClick();
        Intent manage = next();
        BankCardManageActivity newbie = start(BankCardManageActivity.class, manage);
        RecyclerView own = (RecyclerView) newbie.findViewById(R.id.bankcard_manage_list);
        TestSupport.waitUntil(() -> own.getAdapter() != null);
        // Without an identity, charge_add shows the bind hint dialog, and its positive button
        // opens the binding screen.
        newbie.findViewById(R.id.charge_add).performClick();
        assertEquals(newbie.getString(R.string.bind_idcard_hint), dialogText());
        click(DialogInterface.BUTTON_POSITIVE);
        IdentityCardBindingActivity bind = start(IdentityCardBindingActivity.class, next());
        ((EditText) bind.findViewById(R.id.form_field1)).setText("王五");
        ((EditText) bind.findViewById(R.id.form_field2)).setText("110101199501011234");
        // Submitting the form opens the card form, with the entered name as the hoster_name extra.
        bind.findViewById(R.id.form_submit).performClick();
        Intent goesOn = next();
        assertOpens(NewChargeFSActivity.class, goesOn);
        assertEquals("王五", goesOn.getStringExtra("hoster_name"));

        // A new manager built from the original intent now opens the card form directly, so the
        // binding is kept after the screen that made it has closed.
        BankCardManageActivity again = start(BankCardManageActivity.class, manage);
        RecyclerView list = (RecyclerView) again.findViewById(R.id.bankcard_manage_list);
        TestSupport.waitUntil(() -> list.getAdapter() != null);
        again.findViewById(R.id.charge_add).performClick();
        assertOpens(NewChargeFSActivity.class, next());
        // After this broadcast is sent and the looper has idled, the add button must still open
        // the card form.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.lormevio.actin.GOTORECHARGE_ACTION"));
        shadowOf(Looper.getMainLooper()).idle();
        again.findViewById(R.id.charge_add).performClick();
        assertOpens(NewChargeFSActivity.class, next());

        // The intent is copied without REAL_NAME_INFO and the login state is replaced with an
        // expired token. The manager then fails to fetch the identity, shows a toast, and adding a
        // card falls back to the bind hint.
        Intent bare = new Intent(manage);
        bare.removeExtra(BankCardManageActivity.REAL_NAME_INFO);
        AppConfig.getInstance(RuntimeEnvironment.getApplication()).setLoginState("new", "expired");
        BankCardManageActivity unloaded = start(BankCardManageActivity.class, bare);
        TestSupport.waitUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        unloaded.findViewById(R.id.charge_add).performClick();
        assertEquals(newbie.getString(R.string.bind_idcard_hint), dialogText());
    }

    /**
     * The adapter is built from a map of two groups and yields three; the extra last group is a
     * closing entry with no children and no top padding. A key containing '&' shows its first part
     * as the description and its second part as the recommend label; a key without '&' hides that
     * label.
     */
    @Test
    public void bankSelectorShowsGroupsBanksAndClosingGroup() {
        LinkedHashMap<String, ArrayList<IDBankBindingInfo>> data = new LinkedHashMap<>();
        data.put("储蓄卡&推荐", new ArrayList<>(Arrays.asList(new IDBankBindingInfo("工商银行", null), new IDBankBindingInfo("建设银行", null))));
        data.put("信用卡", new ArrayList<>(Arrays.asList(new IDBankBindingInfo("招商银行", null))));
        // LinkedHashMap keeps insertion order, so the key list passed alongside the map lists the
        // groups in the order they were put.
        BankCardSelectorAdapter adapter = new BankCardSelectorAdapter(data, new ArrayList<>(data.keySet()));
        ExpandableListView list = new ExpandableListView(RuntimeEnvironment.getApplication());
        list.setAdapter(adapter);
        assertEquals(3, adapter.getGroupCount());
        View first = adapter.getGroupView(0, true, null, list);
        assertEquals("储蓄卡", ((TextView) first.findViewById(R.id.bankcard_group_desc)).getText().toString());
        assertEquals("推荐", ((TextView) first.findViewById(R.id.bankcard_group_recommend)).getText().toString());
        assertEquals(View.GONE, adapter.getGroupView(1, true, null, list).findViewById(R.id.bankcard_group_recommend).getVisibility());
        // Child 1 of group 0 is the second bank in that group's list.
        assertEquals("建设银行", ((TextView) adapter.getChildView(0, 1, false, null, list).findViewById(R.id.bankcard_item_name)).getText().toString());
        assertEquals("更多银行即将加入", ((TextView) adapter.getGroupView(2, false, null, list).findViewById(R.id.bankcard_group_desc)).getText().toString());
        assertEquals(0, adapter.getChildrenCount(2));
        assertTrue(adapter.getGroupView(2, false, null, list).getPaddingTop() == 0);
    }
}
