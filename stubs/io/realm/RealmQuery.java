/*
 * Stand-in for Realm (io.realm), whose native core can't run on the JVM; written for LOM.
 * A query over the objects of a class (or of a list or results): conditions read fields by reflection,
 * a dotted path follows link fields (for a RealmList link, any element matching counts; a null link is
 * null), conditions are ANDed, or() separates alternatives (AND binds tighter), beginGroup/endGroup nest,
 * not() negates the next condition or group. The builder is mutated in place, as Realm's is.
 */
package io.realm;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.function.LongSupplier;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

public class RealmQuery<E> {

    private final Realm realm;
    private final Class<E> clazz;
    private final Supplier<List<?>> source;
    private final LongSupplier version;
    private final Deque<Group> groups = new ArrayDeque<>();
    private final List<UnaryOperator<List<E>>> operations = new ArrayList<>();
    private boolean negateNext;

    /** A disjunction of conjunctions. */
    private static final class Group {
        final boolean negated;
        final List<List<Predicate<Object>>> alternatives = new ArrayList<>();

        Group(boolean negated) {
            this.negated = negated;
            alternatives.add(new ArrayList<>());
        }

        Predicate<Object> toPredicate() {
            final List<List<Predicate<Object>>> copy = new ArrayList<>();
            for (List<Predicate<Object>> conjunction : alternatives) {
                copy.add(new ArrayList<>(conjunction));
            }
            Predicate<Object> predicate = object -> {
                for (List<Predicate<Object>> conjunction : copy) {
                    if (conjunction.stream().allMatch(p -> p.test(object))) return true;
                }
                return false;
            };
            return negated ? predicate.negate() : predicate;
        }
    }

    RealmQuery(Realm realm, Class<E> clazz, Supplier<List<?>> source, LongSupplier version) {
        this.realm = realm;
        this.clazz = clazz;
        this.source = source;
        this.version = version;
        groups.push(new Group(false));
    }

    // region groups

    private RealmQuery<E> add(Predicate<Object> predicate) {
        if (negateNext) {
            predicate = predicate.negate();
            negateNext = false;
        }
        List<List<Predicate<Object>>> alternatives = groups.peek().alternatives;
        alternatives.get(alternatives.size() - 1).add(predicate);
        return this;
    }

