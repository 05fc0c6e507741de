/*
 * Describes a ringback station: a RingbackDTO whose type is RINGBACK_STATION, holding a list of
 * member tones, an offset fixed at 0 and a total count. Its equals and hashCode add those three
 * values to the parent's five fields. Missing availability rights become RENTAL.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.vallevel.rbt.baseline.Database.catalog.dto.availability.AvailabilityDTO;

import java.util.ArrayList;
import java.util.List;

public class RingbackStationDTO extends RingbackDTO implements PotentiallyExplicitItem {
	private static final long serialVersionUID = 476833347306246320L;
	
    private final int offest;
    private final List<RingbackDTO> items;
    private int totalItemCount;

    public RingbackStationDTO() {
        super();
        this.offest = 0;
        items = new ArrayList<RingbackDTO>();
        // Must follow super(), which sets RINGBACK_TONE, so that the station type is the one that
        // remains.
        setType(ContentItemType.RINGBACK_STATION);
    }
    
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Null and different-class arguments fail inside super.equals, which makes the cast below
		// safe. Two stations with the same tone fields still differ if their item lists or counts
		// differ.
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		RingbackStationDTO other = (RingbackStationDTO) obj;
		if (items == null) {
			if (other.items != null)
				return false;
		} else if (!items.equals(other.items))
			return false;
		if (offest != other.offest)
			return false;
		if (totalItemCount != other.totalItemCount)
			return false;
		return true;
	}

	@Override
	public String getItemName() {
		return getTrackName();
	}

	public List<RingbackDTO> getItems() {
		// The field is final, so the list object never changes, but callers fill its contents
		// through this reference.
		return items;
	}

	public int getOffest() {
		return offest;
	}

	public int getTotalItemCount() {
		return totalItemCount;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((items == null) ? 0 : items.hashCode());
		result = prime * result + offest;
		result = prime * result + totalItemCount;
		return result;
	}

    @Override
    public void setAvailability(List<AvailabilityDTO> availability) {
        super.setAvailability(availability);
        for (AvailabilityDTO availabilityDTO : availability) {
            if (availabilityDTO.getRight() == null){
                availabilityDTO.setRight(AvailabilityDTO.AvailabilityRights.RENTAL);
            }
        }
    }

	public void setTotalItemCount(int totalItemCount) {
		this.totalItemCount = totalItemCount;
	}


}
