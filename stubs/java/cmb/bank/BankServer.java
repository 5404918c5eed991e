// Stand-in of the bank's NetPayment server (a billing service that is not rebuilt): the commands
// that cmb.netpayment.Settle sends, over plain http on 127.0.0.1 (call Settle.testit()), with
// GB2312 bodies (URL-encoded form values). It logs one merchant in and out, keeps sessions, pages
// through the unsettled orders it was given ("date,billNo,amount") and answers unpaid: it has no
// settled orders, so settling, part-settling and refunds are refused with "N<msg>\n".
package cmb.bank;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BankServer {

    private final String branchId, coNo, pwd;
    private final List<String> unsettled;
    private final Set<String> entered = new HashSet<String>(), logged = new HashSet<String>();
    private final HttpServer server;
    private int serial;

    public BankServer(String branchId, String coNo, String pwd, String... unsettledOrders) throws IOException {
        this.branchId = branchId;
        this.coNo = coNo;
        this.pwd = pwd;
        unsettled = Arrays.asList(unsettledOrders);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/NetPayment/BaseHttp.dll", this::handle);
        server.start();
    }

    /** The host to give Settle.SetOptions. */
    public String host() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /** Ends every session: the next command gets 'R'. */
    public synchronized void expireSessions() {
        logged.clear();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<String, String>();
        for (String kv : new String(ex.getRequestBody().readAllBytes(), "GB2312").split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) {
                p.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1), "GB2312"));
            }
        }
        byte[] body = answer(ex.getRequestURI().getRawQuery(), p).getBytes("GB2312");
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private String answer(String cmd, Map<String, String> p) {
        String session = p.get("ClientNo") + "/" + p.get("SerialNo");
        if (cmd.equals("DirectEnter")) {
            serial++;
            entered.add("C" + serial + "/" + (1000 + serial));
            return "Y\nC" + serial + "\n" + (1000 + serial) + "\n";
        }
        if (cmd.equals("DirectLogonC")) {
            if (!entered.remove(session)) {
                return "N会话无效\n";
            }
            if (!branchId.equals(p.get("BranchID")) || !coNo.equals(p.get("CoNo")) || !pwd.equals(p.get("Pwd"))) {
                return "N分行号、商户号或密码错误\n";
            }
            logged.add(session);
            return "Y\n";
        }
        if (cmd.equals("DirectExit")) {
            logged.remove(session);
            return "Y\n";
        }
        if (!logged.contains(session)) {
            return "R\n";
        }
        List<String> none = Collections.emptyList();
        boolean dated = p.containsKey("BeginDate") && p.containsKey("EndDate");
        switch (cmd) {
        case "DirectQueryUnsettledOrderByPage":
            return page(unsettled, p);
        case "DirectQuerySettledOrderByPage":
        case "DirectQueryRefundByDate":
            return dated ? page(none, p) : "N缺少起止日期\n";
        case "DirectQueryUnsettledOrder":
            return "Y\n" + unsettled.size() + "\n" + String.join("\n", unsettled) + "\n";
        case "DirectQuerySettledOrder":
            return dated ? "Y\n0\n" : "N缺少起止日期\n";
        case "DirectQuerySingleOrder":
            for (String order : unsettled) {
                if (order.startsWith(p.get("Date") + "," + p.get("BillNo") + ",")) {
                    return "Y\n" + order;
                }
            }
            return "N无此定单\n";
        case "DirectSettleOrder":
        case "DirectSettlePartOrder":
            return "N定单未支付，不能结算\n";
        case "DirectRefund":
            return "N无已结算定单，不能退款\n";
        default:
            return "N不支持的命令\n";
        }
    }

    // 从pos起最多count条，回复"Y\n<下一个pos>\n<是否还有>\n<记录...>"
    private String page(List<String> records, Map<String, String> p) {
        int from = p.get("pos").isEmpty() ? 0 : Integer.parseInt(p.get("pos"));
        int to = Math.min(records.size(), from + Integer.parseInt(p.get("count")));
        StringBuilder reply = new StringBuilder("Y\n" + to + "\n" + (to < records.size() ? "Y" : "N") + "\n");
        for (String record : records.subList(from, to)) {
            reply.append(record).append('\n');
        }
        return reply.toString();
    }
}
