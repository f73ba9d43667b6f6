package com.garlano.mytuner.dataprovider.db.objects;

/**
 * An item the user can keep as a favourite or a recent. Its selected entity type and object id
 * identify it in user_selected_entities; the media id identifies it for the player.
 */
public abstract class UserSelectable implements NavigationEntityItem {

    public abstract int getSelectedEntityType();

    public abstract String getMediaID();
}
