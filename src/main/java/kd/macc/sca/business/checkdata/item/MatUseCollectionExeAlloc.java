/*
 * Reports material allocation bills in the current period that are still unallocated, as one
 * ExceptionObj per bill. The entity is aca_matalloc for app number "aca" and sca_matalloc for any
 * other app number. The accounting orgs the user has permission for on that entity supply their
 * cost accounts, and each cost account's current period is collected. Bills are then filtered by
 * those orgs and periods, a business date on or after the first day of the execution month,
 * allocation status "0" and the app number.
 */
package kd.macc.sca.business.checkdata.item;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.macc.cad.common.helper.OrgHelper;
import kd.macc.cad.common.helper.PeriodHelper;
import kd.macc.cad.common.helper.StartCostHelper;
import kd.macc.cad.common.utils.CadEmptyUtils;
import kd.macc.sca.business.checkdata.CheckDataParam;
import kd.macc.sca.business.checkdata.ExceptionObj;

/**
 * 去分摊执行单据状态
 * 
 * 
 */
public class MatUseCollectionExeAlloc extends DataEntityDataCheck implements IDataCheck {

	/**
	 * Returns an empty list without querying bills when no cost account has a current period.
	 */
	@Override
	public List<ExceptionObj> collectExceptionObj(CheckDataParam param) {
		String entityId = "aca".equals(param.getAppNum()) ? "aca_matalloc" : "sca_matalloc";
		List<ExceptionObj> list = new ArrayList<ExceptionObj>(16);
		List<Long> permOrgIds = OrgHelper.getHasPermAccountOrgIds(entityId, param.getAppNum());
		// 成本核算日期
		Date date = getFirstDayDateOfMonth(param.getExecuteDate());
		// 有权限的成本账簿
		List<Long> costaccountIds = new ArrayList<Long>(10);
		// Cost accounts of all permitted orgs go into one list without de-duplication.
		for (Long orgid : permOrgIds) {
			DynamicObjectCollection costAccountDyns = StartCostHelper.getCostAccounts(orgid, true, param.getAppNum());
			if (costAccountDyns != null && !costAccountDyns.isEmpty()) {
				for (DynamicObject costAccountDyn : costAccountDyns) {
					costaccountIds.add(costAccountDyn.getLong("id"));
				}
			}
		}
		List<Long> periodIds = new ArrayList<Long>(10);
		for (Long costaccountId : costaccountIds) {
			// A cost account with no current period adds nothing.
			DynamicObject currentPeriodDyn = PeriodHelper.getCurrentPeriod(costaccountId);
			if (currentPeriodDyn != null)
				periodIds.add(currentPeriodDyn.getLong("id"));
		}

		if (CadEmptyUtils.isEmpty(periodIds)) {
			return list;
		}

		QFilter orgFilter = new QFilter("org", "in", permOrgIds);
		QFilter qfBizDate = new QFilter("bizdate", ">=", date);
		// 未分配
		QFilter qfAllocStatus = new QFilter("allocstatus", "=", "0");
		QFilter qfAppNum = new QFilter("appnum", "=", param.getAppNum());
		// The period condition is chained onto the date filter, so a bill must satisfy both to
		// match.
		qfBizDate.and("period.id", "in", periodIds);

		String selectFields = "billno,costcenter.name AS costcentername,costaccount.name AS costaccountname";
		DynamicObjectCollection matAlloc = QueryServiceHelper.query(entityId, selectFields, new QFilter[] { orgFilter,
				qfBizDate, qfAllocStatus, qfAppNum });

		ExceptionObj exceObj = null;
		String tip = ResManager.loadKDString("单据编号：%1$s 成本中心：%2$s 成本账簿：%3$s 为未分配状态。", "MatUseCollectionExeAlloc_0",
				"macc-sca-business", new Object[0]);
		for (DynamicObject mat : matAlloc) {
			// Each exception carries id 0 and the entity id; the description names the bill, cost
			// center and cost account, and extra info holds the bill number alone.
			exceObj = new ExceptionObj(0L, entityId);
			exceObj.setDescription(String.format(tip, mat.getString("billno"), mat.getString("costcentername"),
					mat.getString("costaccountname")));
			exceObj.setExtralInfo(mat.getString("billno"));
			list.add(exceObj);
		}
		return list;
	}

}
