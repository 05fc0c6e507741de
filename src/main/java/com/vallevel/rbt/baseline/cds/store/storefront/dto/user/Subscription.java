/*
 * Serializable subscription record extending BaseSubscription with start, end and renewal dates,
 * an id kept as text, class of service, subscriber type, circle, a type, a list of credits and a
 * set of rights. The credits list and rights set are created once per object, and the setters and
 * add methods copy into them, so references obtained from getCredits and getRights stay live.
 * equals and hashCode first defer to BaseSubscription, then cover credits, dates, id and type;
 * rights, class of service, subscriber type and circle are ignored.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.dto.user;

import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.support.BaseSubscription;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public class Subscription extends BaseSubscription implements Serializable{	
	private static final long serialVersionUID = 1668463406317229152L;
	public enum SubscriptionType {
		RINGBACK, RENTAL, STREAM, PURCHASE;		
	}
	/**
	 * Has the same constant names as SubscriptionType but is a separate enum; a subscription holds
	 * one SubscriptionType yet any number of Rights.
	 */
	public enum Right {
		RENTAL, PURCHASE, STREAM, RINGBACK
	}
	private String class_of_service;
	private List<CreditSummaryRecord> credits = new ArrayList<CreditSummaryRecord>();
	private Date endDate;
	private String id;
	private Date renewalDate;
	/**
	 * Starts empty rather than null; EnumSet keeps one entry per constant, so adding a right twice
	 * leaves the set unchanged.
	 */
	private EnumSet<Right> rights = EnumSet.noneOf(Right.class);
	private Date startDate;
	private String subscriber_type;
	private SubscriptionType type;
	private String circle;
	

	public void addCredits(CreditSummaryRecord cr) {
		credits.add(cr);
	}
	
	public void addRight(Right right) {
		rights.add(right);
	}
	
	public void addRights(Set<Right> rights) {
		this.rights.addAll(rights);
	}

	@Override
	public boolean equals(Object obj) {
		// Mismatches among credits, dates and id return false at once; only the type check goes
		// through returnValue.
		boolean returnValue = true;
		if (this == obj)
			returnValue = true;
		else if (!super.equals(obj))
			returnValue = false;
		else if (getClass() != obj.getClass())
			returnValue = false;
		else {
			Subscription other = (Subscription) obj;
			if (credits == null) {
				if (other.credits != null)
					return false;
			} else if (!credits.equals(other.credits))
				return false;
			if (endDate == null) {
				if (other.endDate != null)
					return false;
			} else if (!endDate.equals(other.endDate))
				return false;
			if (id == null) {
				if (other.id != null)
					return false;
			} else if (!id.equals(other.id))
				return false;
			if (startDate == null) {
				if (other.startDate != null)
					return false;
			} else if (!startDate.equals(other.startDate))
				return false;
			if (renewalDate == null) {
				if (other.renewalDate != null)
					return false;
			} else if (!renewalDate.equals(other.renewalDate))
				return false;
			if (type != other.type)
				returnValue = false;
		}
		return returnValue;
	}

	public String getCircle() {
		return circle;
	}

	public String getClass_of_service() {
		return class_of_service;
	}
	
	public List<CreditSummaryRecord> getCredits() {
		return credits;
	}
	
	public Date getEndDate() {
		return endDate;
	}
	
	/**
	 * Returns the decimal text of the long passed to setID, so setID(42) yields "42"; it returns
	 * null if setID was never called.
	 */
	public String getID() {
		return id;
	}
	
	public Date getRenewalDate() {
		return renewalDate;
	}
	
	public EnumSet<Right> getRights() {
		return rights;
	}
	
	public Date getStartDate() {
		return startDate;
	}

	public String getSubscriber_type() {
		return subscriber_type;
	}

	public SubscriptionType getType() {
		return type;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result
				+ ((credits == null) ? 0 : credits.hashCode());
		result = prime * result
				+ ((endDate == null) ? 0 : endDate.hashCode());
		result = prime * result
				+ ((renewalDate == null) ? 0 : renewalDate.hashCode());
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		result = prime * result
				+ ((startDate == null) ? 0 : startDate.hashCode());
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		return result;
	}
	
	public void setCircle(String circle) {
		this.circle = circle;
	}

	
	public void setClass_of_service(String class_of_service) {
		this.class_of_service = class_of_service;
	}

	/**
	 * clear runs first, so a null argument empties the list and then throws NullPointerException
	 * from addAll; the caller's list itself is never retained.
	 */
	public void setCredits(List<CreditSummaryRecord> credits) {
		this.credits.clear();
		this.credits.addAll(credits);
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public void setID(long id) {
		this.id = Long.toString(id);
	}

	public void setRenewalDate(Date renewalDate) {
		this.renewalDate = renewalDate;
	}
	
	/**
	 * Uses the same copy-in approach as setCredits; the set keeps its identity, so earlier
	 * references from getRights see the new contents.
	 */
	public void setRights(EnumSet<Right> rights) {
		this.rights.clear();
		this.rights.addAll(rights);
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}
	
	public void setSubscriber_type(String subscriber_type) {
		this.subscriber_type = subscriber_type;
	}

	public void setType(SubscriptionType type) {
		this.type = type;
	}
}
