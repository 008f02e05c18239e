/*
 * Wraps a bitmap in a one-page PDF. The page is sized to the bitmap's pixel dimensions, and the
 * bitmap is re-encoded as JPEG at quality 80 and drawn at the page origin so it covers the page.
 * The document is then saved to outputPath.
 */
package co.belrabex.hypersnapsdk.helpers;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.JPEGFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

import co.belrabex.hypersnapsdk.telemetry.ErrorReporter;

public class PdfWriter {

    private static final String logTag = PdfWriter.class.getCanonicalName();

    /**
     * Returns the absolute path of the written file, or null after logging and reporting any
     * exception, such as a null bitmap or an unwritable path.
     */
    public static String saveBitmapAsPdf(Bitmap bitmap, String outputPath) {

        File file = new File(outputPath);
        try (PDDocument pdfDocument = new PDDocument()) {

            PDRectangle pageSize = new PDRectangle(bitmap.getWidth(), bitmap.getHeight());
            PDPage pdPage = new PDPage(pageSize);
            pdfDocument.addPage(pdPage);
            PDPageContentStream contentStream = new PDPageContentStream(pdfDocument, pdPage);

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            byte[] bitmapData = out.toByteArray();

            PDImageXObject pdfImage = JPEGFactory.createFromStream(pdfDocument, new ByteArrayInputStream(bitmapData));

            // Drawn at its own size from the bottom-left origin, the image exactly covers the page
            // created above.
            contentStream.drawImage(pdfImage, 0, 0);
            contentStream.close();

            pdfDocument.save(file);
            pdfDocument.close();

            return file.getAbsolutePath();

        } catch (Exception e) {
            Log.e(logTag, e.getMessage());
            ErrorReporter.reportError(e);
        }

        return null;
    }
}
