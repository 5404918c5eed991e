// Stand-in for the bank SDK's cmb.MerchantCode (not served by any registry): only the digest
// that Settle calls, computed with the JDK's MessageDigest and written as lower-case hex.
package cmb;

import java.security.MessageDigest;

public class MerchantCode {

    public static String hashString(String text, String algorithm) throws Exception {
        byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes("GB2312"));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
