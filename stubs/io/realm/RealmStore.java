/*
 * Stand-in for Realm (io.realm), whose native core can't run on the JVM; written for LOM.
 * RealmStore: the objects of one RealmConfiguration (shared by every Realm instance of that path),
 * transactions with snapshot/restore, change notifications posted to the main looper, and persistence
 * of the object graph in the configuration's file (a format of this stand-in, not a Realm file).
 */
package io.realm;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.*;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

final class RealmStore {

    private static final String TAG = "Realm";
    private static final String MAGIC = "LOM realm stand-in store v1";
    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Class<?>, Map<String, Field>> FIELDS = new ConcurrentHashMap<>();
    private static final Map<Class<?>, Field[]> PERSISTED = new ConcurrentHashMap<>();

    final RealmConfiguration configuration;
    final String path;
    private final Map<Class<?>, List<RealmObject>> objects = new LinkedHashMap<>();
    private long schemaVersion;
    volatile long modCount;
    private boolean inTransaction;
    /** The thread in the write transaction: as with Realm's write lock, another thread's begin waits for its end */
    private Thread owner;
    private IdentityHashMap<RealmObject, Object[]> snapshot;
    private Map<Class<?>, List<RealmObject>> snapshotLists;

    /** Commits not notified yet: store version after the commit, and the objects it changed. */
    private final List<Map.Entry<Long, Set<RealmObject>>> pendingCommits = new ArrayList<>();
    private boolean notifyPosted;
    final Set<Realm> watchedRealms = identitySet();
    final Set<RealmResults<?>> watchedResults = identitySet();
    final Set<RealmObject> watchedObjects = identitySet();

    private RealmStore(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.path = configuration.getPath();
        this.schemaVersion = configuration.schemaVersion;
    }

    static <T> Set<T> identitySet() {
        return Collections.newSetFromMap(new IdentityHashMap<T, Boolean>());
    }

    static synchronized RealmStore get(RealmConfiguration configuration) {
        RealmStore store = STORES.get(configuration.getPath());
        if (store == null) {
            store = new RealmStore(configuration);
            STORES.put(store.path, store);
            store.load();
        }
        return store;
    }

    static synchronized RealmStore existing(String path) {
        return STORES.get(path);
    }

    static synchronized void reset() {
        STORES.clear();
    }

    private void touch() {
        modCount++;
    }

    // region objects

    List<RealmObject> all() {
        return objectsOf(null);
    }

    synchronized List<RealmObject> objectsOf(Class<?> clazz) {
        List<RealmObject> result = new ArrayList<>();
        for (Map.Entry<Class<?>, List<RealmObject>> entry : objects.entrySet()) {
            if (clazz == null || clazz.isAssignableFrom(entry.getKey())) result.addAll(entry.getValue());
        }
        return result;
    }

    synchronized <E> E create(Class<E> clazz) {
        checkInTransaction();
        try {
            // Only subclasses of RealmObject with a no-argument constructor can be created here; a
            // class that only implements RealmModel fails with IllegalArgumentException, although
            // Realm accepts such classes.
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            E object = constructor.newInstance();
            manage((RealmObject) object);
            touch();
            return object;
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalArgumentException("Can't create an object of " + clazz, e);
        }
    }

    private void manage(RealmObject object) {
        object.store = this;
        object.deleted = false;
        for (Field field : persisted(object.getClass())) {
            if (RealmList.class.isAssignableFrom(field.getType()) && read(object, field) == null) {
                write(object, field, new RealmList<>());
            }
        }
        objects.computeIfAbsent(object.getClass(), k -> new ArrayList<>()).add(object);
    }

