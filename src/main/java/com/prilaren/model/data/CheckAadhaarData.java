/*
 * A mutable code-and-message pair from the KYC server; SubmitData extends it without adding
 * fields, so both answers share these accessors.
 */
package com.prilaren.model.data;

/**
 * Answer of the KYC server's CheckAadhaar and KycDevice calls.
 */
public class CheckAadhaarData {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
