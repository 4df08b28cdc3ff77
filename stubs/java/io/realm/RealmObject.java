/* Stand-in for Realm's RealmObject (io.realm, not runnable on the JVM here): base of stored models. */
package io.realm;

/**
 * No methods here, unlike Realm's.
 */
public abstract class RealmObject {
}
