/*
 * Plain holder for a state row, with a nullable id, a name and a Long country.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

/**
 * Row of the bundled "state" table.
 */
public class GDAOState {

    private Long id;
    private String name;
    private Long country;

    public GDAOState() {
    }

    /**
     * Fills only id, leaving name and country null.
     */
    public GDAOState(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow the field order id, name, country.
     */
    public GDAOState(Long id, String name, Long country) {
        this.id = id;
        this.name = name;
        this.country = country;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getCountry() {
        return country;
    }

    public void setCountry(Long country) {
        this.country = country;
    }
}
