package cn.quaralin.po;

/**
 * A destination, one row of NT_DESTINATION_SYS.
 */
public class Destination {
	/**
	 * Integer, so an id never set stays null rather than 0.
	 */
	private Integer id;

	/* 目的地名称 */
	private String desName;

	/* 保留字段 */
	private String spare;

	public void setId(Integer id) {
		this.id = id;
	}

	public void setDesName(String desName) {
		this.desName = desName;
	}

	public void setSpare(String spare) {
		this.spare = spare;
	}
}
