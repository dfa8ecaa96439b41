/*
 * Closes and reopens cost periods for each combination of accounting org, production org and cost
 * account by writing or deleting rows in sca_closeaccounttable. Closing first reads any close
 * record for the combination, then requires at least one sca_calcresult row for the same orgs,
 * cost account and period; only then does closeAccount insert a new record or overwrite the
 * closeperiod of the first existing one. Reopening looks up the primary keys of the combination's
 * close records and deletes them. The list overloads skip failing entries silently, while the
 * array overloads collect a localized message per failing combination, keyed by buildMapKeyString.
 */
package kd.macc.sca.business.account;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.DeleteServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.macc.cad.common.utils.CadEmptyUtils;
import kd.macc.sca.common.closeaccount.CostCloseAccountParam;

public class CostCloseAccountFacade {

	/**
	 * 关账
	 * 
	 * @param params
	 */
	public void doCloseAccount(List<CostCloseAccountParam> params) {

		// Both holders are reassigned for each parameter, so nothing from one iteration carries
		// into the next.
		DynamicObjectCollection calcResults = null;
		DynamicObjectCollection closeRecords = null;
		for (CostCloseAccountParam param : params) {

			// Read before the calculation check so that closeAccount can choose between insert and
			// update; the period is not compared here, so a combination already closed for the
			// same period is simply rewritten with that period.
			closeRecords = this.checkCloseIsDone(param);// 查关账表数据

			calcResults = this.checkCalResultBillIsExist(param);// 查成本计算结果单表数据
			// No calculation result for this period means nothing was costed, so the combination
			// is skipped without any write.
			if (CadEmptyUtils.isEmpty(calcResults)) {
				continue;
			}

			this.closeAccount(param, closeRecords);// 新增或更新
		}

	}

	/**
	 * 关帐(批量)
	 * 
	 * @param params
	 * @return 以核算组织、生产组织、成本账簿为键的错误信息
	 */

	public Map<String, String> doCloseAccount(CostCloseAccountParam[] params) {
		// Keys have the form calorg&manuorg&costaccount; if a combination appears twice in params,
		// its later message overwrites the earlier one.
		Map<String, String> map = new HashMap<>();
		for (int i = 0; i < params.length; i++) {
			CostCloseAccountParam param = params[i];

			// Only the first close record's period is compared: a stored closeperiod 1001 with a
			// param period of 1001 gives the already-closed message, while 1000 falls through to
			// the calculation check and then an update to 1001.
			DynamicObjectCollection closeRecords = this.checkCloseIsDone(param);
			// 已关账
			if (!CadEmptyUtils.isEmpty(closeRecords)
					&& param.getCloseperiod().longValue() == closeRecords.get(0).getLong("closeperiod")) {

				String key = this.buildMapKeyString(param);
				// The message arguments are the names carried in the param, not values read from
				// the close record.
				String errorMsg = String.format(ResManager.loadKDString("生产组织“%1$s”与成本账簿“%2$s”组合下当前期间已关账。",
						"CostCloseAccountFacade_3", "macc-sca-business", new Object[0]), param.getManuorgName(),
						param.getCostaccountName());
				map.put(key, errorMsg);
			} else {

				// Reached when no close record exists or the stored period differs from the
				// requested one.
				DynamicObjectCollection calcResults = this.checkCalResultBillIsExist(param);
				// 未进行过成本计算
				if (CadEmptyUtils.isEmpty(calcResults)) {
					String key = this.buildMapKeyString(param);
					String errorMsg = String.format(ResManager.loadKDString("核算组织“%1$s”与生产组织“%2$s”组合下未进行成本计算。",
							"CostCloseAccountFacade_4", "macc-sca-business", new Object[0]), param.getCalorgName(),
							param.getManuorgName());
					map.put(key, errorMsg);

				} else {

					// closeRecords is passed along, so an existing record is updated in place rather
					// than a second one being added.
					this.closeAccount(param, closeRecords);// 新增或更新
				}

			}

		}
		// An empty map means every combination was closed.
		return map;
	}

	/**
	 * 取消关帐
	 * 
	 * @param params
	 */
	public void undoCloseAccount(List<CostCloseAccountParam> params) {
		for (CostCloseAccountParam param : params) {
			// Primary keys of every close record for the combination, whatever its period, so a
			// reopen removes all of them and not only the current period's record.
			List<Object> pkIdList = this.checkDataIsExist(param);
			if (CadEmptyUtils.isEmpty(pkIdList)) {
				continue;
			}
			this.unCloseAccount(pkIdList);
		}
	}

