/*
 * Adds the document screen's texts, flags and document type to the shared settings. HVDocsActivity
 * puts the texts on its pages and reads the review flag to decide whether a review page follows
 * the capture.
 */
package co.belrabex.hypersnapsdk.objects;

/**
 * Texts and options of the document capture screen.
 */
public class HVDocConfig extends HVBaseConfig {
    /**
     * Aspect ratio is width / height of the document: below 1 it is taller than wide, and 0 means
     * any shape.
     */
    public enum Document {
        /**
         * CARD at about 1.586 and PASSPORT at about 1.420 are wider than tall; A4 at about 0.707
         * is taller than wide.
         */
        CARD(85.6f / 53.98f), PASSPORT(125f / 88f), A4(210f / 297f), OTHER(0f);

        private final float aspectRatio;

        Document(float aspectRatio) {
            this.aspectRatio = aspectRatio;
        }

        public float getAspectRatio() {
            return aspectRatio;
        }
    }

    boolean shouldShowFlashIcon;
    /**
     * False by default, so without setShouldShowReviewScreen(true) the photo goes back to the
     * caller as soon as it is saved.
     */
    boolean shouldShowReviewScreen;
    String docReviewTitle;
    String docReviewDescription;
    /**
     * Set with setDocCaptureTitle but read with getCapturePageTitleText.
     */
    String docCaptureTitle;
    String docCaptureSubText;
    String docCaptureDescription;
    /**
     * CARD unless the caller sets another type; HVDocsActivity reports it in the launch event.
     */
    Document documentType = Document.CARD;

    public void setShouldShowFlashIcon(boolean shouldShowFlashIcon) {
        this.shouldShowFlashIcon = shouldShowFlashIcon;
    }

    public boolean isShouldShowFlashIcon() {
        return shouldShowFlashIcon;
    }

    public void setShouldShowReviewScreen(boolean shouldShowReviewScreen) {
        this.shouldShowReviewScreen = shouldShowReviewScreen;
    }

    public boolean shouldShowReviewScreen() {
        return shouldShowReviewScreen;
    }

    public void setDocReviewTitle(String docReviewTitle) {
        this.docReviewTitle = docReviewTitle;
    }

    public String getDocReviewTitle() {
        return docReviewTitle;
    }

    public void setDocReviewDescription(String docReviewDescription) {
        this.docReviewDescription = docReviewDescription;
    }

    public String getDocReviewDescription() {
        return docReviewDescription;
    }

    public void setDocCaptureTitle(String docCaptureTitle) {
        this.docCaptureTitle = docCaptureTitle;
    }

    public String getCapturePageTitleText() {
        return docCaptureTitle;
    }

    public void setDocCaptureSubText(String docCaptureSubText) {
        this.docCaptureSubText = docCaptureSubText;
    }

    public String getDocCaptureSubText() {
        return docCaptureSubText;
    }

    public void setDocCaptureDescription(String docCaptureDescription) {
        this.docCaptureDescription = docCaptureDescription;
    }

    public String getDocCaptureDescription() {
        return docCaptureDescription;
    }

    public void setDocumentType(Document documentType) {
        this.documentType = documentType;
    }

    public Document getDocumentType() {
        return documentType;
    }
}
