// Stand-in for the WeChat pay request: no billing service here, so it answers "user cancelled" (-2).
package pay.stub;

public class WeixinPayStandIn {
	public static final int PAID = 0, CANCELLED = -2;

	private static volatile boolean answerPaid;

	/** For tests only: makes the next pay calls answer PAID. */
	public static void setAnswerPaid(boolean paid) {
		answerPaid = paid;
	}

	/** Returns the pay response code; when paid, first sends the platform's notice to notifyUrl, as the platform would. */
	public static int pay(String notifyUrl, String orderId) {
		if (!answerPaid)
			return CANCELLED;
		notifyPaid(notifyUrl, orderId);
		return PAID;
	}

	static void notifyPaid(String notifyUrl, String orderId) {
		try {
			new java.net.URL(notifyUrl + "?orderId=" + orderId).openStream().close();
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
