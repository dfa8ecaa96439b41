// Stand-in for the host platform's API: new records, and the in-memory store that every helper reads.
package kd.bos.servicehelper;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;

public class BusinessDataServiceHelper {

	/** Every saved record of every entity, by its id. */
	public static final Map<Long, DynamicObject> STORE = new LinkedHashMap<>();

	public static DynamicObject newDynamicObject(String entity) {
		return new DynamicObject(entity);
	}

	public static DynamicObject loadSingle(Object pk, String entity) {
		DynamicObject record = STORE.get(((Number) pk).longValue());
		return record == null || !record.getEntityName().equals(entity) ? null : record.copy();
	}
}
