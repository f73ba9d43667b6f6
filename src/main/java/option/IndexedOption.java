package option;

/**
 * Concrete IndexedBase with two shared instances, ONE with index 1 and NONE with index 0.
 */
public final class IndexedOption extends IndexedBase {
    public static final IndexedOption ONE = new IndexedOption(1);
    public static final IndexedOption NONE = new IndexedOption(0);

    public IndexedOption(int idx) {
        super(idx);
    }
}
