/*
 * Parcelable holder of four int resource values for one onboarding item: title, copy text, image
 * and button text. writeToParcel and the Parcel constructor must use the same field order, because
 * CREATOR rebuilds items through that constructor.
 */
package com.bellazo.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OnboardingItem implements Parcelable {

	public static final Parcelable.Creator<OnboardingItem> CREATOR = new Parcelable.Creator<OnboardingItem>() {

		@Override
		public OnboardingItem createFromParcel(Parcel in) {
			return new OnboardingItem(in);
		}

		@Override
		public OnboardingItem[] newArray(int size) {
			return new OnboardingItem[size];
		}

	};

	private int titleRes;

	private int copyRes;

	private int buttonTextRes;

	private int imageRes;

	/**
	 * The argument order puts imageRes before buttonTextRes, unlike the field and parcel order.
	 */
	public OnboardingItem(
			int titleRes,
			int copyRes,
			int imageRes,
			int buttonTextRes) {
		this.titleRes = titleRes;
		this.copyRes = copyRes;
		this.buttonTextRes = buttonTextRes;
		this.imageRes = imageRes;
	}

	public OnboardingItem(
			int titleRes,
			int copyRes,
			int imageRes) {
		// Uses 0 as the button text value when none is given.
		this(titleRes, copyRes, imageRes, 0);
	}

	/**
	 * Reads in the same order writeToParcel writes: title, copy, button text, image.
	 */
	public OnboardingItem(final Parcel in) {
		titleRes = in.readInt();
		copyRes = in.readInt();
		buttonTextRes = in.readInt();
		imageRes = in.readInt();
	}

	public int getButtonTextRes() {
		return buttonTextRes;
	}

	public int getCopyRes() {
		return copyRes;
	}

	public int getImageRes() {
		return imageRes;
	}

	public int getTitleRes() {
		return titleRes;
	}

	@Override
	public int describeContents() {
		// No special contents such as file descriptors are flattened.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(titleRes);
		dest.writeInt(copyRes);
		dest.writeInt(buttonTextRes);
		dest.writeInt(imageRes);
	}

}
