/*
 * Holds the settings every capture config inherits. Because it travels in Intent extras as
 * Serializable, any field added here or in a subclass must be serializable too.
 */
package co.belrabex.hypersnapsdk.objects;

import java.io.Serializable;

/**
 * Settings shared by the capture screens; passed to the error review screen as the "config" extra.
 * Typeface ids of 0 and null texts keep the layout's own.
 */
public class HVBaseConfig implements Serializable {
    boolean shouldShowInstructionPage;
    /**
     * These typeface fields have no setters here, so they stay 0, keeping the layout's own
     * typeface, unless code in this package sets them.
     */
    int errorReviewScreenTitleTypeface;
    int errorReviewScreenDescTypeface;
    int errorReviewScreenRetakeButtonTypeface;
    String errorReviewTitle;
    String errorReviewRetakeButton;

    public void setShouldShowInstructionPage(boolean shouldShowInstructionPage) {
        this.shouldShowInstructionPage = shouldShowInstructionPage;
    }

    public boolean isShouldShowInstructionPage() {
        return shouldShowInstructionPage;
    }

    public int getErrorReviewScreenTitleTypeface() {
        return errorReviewScreenTitleTypeface;
    }

    public int getErrorReviewScreenDescTypeface() {
        return errorReviewScreenDescTypeface;
    }

    public int getErroReviewScreenRetakeButtonTypeface() {
        return errorReviewScreenRetakeButtonTypeface;
    }

    public String getErrorReviewTitle() {
        return errorReviewTitle;
    }

    public String getErrorReviewRetakeButton() {
        return errorReviewRetakeButton;
    }
}
