package com.prilaren.model.data;

/**
 * Answer of the KYC server's KycDevice call for a face upload: the same code and message as
 * CheckAadhaarData.
 */
public class SubmitData extends CheckAadhaarData {
}
