/*
 * Holds a trip subject's id, name, type and two spare columns; only id and name can be read back.
 */
package cn.quaralin.po;

/**
 * A trip subject, one row of NT_SUBJECT_SYS.
 */
public class Subject {
	private Integer id;

	/* 主题名称 */
	private String subjectName;

	private String subjectType;

	/* 保留字段 */
	private String spare1;

	/* 保留字段 */
	private String spare2;

	/**
	 * SubjectAdapter uses this id as the row's CheckBox view id and looks it up in the trip's
	 * comma-separated subject list.
	 */
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public void setSubjectType(String subjectType) {
		this.subjectType = subjectType;
	}

	public void setSpare1(String spare1) {
		this.spare1 = spare1;
	}

	public void setSpare2(String spare2) {
		this.spare2 = spare2;
	}
}
