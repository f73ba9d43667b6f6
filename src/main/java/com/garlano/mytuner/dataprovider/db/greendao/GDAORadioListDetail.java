/*
 * Plain holder for one radio_list_detail row that links a list id and a radio id with a rank, all
 * nullable Longs.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

/**
 * Places a radio at a rank in a radio list.
 */
public class GDAORadioListDetail {

    private Long radio_list;
    private Long radio;
    private Long rank;

    public GDAORadioListDetail() {
    }

    /**
     * The argument order radio_list, radio, rank is the column order used by
     * GDAORadioListDetailDao.
     */
    public GDAORadioListDetail(Long radio_list, Long radio, Long rank) {
        this.radio_list = radio_list;
        this.radio = radio;
        this.rank = rank;
    }

    public Long getRadio_list() {
        return radio_list;
    }

    public void setRadio_list(Long radio_list) {
        this.radio_list = radio_list;
    }

    public Long getRadio() {
        return radio;
    }

    public void setRadio(Long radio) {
        this.radio = radio;
    }

    public Long getRank() {
        return rank;
    }

    public void setRank(Long rank) {
        this.rank = rank;
    }
}
