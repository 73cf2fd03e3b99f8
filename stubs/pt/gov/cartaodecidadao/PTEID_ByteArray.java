/*
 * Stand-in for the Citizen Card middleware's Java SDK (pteidlibj), which needs the middleware,
 * a card reader and a card. A real install uses the middleware's own jar instead of stubs/.
 */
package pt.gov.cartaodecidadao;

public class PTEID_ByteArray {
    private final byte[] bytes;

    PTEID_ByteArray(final byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] GetBytes() {
        return bytes;
    }
}
