/*
 * Exposes the signing service and the card reader helpers over HTTP. The two POST endpoints bind a
 * JSON list of PDF entries plus placement query parameters and pass them unchanged, in the same
 * order, to the injected SignPdfService. The GET endpoints call the static helpers of leitor
 * directly and turn their sentinel results (the number 2, text starting with Error, a native
 * library that cannot be loaded) into error statuses.
 */
package com.fenlalia.signPdf;

import com.itextpdf.text.DocumentException;
import com.fenlalia.signPdf.model.DTO.ListPDFNamesDTO;
import com.fenlalia.signPdf.service.SignPdfService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class SignPdfController {

    @Autowired
    SignPdfService signPdfService;

    /**
     * Clients must send the query key boxHigerLeftX, spelled as in the annotation, while its Y
     * partner is boxHigherLeftY. posX, posY, pagina, ultima, visivel and reduzido are required, so
     * Spring answers 400 when one is absent; the box coordinates are Float wrappers and reach the
     * service as null when omitted, and stampAll defaults to false.
     */
    @PostMapping("/multiSignPdf")
    public Object MultiSignPdf(@RequestBody(required = true) List<ListPDFNamesDTO> pdf, @RequestParam("posX") double posX, @RequestParam("posY") double posY,
        @RequestParam(value = "boxLowerLeftX", required = false) Float boxLowerLeftX, @RequestParam(value = "boxLowerLeftY", required = false) Float boxLowerLeftY,
        @RequestParam(value = "boxHigerLeftX", required = false) Float boxHigherLeftX, @RequestParam(value = "boxHigherLeftY", required = false) Float boxHigherLeftY,
        @RequestParam(value = "boxLowerRightX", required = false) Float boxLowerRightX, @RequestParam(value = "boxLowerRightY", required = false) Float boxLowerRightY, 
        @RequestParam("pagina") int pagina, @RequestParam("ultima") boolean ultima, @RequestParam("visivel") boolean visivel, @RequestParam("reduzido") boolean reduzido,
        @RequestParam(value = "givenLocation", required = false) String givenLocation,@RequestParam(value = "additionalText", required = false) String additionalText,@RequestParam(value = "givenReason", required = false) String givenReason,
        @RequestParam(value = "stampAll", required = false, defaultValue = "false") boolean stampAll)
            throws IOException, DocumentException {
            return signPdfService.signWithOfficialStamp(pdf, posX, posY, boxLowerLeftX, boxLowerLeftY, boxHigherLeftX, boxHigherLeftY, boxLowerRightX, boxLowerRightY,
                pagina, ultima, visivel, reduzido, givenLocation, additionalText, givenReason, stampAll);
    }

    /**
     * Binds exactly the same parameters as MultiSignPdf, including the boxHigerLeftX key, and
     * differs only in calling stampPdfWithoutSigning on the service.
     */
    @PostMapping("/stamp-pdf")
    public Object stampPdf(@RequestBody(required = true) List<ListPDFNamesDTO> pdf, @RequestParam("posX") double posX, @RequestParam("posY") double posY,
        @RequestParam(value = "boxLowerLeftX", required = false) Float boxLowerLeftX, @RequestParam(value = "boxLowerLeftY", required = false) Float boxLowerLeftY,
        @RequestParam(value = "boxHigerLeftX", required = false) Float boxHigherLeftX, @RequestParam(value = "boxHigherLeftY", required = false) Float boxHigherLeftY,
        @RequestParam(value = "boxLowerRightX", required = false) Float boxLowerRightX, @RequestParam(value = "boxLowerRightY", required = false) Float boxLowerRightY,
        @RequestParam("pagina") int pagina, @RequestParam("ultima") boolean ultima, @RequestParam("visivel") boolean visivel, @RequestParam("reduzido") boolean reduzido,
        @RequestParam(value = "givenLocation", required = false) String givenLocation,@RequestParam(value = "additionalText", required = false) String additionalText,@RequestParam(value = "givenReason", required = false) String givenReason,
        @RequestParam(value = "stampAll", required = false, defaultValue = "false") boolean stampAll)
            throws IOException, DocumentException {
            return signPdfService.stampPdfWithoutSigning(pdf, posX, posY, boxLowerLeftX, boxLowerLeftY, boxHigherLeftX, boxHigherLeftY, boxLowerRightX, boxLowerRightY,
                pagina, ultima, visivel, reduzido, givenLocation, additionalText, givenReason, stampAll);
    }

    @GetMapping("/getAuth")
    public Object auth() throws IOException, Exception {
        // GetAuth returns the Integer 2 when no card is found, whose text is "2", and otherwise a
        // certificate object whose toString goes into the success message.
        String auth = leitor.GetAuth().toString();
        if(auth.equals("2")){
            return new ResponseEntity<>("Error, Please check if the card or reader is connected correctly", HttpStatus.INTERNAL_SERVER_ERROR);
        }
        // Returned as a plain object, so Spring serializes it with status 200; fileList is null
        // because no files are involved.
        return new SingPDFResponse("1: Success, " + auth, null);
    }

    @GetMapping("/getInformation")
    public ResponseEntity<Object> getInfo() throws IOException, Exception {
        Object info = leitor.ReadInfo();
        // ReadInfo returns either Gson JSON, which begins with a brace, or a sentence beginning
        // with Error, so this prefix test alone separates failure from success.
        if(info.toString().startsWith("Error")){
            return new ResponseEntity<>(info, HttpStatus.INTERNAL_SERVER_ERROR);
        }
        return new ResponseEntity<>(info, HttpStatus.OK);
    }

    @GetMapping("/check-auth-version")
    public ResponseEntity<?> checkAuthVersion() throws Exception{
        try{
            // Works as a probe: UnsatisfiedLinkError from the native library is mapped to 400
            // below, while any other exception from the service calls propagates to Spring.
            System.loadLibrary("pteidlibj"); //Load your pteid library
            // Index 0 holds the service's version info and index 1 the signing version.
            List<String> versions = new ArrayList<String>();
            versions.add(signPdfService.getVersionInfo());
            versions.add(signPdfService.getSignPdfVersion());
            return new ResponseEntity<>(versions, HttpStatus.OK);
        }catch(final UnsatisfiedLinkError e){
            return new ResponseEntity<>("No dlls found", HttpStatus.BAD_REQUEST);
        }
    }
}
