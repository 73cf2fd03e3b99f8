/*
 * Stand-in for the Citizen Card middleware's Java SDK (pteidlibj), which needs the middleware,
 * a card reader and a card. A real install uses the middleware's own jar instead of stubs/.
 */
package pt.gov.cartaodecidadao;

import java.util.Properties;

public class PTEID_EIDCard {
    private final Properties card;

    PTEID_EIDCard(final Properties card) {
        this.card = card;
    }

    public PTEID_EId getID() {
        return new PTEID_EId(card);
    }

    public PTEID_Address getAddr() {
        return new PTEID_Address(card);
    }

    public PTEID_Pins getPins() {
        return new PTEID_Pins(card);
    }

    public PTEID_Certificate getAuthentication() {
        return new PTEID_Certificate();
    }

    /** Writes each document of the signature to output and prints a line for each. */
    public void SignPDF(final PTEID_PDFSignature signature, final int page, final double x, final double y,
            final String location, final String reason, final String output) throws PTEID_Exception {
        signature.sign(page, x, y, location, reason, output);
    }
}
