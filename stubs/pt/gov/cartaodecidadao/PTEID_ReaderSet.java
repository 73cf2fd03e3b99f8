/*
 * Stand-in for the Citizen Card middleware's Java SDK (pteidlibj), which needs the middleware,
 * a card reader and a card. A real install uses the middleware's own jar instead of stubs/.
 */
package pt.gov.cartaodecidadao;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

/**
 * The card in the reader is the properties file named by the system property pteid.card, read
 * afresh by every instance(). With the property unset or no such file there is no reader.
 */
public class PTEID_ReaderSet {
    private final Properties card;

    private PTEID_ReaderSet(final Properties card) {
        this.card = card;
    }

    public static void initSDK() {
    }

    public static void releaseSDK() {
    }

    public static PTEID_ReaderSet instance() {
        String cardFile = System.getProperty("pteid.card");
        if (cardFile == null) {
            return new PTEID_ReaderSet(null);
        }
        try (Reader in = Files.newBufferedReader(Paths.get(cardFile), StandardCharsets.UTF_8)) {
            Properties card = new Properties();
            card.load(in);
            return new PTEID_ReaderSet(card);
        } catch (IOException e) {
            return new PTEID_ReaderSet(null);
        }
    }

    public long readerCount() {
        return card == null ? 0 : 1;
    }

    public PTEID_ReaderContext getReaderByNum(final long num) throws PTEID_Exception {
        if (num >= readerCount()) {
            throw new PTEID_Exception(1, "No reader number " + num);
        }
        return new PTEID_ReaderContext(card);
    }

    public PTEID_ReaderContext getReader() throws PTEID_Exception {
        return getReaderByNum(0);
    }
}
