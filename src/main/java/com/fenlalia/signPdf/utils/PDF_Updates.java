package com.fenlalia.signPdf.utils;

import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;
import com.fenlalia.signPdf.model.DTO.ImageAndPDFCreator;
import com.fenlalia.signPdf.model.DTO.ListPDFNamesDTO;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

import static com.fenlalia.signPdf.service.SignPdfService.MULTIPLIER;

public class PDF_Updates {
    private static final float SIGNATURE_PAGE_OFFSET = 0.06f;
    private static final float WIDTH_PERCENTAGE_OF_PAGE = 0.28f;
    private static final float SIGNATURE_RATIO = 0.3f;

    public static int drawString(Graphics g, String text, int x, int y, int width, int height) {

        FontMetrics fm = g.getFontMetrics();
        int lineHeight = fm.getHeight();
        int curX = width;
        int curY = height;

        int curXAux = x;
        String[] words = text.split(" ");

        for (String word : words) {

            int wordWidth = fm.stringWidth(" " + word);

            if (curX - wordWidth <= 0) {
                // This word exceeds the margin so move to new line
                curY -= lineHeight;
                curX = width;

            }
            curX -= wordWidth;
        }

        // The first pass only counts wrapped lines so the block can be bottom-aligned. For 3
        // lines, height 400 and lineHeight 46, drawing starts at baseline 400 - 92 - 23 = 285.
        curY = curY - lineHeight/2;
        int curYAux = curY;
        for (String word : words) {

            int wordWidth = fm.stringWidth(word + " ");

            if (curXAux + wordWidth >= x + width) {
                // This word exceeds the margin so move to new line
                curYAux += lineHeight;
                curXAux = x;

            }
            g.drawString(word, curXAux, curYAux);
            curXAux += wordWidth;
            // The block is bottom-aligned, so it overflows at the top: a line whose glyphs rise
            // above the canvas returns -1, after its word is drawn.
            if(curYAux - fm.getAscent() < 0) {
                return -1;
            }
        }

        // The gap in canvas pixels between the last baseline and the bottom, which the caller uses
        // to shift the image down.
        return height - curYAux;
    }

    

