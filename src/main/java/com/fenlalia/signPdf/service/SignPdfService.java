/*
 * Turns a list of Base64 PDF entries into signed or stamped-only PDFs, and reports version strings
 * for the service and for pteidlibj.dll. Each entry is decoded into its own temp file. A text box
 * image from PDF_Updates.drawImage and addTextImageToPdf can be laid over it, then its stamp image
 * from PDF_Updates.stampPDF. Each intermediate PDF is read back into that temp file and then
 * deleted. Signing passes one temp path to leitor.SignPDF, or all paths to leitor.MultiSignPDF,
 * whose output is collected from folderName. Results return as a SingPDFResponse of ListPDFNames,
 * or as a ResponseEntity with a message and an HTTP status.
 */
package com.fenlalia.signPdf.service;

import com.itextpdf.text.DocumentException;
import com.sun.jna.Memory;
import com.sun.jna.Pointer;
import com.sun.jna.platform.win32.VerRsrc;
import com.sun.jna.platform.win32.Version;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;
import com.fenlalia.signPdf.SingPDFResponse;
import com.fenlalia.signPdf.leitor;
import com.fenlalia.signPdf.model.DTO.ImageAndPDFCreator;
import com.fenlalia.signPdf.model.DTO.ListPDFNamesDTO;
import com.fenlalia.signPdf.model.core.ListPDFNames;
import com.fenlalia.signPdf.utils.PDF_Updates;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.apache.tomcat.util.http.fileupload.FileUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

/**
 * This service decodes Base64 PDFs, optionally draws a text box image and stamps onto them, and
 * then signs them through leitor or returns them stamped only. Temporary files are written under
 * java.io.tmpdir. The two jobs run one request at a time, as they share tempImage.png, the
 * intermediate PDFs and the signed-documents folder there.
 */
@Service
public class SignPdfService {

    /**
     * Scale between the text image's size and PDF page units: checkIfImageIsTooBig divides the
     * image X and Y by it before comparing them with the page, so an image X of 2400 counts as
     * 600.
     */
    public static final int MULTIPLIER = 4;

    /**
     * When the property is absent, the text after the colon is used, both here and for
     * buildVersion.
     */
    @Value("${application.name:fenlalia SignPDF}")
    private String applicationName;

    @Value("${build.version:2.0-SNAPSHOT}")
    private String buildVersion;

    /**
     * Joins name and version with ": "; with neither property set this gives "fenlalia SignPDF:
     * 2.0-SNAPSHOT".
     */
    public String getSignPdfVersion() {
        try {
            return applicationName + ": " + buildVersion;
        } catch (Exception e) {
            return "fenlalia SignPDF: unable to determine version";
        }
    }

    /**
     * Computed once per bean instance, when the field is initialised.
     */
    String tempDir = new File(System.getProperty("java.io.tmpdir")).getPath() + File.separator;
    /**
     * tempDir ends in one separator whether or not java.io.tmpdir does, so the folder and
     * "tempImage.png" land inside the temp directory. leitor builds the same folder name.
     */
    String folderName = tempDir + "signed-documents/";

