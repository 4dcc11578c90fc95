/*
 * Read drains the response entity once, undoes gzip when the Content-Encoding header names it,
 * decodes the bytes as UTF-8 and parses the text as one JSON object.
 */
package in.ispg.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a response body as a JSON object. WebRequest asks for gzip, so a gzip-encoded body is
 * unzipped first.
 */
public class JSONResponseReader {

	HttpResponse response;

	public JSONResponseReader(HttpResponse response) {
		this.response = response;
	}

	public JSONObject Read() throws IOException, JSONException {
		HttpEntity entity = response.getEntity();
		InputStream content = entity.getContent();
		Header encoding = entity.getContentEncoding();
		// Matched case-insensitively; with no Content-Encoding header the raw stream is read.
		if (encoding != null && encoding.getValue().toLowerCase().contains("gzip")) {
			content = new GZIPInputStream(content);
		}
		BufferedReader reader = new BufferedReader(new InputStreamReader(content, "UTF-8"));
		StringBuilder body = new StringBuilder();
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				body.append(line).append('\n');
			}
		} finally {
			// Closing the reader also closes the entity stream, even when reading fails.
			reader.close();
		}
		// A body that is empty or not a JSON object throws JSONException.
		return new JSONObject(body.toString());
	}
}
