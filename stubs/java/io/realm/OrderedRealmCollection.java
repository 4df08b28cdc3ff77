/* Stand-in for Realm's OrderedRealmCollection (io.realm, not runnable on the JVM here). */
package io.realm;

import java.util.List;

/**
 * Adds nothing to List here, unlike Realm's interface.
 */
public interface OrderedRealmCollection<E> extends List<E> {
}
