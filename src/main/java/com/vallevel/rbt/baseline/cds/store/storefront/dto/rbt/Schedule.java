package com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * When a play rule plays. DEFAULT plays always; PLAYRANGE plays for play_duration (for example
 * "P1DT2H30M0S"). The server reports the range it set as a date range and a time range, which
 * together give "yyyy-MM-dd HH:mm:ss Z" start and end times.
 */
public class Schedule implements Serializable {
	public enum ScheduleType {
		DEFAULT, PLAYRANGE
	}

	/**
	 * Start and end day of the schedule, "yyyy-MM-dd".
	 */
	public static class DateRange implements Serializable {
		private static final long serialVersionUID = -2392851750718406513L;
		@SerializedName("start_date")
		private String startDate;
		@SerializedName("end_date")
		private String endDate;

		public String getEndDate() {
			return endDate;
		}

		public String getStartDate() {
			return startDate;
		}
	}

	/**
	 * Start and end time of day of the schedule, "HH:mm:ss Z".
	 */
	public static class TimeRange implements Serializable {
		private static final long serialVersionUID = 6601931549734829240L;
		@SerializedName("from_time")
		private String fromTime;
		@SerializedName("to_time")
		private String toTime;

		public String getFromTime() {
			return fromTime;
		}

		public String getToTime() {
			return toTime;
		}
	}

	private static final long serialVersionUID = -7717862540467006093L;
	@SerializedName("id")
	private int id;
	@SerializedName("type")
	private ScheduleType type;
	@SerializedName("description")
	private String description;
	@SerializedName("play_duration")
	private String playDuration;
	@SerializedName("date_range")
	private DateRange dateRange;
	@SerializedName("time_range")
	private TimeRange timeRange;

	public Schedule(ScheduleType type, String description) {
		this.type = type;
		this.description = description;
	}

	/**
	 * Two schedules are equal when id, type, description and play duration match; the ranges the
	 * server reports are not compared.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Schedule other = (Schedule) obj;
		if (id != other.id)
			return false;
		if (type != other.type)
			return false;
		if (description == null ? other.description != null : !description.equals(other.description))
			return false;
		return playDuration == null ? other.playDuration == null : playDuration.equals(other.playDuration);
	}

	public DateRange getDateRange() {
		return dateRange;
	}

	public TimeRange getTimeRange() {
		return timeRange;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + id;
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		result = prime * result + ((description == null) ? 0 : description.hashCode());
		result = prime * result + ((playDuration == null) ? 0 : playDuration.hashCode());
		return result;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setPlayDuration(String playDuration) {
		this.playDuration = playDuration;
	}

	public void setType(ScheduleType type) {
		this.type = type;
	}
}
