/*
 * Tests CostCloseAccountFacade against the in-memory store. Each test builds fresh orgs, an
 * account and a period through save, may save a calculation result, then closes or reopens and
 * reads sca_closeaccounttable back. Every save gets a new id, so tests never see each other's rows
 * and need no cleanup, even though the store is shared by all test classes. Array calls are
 * checked through their returned message map, keyed as in key; List calls are checked only through
 * the records they leave.
 */
package kd.macc.sca.business.account;

import static java.util.Collections.singletonList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.macc.sca.common.closeaccount.CostCloseAccountParam;

public class CostCloseAccountFacadeTest {

	private final CostCloseAccountFacade facade = new CostCloseAccountFacade();

	/**
	 * Public so that DataCheckTest can import it; fields are name/value pairs, and the id read
	 * back is the one SaveServiceHelper.save wrote onto this record.
	 */
	public static long save(String entity, Object... fields) {
		DynamicObject record = BusinessDataServiceHelper.newDynamicObject(entity);
		for (int i = 0; i < fields.length; i += 2) {
			record.set((String) fields[i], fields[i + 1]);
		}
		SaveServiceHelper.save(new DynamicObject[] { record });
		return record.getLong("id");
	}

	/**
	 * Saves bare records with no fields only to obtain ids; no cad_startcost row is made for them.
	 */
	private static CostCloseAccountParam combination() {
		CostCloseAccountParam param = new CostCloseAccountParam();
		param.setCalorg(save("bos_org"));
		param.setManuorg(save("bos_org"));
		param.setCostaccount(save("cal_bd_costaccount"));
		param.setCloseperiod(save("bd_period"));
		param.setCalorgName("C1");
		param.setManuorgName("M1");
		param.setCostaccountName("CA1");
		return param;
	}

	/**
	 * Saves a sca_calcresult for the combination's calorg and costaccount and the given period, on
	 * a new cost object of its manuorg; a period other than closeperiod leaves the combination
	 * uncalculated for the close.
	 */
	private static void calculate(CostCloseAccountParam param, Long period) {
		save("sca_calcresult", "org", param.getCalorg(), "costobject",
				save("cad_costobject", "manuorg", param.getManuorg()), "costaccount", param.getCostaccount(),
				"period", period);
	}

	private static CostCloseAccountParam calculatedCombination() {
		CostCloseAccountParam param = combination();
		calculate(param, param.getCloseperiod());
		return param;
	}

	private static List<Long> closedPeriods(CostCloseAccountParam param) {
		QFilter filter = new QFilter("calorg", "=", param.getCalorg()).and("manuorg", "=", param.getManuorg());
		return QueryServiceHelper.query("sca_closeaccounttable", "closeperiod", filter.toArray()).stream()
				.map(row -> row.getLong("closeperiod")).collect(Collectors.toList());
	}

	/**
	 * Key the facade's messages are expected under, e.g. calorg 5, manuorg 6 and account 7 give
	 * "5&6&7".
	 */
	private static String key(CostCloseAccountParam param) {
		return param.getCalorg() + "&" + param.getManuorg() + "&" + param.getCostaccount();
	}

	@Test
	void closeThenReportAlreadyClosed() {
		CostCloseAccountParam param = calculatedCombination();
		CostCloseAccountParam[] params = { param };
		assertTrue(facade.doCloseAccount(params).isEmpty());
		assertEquals(singletonList(param.getCloseperiod()), closedPeriods(param));
		// A second close of the same period must report instead of adding a row.
		assertEquals("生产组织“M1”与成本账簿“CA1”组合下当前期间已关账。", facade.doCloseAccount(params).get(key(param)));
	}

	@Test
	void closeReportsMissingCalculationForThePeriod() {
		CostCloseAccountParam param = combination();
		calculate(param, save("bd_period"));
		Map<String, String> messages = facade.doCloseAccount(new CostCloseAccountParam[] { param });
		assertEquals("核算组织“C1”与生产组织“M1”组合下未进行成本计算。", messages.get(key(param)));
		assertTrue(closedPeriods(param).isEmpty());
	}

	@Test
	void closeOfLaterPeriodMovesTheRecord() {
		CostCloseAccountParam param = calculatedCombination();
		CostCloseAccountParam[] params = { param };
		facade.doCloseAccount(params);
		// Moving to a new calculated period and closing again must leave only the new period's
		// row.
		param.setCloseperiod(save("bd_period"));
		calculate(param, param.getCloseperiod());
		assertTrue(facade.doCloseAccount(params).isEmpty());
		assertEquals(singletonList(param.getCloseperiod()), closedPeriods(param));
	}

	@Test
	void quietCloseSkipsUncalculated() {
		CostCloseAccountParam closed = calculatedCombination();
		CostCloseAccountParam skipped = combination();
		// The List overload returns nothing to check, so only the rows it leaves show that the
		// calculated combination closed and the other was skipped.
		facade.doCloseAccount(Arrays.asList(closed, skipped));
		assertEquals(singletonList(closed.getCloseperiod()), closedPeriods(closed));
		assertTrue(closedPeriods(skipped).isEmpty());
	}

	@Test
	void reopenDeletesThenReportsNotClosed() {
		CostCloseAccountParam param = calculatedCombination();
		CostCloseAccountParam[] params = { param };
		facade.doCloseAccount(params);
		assertTrue(facade.undoCloseAccount(params).isEmpty());
		assertTrue(closedPeriods(param).isEmpty());
		assertEquals("生产组织“M1”与成本账簿“CA1”组合下当前期间未关账。", facade.undoCloseAccount(params).get(key(param)));
	}

	@Test
	void quietReopenDeletes() {
		CostCloseAccountParam param = calculatedCombination();
		facade.doCloseAccount(singletonList(param));
		facade.undoCloseAccount(singletonList(param));
		assertTrue(closedPeriods(param).isEmpty());
	}
}
