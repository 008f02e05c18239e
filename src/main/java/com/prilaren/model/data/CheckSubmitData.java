/*
 * A read-only answer with a result code, a message and a nested DataBean carrying the capture
 * SDK's app id and key, the aadhaarFront value and kycLimit. Every DataBean field is a String, so
 * a caller wanting kycLimit as a number must parse it.
 */
package com.prilaren.model.data;

/**
 * Answer of the KYC server's CheckSubmit: the user's KYC state and the capture SDK's credentials.
 */
public class CheckSubmitData {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Null unless the answer held a data object, so callers check it before reading the
     * credentials.
     */
    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String appId;
        private String appKey;
        private String aadhaarFront;
        private String kycLimit;

        public String getAppId() {
            return appId;
        }

        public String getAppKey() {
            return appKey;
        }

        public String getAadhaarFront() {
            return aadhaarFront;
        }

        public String getKycLimit() {
            return kycLimit;
        }
    }
}
