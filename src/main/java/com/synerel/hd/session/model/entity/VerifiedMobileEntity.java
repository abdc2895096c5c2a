/*
 * Holds whether an account exists, its account type and its verified mobile, and carries them
 * between Android components as a Parcelable. A Parcel is read back by position, so writeToParcel
 * and the Parcel constructor must keep the same field order.
 */
package com.synerel.hd.session.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class VerifiedMobileEntity implements Parcelable {
    private boolean exist;
    private String account_type;
    private String verify_mobile;

    public boolean isExist() {
        return exist;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }

    public String getAccount_type() {
        return account_type;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }

    public String getVerify_mobile() {
        return verify_mobile;
    }

    public void setVerify_mobile(String verify_mobile) {
        this.verify_mobile = verify_mobile;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean goes out as one byte, 1 for true and 0 for false.
        dest.writeByte(this.exist ? (byte) 1 : (byte) 0);
        dest.writeString(this.account_type);
        dest.writeString(this.verify_mobile);
    }

    public VerifiedMobileEntity() {
    }

    protected VerifiedMobileEntity(Parcel in) {
        // Any nonzero byte reads back as true, and the reads follow the write order exactly; a
        // change in order puts the strings in the wrong fields.
        this.exist = in.readByte() != 0;
        this.account_type = in.readString();
        this.verify_mobile = in.readString();
    }

    /**
     * Parcelable requires this so instances can be rebuilt, and createFromParcel delegates to the
     * protected constructor.
     */
    public static final Creator<VerifiedMobileEntity> CREATOR = new Creator<VerifiedMobileEntity>() {
        @Override
        public VerifiedMobileEntity createFromParcel(Parcel source) {
            return new VerifiedMobileEntity(source);
        }

        @Override
        public VerifiedMobileEntity[] newArray(int size) {
            return new VerifiedMobileEntity[size];
        }
    };
}
