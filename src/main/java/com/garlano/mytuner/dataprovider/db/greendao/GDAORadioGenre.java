/*
 * Holds one radio–genre pair as two nullable Long ids, which GDAORadioGenreDao stores in
 * "radios_genres".
 */
package com.garlano.mytuner.dataprovider.db.greendao;

/**
 * Links a radio to a genre.
 */
public class GDAORadioGenre {

    private Long radio;
    private Long genre;

    public GDAORadioGenre() {
    }

    /**
     * Argument order radio then genre matches the column order.
     */
    public GDAORadioGenre(Long radio, Long genre) {
        this.radio = radio;
        this.genre = genre;
    }

    public Long getRadio() {
        return radio;
    }

    public void setRadio(Long radio) {
        this.radio = radio;
    }

    public Long getGenre() {
        return genre;
    }

    public void setGenre(Long genre) {
        this.genre = genre;
    }
}
