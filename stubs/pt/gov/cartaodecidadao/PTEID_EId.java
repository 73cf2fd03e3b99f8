/*
 * Stand-in for the Citizen Card middleware's Java SDK (pteidlibj), which needs the middleware,
 * a card reader and a card. A real install uses the middleware's own jar instead of stubs/.
 */
package pt.gov.cartaodecidadao;

import java.util.Base64;
import java.util.Properties;

/** Each getter returns the card file's value under its own name without "get". */
public class PTEID_EId {
    private final Properties card;

    PTEID_EId(final Properties card) {
        this.card = card;
    }

    public String getGivenName() { return card.getProperty("givenName"); }
    public String getSurname() { return card.getProperty("surname"); }
    public String getGender() { return card.getProperty("gender"); }
    public String getNationality() { return card.getProperty("nationality"); }
    public String getDateOfBirth() { return card.getProperty("dateOfBirth"); }
    public String getCountry() { return card.getProperty("country"); }
    public String getGivenNameFather() { return card.getProperty("givenNameFather"); }
    public String getSurnameFather() { return card.getProperty("surnameFather"); }
    public String getGivenNameMother() { return card.getProperty("givenNameMother"); }
    public String getSurnameMother() { return card.getProperty("surnameMother"); }
    public String getTaxNo() { return card.getProperty("taxNo"); }
    public String getSocialSecurityNumber() { return card.getProperty("socialSecurityNumber"); }
    public String getHealthNumber() { return card.getProperty("healthNumber"); }
    public String getDocumentNumber() { return card.getProperty("documentNumber"); }
    public String getValidityBeginDate() { return card.getProperty("validityBeginDate"); }
    public String getValidityEndDate() { return card.getProperty("validityEndDate"); }

    /** The photo is the card file's Base64 value photo. */
    public PTEID_Photo getPhotoObj() {
        return new PTEID_Photo(Base64.getDecoder().decode(card.getProperty("photo", "")));
    }
}
