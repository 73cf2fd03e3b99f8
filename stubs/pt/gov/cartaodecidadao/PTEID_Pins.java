/*
 * Stand-in for the Citizen Card middleware's Java SDK (pteidlibj), which needs the middleware,
 * a card reader and a card. A real install uses the middleware's own jar instead of stubs/.
 */
package pt.gov.cartaodecidadao;

import java.util.Properties;

/** The card's PINs; the stand-in holds the address PIN only. */
public class PTEID_Pins {
    private final Properties card;

    PTEID_Pins(final Properties card) {
        this.card = card;
    }

    public PTEID_Pin getPinByPinRef(final long pinRef) throws PTEID_Exception {
        if (pinRef != PTEID_Pin.ADDR_PIN) {
            throw new PTEID_Exception(2, "No PIN " + pinRef);
        }
        return new PTEID_Pin(card);
    }
}
