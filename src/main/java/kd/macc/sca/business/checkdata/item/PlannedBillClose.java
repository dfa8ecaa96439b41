/*
 * Flags planned output bills that report a zero work-in-process quantity but are not yet closed.
 * Only bills for the given app number with a business date on or after the first day of the
 * execution month are checked. Each matching bill becomes an ExceptionObj whose description is the
 * same fixed message for every bill, and whose extra info names the bill number and cost object.
 */
package kd.macc.sca.business.checkdata.item;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.macc.sca.business.checkdata.CheckDataParam;
import kd.macc.sca.business.checkdata.ExceptionObj;

/**
 * 计划生产量未关闭
 * 
 * 
 */
public class PlannedBillClose extends DataEntityDataCheck implements IDataCheck {

	@Override
	public List<ExceptionObj> collectExceptionObj(CheckDataParam param) {
		List<ExceptionObj> list = new ArrayList<ExceptionObj>(16);
		// 成本核算日期
		Date date = getFirstDayDateOfMonth(param.getExecuteDate());

		QFilter qfCostCenter = new QFilter("costcenter.orgduty.id", "=", 4);
		QFilter qfBizDate = new QFilter("bizdate", ">=", date);
		// This is an exact match on zero, so any bill with a non-zero quantity left is excluded.
		QFilter qfWipQty = new QFilter("wipqty", "=", BigDecimal.ZERO);// 在产品数量为0
		QFilter qfCloseStatu = new QFilter("closestatu", "=", Boolean.FALSE);// 关闭状态为未关闭
		QFilter qfAppNum = new QFilter("appnum", "=", param.getAppNum());

		DynamicObjectCollection plannedBill = QueryServiceHelper.query("cad_plannedoutputbill",
				"billno,costobject.name costobjectname",
				new QFilter[] { qfCostCenter, qfBizDate, qfWipQty, qfCloseStatu, qfAppNum });

		String tip = ResManager.loadKDString("计划生产数量未关闭。", "PlannedBillClose_0", "macc-sca-business", new Object[0]);
		String tip1 = ResManager.loadKDString("单据编号：%1$s，成本核算对象：%2$s “在产品数量”为0且“关闭状态”为未关闭",
				"PlannedBillClose_4", "macc-sca-business", new Object[0]);
		ExceptionObj exceObj = null;
		for (DynamicObject planned : plannedBill) {
			exceObj = new ExceptionObj(0L, "cad_plannedoutputbill");
			// The shared message goes in the description and the per-bill detail in extra info,
			// the reverse of the material allocation checks.
			exceObj.setDescription(tip);
			exceObj.setExtralInfo(String.format(tip1, planned.getString("billno"), planned.getString("costobjectname")));
			list.add(exceObj);
		}
		return list;
	}

}
