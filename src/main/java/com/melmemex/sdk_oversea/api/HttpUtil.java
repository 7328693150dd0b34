/*
 * Provides blocking HTTP helpers built on HttpURLConnection. fetchText and fetchBytes go through
 * openStream, which calls openConnection in a loop, following 301 and 302 redirects by rewriting
 * the request URL until it gets a 200 stream or gives up. openStream also stores the response
 * Content-Type on the HttpRequest, and fetchText later reads it to choose a charset, so the
 * request object carries state between these steps. postMultipart is a separate path: it builds a
 * multipart/form-data body from writeFormFields, then writeFilePart when a file is given, then a
 * closing boundary. All of these share the class-wide BOUNDARY.
 */
package com.melmemex.sdk_oversea.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.melmemex.sdk_oversea.pay.http.HttpRequest;
import com.melmemex.sdk_oversea.util.Logger;
import com.melmemex.sdk_oversea.util.StreamUtil;
import com.melmemex.sdk_oversea.util.StringUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public final class HttpUtil {

    /**
     * Shared zero-length result, so fetchBytes returns this instead of null on every failure path.
     */
    private static final byte[] EMPTY_BYTES = new byte[0];
    /**
     * Generated once when the class loads, so every multipart request in the process uses the same
     * boundary; the header, each part and the closing line must all use this value.
     */
    private static String BOUNDARY = java.util.UUID.randomUUID().toString();
    private static String BOUNDARY_PREFIX = "--";
    private static String CRLF = "\r\n";
    private static String MULTIPART_TYPE = "multipart/form-data";
    private static String ACCEPT_HEADER = "image/gif, image/x-xbitmap, image/jpeg, image/pjpeg, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, application/x-shockwave-flash, application/x-quickviewplus, */*";

    /**
     * Must run after fetchBytes has filled in the request's content type, which is why it calls
     * fetchBytes first. It returns "" when there are no bytes or when the type is neither text nor
     * JSON.
     */
    public static String fetchText(final HttpRequest request) {

        String result = "";

        byte[] bytes = fetchBytes(request);
        if (bytes == null || bytes.length == 0)
            return result;

        String contentType = request.getContentType();
        if (contentType != null && (contentType.contains("text") || contentType.contains("json"))) {
            try {
                // For "application/json; charset=ISO-8859-1" the lookbehind gives "ISO-8859-1",
                // and the body is decoded with it in the else branch below.
                String charset = StringUtil.findFirst("(?<=charset=)[\\w-]+", contentType);
                if (StringUtil.isEmpty(charset)) {
                    // With no charset in the header, the body is first decoded as UTF-8; HTML and
                    // XML may then replace it with a second decode.
                    result = new String(bytes, "UTF-8");
                    if (contentType.contains("html")) {
                        String metaStr = StringUtil.findFirst("<meta[^>]*?charset=[a-zA-Z0-9-]+", result);
                        if (!StringUtil.isEmpty(metaStr)) {
                            charset = StringUtil.findFirst("(?<=charset=)[\\w-]+", metaStr);
                            if (!StringUtil.isEmpty(charset)) {
                                // Decodes the body again with the charset found in the meta tag.
                                result = new String(bytes, charset);
                            }
                        }
                    } else if (contentType.contains("xml")) {
                        // Takes the encoding from an XML declaration such as encoding="GBK" in the
                        // UTF-8 decoded text.
                        charset = StringUtil.findFirst("(?<=encoding=\")[\\w-]+", result);
                        if (!StringUtil.isEmpty(charset)) {
                            result = new String(bytes, charset);
                        }
                    }
                } else {
                    result = new String(bytes, charset);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            result = "";
        }
        Logger.debug("AndroidHttpConnection", "Response content-- \n" + result);
        return result;
    }

    /**
     * Returns the response body only for HTTP 200 with a non-empty body; a non-200 status, an
     * empty body or an exception gives null. The connection and output stream are closed in the
     * finally block on every path.
     */
    public static String postMultipart(String requestUrl, HashMap<String, String> parameters, String fileField, String uploadFile) {
        String responseContent = null;
        int responseCode;
        Logger.debug("AndroidHttpConnection", "-------->url:\n" + requestUrl);
        DataOutputStream ds = null;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(requestUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("Charset", "UTF-8");
            // The boundary here must match the one written by writeFormFields and writeFilePart,
            // or the server cannot split the parts.
            conn.setRequestProperty("Content-Type", MULTIPART_TYPE + ";boundary=" + BOUNDARY);
            conn.setRequestProperty("Accept", ACCEPT_HEADER);
            String languageDefault = Locale.getDefault().getLanguage();
            conn.addRequestProperty("Accept-Language", languageDefault);
            conn.connect();
            ds = new DataOutputStream(conn.getOutputStream());
            writeFormFields(parameters, ds);
            if (!TextUtils.isEmpty(uploadFile)) {
                writeFilePart(fileField, uploadFile, ds);
            }
            // The closing delimiter is the boundary with "--" on both sides, which ends the
            // multipart body.
            ds.writeBytes(BOUNDARY_PREFIX + BOUNDARY + BOUNDARY_PREFIX + CRLF);
            ds.flush();
            responseCode = conn.getResponseCode();
            Logger.debug("AndroidHttpConnection", "-- response code =" + responseCode);
            if (responseCode == HttpURLConnection.HTTP_OK) {
                // readLine drops line terminators, so a multi-line response is joined with no
                // separators.
                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder response = new StringBuilder();
                String line;
                while ((line = in.readLine()) != null) {
                    response.append(line);
                }
                in.close();
                responseContent = response.toString();
                Logger.debug("AndroidHttpConnection", "Response content:\n" + responseContent);
                if (TextUtils.isEmpty(responseContent))
                    return null;
            } else {
                return null;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (ds != null) {
                try {
                    ds.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Reached with null after a caught exception, because responseContent is only set on the
        // success path.
        return responseContent;
    }

    /**
     * Reads the error body, if any, and always closes the stream. It returns null when there is no
     * error stream, and "" when reading fails.
     */
    private static String readErrorStream(final HttpURLConnection connection) {
        InputStream err = connection.getErrorStream();
        String ret = null;
        try {
            if (err != null) {
                ret = StreamUtil.readString(err);
            }
        } catch (IOException e) {
            ret = "";
        } finally {
            if (err != null) {
                try {
                    err.close();
                } catch (IOException e) {
                    // a failed close is ignored
                }
            }
        }
        return ret;
    }

    /**
     * Writes one file part. Files up to 1.5 MB are streamed as they are; larger ones are sent as
     * JPEG bytes when they decode as a bitmap.
     */
    private static void writeFilePart(String fileField, String uploadFile, DataOutputStream ds) throws IOException {
        File file = new File(uploadFile);
        double fileSize = file.length();
        byte[] imageBytes = null;
        // files above 1.5 MB are re-encoded as JPEG with a quality scaled down by their size
        if (fileSize > 1.5 * 1024 * 1024) {
            // The quality is the 1.5 MB limit divided by the file size: a 2 MB file gives 0.75 ×
            // 100 = 75, and a 3 MB file gives 50.
            int quality = (int) ((1.5 * 1024 * 1024 / (file.length())) * 100f);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            Bitmap bitmap = BitmapFactory.decodeFile(uploadFile);
            if (bitmap != null) {
                bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, quality, baos);
            }
            // If the file does not decode as a bitmap, this array is empty and the raw file is
            // streamed below instead.
            imageBytes = baos.toByteArray();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            baos.close();
        }

        // A missing or zero-length file writes no part at all, so the request carries only the
        // form fields.
        if (file.length() > 0) {
            StringBuilder formDataSplit = new StringBuilder();
            formDataSplit.append(BOUNDARY_PREFIX);
            formDataSplit.append(BOUNDARY);
            formDataSplit.append(CRLF);
            formDataSplit.append("Content-Disposition: form-data; name=\"").append(fileField).append("\"; filename=\"").append(file.getName()).append("\"").append(CRLF);
            formDataSplit.append("Content-Type: application/octet-stream; charset=UTF-8").append(CRLF);
            formDataSplit.append(CRLF);
            ds.write(formDataSplit.toString().getBytes("UTF-8"));
            if (imageBytes == null || imageBytes.length <= 0) {
                InputStream fis = new FileInputStream(uploadFile);
                try {
                    byte[] buffer = new byte[1024];
                    int length;
                    while ((length = fis.read(buffer)) != -1) {
                        ds.write(buffer, 0, length);
                    }
                } finally {
                    fis.close();
                }
            } else {
                ds.write(imageBytes, 0, imageBytes.length);
            }
            // This CRLF ends the file data before the next boundary line.
            ds.writeBytes(CRLF);
        }
    }

    /**
     * Each map entry becomes its own text part, with the value written as is. An empty map writes
     * zero bytes, so the body is just the closing boundary.
     */
    private static void writeFormFields(HashMap<String, String> parameters, DataOutputStream ds) throws IOException {
        StringBuilder formFieldsStr = new StringBuilder();
        for (Map.Entry<String, String> data : parameters.entrySet()) {
            formFieldsStr.append(BOUNDARY_PREFIX);
            formFieldsStr.append(BOUNDARY);
            formFieldsStr.append(CRLF);
            formFieldsStr.append("Content-Disposition: form-data; name=\"").append(data.getKey())
                    .append("\"").append(CRLF);
            formFieldsStr.append("Content-Type: text/plain; charset=UTF-8").append(CRLF);
            formFieldsStr.append("Content-Transfer-Encoding: 8bit").append(CRLF);
            formFieldsStr.append(CRLF);
            formFieldsStr.append(data.getValue());
            formFieldsStr.append(CRLF);
        }
        ds.write(formFieldsStr.toString().getBytes("UTF-8"));
    }

    /**
     * Never returns null. A failed connection, a non-200 status, an empty body or any exception
     * all give EMPTY_BYTES, and the stream is closed once it has been read.
     */
    public static byte[] fetchBytes(final HttpRequest request) {
        try {
            InputStream is = openStream(request);
            if (is == null) {
                return EMPTY_BYTES;
            }

            final byte[] ret;
            try {
                ret = StreamUtil.readBytes(is);
            } finally {
                is.close();
            }
            return ret != null && ret.length != 0 ? ret : EMPTY_BYTES;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return EMPTY_BYTES;
    }

    /**
     * Builds the connection for the request's method code: 0 is GET, 1 is POST, 2 is PUT and 3 is
     * DELETE, and any other code throws IllegalArgumentException. It writes any body and reads the
     * status before returning, so the exchange has already happened when the caller gets the
     * connection. It returns null if setting the method fails.
     */
    private static HttpURLConnection openConnection(final HttpRequest request) throws IOException {
        HttpURLConnection con = null;
        Proxy proxy = null;
        // The request's proxy is used only on Jelly Bean and earlier; on newer versions the system
        // default applies.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            proxy = request.getProxy();
        }

        try {
            URL url;
            switch (request.getRequestMethod()) {
                case 0:
                    if (request.getParams() != null && !request.getParams().isEmpty())
                        url = new URL(request.getUrl() + "?" + request.buildQueryString());
                    else
                        url = new URL(request.getUrl());

                    if (proxy == null)
                        con = (HttpURLConnection) url.openConnection();
                    else
                        con = (HttpURLConnection) url.openConnection(proxy);
                    con.setRequestMethod("GET");
                    break;
                case 1:
                    url = new URL(request.getUrl());
                    if (proxy == null)
                        con = (HttpURLConnection) url.openConnection();
                    else
                        con = (HttpURLConnection) url.openConnection(proxy);
                    con.setRequestMethod("POST");
                    con.setDoOutput(true);

                    // POST sends the parameters as a form-encoded body, written further down.
                    con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded" +
                            ";charset=UTF-8");
                    break;
                case 2:
                    url = new URL(request.getUrl());
                    if (proxy == null)
                        con = (HttpURLConnection) url.openConnection();
                    else
                        con = (HttpURLConnection) url.openConnection(proxy);
                    con.setRequestMethod("PUT");
                    con.setDoOutput(true);
                    break;
                case 3:
                    url = new URL(request.getUrl());
                    if (proxy == null)
                        con = (HttpURLConnection) url.openConnection();
                    else
                        con = (HttpURLConnection) url.openConnection(proxy);
                    con.setRequestMethod("DELETE");
                    break;
                default:
                    throw new IllegalArgumentException("Unknown HTTP method");
            }
        } catch (ProtocolException e) {
            e.printStackTrace();
            return null;
        }

        Logger.debug("AndroidHttpConnection", "\n\n-- url:" + con.getRequestMethod() + "\n" + con.getURL());

        con.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 6.1; Trident/4.0; SLCC2; .NET CLR 2.0.50727; .NET CLR 3.5.30729; .NET CLR 3.0.30729; .NET4.0C; .NET4.0E)");
        con.setConnectTimeout(request.getConnectTimeout());
        con.setReadTimeout(request.getReadTimeout());

        con.setInstanceFollowRedirects(true);
        // This static setter changes the default for every HttpURLConnection in the process, not
        // only this one.
        HttpURLConnection.setFollowRedirects(true);

        // Request headers are appended after the defaults set above, and Accept-Language is always
        // added after them.
        HashMap<String, String> headers = request.getHeaders();
        Logger.debug("AndroidHttpConnection", "-- Request head");
        if (headers != null) {
            for (String key : headers.keySet()) {
                String value = headers.get(key);
                con.addRequestProperty(key, value);
                Logger.debug("AndroidHttpConnection", "--------> " + key + " : " + value);
            }
        }
        String languageDefault = Locale.getDefault().getLanguage();
        con.addRequestProperty("Accept-Language", languageDefault);

        if (!StringUtil.isEmpty(request.getReferer())) {
            con.addRequestProperty("referer", request.getReferer());
        }

        // Only POST and PUT set doOutput, so only they write the query string as a body, and only
        // when they have parameters.
        if (con.getDoOutput() && request.getParams() != null && !request.getParams().isEmpty()) {
            OutputStream os = null;
            String query = request.buildQueryString();
            try {
                // 不为true可能跳过输出，不组装body
                if (null != filter? !filter.shouldSkipBody(): true) {
                    os = con.getOutputStream();
                    os.write(query.getBytes("UTF-8"));
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("AndroidHttpConnection", "error when writeOutputStream" + e.getMessage());
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // getResponseCode sends the request and waits for the status, so the response headers
        // below are available.
        Logger.debug("AndroidHttpConnection", "-- responseCode = " + con.getResponseCode() + "\n");

        Map<String, List<String>> headerMap = con.getHeaderFields();
        if (headerMap != null) {
            for (String key : headerMap.keySet()) {
                List<String> valueList = con.getHeaderFields().get(key);
                for (String value : valueList) {
                    Logger.debug("AndroidHttpConnection", "--------> " + key + " : " + value);
                }
            }
        }

        return con;
    }

    /**
     * Loops until it gets a 200, a failure or a non-redirect status. It returns the body stream
     * only for 200; every other outcome returns null.
     */
    private static InputStream openStream(final HttpRequest request) {
        InputStream is = null;

        while (true) {
            HttpURLConnection con = null;
            int status = 0;
            try {
                con = openConnection(request);
                status = con.getResponseCode();
            } catch (IOException e) {
                Log.e("AndroidHttpConnection", "error when get Stream for request:" + request.getUrl() + "\n" + e.getMessage());
            }
            if (status == HttpURLConnection.HTTP_OK) {
                try {
                    // Stores the response type on the request so that fetchText can pick a charset
                    // from it later.
                    request.setContentType(con.getContentType());
                    String encoding = con.getContentEncoding();

                    // A gzip Content-Encoding is unwrapped here, so callers always read plain
                    // bytes.
                    if (!StringUtil.isEmpty(encoding) && encoding.equals("gzip"))
                        is = new GZIPInputStream(con.getInputStream());
                    else
                        is = con.getInputStream();
                } catch (IOException e) {
                    e.printStackTrace();
                    readErrorStream(con);
                    Log.e("AndroidHttpConnection", "error when decode gzip for request:" + request.getUrl() + "\n" + e.getMessage());
                }
                break;
            } else if (status == HttpURLConnection.HTTP_MOVED_PERM
                    || status == HttpURLConnection.HTTP_MOVED_TEMP) {
                if(request == null)
                    break;
                String newUrl = con.getHeaderField("location");
                request.setUrl(newUrl);
                // The location is a whole URL: a GET's query goes only to the first one.
                if (request.getRequestMethod() == 0 && request.getParams() != null)
                    request.getParams().clear();
            } else {
                // Any other status, including 0 after an IOException, is logged and ends the loop
                // with a null stream.
                Logger.warn("AndroidHttpConnection", "url=" + request.getUrl() + " ; responseCode=" + status);
                break;
            }
        }
        return is;
    }


    /**
     * When set, it can stop openConnection from writing the request body.
     */
    private static BodyFilter filter;

    public interface BodyFilter {
        boolean shouldSkipBody() throws IOException;
    }
}
