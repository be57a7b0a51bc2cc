/*
 * Plain mutable record for a user-defined type label within a trip: a category, name and star
 * level, two spare strings, a WBS code, and system type and parent ids, with value equality over
 * all ten fields.
 */
package cn.quaralin.po;

public class TypeUser {
	/**
	 * Stays null until assigned; because equals and hashCode include it, a copy without an id
	 * never equals one with an id.
	 */
	private Integer id;

	/* 左右中 */
	private String typeCatagroy;

	/* 用户自定义 */
	private String typeName;

	/* 标签等级 */
	private String typeStar;

	/* 保留字段 */
	private String spare1;

	/* 保留字段 */
	private String spare2;

	/**
	 * Set from outside; this class never builds or checks the code, it only stores and compares
	 * it.
	 */
	private String wbs;

	/* 系统指定(1-n) */
	private Integer sysTypeId;

	/**
	 * Scopes the label to one trip, so labels with the same name in different trips are unequal
	 * under equals.
	 */
	private Integer tripId;

	/* 系统指定,用来生成WBS */
	private Integer sysParentId;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getSysTypeId() {
		return sysTypeId;
	}

	public void setSysTypeId(Integer sysTypeId) {
		this.sysTypeId = sysTypeId;
	}

	public Integer getSysParentId() {
		return sysParentId;
	}

	public void setSysParentId(Integer sysParentId) {
		this.sysParentId = sysParentId;
	}

	public Integer getTripId() {
		return tripId;
	}

	public void setTripId(Integer tripId) {
		this.tripId = tripId;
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

	public String getWbs() {
		return wbs;
	}

	public void setWbs(String wbs) {
		this.wbs = wbs;
	}

	/**
	 * Folds the ten fields in with multiplier 31 and wrapping int arithmetic, counting null as 0;
	 * an all-null instance hashes to 31 to the tenth power, wrapped to int.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		result = prime * result + ((spare1 == null) ? 0 : spare1.hashCode());
		result = prime * result + ((spare2 == null) ? 0 : spare2.hashCode());
		result = prime * result
				+ ((sysParentId == null) ? 0 : sysParentId.hashCode());
		result = prime * result
				+ ((sysTypeId == null) ? 0 : sysTypeId.hashCode());
		result = prime * result + ((tripId == null) ? 0 : tripId.hashCode());
		result = prime * result
				+ ((typeCatagroy == null) ? 0 : typeCatagroy.hashCode());
		result = prime * result
				+ ((typeName == null) ? 0 : typeName.hashCode());
		result = prime * result
				+ ((typeStar == null) ? 0 : typeStar.hashCode());
		result = prime * result + ((wbs == null) ? 0 : wbs.hashCode());
		return result;
	}

	/**
	 * Compares the same ten fields as hashCode, so equal objects hash alike; every field has a
	 * setter, so changing one after the object is used as a hash set entry or map key leaves it
	 * unfindable.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires an exact class match rather than instanceof, so a subclass instance never
		// equals a TypeUser.
		if (getClass() != obj.getClass())
			return false;
		final TypeUser other = (TypeUser) obj;
		// For each field, null matches only null and otherwise equals decides; the first mismatch
		// returns false.
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		if (spare1 == null) {
			if (other.spare1 != null)
				return false;
		} else if (!spare1.equals(other.spare1))
			return false;
		if (spare2 == null) {
			if (other.spare2 != null)
				return false;
		} else if (!spare2.equals(other.spare2))
			return false;
		if (sysParentId == null) {
			if (other.sysParentId != null)
				return false;
		} else if (!sysParentId.equals(other.sysParentId))
			return false;
		if (sysTypeId == null) {
			if (other.sysTypeId != null)
				return false;
		} else if (!sysTypeId.equals(other.sysTypeId))
			return false;
		if (tripId == null) {
			if (other.tripId != null)
				return false;
		} else if (!tripId.equals(other.tripId))
			return false;
		if (typeCatagroy == null) {
			if (other.typeCatagroy != null)
				return false;
		} else if (!typeCatagroy.equals(other.typeCatagroy))
			return false;
		if (typeName == null) {
			if (other.typeName != null)
				return false;
		} else if (!typeName.equals(other.typeName))
			return false;
		if (typeStar == null) {
			if (other.typeStar != null)
				return false;
		} else if (!typeStar.equals(other.typeStar))
			return false;
		if (wbs == null) {
			if (other.wbs != null)
				return false;
		} else if (!wbs.equals(other.wbs))
			return false;
		return true;
	}

}