    /** Removes the objects, and unlinks them from every link field and RealmList of the store. */
    synchronized void delete(Collection<?> victims) {
        checkInTransaction();
        Set<Object> dead = identitySet();
        for (Object victim : victims) {
            if (victim instanceof RealmObject && ((RealmObject) victim).store == this && !((RealmObject) victim).deleted) {
                dead.add(victim);
            }
        }
        if (dead.isEmpty()) return;
        for (List<RealmObject> list : objects.values()) {
            list.removeIf(dead::contains);
        }
        for (RealmObject object : all()) {
            for (Field field : persisted(object.getClass())) {
                Object value = read(object, field);
                if (value instanceof RealmObject && dead.contains(value)) {
                    write(object, field, null);
                } else if (value instanceof RealmList) {
                    ((RealmList<?>) value).removeIf(dead::contains);
                }
            }
        }
        for (Object victim : dead) {
            ((RealmObject) victim).deleted = true;
        }
        touch();
    }

    synchronized void clearAll() {
        for (RealmObject object : all()) {
            object.deleted = true;
        }
        objects.clear();
        inTransaction = false;
        owner = null;
        notifyAll();
        snapshot = null;
        snapshotLists = null;
        schemaVersion = configuration.schemaVersion;
        touch();
    }

    // endregion

    // region transactions

    synchronized boolean isInTransaction() {
        return inTransaction && owner == Thread.currentThread();
    }

    void checkInTransaction() {
        // Only the transaction flag is checked here, not the thread that owns it, so another
        // thread may change data during someone else's write transaction; Realm instead throws
        // IllegalStateException on any thread that is not itself in a write transaction.
        if (!inTransaction) throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
    }

    synchronized void begin() {
        if (inTransaction && owner == Thread.currentThread()) throw new IllegalStateException("The Realm is already in a write transaction in " + path);
        while (inTransaction) {
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IllegalStateException("Interrupted while waiting for the write transaction of another thread", e);
            }
        }
        owner = Thread.currentThread();
        snapshot = new IdentityHashMap<>();
        for (RealmObject object : all()) {
            snapshot.put(object, capture(object));
        }
        snapshotLists = new LinkedHashMap<>();
        for (Map.Entry<Class<?>, List<RealmObject>> entry : objects.entrySet()) {
            snapshotLists.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
        inTransaction = true;
    }

    synchronized void commit() {
        if (!isInTransaction()) throw new IllegalStateException("Changes can only be committed inside a write transaction.");
        adoptLinkedObjects();
        Set<RealmObject> changed = identitySet();
        for (RealmObject object : all()) {
            Object[] before = snapshot.get(object);
            if (before == null || !sameAsCaptured(object, before)) changed.add(object);
        }
        for (RealmObject object : snapshot.keySet()) {
            if (object.deleted || object.store != this) changed.add(object);
        }
        inTransaction = false;
        owner = null;
        notifyAll();
        snapshot = null;
        snapshotLists = null;
        touch();
        save();
        scheduleNotification(changed);
    }

    synchronized void cancel() {
        if (!isInTransaction()) throw new IllegalStateException("Can't cancel a non-existing write transaction");
        for (RealmObject object : all()) {
            if (!snapshot.containsKey(object)) object.deleted = true;
        }
        objects.clear();
        objects.putAll(snapshotLists);
        for (Map.Entry<RealmObject, Object[]> entry : snapshot.entrySet()) {
            restore(entry.getKey(), entry.getValue());
        }
        inTransaction = false;
        owner = null;
        notifyAll();
        snapshot = null;
        snapshotLists = null;
        touch();
    }

    private Object[] capture(RealmObject object) {
        Field[] fields = persisted(object.getClass());
        Object[] values = new Object[fields.length * 2];
        for (int i = 0; i < fields.length; i++) {
            Object value = read(object, fields[i]);
            values[fields.length + i] = value;
            if (value instanceof List) {
                values[i] = new ArrayList<>((List<?>) value);
            } else if (value instanceof Date) {
                values[i] = new Date(((Date) value).getTime());
            } else if (value instanceof byte[]) {
                values[i] = ((byte[]) value).clone();
            } else {
                values[i] = value;
            }
        }
        return values;
    }

