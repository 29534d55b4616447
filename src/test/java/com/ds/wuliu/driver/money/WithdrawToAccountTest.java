/*
 * Walks the withdrawal flow that goes through ZfborBank. The Alipay branch passes its account to
 * GetMoney as the "zfb" extra. The bank branch needs a name, a card number and a bank picked from
 * a dialog listing the configured "bank" entries. GetMoney then sends the withdrawal and starts
 * FinishGetMoney, and HistoryList shows it with the seeded record. The seeded driver has a balance
 * of 500 and one withdrawal. The other tests cover picking the bank last, and a commit that is
 * sent only once.
 */
package com.ds.wuliu.driver.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ds.wuliu.driver.AppTestBase;
import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Result.HisCashBean;
import com.ds.wuliu.driver.view.Mine.money.ChooseBack;
import com.ds.wuliu.driver.view.Mine.money.ChooseZfb;
import com.ds.wuliu.driver.view.Mine.money.FinishGetMoney;
import com.ds.wuliu.driver.view.Mine.money.GetMoney;
import com.ds.wuliu.driver.view.Mine.money.HistoryList;
import com.ds.wuliu.driver.view.Mine.money.ZfborBank;
import com.ds.wuliu.server.State;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 25: withdraw to an Alipay account or a bank card chosen from the configured banks, then the history. */
public class WithdrawToAccountTest extends AppTestBase {

    @Test
    public void chooseAlipayOrBankThenWithdrawAndSeeHistory() {
        logIn(DRIVER);
        ZfborBank choice = open(ZfborBank.class);
        click(choice, R.id.zfb);
        ChooseZfb zfb = open(ChooseZfb.class, nextStarted(choice, ChooseZfb.class));
        setText(zfb, R.id.ed1, "张建国");
        setText(zfb, R.id.ed2, "zjg@example.com");
        click(zfb, R.id.next);
        // The Alipay account typed on ChooseZfb reaches GetMoney as the "zfb" extra.
        assertEquals("zjg@example.com", nextStarted(zfb, GetMoney.class).getStringExtra("zfb"));

        // The same ZfborBank instance is used again for the bank branch.
        click(choice, R.id.bank);
        ChooseBack bank = open(ChooseBack.class, nextStarted(choice, ChooseBack.class));
        click(bank, R.id.choosebank);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog banks = ShadowDialog.getLatestDialog();
        ListView list = banks.findViewById(R.id.list_dia);
        // The dialog has one row per configured bank.
        assertEquals(backend.state.config("bank").size(), list.getAdapter().getCount());
        // Clicks the text view inside row 1 of the adapter's view. The test expects that to be the
        // second configured bank, whose name then appears in tv3.
        list.getAdapter().getView(1, null, list).findViewById(R.id.item_tv).performClick();
        assertEquals("中国建设银行", text(bank, R.id.tv3));
        setText(bank, R.id.ed1, "张建国");
        setText(bank, R.id.ed2, "4111111111111111");
        // Next turns on only once a name, a card number and a bank are all present.
        assertEquals(true, bank.findViewById(R.id.next).isEnabled());
        click(bank, R.id.next);
        Intent next = nextStarted(bank, GetMoney.class);

        GetMoney getMoney = open(GetMoney.class, next);
        // The card is shown by its last four digits, 1111 for this number.
        assertEquals("尾号1111储蓄卡", text(getMoney, R.id.zh2));
        setText(getMoney, R.id.editText, "150");
        click(getMoney, R.id.commit);
        nextStarted(getMoney, FinishGetMoney.class);
        JsonObject record = backend.state.find("withdrawals", "account", "4111111111111111");
        assertEquals("中国建设银行", State.str(record, "bank"));
        // Bank withdrawals are stored with type "2".
        assertEquals("2", State.str(record, "type"));
        // 500 minus 150 leaves 350.
        assertEquals(350, State.intOf(backend.state.accountByPhone(DRIVER), "balance"));

        HistoryList history = open(HistoryList.class);
        ListView rows = history.findViewById(R.id.his_list);
        // Two rows: the seeded withdrawal and the one just made.
        waitUntil(() -> rows.getAdapter().getCount() == 2);
        HisCashBean.WithdrawListBean newest = (HisCashBean.WithdrawListBean) rows.getAdapter().getItem(0);
        // Row 0 is expected to be the newest withdrawal.
        assertEquals("150", newest.getPrice());
        View row = rows.getAdapter().getView(0, null, rows);
        // A pending withdrawal is labelled as under review.
        assertEquals("审核中", ((TextView) row.findViewById(R.id.state)).getText().toString());
    }

    @Test
    public void bankPickedAfterNameAndCardEnablesNext() {
        logIn(DRIVER);
        ChooseBack bank = open(ChooseBack.class);
        setText(bank, R.id.ed1, "张建国");
        setText(bank, R.id.ed2, "4111111111111111");
        click(bank, R.id.choosebank);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list_dia);
        list.getAdapter().getView(1, null, list).findViewById(R.id.item_tv).performClick();
        assertEquals(true, bank.findViewById(R.id.next).isEnabled());
    }

    @Test
    public void withdrawalIsSentOnceWhileItIsPending() {
        logIn(DRIVER);
        GetMoney getMoney = open(GetMoney.class, new Intent(RuntimeEnvironment.getApplication(), GetMoney.class)
                .putExtra("zfb", "zjg@example.com").putExtra("name", "张建国"));
        setText(getMoney, R.id.editText, "150");
        click(getMoney, R.id.commit);
        // Commit is disabled right after the click, so a second tap cannot send another request
        // while the first is pending.
        assertFalse(getMoney.findViewById(R.id.commit).isEnabled());
        nextStarted(getMoney, FinishGetMoney.class);
        // Two records: the seeded one and exactly one new one.
        assertEquals(2, backend.state.all("withdrawals").size());
    }
}
