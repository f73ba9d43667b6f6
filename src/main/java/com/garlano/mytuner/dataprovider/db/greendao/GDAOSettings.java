/*
 * Holds two strings; key is the field GDAOSettingsDao uses as the row's primary key, and value may
 * be null.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

/**
 * A key/value row of the bundled "settings" table.
 */
public class GDAOSettings {

    private String key;
    private String value;

    public GDAOSettings() {
    }

    /**
     * Sets only the key, leaving value null.
     */
    public GDAOSettings(String key) {
        this.key = key;
    }

    public GDAOSettings(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
