/*
 * Holds an OTP verification reply made of a list of user records and a list of user categories,
 * filled from JSON by Gson through the SerializedName keys. Each class here is Parcelable, so it
 * can be carried inside an Intent or a Bundle. Each writeToParcel writes its fields in a fixed
 * order, and the matching Parcel constructor reads them back in that same order. The two must be
 * changed together, because a Parcel stores no field names and any mismatch shifts every value
 * after it. Nested lists are written with writeTypedList and rebuilt with createTypedArrayList
 * using the element class's CREATOR.
 */
package com.calnera.eicher.eCatalouge.parser;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OTPVerifyResponseData implements Parcelable {

    /**
     * The annotation string is the JSON key, so the Java field can be renamed safely but the key
     * string cannot.
     */
    @SerializedName("userResponse")
    public List<UserResponse> userResponses;

    @SerializedName("userCategoryResponse")
    public List<UserCategoryResponse> userCategoryResponses;


    /**
     * Reads the users and then the categories, the same order writeToParcel uses; a list written
     * as null comes back as null.
     */
    public OTPVerifyResponseData(Parcel in) {
        userResponses = in.createTypedArrayList(UserResponse.CREATOR);
        userCategoryResponses = in.createTypedArrayList(UserCategoryResponse.CREATOR);
    }

    /**
     * Android finds this field by the name CREATOR when it rebuilds the object from a Parcel, so
     * it must stay public static final.
     */
    public static final Creator<OTPVerifyResponseData> CREATOR = new Creator<OTPVerifyResponseData>() {
        @Override
        public OTPVerifyResponseData createFromParcel(Parcel in) {
            return new OTPVerifyResponseData(in);
        }

        @Override
        public OTPVerifyResponseData[] newArray(int size) {
            return new OTPVerifyResponseData[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are carried in the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(userResponses);
        dest.writeTypedList(userCategoryResponses);
    }

    /**
     * One registered user; the dates and OTP values are kept as the raw strings from the JSON and
     * are not parsed.
     */
    public static class UserResponse implements Parcelable {

        @SerializedName("userRegId")
        public int regId;

        @SerializedName("userCategory")
        public int category;


        @SerializedName("userName")
        public String name;

        @SerializedName("mobileNumber")
        public String mobileNumber;

        @SerializedName("emailId")
        public String email;

        /**
         * Read from the key establismentName, spelled exactly as written here.
         */
        @SerializedName("establismentName")
        public String establishmentName;

        @SerializedName("address")
        public String address;

        @SerializedName("regDate")
        public String regDate;

        @SerializedName("lastOtpNumber")
        public String lastOtpNumber;

        @SerializedName("otpExpDate")
        public String otpExpDate;


        @SerializedName("isOtpSend")
        public String isOtpSend;


        @SerializedName("isOTPVerified")
        public String isOtpVerified;


        @SerializedName("creationDate")
        public String creationDate;

        @SerializedName("responseValue")
        public String responseValue;

        /**
         * Filled from the nested countryList array, one CountryList for each element.
         */
        @SerializedName("countryList")
        public List<CountryList> countries;

        /**
         * Reads two ints, then twelve strings, then the country list, exactly as writeToParcel
         * writes them.
         */
        public UserResponse(Parcel in) {
            regId = in.readInt();
            category = in.readInt();
            name = in.readString();
            mobileNumber = in.readString();
            email = in.readString();
            establishmentName = in.readString();
            address = in.readString();
            regDate = in.readString();
            lastOtpNumber = in.readString();
            otpExpDate = in.readString();
            isOtpSend = in.readString();
            isOtpVerified = in.readString();
            creationDate = in.readString();
            responseValue = in.readString();
            // The country list comes last in both directions, so a new field must be added at the
            // same position in this constructor and in writeToParcel.
            countries = in.createTypedArrayList(CountryList.CREATOR);
        }

        public static final Creator<UserResponse> CREATOR = new Creator<UserResponse>() {
            @Override
            public UserResponse createFromParcel(Parcel in) {
                return new UserResponse(in);
            }

            @Override
            public UserResponse[] newArray(int size) {
                return new UserResponse[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(regId);
            dest.writeInt(category);
            dest.writeString(name);
            dest.writeString(mobileNumber);
            dest.writeString(email);
            dest.writeString(establishmentName);
            dest.writeString(address);
            dest.writeString(regDate);
            dest.writeString(lastOtpNumber);
            dest.writeString(otpExpDate);
            dest.writeString(isOtpSend);
            dest.writeString(isOtpVerified);
            dest.writeString(creationDate);
            dest.writeString(responseValue);
            dest.writeTypedList(countries);
        }
    }

    /**
     * One country entry inside a user record.
     */
    public static class CountryList implements Parcelable {
        @SerializedName("countryId")
        public int countryId;

        @SerializedName("countryCode")
        public String countryCode;

        @SerializedName("countryDesc")
        public String countryName;

        @SerializedName("isActive")
        public boolean isActive;

        public CountryList(Parcel in) {
            countryId = in.readInt();
            countryCode = in.readString();
            countryName = in.readString();
            // Any non-zero byte reads as true; writeToParcel writes 1 for true and 0 for false.
            isActive = in.readByte() != 0;
        }

        public static final Creator<CountryList> CREATOR = new Creator<CountryList>() {
            @Override
            public CountryList createFromParcel(Parcel in) {
                return new CountryList(in);
            }

            @Override
            public CountryList[] newArray(int size) {
                return new CountryList[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(countryId);
            dest.writeString(countryCode);
            dest.writeString(countryName);
            dest.writeByte((byte) (isActive ? 1 : 0));
        }
    }

    /**
     * One user category; its id is read from the key usertTypeId, spelled exactly as written here.
     */
    public static class UserCategoryResponse implements Parcelable {

        @SerializedName("usertTypeId")
        public int userTypeId;

        @SerializedName("userType")
        public String userType;

        @SerializedName("descp")
        public String description;

        /**
         * Reads the id, the type and then the description, the same order writeToParcel writes
         * them.
         */
        public UserCategoryResponse(Parcel in) {
            userTypeId = in.readInt();
            userType = in.readString();
            description = in.readString();
        }

        public static final Creator<UserCategoryResponse> CREATOR = new Creator<UserCategoryResponse>() {
            @Override
            public UserCategoryResponse createFromParcel(Parcel in) {
                return new UserCategoryResponse(in);
            }

            @Override
            public UserCategoryResponse[] newArray(int size) {
                return new UserCategoryResponse[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(userTypeId);
            dest.writeString(userType);
            dest.writeString(description);
        }
    }
}
