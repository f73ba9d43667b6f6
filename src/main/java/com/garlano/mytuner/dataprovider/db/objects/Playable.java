package com.garlano.mytuner.dataprovider.db.objects;

import java.util.Date;
import java.util.List;

/**
 * A selectable item the player can play: it gives the streams to try, in order, and keeps when
 * its playback started.
 */
public abstract class Playable extends UserSelectable {

    private Date mStartDate;

    public abstract List<StreamWrapper> getUrls();

    public abstract boolean isSeekable();

    public Date getStartDate() {
        return mStartDate;
    }

    public void setStartDateToNow() {
        mStartDate = new Date();
    }
}
