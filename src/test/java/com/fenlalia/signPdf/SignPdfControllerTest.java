/*
 * Drives the signing controller's endpoints through MockMvc and checks their JSON or text answers,
 * with the card in the reader being the properties file that the system property pteid.card names.
 * The helpers work together: pdf builds Base64 PDFs, files puts them in a JSON body, box gives the
 * text box parameters, send posts the body with default query parameters that later name and value
 * pairs replace, and json parses the answer. The SDK writes a line to standard output for each
 * document it signs, so tests about signing read the captured output rather than the answer.
 */
package com.fenlalia.signPdf;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.hamcrest.Matchers.startsWith;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/** The jobs through the controller, with the stand-in card of stubs/ reading src/test/resources/card.properties. */
@SpringBootTest
@AutoConfigureMockMvc
@ExtendWith(OutputCaptureExtension.class)
class SignPdfControllerTest {

    /**
     * Base64 picture sent as a file's stampImage. A file with a stamp is signed in small format,
     * as signaturePositionShift checks.
     */
    private static final String STAMP = "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAAAAABX3VL4AAAADklEQVR4nGNocGBwaAAABIYBgTpPuL0AAAAASUVORK5CYII=";
    /**
     * The prefix that PTEID_PDFSignature.sign prints before each target path, used to find the
     * signing lines in the captured output.
     */
    private static final String SIGNED = "Stand-in card signed";

    private final ObjectMapper mapper = new ObjectMapper();

    @Autowired
    private MockMvc mockMvc;

    private Path cardFile;

    @BeforeEach
    void insertCard() throws Exception {
        // Resolved to a file path because PTEID_ReaderSet.instance() reads the card through Files
        // from a path string, not from the classpath.
        cardFile = Paths.get(getClass().getResource("/card.properties").toURI());
        // Set again before every test because system properties are shared by the whole JVM, and
        // some tests clear or repoint this one, which would otherwise carry over into later tests.
        System.setProperty("pteid.card", cardFile.toString());
    }

    @Test
    void stampPdfDrawsTextBoxAndStamp() throws Exception {
        String input = pdf(2);
        JsonNode answer = json(send("/stamp-pdf", files("a.pdf", input, STAMP), box("0.4", "Assinado"))
                .andExpect(status().isOk()));
        assertThat(answer.at("/fileList/0/fileName").asText()).isEqualTo("a.pdf");
        // Jackson's binaryValue decodes the Base64 text of the answer back to the PDF bytes.
        byte[] stamped = answer.at("/fileList/0/file").binaryValue();
        assertThat(stamped).isNotEqualTo(Base64.getDecoder().decode(input));
        assertThat(new PdfReader(stamped).getNumberOfPages()).isEqualTo(2);
    }

    @Test
    void multiSignPdfSignsEachFile(final CapturedOutput output) throws Exception {
        send("/multiSignPdf", files("a.pdf", pdf(1), null, "b.pdf", pdf(1), null))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.status").value("1: Success"))
                .andExpect(jsonPath("$.fileList[*].fileName").value(containsInAnyOrder("a.pdf", "b.pdf")));
        // The printed target is this folder joined with a file name, so the separator is added by
        // hand to match that text.
        String signedFolder = Paths.get(System.getProperty("java.io.tmpdir"), "signed-documents") + File.separator;
        // Each document is expected under the folder with its name followed by the suffix as
        // written, one line for each of the two files.
        assertThat(output.getOut()).contains(SIGNED + " " + signedFolder + "a.pdfsaboundryas")
                .contains(SIGNED + " " + signedFolder + "b.pdfsaboundryas");
    }

