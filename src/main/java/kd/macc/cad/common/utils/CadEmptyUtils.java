/*
 * Null-safe emptiness test: null and an empty collection both count as empty.
 */
package kd.macc.cad.common.utils;

import java.util.Collection;

public class CadEmptyUtils {

	public static boolean isEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}
}
