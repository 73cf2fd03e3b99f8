/*
 * Starts the Spring Boot application and offers static helpers that work with an eID card through
 * the PTEID SDK: checking for a reader or card, signing one PDF, batch-signing several into a
 * temporary folder, fetching the authentication certificate and reading identity data as JSON.
 * Each helper finds the card by scanning every reader and keeping the last one that reports a
 * card. Only IsReaderPresent calls initSDK, while SignPDF, MultiSignPDF and ReadInfo call
 * releaseSDK before each of their returns or rethrows.
 */
package com.fenlalia.signPdf;

import com.google.gson.Gson;

import java.io.File;
import java.util.Base64;
import java.util.List;

import org.apache.tomcat.util.http.fileupload.FileUtils;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

import pt.gov.cartaodecidadao.PTEID_Address;
import pt.gov.cartaodecidadao.PTEID_Certificate;
import pt.gov.cartaodecidadao.PTEID_EIDCard;
import pt.gov.cartaodecidadao.PTEID_EId;
import pt.gov.cartaodecidadao.PTEID_Exception;
import pt.gov.cartaodecidadao.PTEID_PDFSignature;
import pt.gov.cartaodecidadao.PTEID_Pin;
import pt.gov.cartaodecidadao.PTEID_Pins;
import pt.gov.cartaodecidadao.PTEID_ReaderContext;
import pt.gov.cartaodecidadao.PTEID_ReaderSet;
import pt.gov.cartaodecidadao.PTEID_ulwrapper;

@SpringBootApplication
public class leitor {

    static {
        try {
            // A load failure is only logged, so the class still loads and the problem surfaces
            // later, when an SDK method is first used.
            System.loadLibrary("pteidlibj"); // Load your pteid library
        } catch (UnsatisfiedLinkError e) {
            System.err.println("Native code library failed to load. \n" + e);
        }
    }

    private static String StringToDate(String date)
    {
        try
        {
            // Expects day/month/year text and reorders it without padding or range checks:
            // 05/03/1990 gives 1990-03-05 and 5/3/1990 gives 1990-3-5. Extra parts are ignored,
            // while null or fewer than three parts throw and fall through to the fixed 1900-01-01
            // result.
            String[] dateParts = date.split("/");
            String day = dateParts[0];
            String month = dateParts[1];
            String year = dateParts[2];
            return String.format("%s-%s-%s", year, month, day);
        }
        catch (Exception ex)
        {
            System.out.println("Erro");
            return "1900-01-01";
        }
    }

    public static boolean IsReaderPresent() throws Exception {
        // Starts the SDK; when at least one reader is found it is left running for the helpers
        // that follow, and only the no-reader path releases it.
        PTEID_ReaderSet.initSDK();
        PTEID_ReaderSet readerSet = PTEID_ReaderSet.instance();
        if (readerSet.readerCount() > 0) {
            System.out.println("Reader On");
            return true;
        }

        PTEID_ReaderSet.releaseSDK();
        System.out.println("Reader Off");

        return false;
    }

    /* Check if card is present */
    public static boolean  IsCardPresent() throws Exception {
        PTEID_ReaderSet readerSet = PTEID_ReaderSet.instance();
        PTEID_ReaderContext context;
        // Stops at the first reader holding a card; the SDK is released only when none has one, so
        // a true result leaves it running.
        for (int i = 0; i < readerSet.readerCount(); i++) {
            context = readerSet.getReaderByNum(i);
            if (context.isCardPresent()) {
                context.getEIDCard();
                System.out.println("Card Present");
                return true;
            }
        }
        PTEID_ReaderSet.releaseSDK();
        System.out.println("No card present");
        return false;
    }

