/*
 * Carries a name and an ID number through Parcels, written and read in a fixed order, with two
 * pairs of accessors over the same two fields.
 */
package com.lormevio.lottery.recharge.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户实名信息。userName 与 realName 是同一个真实姓名，userId 与 idCard 是同一个身份证号。
 */
public class RealNameInfo implements Parcelable {
    private String realName;
    private String idCard;

    public RealNameInfo() {
    }

    protected RealNameInfo(Parcel in) {
        // Read order must match writeToParcel: name first, then ID number.
        realName = in.readString();
        idCard = in.readString();
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getUserName() {
        return realName;
    }

    public void setUserName(String userName) {
        this.realName = userName;
    }

    public String getUserId() {
        return idCard;
    }

    public void setUserId(String userId) {
        this.idCard = userId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added later must be written here and read at the same place in the Parcel
        // constructor.
        dest.writeString(realName);
        dest.writeString(idCard);
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried, so 0.
        return 0;
    }

    /**
     * Android uses this static CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<RealNameInfo> CREATOR = new Creator<RealNameInfo>() {
        @Override
        public RealNameInfo createFromParcel(Parcel in) {
            return new RealNameInfo(in);
        }

        @Override
        public RealNameInfo[] newArray(int size) {
            return new RealNameInfo[size];
        }
    };
}