    /**
     * Looks for pteidlibj.dll in each java.library.path entry until Windows reports version info
     * for it, then reads its fixed file version block through JNA and formats the four 16-bit
     * parts.
     */
    public String getVersionInfo() {
        try {
            String libPaths = System.getProperty("java.library.path");
            // Splits on ';', the Windows path list separator.
            String[] libraryPaths = libPaths.split(";");
            // GetFileVersionInfoSize requires this out parameter; its value is not read
            // afterwards.
            IntByReference dwDummy = new IntByReference();
            String realPath = "";
            dwDummy.setValue(0);
            int versionlength = 0;
            for (String path : libraryPaths) {
                // Adds a separator only when the entry lacks a trailing one, so "C:\lib" and
                // "C:\lib\" both become "C:\lib\pteidlibj.dll". An empty entry makes charAt throw,
                // and the catch below then returns the fallback string.
                if (path.charAt(path.length() - 1) != System.getProperty("file.separator").charAt(0))
                    path += System.getProperty("file.separator") + "pteidlibj.dll";
                else
                    path += "pteidlibj.dll";
                // Returns 0 when the file is missing or has no version resource, so the loop moves
                // on to the next entry.
                versionlength = Version.INSTANCE.GetFileVersionInfoSize(path, dwDummy); //Search for the autenticacao lib on the windows lib folder to see the version
                // Stops at the first entry that has version info and keeps its path for the reads
                // below.
                if (versionlength > 1) {
                    realPath = path;
                    break;
                }
            }
            // Reached when the last entry tried had no version info, which includes the case where
            // no entry held the file.
            if (versionlength == 0) return "Unable to determine version";

            // Native buffer of the reported size, which GetFileVersionInfo fills with the whole
            // version resource.
            Pointer lpData = new Memory(versionlength);
            PointerByReference lplpBuffer = new PointerByReference();
            IntByReference puLen = new IntByReference();
            Version.INSTANCE.GetFileVersionInfo(realPath, 0, versionlength, lpData);
            // The "\\" sub-block selects the root VS_FIXEDFILEINFO; lplpBuffer receives a pointer
            // into lpData, so lpData must stay alive until read() below.
            Version.INSTANCE.VerQueryValue(lpData, "\\", lplpBuffer, puLen);
            VerRsrc.VS_FIXEDFILEINFO lplpBufStructure = new VerRsrc.VS_FIXEDFILEINFO(lplpBuffer.getValue());
            // Copies the native memory into the structure's Java fields.
            lplpBufStructure.read();
            // dwFileVersionMS holds the first part in its high 16 bits and the second in its low
            // 16 bits; dwFileVersionLS does the same for the third and fourth. For MS 0x00030005
            // this yields v1 3 and v2 5.
            int v1 = (lplpBufStructure.dwFileVersionMS.intValue() >> 16);
            int v2 = (lplpBufStructure.dwFileVersionMS.intValue() & 0xffff);
            int v3 = (lplpBufStructure.dwFileVersionLS.intValue() >> 16);
            int v4 = (lplpBufStructure.dwFileVersionLS.intValue() & 0xffff);

            return "autenticacao.gov: " + v1 + "." + v2 + "." + v3 + "." + v4;

        } catch (Exception e) {
            // Any exception, including a failed native call or a missing library path, ends here.
            return "autenticacao.gov: unable to determine version";
        }

    }

