/*
 * Stand-in for the Realm database (io.realm, whose engine runs only on Android devices): one
 * in-memory store per configuration name, shared by every instance and thread of the process.
 * Stored objects are the ones handed out, so their setters change the stored rows; each commit
 * tells the listening adapters.
 */
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class Realm {
    private static final Map<String, Store> stores = new HashMap<String, Store>();
    final Store store;
    private boolean closed;

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(Store store) {
        this.store = store;
    }

    /**
     * Does nothing in this stub, unlike Realm, where init loads the native library and must come
     * before any configuration is built.
     */
    public static void init(Context context) {
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        synchronized (stores) {
            Store store = stores.get(configuration.name);
            if (store == null) {
                store = new Store();
                stores.put(configuration.name, store);
            }
            return new Realm(store);
        }
    }

    public void close() {
        closed = true;
    }

    public <E> RealmQuery<E> where(Class<E> clazz) {
        if (closed) {
            throw new IllegalStateException("This Realm instance is closed");
        }
        return new RealmQuery<E>(store, clazz);
    }

    /**
     * No transaction is opened, so writes are never refused outside one here, as they are in
     * Realm.
     */
    public void beginTransaction() {
    }

    public void commitTransaction() {
        for (Runnable listener : store.listeners) {
            listener.run();
        }
    }

    /**
     * If execute throws, rows already added or changed stay in the store, whereas Realm cancels
     * the transaction.
     */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        transaction.execute(this);
        commitTransaction();
    }

    /**
     * Works outside a transaction in this stub, where Realm throws IllegalStateException.
     */
    public <E> E createObject(Class<E> clazz, Object primaryKeyValue) {
        try {
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            E object = constructor.newInstance();
            for (Field field : clazz.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    if (!where(clazz).equalTo(field.getName(), String.valueOf(primaryKeyValue)).findAll().isEmpty()) {
                        throw new IllegalArgumentException("Primary key value already exists: " + primaryKeyValue);
                    }
                    field.setAccessible(true);
                    field.set(object, primaryKeyValue);
                }
            }
            store.add(object);
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static class Store {
        private final List<Object> rows = new ArrayList<Object>();
        private final Map<Object, Long> ids = new IdentityHashMap<Object, Long>();
        private long nextId;
        final List<Runnable> listeners = new CopyOnWriteArrayList<Runnable>();

        synchronized void add(Object row) {
            rows.add(row);
            ids.put(row, nextId++);
        }

        synchronized List<Object> rows() {
            return new ArrayList<Object>(rows);
        }

        synchronized void remove(Object row) {
            rows.remove(row);
            ids.remove(row);
        }

        synchronized long idOf(Object row) {
            Long id = ids.get(row);
            return id == null ? -1 : id;
        }
    }
}
