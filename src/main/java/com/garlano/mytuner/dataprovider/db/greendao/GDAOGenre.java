/*
 * Plain holder for one genre row. GDAOGenreDao fills id and name from the cursor and reads them
 * back when binding. A null id marks a row not yet inserted.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

/**
 * Row of the bundled "genre" table.
 */
public class GDAOGenre {

    private Long id;
    private String name;

    public GDAOGenre() {
    }

    public GDAOGenre(Long id) {
        this.id = id;
    }

    public GDAOGenre(Long id, String name) {
        this.id = id;
        this.name = name;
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
}
