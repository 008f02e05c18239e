/*
 * A read-only face match answer tagged as the match kind of HyperData: a status code plus a single
 * result object, not a list as in the OCR answers, carrying the verdict as a string and matchScore
 * and conf as ints.
 */
package com.prilaren.model.data;

import com.prilaren.model.hyperUtil.HyperData;

/**
 * Face match answer: whether the face matches the Aadhaar photo, with its score and confidence.
 */
public class MatchRec implements HyperData {
    private String statusCode;
    private ResultBean result;

    @Override
    public int getType() {
        return match;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String match;
        private int matchScore;
        private int conf;

        public String getMatch() {
            return match;
        }

        /**
         * Returns matchScore despite the lower-case s in the method name.
         */
        public int getMatchscore() {
            return matchScore;
        }

        public int getConf() {
            return conf;
        }
    }
}
