/*
 * Stand-in for the Citizen Card middleware's Java SDK (pteidlibj), which needs the middleware,
 * a card reader and a card. A real install uses the middleware's own jar instead of stubs/.
 */
package pt.gov.cartaodecidadao;

public class PTEID_Photo {
    private final byte[] photo;

    PTEID_Photo(final byte[] photo) {
        this.photo = photo;
    }

    public PTEID_ByteArray getphoto() {
        return new PTEID_ByteArray(photo);
    }
}
