/*
 * A checked Throwable subtype with only the default constructor and no fields or message of its
 * own.
 */
package app.location2;

public final class GeoTruthException extends Throwable {

}
