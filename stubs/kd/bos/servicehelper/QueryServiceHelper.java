// Stand-in for the host platform's API: queries over the in-memory store.
package kd.bos.servicehelper;

import static kd.bos.servicehelper.BusinessDataServiceHelper.STORE;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {

	/**
	 * One row per matching record; a field is "path", "path alias" or "path AS alias", and the
	 * row's property is the alias, else the path.
	 */
	public static DynamicObjectCollection query(String entity, String selectFields, QFilter[] filters) {
		DynamicObjectCollection rows = new DynamicObjectCollection();
		find(entity, filters).forEach(record -> {
			DynamicObject row = new DynamicObject(entity);
			for (String field : selectFields.split(",")) {
				String[] words = field.trim().split("\\s+");
				row.set(words[words.length - 1], valueOf(record, words[0]));
			}
			rows.add(row);
		});
		return rows;
	}

	public static List<Object> queryPrimaryKeys(String entity, QFilter[] filters, String orderBy, int top) {
		// orderBy is ignored here, so keys come back in the store's insertion order, whereas the
		// platform sorts them by it.
		return find(entity, filters).limit(top < 0 ? Long.MAX_VALUE : top).map(r -> r.get("id"))
				.collect(Collectors.toList());
	}

	private static Stream<DynamicObject> find(String entity, QFilter[] filters) {
		return STORE.values().stream().filter(r -> r.getEntityName().equals(entity))
				.filter(r -> Arrays.stream(filters).allMatch(f -> f.test(r)));
	}

	/**
	 * Walks a dotted path through references, each holding the referenced record or its id. A path
	 * that ends on a reference yields its id; one that cannot be walked yields null.
	 */
	public static Object valueOf(DynamicObject record, String path) {
		Object current = record;
		for (String name : path.split("\\.")) {
			if (current instanceof Number && !"id".equals(name)) {
				current = STORE.get(((Number) current).longValue());
			}
			if (current instanceof DynamicObject) {
				current = ((DynamicObject) current).get(name);
			} else if (!(current instanceof Number)) {
				return null;
			}
		}
		return current instanceof DynamicObject ? ((DynamicObject) current).get("id") : current;
	}
}
