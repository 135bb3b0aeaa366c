/*
 * Holds the parsed result of an OTP verification response. Gson fills the public fields from the
 * JSON keys named in @SerializedName, and each class also implements Parcelable so the data can
 * pass through an Android Parcel. The top-level object carries two lists: user records, each with
 * its own nested list of country entries, and user categories. Every writeToParcel writes fields
 * in the same order its Parcel constructor reads them. Nested lists are written with
 * writeTypedList and rebuilt through each element type's CREATOR.
 */
package com.calnera.kunalsingh.customersupport.parser;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OTPVerifyResponseData implements Parcelable {

    @SerializedName(value = "userResponse")
    public List<UserResponse> userResponses;
    @SerializedName(value = "userCategoryResponse")
    public List<UserCategoryResponse> userCategoryResponses;

    /**
     * Android looks up this static CREATOR field by name to rebuild instances from a Parcel, so it
     * must stay public, static and final.
     */
    public static final Creator<OTPVerifyResponseData> CREATOR = new OTPVerifyResponseDataCreator();

    public OTPVerifyResponseData(Parcel in) {
        // Reads back the two lists in the order writeToParcel wrote them; swapping these lines
        // would hand user bytes to the category creator. A null list written by writeTypedList
        // comes back as null, not as an empty list.
        userResponses = in.createTypedArrayList(UserResponse.CREATOR);
        userCategoryResponses = in.createTypedArrayList(UserCategoryResponse.CREATOR);
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcelled content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(userResponses);
        dest.writeTypedList(userCategoryResponses);
    }

    public static class UserResponse implements Parcelable{

        @SerializedName(value = "userRegId")
        public int userRegId;
        @SerializedName(value = "userCategory")
        public int userCategory;
        @SerializedName(value = "userName")
        public String userName;
        @SerializedName(value = "mobileNumber")
        public String mobileNumber;
        @SerializedName(value = "emailId")
        public String emailId;
        /**
         * Gson matches the key exactly as written here, so changing it to the field's spelling
         * would leave establishmentName unset when parsing.
         */
        @SerializedName(value = "establismentName")
        public String establishmentName;
        @SerializedName(value = "address")
        public String address;
        @SerializedName(value = "regDate")
        public String regDate;
        @SerializedName(value = "lastOtpNumber")
        public String lastOtpNumber;
        @SerializedName(value = "otpExpDate")
        public String otpExpDate;
        /**
         * These flags are Strings rather than booleans, so they travel through the Parcel with
         * writeString like the other text fields.
         */
        @SerializedName(value = "isOtpSend")
        public String isOtpSend;
        @SerializedName(value = "isOTPVerified")
        public String isOtpVerified;
        @SerializedName(value = "creationDate")
        public String creationDate;
        @SerializedName(value = "countryList")
        public List<CountryList> countryList;

        public static final Creator<UserResponse> CREATOR = new UserResponseCreator();

        public UserResponse(Parcel in)
        {
            // Read order mirrors writeToParcel exactly: two ints, eleven strings, then the country
            // list; any field added to one method must be added at the same position in the other.
            userRegId = in.readInt();
            userCategory = in.readInt();
            userName = in.readString();
            mobileNumber = in.readString();
            emailId = in.readString();
            establishmentName = in.readString();
            address = in.readString();
            regDate = in.readString();
            lastOtpNumber = in.readString();
            otpExpDate = in.readString();
            isOtpSend = in.readString();
            isOtpVerified = in.readString();
            creationDate = in.readString();
            // The nested list is read last, matching its position at the end of each user's
            // written data.
            countryList = in.createTypedArrayList(CountryList.CREATOR);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

            dest.writeInt(userRegId);
            dest.writeInt(userCategory);
            dest.writeString(userName);
            dest.writeString(mobileNumber);
            dest.writeString(emailId);
            dest.writeString(establishmentName);
            dest.writeString(address);
            dest.writeString(regDate);
            dest.writeString(lastOtpNumber);
            dest.writeString(otpExpDate);
            dest.writeString(isOtpSend);
            dest.writeString(isOtpVerified);
            dest.writeString(creationDate);
            dest.writeTypedList(countryList);
        }
    }

    public static class CountryList implements Parcelable{

        @SerializedName(value = "countryId")
        public int countryId;
        @SerializedName(value = "countryCode")
        public String countryCode;
        @SerializedName(value = "countryDesc")
        public String countryDesc;
        @SerializedName(value = "isActive")
        public boolean isActive;

        public static final Creator<CountryList> CREATOR = new CountryListCreator();

        public CountryList(Parcel in)
        {
            countryId = in.readInt();
            countryCode = in.readString();
            countryDesc = in.readString();
            // The boolean is stored as one byte: true writes 1, which reads back as 1 != 0, giving
            // true; any nonzero byte reads as true.
            isActive = in.readByte() != 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(countryId);
            dest.writeString(countryCode);
            dest.writeString(countryDesc);
            dest.writeByte((byte) (isActive ? 1 : 0));

        }
    }

    public static class UserCategoryResponse implements Parcelable{

        /**
         * The key is matched exactly as spelled, so it must not be changed to match the field
         * name.
         */
        @SerializedName(value = "usertTypeId")
        public int userTypeId;
        @SerializedName(value = "userType")
        public String userType;
        @SerializedName(value = "descp")
        public String description;

        public static final Creator<UserCategoryResponse> CREATOR = new UserCategoryResponseCreator();

        public UserCategoryResponse(Parcel in)
        {
            // An int followed by two strings, in the same order that writeToParcel writes them.
            userTypeId = in.readInt();
            userType = in.readString();
            description = in.readString();
        }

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
