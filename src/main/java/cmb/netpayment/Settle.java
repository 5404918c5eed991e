/*
 * Client for a remote payment-settlement HTTP service that logs in, queries orders and refunds,
 * and settles, cancels or refunds orders. Call SetOptions with the root server first, and
 * optionally SetTimeout and SetProxy. LoginC then resolves the working host, gets a client number
 * and serial number, and authenticates with them; after that, every request posts a GB2312 form
 * body to the working host, the fixed path and a method name. Each reply starts with a flag
 * character: 'Y' means success, 'N' carries error text, and 'R' clears the login, logs in again
 * with the stored credentials and retries the same call. Every public call returns an integer
 * status code; GetLastErr turns that code into text, adding the detail stored in m_strErrMsg.
 * Paged queries share a cursor (m_strLastPos) and an end marker (m_bIsLastPage) between calls, so
 * one instance serves one session.
 */
package cmb.netpayment;

import cmb.MerchantCode;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Properties;
import java.util.Vector;

public class Settle {
    /**
     * Status codes run from 0 upward, and each one is also the index of its message in
     * szStatusInfo. The constructor adds the messages in this same order, so adding or reordering
     * a code means changing both places.
     */
    private static final int INET_SUCCESS = 0;
    private static final int INET_COMMUNICATION_FAILURE = 1;
    private static final int INET_ALREADY_LOGIN = 2;
    private static final int INET_NOT_LOGIN = 3;
    private static final int INET_LOGIN_FAILURE = 4;
    private static final int INET_LOGOUT_FAILURE = 5;
    private static final int INET_INPUTPARA_ERROR = 6;
    private static final int INET_CANNOT_QUERYONEORDER = 7;
    private static final int INET_CANNOT_QUERYSETTLEDORDER = 8;
    private static final int INET_CANNOT_QUERYCOUNT = 9;
    private static final int INET_CANNOT_QUERYUNSETTLEDORDER = 10;
    private static final int INET_CANNOT_SETTLEORDER = 11;
    private static final int INET_CANNOT_QUERYSINGLEORDER = 12;
    private static final int INET_CANNOT_REFUNDORDER = 13;
    private static final int INET_CANNOT_FIND_PUBLICKEYFILE = 14;
    private static final int INET_MESSAGE_UNTRUTHFUL = 15;
    private static final int INET_CANNOT_QUERYREFUND = 16;
    /**
     * Highest code; GetLastErr maps any code outside 0 to this value onto this message.
     */
    private static final int INET_UNKOWN_FAILURE = 17;

    private boolean m_bHttps = true;
    /**
     * Root host given to SetOptions; LoginC resolves it through GetServerName into
     * m_strHttpServer.
     */
    private String m_strRootServer = new String();

    /**
     * Host that every request after login is sent to; it is empty until LoginC resolves it.
     */
    private String m_strHttpServer = new String();
    private String m_strPort;
    private String m_strPath = "NetPayment/BaseHttp.dll?";
    private String m_strProxyIP = new String();
    /**
     * Set only by a successful LoginC. Every query or order call returns INET_NOT_LOGIN while it
     * is false; an 'R' reply and a successful Logout clear it.
     */
    private boolean m_bLogin = false;
    /**
     * Client and serial numbers are taken from the DirectEnter reply during LoginC and are sent
     * with every later request.
     */
    private String m_strClientNo = new String();
    private String m_strSerialNo = new String();
    private String m_strCoNo = new String();
    private String m_strBranchID;
    /**
     * The branch, company number and password are kept after login so that an 'R' reply can log in
     * again without the caller.
     */
    private String m_strPwd = new String(); 
    /**
     * Detail text that GetLastErr adds to the status message; most public calls reset it to "" at
     * their start.
     */
    private String m_strErrMsg;
    private Vector szStatusInfo = new Vector();
    private char [] m_szStatusBuf;
    /**
     * Timeouts in milliseconds, applied to every connection opened; they stay 0, which
     * HttpURLConnection treats as no timeout, until SetTimeout is called.
     */
    private int m_connectTimeout;
    private int m_readTimeout;

    /**
     * Paging cursor returned by the server and sent back as "pos". It is null until PageReset
     * runs, and Encode would then send the text "null".
     */
    private String m_strLastPos;
    /**
     * Public so that callers of the *ByPage methods can loop until it turns true.
     */
    public boolean m_bIsLastPage;

    public Settle() {
        // Element i holds the message for status code i, matching the constant values above.
        szStatusInfo.addElement("Success");
        szStatusInfo.addElement("Communication failed");
        szStatusInfo.addElement("You have already loged in");
        szStatusInfo.addElement("You have not loged in");
        szStatusInfo.addElement("Login failed");
        szStatusInfo.addElement("Logout failed");
        szStatusInfo.addElement("Inputed parameters are not correct");
        szStatusInfo.addElement("Can't query this order bill");
        szStatusInfo.addElement("Can't get settled orders");
        szStatusInfo.addElement("Can't get the count of unsettled order");
        szStatusInfo.addElement("Can't get unsettled orders");
        szStatusInfo.addElement("Can't settle or cancel this order bill");
        szStatusInfo.addElement("Can't get single order");
        szStatusInfo.addElement("Can't do refund for this order");
        szStatusInfo.addElement("Can't find public key file");
        szStatusInfo.addElement("This message can NOT be trusted");
        szStatusInfo.addElement("Can't get refund data");
        szStatusInfo.addElement("Some unknown error");
    }

