/*
 * Stand-in for the maker's network engine (didinet, not served): which IP versions the device's
 * network has.
 */
package didinet;

public enum LocalIPStack {
    None, IPv4, IPv6, Dual
}
