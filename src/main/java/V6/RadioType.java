/*
 * Exposes one shared, never-null RadioType instance, a final subclass of BaseType.
 */
package V6;

import S6.BaseType;

import androidx.annotation.NonNull;

public final class RadioType extends BaseType {

    @NonNull
    public static final RadioType INSTANCE = new RadioType();

}