    public static int SignPDF(String pdfPath, double pos_x, double pos_y, int pagina, boolean ultima, boolean visivel,
            boolean reduzido, String givenLocation, String givenReason) throws Exception {
        try{   
            PTEID_EIDCard card = null;
            PTEID_ReaderSet readerSet = PTEID_ReaderSet.instance();
            PTEID_ReaderContext context;
            // No break, so with cards in several readers the one in the highest-numbered reader is
            // used.
            for (int i = 0; i < readerSet.readerCount(); i++) {
                context = readerSet.getReaderByNum(i);
                if (context.isCardPresent()) {
                    card = context.getEIDCard();
                }
            }
            PTEID_PDFSignature pdf = new PTEID_PDFSignature(pdfPath);
            // The range check runs before ultima is applied, so a page number beyond the document
            // returns 3 even when ultima is set; e.g. pagina 12 on a 10-page file returns 3, while
            // pagina 4 with ultima becomes page 10.
            if (pagina > pdf.getPageCount() )
            {
                pdf.delete();
                PTEID_ReaderSet.releaseSDK();
                return 3;
            }
            else if (ultima)
            {
                pagina = pdf.getPageCount();
            }

            if (reduzido)
            {
                pdf.enableSmallSignatureFormat();
            }

            // Tested after the page check, so a bad page number reports 3 even when no card is
            // present.
            if (card == null) {
                PTEID_ReaderSet.releaseSDK();
                return 2;
            }

            try {
                // pdfPath is passed as the final argument as well as being the source, so the
                // output targets the same path as the input.
                card.SignPDF(pdf, pagina, pos_x, pos_y, givenLocation, givenReason ,pdfPath);
            } catch (PTEID_Exception e) {
                System.out.println(e.GetError());
                System.out.println(e.GetMessage());
                pdf.delete();
                PTEID_ReaderSet.releaseSDK();
                return 2;
            }
            PTEID_ReaderSet.releaseSDK();
            // Results: 1 signed, 2 no card or SDK signing error, 3 page out of range, 4 any other
            // exception.
            return 1;
        }catch (Exception e)
        {
            PTEID_ReaderSet.releaseSDK();
            return 4;
        }
    }

    /* Function to sign multiple PDFs locally */
    public static void MultiSignPDF(List<String> pdfList, double pos_x, double pos_y, int pagina, boolean ultima, boolean visivel, boolean reduzido, String givenLocation, String givenReason) throws Exception{
        try{

            PTEID_EIDCard card = null;
            PTEID_ReaderSet readerSet = PTEID_ReaderSet.instance();
            PTEID_ReaderContext context;
            for(int i = 0; i < readerSet.readerCount(); i++){
                context = readerSet.getReaderByNum(i);
                if(context.isCardPresent()){
                    card = context.getEIDCard();
                }
            }

            PTEID_PDFSignature pdf = new PTEID_PDFSignature();

            // Only the first entry is tested; an empty list throws here, and the outer catch
            // releases the SDK and rethrows.
            if(pdfList.get(0) != null){
                for (int j = 0; j < pdfList.size() ; j++){
                    pdf.addToBatchSigning(pdfList.get(j));
                }
            }

            /* Destination Folder */
            String tempDir = new File(System.getProperty("java.io.tmpdir")).getPath() + File.separator;
            String folderName = tempDir + "signed-documents/" ;
            File directory = new File(folderName);

            if(!directory.exists()){
                directory.mkdir();
            } else{
                // Deletes the files left from an earlier batch, so each call's results replace the
                // previous ones rather than adding to them.
                FileUtils.cleanDirectory(directory);
            }

            if (reduzido)
            {
                pdf.enableSmallSignatureFormat();
            }

            try {
                // Signs every file added to the batch in one call and writes them into folderName;
                // with no card found, card is null and the resulting exception goes through the
                // catch below.
                card.SignPDF(pdf, pagina, pos_x, pos_y, givenLocation, givenReason, folderName);
            } catch (Exception e) {
                pdf.delete();
                PTEID_ReaderSet.releaseSDK();
                throw e;
            }
            
            PTEID_ReaderSet.releaseSDK();
        }catch (Exception e){
            PTEID_ReaderSet.releaseSDK();
            throw e;
        }
    }

    public static Object GetAuth() throws Exception {
        if (IsCardPresent() == false) {
            // Returns the Integer 2 instead of throwing; IsCardPresent has already released the
            // SDK on this path.
            return 2;
        }
        PTEID_EIDCard card = null;
        PTEID_ReaderSet readerSet = PTEID_ReaderSet.instance();
        PTEID_ReaderContext context;
        for (int i = 0; i < readerSet.readerCount(); i++) {
            context = readerSet.getReaderByNum(i);
            if (context.isCardPresent()) {
                card = context.getEIDCard();
            }
        }
        // Certificate from the last reader with a card; the controller puts its text into the
        // success message.
        PTEID_Certificate authentication = card.getAuthentication();
        return authentication;
    }

