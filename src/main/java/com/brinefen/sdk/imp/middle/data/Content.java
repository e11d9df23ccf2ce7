package com.brinefen.sdk.imp.middle.data;

/**
 * The customer-service conversation the player has open.
 */
public class Content {
    private long id;

    public Content(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
