/*
 * Holds one contact's email, name, phone, thumbnail and selection flags for the contact list.
 * Equality depends only on the phone string and the id flag, and hashCode depends only on phone.
 * So two contacts with the same number and the same id flag count as one in hash-based sets,
 * whatever their name, email or thumbnail.
 */
package com.vallevel.rbt.baseline.contact_list;

import android.net.Uri;

/**
 * This is the model class of Contact List
 */
public class ContactUser {
    String email, name, phone;
    /**
     * A boxed Boolean that starts false, so it stays non-null unless null is passed to
     * setCheckedBox.
     */
    Boolean checkedBox = false;
    Uri thumb;
    private boolean selected, id;

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ContactUser other = (ContactUser) obj;
        // Both id flags must match before phones are compared; a null phone is equal only to
        // another null phone.
        if (id != other.id)
            return false;
        if (phone == null) {
            if (other.phone != null)
                return false;
        } else if (!phone.equals(other.phone))
            return false;
        return true;
    }

    public Boolean getCheckedBox() {
        return checkedBox;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public Uri getThumb() {
        return thumb;
    }

    @Override
    public int hashCode() {
        // Uses phone alone, which stays consistent with equals because any two equal objects share
        // the same phone; a null phone hashes to 31 * 1 + 0 = 31.
        int result = 1;
        result = 31 * result + ((phone == null) ? 0 : phone.hashCode());
        return result;
    }

    public boolean isId() {
        return id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setCheckedBox(Boolean checkedBox) {
        this.checkedBox = checkedBox;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(boolean id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setThumb(Uri thumb) {
        this.thumb = thumb;
    }

}
