// Stand-in for the host platform's permission service. It has one user, the caller, whose grants
// are records of perm_orggrant in the in-memory store: org, entity (the form's id) and app.
package kd.bos.servicehelper.permission;

import java.util.List;
import java.util.stream.Collectors;

import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class PermissionServiceHelper {

	/** The orgs the current user may use for that entity in that app. */
	public static List<Long> getPermOrgIds(String appNum, String entityId) {
		QFilter filter = new QFilter("app", "=", appNum).and("entity", "=", entityId);
		return QueryServiceHelper.query("perm_orggrant", "org", filter.toArray()).stream()
				.map(row -> row.getLong("org")).collect(Collectors.toList());
	}
}
