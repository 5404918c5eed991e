// Stand-in for the bank SDK's cmb.netpayment.RSAPubKey (not served by any registry): the bank's
// public key read from the key file's bytes, here taken as an X.509 (DER) encoded RSA key.
package cmb.netpayment;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

public class RSAPubKey implements RSAPublicKey {

    private final RSAPublicKey key;

    public RSAPubKey(byte[] keyBytes, String name) throws Exception {
        key = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
    }

    public BigInteger getModulus() {
        return key.getModulus();
    }

    public BigInteger getPublicExponent() {
        return key.getPublicExponent();
    }

    public String getAlgorithm() {
        return key.getAlgorithm();
    }

    public String getFormat() {
        return key.getFormat();
    }

    public byte[] getEncoded() {
        return key.getEncoded();
    }
}
