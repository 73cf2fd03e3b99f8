/*
 * Stand-in for the Citizen Card middleware's Java SDK (pteidlibj), which needs the middleware,
 * a card reader and a card. A real install uses the middleware's own jar instead of stubs/.
 */
package pt.gov.cartaodecidadao;

import java.util.Properties;

/** The one reader, which always holds the card of the card file. */
public class PTEID_ReaderContext {
    private final Properties card;

    PTEID_ReaderContext(final Properties card) {
        this.card = card;
    }

    public boolean isCardPresent() {
        return true;
    }

    public PTEID_EIDCard getEIDCard() {
        return new PTEID_EIDCard(card);
    }
}
