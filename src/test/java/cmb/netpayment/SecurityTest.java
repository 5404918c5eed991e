/*
 * Signs a bank-notice field string with a fresh RSA key, using SHA1withRSA over its GB2312 bytes.
 * It checks that Security, given the public key, accepts the notice with the signature appended
 * and rejects it once the amount changes.
 */
package cmb.netpayment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import org.junit.Test;

public class SecurityTest {

    @Test
    public void checksTheSignatureOfABankNotice() throws Exception {
        KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        String fields = "Succeed=Y&BillNo=000123&Amount=12.00&Date=20261212&Msg=支付成功";
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(pair.getPrivate());
        signer.update(fields.getBytes("GB2312"));
        StringBuilder sign = new StringBuilder();
        for (byte b : signer.sign()) {
            // Each signature byte is written as a signed decimal followed by '|'.
            sign.append(b).append('|');
        }
        Security security = new Security(pair.getPublic().getEncoded());

        assertTrue(security.checkInfoFromBank(fields + "&signature=" + sign));
        assertFalse(security.checkInfoFromBank(fields.replace("12.00", "1200.00") + "&signature=" + sign));
    }
}
