package com.garlano.mytuner.dataprovider.db.greendao;

import android.content.Context;
import java.util.List;
import org.greenrobot.greendao.DaoException;

/**
 * Row of the bundled "radio" table.
 */
public class GDAORadio {

    private Long id;
    private String name;
    private String image_url;
    private Long country;
    private Long ord;
    private Boolean hidden;
    private Boolean has_metadata;
    private Boolean ignore_metadata;
    private String geolocation_codes;
    private String regional_slug;
    private String status;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient GDAORadioDao myDao;

    private List<GDAOStream> GDAOStreamList;

    public GDAORadio() {
    }

    public GDAORadio(Long id) {
        this.id = id;
    }

    public GDAORadio(Long id, String name, String image_url, Long country, Long ord, Boolean hidden, Boolean has_metadata, Boolean ignore_metadata, String geolocation_codes, String regional_slug, String status) {
        this.id = id;
        this.name = name;
        this.image_url = image_url;
        this.country = country;
        this.ord = ord;
        this.hidden = hidden;
        this.has_metadata = has_metadata;
        this.ignore_metadata = ignore_metadata;
        this.geolocation_codes = geolocation_codes;
        this.regional_slug = regional_slug;
        this.status = status;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getGDAORadioDao() : null;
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

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public Long getCountry() {
        return country;
    }

    public void setCountry(Long country) {
        this.country = country;
    }

    public Long getOrd() {
        return ord;
    }

    public void setOrd(Long ord) {
        this.ord = ord;
    }

    public Boolean getHidden() {
        return hidden;
    }

    public void setHidden(Boolean hidden) {
        this.hidden = hidden;
    }

    public Boolean getHas_metadata() {
        return has_metadata;
    }

    public void setHas_metadata(Boolean has_metadata) {
        this.has_metadata = has_metadata;
    }

    public Boolean getIgnore_metadata() {
        return ignore_metadata;
    }

    public void setIgnore_metadata(Boolean ignore_metadata) {
        this.ignore_metadata = ignore_metadata;
    }

    public String getGeolocation_codes() {
        return geolocation_codes;
    }

    public void setGeolocation_codes(String geolocation_codes) {
        this.geolocation_codes = geolocation_codes;
    }

    public String getRegional_slug() {
        return regional_slug;
    }

    public void setRegional_slug(String regional_slug) {
        this.regional_slug = regional_slug;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<GDAOStream> getGDAOStreamList() {
        if (GDAOStreamList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GDAOStreamDao targetDao = daoSession.getGDAOStreamDao();
            List<GDAOStream> GDAOStreamListNew = targetDao._queryGDAORadio_GDAOStreamList(id);
            synchronized (this) {
                if (GDAOStreamList == null) {
                    GDAOStreamList = GDAOStreamListNew;
                }
            }
        }
        return GDAOStreamList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetGDAOStreamList() {
        GDAOStreamList = null;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * The subtitle shown under the radio name: the name of the first city the radio is linked to,
     * plus " - " and the frequency when that link has one, as getClosest builds it in SQL.
     * Empty when the radio has no city.
     */
    public String getSubtitle(Context context) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        GDAORadioCityDao radioCityDao = daoSession.getGDAORadioCityDao();
        List<GDAORadioCity> links = radioCityDao.queryBuilder()
                .where(GDAORadioCityDao.Properties.Radio.eq(id))
                .limit(1)
                .list();
        if (links.isEmpty()) {
            return "";
        }
        GDAORadioCity link = links.get(0);
        GDAOCity city = link.getCity() != null ? daoSession.getGDAOCityDao().load(link.getCity()) : null;
        String name = city != null && city.getName() != null ? city.getName() : "";
        String frequency = link.getFrequency();
        if (frequency != null && !frequency.isEmpty()) {
            return name + " - " + frequency;
        }
        return name;
    }

}
