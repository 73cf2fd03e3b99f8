/*
 * Stand-in for the Citizen Card middleware's Java SDK (pteidlibj), which needs the middleware,
 * a card reader and a card. A real install uses the middleware's own jar instead of stubs/.
 */
package pt.gov.cartaodecidadao;

import com.itextpdf.text.pdf.PdfReader;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** One document, or a batch of documents signed into one folder. */
public class PTEID_PDFSignature {
    private final List<String> documents = new ArrayList<>();
    private final boolean batch;
    private boolean smallFormat;

    public PTEID_PDFSignature() {
        this.batch = true;
    }

    public PTEID_PDFSignature(final String path) {
        this.batch = false;
        documents.add(path);
    }

    public void addToBatchSigning(final String path) {
        documents.add(path);
    }

    public int getPageCount() throws IOException {
        PdfReader reader = new PdfReader(documents.get(0));
        int pages = reader.getNumberOfPages();
        reader.close();
        return pages;
    }

    public void enableSmallSignatureFormat() {
        smallFormat = true;
    }

    public void delete() {
    }

    /** A single document is written to output itself, a batch into the folder output. */
    void sign(final int page, final double x, final double y, final String location, final String reason,
            final String output) throws PTEID_Exception {
        for (String document : documents) {
            Path target = batch ? Paths.get(output, Paths.get(document).getFileName().toString()) : Paths.get(output);
            try {
                byte[] content = Files.readAllBytes(Paths.get(document));
                new PdfReader(content).close();
                Files.write(target, content);
            } catch (IOException e) {
                throw new PTEID_Exception(3, "Cannot sign " + document + ": " + e.getMessage());
            }
            System.out.println("Stand-in card signed " + target + " page " + page + " x " + x + " y " + y
                    + " location " + location + " reason " + reason + " small format " + smallFormat);
        }
    }
}
