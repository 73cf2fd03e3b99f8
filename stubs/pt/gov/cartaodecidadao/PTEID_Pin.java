/*
 * Stand-in for the Citizen Card middleware's Java SDK (pteidlibj), which needs the middleware,
 * a card reader and a card. A real install uses the middleware's own jar instead of stubs/.
 */
package pt.gov.cartaodecidadao;

import java.util.Properties;

public class PTEID_Pin {
    public static final long ADDR_PIN = 1;

    private final Properties card;

    PTEID_Pin(final Properties card) {
        this.card = card;
    }

    /** Whether the holder typed the right PIN at the middleware's prompt: the card file's pinAccepted. */
    public boolean verifyPin(final String pin, final PTEID_ulwrapper triesLeft, final boolean showDialog) throws PTEID_Exception {
        return Boolean.parseBoolean(card.getProperty("pinAccepted"));
    }
}
