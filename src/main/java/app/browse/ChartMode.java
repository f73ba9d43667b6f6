/*
 * Enumerates the chart modes, with UNDEFINED first in ordinal order.
 */
package app.browse;

public enum ChartMode {
    UNDEFINED,
    TOP_BY_GENRE,
    TOP_BY_COUNTRY;

    ChartMode() {
    }
}
