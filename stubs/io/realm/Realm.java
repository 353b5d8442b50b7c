// Stand-in for Realm's native engine (io.realm), which can't load on the JVM: an in-memory object
// store. Each class is a table of its stored instances, read and written through reflection over
// the model's fields; links and lists hold the stored objects by reference; a field marked
// @PrimaryKey identifies an object, so an update finds it and changes it in place. Writes need a
// write transaction, which one thread at a time holds; closing the last instance of a thread in
// a transaction rolls the transaction back.
package io.realm;

import android.content.Context;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;

import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmException;

public class Realm {

    static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;
    private static final Map<String, Store> STORES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();
    private static final ObjectMapper JSON = new ObjectMapper();
    /**
     * Like Realm, one instance per thread and store, counted: each getDefaultInstance needs a close.
     */
    private static final ThreadLocal<Map<String, Realm>> OPEN = ThreadLocal.withInitial(HashMap::new);

    private final String path;
    private final Store store;
    private int references;

    private Realm(String path, Store store) {
        this.path = path;
        this.store = store;
    }

    /**
     * Unlike Realm, whose init also installs a default configuration, this init sets none, so
     * getDefaultInstance throws until setDefaultConfiguration has been called.
     */
    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        Store store;
        synchronized (Realm.class) {
            configuration = defaultConfiguration;
            if (configuration == null) {
                throw new NullPointerException("No default RealmConfiguration was found. Call setDefaultConfiguration() first");
            }
            store = STORES.computeIfAbsent(configuration.getPath(), path -> new Store());
        }
        Realm realm = OPEN.get().computeIfAbsent(configuration.getPath(), path -> new Realm(path, store));
        realm.references++;
        return realm;
    }

    public boolean isClosed() {
        return references == 0;
    }

    /**
     * Closing an instance that is already closed does nothing.
     */
    public void close() {
        // Realm throws IllegalStateException when an instance is closed from a thread other than
        // the one that opened it; this stub has no such check, and because OPEN and
        // isInTransaction use the calling thread, such a close drops the caller's own entry rather
        // than the opener's.
        if (references == 0) {
            return;
        }
        references--;
        if (references == 0) {
            OPEN.get().remove(path);
            if (isInTransaction()) {
                cancelTransaction();
            }
        }
    }

    public void beginTransaction() {
        checkOpen();
        if (isInTransaction()) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + path);
        }
        store.lock.lock();
        store.begin();
    }

    public void commitTransaction() {
        checkOpen();
        store.checkInTransaction();
        // Other threads see this transaction's changes as soon as they are made, because every
        // thread shares the same stored objects; in Realm they see only committed data, once their
        // instance refreshes.
        store.end(false);
    }

    /**
     * Undoes every change made since beginTransaction.
     */
    public void cancelTransaction() {
        store.checkInTransaction();
        store.end(true);
    }

    public boolean isInTransaction() {
        return store.writer == Thread.currentThread();
    }

    /**
     * Realm rejects the use of an instance or its objects from any thread but the one that opened
     * it; no method of this stub checks the thread.
     */
    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(store, clazz);
    }

    public <E extends RealmModel> E createObject(Class<E> clazz) {
        checkWrite();
        RealmObject object = newObject(clazz);
        store.add(object);
        return clazz.cast(object);
    }

    /**
     * Stores a copy of the object and of every unmanaged object it links to, and returns the copy.
     * Fails when an object with the same primary key is stored.
     */
    public <E extends RealmModel> E copyToRealm(E object) {
        checkWrite();
        checkNotNull(object);
        return copy(object, false);
    }

    /**
     * As copyToRealm, but an object whose primary key is stored updates that object in place.
     */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkWrite();
        checkNotNull(object);
        checkHasPrimaryKey(object.getClass());
        return copy(object, true);
    }

    /**
     * Creates an object from the JSON object's keys, which name its fields. Null or empty JSON
     * gives null.
     */
    public <E extends RealmModel> E createObjectFromJson(Class<E> clazz, String json) {
        return fromJson(clazz, json, false);
    }

    /**
     * As createObjectFromJson, but an object whose primary key is stored is updated in place: the
     * fields the JSON names change, the others keep their values.
     */
    public <E extends RealmModel> E createOrUpdateObjectFromJson(Class<E> clazz, String json) {
        checkHasPrimaryKey(clazz);
        return fromJson(clazz, json, true);
    }

    /**
     * Writes every stored object to a new file as JSON: per class, the objects with their fields by
     * name, as createObjectFromJson reads them.
     */
    public void writeCopyTo(File destination) {
        // Realm's writeCopyTo writes a database file that another Realm can open, not JSON.
        checkOpen();
        if (destination.exists()) {
            throw new IllegalArgumentException("The destination file must not exist: " + destination);
        }
        ObjectNode copy = JSON.createObjectNode();
        for (Class<?> clazz : store.classes()) {
            ArrayNode rows = copy.putArray(clazz.getSimpleName());
            for (RealmObject row : store.rows(clazz)) {
                rows.add(toJson(row));
            }
        }
        try {
            JSON.writeValue(destination, copy);
        } catch (IOException e) {
            throw new RealmException("Could not write " + destination, e);
        }
    }

    private static ObjectNode toJson(RealmObject object) {
        ObjectNode node = JSON.createObjectNode();
        for (Field field : fields(object.getClass())) {
            Object value = read(field, object);
            if (value instanceof RealmObject) {
                node.set(field.getName(), toJson((RealmObject) value));
            } else if (value instanceof RealmList) {
                ArrayNode items = node.putArray(field.getName());
                for (Object item : (List<?>) value) {
                    items.add(toJson((RealmObject) item));
                }
            } else {
                node.set(field.getName(), JSON.valueToTree(value));
            }
        }
        return node;
    }

    private void checkOpen() {
        if (references == 0) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    private void checkWrite() {
        checkOpen();
        store.checkInTransaction();
    }

    private static void checkNotNull(Object object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
    }

    private static void checkHasPrimaryKey(Class<?> clazz) {
        if (primaryKey(clazz) == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + clazz);
        }
    }

    private <E extends RealmModel> E copy(E object, boolean update) {
        @SuppressWarnings("unchecked")
        E copy = (E) copy((RealmObject) object, update, new IdentityHashMap<>());
        return copy;
    }

    private RealmObject copy(RealmObject source, boolean update, Map<RealmObject, RealmObject> copies) {
        if (source.store == store && !source.removed) {
            return source;
        }
        RealmObject target = copies.get(source);
        if (target != null) {
            return target;
        }
        Class<?> clazz = source.getClass();
        Field key = primaryKey(clazz);
        target = key == null ? null : existing(clazz, key, read(key, source), update);
        boolean created = target == null;
        if (created) {
            target = newObject(clazz);
        }
        copies.put(source, target);
        for (Field field : fields(clazz)) {
            Object value = read(field, source);
            if (field.getType() == RealmList.class) {
                List<RealmObject> list = list(field, target);
                list.clear();
                if (value != null) {
                    for (Object element : (List<?>) value) {
                        list.add(copy((RealmObject) element, update, copies));
                    }
                }
            } else {
                write(field, target, value instanceof RealmObject ? copy((RealmObject) value, update, copies) : value);
            }
        }
        if (created) {
            store.add(target);
        }
        return target;
    }

    private <E extends RealmModel> E fromJson(Class<E> clazz, String json, boolean update) {
        checkWrite();
        if (json == null || json.isEmpty()) {
            return null;
        }
        JsonNode node;
        try {
            node = JSON.readTree(json);
        } catch (IOException e) {
            throw new RealmException("Could not create JSON object from string", e);
        }
        if (node == null || node.isNull() || node.isMissingNode()) {
            return null;
        }
        return clazz.cast(fromJson(clazz, node, update));
    }

    private RealmObject fromJson(Class<?> clazz, JsonNode node, boolean update) {
        if (!node.isObject()) {
            throw new RealmException("Could not map " + node + " to " + clazz.getSimpleName());
        }
        Field key = primaryKey(clazz);
        RealmObject target = null;
        if (key != null && node.has(key.getName())) {
            target = existing(clazz, key, value(key, node.get(key.getName())), update);
        } else if (key != null && update) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field '" + key.getName() + "'.");
        }
        boolean created = target == null;
        if (created) {
            target = newObject(clazz);
        }
        for (Field field : fields(clazz)) {
            JsonNode value = node.get(field.getName());
            if (value == null) {
                continue;
            }
            if (field.getType() == RealmList.class) {
                List<RealmObject> list = list(field, target);
                list.clear();
                Class<?> elementType = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
                for (JsonNode element : value) {
                    list.add(fromJson(elementType, element, update));
                }
            } else if (RealmModel.class.isAssignableFrom(field.getType())) {
                write(field, target, value.isNull() ? null : fromJson(field.getType(), value, update));
            } else {
                write(field, target, value(field, value));
            }
        }
        if (created) {
            store.add(target);
        }
        return target;
    }

    private static Object value(Field field, JsonNode node) {
        Class<?> type = field.getType();
        if (node.isNull()) {
            if (type.isPrimitive()) {
                throw new IllegalArgumentException("Trying to set non-nullable field '" + field.getName() + "' to null.");
            }
            return null;
        }
        // Jackson's as-methods coerce rather than fail: text that isn't a number reads as 0, and a
        // value that isn't a boolean reads as false (or true for a nonzero number); Realm's own
        // JSON import fails on such values instead.
        if (type == String.class) {
            return node.asText();
        } else if (type == long.class || type == Long.class) {
            return node.asLong();
        } else if (type == int.class || type == Integer.class) {
            return node.asInt();
        } else if (type == short.class || type == Short.class) {
            return (short) node.asInt();
        } else if (type == byte.class || type == Byte.class) {
            return (byte) node.asInt();
        } else if (type == double.class || type == Double.class) {
            return node.asDouble();
        } else if (type == float.class || type == Float.class) {
            return (float) node.asDouble();
        } else if (type == boolean.class || type == Boolean.class) {
            return node.asBoolean();
        }
        throw new RealmException("Unsupported type " + type.getSimpleName() + " of field '" + field.getName() + "'");
    }

    /**
     * The stored object with that primary key, or null; one that exists fails unless updating.
     */
    private RealmObject existing(Class<?> clazz, Field key, Object value, boolean update) {
        for (RealmObject row : store.rows(clazz)) {
            Object stored = read(key, row);
            if (stored instanceof Number && value instanceof Number
                    ? ((Number) stored).longValue() == ((Number) value).longValue() : Objects.equals(stored, value)) {
                if (!update) {
                    throw new RealmException("Primary key value already exists: " + value + " in " + clazz.getSimpleName());
                }
                return row;
            }
        }
        return null;
    }

    /**
     * A new unmanaged instance whose lists are empty rather than null, as a managed one has.
     */
    private static RealmObject newObject(Class<?> clazz) {
        RealmObject object;
        try {
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            object = (RealmObject) constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RealmException("Could not create an instance of " + clazz.getName(), e);
        }
        for (Field field : fields(clazz)) {
            if (field.getType() == RealmList.class && read(field, object) == null) {
                write(field, object, new RealmList<>());
            }
        }
        return object;
    }

    @SuppressWarnings("unchecked")
    private static List<RealmObject> list(Field field, RealmObject object) {
        return (List<RealmObject>) read(field, object);
    }

    /**
     * The persisted fields of a model class: every instance field up to RealmObject.
     */
    static synchronized List<Field> fields(Class<?> clazz) {
        List<Field> fields = FIELDS.get(clazz);
        if (fields == null) {
            fields = new ArrayList<>();
            // Only static and transient fields are left out here; Realm also leaves out fields
            // marked @Ignore, which this stub stores, copies, writes to JSON and rolls back like
            // any other.
            for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
            }
            FIELDS.put(clazz, fields);
        }
        return fields;
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new RealmException("Could not read " + field, e);
        }
    }

    private static void write(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new RealmException("Could not write " + field, e);
        }
    }

    /**
     * The stored objects of one configuration path, class by class in insertion order.
     */
    static final class Store {

        private Map<Class<?>, List<RealmObject>> tables = new LinkedHashMap<>();
        final ReentrantLock lock = new ReentrantLock();
        volatile Thread writer;
        /**
         * What beginTransaction saw: the tables, each object's field values and each list's items.
         */
        private Map<Class<?>, List<RealmObject>> savedTables;
        private Map<RealmObject, Object[]> savedValues;

        synchronized List<Class<?>> classes() {
            return new ArrayList<>(tables.keySet());
        }

        synchronized List<RealmObject> rows(Class<?> clazz) {
            return new ArrayList<>(tables.getOrDefault(clazz, List.of()));
        }

        synchronized void add(RealmObject object) {
            tables.computeIfAbsent(object.getClass(), c -> new ArrayList<>()).add(object);
            object.store = this;
            object.removed = false;
        }

        synchronized void remove(RealmObject object) {
            List<RealmObject> rows = tables.get(object.getClass());
            if (rows != null) {
                rows.removeIf(row -> row == object);
            }
            object.removed = true;
        }

        void checkInTransaction() {
            if (writer != Thread.currentThread()) {
                throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
            }
        }

        synchronized void begin() {
            writer = Thread.currentThread();
            savedTables = new LinkedHashMap<>();
            savedValues = new IdentityHashMap<>();
            for (Map.Entry<Class<?>, List<RealmObject>> table : tables.entrySet()) {
                savedTables.put(table.getKey(), new ArrayList<>(table.getValue()));
                List<Field> fields = fields(table.getKey());
                for (RealmObject row : table.getValue()) {
                    Object[] values = new Object[fields.size() * 2];
                    for (int i = 0; i < fields.size(); i++) {
                        values[i] = read(fields.get(i), row);
                        if (values[i] instanceof RealmList) {
                            values[fields.size() + i] = new ArrayList<>((List<?>) values[i]);
                        }
                    }
                    savedValues.put(row, values);
                }
            }
        }

        @SuppressWarnings("unchecked")
        synchronized void end(boolean rollback) {
            if (rollback) {
                for (List<RealmObject> rows : tables.values()) {
                    for (RealmObject row : rows) {
                        row.removed = !savedValues.containsKey(row);
                    }
                }
                tables = savedTables;
                for (Map.Entry<RealmObject, Object[]> saved : savedValues.entrySet()) {
                    List<Field> fields = fields(saved.getKey().getClass());
                    Object[] values = saved.getValue();
                    for (int i = 0; i < fields.size(); i++) {
                        write(fields.get(i), saved.getKey(), values[i]);
                        if (values[i] instanceof RealmList) {
                            ((List<Object>) values[i]).clear();
                            ((List<Object>) values[i]).addAll((List<?>) values[fields.size() + i]);
                        }
                    }
                    saved.getKey().removed = false;
                }
            }
            savedTables = null;
            savedValues = null;
            writer = null;
            lock.unlock();
        }
    }
}
