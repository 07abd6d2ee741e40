/*
 * Serializable bean for one sharing site linked to the account: its name, the account name there,
 * and whether it is connected. It has no logic beyond getters and setters.
 */
package com.bellazo.api.service.model;

import java.io.Serializable;

/** A sharing service linked to the account (its name, e.g. "facebook", and the account name there). */
public class ShareConnection implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String accountName;
    /**
     * Only connections with this flag set count as linked when the tests list an account's linked
     * sites by name.
     */
    private boolean connected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }


}
