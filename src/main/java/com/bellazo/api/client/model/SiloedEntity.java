/*
 * Contract for any model that reports a short silo value through getSilo.
 */
package com.bellazo.api.client.model;

public interface SiloedEntity {
    short getSilo();
}
