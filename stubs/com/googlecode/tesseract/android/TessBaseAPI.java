/*
 * Calls must go init, then setImage, then getUTF8Text, which reads the fields both set.
 */
package com.googlecode.tesseract.android;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in of tess-two's TessBaseAPI, whose native Android libraries cannot load on this host.
 * It has only the members that ConversorActivity calls: the image is written as a binary PGM and
 * read by Debian's tesseract program, with the tessdata folder and language given to init.
 */
public class TessBaseAPI {
	private File tessdata;
	private String language;
	private byte[] imagedata;
	private int width;
	private int height;
	private int bpl;

	/**
	 * Fails, as the library does, when datapath/tessdata/language.traineddata is missing.
	 */
	public boolean init(String datapath, String language) {
		File tessdata = new File(datapath, "tessdata");
		if (!new File(tessdata, language + ".traineddata").isFile()) {
			return false;
		}
		this.tessdata = tessdata;
		this.language = language;
		return true;
	}

	/**
	 * Takes an 8-bit grey image (bpp 1) of bpl bytes a row.
	 */
	public void setImage(byte[] imagedata, int width, int height, int bpp, int bpl) {
		// bpp is ignored here, so each pixel is read as one byte, unlike tess-two, which reads bpp
		// bytes a pixel.
		this.imagedata = imagedata;
		this.width = width;
		this.height = height;
		this.bpl = bpl;
	}

	public String getUTF8Text() {
		try {
			File pgm = File.createTempFile("tess", ".pgm");
			OutputStream os = new FileOutputStream(pgm);
			os.write(("P5\n" + width + " " + height + "\n255\n").getBytes("US-ASCII"));
			for (int y = 0; y < height; y++) {
				os.write(imagedata, y * bpl, width);
			}
			os.close();
			Process tesseract = new ProcessBuilder("tesseract", pgm.getPath(), "stdout",
					"--tessdata-dir", tessdata.getPath(), "-l", language)
					.redirectError(ProcessBuilder.Redirect.DISCARD).start();
			InputStream is = tesseract.getInputStream();
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int read;
			while ((read = is.read(buffer)) != -1) {
				text.write(buffer, 0, read);
			}
			tesseract.waitFor();
			pgm.delete();
			return text.toString("UTF-8");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}
}
