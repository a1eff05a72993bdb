/*
 * Builds the whole body in memory in getBody: text parts first, then file parts, then the closing
 * delimiter. The boundary is fixed per request object, and getBodyContentType and getBody both
 * read that same field, so the header and the delimiters match. parseNetworkResponse decodes the
 * reply bytes, and deliverResponse passes the string to the success listener.
 */
package ir.zallanex.piping24.utilities;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Map;

/**
 * A multipart/form-data POST: one UTF-8 text part per entry of params and one part per non-null
 * file, named by its key and sent under the file name given for that key. The answer is delivered
 * as a UTF-8 string. Note that the error listener comes before the success listener.
 */
public class MultipartRequest extends Request<String> {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String LINE_END = "\r\n";

    private final Map<String, String> headers;
    private final Map<String, String> params;
    private final Map<String, File> files;
    private final Map<String, String> fileNames;
    private final Response.Listener<String> listener;
    /**
     * Set once when the request is created, so every delimiter and the Content-Type header use the
     * same value.
     */
    private final String boundary = "piping24-" + System.currentTimeMillis();

    public MultipartRequest(String url, Map<String, String> headers, Map<String, String> params,
                            Map<String, File> files, Map<String, String> fileNames,
                            Response.ErrorListener errorListener, Response.Listener<String> listener) {
        // Volley's Request constructor takes only the error listener; the success listener is
        // stored here and called from deliverResponse.
        super(Method.POST, url, errorListener);
        this.headers = headers;
        this.params = params;
        this.files = files;
        this.fileNames = fileNames;
        this.listener = listener;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Given headers replace Volley's default headers entirely rather than being merged with
        // them.
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Each part opens with two dashes, the boundary and CRLF; the empty line after
                    // the part headers separates them from the content.
                    write(out, "--" + boundary + LINE_END);
                    write(out, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END);
                    write(out, "Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END);
                    // String concatenation turns a null value into the text null.
                    write(out, entry.getValue() + LINE_END);
                }
            }
            if (files != null) {
                for (Map.Entry<String, File> entry : files.entrySet()) {
                    File file = entry.getValue();
                    // Null files are skipped, so a key may be present in files without producing
                    // an upload part.
                    if (file == null) {
                        continue;
                    }
                    write(out, "--" + boundary + LINE_END);
                    // fileNames is looked up with each non-null file's key; a missing entry writes
                    // filename="null", and a null fileNames map throws NullPointerException.
                    write(out, "Content-Disposition: form-data; name=\"" + entry.getKey()
                            + "\"; filename=\"" + fileNames.get(entry.getKey()) + "\"" + LINE_END);
                    // LoadImageTask saves the picked images as JPEG.
                    write(out, "Content-Type: image/jpeg" + LINE_END + LINE_END);
                    copy(file, out);
                    // CRLF ends the file bytes before the next delimiter.
                    write(out, LINE_END);
                }
            }
            // The closing delimiter carries two trailing dashes. With no params and no files the
            // body is only this line, e.g. --piping24-<ms>-- followed by CRLF.
            write(out, "--" + boundary + "--" + LINE_END);
        } catch (IOException e) {
            // Volley reports this to the error listener.
            throw new IllegalStateException("Cannot build the multipart body", e);
        }
        // Every file is copied into this buffer in full, so memory use grows with the total size
        // of the files.
        return out.toByteArray();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed = new String(response.data, UTF_8);
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        // With no success listener the answer is dropped.
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    private static void write(ByteArrayOutputStream out, String text) {
        // Boundaries, part headers, names and values are all encoded as UTF-8;
        // ByteArrayOutputStream.write needs no IOException handling.
        byte[] bytes = text.getBytes(UTF_8);
        out.write(bytes, 0, bytes.length);
    }

    private static void copy(File file, ByteArrayOutputStream out) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            // Copies 8 KB at a time until read returns -1 at end of file; try-with-resources
            // closes the stream even when reading throws.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
