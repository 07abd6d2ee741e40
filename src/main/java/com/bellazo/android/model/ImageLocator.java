/*
 * Model object type with no members of its own beyond what AbstractModelObject gives.
 */
package com.bellazo.android.model;


public final class ImageLocator extends AbstractModelObject {
}
