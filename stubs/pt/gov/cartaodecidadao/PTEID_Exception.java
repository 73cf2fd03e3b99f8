/*
 * Stand-in for the Citizen Card middleware's Java SDK (pteidlibj), which needs the middleware,
 * a card reader and a card. A real install uses the middleware's own jar instead of stubs/.
 */
package pt.gov.cartaodecidadao;

public class PTEID_Exception extends Exception {
    private final long error;

    public PTEID_Exception(final long error, final String message) {
        super(message);
        this.error = error;
    }

    public long GetError() {
        return error;
    }

    public String GetMessage() {
        return getMessage();
    }
}