    /**
     * Connect to server and return the result
     */
    private String ContactServer(String strURL, String strMethod) { 
        // Sends a request with the given method (GET when empty) and decodes the whole body as
        // GB2312; any exception, including an error HTTP status from getInputStream, is printed
        // and turned into "".
        String result_str;
        try {
            int bytesRead = 0;

            // GetCookieInfo passes "", so this default gives it a GET.
            if (strMethod.length() == 0) {
                strMethod = "GET";
            } 
            URL url = new URL (strURL);
            HttpURLConnection urlc = (HttpURLConnection)url.openConnection();
            urlc.setConnectTimeout(m_connectTimeout);  
            urlc.setReadTimeout(m_readTimeout);  
            urlc.setRequestMethod(strMethod);
            BufferedInputStream bufr = new BufferedInputStream (urlc.getInputStream());        
            byte[] buffer = new byte[4096];
            StringBuffer sb = new StringBuffer();            
    
            while (bytesRead != -1) {
                bytesRead = bufr.read (buffer, 0, 4096);
                if (bytesRead != -1) {
                     sb.append(new String(buffer, 0, bytesRead, "GB2312"));
                }
            }
            bufr.close();
            urlc.disconnect();
            result_str = sb.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
            result_str = "";
        }
        return result_str;
    }
    
    /**
     * Direct Login to server and return the result
     */
    private boolean DirectLoginC(String strBranchID, String strCoNo, 
                                 String strPwd, String strClientNo, 
                                 String strSerialNo) {
        // Posts the credentials together with the client and serial numbers from GetCookieInfo; it
        // returns true only when the reply starts with 'Y'.
        boolean bRet;
        String strMethodName = "DirectLogonC";
        String strHttp = "http://";
        if (m_bHttps) {
            strHttp = "https://";
        }
        String strPostHeader = "BranchID=" + Encode(strBranchID) + "&CoNo=" + Encode(strCoNo) + "&Pwd=" + Encode(strPwd) + "&ClientNo=" + Encode(strClientNo) + "&SerialNo=" + Encode(strSerialNo);
        String strURL = strHttp + m_strHttpServer + "/" + m_strPath + strMethodName;
        String ss = DoPostCmd(strURL, strPostHeader);            
        if (ss.length() != 0) {
            switch (ss.charAt(0)) {
            case 'Y':
                bRet = true;
                break;
            case 'N':
                // Drops the flag and the final character of the reply, e.g. "Nbad password\n"
                // gives "bad password".
                m_strErrMsg = ss.substring(1, ss.length() - 1);
                bRet = false;
                break;
            default:
                m_strErrMsg = "Can't recognize the returned flag";
                bRet = false;
            }
        } else {
            // An empty reply stores an empty detail, so GetLastErr then shows only the generic
            // message.
            m_strErrMsg = ss;
            bRet = false;
        }
        return bRet;
    }

    /**
     * Send post request to server and return the result
     */
    private String DoPostCmd(String url, String content) {
        // Posts content as GB2312 bytes and returns the decoded reply; any failure prints the
        // stack trace and returns "".
        String ret;
        try {
            URL url1 = new URL(url);
            HttpURLConnection conn = (HttpURLConnection)url1.openConnection();            
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(m_connectTimeout);  
            conn.setReadTimeout(m_readTimeout);          
            conn.setUseCaches(false);
            conn.setDoInput(true);
            // Output has to be enabled before getOutputStream, and the body stream is closed
            // before getInputStream sends the request and waits for the reply.
            conn.setDoOutput(true);
            BufferedOutputStream writer = 
                new BufferedOutputStream(conn.getOutputStream());       
             writer.write(content.getBytes("GB2312"));
             writer.close();
             BufferedInputStream buf2 = 
                 new BufferedInputStream(conn.getInputStream());    
             String res2 = ReadByteStream(buf2);     
             buf2.close();    
             conn.disconnect(); 
             // Callers index into the reply without a null check, so it is always turned into a
             // string.
             if (res2 == null) {
                 res2 = "";
             }
             ret = res2;
        } catch (IOException ex) {
            ex.printStackTrace();
            ret = "";
        } catch (Exception ex) {
            ex.printStackTrace();
            ret = "";
       }  
       return ret; 
    }
    
    /**
     * Get Cookie info from server
     */
    private boolean GetCookieInfo(Vector vResult) {
        // Adds exactly three elements to vResult in both branches: client number, serial number
        // and error text. LoginC reads them by index 0, 1 and 2.
        boolean ret;
        String strMethodName = "DirectEnter";
        String strHttp = "http://";
        if (m_bHttps) {
            strHttp = "https://";
        }
        String strURL = strHttp + m_strHttpServer + "/" + m_strPath + strMethodName;
        String strClientNo = new String();
        String strSerialNo = new String();
        String err_msg = new String();
        String info = new String();

        // Plain GET to DirectEnter; this call sends no credentials.
        String ss = ContactServer(strURL, "");
        if (ss.length() != 0) {
            switch (ss.charAt(0)) {
            case 'Y':
                // The 'Y' reply holds a separator character, then the client number line, then the
                // serial number line. "Y\nABC\n123\n" gives info "ABC\n123\n", client "ABC" and
                // serial "123".
                info = ss.substring(2);
                strClientNo = GetText(info, '\n');
                info = info.substring(info.indexOf("\n") + 1);
                strSerialNo = GetText(info, '\n');
                ret = true;
                break;
            case 'N':
                err_msg = ss.substring(1, ss.length() - 1);
                ret = false;
                break;
            default:
                err_msg = "Can't recognize the returned flag";
                ret = false;
            }
            // The numbers stay empty strings on the 'N' and unknown-flag paths, so the Vector
            // layout is the same in every case.
            vResult.addElement(strClientNo);
            vResult.addElement(strSerialNo);
            vResult.addElement(err_msg);
        } else {
            vResult.addElement(strClientNo);
            vResult.addElement(strSerialNo);
            vResult.addElement("return null");
            ret = false;
        }
        return ret;
    }

