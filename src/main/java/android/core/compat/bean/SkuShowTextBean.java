package android.core.compat.bean;

/**
 * The texts of one product row on the payment screen.
 */
public class SkuShowTextBean {
	private String sku;
	private boolean sub;
	private String payMoPrice;
	private String paySumPrice;
	private String paySave;
	private String payTime;

	public void setSku(String sku) {
		this.sku = sku;
	}

	public void setSub(boolean sub) {
		this.sub = sub;
	}

	public String getPayMoPrice() {
		return payMoPrice;
	}

	public void setPayMoPrice(String payMoPrice) {
		this.payMoPrice = payMoPrice;
	}

	public String getPaySumPrice() {
		return paySumPrice;
	}

	public void setPaySumPrice(String paySumPrice) {
		this.paySumPrice = paySumPrice;
	}

	public String getPaySave() {
		return paySave;
	}

	public void setPaySave(String paySave) {
		this.paySave = paySave;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}
}
