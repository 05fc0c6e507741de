/*
 * Describes a time span as a count plus one of five units, by default 0 hours. equals and hashCode
 * both use exactly length and unit, so equal periods hash alike. toISO8601PeriodString renders the
 * span as an ISO 8601 duration string.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto;

import java.io.Serializable;

public class PeriodDTO implements Serializable {

	/**
	 * Kept fixed so that serialized instances stay readable while the class still matches.
	 */
	private static final long serialVersionUID = 5261032383340577626L;

	public enum Unit {
		HOUR, DAY, WEEK, MONTH, YEAR
	}

	private int length = 0;
	private Unit unit = Unit.HOUR;

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PeriodDTO other = (PeriodDTO) obj;
		if (length != other.length)
			return false;
		if (unit != other.unit)
			return false;
		return true;
	}

	public int getLength() {
		return length;
	}

	public Unit getUnit() {
		return unit;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + length;
		// Tolerates a null unit, which setUnit allows.
		result = prime * result + ((unit == null) ? 0 : unit.hashCode());
		return result;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public void setUnit(Unit unit) {
		this.unit = unit;
	}

	/**
	 * Unit must be non-null, because switching on a null enum throws NullPointerException.
	 */
	public String toISO8601PeriodString() {
		StringBuilder strBuilder = new StringBuilder();
		// P[n]Y[n]M[n]DT[n]H[n]M[n]S
		strBuilder.append("P");
		// Only the time unit HOUR takes the T separator. For example, 3 HOUR gives "PT3H", while 2
		// WEEK gives "P2W".
		switch (unit) {
		case DAY:
		case WEEK:
		case MONTH:
		case YEAR:
			break;

		default:
			strBuilder.append("T");
			break;
		}
		// The length is written as is, so 0 gives "PT0H" and negative values keep their minus
		// sign.
		strBuilder.append(length);
		switch (unit) {

		case YEAR:
			strBuilder.append("Y");
			break;

		case MONTH:
			strBuilder.append("M");
			break;

		case WEEK:
			strBuilder.append("W");
			break;

		case DAY:
			strBuilder.append("D");
			break;

		case HOUR:
			strBuilder.append("H");
			break;

		// Each current Unit value has its own case, so UNKNOWN appears only for a unit added
		// without one.
		default:
			strBuilder.append("UNKNOWN");
			break;
		}

		return strBuilder.toString();
	}

	@Override
	public String toString() {
		return "PeriodDTO [length=" + length + ", unit=" + unit + "]";
	}

}
