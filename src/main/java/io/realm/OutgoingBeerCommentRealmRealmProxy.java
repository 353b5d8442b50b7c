/*
 * Binds the comment model to one row of a Realm table, so that every field read and write on a
 * managed instance goes to the database instead of to Java fields. Instances get their row, realm
 * and column indexes from a thread-local object context, which realm$injectObjectContext copies
 * into proxyState. The constructor dereferences proxyState, so callers in this class set that
 * context just before calling new and clear it in a finally block. The static methods check or
 * create the table schema, build managed objects from JSON, copy or upsert plain objects,
 * bulk-insert through native table calls and make detached copies. All of them locate rows by the
 * beerId primary key.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;
import io.realm.log.RealmLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pl.nortatec.android.rate.OutgoingBeerCommentRealm;

@SuppressWarnings("all")
public class OutgoingBeerCommentRealmRealmProxy extends OutgoingBeerCommentRealm
    implements RealmObjectProxy, OutgoingBeerCommentRealmRealmProxyInterface {

    /**
     * Holds the column index of each of the three fields, resolved by name against the live table.
     * The getters and setters use these indexes instead of looking up names on every access.
     */
    static final class OutgoingBeerCommentRealmColumnInfo extends ColumnInfo {

        long beerIdIndex;
        long commentRawIndex;
        long actionIndex;

        OutgoingBeerCommentRealmColumnInfo(SharedRealm realm, Table table) {
            // The base class is sized for exactly three columns, one per addColumnDetails call
            // below. Each call returns the index of the named column in this table.
            super(3);
            this.beerIdIndex = addColumnDetails(table,
                "beerId", RealmFieldType.INTEGER);
            this.commentRawIndex = addColumnDetails(table,
                "commentRaw", RealmFieldType.STRING);
            this.actionIndex = addColumnDetails(table,
                "action", RealmFieldType.STRING);
        }

        /**
         * Copy constructor: the base class takes the mutability flag, then copy(src, this) carries
         * over the three indexes.
         */
        OutgoingBeerCommentRealmColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new OutgoingBeerCommentRealmColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            // Both arguments must be of this subclass; any other ColumnInfo type fails here with a
            // ClassCastException.
            final OutgoingBeerCommentRealmColumnInfo src = (OutgoingBeerCommentRealmColumnInfo) rawSrc;
            final OutgoingBeerCommentRealmColumnInfo dst = (OutgoingBeerCommentRealmColumnInfo) rawDst;
            dst.beerIdIndex = src.beerIdIndex;
            dst.commentRawIndex = src.commentRawIndex;
            dst.actionIndex = src.actionIndex;
        }
    }

    /**
     * Both fields stay null until realm$injectObjectContext runs, so no accessor may be called
     * before then.
     */
    private OutgoingBeerCommentRealmColumnInfo columnInfo;
    private ProxyState<OutgoingBeerCommentRealm> proxyState;
    /**
     * Same order as the columns created in createRealmObjectSchema. The list is unmodifiable, so
     * getFieldNames can hand out this one shared instance.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("beerId");
        fieldNames.add("commentRaw");
        fieldNames.add("action");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    OutgoingBeerCommentRealmRealmProxy() {
        // Marks the end of construction; from here on the setters write through the row, and
        // setting beerId throws instead of being ignored.
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // A second call keeps the first binding, so the proxy stays tied to the row it was built
        // for.
        if (this.proxyState != null) {
            return;
        }
        // The context is per thread and is filled by the caller just before construction, for
        // example in copyOrUpdate through objectContext.set(...).
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (OutgoingBeerCommentRealmColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<OutgoingBeerCommentRealm>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    public long realmGet$beerId() {
        // Validity is checked before touching the row, so a closed or invalid realm throws instead
        // of reading stale native memory.
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.beerIdIndex);
    }

    public void realmSet$beerId(long value) {
        // While the object is being created, the key has already been supplied through
        // createObjectInternal or createRowWithPrimaryKey, so this assignment is dropped.
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key is always ignored.
            return;
        }

        // Outside construction, a validity check comes first so a closed realm reports that, and
        // otherwise any attempt to change the key throws.
        proxyState.getRealm$realm().checkIfValid();
        throw new RealmException("Primary key field 'beerId' cannot be changed after object was created.");
    }

    public String realmGet$commentRaw() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.commentRawIndex);
    }

    /**
     * Has two write modes. During construction, the value is written only if the context accepted
     * default values, and it goes through the table with a trailing true argument. After
     * construction, it goes through the row. In both modes null is stored with setNull, since the
     * column is nullable.
     */
    public void realmSet$commentRaw(String value) {
        if (proxyState.isUnderConstruction()) {
            // With default values rejected, for example when copy passes false to
            // createObjectInternal, a field initializer cannot write a value that the copy is
            // about to replace.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.commentRawIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.commentRawIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.commentRawIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.commentRawIndex, value);
    }

    public String realmGet$action() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.actionIndex);
    }

    /**
     * Same two-mode write as realmSet$commentRaw, applied to the action column.
     */
    public void realmSet$action(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.actionIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.actionIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.actionIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.actionIndex, value);
    }

    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        // Creates the class only when it is absent. An existing class is returned as it is, with
        // none of its fields checked.
        if (!realmSchema.contains("OutgoingBeerCommentRealm")) {
            RealmObjectSchema realmObjectSchema = realmSchema.create("OutgoingBeerCommentRealm");
            // beerId gets all three flags set, and both strings get none. validateTable matches
            // this: it requires beerId to be the primary key, indexed and non-null, and the string
            // columns to be nullable.
            realmObjectSchema.add("beerId", RealmFieldType.INTEGER, true, true, true);
            realmObjectSchema.add("commentRaw", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("action", RealmFieldType.STRING, false, false, false);
            return realmObjectSchema;
        }
        return realmSchema.get("OutgoingBeerCommentRealm");
    }

    /**
     * Checks an existing file's table against this model and returns the resolved column indexes.
     * Any mismatch throws RealmMigrationNeededException naming the file path. The checks run in
     * order: table present, column count, primary key, then, for each field, presence, type and
     * nullability.
     */
    public static OutgoingBeerCommentRealmColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        if (!sharedRealm.hasTable("class_OutgoingBeerCommentRealm")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'OutgoingBeerCommentRealm' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.getTable("class_OutgoingBeerCommentRealm");
        final long columnCount = table.getColumnCount();
        // Example: 2 columns always throws. 4 columns only logs at debug level when
        // allowExtraColumns is true, and throws otherwise.
        if (columnCount != 3) {
            if (columnCount < 3) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is less than expected - expected 3 but was " + columnCount);
            }
            if (allowExtraColumns) {
                RealmLog.debug("Field count is more than expected - expected 3 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is more than expected - expected 3 but was " + columnCount);
            }
        }
        // Maps every column, extra ones included, by name, so the per-field checks below do not
        // depend on column positions.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Built before the primary-key check because that check compares against the resolved
        // beerIdIndex.
        final OutgoingBeerCommentRealmColumnInfo columnInfo = new OutgoingBeerCommentRealmColumnInfo(sharedRealm, table);

        if (!table.hasPrimaryKey()) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary key not defined for field 'beerId' in existing Realm file. @PrimaryKey was added.");
        } else {
            // A table keyed on a different column is rejected, and the message names the column
            // currently used as the key.
            if (table.getPrimaryKey() != columnInfo.beerIdIndex) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary Key annotation definition was changed, from field " + table.getColumnName(table.getPrimaryKey()) + " to field beerId");
            }
        }

        if (!columnTypes.containsKey("beerId")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'beerId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("beerId") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'long' for field 'beerId' in existing Realm file.");
        }
        // The primitive long field cannot hold null, so a nullable beerId column is rejected.
        if (table.isColumnNullable(columnInfo.beerIdIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'beerId' does support null values in the existing Realm file. Use corresponding boxed type for field 'beerId' or migrate using RealmObjectSchema.setNullable().");
        }
        // The key column must carry a search index, as the schema flags request.
        if (!table.hasSearchIndex(table.getColumnIndex("beerId"))) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Index not defined for field 'beerId' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        if (!columnTypes.containsKey("commentRaw")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'commentRaw' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("commentRaw") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'commentRaw' in existing Realm file.");
        }
        // String fields are modelled as nullable, so a required (non-nullable) column in the file
        // is a mismatch.
        if (!table.isColumnNullable(columnInfo.commentRawIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'commentRaw' is required. Either set @Required to field 'commentRaw' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("action")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'action' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("action") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'action' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.actionIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'action' is required. Either set @Required to field 'action' or migrate using RealmObjectSchema.setNullable().");
        }

        return columnInfo;
    }

    public static String getTableName() {
        // Table names carry a class_ prefix before the model name, as validateTable also expects.
        return "class_OutgoingBeerCommentRealm";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    @SuppressWarnings("cast")
    public static OutgoingBeerCommentRealm createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        final List<String> excludeFields = Collections.emptyList();
        OutgoingBeerCommentRealm obj = null;
        if (update) {
            Table table = realm.getTable(OutgoingBeerCommentRealm.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex = -1;
            // JSONObject.isNull is also true when the key is absent. Both a null and a missing
            // beerId skip the lookup and fall through to the creation branch below.
            if (json.isNull("beerId")) {
                rowIndex = Table.NO_MATCH;
            } else {
                rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("beerId"));
            }
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // Passing false rejects default values, so an existing row wrapped here keeps
                    // its stored fields while the proxy is being built.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(OutgoingBeerCommentRealm.class), false, Collections.<String> emptyList());
                    obj = new io.realm.OutgoingBeerCommentRealmRealmProxy();
                } finally {
                    // Clearing in finally stops a later construction on this thread from picking
                    // up this row, even when the constructor throws.
                    objectContext.clear();
                }
            }
        }
        if (obj == null) {
            // A missing beerId ends here in both modes, because the update branch could not have
            // matched a row without a key.
            if (json.has("beerId")) {
                if (json.isNull("beerId")) {
                    // The true argument accepts default values, unlike copy, which passes false.
                    obj = (io.realm.OutgoingBeerCommentRealmRealmProxy) realm.createObjectInternal(OutgoingBeerCommentRealm.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.OutgoingBeerCommentRealmRealmProxy) realm.createObjectInternal(OutgoingBeerCommentRealm.class, json.getLong("beerId"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'beerId'.");
            }
        }
        if (json.has("commentRaw")) {
            if (json.isNull("commentRaw")) {
                ((OutgoingBeerCommentRealmRealmProxyInterface) obj).realmSet$commentRaw(null);
            } else {
                ((OutgoingBeerCommentRealmRealmProxyInterface) obj).realmSet$commentRaw((String) json.getString("commentRaw"));
            }
        }
        if (json.has("action")) {
            if (json.isNull("action")) {
                ((OutgoingBeerCommentRealmRealmProxyInterface) obj).realmSet$action(null);
            } else {
                ((OutgoingBeerCommentRealmRealmProxyInterface) obj).realmSet$action((String) json.getString("action"));
            }
        }
        return obj;
    }

    @SuppressWarnings("cast")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static OutgoingBeerCommentRealm createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // Parses into a plain unmanaged instance first, then hands it to copyToRealm at the end.
        // Unknown keys are skipped, and fields may appear in any order.
        OutgoingBeerCommentRealm obj = new OutgoingBeerCommentRealm();
        boolean jsonHasPrimaryKey = false;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("beerId")) {
                if (reader.peek() == JsonToken.NULL) {
                    // The null is consumed before throwing, so beerId can never be given an
                    // explicit null from a stream.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'beerId' to null.");
                } else {
                    ((OutgoingBeerCommentRealmRealmProxyInterface) obj).realmSet$beerId((long) reader.nextLong());
                }
                // The presence check waits until the whole object has been read, because beerId
                // may come after the other fields.
                jsonHasPrimaryKey = true;
            } else if (name.equals("commentRaw")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((OutgoingBeerCommentRealmRealmProxyInterface) obj).realmSet$commentRaw(null);
                } else {
                    ((OutgoingBeerCommentRealmRealmProxyInterface) obj).realmSet$commentRaw((String) reader.nextString());
                }
            } else if (name.equals("action")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((OutgoingBeerCommentRealmRealmProxyInterface) obj).realmSet$action(null);
                } else {
                    ((OutgoingBeerCommentRealmRealmProxyInterface) obj).realmSet$action((String) reader.nextString());
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'beerId'.");
        }
        // Only now does the object become managed. A duplicate beerId in the file is handled by
        // copyToRealm, not here.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns a managed object for the given one. A proxy from another thread is rejected, a proxy
     * already in this realm file is returned unchanged, and an object already in cache returns its
     * earlier result. Otherwise, with update set and a matching row, that row is overwritten; in
     * every other case a new row is created.
     */
    public static OutgoingBeerCommentRealm copyOrUpdate(Realm realm, OutgoingBeerCommentRealm object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
            if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null) {
                // Managed objects are confined to their creating thread, so copying across threads
                // is refused before anything else.
                if (cachedRealmObject.realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
            }
        }
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
            if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null) {
                // The realm path identifies the file. A match means the object already lives here
                // and needs no copy.
                if (cachedRealmObject.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to their managed counterparts within one operation, so the
        // same source is never copied twice.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (OutgoingBeerCommentRealm) cachedRealmObject;
        } else {
            OutgoingBeerCommentRealm realmObject = null;
            boolean canUpdate = update;
            if (canUpdate) {
                Table table = realm.getTable(OutgoingBeerCommentRealm.class);
                long pkColumnIndex = table.getPrimaryKey();
                // The lookup uses the source's beerId; the key column index comes from the table,
                // not from columnInfo.
                long rowIndex = table.findFirstLong(pkColumnIndex, ((OutgoingBeerCommentRealmRealmProxyInterface) object).realmGet$beerId());
                if (rowIndex != Table.NO_MATCH) {
                    try {
                        objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(OutgoingBeerCommentRealm.class), false, Collections.<String> emptyList());
                        realmObject = new io.realm.OutgoingBeerCommentRealmRealmProxy();
                        // The source is cached before update runs, so any repeat of the same
                        // source in this operation reuses this proxy.
                        cache.put(object, (RealmObjectProxy) realmObject);
                    } finally {
                        objectContext.clear();
                    }
                } else {
                    // No row with that key exists, so the update request falls back to plain copy,
                    // which creates the row.
                    canUpdate = false;
                }
            }

            if (canUpdate) {
                return update(realm, realmObject, object, cache);
            } else {
                return copy(realm, object, update, cache);
            }
        }
    }

    public static OutgoingBeerCommentRealm copy(Realm realm, OutgoingBeerCommentRealm newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // Creates a new managed row keyed by the source's beerId, then copies the two strings onto
        // it through the proxy setters.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (OutgoingBeerCommentRealm) cachedRealmObject;
        } else {
            // rejecting default values to avoid creating unexpected objects from RealmModel/RealmList fields.
            OutgoingBeerCommentRealm realmObject = realm.createObjectInternal(OutgoingBeerCommentRealm.class, ((OutgoingBeerCommentRealmRealmProxyInterface) newObject).realmGet$beerId(), false, Collections.<String>emptyList());
            // The source is cached before the field setters run, so a repeat of the same source in
            // this operation reuses the new object.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            ((OutgoingBeerCommentRealmRealmProxyInterface) realmObject).realmSet$commentRaw(((OutgoingBeerCommentRealmRealmProxyInterface) newObject).realmGet$commentRaw());
            ((OutgoingBeerCommentRealmRealmProxyInterface) realmObject).realmSet$action(((OutgoingBeerCommentRealmRealmProxyInterface) newObject).realmGet$action());
            return realmObject;
        }
    }

    /**
     * Writes one object straight through native table calls, without building a proxy, and returns
     * its row index. A proxy already in this realm only returns its own index. A new row is
     * created with the key, and the strings are written only when non-null, so a null leaves the
     * new row's stored default.
     */
    public static long insert(Realm realm, OutgoingBeerCommentRealm object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy objProxy = (RealmObjectProxy) object;
            if (objProxy.realmGet$proxyState().getRealm$realm() != null) {
                String path = objProxy.realmGet$proxyState().getRealm$realm().getPath();
                if (path.equals(realm.getPath())) {
                    return objProxy.realmGet$proxyState().getRow$realm().getIndex();
                }
            }
        }
        Table table = realm.getTable(OutgoingBeerCommentRealm.class);
        long tableNativePtr = table.getNativePtr();
        OutgoingBeerCommentRealmColumnInfo columnInfo = (OutgoingBeerCommentRealmColumnInfo) realm.schema.getColumnInfo(OutgoingBeerCommentRealm.class);
        long pkColumnIndex = table.getPrimaryKey();
        long rowIndex = -1;
        // The key is boxed so it can be passed to the duplicate-key exception below.
        Object primaryKeyValue = ((OutgoingBeerCommentRealmRealmProxyInterface) object).realmGet$beerId();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((OutgoingBeerCommentRealmRealmProxyInterface)object).realmGet$beerId());
        }
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(realm.sharedRealm, table, ((OutgoingBeerCommentRealmRealmProxyInterface)object).realmGet$beerId());
        } else {
            // An existing row with the same beerId is reported through
            // throwDuplicatePrimaryKeyException rather than written over.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Records the row index for the source, so callers sharing this cache can find where it
        // was written.
        cache.put(object, rowIndex);
        String realmGet$commentRaw = ((OutgoingBeerCommentRealmRealmProxyInterface)object).realmGet$commentRaw();
        if (realmGet$commentRaw != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.commentRawIndex, rowIndex, realmGet$commentRaw, false);
        }
        String realmGet$action = ((OutgoingBeerCommentRealmRealmProxyInterface)object).realmGet$action();
        if (realmGet$action != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.actionIndex, rowIndex, realmGet$action, false);
        }
        return rowIndex;
    }

    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        // The table, native pointer, column info and key column are fetched once for the whole
        // batch. Objects already in cache are skipped, so an object repeated in the iterator is
        // written only once.
        Table table = realm.getTable(OutgoingBeerCommentRealm.class);
        long tableNativePtr = table.getNativePtr();
        OutgoingBeerCommentRealmColumnInfo columnInfo = (OutgoingBeerCommentRealmColumnInfo) realm.schema.getColumnInfo(OutgoingBeerCommentRealm.class);
        long pkColumnIndex = table.getPrimaryKey();
        OutgoingBeerCommentRealm object = null;
        while (objects.hasNext()) {
            object = (OutgoingBeerCommentRealm) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy) {
                    RealmObjectProxy objProxy = (RealmObjectProxy) object;
                    if (objProxy.realmGet$proxyState().getRealm$realm() != null) {
                        String path = objProxy.realmGet$proxyState().getRealm$realm().getPath();
                        if (path.equals(realm.getPath())) {
                            // A proxy already in this realm is recorded with its own row index,
                            // and nothing is written for it.
                            cache.put(object, objProxy.realmGet$proxyState().getRow$realm().getIndex());
                            continue;
                        }
                    }
                }
                long rowIndex = -1;
                Object primaryKeyValue = ((OutgoingBeerCommentRealmRealmProxyInterface) object).realmGet$beerId();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((OutgoingBeerCommentRealmRealmProxyInterface)object).realmGet$beerId());
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(realm.sharedRealm, table, ((OutgoingBeerCommentRealmRealmProxyInterface)object).realmGet$beerId());
                } else {
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                cache.put(object, rowIndex);
                String realmGet$commentRaw = ((OutgoingBeerCommentRealmRealmProxyInterface)object).realmGet$commentRaw();
                if (realmGet$commentRaw != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.commentRawIndex, rowIndex, realmGet$commentRaw, false);
                }
                String realmGet$action = ((OutgoingBeerCommentRealmRealmProxyInterface)object).realmGet$action();
                if (realmGet$action != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.actionIndex, rowIndex, realmGet$action, false);
                }
            }
        }
    }

    /**
     * Like insert, except that a row with a matching beerId is reused instead of rejected. Null
     * strings are written as explicit nulls, so the row ends up matching the object. Example: row
     * 7 holds commentRaw "a", and an object with beerId 7 and a null commentRaw clears it through
     * nativeSetNull.
     */
    public static long insertOrUpdate(Realm realm, OutgoingBeerCommentRealm object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy objProxy = (RealmObjectProxy) object;
            if (objProxy.realmGet$proxyState().getRealm$realm() != null) {
                String path = objProxy.realmGet$proxyState().getRealm$realm().getPath();
                if (path.equals(realm.getPath())) {
                    return objProxy.realmGet$proxyState().getRow$realm().getIndex();
                }
            }
        }
        Table table = realm.getTable(OutgoingBeerCommentRealm.class);
        long tableNativePtr = table.getNativePtr();
        OutgoingBeerCommentRealmColumnInfo columnInfo = (OutgoingBeerCommentRealmColumnInfo) realm.schema.getColumnInfo(OutgoingBeerCommentRealm.class);
        long pkColumnIndex = table.getPrimaryKey();
        long rowIndex = -1;
        if (Long.valueOf(((OutgoingBeerCommentRealmRealmProxyInterface)object).realmGet$beerId()) != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((OutgoingBeerCommentRealmRealmProxyInterface)object).realmGet$beerId());
        }
        // A row is created only when no row has this key; otherwise the found row is overwritten
        // in place.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(realm.sharedRealm, table, ((OutgoingBeerCommentRealmRealmProxyInterface)object).realmGet$beerId());
        }
        cache.put(object, rowIndex);
        String realmGet$commentRaw = ((OutgoingBeerCommentRealmRealmProxyInterface)object).realmGet$commentRaw();
        if (realmGet$commentRaw != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.commentRawIndex, rowIndex, realmGet$commentRaw, false);
        } else {
            // The explicit null is needed here because a reused row may still hold an old value.
            Table.nativeSetNull(tableNativePtr, columnInfo.commentRawIndex, rowIndex, false);
        }
        String realmGet$action = ((OutgoingBeerCommentRealmRealmProxyInterface)object).realmGet$action();
        if (realmGet$action != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.actionIndex, rowIndex, realmGet$action, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.actionIndex, rowIndex, false);
        }
        return rowIndex;
    }

    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        // Batch form of insertOrUpdate that uses the same per-object steps. Cache hits are
        // skipped, and proxies already in this realm are recorded without writing.
        Table table = realm.getTable(OutgoingBeerCommentRealm.class);
        long tableNativePtr = table.getNativePtr();
        OutgoingBeerCommentRealmColumnInfo columnInfo = (OutgoingBeerCommentRealmColumnInfo) realm.schema.getColumnInfo(OutgoingBeerCommentRealm.class);
        long pkColumnIndex = table.getPrimaryKey();
        OutgoingBeerCommentRealm object = null;
        while (objects.hasNext()) {
            object = (OutgoingBeerCommentRealm) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy) {
                    RealmObjectProxy objProxy = (RealmObjectProxy) object;
                    if (objProxy.realmGet$proxyState().getRealm$realm() != null) {
                        String path = objProxy.realmGet$proxyState().getRealm$realm().getPath();
                        if (path.equals(realm.getPath())) {
                            cache.put(object, objProxy.realmGet$proxyState().getRow$realm().getIndex());
                            continue;
                        }
                    }
                }
                long rowIndex = -1;
                if (Long.valueOf(((OutgoingBeerCommentRealmRealmProxyInterface)object).realmGet$beerId()) != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((OutgoingBeerCommentRealmRealmProxyInterface)object).realmGet$beerId());
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(realm.sharedRealm, table, ((OutgoingBeerCommentRealmRealmProxyInterface)object).realmGet$beerId());
                }
                cache.put(object, rowIndex);
                String realmGet$commentRaw = ((OutgoingBeerCommentRealmRealmProxyInterface)object).realmGet$commentRaw();
                if (realmGet$commentRaw != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.commentRawIndex, rowIndex, realmGet$commentRaw, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.commentRawIndex, rowIndex, false);
                }
                String realmGet$action = ((OutgoingBeerCommentRealmRealmProxyInterface)object).realmGet$action();
                if (realmGet$action != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.actionIndex, rowIndex, realmGet$action, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.actionIndex, rowIndex, false);
                }
            }
        }
    }

    /**
     * Builds an unmanaged copy that holds the field values. cache records each copied object with
     * the shallowest depth it was reached at. Example: a first visit at depth 2 stores minDepth 2.
     * A later visit at depth 1 refills the fields and lowers minDepth to 1. A visit at depth 3
     * returns the cached copy unchanged. Past maxDepth, or for null, the result is null.
     */
    public static OutgoingBeerCommentRealm createDetachedCopy(OutgoingBeerCommentRealm realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        OutgoingBeerCommentRealm unmanagedObject;
        if (cachedObject == null) {
            // Reference not in the cache. Insert object into the cache and populate it.
            unmanagedObject = new OutgoingBeerCommentRealm();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Already filled at this depth or a shallower one, so the cached copy is returned
            // without reading the row again.
            if (currentDepth >= cachedObject.minDepth) {
                return (OutgoingBeerCommentRealm) cachedObject.object;
            }
            unmanagedObject = (OutgoingBeerCommentRealm) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        ((OutgoingBeerCommentRealmRealmProxyInterface) unmanagedObject).realmSet$beerId(((OutgoingBeerCommentRealmRealmProxyInterface) realmObject).realmGet$beerId());
        ((OutgoingBeerCommentRealmRealmProxyInterface) unmanagedObject).realmSet$commentRaw(((OutgoingBeerCommentRealmRealmProxyInterface) realmObject).realmGet$commentRaw());
        ((OutgoingBeerCommentRealmRealmProxyInterface) unmanagedObject).realmSet$action(((OutgoingBeerCommentRealmRealmProxyInterface) realmObject).realmGet$action());
        // The copy holds plain values, so it stays readable after the realm closes.
        return unmanagedObject;
    }

    /**
     * Overwrites the managed row's two strings with the new object's values. beerId is left alone
     * because it is the lookup key and its setter throws on a managed object.
     */
    static OutgoingBeerCommentRealm update(Realm realm, OutgoingBeerCommentRealm realmObject, OutgoingBeerCommentRealm newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((OutgoingBeerCommentRealmRealmProxyInterface) realmObject).realmSet$commentRaw(((OutgoingBeerCommentRealmRealmProxyInterface) newObject).realmGet$commentRaw());
        ((OutgoingBeerCommentRealmRealmProxyInterface) realmObject).realmSet$action(((OutgoingBeerCommentRealmRealmProxyInterface) newObject).realmGet$action());
        return realmObject;
    }

    @Override
    public String toString() {
        // A deleted or closed object prints a fixed marker instead of throwing from the getters
        // below.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Example output: OutgoingBeerCommentRealm =
        // proxy[{beerId:5},{commentRaw:null},{action:x}]. Null strings print as the word null.
        StringBuilder stringBuilder = new StringBuilder("OutgoingBeerCommentRealm = proxy[");
        stringBuilder.append("{beerId:");
        stringBuilder.append(realmGet$beerId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{commentRaw:");
        stringBuilder.append(realmGet$commentRaw() != null ? realmGet$commentRaw() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{action:");
        stringBuilder.append(realmGet$action() != null ? realmGet$action() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public int hashCode() {
        // Combines the same three values that equals compares, realm path, table name and row
        // index, so equal proxies hash alike.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int. Example: row index 3 contributes 3, since the
        // high half is zero.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class comparison, so an unmanaged model instance never equals a proxy.
        if (o == null || getClass() != o.getClass()) return false;

        OutgoingBeerCommentRealmRealmProxy aOutgoingBeerCommentRealm = (OutgoingBeerCommentRealmRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aOutgoingBeerCommentRealm.proxyState.getRealm$realm().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aOutgoingBeerCommentRealm.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.getRow$realm().getIndex() != aOutgoingBeerCommentRealm.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
