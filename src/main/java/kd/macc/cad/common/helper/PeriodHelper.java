/*
 * Looks up a cost account's current period in cad_startcost, matching on the account alone.
 */
package kd.macc.cad.common.helper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class PeriodHelper {

	/**
	 * The cost account's current costing period (a row with its id) from cad_startcost, or null.
	 */
	public static DynamicObject getCurrentPeriod(Long costAccountId) {
		QFilter filter = new QFilter("costaccount", "=", costAccountId).and("currperiod", "!=", null);
		DynamicObjectCollection rows = QueryServiceHelper.query("cad_startcost", "currperiod id", filter.toArray());
		// Rows of any org or app for this account qualify and the first is taken; no row gives
		// null.
		return rows.isEmpty() ? null : rows.get(0);
	}
}
