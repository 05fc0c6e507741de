/*
 * Carries a retail price as Gson reads it: id, descriptions, amount, currency, an optional nested
 * Discount and a wholesale price. The copy constructors build a new Discount and a new Double,
 * while BigDecimal and String values are shared; both types are immutable, so one copy cannot
 * change the other. getID/getId and setID/setId are pairs over one id field, with the lower-case
 * pair deprecated.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto.availability;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;

public class RetailPriceDTO implements Serializable
{
    /**
     * Stores a discount both as an absolute amount and as a percentage. Neither value is computed
     * from the other here, so either may be null on its own.
     */
    public static class Discount implements Serializable
    {
        private static final long serialVersionUID = 1460212859439918988L;
        
        private BigDecimal amount;
        private BigDecimal percentage;
        
        public Discount()
        {   
        }
        
        /**
         * Copies both values by reference. A null argument throws NullPointerException.
         */
        public Discount(Discount discount) 
        {
        	this.percentage = discount.percentage;
        	this.amount = discount.amount;
        }
        
        public BigDecimal getAmount()
        {
        	return amount;
        }

        public BigDecimal getPercentage()
        {
        	return percentage;
        }

		public void setAmount(BigDecimal amount)
		{
			this.amount = amount;
		}

		public void setPercentage(BigDecimal percentage)
		{
			this.percentage = percentage;
		}
    }
    
    private String id;
    
    @SerializedName("description")
    private String longDescription;
    
    @SerializedName("short_description")
    private String shortDescription;
    
    private BigDecimal amount;
    private String currency;
    private Discount discount;
    private Double wholesalePrice;
    private static final long serialVersionUID = 2776136585481898623L;
    
    public RetailPriceDTO()
    {
    }
    
    /**
     * Copies id, amount, currency, discount and wholesale price, but not longDescription or
     * shortDescription, which stay null in the copy. The discount is rebuilt through Discount's
     * copy constructor, so changing the copy's discount leaves the source untouched. A null dto
     * throws NullPointerException.
     */
    public RetailPriceDTO(RetailPriceDTO dto)
    {
    	this.id = dto.id;
    	this.amount = dto.amount;
    	this.currency = dto.currency;
    	this.discount = dto.discount == null ? null : new Discount(dto.discount);
    	this.wholesalePrice = dto.getWholesalePrice() == null ? null : new Double(dto.getWholesalePrice());
    }

    public BigDecimal getAmount()
    {
    	return amount;
    }

    public String getCurrency()
    {
    	return currency;
    }

    public Discount getDiscount()
    {
    	return discount;
    }
    public String getID()
    {
    	return id;
    }

    @Deprecated
    public String getId()
    {
    	return id;
    }

    public String getLongDescription()
    {
    	return longDescription;
    }

    public String getShortDescription()
    {
    	return shortDescription;
    }

    public Double getWholesalePrice()
    {
    	return wholesalePrice;
    }

	public void setAmount(BigDecimal amount)
	{
		this.amount = amount;
	}

	public void setCurrency(String currency)
	{
		this.currency = currency;
	}

	public void setDiscount(Discount discount)
	{
		this.discount = discount;
	}

	public void setID(String id)
	{
		this.id = id;
	}

	@Deprecated
	public void setId(String id)
	{
		this.id = id;
	}

	public void setLongDescription(String longDescription)
	{
		this.longDescription = longDescription;
	}

	public void setShortDescription(String shortDescription)
	{
		this.shortDescription = shortDescription;
	}

	public void setWholesalePrice(Double wholesalePrice)
	{
		this.wholesalePrice = wholesalePrice;
	}
   
}
