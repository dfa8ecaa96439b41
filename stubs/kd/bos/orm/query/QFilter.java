// Stand-in for the host platform's API: a condition on a property path, and-ed with others.
package kd.bos.orm.query;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.QueryServiceHelper;

public class QFilter {

	private final String property;
	private final String cp;
	private final Object value;
	private final List<QFilter> ands = new ArrayList<>();

	public QFilter(String property, String cp, Object value) {
		this.property = property;
		this.cp = cp;
		this.value = value;
	}

	public QFilter and(QFilter filter) {
		ands.add(filter);
		return this;
	}

	public QFilter and(String property, String cp, Object value) {
		return and(new QFilter(property, cp, value));
	}

	public QFilter[] toArray() {
		return new QFilter[] { this };
	}

	/** Whether the record passes this condition and every one and-ed to it. */
	public boolean test(DynamicObject record) {
		Object actual = QueryServiceHelper.valueOf(record, property);
		boolean passes;
		// Only =, !=, >= and in are evaluated here and any other operator throws, unlike the
		// platform's QFilter, which also accepts operators such as < and like.
		switch (cp) {
		case "=":
			passes = same(actual, value);
			break;
		case "!=":
			passes = !same(actual, value);
			break;
		case ">=":
			passes = compare(actual, value) >= 0;
			break;
		case "in":
			passes = ((Collection<?>) value).stream().anyMatch(v -> same(actual, v));
			break;
		default:
			throw new IllegalArgumentException("operator " + cp);
		}
		return passes && ands.stream().allMatch(f -> f.test(record));
	}

	private static boolean same(Object a, Object b) {
		boolean byValue = a instanceof Number && b instanceof Number || a instanceof Date && b instanceof Date;
		return byValue ? compare(a, b) == 0 : Objects.equals(a, b);
	}

	private static int compare(Object a, Object b) {
		if (a instanceof Number && b instanceof Number) {
			return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString()));
		}
		if (a instanceof Date && b instanceof Date) {
			return Long.compare(((Date) a).getTime(), ((Date) b).getTime());
		}
		if (a instanceof String && b instanceof String) {
			return ((String) a).compareTo((String) b);
		}
		return -1;
	}
}
