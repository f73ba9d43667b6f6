/*
 * Plain holder for a radio_list row, with a nullable id, a name and a rank, mapped by
 * GDAORadioListDao.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

/**
 * A named list of radios, ordered by rank.
 */
public class GDAORadioList {

    private Long id;
    private String name;
    private Long rank;

    public GDAORadioList() {
    }

    /**
     * Sets only the id, leaving name and rank null.
     */
    public GDAORadioList(Long id) {
        this.id = id;
    }

    public GDAORadioList(Long id, String name, Long rank) {
        this.id = id;
        this.name = name;
        this.rank = rank;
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

    public Long getRank() {
        return rank;
    }

    public void setRank(Long rank) {
        this.rank = rank;
    }
}
