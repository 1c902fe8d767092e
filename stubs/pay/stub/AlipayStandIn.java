// Stand-in for the Alipay client's pay call: no billing service here, so it answers "user cancelled" (6001).
package pay.stub;

public class AlipayStandIn {
	private static volatile boolean answerPaid;

	/** For tests only: makes the next pay calls answer paid (9000). */
	public static void setAnswerPaid(boolean paid) {
		answerPaid = paid;
	}

	/** Returns the pay result string: resultStatus={..};memo={..};result={..}; when paid, first notifies the order's notify_url. */
	public static String pay(String orderInfo) {
		if (!answerPaid)
			return "resultStatus={6001};memo={用户中途取消};result={}";
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("out_trade_no=\"(.*?)\".*notify_url=\"(.*?)\"").matcher(orderInfo);
		if (m.find())
			WeixinPayStandIn.notifyPaid(m.group(2), m.group(1));
		return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
	}
}
