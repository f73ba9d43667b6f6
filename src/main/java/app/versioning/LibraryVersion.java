/*
 * Holds a library name and a version string as an immutable value, with equality and hashing based
 * on both fields. The constructor rejects a null version.
 */
package app.versioning;

public final class LibraryVersion {
    public final String libraryName;
    public final String version;

    public LibraryVersion(String libraryName, String version) {
        this.libraryName = libraryName;
        if (version == null)     throw new NullPointerException("Null version");
        this.version = version;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof LibraryVersion)) return false;
        LibraryVersion that = (LibraryVersion) o;
        return this.libraryName.equals(that.libraryName)
                && this.version.equals(that.version);
    }

    @Override
    public final int hashCode() {
        // Both fields used by `equals` are mixed in, so equal instances always produce equal
        // hashes.
        int h = 1000003;
        h ^= libraryName.hashCode();
        h *= 1000003;
        h ^= version.hashCode();
        return h;
    }

    @Override
    public final String toString() {
        return "LibraryVersion{"
                + "libraryName=" + libraryName
                + ", version=" + version
                + "}";
    }
}