    public RealmQuery<E> beginGroup() {
        groups.push(new Group(negateNext));
        negateNext = false;
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groups.size() < 2) throw new UnsupportedOperationException("Subgroup termination without start.");
        return add(groups.pop().toPredicate());
    }

    public RealmQuery<E> or() {
        groups.peek().alternatives.add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> not() {
        negateNext = true;
        return this;
    }

    // endregion

    // region field paths

    /** The values at the end of a dotted path; intermediate RealmLists are followed element by element. */
    static List<Object> values(Object object, String path, boolean flattenLast) {
        List<Object> current = new ArrayList<>();
        current.add(object);
        String[] names = path.split("\\.");
        for (int i = 0; i < names.length; i++) {
            boolean last = i == names.length - 1;
            List<Object> next = new ArrayList<>();
            for (Object o : current) {
                if (o == null) {
                    next.add(null);
                    continue;
                }
                Object value = RealmStore.read(o, RealmStore.field(o.getClass(), names[i]));
                if (value instanceof Collection && (!last || flattenLast)) {
                    next.addAll((Collection<?>) value);
                } else {
                    next.add(value);
                }
            }
            current = next;
        }
        return current;
    }

    private RealmQuery<E> condition(String path, boolean flattenLast, Predicate<Object> test) {
        return add(object -> values(object, path, flattenLast).stream().anyMatch(test));
    }

    private static boolean textEquals(Object value, String expected, Case casing) {
        if (value == null || expected == null) return value == expected;
        return value instanceof String && (casing == Case.INSENSITIVE
                ? ((String) value).equalsIgnoreCase(expected) : value.equals(expected));
    }

    private static boolean text(Object value, String expected, Case casing, boolean prefix) {
        if (!(value instanceof String) || expected == null) return false;
        String s = (String) value;
        String e = expected;
        // Lowercases any Unicode text, whereas Realm's case-insensitive matching covers only
        // Latin-1 letters and compares other characters by exact case.
        if (casing == Case.INSENSITIVE) {
            s = s.toLowerCase(Locale.ROOT);
            e = e.toLowerCase(Locale.ROOT);
        }
        return prefix ? s.startsWith(e) : s.contains(e);
    }

    private static boolean valueEquals(Object value, Object expected) {
        if (value == null || expected == null) return value == expected;
        if (value instanceof Number && expected instanceof Number) return compare(value, expected) == 0;
        return value.equals(expected);
    }

    /** Compares two values of the same kind: numbers, dates, booleans, strings; null first. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compare(Object a, Object b) {
        if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
        if (a instanceof Number && b instanceof Number) {
            if (a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float) {
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            }
            return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
        }
        if (a instanceof String && b instanceof String) {
            int c = ((String) a).compareToIgnoreCase((String) b);
            return c != 0 ? c : ((String) a).compareTo((String) b);
        }
        if (a instanceof Comparable) return ((Comparable) a).compareTo(b);
        return 0;
    }

    private RealmQuery<E> range(String path, Object low, boolean lowIncluded, Object high, boolean highIncluded) {
        return condition(path, true, v -> v != null
                && (low == null || compare(v, low) > 0 || (lowIncluded && compare(v, low) == 0))
                && (high == null || compare(v, high) < 0 || (highIncluded && compare(v, high) == 0)));
    }

    private static boolean isEmptyValue(Object v) {
        return v != null && ((v instanceof String && ((String) v).isEmpty())
                || (v instanceof Collection && ((Collection<?>) v).isEmpty())
                || (v instanceof byte[] && ((byte[]) v).length == 0));
    }

    // endregion

    // region conditions

    public RealmQuery<E> equalTo(String fieldName, String value) { return equalTo(fieldName, value, Case.SENSITIVE); }
    public RealmQuery<E> equalTo(String fieldName, String value, Case casing) { return condition(fieldName, true, v -> textEquals(v, value, casing)); }
    public RealmQuery<E> equalTo(String fieldName, Boolean value) { return condition(fieldName, true, v -> valueEquals(v, value)); }
    public RealmQuery<E> equalTo(String fieldName, Integer value) { return condition(fieldName, true, v -> valueEquals(v, value)); }
    public RealmQuery<E> equalTo(String fieldName, Long value) { return condition(fieldName, true, v -> valueEquals(v, value)); }
    public RealmQuery<E> equalTo(String fieldName, Double value) { return condition(fieldName, true, v -> valueEquals(v, value)); }
    public RealmQuery<E> equalTo(String fieldName, Date value) { return condition(fieldName, true, v -> valueEquals(v, value)); }

    public RealmQuery<E> notEqualTo(String fieldName, String value) { return notEqualTo(fieldName, value, Case.SENSITIVE); }
    public RealmQuery<E> notEqualTo(String fieldName, String value, Case casing) { return condition(fieldName, true, v -> !textEquals(v, value, casing)); }
    public RealmQuery<E> notEqualTo(String fieldName, Boolean value) { return condition(fieldName, true, v -> !valueEquals(v, value)); }
    public RealmQuery<E> notEqualTo(String fieldName, Integer value) { return condition(fieldName, true, v -> !valueEquals(v, value)); }
    public RealmQuery<E> notEqualTo(String fieldName, Long value) { return condition(fieldName, true, v -> !valueEquals(v, value)); }
    public RealmQuery<E> notEqualTo(String fieldName, Double value) { return condition(fieldName, true, v -> !valueEquals(v, value)); }
    public RealmQuery<E> notEqualTo(String fieldName, Date value) { return condition(fieldName, true, v -> !valueEquals(v, value)); }

    public RealmQuery<E> contains(String fieldName, String value) { return contains(fieldName, value, Case.SENSITIVE); }
    public RealmQuery<E> contains(String fieldName, String value, Case casing) { return condition(fieldName, true, v -> text(v, value, casing, false)); }
    public RealmQuery<E> beginsWith(String fieldName, String value) { return beginsWith(fieldName, value, Case.SENSITIVE); }
    public RealmQuery<E> beginsWith(String fieldName, String value, Case casing) { return condition(fieldName, true, v -> text(v, value, casing, true)); }
    public RealmQuery<E> in(String fieldName, String[] values) { return in(fieldName, values, Case.SENSITIVE); }
    public RealmQuery<E> in(String fieldName, String[] values, Case casing) { return condition(fieldName, true, v -> Arrays.stream(values).anyMatch(x -> textEquals(v, x, casing))); }
    public RealmQuery<E> in(String fieldName, Integer[] values) { return inValues(fieldName, values); }
    public RealmQuery<E> in(String fieldName, Long[] values) { return inValues(fieldName, values); }
    private RealmQuery<E> inValues(String fieldName, Object[] values) { return condition(fieldName, true, v -> Arrays.stream(values).anyMatch(x -> valueEquals(v, x))); }

    public RealmQuery<E> isNull(String fieldName) { return condition(fieldName, false, v -> v == null); }
    public RealmQuery<E> isNotNull(String fieldName) { return condition(fieldName, false, v -> v != null); }
    public RealmQuery<E> isEmpty(String fieldName) { return condition(fieldName, false, RealmQuery::isEmptyValue); }
    public RealmQuery<E> isNotEmpty(String fieldName) { return condition(fieldName, false, v -> !isEmptyValue(v)); }

    public RealmQuery<E> greaterThan(String fieldName, int value) { return range(fieldName, value, false, null, false); }
    public RealmQuery<E> greaterThan(String fieldName, long value) { return range(fieldName, value, false, null, false); }
    public RealmQuery<E> greaterThan(String fieldName, double value) { return range(fieldName, value, false, null, false); }
    public RealmQuery<E> greaterThan(String fieldName, Date value) { return range(fieldName, value, false, null, false); }
    public RealmQuery<E> lessThan(String fieldName, int value) { return range(fieldName, null, false, value, false); }
    public RealmQuery<E> lessThan(String fieldName, long value) { return range(fieldName, null, false, value, false); }
    public RealmQuery<E> lessThan(String fieldName, double value) { return range(fieldName, null, false, value, false); }
    public RealmQuery<E> lessThan(String fieldName, Date value) { return range(fieldName, null, false, value, false); }
    public RealmQuery<E> between(String fieldName, int from, int to) { return range(fieldName, from, true, to, true); }
    public RealmQuery<E> between(String fieldName, long from, long to) { return range(fieldName, from, true, to, true); }
    public RealmQuery<E> between(String fieldName, double from, double to) { return range(fieldName, from, true, to, true); }
    public RealmQuery<E> between(String fieldName, Date from, Date to) { return range(fieldName, from, true, to, true); }

    // endregion

    // region sort, limit

    public RealmQuery<E> sort(String fieldName) { return sort(fieldName, Sort.ASCENDING); }
    public RealmQuery<E> sort(String fieldName, Sort sortOrder) { return sort(new String[]{fieldName}, new Sort[]{sortOrder}); }

    public RealmQuery<E> sort(String[] fieldNames, Sort[] sortOrders) {
        if (fieldNames.length != sortOrders.length) {
            throw new IllegalArgumentException("Number of fields and sort orders do not match.");
        }
        Comparator<Object> comparator = (a, b) -> 0;
        for (int i = 0; i < fieldNames.length; i++) {
            final String path = fieldNames[i];
            // Sorts by the first value along the path, so a path through a RealmList sorts by its
            // first element, whereas Realm rejects sorting through a list link.
            Comparator<Object> byField = (a, b) -> compare(first(a, path), first(b, path));
            comparator = comparator.thenComparing(sortOrders[i] == Sort.DESCENDING ? byField.reversed() : byField);
        }
        final Comparator<Object> order = comparator;
        operations.add(list -> {
            list.sort(order);
            return list;
        });
        return this;
    }

    private static Object first(Object object, String path) {
        List<Object> values = values(object, path, true);
        return values.isEmpty() ? null : values.get(0);
    }

    public RealmQuery<E> limit(long limit) {
        if (limit < 1) throw new IllegalArgumentException("Only positive numbers above 0 are allowed. Yours was: " + limit);
        operations.add(list -> list.size() <= limit ? list : new ArrayList<>(list.subList(0, (int) limit)));
        return this;
    }

    // endregion

    // region results

    /** The query as it stands now: later changes to this builder don't affect it. */
    private Supplier<List<E>> evaluator() {
        if (groups.size() > 1) {
            throw new UnsupportedOperationException("Missing right-parenthesis, 'endGroup()' instead of 'beginGroup()'.");
        }
        final Predicate<Object> predicate = groups.peek().toPredicate();
        final List<UnaryOperator<List<E>>> ops = new ArrayList<>(operations);
        return () -> {
            List<?> candidates = source != null ? source.get() : realm.store.objectsOf(clazz);
            List<E> result = new ArrayList<>();
            for (Object candidate : candidates) {
                if (!(candidate instanceof RealmObject && !((RealmObject) candidate).isValid()) && predicate.test(candidate)) {
                    @SuppressWarnings("unchecked") E e = (E) candidate;
                    result.add(e);
                }
            }
            for (UnaryOperator<List<E>> op : ops) {
                result = op.apply(result);
            }
            return result;
        };
    }

    /**
     * Neither building nor running the query checks whether the Realm is closed or in use from
     * another thread, whereas Realm throws IllegalStateException in both cases.
     */
    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, evaluator(), version);
    }

    public E findFirst() {
        List<E> result = evaluator().get();
        return result.isEmpty() ? null : result.get(0);
    }

    public long count() {
        return evaluator().get().size();
    }

    // endregion
}