    public static ImageAndPDFCreator drawImage(byte[] decodedBytes, List<ListPDFNamesDTO> pdf, int pagina, String path,
                                               String text, Float boxLowerLeftX,Float boxLowerLeftY, Float boxHigherLeftX, Float boxHigherLeftY,
                                               Float boxLowerRightX, Float boxLowerRightY) throws IOException {
        PdfReader pdfReader = new PdfReader(decodedBytes);

        Rectangle mediabox = pdfReader.getPageSize(pagina);

        //reads size of the actual pdf
        float widthOfPDF =mediabox.getWidth();
        float heightOfPDF = mediabox.getHeight();
        pdfReader.close();

        //calculate absolute position for canvas creation
        float leftSide = widthOfPDF * boxLowerLeftX;
        float rightSide = widthOfPDF * boxLowerRightX;
        // Each side is truncated before subtracting. Example: page width 595 and box 0.1 to 0.4
        // give 238 - 59 = 179 points.
        int widthUnmagnified = (int)rightSide - (int)leftSide;
        float leftLowerHeight = heightOfPDF * boxLowerLeftY;
        float leftHigherHeight = heightOfPDF * boxHigherLeftY;
        int heightUnmagnified = (int)leftHigherHeight - (int)leftLowerHeight;

        // The canvas is drawn at four times the box size to render the 40-pixel font sharply;
        // addTextImageToPdf divides by MULTIPLIER to scale back to points.
        int height = heightUnmagnified *MULTIPLIER;
        int width = widthUnmagnified * MULTIPLIER;


        BufferedImage bufferedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB );
        Graphics2D g2d = bufferedImage.createGraphics();
        RenderingHints rh = new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
        g2d.setRenderingHints(rh);
        // Set the whole image to be transparent before text is put on it
        g2d.setComposite(AlphaComposite.Clear);
        g2d.fillRect(0,0,width, height);
        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER));

        g2d.setColor(Color.black);
        g2d.setFont(new Font("Arial", Font.PLAIN , 40));
        int offset = drawString(g2d, text , 4, 40, width, height);
        g2d.dispose();
        File drawnImage = new File(path);
        ImageIO.write(bufferedImage, "png", drawnImage);

        return new ImageAndPDFCreator(drawnImage, offset, width, height, 0f, 0f, null, 0f, 0f);
    }

    public static ImageAndPDFCreator addTextImageToPdf(byte[] decodedBytes, List<ListPDFNamesDTO> pdf, String path, int pagina, ImageAndPDFCreator createdImageAndOffset,
                                                        int width, int height, float boxPositionX, float boxPositionY) throws IOException, DocumentException {
        PdfReader pdfReader = new PdfReader(decodedBytes);

        Rectangle mediabox = pdfReader.getPageSize(pagina);

        //reads size of the actual pdf
        float widthOfPDF =mediabox.getWidth();
        float heightOfPDF = mediabox.getHeight();

        String pdfPath = outputPdfPath(path, pdf.get(0).getFileName());
        PdfStamper pdfStamper = new PdfStamper(pdfReader, new FileOutputStream(pdfPath));
        PdfContentByte content = pdfStamper.getOverContent(pagina);
        Image image = Image.getInstance(createdImageAndOffset.getFile().getAbsolutePath());
        // Integer division, so a canvas size not divisible by MULTIPLIER loses its remainder.
        image.scaleAbsoluteWidth(width/MULTIPLIER);
        image.scaleAbsoluteHeight(height/MULTIPLIER);

        // The offset is in canvas pixels, so dividing by MULTIPLIER turns it into points, lowering
        // the image until the last text line sits at the box bottom.
        image.setAbsolutePosition(widthOfPDF * boxPositionX  ,
                heightOfPDF * boxPositionY - createdImageAndOffset.getOffset()/MULTIPLIER);

        // The far corner in canvas pixels, like width and height: the caller divides it by
        // MULTIPLIER. The position is truncated as drawImage truncates the sides, so a box ending
        // at the page edge ends there.
        float imageX = (int) image.getAbsoluteX() * MULTIPLIER + width;
        float imageY = (int) image.getAbsoluteY() * MULTIPLIER + height;


        content.addImage(image);
        createdImageAndOffset.setImageX(imageX);
        createdImageAndOffset.setImageY(imageY);
        createdImageAndOffset.setPathToNewPdf(pdfPath);
        createdImageAndOffset.setWidthOfPdf(widthOfPDF);
        createdImageAndOffset.setHeightOfPdf(heightOfPDF);
        pdfStamper.close();
        pdfReader.close();

        return createdImageAndOffset;
    }

    public static ImageAndPDFCreator stampPDF(byte[] pdfBytes, ListPDFNamesDTO pdf, String path, float boxPositionX, float boxPositionY, int pageToSign, boolean stampAll, boolean replaceSignature) throws IOException, DocumentException {
        PdfReader pdfReader = new PdfReader(pdfBytes);

        // Page 1's size is used to place the stamp on every page.
        Rectangle mediabox = pdfReader.getPageSize(1);

        //reads size of the actual pdf
        float widthOfPDF =mediabox.getWidth();
        float heightOfPDF = mediabox.getHeight();

        byte[] byteImage = Base64.getDecoder().decode(pdf.getStampImage());
        Image image = Image.getInstance(byteImage);

        String pdfPath = outputPdfPath(path, pdf.getFileName());
        PdfStamper pdfStamper = new PdfStamper(pdfReader, new FileOutputStream(pdfPath));

        if(stampAll){
            // Page numbers are 1-based; only pageToSign counts as the signature page when all
            // pages are stamped.
            for (int i = 1; i <= pdfReader.getNumberOfPages(); i++){
                stampOnePage(boxPositionX, boxPositionY, widthOfPDF, heightOfPDF, image, pdfStamper,i,i == pageToSign, replaceSignature);
            }
        }else{
            stampOnePage(boxPositionX, boxPositionY, widthOfPDF, heightOfPDF, image, pdfStamper, pageToSign,true, replaceSignature);
        }
        ImageAndPDFCreator createdImageAndOffset = new ImageAndPDFCreator();
        createdImageAndOffset.setPathToNewPdf(pdfPath);
        createdImageAndOffset.setWidthOfPdf(widthOfPDF);
        createdImageAndOffset.setHeightOfPdf(heightOfPDF);
        pdfStamper.close();
        pdfReader.close();

        return createdImageAndOffset;
    }

    private static String outputPdfPath(String path, String fileName) throws IOException {
        String target = path + fileName + ".pdf";
        File baseDir;
        // A path ending in a separator is itself the directory; otherwise the file name is
        // appended to its last segment, so that segment's parent is the base.
        if (path.endsWith("/") || path.endsWith(File.separator)) {
            baseDir = new File(path);
        } else {
            baseDir = new File(path).getParentFile();
        }
        // A path with no parent segment is checked against the working directory.
        if (baseDir == null) {
            baseDir = new File(".");
        }
        File base = baseDir.getCanonicalFile();
        File resolved = new File(target).getCanonicalFile();
        // Rejects a file name that resolves outside the base directory once both paths are made
        // canonical, for example one containing "../". Example: path "/out/doc_" and name "a" give
        // "/out/doc_a.pdf", checked against "/out".
        if (!resolved.toPath().startsWith(base.toPath())) {
            throw new IOException("Invalid file name: " + fileName);
        }
        return target;
    }

    // The vertical position is flipped, as it is measured from the bottom of the page here
    private static void stampOnePage(float boxPositionX, float boxPositionY, float widthOfPDF, float heightOfPDF, Image image, PdfStamper pdfStamper, int pageToStamp, boolean signaturePage, boolean replaceSignature) throws DocumentException {
        // With replaceSignature, the signature page's stamp goes a further 6% of page height
        // lower.
        float boxPositionYWithOffset = (1 - boxPositionY) - SIGNATURE_PAGE_OFFSET;
        boxPositionY = 1 - boxPositionY;
        PdfContentByte content = pdfStamper.getOverContent(pageToStamp);
        // The shared image is resized on every call. Example: width 595 gives 166.6 by about 50
        // points.
        image.scaleAbsoluteWidth(widthOfPDF * WIDTH_PERCENTAGE_OF_PAGE);
        image.scaleAbsoluteHeight(widthOfPDF * WIDTH_PERCENTAGE_OF_PAGE * SIGNATURE_RATIO);

        if(signaturePage && replaceSignature){
            image.setAbsolutePosition(widthOfPDF * boxPositionX, heightOfPDF * boxPositionYWithOffset);
        }else{
            image.setAbsolutePosition(widthOfPDF * boxPositionX, heightOfPDF * boxPositionY);
        }

        content.addImage(image);
    }
}
