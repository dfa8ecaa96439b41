// Stand-in for the host platform's API: writes records into the in-memory store.
package kd.bos.servicehelper.operation;

import static kd.bos.servicehelper.BusinessDataServiceHelper.STORE;

import kd.bos.dataentity.entity.DynamicObject;

public class SaveServiceHelper {

	private static long lastId;

	/** Gives each new record an id unique in the store, and stores a copy. */
	public static synchronized void save(DynamicObject[] records) {
		for (DynamicObject record : records) {
			if (record.get("id") == null) {
				do {
					lastId++;
				} while (STORE.containsKey(lastId));
				record.set("id", lastId);
			}
			update(record);
		}
	}

	public static void update(DynamicObject record) {
		STORE.put(record.getLong("id"), record.copy());
	}
}
