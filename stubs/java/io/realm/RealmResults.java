/*
 * Stand-in for Realm's RealmResults (io.realm, not runnable on the JVM here): a live list, each
 * read showing the stored rows that match its query now.
 */
package io.realm;

import java.util.AbstractList;

public class RealmResults<E> extends AbstractList<E> implements OrderedRealmCollection<E> {
    final Realm.Store store;
    private final RealmQuery<E> query;

    RealmResults(Realm.Store store, RealmQuery<E> query) {
        this.store = store;
        this.query = query;
    }

    @Override
    public E get(int index) {
        return query.matching().get(index);
    }

    @Override
    public int size() {
        return query.matching().size();
    }

    /**
     * Deletes even outside a transaction, where Realm throws IllegalStateException.
     */
    public boolean deleteAllFromRealm() {
        for (E row : query.matching()) {
            store.remove(row);
        }
        return true;
    }
}
