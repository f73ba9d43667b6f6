/*
 * Sorts InetAddress values by address family. With order 0, IPv6 addresses come before all others;
 * with any other order, IPv4 addresses come first. Two addresses of the same family compare equal.
 */
package app.location2;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class AddressComparator implements Comparator {

    public final int order;
    
    public AddressComparator(int order) {
        this.order = order;
    }
    
    @Override
    public final int compare(Object a, Object b) {
        switch (this.order) {
            case 0:
                // Booleans sort false before true, and the arguments are swapped. So for a IPv6
                // and b IPv4 the call is compareValues(false, true), which gives -1 and puts a
                // first.
                return ComparisonsKt.compareValues((InetAddress) b instanceof Inet6Address, (InetAddress) a instanceof Inet6Address);
            default:
                return ComparisonsKt.compareValues((InetAddress) b instanceof Inet4Address, (InetAddress) a instanceof Inet4Address);
        }
    }
}
