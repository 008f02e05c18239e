package com.prilaren.model.data;

/**
 * Answer of the KYC server's KycDevice call for a face upload.
 */
public class SubmitData {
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
