/* Stand-in for Realm's Case (io.realm, not runnable on the JVM here). */
package io.realm;

public enum Case {
    SENSITIVE, INSENSITIVE
}
