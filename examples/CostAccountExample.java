/*
 * Builds a small costing setup in the in-memory store, then closes and reopens one cost account
 * and runs four data checks, printing each result. Every record goes through save, which fills a
 * new record from name/value pairs and returns the id the store gives it, so later records can
 * refer to earlier ones by that id. All records must be saved before the facade and the checks
 * run, because both read them from the store. The facade calls run in order: close, close again,
 * close an uncalculated combination, then reopen.
 */
import java.math.BigDecimal;
import java.util.Date;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.macc.sca.business.account.CostCloseAccountFacade;
import kd.macc.sca.business.checkdata.CheckDataParam;
import kd.macc.sca.business.checkdata.ExceptionObj;
import kd.macc.sca.business.checkdata.item.IDataCheck;
import kd.macc.sca.business.checkdata.item.MatUseCollectionExeAlloc;
import kd.macc.sca.business.checkdata.item.MatUseCollectionExeComfirm;
import kd.macc.sca.business.checkdata.item.PlannedBillClose;
import kd.macc.sca.business.checkdata.item.ResourceUseAudit;
import kd.macc.sca.common.closeaccount.CostCloseAccountParam;

/**
 * The module at work on the host platform's in-memory stand-in: a caller saves a few records, closes
 * and reopens a cost account, and runs the data checks, printing what comes back.
 */
public class CostAccountExample {

	/**
	 * fields alternate name and value, e.g. ("name", "Org A") sets one field; an odd count fails
	 * with ArrayIndexOutOfBoundsException on the last name.
	 */
	static long save(String entity, Object... fields) {
		DynamicObject record = BusinessDataServiceHelper.newDynamicObject(entity);
		for (int i = 0; i < fields.length; i += 2) {
			record.set((String) fields[i], fields[i + 1]);
		}
		SaveServiceHelper.save(new DynamicObject[] { record });
		// SaveServiceHelper.save writes the id onto this same record object, so reading it back
		// here gives the new id.
		return record.getLong("id");
	}

	/**
	 * Names are built from the ids, e.g. calorg 1 gives "Org 1".
	 */
	static CostCloseAccountParam param(long calorg, long manuorg, long account, long period) {
		CostCloseAccountParam param = new CostCloseAccountParam();
		param.setCalorg(calorg);
		param.setManuorg(manuorg);
		param.setCostaccount(account);
		param.setCloseperiod(period);
		param.setCalorgName("Org " + calorg);
		param.setManuorgName("Org " + manuorg);
		param.setCostaccountName("Account " + account);
		return param;
	}

	public static void main(String[] args) {
		Date today = new Date();
		long calorg = save("bos_org", "name", "Org A");
		long manuorg = save("bos_org", "name", "Org B");
		long account = save("cal_bd_costaccount", "name", "Main account");
		long period = save("bd_period", "name", "This month");
		// Starts costing for calorg under this account with this period as current; without it the
		// org is not enabled and the account has no current period.
		save("cad_startcost", "org", calorg, "costaccount", account, "appnum", "sca", "started", true,
				"currperiod", period);
		// Grants calorg for sca_matalloc in sca, so OrgHelper keeps it among the permitted orgs.
		save("perm_orggrant", "org", calorg, "entity", "sca_matalloc", "app", "sca");
		long costObject = save("cad_costobject", "name", "Product X", "manuorg", manuorg);
		save("sca_calcresult", "org", calorg, "costobject", costObject, "costaccount", account, "period", period);
		long costCenter = save("bos_costcenter", "name", "Workshop 1", "orgduty", 4L);
		// MAT-001 has allocstatus "0" and MAT-002 "1"; DataCheckTest expects the allocation check
		// to report only "0" and the confirmation check both.
		save("sca_matalloc", "billno", "MAT-001", "org", calorg, "period", period, "bizdate", today, "allocstatus",
				"0", "appnum", "sca", "costcenter", costCenter, "costaccount", account);
		save("sca_matalloc", "billno", "MAT-002", "org", calorg, "period", period, "bizdate", today, "allocstatus",
				"1", "appnum", "sca", "costcenter", costCenter, "costaccount", account);
		save("cad_plannedoutputbill", "billno", "PLAN-001", "costcenter", costCenter, "wipqty", BigDecimal.ZERO,
				"closestatu", false, "bizdate", today, "costobject", costObject, "appnum", "sca");
		save("sca_resourceuse", "billno", "RES-001", "bookdate", today, "billstatus", "A", "appnum", "sca");

		CostCloseAccountFacade facade = new CostCloseAccountFacade();
		CostCloseAccountParam[] params = { param(calorg, manuorg, account, period) };
		print("close", facade.doCloseAccount(params));
		print("close again", facade.doCloseAccount(params));
		// Swapping the two orgs gives a combination with no sca_calcresult, which the tests expect
		// to come back as a message instead of a close.
		print("close without calculation",
				facade.doCloseAccount(new CostCloseAccountParam[] { param(manuorg, calorg, account, period) }));
		print("reopen", facade.undoCloseAccount(params));

		CheckDataParam checkParam = new CheckDataParam();
		checkParam.setAppNum("sca");
		checkParam.setExecuteDate(today);
		IDataCheck[] checks = { new MatUseCollectionExeAlloc(), new MatUseCollectionExeComfirm(),
				new PlannedBillClose(), new ResourceUseAudit() };
		for (IDataCheck check : checks) {
			System.out.println(check.getClass().getSimpleName() + ":");
			for (ExceptionObj found : check.collectExceptionObj(checkParam)) {
				System.out.println("  " + found.getDescription() + " | " + found.getExtralInfo());
			}
		}
	}

	/**
	 * An empty map prints as done; otherwise the messages are printed as the map stands.
	 */
	static void print(String step, Map<String, String> messages) {
		System.out.println(step + ": " + (messages.isEmpty() ? "done" : messages));
	}
}
