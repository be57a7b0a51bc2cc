/*
 * Carries one trip between the database and the screens. It holds the title, the chosen subject
 * and destination ids as comma-separated text, start, end, creation and modification times as
 * strings, the Y/N end flag and two spare columns. Every field has a getter and setter; none is
 * checked or parsed here.
 */
package cn.quaralin.po;

/**
 * A trip, one row of NT_TRIP_MAIN. is_end is 'N' while the trip is in progress.
 */
public class TripMain {
	private Integer id;

	/* 旅行主题 */
	private String tripTitle;

	/* 主题编号,逗号分隔 */
	private String subjectType;

	/* 目的地编号,逗号分隔 */
	private String destinationId;

	/**
	 * Times are plain strings; nothing in this class parses or validates them.
	 */
	private String startTime;

	private String endTime;

	private String createTime;

	private String modifyTime;

	/* 是否结束(Y/N) */
	private String isEnd;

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

	public String getTripTitle() {
		return tripTitle;
	}

	/**
	 * Screens also copy the title into MyApplication.tripTitle, which TripModifyActivity updates
	 * together with the stored trip.
	 */
	public void setTripTitle(String tripTitle) {
		this.tripTitle = tripTitle;
	}

	public String getSubjectType() {
		return subjectType;
	}

	/**
	 * The tests pass "1" here for a trip with the single subject 1.
	 */
	public void setSubjectType(String subjectType) {
		this.subjectType = subjectType;
	}

	public String getDestinationId() {
		return destinationId;
	}

	/**
	 * The test helper passes an empty string for a trip with no destination.
	 */
	public void setDestinationId(String destinationId) {
		this.destinationId = destinationId;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(String modifyTime) {
		this.modifyTime = modifyTime;
	}

	public String getIsEnd() {
		return isEnd;
	}

	public void setIsEnd(String isEnd) {
		this.isEnd = isEnd;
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
