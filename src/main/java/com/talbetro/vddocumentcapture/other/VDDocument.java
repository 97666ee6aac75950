/*
 * Mutable holder describing one capturable document: its id, name, document enums, group, image
 * and which sides it has. The id and name start as empty strings and the side flags start as
 * false. The enums, group and drawable stay null until they are set.
 */
package com.talbetro.vddocumentcapture.other;

import android.graphics.drawable.Drawable;

public class VDDocument {
    private String mID = "";
    private String documentName = "";
    private com.talbetro.vddocumentcapture.other.VDEnums.VDDocumentType mDocumentEnum;
    private com.talbetro.vddocumentcapture.other.VDEnums.VDDocumentTypeTravel mDocumentType;
    private com.talbetro.vddocumentcapture.other.VDGroup country;
    private Drawable mDrawable;
    /**
     * These are boxed Booleans, so the setters accept null and hasReverse or hasObverse can then
     * return null.
     */
    private Boolean hasReverse = false;
    private Boolean hasObverse = false;

    public String getID() {
        return mID;
    }

    public void setID(String mID) {
        this.mID = mID;
    }

    public String getName() {
        return documentName;
    }

    public void setName(String name) {
        this.documentName = name;
    }

    public com.talbetro.vddocumentcapture.other.VDEnums.VDDocumentType getDocumentEnum() {
        return mDocumentEnum;
    }

    public void setDocumentEnum(com.talbetro.vddocumentcapture.other.VDEnums.VDDocumentType mDocumentEnum) {
        this.mDocumentEnum = mDocumentEnum;
    }

    public com.talbetro.vddocumentcapture.other.VDEnums.VDDocumentTypeTravel getDocumentType() {
        return mDocumentType;
    }

    public void setDocumentType(com.talbetro.vddocumentcapture.other.VDEnums.VDDocumentTypeTravel mDocumentType) {
        this.mDocumentType = mDocumentType;
    }

    /**
     * The group is stored in the field named country.
     */
    public VDGroup getGroup() {
        return country;
    }

    public Drawable getDrawable () {
        return mDrawable;
    }

    public void setDrawable (Drawable drawable) {
        mDrawable = drawable;
    }

    public void setGroup(VDGroup country) {
        this.country = country;
    }

    public void setReverse(Boolean hasReverse) {
        this.hasReverse = hasReverse;
    }

    public void setObverse(Boolean hasObverse) {
        this.hasObverse = hasObverse;
    }

    public Boolean hasReverse() {
        return hasReverse;
    }

    public Boolean hasObverse() {
        return hasObverse;
    }

    /**
     * The printed form leaves out the name, the document enum and the drawable.
     */
    @Override
    public String toString() {
        // A group that was never set is printed as null.
        return "[" +
                "Id: " + mID +
                ", document type: " + mDocumentType +
                " and country: " + country +
                ", has obverse: " + hasObverse +
                ", has reverse: " + hasReverse +
                "]";
    }
}
