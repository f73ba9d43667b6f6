/*
 * Plain holder for one row of the country table. GDAOCountryDao builds it through the six-argument
 * constructor, refills it through the setters, and reads it back through the getters when binding
 * a statement. Every field is a boxed type, so null stands for an SQL NULL column. A null id means
 * the row has no key yet; after an insert the DAO writes the new rowid into it through setId.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

/**
 * Row of the bundled "country" table.
 */
public class GDAOCountry {

    private Long id;
    private String name;
    private String code;
    private String flag_url;
    private Boolean show_in_list;
    private Boolean use_states;

    public GDAOCountry() {
    }

    public GDAOCountry(Long id) {
        this.id = id;
    }

    public GDAOCountry(Long id, String name, String code, String flag_url, Boolean show_in_list, Boolean use_states) {
        this.id = id;
        this.name = name;
        this.code = code;
        this.flag_url = flag_url;
        this.show_in_list = show_in_list;
        this.use_states = use_states;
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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getFlag_url() {
        return flag_url;
    }

    public void setFlag_url(String flag_url) {
        this.flag_url = flag_url;
    }

    public Boolean getShow_in_list() {
        return show_in_list;
    }

    public void setShow_in_list(Boolean show_in_list) {
        this.show_in_list = show_in_list;
    }

    public Boolean getUse_states() {
        return use_states;
    }

    public void setUse_states(Boolean use_states) {
        this.use_states = use_states;
    }
}