    @SuppressWarnings("unchecked")
    private void restore(RealmObject object, Object[] values) {
        Field[] fields = persisted(object.getClass());
        for (int i = 0; i < fields.length; i++) {
            Object original = values[fields.length + i];
            if (original instanceof List) {
                List<Object> list = (List<Object>) original;
                list.clear();
                list.addAll((List<Object>) values[i]);
                write(object, fields[i], list);
            } else {
                write(object, fields[i], values[i]);
            }
        }
        object.store = this;
        object.deleted = false;
    }

    private boolean sameAsCaptured(RealmObject object, Object[] values) {
        Field[] fields = persisted(object.getClass());
        for (int i = 0; i < fields.length; i++) {
            if (!same(read(object, fields[i]), values[i])) return false;
        }
        return true;
    }

    private static boolean same(Object a, Object b) {
        if (a == b) return true;
        if (a == null || b == null || a instanceof RealmObject || b instanceof RealmObject) return false;
        if (a instanceof List && b instanceof List) {
            List<?> la = (List<?>) a;
            List<?> lb = (List<?>) b;
            if (la.size() != lb.size()) return false;
            for (int i = 0; i < la.size(); i++) {
                if (!same(la.get(i), lb.get(i))) return false;
            }
            return true;
        }
        if (a instanceof byte[] && b instanceof byte[]) return Arrays.equals((byte[]) a, (byte[]) b);
        return a.equals(b);
    }

    /** Objects that were linked to managed objects without being created in the Realm become managed. */
    private void adoptLinkedObjects() {
        // At commit, the unmanaged instance itself becomes managed here, including everything
        // reachable from it, whereas Realm copies an unmanaged object into the Realm as soon as it
        // is set on a managed object and leaves the original instance unmanaged.
        List<RealmObject> work = all();
        for (int w = 0; w < work.size(); w++) {
            RealmObject object = work.get(w);
            for (Field field : persisted(object.getClass())) {
                Object value = read(object, field);
                Collection<?> targets = value instanceof RealmList ? (Collection<?>) value : Collections.singletonList(value);
                for (Object target : targets) {
                    if (target instanceof RealmObject && ((RealmObject) target).store != this && !((RealmObject) target).deleted) {
                        manage((RealmObject) target);
                        work.add((RealmObject) target);
                    }
                }
            }
        }
    }

    // endregion

    // region notifications

    private void scheduleNotification(Set<RealmObject> changed) {
        pendingCommits.add(new java.util.AbstractMap.SimpleEntry<>(modCount, changed));
        if (notifyPosted) return;
        notifyPosted = true;
        // Every notification goes to the main looper here, whereas Realm delivers each listener's
        // notifications on the looper of the thread that registered it.
        new Handler(Looper.getMainLooper()).post(this::deliverNotifications);
    }

    private void deliverNotifications() {
        List<Map.Entry<Long, Set<RealmObject>>> commits;
        List<Realm> realms;
        List<RealmResults<?>> results;
        List<RealmObject> watched;
        synchronized (this) {
            notifyPosted = false;
            commits = new ArrayList<>(pendingCommits);
            pendingCommits.clear();
            realms = new ArrayList<>(watchedRealms);
            results = new ArrayList<>(watchedResults);
            watched = new ArrayList<>(watchedObjects);
        }
        if (commits.isEmpty()) return;
        long last = commits.get(commits.size() - 1).getKey();
        for (Realm realm : realms) {
            if (changedSince(commits, realm.watchedSince) != null) {
                realm.watchedSince = last;
                realm.notifyListeners();
            }
        }
        for (RealmResults<?> result : results) {
            Set<RealmObject> changed = changedSince(commits, result.watchedSince);
            if (changed != null) {
                result.watchedSince = last;
                result.notifyIfChanged(changed);
            }
        }
        for (RealmObject object : watched) {
            Set<RealmObject> changed = changedSince(commits, object.watchedSince);
            object.watchedSince = last;
            if (changed != null && changed.contains(object)) object.notifyListeners();
        }
    }