	/**
	 * 取消关账(批量)
	 * 
	 * @param params
	 * @return 以核算组织、生产组织、成本账簿为键的错误信息
	 */
	public Map<String, String> undoCloseAccount(CostCloseAccountParam[] params) {
		Map<String, String> map = new HashMap<>();
		for (int i = 0; i < params.length; i++) {
			CostCloseAccountParam param = params[i];
			// An empty key list means the combination was never closed and is reported; otherwise
			// all of its records are deleted.
			List<Object> pkIdList = this.checkDataIsExist(param);
			if (CadEmptyUtils.isEmpty(pkIdList)) {

				String key = this.buildMapKeyString(param);
				String errorMsg = String.format(ResManager.loadKDString("生产组织“%1$s”与成本账簿“%2$s”组合下当前期间未关账。",
						"CostCloseAccountFacade_5", "macc-sca-business", new Object[0]), param.getManuorgName(),
						param.getCostaccountName());
				map.put(key, errorMsg);
			} else {
				this.unCloseAccount(pkIdList);
			}
		}
		return map;
	}

	/**
	 * 新增或更新
	 * 
	 * @param param
	 * @param closeRecords
	 */
	private void closeAccount(CostCloseAccountParam param, DynamicObjectCollection closeRecords) {

		// A null or empty collection means the combination has never been closed, so a full record
		// is built from the param.
		if (CadEmptyUtils.isEmpty(closeRecords)) {
			/*
			 * 未关账记录，新增
			 */
			DynamicObject dyn = BusinessDataServiceHelper.newDynamicObject("sca_closeaccounttable");
			dyn.set("calorg", param.getCalorg());
			dyn.set("manuorg", param.getManuorg());
			dyn.set("costaccount", param.getCostaccount());
			dyn.set("closeperiod", param.getCloseperiod());
			SaveServiceHelper.save(new DynamicObject[] { dyn });
		} else {
			// 已关账记录，更新
			DynamicObject dyn = BusinessDataServiceHelper.loadSingle(closeRecords.get(0).getLong("id"),
					"sca_closeaccounttable");
			// Only the first record is loaded and changed, and only closeperiod is overwritten;
			// the org and account fields stay as saved.
			dyn.set("closeperiod", param.getCloseperiod());
			SaveServiceHelper.update(dyn);

		}
	}

	/**
	 * 删除关账记录
	 */
	private void unCloseAccount(List<Object> list) {

		// Deletes by primary key through the entity's metadata type; both callers pass only a
		// non-empty list from checkDataIsExist.
		DeleteServiceHelper.delete(MetadataServiceHelper.getDataEntityType("sca_closeaccounttable"), list.toArray());
	}

	/**
	 * 成本计算结果单表是否生成过数据\已核算过数据
	 * 
	 * @param param
	 * @return
	 */
	private DynamicObjectCollection checkCalResultBillIsExist(CostCloseAccountParam param) {

		// Results are matched by accounting org on org, by production org through the cost object,
		// and by the exact close period; callers test only for emptiness, so the selected name
		// fields are not read.
		QFilter qFilter = new QFilter("org", "=", param.getCalorg());
		qFilter.and(new QFilter("costobject.manuorg", "=", param.getManuorg()));// 成本对象中的生产组织
		qFilter.and(new QFilter("costaccount", "=", param.getCostaccount()));
		qFilter.and(new QFilter("period", "=", param.getCloseperiod()));// 结算期间

		return QueryServiceHelper.query("sca_calcresult", "org.name orgname,costobject.manuorg.name manuorgname",
				qFilter.toArray());
	}

	/**
	 * 关账表是否已关账
	 * 
	 * @param param
	 * @return
	 */
	private DynamicObjectCollection checkCloseIsDone(CostCloseAccountParam param) {

		// The filter has no period condition, so every close record of the combination is
		// returned, and callers use only the first.
		QFilter qFilter = buildQueryDataQFilter(param);
		return QueryServiceHelper.query("sca_closeaccounttable",
				"id,manuorg.name manuorgname,costaccount.name costaccountname,closeperiod", qFilter.toArray());
	}

	private QFilter buildQueryDataQFilter(CostCloseAccountParam param) {
		QFilter qFilter = new QFilter("calorg", "=", param.getCalorg());
		qFilter.and(new QFilter("manuorg", "=", param.getManuorg()));
		qFilter.and(new QFilter("costaccount", "=", param.getCostaccount()));
		return qFilter;
	}

	/**
	 * For example, calorg 1, manuorg 2 and costaccount 3 give the key "1&2&3".
	 */
	private String buildMapKeyString(CostCloseAccountParam param) {
		String calOrg = String.valueOf(param.getCalorg());
		String manuOrg = String.valueOf(param.getManuorg());
		String costAccount = String.valueOf(param.getCostaccount());
		return calOrg + "&" + manuOrg + "&" + costAccount;
	}

	/**
	 * 查询关账记录主键
	 * 
	 * @param param
	 * @return
	 */
	private List<Object> checkDataIsExist(CostCloseAccountParam param) {

		QFilter qFilter = new QFilter("calorg", "=", param.getCalorg());
		qFilter.and(new QFilter("manuorg", "=", param.getManuorg()));
		qFilter.and(new QFilter("costaccount", "=", param.getCostaccount()));

		return QueryServiceHelper.queryPrimaryKeys("sca_closeaccounttable", qFilter.toArray(), null, -1);
	}

}
