/*
 * Tests four data checks against one fixture saved once before all tests: orgs with and without a
 * permission grant, cost accounts started and not, current and old periods, and bills that each
 * break exactly one condition. Each test runs a check through check, which fixes the execution
 * date, and compares the reported extralInfo values, so each excluded bill shows which single
 * field keeps it out.
 */
package kd.macc.sca.business.checkdata.item;

import static java.util.Arrays.asList;
import static kd.macc.sca.business.account.CostCloseAccountFacadeTest.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kd.macc.sca.business.checkdata.CheckDataParam;
import kd.macc.sca.business.checkdata.ExceptionObj;

class DataCheckTest {

	/**
	 * month is 1-based, e.g. date(12, 1) passes 11 to GregorianCalendar and gives the first of the
	 * execution month at midnight.
	 */
	private static Date date(int month, int day) {
		return new GregorianCalendar(2026, month - 1, day).getTime();
	}

	@BeforeAll
	static void saveRecords() {
		long permitted = save("bos_org");
		long unpermitted = save("bos_org");
		long account = save("cal_bd_costaccount", "name", "CA1");
		long unstartedAccount = save("cal_bd_costaccount");
		long current = save("bd_period");
		long old = save("bd_period");
		long otherCurrent = save("bd_period");
		long unstartedPeriod = save("bd_period");
		// The same started row exists for sca and aca, so the aca run also finds a current period
		// and, with the grant below, a permitted org.
		save("cad_startcost", "org", permitted, "costaccount", account, "appnum", "sca", "started", true,
				"currperiod", current);
		save("cad_startcost", "org", permitted, "costaccount", account, "appnum", "aca", "started", true,
				"currperiod", current);
		save("cad_startcost", "org", unpermitted, "costaccount", save("cal_bd_costaccount"), "appnum", "sca",
				"started", true, "currperiod", otherCurrent);
		// Not started, so unstartedPeriod is no current period and M7 stays unreported.
		save("cad_startcost", "org", permitted, "costaccount", unstartedAccount, "appnum", "sca", "started",
				false, "currperiod", unstartedPeriod);
		save("perm_orggrant", "org", permitted, "entity", "sca_matalloc", "app", "sca");
		save("perm_orggrant", "org", permitted, "entity", "aca_matalloc", "app", "aca");
		long costCenter = save("bos_costcenter", "name", "CC1", "orgduty", 4L);
		// Beside M1, each bill breaks one condition: M2 an org without a grant, M3 an old period,
		// M4 a date before the month, M5 and M6 another allocstatus, M7 an unstarted account's
		// period.
		Object[][] bills = { { "M1", permitted, current, date(12, 1), "0" },
				{ "M2", unpermitted, otherCurrent, date(12, 5), "0" }, { "M3", permitted, old, date(12, 5), "0" },
				{ "M4", permitted, current, date(11, 30), "0" }, { "M5", permitted, current, date(12, 5), "1" },
				{ "M6", permitted, current, date(12, 5), "2" },
				{ "M7", permitted, unstartedPeriod, date(12, 5), "0" } };
		for (Object[] bill : bills) {
			save("sca_matalloc", "billno", bill[0], "org", bill[1], "period", bill[2], "bizdate", bill[3],
					"allocstatus", bill[4], "appnum", "sca", "costcenter", costCenter, "costaccount", account);
		}
		save("aca_matalloc", "billno", "A1", "org", permitted, "period", current, "bizdate", date(12, 5),
				"allocstatus", "0", "appnum", "aca");
		long costObject = save("cad_costobject", "name", "CO1");
		long otherCenter = save("bos_costcenter", "orgduty", 5L);
		// P1's zero has scale 2, so it must count as zero by value; P2 is closed, P3 has a center
		// with another orgduty, P4 has work in process.
		Object[][] planned = { { "P1", costCenter, BigDecimal.ZERO.setScale(2), false },
				{ "P2", costCenter, BigDecimal.ZERO, true }, { "P3", otherCenter, BigDecimal.ZERO, false },
				{ "P4", costCenter, BigDecimal.ONE, false } };
		for (Object[] bill : planned) {
			save("cad_plannedoutputbill", "billno", bill[0], "costcenter", bill[1], "wipqty", bill[2],
					"closestatu", bill[3], "bizdate", date(12, 5), "costobject", costObject, "appnum", "sca");
		}
		// R2 differs by billstatus and R3 by a bookdate before the month.
		save("sca_resourceuse", "billno", "R1", "bookdate", date(12, 1), "billstatus", "A", "appnum", "sca");
		save("sca_resourceuse", "billno", "R2", "bookdate", date(12, 5), "billstatus", "C", "appnum", "sca");
		save("sca_resourceuse", "billno", "R3", "bookdate", date(11, 30), "billstatus", "A", "appnum", "sca");
	}

	private static List<ExceptionObj> check(IDataCheck check, String appNum) {
		CheckDataParam param = new CheckDataParam();
		param.setAppNum(appNum);
		// GregorianCalendar months are 0-based, so 11 is the same month as date(12, …), mid-month
		// at 10:30.
		param.setExecuteDate(new GregorianCalendar(2026, 11, 16, 10, 30).getTime());
		return check.collectExceptionObj(param);
	}

	private static List<String> extralInfos(List<ExceptionObj> found) {
		return found.stream().map(ExceptionObj::getExtralInfo).collect(Collectors.toList());
	}

	@Test
	void unallocatedBillsOfPermittedOrgsInCurrentPeriods() {
		// Only M1 qualifies, so the description carries its bill number, cost center name and
		// account name.
		List<ExceptionObj> found = check(new MatUseCollectionExeAlloc(), "sca");
		assertEquals(asList("M1"), extralInfos(found));
		assertEquals("单据编号：M1 成本中心：CC1 成本账簿：CA1 为未分配状态。", found.get(0).getDescription());
		List<ExceptionObj> aca = check(new MatUseCollectionExeAlloc(), "aca");
		assertEquals(asList("A1"), extralInfos(aca));
		assertEquals("aca_matalloc", aca.get(0).getEntity());
	}

	@Test
	void unconfirmedBillsInCurrentPeriods() {
		// The confirmation check also takes M2 without a grant and M5 with allocstatus "1", but
		// not M6 with "2".
		assertEquals(asList("M1", "M2", "M5"), extralInfos(check(new MatUseCollectionExeComfirm(), "sca")));
		assertEquals("aca_matalloc", check(new MatUseCollectionExeComfirm(), "aca").get(0).getEntity());
	}

	@Test
	void openPlannedBillsWithNoWorkInProcess() {
		List<ExceptionObj> found = check(new PlannedBillClose(), "sca");
		assertEquals(asList("单据编号：P1，成本核算对象：CO1 “在产品数量”为0且“关闭状态”为未关闭"), extralInfos(found));
		assertEquals("计划生产数量未关闭。", found.get(0).getDescription());
	}

	@Test
	void unauditedResourceUseBills() {
		List<ExceptionObj> found = check(new ResourceUseAudit(), "sca");
		assertEquals(asList("单据编号：R1，审核状态：A"), extralInfos(found));
		assertEquals("资源耗用量归集单据未审核。", found.get(0).getDescription());
	}

	@Test
	void deprecatedCheckReportsNothing() {
		assertTrue(check(new MatUseCollectionToAlloc(), "sca").isEmpty());
	}
}
