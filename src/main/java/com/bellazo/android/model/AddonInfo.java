/*
 * Holds one billing add-on: a title, a price and currency, a billing cycle length in months and a
 * Braintree id, with plain accessors.
 */
package com.bellazo.android.model;


public final class AddonInfo extends AbstractModelObject {
	
	private int billingCycleMonths;
	private String braintreeId;
	private String currency;
	/**
	 * Stored as a binary floating-point double. An unset price reads as 0.0 and an unset billing
	 * cycle as 0.
	 */
	private double price;
	private String title;
	
	public int getBillingCycleMonths() {
		return billingCycleMonths;
	}

	public String getBraintreeId() {
		return braintreeId;
	}
	
	public String getCurrency() {
		return currency;
	}
	
	public double getPrice() {
		return price;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setBillingCycleMonths(final int billingCycleMonths) {
		this.billingCycleMonths = billingCycleMonths;
	}
	
	public void setBraintreeId(final String braintreeId) {
		this.braintreeId = braintreeId;
	}

	public void setCurrency(final String currency) {
		this.currency = currency;
	}
	
	public void setPrice(final double price) {
		this.price = price;
	}
	
	public void setTitle(final String title) {
		this.title = title;
	}

}
