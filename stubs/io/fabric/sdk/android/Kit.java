package io.fabric.sdk.android;

/** Plain stand-in for Fabric's Kit (not served by a registry). */
public abstract class Kit {
}