    /** What the commits after a listener was added changed, or null when there was none. */
    private static Set<RealmObject> changedSince(List<Map.Entry<Long, Set<RealmObject>>> commits, long since) {
        Set<RealmObject> result = null;
        for (Map.Entry<Long, Set<RealmObject>> commit : commits) {
            if (commit.getKey() > since) {
                if (result == null) result = identitySet();
                result.addAll(commit.getValue());
            }
        }
        return result;
    }

    // endregion

    // region reflection

    /** Every non-static field of the class and its superclasses, by name (the subclass wins). */
    static Map<String, Field> fields(Class<?> clazz) {
        Map<String, Field> result = FIELDS.get(clazz);
        if (result == null) {
            result = new LinkedHashMap<>();
            for (Class<?> k = clazz; k != null && k != RealmObject.class && k != Object.class; k = k.getSuperclass()) {
                for (Field field : k.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic() && !result.containsKey(field.getName())) {
                        field.setAccessible(true);
                        result.put(field.getName(), field);
                    }
                }
            }
            FIELDS.put(clazz, result);
        }
        return result;
    }

    /** The fields Realm would store: values, links and RealmLists (transient fields and other types are left out). */
    static Field[] persisted(Class<?> clazz) {
        // Fields annotated with @Ignore are still stored here, whereas Realm leaves them out.
        Field[] result = PERSISTED.get(clazz);
        if (result == null) {
            List<Field> list = new ArrayList<>();
            for (Field field : fields(clazz).values()) {
                Class<?> type = field.getType();
                if (!Modifier.isTransient(field.getModifiers()) && (type.isPrimitive() || type == String.class
                        || Number.class.isAssignableFrom(type) || type == Boolean.class || type == Date.class
                        || type == byte[].class || RealmModel.class.isAssignableFrom(type) || RealmList.class.isAssignableFrom(type))) {
                    list.add(field);
                }
            }
            result = list.toArray(new Field[0]);
            PERSISTED.put(clazz, result);
        }
        return result;
    }

    static Field field(Class<?> clazz, String name) {
        Field field = fields(clazz).get(name);
        if (field == null) {
            throw new IllegalArgumentException("Invalid field name: '" + name + "' not found in class '" + clazz.getSimpleName() + "'.");
        }
        return field;
    }

    static Object read(Object object, Field field) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void write(Object object, Field field, Object value) {
        try {
            field.set(object, coerce(value, field.getType()));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Converts a value to a field's type where Realm would (numbers, null for primitives, lists). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static Object coerce(Object value, Class<?> type) {
        if (value == null) {
            if (type == boolean.class) return false;
            if (type == char.class) return '\0';
            return type.isPrimitive() ? coerce(0, type) : null;
        }
        if (value instanceof Number) {
            Number n = (Number) value;
            if (type == int.class || type == Integer.class) return n.intValue();
            if (type == long.class || type == Long.class) return n.longValue();
            if (type == double.class || type == Double.class) return n.doubleValue();
            if (type == float.class || type == Float.class) return n.floatValue();
            if (type == short.class || type == Short.class) return n.shortValue();
            if (type == byte.class || type == Byte.class) return n.byteValue();
        }
        if (value instanceof List && !(value instanceof RealmList) && RealmList.class.isAssignableFrom(type)) {
            RealmList list = new RealmList();
            list.addAll((List) value);
            return list;
        }
        return value;
    }

    // endregion

    // region persistence

    private void load() {
        File file = new File(path);
        if (!file.exists()) return;
        try (ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            if (!MAGIC.equals(in.readUTF())) throw new IOException("not a store of this stand-in");
            long version = in.readLong();
            int count = in.readInt();
            RealmObject[] loaded = new RealmObject[count];
            Map<?, ?>[] values = new Map<?, ?>[count];
            for (int i = 0; i < count; i++) {
                String className = in.readUTF();
                values[i] = (Map<?, ?>) in.readObject();
                try {
                    Constructor<?> constructor = Class.forName(className, false, RealmStore.class.getClassLoader()).getDeclaredConstructor();
                    constructor.setAccessible(true);
                    loaded[i] = (RealmObject) constructor.newInstance();
                } catch (ReflectiveOperationException | ClassCastException e) {
                    Log.w(TAG, "Stored class " + className + " is not a model class any more: its objects are dropped");
                }
            }
            for (int i = 0; i < count; i++) {
                if (loaded[i] == null) continue;
                for (Field field : persisted(loaded[i].getClass())) {
                    if (values[i].containsKey(field.getName())) {
                        try {
                            write(loaded[i], field, decode(values[i].get(field.getName()), loaded));
                        } catch (IllegalArgumentException e) {
                            Log.w(TAG, "Stored value of " + field + " does not fit its type: left at its default");
                        }
                    }
                }
            }
            for (RealmObject object : loaded) {
                if (object != null) manage(object);
            }
            schemaVersion = version;
        } catch (IOException | ClassNotFoundException | RuntimeException e) {
            // An unreadable file silently gives an empty store here, which is overwritten on the
            // next commit, whereas Realm throws a RealmFileException when it opens a corrupt file.
            Log.w(TAG, "Could not read " + path + " (" + e + "): starting with an empty store");
            objects.clear();
            return;
        }
        migrateIfNeeded();
    }

    private void migrateIfNeeded() {
        long target = configuration.schemaVersion;
        if (schemaVersion > target) {
            throw new IllegalArgumentException("Provided schema version " + target + " is less than last set version " + schemaVersion + ".");
        }
        if (schemaVersion < target) {
            if (configuration.deleteRealmIfMigrationNeeded) {
                clearAll();
            } else if (configuration.migration != null) {
                configuration.migration.migrate(new DynamicRealm(this), schemaVersion, target);
            }
            schemaVersion = target;
            save();
        }
    }

    private static Object decode(Object value, RealmObject[] loaded) {
        if (value instanceof int[]) return loaded[((int[]) value)[0]];
        if (value instanceof Object[]) {
            RealmList<Object> list = new RealmList<>();
            for (Object element : (Object[]) value) {
                Object decoded = decode(element, loaded);
                if (decoded != null || !(element instanceof int[])) list.add(decoded);
            }
            return list;
        }
        return value;
    }

    private Object encode(Object value, Map<Object, Integer> ids) {
        if (value instanceof RealmObject) {
            Integer id = ids.get(value);
            return id == null ? null : new int[]{id};
        }
        if (value instanceof List) {
            List<Object> encoded = new ArrayList<>();
            for (Object element : (List<?>) value) {
                Object e = encode(element, ids);
                if (e != null || !(element instanceof RealmObject)) encoded.add(e);
            }
            return encoded.toArray();
        }
        return value;
    }

    private void save() {
        File file = new File(path);
        File temp = new File(path + ".tmp");
        List<RealmObject> all = all();
        Map<Object, Integer> ids = new IdentityHashMap<>();
        for (int i = 0; i < all.size(); i++) {
            ids.put(all.get(i), i);
        }
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) parent.mkdirs();
            try (ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(temp)))) {
                out.writeUTF(MAGIC);
                out.writeLong(schemaVersion);
                out.writeInt(all.size());
                for (RealmObject object : all) {
                    HashMap<String, Object> values = new HashMap<>();
                    for (Field field : persisted(object.getClass())) {
                        values.put(field.getName(), encode(read(object, field), ids));
                    }
                    out.writeUTF(object.getClass().getName());
                    out.writeObject(values);
                }
            }
            if (!temp.renameTo(file)) throw new IOException("could not rename " + temp);
        } catch (IOException e) {
            Log.e(TAG, "Could not write " + path, e);
        }
    }

    // endregion
}
