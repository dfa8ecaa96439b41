/*
 * Two queries over cad_startcost: the orgs started in an app, and an org's cost accounts in an
 * app.
 */
package kd.macc.cad.common.helper;

import java.util.LinkedHashSet;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * Start of costing, read from cad_startcost: one record per org, cost account and app, with the
 * fields org, costaccount, appnum, started (Boolean) and currperiod (the current costing period).
 */
public class StartCostHelper {

	/**
	 * The accounting orgs that have started costing in the app.
	 */
	public static Set<Long> getEnabledOrg(String appNum) {
		QFilter filter = new QFilter("appnum", "=", appNum).and("started", "=", Boolean.TRUE);
		// A LinkedHashSet reduces an org with several started accounts to one entry and keeps
		// first-seen order.
		Set<Long> orgIds = new LinkedHashSet<Long>();
		for (DynamicObject row : QueryServiceHelper.query("cad_startcost", "org", filter.toArray())) {
			orgIds.add(row.getLong("org"));
		}
		return orgIds;
	}

	/**
	 * The org's cost accounts in the app, each row with its id; onlyStarted keeps the started ones.
	 */
	public static DynamicObjectCollection getCostAccounts(Long orgId, boolean onlyStarted, String appNum) {
		QFilter filter = new QFilter("org", "=", orgId).and("appnum", "=", appNum);
		if (onlyStarted) {
			// The result of and is not reassigned, so this relies on and adding the condition to
			// filter itself.
			filter.and("started", "=", Boolean.TRUE);
		}
		// Aliasing costaccount as id makes each row's id the cost account's id, not the
		// cad_startcost record's.
		return QueryServiceHelper.query("cad_startcost", "costaccount id", filter.toArray());
	}
}
