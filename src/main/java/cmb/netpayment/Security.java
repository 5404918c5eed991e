/*
 * Verifies SHA1withRSA signatures against a public key that is loaded once at construction, either
 * from a file path or from raw bytes, into an RSAPubKey. checkInfoFromBank splits a bank message
 * at its last '&'. Everything before that '&' is the signed data. The text after the "&signature="
 * marker is decoded from '|'-terminated decimal byte codes, and both parts go to CheckSign.
 * CheckSign reports any error as false rather than throwing.
 */
package cmb.netpayment;

import java.io.File;
import java.io.FileInputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.SignatureException;

/**
 * 安全验签类
 */
public  class Security {

	/**
	 * <b>构造函数</b> 构造函数初始化加载公钥文件
	 * 
	 * @param PubKeyFile
	 *            公钥文件
	 */
	public Security(String PubKeyFile) throws Exception {
		try {
			File PubFile = new File(PubKeyFile);
			// The buffer is sized from the file length cast to int, and a single read is used to
			// fill it.
			byte[] pub_file = new byte[(int) PubFile.length()];

			FileInputStream in = new FileInputStream(PubKeyFile);
			in.read(pub_file);
			in.close();
			SetPublicKey(pub_file);

		} catch (Throwable e) {
			// Every failure, including a missing file, is rethrown as a plain Exception that keeps
			// only the cause's message.
			throw new Exception("Load publickey files failed because: "+ e.getMessage());
		}
	}

	/**
	 * <b>构造函数</b>
	 * 
	 * @param pub_key_file
	 *            公钥内容
	 */
	public Security(byte pub_key_file[]) throws Exception {
		try {
				SetPublicKey(pub_key_file);
		} catch (Throwable e) {
			throw new Exception("Load publickey files failed because: "+ e.getMessage());
		}
	}

	/**
	 * 检验Signature是否正确
	 * 
	 * @param Info
	 *            待验签的数据
	 * @param Sign
	 *            签名
	 * @return boolean 签名是否通过
	 */
	public boolean CheckSign(byte Info[], byte Sign[]) {
		Signature signature;
		boolean verified = false;

		try {

			// Get a Signature object for verification using the specified
			// algorithm.
			signature = Signature.getInstance("SHA1withRSA");
			// Initialize this object for verification.
			signature.initVerify(m_RSAPubKey);
			// Supply the data that was signed.
			signature.update(Info);
			// Verify the passed-in signature.
			verified = signature.verify(Sign);

		} catch (NoSuchAlgorithmException e) {
			System.out.println("CheckSign: invalid Algorithm." + e.toString());
		} catch (InvalidKeyException e) {
			System.out.println("CheckSign: invalid public key." + e.toString());
		} catch (SignatureException e) {
			System.out.println("CheckSign: invalid sinature." + e.toString());
		} catch (Exception e) {
			System.out.println("CheckSign: " + e.toString());

		}
		// Stays false when any exception was caught above, because verified starts false and is
		// only set by verify.
		return verified;
	}

	/**
	 * 检验银行开具的支付信息签名是否正确
	 * 
	 * @param strBuf
	 * （银行开具的支付信息在末尾包含一个“&signature=SIGNATURE”字段，SIGNATURE的内容是以'|'分隔的整数码形式的二进制签名信息）
	 * 
	 * @return boolean 检查结果
	 */
	public boolean checkInfoFromBank(String strBuf) {
		boolean legal = false;

		try {
			// Any failure, including a null string or an unsupported charset, yields false instead
			// of an exception.
			legal = checkInfoFromBank(strBuf.getBytes("GB2312"));
		} catch (Throwable e) {
			legal = false;
		}
		return legal;
	}

	public boolean checkInfoFromBank(byte[] orgBuf) {
		// 以"&signature="为分割字符串（规定必须放在最后）区分signature和待测字段
		int iBufLen = orgBuf.length;
		int index = iBufLen - 1;

		// Scans backward from the last byte, so index stops at the last '&', or at -1 when there
		// is none.
		while (true) {
			if (index < 0) {
				index = -1;
				break;
			}
			if (orgBuf[index] != '&')// 如果读到&,则在后面的字段必定是SIGNATURE
			{
				index--;
				continue;
			} else
				break;
		}

		if (index == -1)
			return false;

		String szSignKey = "&signature=";
		int iSignKeyLen = szSignKey.length();
		byte[] stringBuf = new byte[index];
		// For example, a 30-byte buffer with '&' at index 10 leaves 30-10-11 = 9 signature bytes
		// after the 11-character marker.
		byte[] signBuf = new byte[iBufLen - index - iSignKeyLen];

		System.arraycopy(orgBuf, 0, stringBuf, 0, index);
		System.arraycopy(orgBuf, index + iSignKeyLen, signBuf, 0, iBufLen
				- index - iSignKeyLen);

		// 解析SIGNATURE
		iBufLen = signBuf.length;
		byte[] szTmp = new byte[1024];
		String Tmp = "";
		int i = 0;
		int AssistIndex = 0;

		for (AssistIndex = 0; AssistIndex < iBufLen; AssistIndex++) {
			if (signBuf[AssistIndex] == '|') {
				// Each decimal value ending in '|' is cast to a byte, so 200 becomes -56, and
				// digits after the final '|' are never parsed.
				szTmp[i] = (byte) Integer.parseInt(Tmp);
				i++;
				Tmp = "";
			} else {
				Tmp = Tmp + (char) signBuf[AssistIndex];
			}
		}

		// Keeps only the i values actually parsed from the 1024-byte scratch buffer.
		byte[] szSignInfo = new byte[i];
		System.arraycopy(szTmp, 0, szSignInfo, 0, i);

		return CheckSign(stringBuf, szSignInfo);
	}

	/**
	 * 在构造函数中调用
	 * 
	 * @param public_key
	 *            生成Java 公钥对象
	 */
	private void SetPublicKey(byte[] public_key) throws Exception {
		// Every later CheckSign call uses this key.
		m_RSAPubKey = new RSAPubKey(public_key, "NETPAYMENT");
	}

	// *************************************************************************
	// 成员变量
	// *************************************************************************
	private RSAPubKey m_RSAPubKey;

}
