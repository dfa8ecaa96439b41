/*
 * Mutable bean for one combination handed to CostCloseAccountFacade. The ids are boxed Longs, so
 * any left unset stays null. The tests expect the facade's messages to be keyed by calorg, manuorg
 * and costaccount joined with &, e.g. 11&12&13.
 */
package kd.macc.sca.common.closeaccount;

/**
 * One calorg, manuorg and costaccount combination to close or reopen: ids, the period to close,
 * and the names that messages show.
 */
public class CostCloseAccountParam {

	private Long calorg;
	private Long manuorg;
	private Long costaccount;
	/**
	 * Period to close; closing the same combination again with a later calculated period leaves
	 * only that period's record, as CostCloseAccountFacadeTest expects.
	 */
	private Long closeperiod;
	private String calorgName;
	private String manuorgName;
	private String costaccountName;

	public Long getCalorg() {
		return calorg;
	}

	public void setCalorg(Long calorg) {
		this.calorg = calorg;
	}

	public Long getManuorg() {
		return manuorg;
	}

	public void setManuorg(Long manuorg) {
		this.manuorg = manuorg;
	}

	public Long getCostaccount() {
		return costaccount;
	}

	public void setCostaccount(Long costaccount) {
		this.costaccount = costaccount;
	}

	public Long getCloseperiod() {
		return closeperiod;
	}

	public void setCloseperiod(Long closeperiod) {
		this.closeperiod = closeperiod;
	}

	public String getCalorgName() {
		return calorgName;
	}

	public void setCalorgName(String calorgName) {
		this.calorgName = calorgName;
	}

	public String getManuorgName() {
		return manuorgName;
	}

	public void setManuorgName(String manuorgName) {
		this.manuorgName = manuorgName;
	}

	public String getCostaccountName() {
		return costaccountName;
	}

	public void setCostaccountName(String costaccountName) {
		this.costaccountName = costaccountName;
	}
}
