/*
 * Describes a subscription as read from JSON. It holds identifiers, text, start, end and
 * availability-until values kept as strings, billing and grace periods, price, rights, status,
 * type, credits, upsell and downgrade options, and availability conditions. It is a Serializable
 * holder, and equals and hashCode use the same eight fields, so the two stay consistent.
 * getGracePeriod is the only accessor with logic: on first use it creates and keeps an empty
 * PeriodDTO rather than returning null.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.google.gson.annotations.SerializedName;
import com.vallevel.rbt.baseline.Database.catalog.dto.availability.RetailPriceDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.banner.BannerDTO;

import java.io.Serializable;
import java.util.List;

public class SubscriptionDTO implements Serializable {

    private static final long serialVersionUID = -7201622450784312937L;

    public enum SubscriptionStatus {
        ACTIVE, CANCELED, EXPIRED, ERROR, EMPTY, NEW
    }

    public enum SubscriptionType {
        RINGBACK, RENTAL, STREAM, PURCHASE
    }

    /**
     * Holds the same four names as SubscriptionType in a different order, so a constant's ordinal
     * differs between the two enums and they cannot be mapped by ordinal.
     */
    public enum Right {
        RENTAL, PURCHASE, STREAM, RINGBACK
    }

    public enum ContentType {
        RINGBACK, TRACK, RINGTONE
    }

    private boolean automaticRenewal;

    /**
     * The nested lists are stored exactly as parsed, with no flattening or checks.
     */
    @SerializedName("available_if")
    private List<List<SubscriptionConditionDTO>> availableIf;

    private String availableUntil;

    /**
     * Compared and hashed alongside id. It is 0 when never set.
     */
    private long catalogSubscriptionId;

    private boolean clearData;

    private List<CreditDTO> credits;

    private String description;

    private List<UpsellDTO> downgradeOptions;

    private String endDate;

    private String externalId;

    private PeriodDTO gracePeriod;

    private long id;

    private String name;

    private BannerDTO next;

    /**
     * A boxed Long, so an absent value stays null and is kept distinct from 0. equals and hashCode
     * treat null as its own value.
     */
    @SerializedName("next_subscription")
    private Long nextSubscription;

    private PeriodDTO period;

    private RetailPriceDTO retailPrice;

    private boolean returnedClient;

    private List<Right> rights;

    private String shortDescription;

    private String startDate;

    private SubscriptionStatus status;

    private SubscriptionType type;

    private List<UpsellDTO> upsell;

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        SubscriptionDTO other = (SubscriptionDTO) obj;
        // Compares catalog ID, description, next subscription, ID, name, short description, status
        // and type. Dates, price, periods, flags and lists play no part, so two objects that
        // differ only there are equal.
        if (catalogSubscriptionId != other.catalogSubscriptionId)
            return false;
        if (description == null) {
            if (other.description != null)
                return false;
        } else if (!description.equals(other.description))
            return false;
        if (nextSubscription == null) {
            if (other.nextSubscription != null)
                return false;
        } else if (!nextSubscription.equals(other.nextSubscription))
            return false;
        if (id != other.id)
            return false;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        if (shortDescription == null) {
            if (other.shortDescription != null)
                return false;
        } else if (!shortDescription.equals(other.shortDescription))
            return false;
        // Enum constants are singletons, so != compares them correctly, including when one side is
        // null.
        if (status != other.status)
            return false;
        if (type != other.type)
            return false;
        return true;
    }

    public List<List<SubscriptionConditionDTO>> getAvailableIf() {
        return availableIf;
    }

    public String getAvailableUntil() {
        return availableUntil;
    }

    public long getCatalogSubscriptionId() {
        return catalogSubscriptionId;
    }

    public List<CreditDTO> getCredits() {
        return credits;
    }

    public String getDescription() {
        return description;
    }

    public List<UpsellDTO> getDowngradeOptions() {
        return downgradeOptions;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getExternalId() {
        return externalId;
    }

    public PeriodDTO getGracePeriod() {
        // Lazily creates an empty PeriodDTO and stores it, so this getter never returns null and
        // later calls return the same instance. The created object is also written out when this
        // object is serialized.
        if (gracePeriod == null){
            gracePeriod = new PeriodDTO();
        }
        return gracePeriod;
    }

    public long getID() {
        return id;
    }

    public String getName() {
        return name;
    }

    public BannerDTO getNext() {
        return next;
    }

    public Long getNextSubscription() {
        return nextSubscription;
    }

    public PeriodDTO getPeriod() {
        // Unlike getGracePeriod, this returns null when no period was set.
        return period;

    }

    public RetailPriceDTO getRetailPrice() {
        return retailPrice;
    }

    public List<Right> getRights() {
        return rights;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getStartDate() {
        return startDate;
    }

    public SubscriptionStatus getStatus() {
        return status;
    }

    public SubscriptionType getType() {
        return type;
    }

    public List<UpsellDTO> getUpsell() {
        return upsell;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A long is folded into an int by XOR of its high and low 32 bits. For id = 4294967301
        // (high 1, low 5), id ^ (id >>> 32) keeps the high word and sets the low word to 5^1 = 4,
        // and the cast to int leaves 4.
        result = prime * result
                + (int) (catalogSubscriptionId ^ (catalogSubscriptionId >>> 32));
        result = prime * result
                + ((description == null) ? 0 : description.hashCode());
        result = prime
                * result
                + ((nextSubscription == null) ? 0 : nextSubscription.hashCode());
        result = prime * result + (int) (id ^ (id >>> 32));
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result
                + ((shortDescription == null) ? 0 : shortDescription.hashCode());
        // Enum hashCode is the identity hash, so the result can change between runs of the process
        // even for equal field values. It is consistent only within one run.
        result = prime * result + ((status == null) ? 0 : status.hashCode());
        result = prime * result + ((type == null) ? 0 : type.hashCode());
        return result;
    }

    public boolean isAutomaticRenewal() {
        return automaticRenewal;
    }

    public boolean isClearData() {
        return clearData;
    }

    public boolean isReturnedClient() {
        return returnedClient;
    }

    public void setAutomaticRenewal(boolean automaticRenewal) {
        this.automaticRenewal = automaticRenewal;
    }

    public void setAvailableIf(List<List<SubscriptionConditionDTO>> availableIf) {
        this.availableIf = availableIf;
    }

    public void setAvailableUntil(String availableUntil) {
        this.availableUntil = availableUntil;
    }

    public void setCatalogSubscriptionId(long catalogSubscriptionId) {
        this.catalogSubscriptionId = catalogSubscriptionId;
    }

    public void setClearData(boolean clearData) {
        this.clearData = clearData;
    }

    public void setCredits(List<CreditDTO> credits) {
        this.credits = credits;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDowngradeOptions(List<UpsellDTO> downgradeOptions) {
        this.downgradeOptions = downgradeOptions;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    /**
     * A null set here lasts only until the next getGracePeriod call, which replaces it with a new
     * empty PeriodDTO.
     */
    public void setGracePeriod(PeriodDTO gracePeriod) {
        this.gracePeriod = gracePeriod;
    }

    public void setID(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNext(BannerDTO next) {
        this.next = next;
    }

    public void setNextSubscription(Long nextSubscription) {
        this.nextSubscription = nextSubscription;
    }

    public void setPeriod(PeriodDTO period) {
        this.period = period;
    }


    public void setRetailPrice(RetailPriceDTO retailPrice) {
        this.retailPrice = retailPrice;
    }

    public void setReturnedClient(boolean returnedClient) {
        this.returnedClient = returnedClient;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through getRights.
     */
    public void setRights(List<Right> rights) {
        this.rights = rights;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStatus(SubscriptionStatus status) {
        this.status = status;
    }

    public void setType(SubscriptionType type) {
        this.type = type;
    }

    public void setUpsell(List<UpsellDTO> upsell) {
        this.upsell = upsell;
    }

}
