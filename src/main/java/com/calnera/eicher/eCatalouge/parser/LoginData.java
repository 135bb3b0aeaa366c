package com.calnera.eicher.eCatalouge.parser;

import com.google.gson.annotations.SerializedName;

/**
 * The first element of a login or OTP request reply's responseData, as Gson builds it. status is
 * the registration status ("Registered" or "Unregistered").
 */
public class LoginData {

    @SerializedName("status")
    public String status;

    @SerializedName("otp")
    public String otp;

    @SerializedName("userName")
    public String userName;

    @SerializedName("userCode")
    public String userCode;
}
