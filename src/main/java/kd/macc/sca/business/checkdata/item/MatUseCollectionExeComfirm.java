/*
 * Reports material allocation bills of the current period that are not yet confirmed, one
 * ExceptionObj per bill. Current periods come from the cost accounts of every org that has cost
 * accounting enabled for the app number. Bills must fall in one of those periods, have a business
 * date on or after the first day of the execution month, an allocation status other than "2", and
 * the same app number.
 */
package kd.macc.sca.business.checkdata.item;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.macc.cad.common.helper.PeriodHelper;
import kd.macc.cad.common.helper.StartCostHelper;
import kd.macc.sca.business.checkdata.CheckDataParam;
import kd.macc.sca.business.checkdata.ExceptionObj;

/**
 * 物料耗用采集单据未确认
 * 
 * 
 */
public class MatUseCollectionExeComfirm extends DataEntityDataCheck implements IDataCheck {

	@Override
	public List<ExceptionObj> collectExceptionObj(CheckDataParam param) {
		List<ExceptionObj> list = new ArrayList<ExceptionObj>(16);
		// 成本核算日期
		Date date = getFirstDayDateOfMonth(param.getExecuteDate());
		// 已启用成本核算的组织
		Set<Long> enabledOrg = StartCostHelper.getEnabledOrg(param.getAppNum());
		// With no enabled org, the method returns an empty list at once.
		if (enabledOrg == null || enabledOrg.isEmpty()) {
			return list;
		}

		// 启用组织下的成本账簿
		List<Long> costaccountIds = new ArrayList<Long>(10);
		for (Long orgid : enabledOrg) {
			DynamicObjectCollection costAccountDyns = StartCostHelper.getCostAccounts(orgid, true, param.getAppNum());
			if (costAccountDyns != null && !costAccountDyns.isEmpty()) {
				for (DynamicObject costAccountDyn : costAccountDyns) {
					costaccountIds.add(costAccountDyn.getLong("id"));
				}
			}
		}
		List<Long> periodIds = new ArrayList<Long>(10);
		for (Long costaccountId : costaccountIds) {
			DynamicObject currentPeriodDyn = PeriodHelper.getCurrentPeriod(costaccountId);
			// A cost account with no current period adds nothing.
			if (currentPeriodDyn != null)
				periodIds.add(currentPeriodDyn.getLong("id"));
		}

		QFilter qfBizDate = new QFilter("bizdate", ">=", date);
		qfBizDate.and("period.id", "in", periodIds);
		// 非确认状态
		QFilter qfAllocStatus = new QFilter("allocstatus", "!=", "2");
		QFilter qfAppNum = new QFilter("appnum", "=", param.getAppNum());

		String selectFields = "billno,costcenter.name AS costcentername,costaccount.name AS costaccountname";
		// The entity is aca_matalloc for app "aca" and sca_matalloc for any other app number.
		String entityId = "aca".equals(param.getAppNum()) ? "aca_matalloc" : "sca_matalloc";
		// No org condition is given; org scope comes only through periodIds, which were derived
		// from the enabled orgs' cost accounts.
		DynamicObjectCollection matAlloc = QueryServiceHelper.query(entityId, selectFields,
				new QFilter[] { qfBizDate, qfAllocStatus, qfAppNum });

		ExceptionObj exceObj;
		String tip = ResManager.loadKDString("单据编号：%1$s 成本中心：%2$s 成本账簿：%3$s 为未确认状态。",
				"MatUseCollectionExeComfirm_0", "macc-sca-business", new Object[0]);
		for (DynamicObject mat : matAlloc) {
			// The description names the bill, cost center and cost account, and extra info holds
			// the bill number alone.
			exceObj = new ExceptionObj(0L, entityId);
			exceObj.setDescription(String.format(tip, mat.getString("billno"), mat.getString("costcentername"),
					mat.getString("costaccountname")));
			exceObj.setExtralInfo(mat.getString("billno"));
			list.add(exceObj);
		}
		return list;
	}

}
