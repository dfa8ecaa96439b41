// Stand-in for the host platform's API: removes records from the in-memory store.
package kd.bos.servicehelper.operation;

import static kd.bos.servicehelper.BusinessDataServiceHelper.STORE;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.MainEntityType;

public class DeleteServiceHelper {

	/** Answers how many records of that entity were removed. */
	public static int delete(MainEntityType type, Object[] pks) {
		int count = 0;
		for (Object pk : pks) {
			long id = ((Number) pk).longValue();
			DynamicObject record = STORE.get(id);
			if (record != null && record.getEntityName().equals(type.getName())) {
				STORE.remove(id);
				count++;
			}
		}
		return count;
	}
}
