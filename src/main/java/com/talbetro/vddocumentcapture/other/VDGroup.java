/*
 * Value object for a group identified by a name and an ISO code. VDGroupFromIsoCode is the only
 * way shown to fill it in, and it sets only the code, leaving the name null.
 */
package com.talbetro.vddocumentcapture.other;

import java.util.Objects;

public class VDGroup {
    private String mName = null;
    private String mIsoCode = null;

    public String getName () {
        return mName;
    }

    public String getIsoCode() { return mIsoCode; }

    public static VDGroup VDGroupFromIsoCode(String isoCode) {
        VDGroup group = new VDGroup();
        group.mIsoCode = isoCode;
        return group;
    }
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        VDGroup VDGroup = (VDGroup) o;
        // Both fields are compared null-safely, so two groups built from the same code are equal
        // and hash alike.
        return Objects.equals(mName, VDGroup.mName) && Objects.equals(mIsoCode, VDGroup.mIsoCode);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mName, mIsoCode);
    }

    @Override
    public String toString() {
        return
                "Country -> name: " + mName + ", iso code: " + mIsoCode;
    }
}
