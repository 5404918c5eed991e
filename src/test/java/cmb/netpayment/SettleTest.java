/*
 * Runs Settle against a local BankServer that holds one merchant login and three unsettled orders
 * given as date,bill,amount lines; each test starts logged in, and the server is stopped
 * afterwards. The tests cover return codes, GetLastErr texts, logging in again after an expired
 * session, paging, form-encoded passwords, bad amounts and a reply cut off by the read timeout.
 */
package cmb.netpayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cmb.bank.BankServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.net.InetSocketAddress;

public class SettleTest {

    private BankServer bank;
    private Settle settle;

    @Before
    public void logIn() throws Exception {
        bank = new BankServer("0755", "000123", "888888",
                "20261212,000101,120.00", "20261212,000102,80.00", "20261213,000103,45.50");
        settle = new Settle();
        // testit then SetOptions, in that order, prepare every Settle used here before its first
        // login.
        settle.testit();
        settle.SetOptions(bank.host());
        assertEquals(0, settle.LoginC("0755", "000123", "888888"));
    }

    @After
    public void stop() {
        bank.stop();
    }

    @Test
    public void aRefusalGivesTheBanksTextAndTheNextSuccessDoesNot() {
        int ret = settle.SettleOrder("000101", "R000101");
        assertEquals(11, ret);
        // For code 11, GetLastErr appends the bank's own refusal text to the generic message.
        assertEquals("Can't settle or cancel this order bill: 定单未支付，不能结算", settle.GetLastErr(ret));

        StringBuffer order = new StringBuffer();
        assertEquals(0, settle.QuerySingleOrder("20261212", "000102", order));
        assertEquals("20261212,000102,80.00", order.toString());
        // After a success, the text for code 0 is plain "Success", with no leftover bank message.
        assertEquals("Success", settle.GetLastErr(0));
        assertEquals(0, settle.QuerySettledOrder0("20261201", "20261231", new StringBuffer()));

        assertEquals(0, settle.Logout());
        // A wrong password gives 4, and the failed login leaves no session for the refund.
        assertEquals(4, settle.LoginC("0755", "000123", "wrong"));
        ret = settle.RefundOrder("20261212", "000101", "120.00", "", "seed");
        assertEquals("You have not loged in", settle.GetLastErr(ret));
    }

    @Test
    public void anExpiredSessionLogsInAgainAndRetries() {
        // Only sessions are dropped; the query still succeeds, so Settle logs in again and
        // retries.
        bank.expireSessions();
        StringBuffer all = new StringBuffer();

        assertEquals(0, settle.QueryUnsettledOrder(all));
        assertEquals("20261212,000101,120.00\n20261212,000102,80.00\n20261213,000103,45.50\n", all.toString());
    }

    @Test
    public void pagesUpToTheLastPage() {
        settle.PageReset();
        StringBuffer first = new StringBuffer(), last = new StringBuffer();

        // A page size of 2 over three orders gives two rows first, then the last row with
        // m_bIsLastPage set.
        assertEquals(0, settle.QueryUnsettledOrderByPage(2, first));
        assertFalse(settle.m_bIsLastPage);
        assertEquals(0, settle.QueryUnsettledOrderByPage(2, last));
        assertTrue(settle.m_bIsLastPage);
        assertEquals("20261212,000101,120.00\n20261212,000102,80.00\n", first.toString());
        assertEquals("20261213,000103,45.50\n", last.toString());
    }

    @Test
    public void aPasswordWithFormCharactersLogsIn() throws Exception {
        BankServer other = new BankServer("0755", "000124", "a&b+c=d");
        Settle merchant = new Settle();
        merchant.testit();
        merchant.SetOptions(other.host());
        try {
            // The &, + and = characters must be escaped in the form body for this password to
            // arrive intact.
            assertEquals(0, merchant.LoginC("0755", "000124", "a&b+c=d"));
        } finally {
            other.stop();
        }
    }

    @Test
    public void anEmptyOrNonNumericAmountIsAnInputError() {
        // new String makes an object separate from the literal, so only a content check sees it as
        // empty.
        String empty = new String("");

        assertEquals(6, settle.SettleOrder(empty, "R000101"));
        assertEquals(6, settle.SettlePartOrder("000102", "R000102", empty));
        assertEquals(6, settle.SettlePartOrder("000102", "R000102", "四十"));
    }

    @Test
    public void aReplyCutOffByTheReadTimeoutFailsTheLogin() throws Exception {
        HttpServer stalling = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        stalling.createContext("/", ex -> {
            // The DirectEnter request gets a complete reply; every other request declares 10 more
            // bytes than it sends and is never closed, so the client's read stalls.
            boolean enter = ex.getRequestURI().getRawQuery().equals("DirectEnter");
            byte[] part = (enter ? "Y\nC1\n1001\n" : "Y\n").getBytes("GB2312");
            ex.sendResponseHeaders(200, enter ? part.length : part.length + 10);
            ex.getResponseBody().write(part);
            ex.getResponseBody().flush();
            if (enter) {
                ex.close();
            }
        });
        stalling.start();
        Settle cut = new Settle();
        cut.testit();
        cut.SetOptions("127.0.0.1:" + stalling.getAddress().getPort());
        cut.SetTimeout(2000, 300);
        try {
            // The truncated reply fails the login with 4, the same code as a wrong password.
            assertEquals(4, cut.LoginC("0755", "000123", "888888"));
        } finally {
            stalling.stop(0);
        }
    }
}
