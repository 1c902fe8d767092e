// Stand-in for the WeChat pay request: no billing service here, so it answers "user cancelled" (-2).
package pay.stub;

public class WeixinPayStandIn {
	public static final int PAID = 0, CANCELLED = -2;

	private static volatile boolean answerPaid;

	/** For tests only: makes the next pay calls answer PAID. */
	public static void setAnswerPaid(boolean paid) {
		answerPaid = paid;
	}

	/** Returns the pay response code. */
	public static int pay() {
		return answerPaid ? PAID : CANCELLED;
	}
}
