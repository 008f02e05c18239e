/*
 * Holds a parsed OCR answer for the front of an Aadhaar card as read-only nested beans: a status
 * code plus a list of results, each with details whose aadhaar, name, dob and gender fields each
 * wrap one string in a ValueBean. Nothing in these classes assigns a field, so values appear only
 * when something fills the private fields by reflection; otherwise every getter returns null.
 */
package com.prilaren.model.data;

import com.prilaren.model.hyperUtil.HyperData;

import java.util.List;

/**
 * OCR answer for the front of an Aadhaar card (result type aadhaar_front_bottom).
 */
public class CardPositiveRec implements HyperData {
    private String statusCode;
    private List<ResultBean> result;

    /**
     * Returns the aadhaar_front constant inherited from HyperData, while IDBackRec and MatchRec
     * return aadhaar_back and match, which tells the answers apart.
     */
    @Override
    public int getType() {
        return aadhaar_front;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private DetailsBean details;

        public DetailsBean getDetails() {
            return details;
        }

        public static class DetailsBean {
            private ValueBean aadhaar;
            private ValueBean name;
            private ValueBean dob;
            private ValueBean gender;

            public ValueBean getAadhaar() {
                return aadhaar;
            }

            public ValueBean getName() {
                return name;
            }

            public ValueBean getDob() {
                return dob;
            }

            public ValueBean getGender() {
                return gender;
            }
        }
    }

    /**
     * One shared wrapper for all four details fields; a field missing from the answer leaves its
     * ValueBean null, not a ValueBean holding null.
     */
    public static class ValueBean {
        private String value;

        public String getValue() {
            return value;
        }
    }
}
