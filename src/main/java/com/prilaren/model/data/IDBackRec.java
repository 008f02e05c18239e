/*
 * A read-only OCR answer for the back of an Aadhaar card, shaped like CardPositiveRec: a status
 * code and a list of results whose details carry pin and address, each wrapped in a ValueBean
 * holding one string, and tagged through getType as the aadhaar_back kind of HyperData.
 */
package com.prilaren.model.data;

import com.prilaren.model.hyperUtil.HyperData;

import java.util.List;

/**
 * OCR answer for the back of an Aadhaar card (result type aadhaar_back).
 */
public class IDBackRec implements HyperData {
    private String statusCode;
    private List<ResultBean> result;

    @Override
    public int getType() {
        return aadhaar_back;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public List<ResultBean> getResult() {
        // A list, so a caller checks it for null and emptiness before reading the first result's
        // details.
        return result;
    }

    public static class ResultBean {
        private DetailsBean details;

        public DetailsBean getDetails() {
            return details;
        }

        public static class DetailsBean {
            private ValueBean pin;
            private ValueBean address;

            public ValueBean getPin() {
                return pin;
            }

            public ValueBean getAddress() {
                return address;
            }
        }
    }

    public static class ValueBean {
        private String value;

        public String getValue() {
            return value;
        }
    }
}
