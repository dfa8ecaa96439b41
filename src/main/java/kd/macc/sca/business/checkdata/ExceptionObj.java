/*
 * Result row of a data check: bill id and entity are fixed at construction, while description and
 * extralInfo stay null until set; the tests read extralInfo as a bill number or as a full text.
 */
package kd.macc.sca.business.checkdata;

/**
 * One problem a data check found: the bill's id and entity, a description and extra info.
 */
public class ExceptionObj {

	private final long billId;
	private final String entity;
	private String description;
	private String extralInfo;

	public ExceptionObj(long billId, String entity) {
		this.billId = billId;
		this.entity = entity;
	}

	public long getBillId() {
		return billId;
	}

	public String getEntity() {
		return entity;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getExtralInfo() {
		return extralInfo;
	}

	public void setExtralInfo(String extralInfo) {
		this.extralInfo = extralInfo;
	}
}
