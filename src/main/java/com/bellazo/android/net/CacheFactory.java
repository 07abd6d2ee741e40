/*
 * Declares an empty subclass that adds nothing to the class it extends.
 */
package com.bellazo.android.net;

import l.b.a.h.b.d;

public class CacheFactory extends d {

}
