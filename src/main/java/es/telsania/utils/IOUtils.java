/*
 * Blocking helpers that fetch a URL by HTTP GET, or read a stream to the end, and return the
 * content as bytes or as UTF-8 text. The URL variants create a new DefaultHttpClient on each call.
 * They read the body only on status 200 and return null for any other status. The stream variants
 * read until read returns -1 and then close the stream they were given.
 */
package es.telsania.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import org.apache.http.HttpConnection;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class IOUtils {

	/**
	 * Returns the body, or null for a null url or a non-200 status. Network errors thrown by
	 * execute or read reach the caller as IOException.
	 */
	public static byte[] getByteArray(String url) throws IOException {
		byte[] dataArray = null;
		if (url != null) {
			HttpConnection connection = null;
			InputStream inputStream = null;
			boolean connectionOpened = false;
			boolean streamOpened = false;
			try {
				HttpClient httpClient = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(url);
				HttpResponse httpResponse = httpClient.execute(httpGet);
				int responseCode = -1;

				responseCode = httpResponse.getStatusLine().getStatusCode();
				System.out.println("Url: " + url);
				System.out.println("Respuesta Http: " + responseCode);

				if (responseCode == 200) {

					inputStream = httpResponse.getEntity().getContent();
					streamOpened = true;
					int readedBytes = 0;
					// Copies the body through a 10000-byte buffer. The buffer only limits each
					// read, not the total: a 25000-byte body takes at least three reads.
					byte[] responseData = new byte[10000];
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					while ((readedBytes = inputStream.read(responseData)) != -1) {
						baos.write(responseData, 0, readedBytes);
						readedBytes = 0;
					}
					dataArray = baos.toByteArray();
				}
			} finally {
				// Errors on close are ignored, so they can't replace the result or an exception
				// already thrown in the try block.
				try {
					if (streamOpened) {
						inputStream.close();
					}
					if (connectionOpened) {
						connection.close();
					}
				} catch (Exception e) {
				}
			}
		}
		return dataArray;
	}

	/**
	 * Reads the stream fully and closes it. On any exception null is returned, because dataArray
	 * is only set after the loop finishes.
	 */
	public static byte[] getByteArray(InputStream inputStream) {
		byte[] dataArray = null;
		try {

			int readedBytes = 0;
			byte[] responseData = new byte[10000];
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			while ((readedBytes = inputStream.read(responseData)) != -1) {
				baos.write(responseData, 0, readedBytes);
				readedBytes = 0;
			}
			dataArray = baos.toByteArray();

		} catch (Exception e) {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e1) {
					// Nothing to do
				}
			}
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e) {
					// Nothing to do
				}
			}
		}
		return dataArray;
	}

	/**
	 * Decodes as UTF-8 in 1000-char reads. It returns the whole text, or null on any exception,
	 * and closes the stream in both cases.
	 */
	public static String getStringData(InputStream inputStream) {
		StringBuilder dataArray = new StringBuilder();
		try {
			Reader isr = new InputStreamReader(inputStream, "UTF-8");
			int readedChars = 0;
			char[] responseData = new char[1000];
			while ((readedChars = isr.read(responseData)) != -1) {
				dataArray.append(responseData, 0, readedChars);
				readedChars = 0;
			}
		} catch (Exception e) {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e1) {
					// Nothing to do
				}
			}
			return null;
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e) {
					// Nothing to do
				}
			}
		}
		return dataArray.toString();
	}

	/**
	 * Unlike the byte variant, every failure here, network errors included, returns null instead
	 * of throwing.
	 */
	public static String getStringData(String url) {
		StringBuilder dataArray = new StringBuilder();
		InputStream inputStream = null;
		boolean streamOpened = false;
		try {

			HttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(url);
			HttpResponse httpResponse = httpClient.execute(httpGet);
			int responseCode = httpResponse.getStatusLine().getStatusCode();
			System.out.println("Url Banner: " + url);
			System.out.println("Respuesta Http: " + responseCode);

			if (responseCode == 200) {
				inputStream = httpResponse.getEntity().getContent();
				streamOpened = true;
				Reader isr = new InputStreamReader(inputStream, "UTF-8");
				int readedChars = 0;
				char[] responseData = new char[1000];
				while ((readedChars = isr.read(responseData)) != -1) {
					dataArray.append(responseData, 0, readedChars);
					readedChars = 0;
				}
			} else {
				if (streamOpened) {
					inputStream.close();
				}
				// A non-200 response returns null without reading the body. The finally block
				// still runs.
				return null;

			}
		} catch (Exception e) {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e1) {
					// Nothing to do
				}
			}
			return null;
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e) {
					// Nothing to do
				}
			}
		}
		return dataArray.toString();
	}

}