    /**
     * Signs every entry after an optional text box and stamp. Only textBoxHigherLeftX is tested to
     * decide whether a text box is drawn. One entry is signed alone through
     * signPdfAndCheckForError; two or more, or none, go to MultiSignPDF in one call.
     */
    public synchronized Object signWithOfficialStamp(List<ListPDFNamesDTO> pdf, double signaturePositionX, double signaturePositionY, Float textBoxLowerLeftX, Float textBoxLowerLeftY, Float textBoxHigherLeftX, Float textBoxHigherLeftY, Float textBoxLowerRightX, Float textBoxLowerRightY, int pagina, boolean ultima, boolean visivel, boolean reduzido, String givenLocation, String additionalText,  String givenReason, boolean stampAll) throws IOException, DocumentException {
        // The stamp check runs before the Y shift, so a stamp on any file switches the whole call
        // to the reduced format and its offset. For example, Y 0.50 becomes 0.46 with a stamp or
        // reduzido, and 0.52 otherwise.
        if(pdf.stream().anyMatch(file -> file.getStampImage() != null && !file.getStampImage().isEmpty())){
            reduzido = true;
        }
        if(reduzido) {
            signaturePositionY -= 0.04;
        }
        else{
            signaturePositionY += 0.02;
        }
        //Case its just one pdf to sign:
        if(pdf.size() == 1) {
            // The prefix is the entry's file name followed by the marker "saboundryas", which the
            // multi-file branches split on to recover the name.
            Path path = Files.createTempFile(pdf.get(0).getFileName() + "saboundryas", ".txt");
            byte[] decodedBytes = Base64.getDecoder().decode(pdf.get(0).getFile());
            if (textBoxHigherLeftX != null) {
                // The whole pdf list is passed, not just this entry. The returned
                // ImageAndPDFCreator carries the image file, its width and height, an offset and
                // the page size, all used below.
                ImageAndPDFCreator onlyImageAndOffSet = PDF_Updates.drawImage(decodedBytes, pdf, pagina, tempDir + "tempImage.png", additionalText, textBoxLowerLeftX, textBoxLowerLeftY, textBoxHigherLeftX, textBoxHigherLeftY, textBoxLowerRightX, textBoxLowerRightY);
                ImageAndPDFCreator pdfWithImage = PDF_Updates.addTextImageToPdf(decodedBytes, pdf, tempDir, pagina, onlyImageAndOffSet, onlyImageAndOffSet.getWidth(), onlyImageAndOffSet.getHeight(), textBoxLowerLeftX, textBoxLowerLeftY);

                // Runs before any bytes are copied, so a rejected box leaves nothing to sign.
                ResponseEntity<String> checkIfImageIsTooBig = checkIfImageIsTooBig(onlyImageAndOffSet, pdfWithImage);
                if (checkIfImageIsTooBig != null) {
                    // The temp file already exists in this branch, so it is removed along with the
                    // image and the PDF that holds the image.
                    deleteTextBoxFiles(List.of(path), onlyImageAndOffSet, pdfWithImage);
                    return checkIfImageIsTooBig;
                }

                // The text-box PDF replaces the temp file's content, so the stamp step reads the
                // version that includes the text box.
                byte[] imageAndPdfBytes = Files.readAllBytes(Paths.get(pdfWithImage.getPathToNewPdf()));
                Files.write(path, imageAndPdfBytes);

                Path pdfAndImagePath = Paths.get(pdfWithImage.getPathToNewPdf());
                pdfAndImagePath.toFile().delete();

                onlyImageAndOffSet.getFile().delete();
            }
            if(textBoxHigherLeftX == null) {
                Files.write(path, decodedBytes);
            }
            // Stamps whatever the temp file now holds, with or without the text box, at the
            // already shifted signature position. The last argument is true on this signing path
            // and false in stampPdfWithoutSigning.
            if(pdf.get(0).getStampImage() != null && !pdf.get(0).getStampImage().isEmpty()){
                reduzido = true;
                ImageAndPDFCreator pdfWithStamps = PDF_Updates.stampPDF(Files.readAllBytes(path), pdf.get(0), tempDir, (float) signaturePositionX, (float) signaturePositionY, pagina, stampAll, true);

                byte[] pdfWithStampsBytes = Files.readAllBytes(Paths.get(pdfWithStamps.getPathToNewPdf()));
                Files.write(path, pdfWithStampsBytes);

                Path pdfAndImagePath = Paths.get(pdfWithStamps.getPathToNewPdf());
                pdfAndImagePath.toFile().delete();
            }

            // On a non-null result the helper has already deleted the temp file, so the result is
            // returned as it is.
            ResponseEntity<String> checkForError = signPdfAndCheckForError(signaturePositionX, signaturePositionY, pagina, ultima, visivel, reduzido, givenLocation, givenReason, path);
            if(checkForError != null) return checkForError;

            // The signed result is read from the same temp path that was handed to SignPDF.
            byte[] fileContent = Files.readAllBytes(path);
            ListPDFNames file = new ListPDFNames(pdf.get(0).getFileName(), fileContent);

            ArrayList<ListPDFNames> answer = new ArrayList<>();
            answer.add(file);

            // deleteOnExit registers the path for removal at JVM exit in case the delete just
            // before it failed.
            path.toFile().delete();
            path.toFile().deleteOnExit();
            return new SingPDFResponse("1: Success", answer);
        }
        else {
            // Unlike the single-file branch, which lets IOException and DocumentException
            // propagate, any exception here ends as a 400 response.
            try {
                ArrayList<ListPDFNames> answer = new ArrayList<>();

                // paths is kept for deletion and stringPaths is the form MultiSignPDF takes; both
                // are filled in the same order.
                ArrayList<Path> paths = new ArrayList<>();
                ArrayList<String> stringPaths = new ArrayList<>();

                if (textBoxHigherLeftX != null) {
                    // Each iteration overwrites the same tempImage.png under tempDir.
                    for (int i = 0; i < pdf.size(); i++) {
                        byte[] decodedBytes = Base64.getDecoder().decode(pdf.get(i).getFile());

                        ImageAndPDFCreator onlyImageAndOffSet = PDF_Updates.drawImage(decodedBytes, pdf, pagina, tempDir + "tempImage.png", additionalText, textBoxLowerLeftX, textBoxLowerLeftY, textBoxHigherLeftX, textBoxHigherLeftY, textBoxLowerRightX, textBoxLowerRightY);
                        ImageAndPDFCreator pdfWithImage = PDF_Updates.addTextImageToPdf(decodedBytes, pdf, tempDir, pagina, onlyImageAndOffSet, onlyImageAndOffSet.getWidth(), onlyImageAndOffSet.getHeight(), textBoxLowerLeftX, textBoxLowerLeftY);
                        ResponseEntity<String> checkIfImageIsTooBig = checkIfImageIsTooBig(onlyImageAndOffSet, pdfWithImage);
                        if (checkIfImageIsTooBig != null) {
                            // Removes the temp files of earlier entries; this entry has none yet,
                            // because its temp file is created only after the check passes.
                            deleteTextBoxFiles(paths, onlyImageAndOffSet, pdfWithImage);
                            return checkIfImageIsTooBig;
                        }

                        byte[] imageAndPdfBytes = Files.readAllBytes(Paths.get(pdfWithImage.getPathToNewPdf()));

                        Path path = Files.createTempFile(pdf.get(i).getFileName() + "saboundryas", ".txt");
                        Files.write(path, imageAndPdfBytes);

                        paths.add(path);
                        stringPaths.add(path.toString());


                        Path pdfAndImagePath = Paths.get(pdfWithImage.getPathToNewPdf());
                        // Stamping starts from the in-memory imageAndPdfBytes rather than from the
                        // temp file, and its output overwrites the temp file. The text-box PDF is
                        // deleted only after this step.
                        if(pdf.get(i).getStampImage() != null && !pdf.get(i).getStampImage().isEmpty()){
                            ImageAndPDFCreator pdfWithStamps = PDF_Updates.stampPDF(imageAndPdfBytes, pdf.get(i), tempDir, (float) signaturePositionX, (float) signaturePositionY, pagina, stampAll, true);
                            byte[] pdfWithStampsBytes = Files.readAllBytes(Paths.get(pdfWithStamps.getPathToNewPdf()));
                            Files.write(path, pdfWithStampsBytes);

                            Path pdfWithStampsPath = Paths.get(pdfWithStamps.getPathToNewPdf());
                            pdfWithStampsPath.toFile().delete();

                            // Also removes the stamp's own file when stampPDF returned one.
                            if(pdfWithStamps.getFile() != null && pdfWithStamps.getFile().exists()){
                                pdfWithStamps.getFile().delete();
                            }
                        }
                        pdfAndImagePath.toFile().delete();

                        onlyImageAndOffSet.getFile().delete();
                    }
                } else {
                    // With no text box, each decoded entry is written as is and any stamp is
                    // applied to decodedBytes.
                    for (ListPDFNamesDTO listPDFNamesDTO : pdf) {
                        byte[] decodedBytes = Base64.getDecoder().decode(listPDFNamesDTO.getFile());
                        Path path = Files.createTempFile(listPDFNamesDTO.getFileName() + "saboundryas", ".txt");
                        Files.write(path, decodedBytes);

                        if(listPDFNamesDTO.getStampImage() != null && !listPDFNamesDTO.getStampImage().isEmpty()){
                            ImageAndPDFCreator pdfWithStamps = PDF_Updates.stampPDF(decodedBytes, listPDFNamesDTO, tempDir, (float) signaturePositionX, (float) signaturePositionY, pagina, stampAll, true);
                            byte[] pdfWithStampsBytes = Files.readAllBytes(Paths.get(pdfWithStamps.getPathToNewPdf()));
                            Files.write(path, pdfWithStampsBytes);

                            Path pdfWithStampsPath = Paths.get(pdfWithStamps.getPathToNewPdf());
                            pdfWithStampsPath.toFile().delete();

                            if(pdfWithStamps.getFile() != null && pdfWithStamps.getFile().exists()){
                                pdfWithStamps.getFile().delete();
                            }
                        }

                        paths.add(path);
                        stringPaths.add(path.toString());
                    }
                }

                try {
                    // Signs every path in one run. The signed copies are read from folderName
                    // below, not from these temp files.
                    leitor.MultiSignPDF(stringPaths, signaturePositionX, signaturePositionY, pagina, ultima, visivel, reduzido, givenLocation, givenReason);
                } catch (Exception e) {
                    // Removes the inputs and any partial output folder, so a failed run leaves
                    // nothing in folderName for the next call to pick up.
                    for (Path path : paths) {
                        path.toFile().delete();
                        path.toFile().deleteOnExit();
                    }
                    FileUtils.deleteDirectory(new File(folderName));
                    return new ResponseEntity<>("Error, Please check if the card or reader is connected correctly", HttpStatus.INTERNAL_SERVER_ERROR);
                }

                // The inputs are no longer needed once signed, because the signed copies live in
                // folderName.
                for (Path path : paths) {
                    path.toFile().delete();
                    path.toFile().deleteOnExit();
                }

                File folder = new File(folderName);
                File[] listOfFiles = folder.listFiles();
                // listFiles returns null when the folder does not exist; a null or empty listing
                // both mean nothing was signed.
                if (listOfFiles == null || listOfFiles.length == 0) {
                    return new ResponseEntity<>("Error, Please try again later.", HttpStatus.INTERNAL_SERVER_ERROR);
                } else {
                    // The answer follows the order of listFiles, which has no guaranteed order, so
                    // it may differ from the request order.
                    for (File file : listOfFiles) {
                        byte[] fileContent = Files.readAllBytes(file.getAbsoluteFile().toPath());
                        // Cuts the output name at the marker, so a name starting
                        // "report.pdfsaboundryas" gives "report.pdf". A file name that itself
                        // contains the marker is cut at its first occurrence.
                        ListPDFNames fileAndName = new ListPDFNames(file.getName().split("saboundryas")[0], fileContent);
                        answer.add(fileAndName);

                        file.delete();
                        file.deleteOnExit();
                    }
                }
                // Removing the folder keeps the next call's listing limited to its own output.
                FileUtils.deleteDirectory(new File(folderName));

                return new SingPDFResponse("1: Success", answer);
            } catch (Exception e) {
                // Any failure in this branch, IO errors included, is reported as a format problem.
                return new ResponseEntity<>("Error, Please check if the files have the correct format (pdf).", HttpStatus.BAD_REQUEST);
            }
        }
    }

