// Stand-in for Realm's native engine (io.realm), which can't load on the JVM: a query over the
// objects of one class in the in-memory store. Conditions name the model's fields and are and-ed.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmModel> {

    private final Realm.Store store;
    private final Class<E> clazz;
    private final List<Predicate<Object>> conditions = new ArrayList<>();

    RealmQuery(Realm.Store store, Class<E> clazz) {
        this.store = store;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equalTo(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(String fieldName, String value, Case casing) {
        Field field = field(fieldName, String.class);
        conditions.add(row -> {
            String stored = (String) Realm.read(field, row);
            return stored == null ? value == null : value != null && fold(stored, casing).equals(fold(value, casing));
        });
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        Field field = field(fieldName, long.class, Long.class, int.class, Integer.class, short.class, Short.class, byte.class, Byte.class);
        conditions.add(row -> {
            Number stored = (Number) Realm.read(field, row);
            return stored == null ? value == null : value != null && stored.longValue() == value;
        });
        return this;
    }

    public RealmQuery<E> contains(String fieldName, String value) {
        return contains(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        if (value == null) {
            throw new IllegalArgumentException("Trying to search for a null string with contains()");
        }
        Field field = field(fieldName, String.class);
        conditions.add(row -> {
            String stored = (String) Realm.read(field, row);
            return stored != null && fold(stored, casing).contains(fold(value, casing));
        });
        return this;
    }

    public long count() {
        return find().size();
    }

    /**
     * Unlike Realm, whose results are live and update as the store changes, these results are a
     * list taken once by find(), so objects added or changed later don't show in it.
     */
    public RealmResults<E> findAll() {
        return new RealmResults<>(store, find());
    }

    /**
     * Nulls sort before every value.
     */
    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        Field field = field(fieldName, null);
        Comparator<E> order = Comparator.comparing(row -> (Comparable<Object>) Realm.read(field, row),
                Comparator.nullsFirst(Comparator.naturalOrder()));
        List<E> rows = find();
        Collections.sort(rows, sortOrder == Sort.DESCENDING ? order.reversed() : order);
        return new RealmResults<>(store, rows);
    }

    /**
     * The first object in insertion order, or null.
     */
    public E findFirst() {
        List<E> rows = find();
        return rows.isEmpty() ? null : rows.get(0);
    }

    private List<E> find() {
        List<E> found = new ArrayList<>();
        for (RealmObject row : store.rows(clazz)) {
            if (conditions.stream().allMatch(condition -> condition.test(row))) {
                found.add(clazz.cast(row));
            }
        }
        return found;
    }

    /**
     * The field of that name, of one of the given types (null: any type but a link or a list).
     */
    private Field field(String fieldName, Class<?> type, Class<?>... types) {
        // Only fields declared on the model class itself match, by exact name, so a dotted link
        // path such as Realm accepts ends here as an invalid field name.
        for (Field field : Realm.fields(clazz)) {
            if (field.getName().equals(fieldName)) {
                Class<?> actual = field.getType();
                boolean fits = type == null
                        ? !RealmModel.class.isAssignableFrom(actual) && actual != RealmList.class
                        : actual == type || List.of(types).contains(actual);
                if (!fits) {
                    throw new IllegalArgumentException("Field '" + fieldName + "': type mismatch. Was " + actual.getSimpleName() + ".");
                }
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + fieldName + "' does not exist in " + clazz.getSimpleName() + ".");
    }

    private static String fold(String text, Case casing) {
        // Folds all of Unicode through toLowerCase, while Realm's Case.INSENSITIVE works only for
        // Latin-1 characters.
        return casing == Case.INSENSITIVE ? text.toLowerCase(Locale.ROOT) : text;
    }
}
