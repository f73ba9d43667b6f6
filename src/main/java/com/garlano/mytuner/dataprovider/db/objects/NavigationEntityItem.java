package com.garlano.mytuner.dataprovider.db.objects;

import android.content.Context;

/**
 * An object that can be listed in the navigation screens (country, state, city, genre, radio,
 * podcast...): an id, a title, an optional subtitle and image, and a rank to order by.
 */
public interface NavigationEntityItem {

    String getImageURL(boolean isHD);

    String getImageURL(boolean isHD, int imageType);

    long getObjectId();

    CharSequence getTitle(Context context);

    CharSequence getSubTitle(Context context);

    long getRank();
}