    /**
     * Maps SignPDF result codes 2, 3 and 4, and any exception, to error responses, and returns
     * null otherwise. Each error path deletes the temp file first, so the caller only has to
     * return the response.
     */
    private ResponseEntity<String> signPdfAndCheckForError(double posX, double posY, int pagina, boolean ultima, boolean visivel, boolean reduzido, String givenLocation, String givenReason, Path path) {
        try {
            int signResult = leitor.SignPDF(path.toString(), posX, posY, pagina, ultima, visivel, reduzido, givenLocation, givenReason);
            // Any other code, such as 0 or 1, counts as success and falls through to the null
            // return.
            if (signResult == 2) {
                path.toFile().delete();
                path.toFile().deleteOnExit();
                return new ResponseEntity<>("Error, Please check if the card or reader is connected correctly", HttpStatus.INTERNAL_SERVER_ERROR);
            }
            else if (signResult ==3) {
                path.toFile().delete();
                path.toFile().deleteOnExit();
                return new ResponseEntity<>("Error, Page number requested to sign is larger than number of pages available", HttpStatus.BAD_REQUEST);
            }
            else if (signResult ==4){
                path.toFile().delete();
                path.toFile().deleteOnExit();
                return new ResponseEntity<>("Error, Connection lost to card reader during operation", HttpStatus.INTERNAL_SERVER_ERROR);
            }
        }
        catch (Exception e){
            path.toFile().delete();
            path.toFile().deleteOnExit();
            return new ResponseEntity<>("Error, Please check if the card or reader is connected correctly", HttpStatus.INTERNAL_SERVER_ERROR);
        }
        return null;
    }

