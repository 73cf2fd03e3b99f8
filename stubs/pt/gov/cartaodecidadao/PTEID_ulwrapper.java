/*
 * Stand-in for the Citizen Card middleware's Java SDK (pteidlibj), which needs the middleware,
 * a card reader and a card. A real install uses the middleware's own jar instead of stubs/.
 */
package pt.gov.cartaodecidadao;

/** Carries a number that the middleware may set, such as the PIN tries left. */
public class PTEID_ulwrapper {
    private final long value;

    public PTEID_ulwrapper(final long value) {
        this.value = value;
    }
}
