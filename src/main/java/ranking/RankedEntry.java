/*
 * Entry ordered by rank, then by order. label and key play no part, so entries with equal numbers
 * compare as 0.
 */
package ranking;

public final class RankedEntry implements Comparable {
    public final int rank;
    public final int order;
    public final String label;
    public final String key;

    public RankedEntry(int rank, int order, String label, String key){
        this.rank = rank;
        this.order = order;
        this.label = label;
        this.key = key;
    }

    // Sorts by rank first, then by order.
    @Override
    public final int compareTo(Object o) {
        final RankedEntry other = (RankedEntry)o;
        final int diff = this.rank - other.rank;
        // Example: ranks 2 and 2 with orders 5 and 3 give 2, so this entry sorts after the other.
        return diff == 0 ? this.order - other.order : diff;
    }

}