    /**
     * Returns the first rule that fails as a 400, or null when all pass. A negative offset from
     * drawImage is reported as text too large for the box. An image X or Y above MULTIPLIER times
     * the page width or height is reported as too wide or too high. For a page width of 595, an
     * image X of 2400 gives 600, which is rejected.
     */
    private ResponseEntity<String> checkIfImageIsTooBig(ImageAndPDFCreator onlyImageAndOffSet, ImageAndPDFCreator pdfWithImage) {
        if(onlyImageAndOffSet.getOffset() < 0){
            return new ResponseEntity<>("Text too large for given area", HttpStatus.BAD_REQUEST);
        }
        if((pdfWithImage.getImageX()/MULTIPLIER) > (onlyImageAndOffSet.getWidthOfPdf())){
            return new ResponseEntity<>("Area too wide for given pdf page", HttpStatus.BAD_REQUEST);
        }
        if((pdfWithImage.getImageY()/MULTIPLIER) > (onlyImageAndOffSet.getHeightOfPdf())){
            return new ResponseEntity<>("Area too high for given pdf page", HttpStatus.BAD_REQUEST);
        }
        return null;
    }

    /**
     * Removes what a request wrote before its text box was refused: its temp copies, the PDF with
     * the text image and the image itself.
     */
    private void deleteTextBoxFiles(List<Path> written, ImageAndPDFCreator onlyImageAndOffSet, ImageAndPDFCreator pdfWithImage) {
        // File.delete returns false instead of throwing when a file is missing, so paths that were
        // never written are harmless here.
        written.forEach(path -> path.toFile().delete());
        Paths.get(pdfWithImage.getPathToNewPdf()).toFile().delete();
        onlyImageAndOffSet.getFile().delete();
    }