    public static Object ReadInfo() throws Exception
    {
        Gson gson = new Gson();
        try {
            PTEID_EIDCard card = null;
            PTEID_ReaderSet readerSet = PTEID_ReaderSet.instance();
            PTEID_ReaderContext context = null;
            for (int i = 0; i < readerSet.readerCount(); i++) {
                context = readerSet.getReaderByNum(i);
                if (context.isCardPresent()) {
                    card = context.getEIDCard();
                }
            }

            PTEID_EId eid = card.getID();
            PTEID_Pins pins = card.getPins();
            PTEID_Pin pin = pins.getPinByPinRef(PTEID_Pin.ADDR_PIN);
            String GivenName = eid.getGivenName();
            String Surname = eid.getSurname();
            String Gender = eid.getGender();
            String Nationality = eid.getNationality();
            String DateOfBirth = eid.getDateOfBirth();
            String Country = eid.getCountry();
            String FatherFullName = eid.getGivenNameFather() + " " + eid.getSurnameFather();
            String MotherFullName = eid.getGivenNameMother() + " " +eid.getSurnameMother();
            String TaxNo = eid.getTaxNo();
            String SocialSecurityNumber = eid.getSocialSecurityNumber();
            String HealthNumber = eid.getHealthNumber();
            String DocumentNumber = eid.getDocumentNumber();
            String EmissionDate = eid.getValidityBeginDate();
            String ValidityEndDate = eid.getValidityEndDate();
            // Photo bytes become Base64 text so they fit in a JSON string field.
            byte[] photoBytes = eid.getPhotoObj().getphoto().GetBytes();
            String Photo = Base64.getEncoder().encodeToString(photoBytes);
            // The address is read from the SDK's default reader, not from the card chosen by the
            // loop above.
            PTEID_EIDCard eidCard = PTEID_ReaderSet.instance().getReader().getEIDCard();
            PTEID_ulwrapper triesLeft = new PTEID_ulwrapper(-1);
            Card cardCC;
            boolean AddressAvaiable = false;
            // Defaults kept when the address is not read, so the JSON still carries every address
            // key, with empty strings.
            String District ="";
            String Municipality ="";
            String CivilParish ="";
            String StreetType ="";
            String StreetName ="";
            String DoorNo ="";
            String Floor ="";
            String Side ="";
            String Locality ="";
            String Place ="";
            String Zip4 ="";
            String Zip3 ="";
            String PostalLocality = "";
            try
            {
                // Address fields are filled only when verification returns true; false keeps the
                // defaults, and a PTEID_Exception goes to the catch below, which returns a Card
                // built from whatever values were set before it was thrown.
                if(pin.verifyPin("", triesLeft, true))
                {
                    PTEID_Address address = eidCard.getAddr();
                    AddressAvaiable = true;
                    District = address.getDistrict();
                    Municipality = address.getMunicipality();
                    CivilParish = address.getCivilParish();
                    StreetType = address.getStreetType();
                    StreetName = address.getStreetName();
                    DoorNo = address.getDoorNo();
                    Floor = address.getFloor();
                    Side = address.getSide();
                    Locality = address.getLocality();
                    Place = address.getPlace();
                    Zip4 = address.getZip4();
                    Zip3 = address.getZip3();
                    PostalLocality = address.getPostalLocality();
                }
            }
            catch(PTEID_Exception e)
            {
                cardCC = new Card(GivenName, Surname, Gender, Nationality, StringToDate(DateOfBirth), Country, TaxNo, SocialSecurityNumber, HealthNumber, DocumentNumber, StringToDate(EmissionDate), StringToDate(ValidityEndDate), FatherFullName,MotherFullName,Photo,AddressAvaiable, District,Municipality,CivilParish,StreetType,StreetName,DoorNo,Floor,Side,Locality,Place,Zip4,Zip3,PostalLocality);
                PTEID_ReaderSet.releaseSDK();
                return gson.toJson(cardCC);
            }
            cardCC = new Card(GivenName, Surname, Gender, Nationality, StringToDate(DateOfBirth), Country, TaxNo, SocialSecurityNumber, HealthNumber, DocumentNumber, StringToDate(EmissionDate), StringToDate(ValidityEndDate), FatherFullName,MotherFullName,Photo,AddressAvaiable, District,Municipality,CivilParish,StreetType,StreetName,DoorNo,Floor,Side,Locality,Place,Zip4,Zip3,PostalLocality);
            PTEID_ReaderSet.releaseSDK();
            return gson.toJson(cardCC);
        } catch (Exception ex)
        {
            // Any other failure, such as card being null at getID when no card is found, becomes a
            // sentence that the controller's Error prefix test turns into status 500.
            PTEID_ReaderSet.releaseSDK();
            return "Error, Please check if the card or reader is connected correctly";
        }
    }
 
    public static void main(String[] args) throws Exception {
        // leitor is the Spring Boot configuration class, so component scanning starts from
        // com.fenlalia.signPdf and picks up SignPdfController and the beans in its subpackages.
        SpringApplication.run(leitor.class, args);
    }
}
