/*
 * Non-instantiable final class with a private constructor and no other members.
 */
package com.bellazo.android.repository;

public final class ResourceCallbackHelper {

    private ResourceCallbackHelper(){}

}