    @Test
    void concurrentRequestsKeepTheirOwnFiles() throws Exception {
        ExecutorService pool = Executors.newFixedThreadPool(6);
        List<Future<JsonNode>> answers = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            // Even requests sign and odd ones stamp, so both jobs run at the same time; both are
            // given the box parameters.
            String job = i % 2 == 0 ? "/multiSignPdf" : "/stamp-pdf";
            String body = files("r" + i + "a.pdf", pdf(1), null, "r" + i + "b.pdf", pdf(1), null);
            // json throws a checked exception, so the lambda is a Callable, and a failed request
            // comes back from get as an ExecutionException and fails the test.
            answers.add(pool.submit(() -> json(send(job, body, box("0.4", "Assinado")).andExpect(status().isOk()))));
        }
        for (int i = 0; i < 6; i++) {
            // findValuesAsText collects every fileName anywhere in the answer, so the answer for
            // r3 must name exactly r3a.pdf and r3b.pdf and no file of another request.
            assertThat(answers.get(i).get().findValuesAsText("fileName")).containsExactlyInAnyOrder("r" + i + "a.pdf", "r" + i + "b.pdf");
        }
        pool.shutdown();
    }

    @Test
    void getInformationReadsTheCard() throws Exception {
        mockMvc.perform(get("/getInformation")).andExpect(status().isOk())
                .andExpect(jsonPath("$.GivenName").value("Ana"))
                .andExpect(jsonPath("$.FatherFullName").value("Jose Silva"))
                .andExpect(jsonPath("$.DateOfBirth").value("1990-02-01"))
                .andExpect(jsonPath("$.ValidityEndDate").value("2031-04-03"))
                .andExpect(jsonPath("$.Photo").value("AAEC"))
                .andExpect(jsonPath("$.AddressAvaiable").value(true))
                .andExpect(jsonPath("$.StreetName").value("Flores"));
    }

    @Test
    void getAuthAnswersWithTheCertificate() throws Exception {
        // Only the start of the status is fixed; the text after the comma is not checked.
        mockMvc.perform(get("/getAuth")).andExpect(status().isOk())
                .andExpect(jsonPath("$.status", startsWith("1: Success, ")));
    }

    @Test
    void checkAuthVersionWithoutTheMiddleware() throws Exception {
        // No middleware library is installed for tests, so this job answers 400 with this text.
        mockMvc.perform(get("/check-auth-version")).andExpect(status().isBadRequest())
                .andExpect(content().string("No dlls found"));
    }

    @Test
    void withoutCardTheCardJobsFail() throws Exception {
        // With the property unset, instance() finds no card, readerCount() is 0 and getReader()
        // throws PTEID_Exception, so each card job fails.
        System.clearProperty("pteid.card");
        mockMvc.perform(get("/getAuth")).andExpect(status().isInternalServerError());
        send("/multiSignPdf", files("a.pdf", pdf(1), null)).andExpect(status().isInternalServerError());
        mockMvc.perform(get("/getInformation"))
                .andExpect(content().string("Error, Please check if the card or reader is connected correctly"));
    }

    @Test
    void refusedPinLeavesOutTheAddress(@TempDir final Path folder) throws Exception {
        Path refused = folder.resolve("card.properties");
        // A copy of the card with the PIN refused, so verifyPin returns false. The copy only
        // differs if the file holds exactly pinAccepted=true.
        Files.writeString(refused, Files.readString(cardFile).replace("pinAccepted=true", "pinAccepted=false"));
        System.setProperty("pteid.card", refused.toString());
        mockMvc.perform(get("/getInformation")).andExpect(status().isOk())
                .andExpect(jsonPath("$.GivenName").value("Ana"))
                .andExpect(jsonPath("$.AddressAvaiable").value(false))
                .andExpect(jsonPath("$.StreetName").value(""));
    }

    @Test
    void signingPageRules(final CapturedOutput output) throws Exception {
        // A two page PDF cannot be signed on page 3, so the request is refused before any signing
        // line is printed.
        send("/multiSignPdf", files("a.pdf", pdf(2), null), "pagina", "3").andExpect(status().isBadRequest())
                .andExpect(content().string("Error, Page number requested to sign is larger than number of pages available"));
        // ultima asks for the last page, so the printed page is 2 although pagina is still 1.
        send("/multiSignPdf", files("a.pdf", pdf(2), null), "ultima", "true").andExpect(status().isOk());
        // With posY 0.5 and the normal format, the printed y is 0.52.
        assertThat(output.getOut()).contains(" page 2 x 0.5 y 0.52 location Lisboa reason Teste small format false");
    }

    @Test
    void signaturePositionShift(final CapturedOutput output) throws Exception {
        // Either reduzido or a stamp makes the signature small, and then posY 0.5 prints as y 0.46
        // instead of 0.52.
        send("/multiSignPdf", files("a.pdf", pdf(1), null), "reduzido", "true").andExpect(status().isOk());
        send("/multiSignPdf", files("b.pdf", pdf(1), STAMP)).andExpect(status().isOk());
        // (?s) lets .* span lines, so both signing lines must show y 0.46 and the small format.
        assertThat(output.getOut()).contains("a.pdf").contains("b.pdf")
                .doesNotContain("y 0.52").containsPattern("(?s)y 0\\.46 .*small format true.*y 0\\.46 .*small format true");
    }

    @Test
    void textBoxMustFitThePage() throws Exception {
        // Sixty words of 7 letters joined by 59 spaces make 479 characters, more than the box from
        // 0.1 to 0.4 across and 0.10 to 0.12 up can hold.
        String tooLong = String.join(" ", Collections.nCopies(60, "palavra"));
        send("/stamp-pdf", files("a.pdf", pdf(1), null), box("0.4", tooLong)).andExpect(status().isBadRequest())
                .andExpect(content().string("Text too large for given area"));
        // A right edge at 1.05 lies past the page width, and the signing job checks the box too.
        send("/multiSignPdf", files("a.pdf", pdf(1), null), box("1.05", "Assinado")).andExpect(status().isBadRequest())
                .andExpect(content().string("Area too wide for given pdf page"));
        String[] tooHigh = box("0.4", "Assinado");
        tooHigh[7] = "1.05"; // boxHigherLeftY
        send("/stamp-pdf", files("a.pdf", pdf(1), null), tooHigh).andExpect(status().isBadRequest())
                .andExpect(content().string("Area too high for given pdf page"));
    }

    @Test
    void badFilesAmongSeveralAreRefused() throws Exception {
        // One file that is not Base64 refuses the whole request, though the first file is valid.
        send("/stamp-pdf", files("a.pdf", pdf(1), null, "b.pdf", "not base64!", null)).andExpect(status().isBadRequest());
        // A name that climbs out of the output folder is refused, and nothing named escaped.pdf
        // may appear beside the temporary folder.
        send("/stamp-pdf", files("../escaped", pdf(1), null, "b.pdf", pdf(1), null), box("0.4", "Assinado"))
                .andExpect(status().isBadRequest());
        assertThat(Paths.get(System.getProperty("java.io.tmpdir")).toAbsolutePath().getParent().resolve("escaped.pdf")).doesNotExist();
    }

    private ResultActions send(final String job, final String body, final String... overrides) throws Exception {
        // The defaults sign page 1 at the middle of the page. They are copied into a LinkedHashMap
        // because Map.of gives an immutable map that put cannot change.
        Map<String, String> params = new LinkedHashMap<>(Map.of("posX", "0.5", "posY", "0.5", "pagina", "1", "ultima", "false",
                "visivel", "true", "reduzido", "false", "givenLocation", "Lisboa", "givenReason", "Teste"));
        // Overrides come as name and value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < overrides.length; i += 2) {
            params.put(overrides[i], overrides[i + 1]);
        }
        // The files go in the JSON body, while every other setting goes as a request parameter.
        MockHttpServletRequestBuilder request = post(job).contentType(MediaType.APPLICATION_JSON).content(body);
        params.forEach(request::param);
        return mockMvc.perform(request);
    }

    /** A text box from 0.1 to right across and from 0.10 to 0.12 up the page. */
    private static String[] box(final String right, final String text) {
        return new String[] {"boxLowerLeftX", "0.1", "boxLowerLeftY", "0.1", "boxHigerLeftX", "0.1", "boxHigherLeftY", "0.12",
                "boxLowerRightX", right, "boxLowerRightY", "0.1", "additionalText", text};
    }

    /** The request body from name, Base64 file and stamp triples. */
    private String files(final String... triples) throws Exception {
        List<Map<String, String>> files = new ArrayList<>();
        // A count that is not a multiple of three throws ArrayIndexOutOfBoundsException; a null
        // stamp is written as JSON null.
        for (int i = 0; i < triples.length; i += 3) {
            Map<String, String> file = new LinkedHashMap<>();
            file.put("fileName", triples[i]);
            file.put("file", triples[i + 1]);
            file.put("stampImage", triples[i + 2]);
            files.add(file);
        }
        return mapper.writeValueAsString(files);
    }

    private JsonNode json(final ResultActions result) throws Exception {
        // Reads the answer body as a string whatever the status, so callers check the status
        // first.
        return mapper.readTree(result.andReturn().getResponse().getContentAsString());
    }

    private static String pdf(final int pages) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Document document = new Document();
        PdfWriter.getInstance(document, out);
        document.open();
        // Each page gets a paragraph followed by newPage; the last newPage opens an empty page
        // that iText does not write, so pdf(2) has the two pages the stamping test expects.
        for (int page = 1; page <= pages; page++) {
            document.add(new Paragraph("Page " + page));
            document.newPage();
        }
        document.close();
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