    /** 
     * Get the name of the active server
     */
    private String GetServerName(String host) {
        // Upper-cases the host. Only when it equals the fixed root name does it replace it with
        // the body of ServerName.txt fetched from that host; any other host is returned
        // upper-cased. A failed fetch returns "", which LoginC reports as a communication failure.
        String strHost = host;
        String strHttp = "http://";
        if (m_bHttps) {
            strHttp = "https://";
        }
        strHost = strHost.toUpperCase();
        if (strHost.equals("WWW.CMBCHINA.COM")) {
            strHost = ContactServer(strHttp + "WWW.CMBCHINA.COM/NetPayment/ServerName.txt", "GET");
        }
        return strHost; 
    }

    /** 
     * Function to get the contents in pCursor tile 
     */
    private String GetText(String pCursor, char sep) {
        // Returns the prefix before the first sep, or the whole string when sep is absent;
        // GetText("ab\ncd", '\n') gives "ab". Callers pass '\0' to take the rest of a reply.
        int nCount = pCursor.length();
        int i;
        String strLocalStr = new String();
        for (i = 0; i < nCount; i++) {
            char ch = pCursor.charAt(i);  
            if (ch == sep) {
                break;
            } 
            strLocalStr = strLocalStr + ch;
        }
        return strLocalStr;
    }    

