/*
 * Holds a maximum hosting threshold and a percentage of capacity. The no-arg constructor leaves
 * both at zero, and the int constructor sets only the threshold.
 */
package com.bellazo.android.model;


public final class HostingThresholdInfo extends AbstractModelObject {
	
	private int maxHostingThreshold;
	/**
	 * No range is enforced, and nothing in this class relates this value to maxHostingThreshold.
	 */
	private double percentageOfCapacity;
	
	public HostingThresholdInfo() {}
	
	public HostingThresholdInfo(final int maxHostingThreshold) {
		this.maxHostingThreshold = maxHostingThreshold;
	}
	
	public int getMaxHostingThreshold() {
		return maxHostingThreshold;
	}
	
	public double getPercentageOfCapacity() {
		return percentageOfCapacity;
	}
	
	public void setMaxHostingThreshold(final int maxHostingThreshold) {
		this.maxHostingThreshold = maxHostingThreshold;
	}
	
	public void setPercentageOfCapacity(final double percentageOfCapacity) {
		this.percentageOfCapacity = percentageOfCapacity;
	}

}
