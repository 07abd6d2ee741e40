/*
 * Holds one integer refresh time behind a plain getter and setter.
 */
package com.bellazo.api.client.model.ads;

public class RefreshTimeJsonObject {
    private int refreshTime;

    public int getRefreshTime() {
        return refreshTime;
    }

    public void setRefreshTime(int time) {
        this.refreshTime = time;
    }
}
