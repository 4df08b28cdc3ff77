/*
 * Stand-in for Realm's RealmQuery (io.realm, not runnable on the JVM here). Conditions all hold,
 * except that or() between two of them lets either hold. Fields are read by name.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class RealmQuery<E> {
    private interface Condition {
        boolean holds(String value);
    }

    private final Realm.Store store;
    private final Class<E> clazz;
    // any group whose conditions all hold selects a row; or() starts a new group
    private final List<List<Map.Entry<String, Condition>>> groups = new ArrayList<List<Map.Entry<String, Condition>>>();

    RealmQuery(Realm.Store store, Class<E> clazz) {
        this.store = store;
        this.clazz = clazz;
        groups.add(new ArrayList<Map.Entry<String, Condition>>());
    }

    private RealmQuery<E> add(String field, Condition condition) {
        groups.get(groups.size() - 1).add(new AbstractMap.SimpleImmutableEntry<String, Condition>(field, condition));
        return this;
    }

    /**
     * Compares the field's string form, so fields of any type can match here, whereas Realm
     * rejects a string value for a non-string field.
     */
    public RealmQuery<E> equalTo(String field, final String value) {
        return add(field, new Condition() {
            public boolean holds(String v) {
                return value.equals(v);
            }
        });
    }

    /**
     * In the pattern * stands for any run of characters and ? for one.
     */
    public RealmQuery<E> like(String field, String pattern, Case casing) {
        StringBuilder regex = new StringBuilder();
        for (char c : pattern.toCharArray()) {
            regex.append(c == '*' ? ".*" : c == '?' ? "." : Pattern.quote(String.valueOf(c)));
        }
        final Pattern compiled = Pattern.compile(regex.toString(),
                casing == Case.INSENSITIVE ? Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE : 0);
        return add(field, new Condition() {
            public boolean holds(String v) {
                return compiled.matcher(v).matches();
            }
        });
    }

    public RealmQuery<E> or() {
        groups.add(new ArrayList<Map.Entry<String, Condition>>());
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<E>(store, this);
    }

    public E findFirst() {
        List<E> found = matching();
        return found.isEmpty() ? null : found.get(0);
    }

    List<E> matching() {
        List<E> found = new ArrayList<E>();
        for (Object row : store.rows()) {
            if (clazz.isInstance(row) && matches(row)) {
                found.add(clazz.cast(row));
            }
        }
        return found;
    }

    private boolean matches(Object row) {
        for (List<Map.Entry<String, Condition>> group : groups) {
            boolean all = true;
            for (Map.Entry<String, Condition> condition : group) {
                Object value = read(row, condition.getKey());
                all &= value != null && condition.getValue().holds(value.toString());
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    private Object read(Object row, String name) {
        try {
            Field field = clazz.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(row);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Unknown field " + name, e);
        }
    }
}
