package option;

/**
 * Abstract base that holds a single int index, fixed at construction.
 */
public abstract class IndexedBase {
    public final int index;

    public IndexedBase(int idx) {
        this.index = idx;
    }
}
