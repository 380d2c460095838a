/*
 * Holds storage usage both as display strings and as numbers. The numeric setter also derives the
 * used percentage, while the string setter leaves it unchanged.
 */
package melvivio.sfm.remoteSide.segio.common;

public class SegioQuota {

	private String use;
	private String remain;
	private String total;
	private double useDouble;
	private double remainDouble;
	private double totalDouble;
	private int percent = 0;

	public void setQuota(String use, String remain, String total) {
		this.use = use;
		this.remain = remain;
		this.total = total;
	}

	public String getUse() {
		return use;
	}
	public String getRemain() {
		return remain;
	}
	public String getTotal() {
		return total;
	}
	/**
	 * A later setDoubleQuota call overwrites a percentage set here.
	 */
	public void setPercent(int percent) {
		this.percent = percent;
	}
	public int getPercent() {
		return percent;
	}

	public void setDoubleQuota(double use, double remain, double total) {
		this.useDouble = use;
		this.remainDouble = remain;
		this.totalDouble = total;

		// The cast truncates: 37.5 used of 100 total gives 37. A total of 0 yields Infinity or
		// NaN, which the cast turns into Integer.MAX_VALUE or 0.
		percent = (int)(useDouble*100/totalDouble);
	}
	public double getRemainDouble() {
		return remainDouble;
	}
	public double getUseDouble() {
		return useDouble;
	}
	public double getTotalDouble() {
		return totalDouble;
	}
}
