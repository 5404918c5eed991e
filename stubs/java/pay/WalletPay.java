// Stands in for the billing services that charge an order: the bank-card charge, WeChat Pay and
// Alipay (their SDKs and the bank and wallet apps that take the money). Nothing here can take
// money, so every charge answers unpaid; only a test may call setPaidForTest(true) to have charges
// answer paid.
package pay;

public class WalletPay {

	private static boolean paid;

	/** Charges amount through the service (PaymentActivity.BANK_CARD, WECHAT or ALIPAY); true when paid. */
	public static boolean pay(int service, float amount) {
		return paid;
	}

	/** For tests only: whether later charges answer paid. */
	public static void setPaidForTest(boolean paidForTest) {
		paid = paidForTest;
	}
}