    // 按请求体的GB2312编码转义表单字段的值（null仍按"null"发送）
    private static String Encode(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "GB2312");
        } catch (UnsupportedEncodingException ex) {
            // Happens only if the JVM lacks the GB2312 charset, which would break every request,
            // so it becomes an unchecked exception.
            throw new IllegalStateException(ex);
        }
    }

    // 对clientSerial_no进行的分页查询的helper函数
    private int PageQuery(String method, String post, int count, int ret, String errMsg, StringBuffer myStr) {
        // Requests one page. The ret argument is the failure code returned on an empty, 'N' or
        // unrecognized reply, and errMsg is the detail used if the relogin fails. The page is
        // appended to myStr.
        m_strErrMsg = "";
        do {
            if (!m_bLogin) {
                ret = INET_NOT_LOGIN;
                break;
            }
            
            String strHttp = "http://";
            if (m_bHttps) {
                strHttp = "https://";
            }
    
            // count is the page size and pos is the cursor from the previous page; post must start
            // with '&' because it is appended directly.
            String strHeader = "ClientNo=" + Encode(m_strClientNo) + "&SerialNo=" + Encode(m_strSerialNo) + "&pos=" + Encode(m_strLastPos) + "&count=" + count;            
    
            String strCMD = strHttp + m_strHttpServer + "/" + m_strPath + method;
            strHeader += post;
            String ss = DoPostCmd(strCMD, strHeader);
            // This is the only early return from the loop; it keeps the caller's failure code.
            if (ss.length() == 0) {
                m_strErrMsg = "Server returns nothing";
                return ret;
            }
            switch (ss.charAt(0)) {
            case 'Y':  
                // The 'Y' reply has a cursor line and then a line whose last character is 'Y'
                // while more pages remain. For "Y\nP100\nY\ndata": the cursor is "P100", charAt(7)
                // is 'Y' so m_bIsLastPage is false, and "data" is appended.
                int nPos = ss.indexOf('\n', 2);
                m_strLastPos = ss.substring(2, nPos);
                nPos = ss.indexOf('\n', nPos+1);
                m_bIsLastPage = ss.charAt(nPos-1) != 'Y';
                myStr.append(ss.substring(nPos+1)); 
                ret = INET_SUCCESS;
                break;
            case 'N':
                m_strErrMsg = ss.substring(1, ss.length() - 1);
                break;
            // m_bLogin has to be cleared first, or LoginC would return INET_ALREADY_LOGIN. The
            // retry keeps the current cursor, so the same page is asked for again.
            case 'R':
                m_bLogin = false;
                if (LoginC(m_strBranchID, m_strCoNo, m_strPwd) == INET_SUCCESS) {
                    ret = PageQuery(method, post, count, ret, errMsg, myStr);
                } else {
                    m_strErrMsg = errMsg;
                    ret = INET_LOGIN_FAILURE;
                }
                break;
            default:
                m_strErrMsg = "Can't recognize the returned flag";
            }
            // The loop runs once; break serves as a jump to the common return.
            break;
        } while(false);
        return ret;
    }
    
    //清除分页查询的状态信息
    public void PageReset() {
        // Must run before the first *ByPage call of a new query; otherwise the cursor from an
        // earlier query, or null, is sent.
        m_bIsLastPage = false;
        m_strLastPos = "";
    }

    // 将缓冲流中的所有内容读出到一个String对象中
    private static String ReadByteStream(BufferedInputStream stringStream) throws IOException {
        // Reads 128-byte chunks until end of stream, copies them into one array of the exact total
        // size, and decodes that array once as GB2312. Decoding the whole array keeps multi-byte
        // characters intact across chunk boundaries.
        LinkedList<mybuf> chunks = new LinkedList<mybuf>();
        int all = 0;
        while (true) {
            byte[] bytes = new byte[128];
            try {               
                int count = stringStream.read(bytes);
                // read returns -1 only at end of stream; a count of 0 adds an empty chunk and the
                // loop goes on.
                if (count == -1) {
                    break;
                }
                all += count;
                mybuf chunk = new mybuf(bytes, count);
                chunks.add(chunk);
            } catch (Exception ex) {
                throw ex;
            }
        }
        // all first totals the byte count, then is reset and reused as the write index for the
        // copy.
        byte[] result = new byte[all];
        ListIterator<mybuf> it = chunks.listIterator(0);
        all = 0;
        while (it.hasNext()) {
            mybuf chunk = it.next();
            for (int i = 0; i < chunk.size; i++) {
                result[all] = chunk.buf[i];
                all++;
            }
        }
        return new String(result, "GB2312");
    }

    /*
     * 从URLConnection读取数据
     */

    private String URLConnect(String con_url) throws Exception {
        // Opens a connection with the instance timeouts and caches off, and reads the whole body
        // through ReadByteStream. Exceptions go to the caller.
        URL m_url = new URL(con_url);
        URLConnection connection = m_url.openConnection();
        connection.setConnectTimeout(m_connectTimeout);  
        connection.setReadTimeout(m_readTimeout);  
        connection.setUseCaches(false);
        connection.setDoInput(true);
        BufferedInputStream bis = new BufferedInputStream(connection.getInputStream());
        String res = ReadByteStream(bis);
        bis.close();
        return res;
    }
   
    //做完整的分页查询(内部逻辑，直至所有页被查完)
    private int concatPages(String method, String post, int errID, 
            String errMsg, StringBuffer myStr) {
        // Resets the cursor, then asks for pages of 100 rows until m_bIsLastPage is set. The first
        // non-success code is returned, and pages already fetched stay in myStr.
        PageReset();
        do {
            int ret = PageQuery(method, post, 100, errID, errMsg, myStr);    
            if (ret != INET_SUCCESS) {
                return ret;
            }
        } while (!m_bIsLastPage);
        return INET_SUCCESS;
    }
    

    /**
     * 客户调用此函数取消定单
     */
    public int CancelOrder(String BillNo, String RefNo) {
        // Goes through ProcOrder with Validate "N" and no amount, the same endpoint that
        // SettleOrder uses with "Y".
        return ProcOrder(BillNo, RefNo, "", "N");
    }
    
    /**
     * 客户根据接口函数的返回值，可调用此函数获取接口函数出错的信息
     * @param int error code
     */
    public String GetLastErr(int errCode) {
        // A code outside 0 to INET_UNKOWN_FAILURE falls back to the unknown-failure message, e.g.
        // GetLastErr(42) returns "Some unknown error" plus any detail.
        if (errCode > INET_UNKOWN_FAILURE || errCode < 0) return GetLastErr(INET_UNKOWN_FAILURE);
        String ErrMsg = (String) szStatusInfo.elementAt(errCode);
        // With detail "timeout", code 3 gives "You have not loged in: timeout".
        if (m_strErrMsg.length() != 0) {
            ErrMsg += ": " + m_strErrMsg;
        }
        return ErrMsg;
    }

    /**
     * 客户调用此函数获取授权许可
     */
    public int LoginC(String BranchID, String CoNo, String Pwd) {
        // Runs in order: resolve the host, get the client and serial numbers, then authenticate
        // with them. The first step that fails sets the status and ends the block; the credentials
        // are stored only at the end.
        int nReturn = INET_SUCCESS;
        m_strErrMsg = "";
        do {
            // A second call returns this code without contacting the server or checking the new
            // credentials.
            if (m_bLogin) {
                nReturn = INET_ALREADY_LOGIN;
                break;
            }

            if (BranchID.length() == 0 || CoNo.length() == 0 || Pwd.length() == 0) {
                nReturn = INET_INPUTPARA_ERROR;
                break;
            }
                
            //get the active server's name
            String strHost = GetServerName(m_strRootServer);
            // The resolved host replaces m_strHttpServer before GetCookieInfo, which builds its
            // URL from that field.
            if (strHost.length() != 0 ){
                m_strHttpServer = strHost;
            } else {
                nReturn = INET_COMMUNICATION_FAILURE;
                break;
            }

            //Get Cookie info
            Vector vResult = new Vector();
            if (GetCookieInfo(vResult) == false) {
                m_strErrMsg = (String)vResult.elementAt(2);
                nReturn = INET_COMMUNICATION_FAILURE;
                break;  
            }
            String strClientNo = (String)vResult.elementAt(0);
            String strSerialNo = (String)vResult.elementAt(1);
            String strErrMsg = (String)vResult.elementAt(2);
            // The numbers are stored before DirectLoginC, so they stay set even when
            // authentication fails.
            m_strClientNo = (String)vResult.elementAt(0);
            m_strSerialNo = (String)vResult.elementAt(1);
            //if result is "Y"
            if (!DirectLoginC(BranchID, CoNo, Pwd, strClientNo, strSerialNo) ) {
                nReturn = INET_LOGIN_FAILURE;
                break;
            }

            // These values are kept so that the 'R' branches of other calls can log in again on
            // their own.
            m_strBranchID = BranchID;
            m_strCoNo = CoNo;
            m_strPwd = Pwd;
            m_bLogin = true;
            nReturn = INET_SUCCESS;
        } while (false);
        return nReturn;
    }
  
    /**
     * 客户调用此函数注销登陆
     */
    public int Logout() {
        // Posts the session numbers to DirectExit. Only a 'Y' reply clears the session; any other
        // flag, or an empty reply, gives INET_LOGOUT_FAILURE and leaves the session state
        // unchanged.
        m_strErrMsg = "";
        int nReturn;
        String strMethodName = "DirectExit";
        do {
            if (!m_bLogin) {
                nReturn = INET_NOT_LOGIN;
                break;
            }
            String strHttp = "http://";
            if (m_bHttps) {
                strHttp = "https://";
            }
            String strPostHeader = "ClientNo=" + Encode(m_strClientNo) + "&SerialNo=" + Encode(m_strSerialNo);
            String strURL = strHttp + m_strHttpServer + "/" + m_strPath + strMethodName;
            String ss = DoPostCmd(strURL, strPostHeader);
            if (ss.length() != 0) {
                switch (ss.charAt(0)) {
                case 'Y': 
                    // m_strBranchID is not cleared here, unlike the company number and password.
                    m_strCoNo = "";
                    m_strPwd = "";
                    m_strClientNo = "";
                    m_strSerialNo = "";
                    m_bLogin = false;
                    nReturn = INET_SUCCESS;
                    break;
                default:
                    m_strErrMsg = "Can't recognize the returned flag";
                    nReturn = INET_LOGOUT_FAILURE;
                }
            } else {
                m_strErrMsg = ss;
                nReturn = INET_LOGOUT_FAILURE;
            }
            break;
        } while (false);
        return nReturn;
    }


    /**
     * 客户查询指定时间段内的退款信息
     */
    public int QueryRefundByDate(String BeginDate, String EndDate, StringBuffer refundData) {
        // Fetches every page of refunds between the two dates into refundData. Unlike the paged
        // version, it does not check the date length and sends no Version field.
        return concatPages("DirectQueryRefundByDate", "&BeginDate="+Encode(BeginDate)+"&EndDate="+Encode(EndDate), INET_CANNOT_QUERYREFUND, "While Query Refund", refundData);
    }

    //对QueryRefundByDate的分页接口
    public int QueryRefundByDatePage(String BeginDate, String EndDate, int step, StringBuffer bSt) {
        int ret = INET_CANNOT_QUERYREFUND;
        do {
            // Each date must be exactly eight characters; otherwise the call returns
            // INET_CANNOT_QUERYREFUND without a request.
            if (BeginDate.length() != 8 || EndDate.length() != 8) {
                m_strErrMsg = "Invalid Date format";
                break;
            }
            // Returns one page of step rows. The caller must call PageReset first and repeat while
            // m_bIsLastPage is false.
            ret = PageQuery("DirectQueryRefundByDate", 
                    "&Version=1&BeginDate="+Encode(BeginDate)+"&EndDate="+Encode(EndDate), 
                    step,
                    INET_CANNOT_QUERYREFUND, "While QueryRefundByDate", bSt);
        } while (false);
        return ret;
    }

    /**
     * 客户查询指定时间段内的交易
     */
    public int QuerySettledOrder(String BeginDate, String EndDate, StringBuffer myStr) {
        // Type 0 variant that collects every page.
        return QuerySettledOrder0(BeginDate, EndDate, 0, myStr);
    }

    // 对QuerySettledOrder的helper函数
    private int QuerySettledOrder0(String BeginDate, String EndDate, int order, StringBuffer myStr) {
        // order is sent as the Type field: 0 from QuerySettledOrder, 1 from
        // QuerySettledOrderBySettleDate and QueryTransact.
        return concatPages("DirectQuerySettledOrderByPage",
                "&BeginDate=" + Encode(BeginDate) + "&EndDate=" + Encode(EndDate) + "&Type=" + order,
                INET_CANNOT_QUERYSETTLEDORDER, "While QuerySettledOrder", myStr);
    }

    // 不分页地查询指定时间段内的已结算定单
    public int QuerySettledOrder0(String BeginDate, String EndDate, StringBuffer myStr) {
        // Non-paged query: a single DirectQuerySettledOrder request whose data is appended to
        // myStr.
        int nReturn;
        m_strErrMsg = "";
        do {    
            if (!m_bLogin) {
                nReturn = INET_NOT_LOGIN;
                break;
            }
    
            String strMethodName = "DirectQuerySettledOrder";
            String strHttp = "http://";
            if (m_bHttps) {
                strHttp = "https://";
            }
    
            String strPostHeader = "CoNo=" + Encode(m_strCoNo) + "&BeginDate=" + Encode(BeginDate) + "&EndDate=" + Encode(EndDate) + "&ClientNo=" + Encode(m_strClientNo) + "&SerialNo=" + Encode(m_strSerialNo);            

            String strURL = strHttp + m_strHttpServer + "/" + m_strPath + strMethodName;
            String ss = DoPostCmd(strURL, strPostHeader);
            if (ss.length() != 0) {
                switch (ss.charAt(0)) {
                case 'Y': { 
                    // After the flag and separator, the first line is skipped and the rest, up to
                    // any NUL character, is appended.
                    String info = ss.substring(2);
                    String strTradeData = GetText(info, '\n');
                    info = info.substring(info.indexOf("\n") + 1);
                    String strSettledData = GetText(info, '\0');
                    if (strSettledData.length() == 0) {
                    } else {
                    }
                    myStr.append(strSettledData);
                    nReturn = INET_SUCCESS;
                    break; }
                case 'N':
                    m_strErrMsg = ss.substring(1, ss.length() - 1);
                    nReturn = INET_CANNOT_QUERYSETTLEDORDER;
                    break;
                case 'R':
                    m_bLogin = false;
                    if (LoginC(m_strBranchID, m_strCoNo, m_strPwd) == INET_SUCCESS) {
                        // The retry after relogin goes through the paged QuerySettledOrder, not
                        // through this method.
                        nReturn = QuerySettledOrder(BeginDate, EndDate, myStr);
                    } else {
                        m_strErrMsg = "While QuerySettledOrder";
                        nReturn = INET_LOGIN_FAILURE;
                    }
                    break;
                default:
                    m_strErrMsg = "Can't recognize the returned flag";
                    nReturn = INET_CANNOT_QUERYSETTLEDORDER;
                }
            } else {
                m_strErrMsg = ss;
                nReturn = INET_CANNOT_QUERYSETTLEDORDER;
            }
            // Despite while (true), this break ends the block after one pass.
            break;
        } while (true);
        return nReturn;
    }

    /**
     * 客户根据结账日期分页查询已结算定单
     */
    public int QuerySettledOrderByPage(String BeginDate, String EndDate, int step, StringBuffer myStr) {
        // Returns one page with Type 0; the caller manages the cursor as with
        // QueryRefundByDatePage.
        return QuerySettledOrderByPage0(BeginDate, EndDate, step, 0, myStr);
    }

    //对QuerySettledOrderByPage分页接口的helper函数
    private int QuerySettledOrderByPage0(String BeginDate, String EndDate, 
            int step, int order, StringBuffer bSt) {
        
        // Sends Version=1 and the Type field; it fetches a single page and does not reset the
        // cursor.
        int ret = PageQuery("DirectQuerySettledOrderByPage",
                "&Version=1&BeginDate=" + Encode(BeginDate) +
                "&EndDate=" + Encode(EndDate) + "&Type=" + order, 
                step,
                INET_CANNOT_QUERYSETTLEDORDER,
                "While QuerySettledOrder", bSt);
        return ret;
    }

    /**
     * 客户根据结账日期查询已结算定单
     */
    public int QuerySettledOrderBySettleDate(String BeginDate, String EndDate, StringBuffer myStr) {
        // Same as QuerySettledOrder, but with Type 1.
        return QuerySettledOrder0(BeginDate, EndDate, 1, myStr);
    }

    //对QuerySettledOrderBySettleDate分页接口
    public int QuerySettledOrderBySettleDateByPage(String BeginDate, String EndDate, 
            int step, StringBuffer bSt) {
        return QuerySettledOrderByPage0(BeginDate, EndDate, step, 1, bSt);
    }

    /**
     * 客户查询指定定单
     */
    public int QuerySingleOrder(String Date, String BillNo, StringBuffer myStr) {
        // Uses the company number stored at login.
        return QuerySingleOrder0(m_strCoNo, Date, BillNo, myStr);
    }
    
    /**
     * 以"Full"作为单位号查询指定定单
     */
    public int QuerySingleOrderSpecial(String Date, String BillNo, StringBuffer myStr) {
        // Sends the literal "Full" in place of the company number.
        return QuerySingleOrder0("Full", Date, BillNo, myStr);
    }

    // QuerySingleOrder接口的helper函数
    private int QuerySingleOrder0(String CoNo, String Date, String BillNo, StringBuffer myStr) {
        int nReturn;
        m_strErrMsg = "";
        do {
            if (!m_bLogin) {
                nReturn = INET_NOT_LOGIN;
                break;
            }
            String strMethodName = "DirectQuerySingleOrder";
            String strHttp = "http://";
            if (m_bHttps) {
                strHttp = "https://";
            }
            // Carries the given company number, date and bill number with the session numbers.
            String strPostHeader = "Version=1&CoNo=" + Encode(CoNo)+"&Date="+Encode(Date)+"&BillNo=" + Encode(BillNo) + "&ClientNo=" + Encode(m_strClientNo) + "&SerialNo=" + Encode(m_strSerialNo);
            String strURL = strHttp + m_strHttpServer + "/" + m_strPath + strMethodName;
            String ss = DoPostCmd(strURL, strPostHeader);
            if (ss.length() != 0) {
                switch (ss.charAt(0)) {
                case 'Y': {
                    // Everything after the flag and separator, up to any NUL character, is
                    // appended to myStr.
                    String info = ss.substring(2);
                    String strOrderData = GetText(info, '\0');
                    int i = strOrderData.length();
                    myStr.append(strOrderData);
                    nReturn = INET_SUCCESS;
                    break; }
                case 'N':
                    m_strErrMsg = ss.substring(1, ss.length() - 1);
                    nReturn = INET_CANNOT_QUERYSINGLEORDER;
                    break;
                case 'R':
                    m_bLogin = false;
                    if (LoginC(m_strBranchID, m_strCoNo, m_strPwd) == INET_SUCCESS) {
                        // The retry uses the same CoNo argument, so the "Full" variant stays
                        // "Full".
                        nReturn = QuerySingleOrder0(CoNo, Date, BillNo, myStr);
                    } else {
                        m_strErrMsg = "While Do Order Refund ";
                        nReturn = INET_LOGIN_FAILURE;
                    }
                    break;
                default:
                    m_strErrMsg = "Can't recognize the returned flag";
                    nReturn = INET_CANNOT_QUERYSINGLEORDER;
                }
            } else {
                m_strErrMsg = ss;
                nReturn = INET_CANNOT_QUERYSINGLEORDER;
            }
            break;
        } while(true);
        return nReturn;
    }

    //用date同时作为起始时间和结束时间查询交易
    public int QueryTransact(String date, StringBuffer bSt) {
        // Passes date as both the start and the end, with Type 1, and collects every page.
        return QuerySettledOrder0(date, date, 1, bSt);
    }

    //对QueryTransact的分页接口
    public int QueryTransactByPage(String date, int step, StringBuffer bSt) {
        // One page of the same single-date query; the caller owns the cursor.
        return QuerySettledOrderByPage0(date, date, step, 1, bSt);
    }
    
    /**
     * 客户调用此函数获取未结算定单
     */
    public int QueryUnsettledOrder(StringBuffer myStr) {
        // Collects every page of unsettled orders; this endpoint takes no extra fields.
        return concatPages("DirectQueryUnsettledOrderByPage", "", INET_CANNOT_QUERYUNSETTLEDORDER, "While Query Unsettled Order", myStr);
    }
    
    // 不分页地查询未结算定单
    public int QueryUnsettledOrder0(StringBuffer myStr) {
        // Non-paged query: a single DirectQueryUnsettledOrder request.
        int nReturn;
        m_strErrMsg = "";
        do{
            if (!m_bLogin) {
                nReturn = INET_NOT_LOGIN;
                break;
            }

            String strHttp = "http://";
            if (m_bHttps) {
                strHttp = "https://";
            }
            String strMethodName = "DirectQueryUnsettledOrder";
            String strPostHeader = "CoNo=" + Encode(m_strCoNo) + "&ClientNo=" + Encode(m_strClientNo) + "&SerialNo=" + Encode(m_strSerialNo);
            String strURL = strHttp + m_strHttpServer + "/" + m_strPath + strMethodName;
            String ss = DoPostCmd(strURL, strPostHeader);
            if (ss.length() != 0) {
                switch (ss.charAt(0)) {
                case 'Y': {
                    String info = ss.substring(2);            
                    // Skips the flag, the separator and the first line, then appends the rest up
                    // to any NUL character.
                    String strUnSettledData = GetText(info.substring(info.indexOf("\n") + 1), '\0');
                    int nLeftLen = strUnSettledData.length();
                    myStr.append(strUnSettledData);
                    nReturn = INET_SUCCESS;
                    break; }
                case 'N':
                    m_strErrMsg = ss.substring(1, ss.length() - 1);
                    nReturn = INET_CANNOT_QUERYUNSETTLEDORDER;
                    break;
                case 'R':
                    m_bLogin = false;                    
                    if (LoginC(m_strBranchID, m_strCoNo, m_strPwd) == INET_SUCCESS ) {
                        // The retry after relogin uses the paged QueryUnsettledOrder.
                        nReturn = QueryUnsettledOrder(myStr);
                    } else {
                        m_strErrMsg = "While QueryUnsettledOrder";
                        nReturn = INET_LOGIN_FAILURE;
                    }
                    break;
                default:
                    m_strErrMsg = "Can't recognize the returned flag";
                    nReturn = INET_CANNOT_QUERYUNSETTLEDORDER;
                }
            } else {
                m_strErrMsg = ss;
                nReturn = INET_CANNOT_QUERYUNSETTLEDORDER;
            }
            break;
        } while (true);
        return nReturn;
    }

    //对QueryUnsettledOrder的分页接口
    public int QueryUnsettledOrderByPage(int step, StringBuffer bSt) {
        // One page of unsettled orders; the caller calls PageReset first and loops while
        // m_bIsLastPage is false.
        return PageQuery("DirectQueryUnsettledOrderByPage",
                "", 
                step,
                INET_CANNOT_QUERYUNSETTLEDORDER,
                "While QueryUnsettledOrder", bSt);
    }


    /**
     * 客户调用此函数获退款
     */
    public int RefundOrder(String orderDate, String billNo, String amount, 
                            String refundDesc, String messageSeed) {
        // Builds a SHA1 check code over the session and refund fields, posts it with the refund
        // request, and reads the result flag.
        int nReturn;
        m_strErrMsg = "";
        do {
            if (!m_bLogin) {
                nReturn = INET_NOT_LOGIN;
                break;
            }

            String strHttp = "http://";
            if (m_bHttps) {
                strHttp = "https://";
            }
            String strMethodName = "DirectRefund";
            // The fields are joined in a fixed order with no separators, so changing the order or
            // the content of any field changes the digest sent as Vcode.
            String strBeforeVcode = m_strSerialNo + messageSeed + m_strClientNo + m_strBranchID + m_strCoNo + orderDate + billNo + amount + refundDesc;
            String strVcode;
            try {
                strVcode = MerchantCode.hashString(strBeforeVcode, "SHA1");                    
            } catch (Exception e) {
                // A digest failure is reported as a refund failure, with the exception message as
                // the detail.
                m_strErrMsg = "Do Digest error:" + e.getMessage();
                nReturn = INET_CANNOT_REFUNDORDER;
                break;
            }
            StringBuffer sb = new StringBuffer();
            sb.append("Date=");
            sb.append(Encode(orderDate));
            sb.append("&BillNo=");
            sb.append(Encode(billNo));
            sb.append("&Amount=");
            sb.append(Encode(amount));
            sb.append("&Desc=");
            sb.append(Encode(refundDesc));
            sb.append("&Vcode=");
            sb.append(strVcode);
            sb.append("&ClientNo=");
            sb.append(Encode(m_strClientNo));
            sb.append("&SerialNo=");  
            sb.append(Encode(m_strSerialNo));   
            String strPostHeader = sb.toString();
            String strURL = strHttp + m_strHttpServer + "/" + m_strPath + strMethodName;
            String ss = DoPostCmd(strURL, strPostHeader);
            if (ss.length() != 0) {
                switch (ss.charAt(0)) {
                case 'Y': 
                    nReturn = INET_SUCCESS;
                    break;
                case 'N':
                    m_strErrMsg = ss.substring(1, ss.length() - 1);
                    nReturn = INET_CANNOT_REFUNDORDER;
                    break;
                case 'R':
                    m_bLogin = false;
                    if (LoginC(m_strBranchID, m_strCoNo, m_strPwd) == INET_SUCCESS) {
                        // The retry rebuilds the check code, because the relogin has replaced the
                        // client and serial numbers it includes.
                        nReturn = RefundOrder(orderDate, billNo, amount, refundDesc, messageSeed);
                    } else {
                        m_strErrMsg = "While Do Order Refund ";
                        nReturn = INET_LOGIN_FAILURE;
                    }
                    break;
                default:
                    m_strErrMsg = "Can't recognize the returned flag";
                    nReturn = INET_CANNOT_REFUNDORDER;
                }
            } else {
                m_strErrMsg = ss;
                nReturn = INET_CANNOT_REFUNDORDER;
            }
            break;
        } while (true);
        return nReturn;
    }
  
    /**
     * 客户需要调用此函数设置连接选项
     */
    public int SetOptions(String pRootServer) {
        // Stores the root host for LoginC; it must be called before LoginC, or LoginC resolves an
        // empty host.
        int nReturn = INET_SUCCESS;
        m_strErrMsg = "";

        do {
            if (pRootServer.length() == 0) {
                nReturn = INET_INPUTPARA_ERROR;
                break;
            }
            m_strRootServer = pRootServer;
            // The test is on an empty literal, so the port always comes from the scheme: 443 while
            // m_bHttps is set, otherwise 80.
            if ("".length() != 0) {
                m_strPort = "";
            } else if (m_bHttps) {
                m_strPort ="443";
            } else {
                m_strPort = "80";
            }
            if ("".length() != 0) {
                m_strProxyIP = "";
            }
            nReturn = INET_SUCCESS;
            break;
        } while (false);
	
        return nReturn;
    }

    /**
     * 客户调用此函数设置代理服务器地址和端口号
     */
    public void SetProxy(String ip, String port) {
        Properties props = System.getProperties();
		props.put("https.proxyHost", ip);
		props.put("https.proxyPort", port);
    }

    /**
     * 客户调用此函数设定超时时间
     */
    public void SetTimeout(int connectTimeout, int readTimeout) {
        // Values are in milliseconds and apply to connections opened after this call.
        m_connectTimeout = connectTimeout;
        m_readTimeout = readTimeout;
    }


    /**
     * 客户调用此函数结算定单
     */
    public int SettleOrder(String BillNo, String RefNo) {
        // Validate "Y" selects a full settlement through DirectSettleOrder.
        return ProcOrder(BillNo, RefNo, "", "Y");
    }

    // SettleOrder的helper函数
    private int ProcOrder(String BillNo, String RefNo, 
                          String Amount, String Validate) {
        // Validate picks the request: "Y" or "N" goes to DirectSettleOrder and "P" goes to
        // DirectSettlePartOrder with an amount. It then handles the reply flag as the other calls
        // do.
        m_strErrMsg = "";
        int nReturn;
        String strHttp = "";
        String strCMD = "";        

        do {
            if (!m_bLogin) {
                nReturn = INET_NOT_LOGIN;
                break;
            }
            // Both the stored company number and the bill number must be non-empty.
            if ((m_strCoNo.length() == 0 || BillNo.length() == 0 || BillNo.length() == 0) == true) {
                nReturn = INET_INPUTPARA_ERROR;
                break;
            }
    
            String CoNo = m_strCoNo;
            String strMethodName = "";    
            String ss = "";   

            // Runs a single pass; the break at the end leaves right after one request.
            while (true) {
                if (m_bHttps) {
                    strHttp = "https://";
                } else {
                    strHttp = "http://";
                }
                // The == comparison matches because the public wrappers pass string literals,
                // which are interned. A Validate value built at runtime would match no branch,
                // leave ss empty, and give INET_CANNOT_SETTLEORDER.
                if (Validate == "Y" || Validate == "N") {
                    strMethodName = "DirectSettleOrder";
                    String strHeader = "CoNo=" + Encode(CoNo) + "&BillNo=" + Encode(BillNo) + "&RefNo=" + Encode(RefNo) + "&Validate=" + Validate + "&ClientNo=" + Encode(m_strClientNo) + "&SerialNo=" + Encode(m_strSerialNo);
                    strCMD = strHttp + m_strHttpServer + "/" + m_strPath + strMethodName;
                    ss = DoPostCmd(strCMD, strHeader);
                }
    
                if (Validate == "P") {
                    // The amount must parse as a float and be non-zero, so "0.00" and "abc" both
                    // give INET_INPUTPARA_ERROR. These returns leave m_strErrMsg empty.
                    if (Amount.length() == 0) {
                        return INET_INPUTPARA_ERROR;
                    }
                    try {
                        if (Float.valueOf(Amount).floatValue() == 0.0) {
                            return INET_INPUTPARA_ERROR;
                        }
                    } catch (NumberFormatException ex) {
                        return INET_INPUTPARA_ERROR;
                    }
                    strMethodName = "DirectSettlePartOrder";
                    String strHeader = "CoNo=" + Encode(CoNo) + "&BillNo=" + Encode(BillNo) + "&RefNo=" + Encode(RefNo) + "&PartAmount=" + Encode(Amount) + "&ClientNo=" + Encode(m_strClientNo) + "&SerialNo=" + Encode(m_strSerialNo);
                    strCMD = strHttp + m_strHttpServer + "/" + m_strPath + strMethodName;
                    ss = DoPostCmd(strCMD, strHeader);
                }
                break;
            }
            if (ss.length() != 0) {
                switch (ss.charAt(0)) {
                case 'Y': 
                    nReturn = INET_SUCCESS;
                    break;
                case 'N':
                    m_strErrMsg = ss.substring(1, ss.length() - 1);
                    nReturn = INET_CANNOT_SETTLEORDER;
                    break;
                case 'R':
                    m_bLogin = false;
                    // Logs in again with the company number captured before the request, then
                    // repeats the same operation.
                    if (LoginC(m_strBranchID, CoNo, m_strPwd) == INET_SUCCESS) {
                        nReturn = ProcOrder(BillNo, RefNo, Amount, Validate);
                    } else {
                        m_strErrMsg = "While Settle or cancel Order";
                        nReturn = INET_LOGIN_FAILURE;
                    }
                    break;
                default:
                    m_strErrMsg = "Can't recognize the returned flag";
                    nReturn = INET_CANNOT_SETTLEORDER;
                }
            } else {
                m_strErrMsg = ss;
                nReturn = INET_CANNOT_SETTLEORDER;
            }
            break;
        } while (true);
        return nReturn;
    }

    /**
     * 客户调用此函数部分结算定单
     */
    public int SettlePartOrder(String BillNo, String RefNo, String Amount) {
        // Validate "P" sends Amount as PartAmount, after ProcOrder's amount checks.
        return ProcOrder(BillNo, RefNo, Amount, "P");
    }

    /**
     * 切换为HTTP连接
     */    
    public void testit() {
        // Affects only URLs built later; call it before SetOptions so that the port is set to 80.
        m_bHttps = false;
    }
};
