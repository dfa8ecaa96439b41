/*
 * Flags resource usage bills for the app number whose book date is on or after the first day of
 * the execution month and whose billstatus is anything but "C", one ExceptionObj per bill. The
 * description is one fixed message, and extra info gives the bill number and its billstatus code.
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
import kd.macc.sca.business.checkdata.CheckDataParam;
import kd.macc.sca.business.checkdata.ExceptionObj;

/**
 * 资源耗用量归集单据未审核
 * 
 * 
 */
public class ResourceUseAudit extends DataEntityDataCheck implements IDataCheck {

	@Override
	public List<ExceptionObj> collectExceptionObj(CheckDataParam param) {
		List<ExceptionObj> list = new ArrayList<ExceptionObj>();
		// 成本核算日期
		Date date = getFirstDayDateOfMonth(param.getExecuteDate());

		// The date condition is on bookdate rather than bizdate, and no period or org filter is
		// applied.
		QFilter qfBizDate = new QFilter("bookdate", ">=", date);
		// 非已审核状态
		QFilter qfBillStatus = new QFilter("billstatus", "!=", "C");
		QFilter qfAppNum = new QFilter("appnum", "=", param.getAppNum());
		DynamicObjectCollection resourceUse = QueryServiceHelper.query("sca_resourceuse", "billno,billstatus",
				new QFilter[] { qfBizDate, qfBillStatus, qfAppNum });

		String tip = ResManager.loadKDString("资源耗用量归集单据未审核。", "ResourceUseAudit_0", "macc-sca-business", new Object[0]);
		String tip1 = ResManager.loadKDString("单据编号：%1$s，审核状态：%2$s", "ResourceUseAudit_3", "macc-sca-business", new Object[0]);
		ExceptionObj exceObj = null;
		for (DynamicObject resource : resourceUse) {
			exceObj = new ExceptionObj(0L, "sca_resourceuse");
			exceObj.setDescription(tip);
			// The status is formatted as the stored code, with no lookup of a display name.
			exceObj.setExtralInfo(String.format(tip1, resource.getString("billno"), resource.getString("billstatus")));
			list.add(exceObj);
		}
		return list;
	}

}
