/*
 * One row of the radios_cities link table. radio is matched against a radio's id, and city is
 * passed to GDAOCityDao.load by GDAORadio.getSubtitle. frequency is text and may be null or empty;
 * getSubtitle appends it only when it is non-empty. The row has no id of its own.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

/**
 * Links a radio to a city, with the frequency it has there.
 */
public class GDAORadioCity {

    private Long radio;
    private Long city;
    private String frequency;

    public GDAORadioCity() {
    }

    public GDAORadioCity(Long radio, Long city, String frequency) {
        this.radio = radio;
        this.city = city;
        this.frequency = frequency;
    }

    public Long getRadio() {
        return radio;
    }

    public void setRadio(Long radio) {
        this.radio = radio;
    }

    public Long getCity() {
        return city;
    }

    public void setCity(Long city) {
        this.city = city;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }
}
