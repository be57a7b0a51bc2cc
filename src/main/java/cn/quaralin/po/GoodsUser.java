/*
 * Holds one good of a trip: trip id, category wbs list, subject, name, star rating, the Y/N
 * selected flag, destination and two spare columns, with a getter and setter for each.
 * UserGoodsAddActivity fills it and SubjectService stores it.
 */
package cn.quaralin.po;

/**
 * A good of one trip, one row of NT_GOODS_USER. type_wbs holds the wbs codes of its types, each after a "|".
 */
public class GoodsUser {
	private Integer id;

	/**
	 * Ties the good to a trip. UserGoodsAddActivity sets it from MyApplication.tripId.
	 */
	private Integer tripId;

	/* 类别wbs */
	private String typeWbs;

	/* 主题编号 */
	private String subjectId;

	/* 物品名称 */
	private String goodName;

	/* 星级 */
	private String goodStar;

	/* 是否选择(Y/N) */
	private String isCheck;

	/* 目的地编号 */
	private String destination;

	/* 检查标记(Y/N) */
	private String spare1;

	/* 保留字段 */
	private String spare2;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getTripId() {
		return tripId;
	}

	public void setTripId(Integer tripId) {
		this.tripId = tripId;
	}

	public String getTypeWbs() {
		return typeWbs;
	}

	/**
	 * A good filed under two categories holds a value such as "|001.001.|001.002.".
	 */
	public void setTypeWbs(String typeWbs) {
		this.typeWbs = typeWbs;
	}

	public String getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public String getGoodName() {
		return goodName;
	}

	public void setGoodName(String goodName) {
		this.goodName = goodName;
	}

	public String getGoodStar() {
		return goodStar;
	}

	public void setGoodStar(String goodStar) {
		this.goodStar = goodStar;
	}

	public String getIsCheck() {
		return isCheck;
	}

	public void setIsCheck(String isCheck) {
		this.isCheck = isCheck;
	}

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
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
