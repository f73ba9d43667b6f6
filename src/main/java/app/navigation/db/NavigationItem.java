/*
 * Empty model type; every member it has comes from BaseModel.
 */
package app.navigation.db;

import models.BaseModel;

public final class NavigationItem extends BaseModel {
}
