/*
 * Plain holder passed to each IDataCheck; both fields stay null until set, and DataCheckTest sets
 * both before every check.
 */
package kd.macc.sca.business.checkdata;

import java.util.Date;

/**
 * What a data check runs for: the app ("sca" or "aca") and the execution date.
 */
public class CheckDataParam {

	private String appNum;
	private Date executeDate;

	public String getAppNum() {
		return appNum;
	}

	public void setAppNum(String appNum) {
		this.appNum = appNum;
	}

	public Date getExecuteDate() {
		return executeDate;
	}

	public void setExecuteDate(Date executeDate) {
		this.executeDate = executeDate;
	}
}
