/*
 * Drives one merchant session through Settle against a local BankServer: login, paged and full
 * order queries, settlement, partial settlement, refund and logout, each result printed by show.
 * The server is stopped in the finally block. After that, a notice signed with a freshly generated
 * RSA key is checked by Security twice, once as signed and once altered.
 */
package cmb.netpayment;

import cmb.bank.BankServer;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

// 商户用Settle登录银行（本地的替身服务器）、分页查询、试结算和退款、注销，再用Security验一条银行通知的签名
public class SettleExample {

    public static void main(String[] args) throws Exception {
        // LoginC below sends the same first three values; the order strings hold the dates, bill
        // numbers and amounts the later calls use, such as 000101 for 120.00 on 20261212.
        BankServer bank = new BankServer("0755", "000123", "888888",
                "20261212,000101,120.00", "20261212,000102,80.00", "20261213,000103,45.50");
        Settle settle = new Settle();
        settle.testit();
        settle.SetOptions(bank.host());
        settle.SetTimeout(5000, 5000);
        try {
            show(settle, "LoginC", settle.LoginC("0755", "000123", "888888"), null);

            settle.PageReset();
            // Repeats the page query, with a fresh buffer each time, until a call sets
            // m_bIsLastPage; nothing in the loop itself changes the flag.
            while (!settle.m_bIsLastPage) {
                StringBuffer page = new StringBuffer();
                show(settle, "QueryUnsettledOrderByPage(2)", settle.QueryUnsettledOrderByPage(2, page), page);
            }
            StringBuffer all = new StringBuffer();
            show(settle, "QueryUnsettledOrder", settle.QueryUnsettledOrder(all), all);
            StringBuffer settled = new StringBuffer();
            show(settle, "QuerySettledOrder", settle.QuerySettledOrder("20261201", "20261231", settled), settled);
            StringBuffer settled0 = new StringBuffer();
            show(settle, "QuerySettledOrder0", settle.QuerySettledOrder0("20261201", "20261231", settled0), settled0);
            StringBuffer refunds = new StringBuffer();
            show(settle, "QueryRefundByDate", settle.QueryRefundByDate("20261201", "20261231", refunds), refunds);
            StringBuffer one = new StringBuffer();
            show(settle, "QuerySingleOrder", settle.QuerySingleOrder("20261212", "000101", one), one);

            show(settle, "SettleOrder", settle.SettleOrder("000101", "R000101"), null);
            show(settle, "SettlePartOrder", settle.SettlePartOrder("000102", "R000102", "40.00"), null);
            show(settle, "RefundOrder", settle.RefundOrder("20261212", "000101", "120.00", "退票", "seed"), null);
            show(settle, "Logout", settle.Logout(), null);
        } finally {
            // Runs even when a call throws; the signature check below needs no server.
            bank.stop();
        }

        KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        String notice = "Succeed=Y&BillNo=000101&Amount=120.00&Date=20261212&Msg=支付成功";
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(pair.getPrivate());
        signer.update(notice.getBytes("GB2312"));
        StringBuilder sign = new StringBuilder();
        // Writes each byte as a signed decimal followed by '|', so bytes 0x0C and 0xF4 give
        // "12|-12|".
        for (byte b : signer.sign()) {
            sign.append(b).append('|');
        }
        Security security = new Security(pair.getPublic().getEncoded());
        System.out.println("checkInfoFromBank(signed notice) -> " + security.checkInfoFromBank(notice + "&signature=" + sign));
        // Keeps the signature made over the original text while lowering the amount.
        System.out.println("checkInfoFromBank(altered notice) -> "
                + security.checkInfoFromBank(notice.replace("120.00", "1.00") + "&signature=" + sign));
    }

    /**
     * Appends GetLastErr's text for the code and, when data is given, the buffer trimmed with its
     * newlines turned into ';', so "a\nb\n" prints as [a;b].
     */
    private static void show(Settle settle, String call, int ret, StringBuffer data) {
        System.out.println(call + " -> " + ret + " " + settle.GetLastErr(ret)
                + (data == null ? "" : " [" + data.toString().trim().replace('\n', ';') + "]"));
    }
}
