/*
 * Holds one built-in category: its id, the id of its parent, name, typeCatagroy, star value and
 * wbs code, plus two spare columns, each with a getter and setter.
 */
package cn.quaralin.po;

/**
 * A built-in type, one row of NT_TYPE_SYS, copied into every new trip.
 */
public class TypeSys {
	private Integer id;

	private Integer parentId;

	private String typeName;

	private String typeCatagroy;

	private String typeStar;

	/**
	 * In the tests, wbs codes take the form "004." for a top-level category and "004.001." for its
	 * first child: one dot-terminated segment per level.
	 */
	private String wbs;

	/* 保留字段 */
	private String spare1;

	/* 保留字段 */
	private String spare2;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getParentId() {
		return parentId;
	}

	public void setParentId(Integer parentId) {
		this.parentId = parentId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getTypeCatagroy() {
		return typeCatagroy;
	}

	public void setTypeCatagroy(String typeCatagroy) {
		this.typeCatagroy = typeCatagroy;
	}

	public String getTypeStar() {
		return typeStar;
	}

	public void setTypeStar(String typeStar) {
		this.typeStar = typeStar;
	}

	public String getWbs() {
		return wbs;
	}

	public void setWbs(String wbs) {
		this.wbs = wbs;
	}

	public String getSpare1() {
		return spare1;
	}

	public void setSpare1(String spare1) {
		this.spare1 = spare1;
	}

	public String getSpare2() {
		return spare2;
	}

	public void setSpare2(String spare2) {
		this.spare2 = spare2;
	}
}