    /**
     * Runs the same decode, text box and stamp steps as signWithOfficialStamp, but never signs.
     * There is no reduzido switch or Y shift, so signaturePositionY reaches stampPDF unchanged.
     */
    public synchronized Object stampPdfWithoutSigning(List<ListPDFNamesDTO> pdf, double signaturePositionX, double signaturePositionY, Float textBoxLowerLeftX, Float textBoxLowerLeftY, Float textBoxHigherLeftX, Float textBoxHigherLeftY, Float textBoxLowerRightX, Float textBoxLowerRightY, int pagina, boolean ultima, boolean visivel, boolean reduzido, String givenLocation, String additionalText, String givenReason, boolean stampAll) throws IOException, DocumentException {
        if(pdf.size() == 1) {
            Path path = Files.createTempFile(pdf.get(0).getFileName() + "saboundryas", ".txt");
            byte[] decodedBytes = Base64.getDecoder().decode(pdf.get(0).getFile());
            if (textBoxHigherLeftX != null) {
                ImageAndPDFCreator onlyImageAndOffSet = PDF_Updates.drawImage(decodedBytes, pdf, pagina, tempDir + "tempImage.png", additionalText, textBoxLowerLeftX, textBoxLowerLeftY, textBoxHigherLeftX, textBoxHigherLeftY, textBoxLowerRightX, textBoxLowerRightY);
                ImageAndPDFCreator pdfWithImage = PDF_Updates.addTextImageToPdf(decodedBytes, pdf, tempDir, pagina, onlyImageAndOffSet, onlyImageAndOffSet.getWidth(), onlyImageAndOffSet.getHeight(), textBoxLowerLeftX, textBoxLowerLeftY);

                ResponseEntity<String> checkIfImageIsTooBig = checkIfImageIsTooBig(onlyImageAndOffSet, pdfWithImage);
                if (checkIfImageIsTooBig != null) {
                    deleteTextBoxFiles(List.of(path), onlyImageAndOffSet, pdfWithImage);
                    return checkIfImageIsTooBig;
                }

                byte[] imageAndPdfBytes = Files.readAllBytes(Paths.get(pdfWithImage.getPathToNewPdf()));
                Files.write(path, imageAndPdfBytes);

                Path pdfAndImagePath = Paths.get(pdfWithImage.getPathToNewPdf());
                pdfAndImagePath.toFile().delete();

                onlyImageAndOffSet.getFile().delete();
            }
            if(textBoxHigherLeftX == null) {
                Files.write(path, decodedBytes);
            }
            if(pdf.get(0).getStampImage() != null && !pdf.get(0).getStampImage().isEmpty()){
                // The last argument is false here and true on the signing path.
                ImageAndPDFCreator pdfWithStamps = PDF_Updates.stampPDF(Files.readAllBytes(path), pdf.get(0), tempDir, (float) signaturePositionX, (float) signaturePositionY, pagina, stampAll, false);

                byte[] pdfWithStampsBytes = Files.readAllBytes(Paths.get(pdfWithStamps.getPathToNewPdf()));
                Files.write(path, pdfWithStampsBytes);

                Path pdfAndImagePath = Paths.get(pdfWithStamps.getPathToNewPdf());
                pdfAndImagePath.toFile().delete();

                // Also removes the stamp's own file when stampPDF returned one.
                if(pdfWithStamps.getFile() != null && pdfWithStamps.getFile().exists()){
                    pdfWithStamps.getFile().delete();
                }
            }

            byte[] fileContent = Files.readAllBytes(path);
            ListPDFNames file = new ListPDFNames(pdf.get(0).getFileName(), fileContent);

            ArrayList<ListPDFNames> answer = new ArrayList<>();
            answer.add(file);

            path.toFile().delete();
            path.toFile().deleteOnExit();
            return new SingPDFResponse("1: Success", answer);
        }
        else {
            // Any exception in the multi-file branch becomes a 400; the single-file branch above
            // has no such catch.
            try {
                ArrayList<ListPDFNames> answer = new ArrayList<>();

                ArrayList<Path> paths = new ArrayList<>();

                if (textBoxHigherLeftX != null) {
                    for (int i = 0; i < pdf.size(); i++) {
                        byte[] decodedBytes = Base64.getDecoder().decode(pdf.get(i).getFile());

                        ImageAndPDFCreator onlyImageAndOffSet = PDF_Updates.drawImage(decodedBytes, pdf, pagina, tempDir + "tempImage.png", additionalText, textBoxLowerLeftX, textBoxLowerLeftY, textBoxHigherLeftX, textBoxHigherLeftY, textBoxLowerRightX, textBoxLowerRightY);
                        ImageAndPDFCreator pdfWithImage = PDF_Updates.addTextImageToPdf(decodedBytes, pdf, tempDir, pagina, onlyImageAndOffSet, onlyImageAndOffSet.getWidth(), onlyImageAndOffSet.getHeight(), textBoxLowerLeftX, textBoxLowerLeftY);
                        ResponseEntity<String> checkIfImageIsTooBig = checkIfImageIsTooBig(onlyImageAndOffSet, pdfWithImage);
                        if (checkIfImageIsTooBig != null) {
                            // Only the temp files of earlier entries exist at this point; this
                            // entry's file is created after the check.
                            deleteTextBoxFiles(paths, onlyImageAndOffSet, pdfWithImage);
                            return checkIfImageIsTooBig;
                        }

                        byte[] imageAndPdfBytes = Files.readAllBytes(Paths.get(pdfWithImage.getPathToNewPdf()));

                        Path path = Files.createTempFile(pdf.get(i).getFileName() + "saboundryas", ".txt");
                        Files.write(path, imageAndPdfBytes);

                        paths.add(path);


                        Path pdfAndImagePath = Paths.get(pdfWithImage.getPathToNewPdf());
                        // As in the signing path, the stamp is applied to the in-memory text-box
                        // bytes and overwrites the temp file.
                        if(pdf.get(i).getStampImage() != null && !pdf.get(i).getStampImage().isEmpty()){
                            ImageAndPDFCreator pdfWithStamps = PDF_Updates.stampPDF(imageAndPdfBytes, pdf.get(i), tempDir, (float) signaturePositionX, (float) signaturePositionY, pagina, stampAll, false);
                            byte[] pdfWithStampsBytes = Files.readAllBytes(Paths.get(pdfWithStamps.getPathToNewPdf()));
                            Files.write(path, pdfWithStampsBytes);

                            Path pdfWithStampsPath = Paths.get(pdfWithStamps.getPathToNewPdf());
                            pdfWithStampsPath.toFile().delete();

                            if(pdfWithStamps.getFile() != null && pdfWithStamps.getFile().exists()){
                                pdfWithStamps.getFile().delete();
                            }
                        }
                        pdfAndImagePath.toFile().delete();

                        onlyImageAndOffSet.getFile().delete();
                    }
                } else {
                    for (ListPDFNamesDTO listPDFNamesDTO : pdf) {
                        byte[] decodedBytes = Base64.getDecoder().decode(listPDFNamesDTO.getFile());
                        Path path = Files.createTempFile(listPDFNamesDTO.getFileName() + "saboundryas", ".txt");
                        Files.write(path, decodedBytes);

                        if(listPDFNamesDTO.getStampImage() != null && !listPDFNamesDTO.getStampImage().isEmpty()){
                            ImageAndPDFCreator pdfWithStamps = PDF_Updates.stampPDF(decodedBytes, listPDFNamesDTO, tempDir, (float) signaturePositionX, (float) signaturePositionY, pagina, stampAll, false);
                            byte[] pdfWithStampsBytes = Files.readAllBytes(Paths.get(pdfWithStamps.getPathToNewPdf()));
                            Files.write(path, pdfWithStampsBytes);

                            Path pdfWithStampsPath = Paths.get(pdfWithStamps.getPathToNewPdf());
                            pdfWithStampsPath.toFile().delete();

                            if(pdfWithStamps.getFile() != null && pdfWithStamps.getFile().exists()){
                                pdfWithStamps.getFile().delete();
                            }
                        }

                        paths.add(path);
                    }
                }

                // Reads each temp file back in input order, so the answer keeps the request's
                // order.
                for (Path path : paths) {
                    File file = path.toFile();
                    byte[] fileContent = Files.readAllBytes(file.getAbsoluteFile().toPath());
                    // The temp name is the prefix, a generated part and ".txt", so splitting at
                    // the marker gives back the entry's file name, for example "a.pdf" from
                    // "a.pdfsaboundryas8421.txt".
                    ListPDFNames fileAndName = new ListPDFNames(file.getName().split("saboundryas")[0], fileContent);
                    answer.add(fileAndName);

                    path.toFile().delete();
                    path.toFile().deleteOnExit();
                }
                return new SingPDFResponse("1: Success", answer);
            } catch (Exception e) {
                return new ResponseEntity<>("Error, Please check if the files have the correct format (pdf).", HttpStatus.BAD_REQUEST);
            }
        }
    }
}
