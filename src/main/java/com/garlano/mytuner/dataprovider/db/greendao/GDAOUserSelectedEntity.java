/*
 * Holds one row of user_selected_entities as nullable fields, so a NULL column reads back as null
 * rather than zero.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

/**
 * A favourite (subtype 0) or recent (subtype 1) entry: the id and type of the selected object,
 * its order among favourites and when it was selected.
 */
public class GDAOUserSelectedEntity {

    /**
     * Holds the selected object's id, not a row key. The table has no key, so the same id can
     * appear in several rows, for example once as a favourite and once as a recent entry.
     */
    private Long id;
    private Integer type;
    private Integer subtype;
    private Integer n_ord;
    private Long timestamp;

    public GDAOUserSelectedEntity() {
    }

    public GDAOUserSelectedEntity(Long id, Integer type, Integer subtype, Integer n_ord, Long timestamp) {
        this.id = id;
        this.type = type;
        this.subtype = subtype;
        this.n_ord = n_ord;
        this.timestamp = timestamp;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getSubtype() {
        return subtype;
    }

    public void setSubtype(Integer subtype) {
        this.subtype = subtype;
    }

    public Integer getN_ord() {
        return n_ord;
    }

    public void setN_ord(Integer n_ord) {
        this.n_ord = n_ord;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }
}
