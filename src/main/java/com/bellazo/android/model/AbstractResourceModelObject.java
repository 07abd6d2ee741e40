/*
 * Declares an abstract generic subclass of AbstractModelObject that adds no members.
 */
package com.bellazo.android.model;

public abstract class AbstractResourceModelObject<T> extends AbstractModelObject<T> {
}
