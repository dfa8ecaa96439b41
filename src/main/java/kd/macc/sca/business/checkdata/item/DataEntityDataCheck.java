/*
 * Default IDataCheck base that reports nothing, plus a date helper that checks can use to bound a
 * month.
 */
package kd.macc.sca.business.checkdata.item;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kd.macc.sca.business.checkdata.CheckDataParam;
import kd.macc.sca.business.checkdata.ExceptionObj;

/**
 * Base of the checks on an entity's data. A check that does not override collectExceptionObj
 * reports nothing.
 */
public abstract class DataEntityDataCheck implements IDataCheck {

	@Override
	public List<ExceptionObj> collectExceptionObj(CheckDataParam param) {
		return new ArrayList<ExceptionObj>();
	}

	/**
	 * The first day of the date's month, at 00:00:00.000.
	 */
	protected Date getFirstDayDateOfMonth(Date date) {
		// Calendar.getInstance uses the default time zone and locale; e.g. the 16th at 10:30
		// becomes the 1st at 00:00:00.000 of the same month, so a date compared >= to it includes
		// the 1st at midnight.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}
}
