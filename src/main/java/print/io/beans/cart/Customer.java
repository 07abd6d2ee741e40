/*
 * Holds the card, shipping and billing details of a buyer. The card part is a name, an encrypted
 * number, a number for display, an encrypted CVC and an expiry month and year. The shipping and
 * billing parts each hold a name, country, zip, city, address, phone code and phone number. The
 * shorter constructor copies the shipping values into the billing fields, while the longer one
 * takes billing values separately. Fields are set only in the constructors and read through
 * getters.
 */
package print.io.beans.cart;

public class Customer {

	private String cardFirstName;

	private String cardLastName;

	/**
	 * Stored exactly as passed in; this class does no encryption, decryption or masking of the
	 * card fields.
	 */
	private String cardNumberEncrypted;

	/**
	 * Kept apart from the encrypted number so the card can be shown without using the encrypted
	 * value.
	 */
	private String cardNumberDisplayed;

	private String cardCvcEncrypted;

	/**
	 * Expiry month and year are stored as given, with no range or format check.
	 */
	private int expMonth;

	private int expYear;

	private String shippingFirstName;

	private String shippingLastName;

	private String shippingCountry;

	private String shippingZip;

	private String shippingCity;

	private String shippingAddress;

	private String shippingPhoneCode;

	private String shippingPhoneNum;

	private String billingFirstName;

	private String billingLastName;

	private String billingCountry;

	private String billingZip;

	private String billingCity;

	private String billingAddress;

	private String billingPhoneCode;

	private String billingPhoneNum;

	/**
	 * Use when billing matches shipping: every billing field ends up equal to its shipping
	 * counterpart. For example, shippingZip "12345" also makes getBillingZip return "12345".
	 */
	public Customer(String cardFirstName, String cardLastName,
			String cardNumberEncrypted, String cardNumberDisplayed,
			String cardCvcEncrypted, int expMonth, int expYear,
			String shippingFirstName, String shippingLastName,
			String shippingCountry, String shippingZip, String shippingCity,
			String shippingAddress, String shippingPhoneCode,
			String shippingPhoneNum) {

		this.cardFirstName = cardFirstName;

		this.cardLastName = cardLastName;

		this.cardNumberEncrypted = cardNumberEncrypted;

		this.cardNumberDisplayed = cardNumberDisplayed;

		this.cardCvcEncrypted = cardCvcEncrypted;

		this.expMonth = expMonth;

		this.expYear = expYear;

		this.shippingFirstName = shippingFirstName;

		this.shippingLastName = shippingLastName;

		this.shippingCountry = shippingCountry;

		this.shippingZip = shippingZip;

		this.shippingCity = shippingCity;

		this.shippingAddress = shippingAddress;

		this.shippingPhoneCode = shippingPhoneCode;

		this.shippingPhoneNum = shippingPhoneNum;

		// Billing is taken from the shipping parameters, not from separate arguments; because
		// Strings are immutable, the two stay equal for the life of the object.
		billingFirstName = shippingFirstName;

		billingLastName = shippingLastName;

		billingCountry = shippingCountry;

		billingZip = shippingZip;

		billingCity = shippingCity;

		billingAddress = shippingAddress;

		billingPhoneCode = shippingPhoneCode;

		billingPhoneNum = shippingPhoneNum;
	}

	/**
	 * Use when billing differs from shipping: all eight billing values are taken independently,
	 * and none defaults to a shipping value.
	 */
	public Customer(String cardFirstName, String cardLastName,
			String cardNumberEncrypted, String cardNumberDisplayed,
			String cardCvcEncrypted, int expMonth, int expYear,
			String shippingFirstName, String shippingLastName,
			String shippingCountry, String shippingZip, String shippingCity,
			String shippingAddress, String shippingPhoneCode,
			String shippingPhoneNum, String billingFirstName,
			String billingLastName, String billingCountry, String billingZip,
			String billingCity, String billingAddress, String billingPhoneCode,
			String billingPhoneNum) {

		this.cardFirstName = cardFirstName;

		this.cardLastName = cardLastName;

		this.cardNumberEncrypted = cardNumberEncrypted;

		this.cardNumberDisplayed = cardNumberDisplayed;

		this.cardCvcEncrypted = cardCvcEncrypted;

		this.expMonth = expMonth;

		this.expYear = expYear;

		this.shippingFirstName = shippingFirstName;

		this.shippingLastName = shippingLastName;

		this.shippingCountry = shippingCountry;

		this.shippingZip = shippingZip;

		this.shippingCity = shippingCity;

		this.shippingAddress = shippingAddress;

		this.shippingPhoneCode = shippingPhoneCode;

		this.shippingPhoneNum = shippingPhoneNum;

		this.billingFirstName = billingFirstName;

		this.billingLastName = billingLastName;

		this.billingCountry = billingCountry;

		this.billingZip = billingZip;

		this.billingCity = billingCity;

		this.billingAddress = billingAddress;

		this.billingPhoneCode = billingPhoneCode;

		this.billingPhoneNum = billingPhoneNum;
	}

	public String getBillingAddress() {
		return billingAddress;
	}

	public String getBillingCity() {
		return billingCity;
	}

	public String getBillingCountry() {
		return billingCountry;
	}

	public String getBillingFirstName() {
		return billingFirstName;
	}

	public String getBillingLastName() {
		return billingLastName;
	}

	public String getBillingPhoneCode() {
		return billingPhoneCode;
	}

	public String getBillingPhoneNum() {
		return billingPhoneNum;
	}

	public String getBillingZip() {
		return billingZip;
	}

	public String getCardCvcEncrypted() {
		return cardCvcEncrypted;
	}

	public String getCardFirstName() {
		return cardFirstName;
	}

	public String getCardLastName() {
		return cardLastName;
	}

	public String getCardNumberDisplayed() {
		return cardNumberDisplayed;
	}

	public String getCardNumberEncrypted() {
		return cardNumberEncrypted;
	}

	public int getExpMonth() {
		return expMonth;
	}

	public int getExpYear() {
		return expYear;
	}

	public String getShippingAddress() {
		return shippingAddress;
	}

	public String getShippingCity() {
		return shippingCity;
	}

	public String getShippingCountry() {
		return shippingCountry;
	}

	public String getShippingFirstName() {
		return shippingFirstName;
	}

	public String getShippingLastName() {
		return shippingLastName;
	}

	public String getShippingPhoneCode() {
		return shippingPhoneCode;
	}

	public String getShippingPhoneNum() {
		return shippingPhoneNum;
	}

	public String getShippingZip() {
		return shippingZip;
	}
}
