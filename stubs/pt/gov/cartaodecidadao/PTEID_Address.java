/*
 * Stand-in for the Citizen Card middleware's Java SDK (pteidlibj), which needs the middleware,
 * a card reader and a card. A real install uses the middleware's own jar instead of stubs/.
 */
package pt.gov.cartaodecidadao;

import java.util.Properties;

/** Each getter returns the card file's value under its own name without "get". */
public class PTEID_Address {
    private final Properties card;

    PTEID_Address(final Properties card) {
        this.card = card;
    }

    public String getDistrict() { return card.getProperty("district"); }
    public String getMunicipality() { return card.getProperty("municipality"); }
    public String getCivilParish() { return card.getProperty("civilParish"); }
    public String getStreetType() { return card.getProperty("streetType"); }
    public String getStreetName() { return card.getProperty("streetName"); }
    public String getDoorNo() { return card.getProperty("doorNo"); }
    public String getFloor() { return card.getProperty("floor"); }
    public String getSide() { return card.getProperty("side"); }
    public String getLocality() { return card.getProperty("locality"); }
    public String getPlace() { return card.getProperty("place"); }
    public String getZip4() { return card.getProperty("zip4"); }
    public String getZip3() { return card.getProperty("zip3"); }
    public String getPostalLocality() { return card.getProperty("postalLocality"); }
}
