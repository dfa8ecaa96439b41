/*
 * Intersects the orgs the user may use for an entity with the orgs started in the app, keeping the
 * permission list's order.
 */
package kd.macc.cad.common.helper;

import java.util.List;

import kd.bos.servicehelper.permission.PermissionServiceHelper;

public class OrgHelper {

	/**
	 * The accounting orgs that have started costing in the app and that the current user may use
	 * for the entity.
	 */
	public static List<Long> getHasPermAccountOrgIds(String entityId, String appNum) {
		List<Long> orgIds = PermissionServiceHelper.getPermOrgIds(appNum, entityId);
		orgIds.retainAll(StartCostHelper.getEnabledOrg(appNum));
		return orgIds;
	}
}
