// Stand-in for the host platform's API: one record of one entity, held in memory.
package kd.bos.dataentity.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * Fields live in a name-keyed map; copy shares the values, and getLong gives 0 for missing or
 * non-numeric fields.
 */
public class DynamicObject {

	private final String entityName;
	private final Map<String, Object> values = new HashMap<>();

	public DynamicObject(String entityName) {
		this.entityName = entityName;
	}

	public String getEntityName() {
		return entityName;
	}

	public DynamicObject copy() {
		DynamicObject copy = new DynamicObject(entityName);
		copy.values.putAll(values);
		return copy;
	}

	public void set(String name, Object value) {
		values.put(name, value);
	}

	public Object get(String name) {
		return values.get(name);
	}

	public long getLong(String name) {
		Object value = get(name);
		return value instanceof Number ? ((Number) value).longValue() : 0L;
	}

	public String getString(String name) {
		Object value = get(name);
		return value == null ? null : String.valueOf(value);
	}
}
