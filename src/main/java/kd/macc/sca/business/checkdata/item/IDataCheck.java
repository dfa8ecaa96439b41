/*
 * Contract for one pre-costing check, given an app and a date; DataEntityDataCheck's default
 * answers an empty list.
 */
package kd.macc.sca.business.checkdata.item;

import java.util.List;

import kd.macc.sca.business.checkdata.CheckDataParam;
import kd.macc.sca.business.checkdata.ExceptionObj;

/**
 * A check run on the data before costing.
 */
public interface IDataCheck {

	List<ExceptionObj> collectExceptionObj(CheckDataParam param);
}
