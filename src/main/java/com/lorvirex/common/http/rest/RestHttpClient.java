/*
 * Sends HTTP requests through HttpURLConnection and hands back the response body as a string,
 * either directly or through an HttpResponseHandler callback that retries a bounded number of
 * times. Each public get or post calls init to reset per-request state and then sets request
 * headers. It writes any body (JSON text, URL-encoded form pairs or multipart parts) through a
 * lazily opened RestOutputStream, and execute then checks the status and copies the body,
 * gunzipping when asked. Every read of status or response headers first runs closeOutput, which
 * ends the body and writes the closing multipart boundary. Connections come from a static,
 * replaceable ConnectionFactory shared by all instances.
 */
package com.lorvirex.common.http.rest;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * One request at a time: each init (each get or post, and each retry) drops the earlier
 * HttpURLConnection, and the next one is created lazily on first use and then reused. Request
 * headers, proxy and timeouts have to be in place before the body is opened or any response data
 * is read, because reading a header or status first finishes the request body.
 */
public class RestHttpClient {

    private static final String TAG = "RestClient";

    /**
     * Timeouts are in milliseconds and are copied onto the connection only in createConnection, so
     * a change made after the connection exists applies from the next request.
     */
    private int readTimeout;

    private int connectTimeout;

    private int writeTimeout;

    /**
     * Built lazily by getConnection and set back to null by init; null means the next access
     * builds a new connection.
     */
    private HttpURLConnection connection = null;

    private URL url;

    private String requestMethod;

    /**
     * Request body stream, opened on first write and nulled by closeOutput; non-null means the
     * body is still open.
     */
    private RestOutputStream output;

    /**
     * Set by startPart; while true, closeOutput appends the closing boundary before closing the
     * body.
     */
    private boolean multipart;

    /**
     * True after the first form pair has been written, so later pairs are joined with '&'; init
     * clears it.
     */
    private boolean form;

    /**
     * When true, IOExceptions from closing the body stream are swallowed instead of propagated.
     */
    private boolean ignoreCloseExceptions = true;

    /**
     * get and post set this to true, and only then does stream unwrap a gzip response.
     */
    private boolean uncompress = false;

    /**
     * Chunk size for the copy loops, the buffered response stream and RestOutputStream.
     */
    private int bufferSize = 8192;

    /**
     * Number of extra attempts after the first on a "retry" error; it stays 0 until setRetryNum is
     * called, so by default each callback request is tried once.
     */
    private int retryNum;

    /**
     * Default factory: opens the URL's connection directly or through the given proxy and casts it
     * to HttpURLConnection.
     */
    static ConnectionFactory DEFAULT = new ConnectionFactory() {

        @Override
        public HttpURLConnection create(URL url) throws IOException {
            return (HttpURLConnection) url.openConnection();
        }

        @Override
        public HttpURLConnection create(URL url, Proxy proxy) throws IOException {
            return (HttpURLConnection) url.openConnection(proxy);
        }
    };

    private static ConnectionFactory CONNECTION_FACTORY = DEFAULT;

    /**
     * The factory is static, so it applies to every instance; passing null restores DEFAULT.
     */
    public static void setConnectionFactory(final ConnectionFactory factory) {
        if (factory == null) {
            CONNECTION_FACTORY = DEFAULT;
        }
        else
            CONNECTION_FACTORY = factory;
    }

    /**
     * Goes through an HTTP proxy only when useProxy has set a host, then applies the method and
     * both timeouts; an IOException comes back wrapped in RestException.
     */
    private HttpURLConnection createConnection() {
        HttpURLConnection connection;
        try {
            if (this.httpProxyHost != null)
                connection = CONNECTION_FACTORY.create(url, createProxy());
            else
                connection = CONNECTION_FACTORY.create(url);
            connection.setRequestMethod(requestMethod);
            connection.setReadTimeout(readTimeout);
            connection.setConnectTimeout(connectTimeout);
            return connection;
        } catch (IOException e) {
            throw new RestException(e);
        }
    }

    public void setConnectTimeout(int connectTimeout) {
        // Values under 1000 ms fall back to the default: 500 becomes
        // RestConstant.DEFAULT_CONNECTION_TIMEOUT, while 5000 stays 5000.
        this.connectTimeout = connectTimeout < 1000 || connectTimeout > Integer.MAX_VALUE ? RestConstant.DEFAULT_CONNECTION_TIMEOUT
                : connectTimeout;
    }

    public void setRetryNum(int retryNum) {
        // Values under 1 fall back to RestConstant.DEFAULT_RETRY_NUM, so once this has been called
        // the count is at least 1.
        if (retryNum < 1 || retryNum > Integer.MAX_VALUE) {
            this.retryNum = RestConstant.DEFAULT_RETRY_NUM;
        } else {
            this.retryNum = retryNum;
        }
    }


    public void setReadTimeout(int readTimeout) {
        // Same rule as setConnectTimeout: anything under 1000 ms gives DEFAULT_READ_TIMEOUT.
        this.readTimeout = readTimeout < 1000 || readTimeout > Integer.MAX_VALUE ? RestConstant.DEFAULT_READ_TIMEOUT
                : readTimeout;
    }

    /**
     * Every header, body and response method reaches the connection through here, so the first
     * call after init fixes the proxy, method and timeouts for that request.
     */
    public HttpURLConnection getConnection() {
        if (connection == null)
            connection = createConnection();
        return connection;
    }

    /**
     * Fixes the URL and method up front; put and delete use it. A malformed URL becomes
     * RestException.
     */
    public RestHttpClient(String url, String requestMethod) throws RestException {
        try {
            this.url = new URL(url);
            this.requestMethod = requestMethod;
        } catch (MalformedURLException e) {
            throw new RestException(e);
        }
    }

    private String httpProxyHost;
    private int httpProxyPort;

    private Proxy createProxy() {
        return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(httpProxyHost,
                httpProxyPort));
    }

    /**
     * After any request the connection stays non-null until the next init, so this only works
     * before the first request. The host and port then persist across later get and post calls
     * because init does not clear them.
     */
    public RestHttpClient useProxy(String proxyHost, int proxyPort) {
        if (connection != null)
            throw new IllegalStateException(
                    "The connection has already been created. This method must be called before reading or writing to the request.");

        this.httpProxyHost = proxyHost;
        this.httpProxyPort = proxyPort;
        return this;
    }

    /**
     * Used with get and post, which supply the URL and method through init.
     */
    public RestHttpClient() {
    }

    /**
     * Starts a new request: the URL and method are read by createConnection, which the next
     * getConnection runs on a fresh connection with an empty body.
     */
    private void init(String url, String requestMethod) throws RestException {
        try {
            this.url = new URL(url);
            this.requestMethod = requestMethod;
            this.connection = null;
            this.output = null;
            this.form = false;
        } catch (MalformedURLException e) {
            throw new RestException(e);
        }
    }

    /**
     * Synchronous GET that asks for gzip and unwraps it. It returns the body of a 200 response,
     * and returns null on any failure, including a non-200 status, without retrying.
     */
    public String get(String url) throws RestException {
        System.out.println("get url="+url);
        String result = null;
        try {
            init(url, "GET");
            acceptGzipEncoding().uncompress(true);
            result  =execute();
        }catch (RestException ex){
            ex.printStackTrace();
            Log.i("tag", ex.getStackTrace().toString());
        }catch(Exception ex){
            ex.printStackTrace();
            Log.i("get method error!", ex.getStackTrace().toString());
        }
        return result;
    }

    public void get(String url,HttpResponseHandler callback) {

        System.out.println("get url="+url);
        get(url,callback,retryNum);
    }

    /**
     * Recursive retry: each RestException whose error code is "retry" runs a fresh init and
     * decrements retrytimes, so retrytimes 2 allows up to three attempts. At zero, or for any
     * other error, onFail receives the exception, and onSuccess runs only after a 200 body has
     * been read.
     */
    private void get(String url,HttpResponseHandler callback, int retrytimes) {
        try {
            init(url, "GET");
            acceptGzipEncoding().uncompress(true);
            String result  =execute();
            callback.onSuccess(result);
        }catch (RestException ex){
            ex.printStackTrace();
            Log.i("tag", ex.getStackTrace().toString());
            if("retry".equals(ex.getErrorCode())&&retrytimes!=0){
                get(url,callback,retrytimes-1);
            }else{
                callback.onFail(ex);
            }
        }catch(Exception ex){
            ex.printStackTrace();
            callback.onFail(ex);
            Log.i("get method error!", ex.getStackTrace().toString());
        }
    }

    /**
     * Serializes the object with fastjson for the log line and posts it as JSON, with retryNum
     * extra attempts.
     */
    public void post(String url,JSONObject fields,HttpResponseHandler callback) throws RestException {
        System.out.println("post url="+url+"\npost body="+ JSON.toJSONString(fields));
        post(url, fields,callback,retryNum);
    }

    private void post(String url,JSONObject fields,HttpResponseHandler callback,int retrytimes) throws RestException {
        // init and the header calls sit outside the try, so a malformed URL reaches the caller as
        // RestException instead of onFail.
        init(url, "POST");
        // Headers are set before send, because send opens the body and request properties can no
        // longer change after that.
        acceptJson().contentType("application/json");
        acceptGzipEncoding().uncompress(true);
        try {
            send(fields);
            String result  =execute();
            callback.onSuccess(result);
        }catch (RestException ex){
            ex.printStackTrace();
            Log.i(TAG, ex.getErrorCode(), ex);
            if("retry".equals(ex.getErrorCode())&&retrytimes!=0){
                post(url,fields,callback,retrytimes-1);
            }else{
                callback.onFail(ex);
            }
        }catch(IOException ex){
            ex.printStackTrace();
            callback.onFail(ex);
            Log.i(TAG, ex.getStackTrace().toString());
        }
    }


    /**
     * Same flow as the JSONObject overload, with a JSON array as the body.
     */
    public void post(String url,JSONArray fields,HttpResponseHandler callback) throws RestException {
        System.out.println("post url="+url+"\npost body="+JSON.toJSONString(fields));
        post(url, fields,callback,retryNum);

    }

    private void post(String url,JSONArray fields, HttpResponseHandler callback,int retrytimes) throws RestException {
        init(url, "POST");
        acceptJson().contentType("application/json");
        acceptGzipEncoding().uncompress(true);
        try {
            send(fields);
            String result  =execute();
            callback.onSuccess(result);
        }catch (RestException ex){
            ex.printStackTrace();
            Log.i(TAG, ex.getErrorCode(), ex);
            if("retry".equals(ex.getErrorCode())&&retrytimes!=0){
                post(url,fields,callback,retrytimes-1);
            }else{
                callback.onFail(ex);
            }
        }catch(IOException ex){
            ex.printStackTrace();
            callback.onFail(ex);
            Log.i(TAG, ex.getStackTrace().toString());
        }
    }

    public void post(String url, String fields,HttpResponseHandler callback) throws RestException {
        // The string is sent as-is in UTF-8; JSON.toJSONString here only shapes the logged text.
        System.out.println("post url="+url+"\npost body="+JSON.toJSONString(fields));
        post(url, fields,callback,retryNum);

    }

    /**
     * Same flow as the JSONObject overload, with the raw string as the body.
     */
    private void post(String url, String fields, HttpResponseHandler callback,int retrytimes) throws RestException {
        init(url, "POST");
        acceptJson().contentType("application/json");
        acceptGzipEncoding().uncompress(true);
        try {
            send(fields);
            String result  =execute();
            callback.onSuccess(result);
        }catch (RestException ex){
            ex.printStackTrace();
            Log.i(TAG, ex.getErrorCode(), ex);
            if("retry".equals(ex.getErrorCode())&&retrytimes!=0){
                post(url,fields,callback,retrytimes-1);
            }else{
                callback.onFail(ex);
            }
        }catch(IOException ex){
            ex.printStackTrace();
            callback.onFail(ex);
            Log.i(TAG, ex.getStackTrace().toString());
        }
    }

    public void post(String url, Map<?, ?> map, HttpResponseHandler callback) throws RestException {
        // map must not be null, because toString is called for the log line before posting.
        System.out.println("post url="+url+"\nform map="+map.toString());
        post(url, map,callback,retryNum);

    }

    /**
     * Unlike the JSON overloads, init sits inside the try and every exception is caught, so a bad
     * URL reaches onFail. No Accept or gzip headers are set here, so uncompress keeps whatever
     * value an earlier call left.
     */
    private void post(String url, Map<?, ?> map, HttpResponseHandler callback,int retrytimes) throws RestException {
        try {
            init(url, "POST");
            form(map);
            String result  =execute();
            callback.onSuccess(result);
        }catch (RestException ex){
            ex.printStackTrace();
            Log.i(TAG, ex.getErrorCode(), ex);
            if("retry".equals(ex.getErrorCode())&&retrytimes!=0){
                post(url,map,callback,retrytimes-1);
            }else{
                callback.onFail(ex);
            }
        }catch(Exception ex){
            ex.printStackTrace();
            callback.onFail(ex);
            Log.i(TAG, ex.getStackTrace().toString());
        }
    }

    public RestHttpClient put(String url) throws RestException {
        // Returns a separate client built with the two-argument constructor; the proxy, timeouts
        // and retry count of this instance are not carried over.
        return new RestHttpClient(url, "PUT");
    }

    public RestHttpClient delete(String url) throws RestException {
        return new RestHttpClient(url, "DELETE");
    }

    public BufferedInputStream buffer() throws RestException {
        // Calling this goes through stream, which finishes the request body and reads the status.
        return new BufferedInputStream(stream(), bufferSize);
    }

    public RestHttpClient uncompress(final boolean uncompress) {
        this.uncompress = uncompress;
        return this;
    }

    public InputStream stream() throws RestException {
        InputStream stream;
        // A status below 400 reads the normal input stream; 400 and above prefer the error stream
        // and fall back to getInputStream when the server sent no error body.
        if (code() < HttpURLConnection.HTTP_BAD_REQUEST)
            try {
                stream = getConnection().getInputStream();
            } catch (IOException e) {
                throw new RestException(e);
            }
        else {
            stream = getConnection().getErrorStream();
            if (stream == null)
                try {
                    stream = getConnection().getInputStream();
                } catch (IOException e) {
                    throw new RestException(e);
                }
        }

        // The body is unwrapped only when uncompress is on and Content-Encoding is exactly "gzip";
        // otherwise the raw stream is returned.
        if (!this.uncompress || !"gzip".equals(contentEncoding()))
            return stream;

            try {
                return new GZIPInputStream(stream);
            } catch (IOException e) {
                throw new RestException(e);
            }
    }



    public String contentEncoding(){
        return header("Content-Encoding");
    }

    public int code() throws RestException {
            try {
                // The body must be closed first, because reading the status sends the request and
                // the closing multipart boundary has to be written before that.
                closeOutput();
                return getConnection().getResponseCode();
            } catch (IOException e) {
                throw new RestException(e);
            }
    }

    public int intHeader(final String name) throws RestException {
        return intHeader(name, -1);
    }

    /**
     * Returns defaultValue when the header is missing or not a number; the one-argument form uses
     * -1.
     */
    public int intHeader(final String name, final int defaultValue) throws RestException {
        closeOutputQuietly();
        return getConnection().getHeaderFieldInt(name, defaultValue);
    }


    public int contentLength() {
        // Gives -1 when Content-Length is absent.
        return intHeader("Content-Length");
    }

    protected ByteArrayOutputStream byteStream() {
        final int size = contentLength();
        // Presizes the buffer from a positive Content-Length, e.g. 2048 bytes; otherwise it uses a
        // default-sized buffer that grows.
        if (size > 0)
            return new ByteArrayOutputStream(size);
        else
            return new ByteArrayOutputStream();
    }


    public String execute() throws RestException {
        // Decodes with the charset parameter of the response Content-Type, or with UTF-8 when
        // there is none.
        return execute(charset());
    }

    public String execute(String charsetName) throws RestException {
        try {
            // byteStream runs first, so reading Content-Length closes the request body before the
            // status is checked.
            final ByteArrayOutputStream output = byteStream();
            // any status other than 200 is reported as retryable
            if(getConnection().getResponseCode()!=HttpURLConnection.HTTP_OK){
                throw new RestException("retry");
            }
            copy(buffer(), output);
            return output.toString(RestUtil.getValidCharset(charsetName));
        }catch(SocketTimeoutException stex){
            throw new RestException(stex,"retry");
        }catch (IOException e) {
            throw new RestException(e);
        }
    }

    public RestHttpClient useCaches(final boolean useCaches) {
        // Must run before the body is opened; openOutput forces caches off in any case.
        getConnection().setUseCaches(useCaches);
        return this;
    }


    public RestHttpClient accept(final String acceptHeader) {
        // Request headers only take effect if set before the body is opened or the response is
        // read.
        return header("Accept", acceptHeader);
    }

    public RestHttpClient acceptJson() {
        return accept("application/json");
    }

    public RestHttpClient acceptGzipEncoding() {
        return acceptEncoding("gzip");
    }

    public RestHttpClient acceptEncoding(final String acceptEncoding) {
        return header("Accept-Encoding", acceptEncoding);
    }

    protected RestHttpClient copy(final InputStream input, final OutputStream output)
            throws IOException {
        // Copies in bufferSize chunks until read returns -1, runs inside a CloseOperation built
        // with the input and ignoreCloseExceptions, and returns this client for chaining.
        return new CloseOperation<RestHttpClient>(input, ignoreCloseExceptions) {

            @Override
            public RestHttpClient run() throws IOException {
                final byte[] buffer = new byte[bufferSize];
                int read;
                while ((read = input.read(buffer)) != -1)
                    output.write(buffer, 0, read);
                return RestHttpClient.this;
            }
        }.call();
    }

    protected RestHttpClient copy(final Reader input, final Writer output) throws IOException {
        // Character version of the byte copy above, with the same chunk size and CloseOperation
        // handling.
        return new CloseOperation<RestHttpClient>(input, ignoreCloseExceptions) {

            @Override
            public RestHttpClient run() throws IOException {
                final char[] buffer = new char[bufferSize];
                int read;
                while ((read = input.read(buffer)) != -1)
                    output.write(buffer, 0, read);
                return RestHttpClient.this;
            }
        }.call();
    }

    public String charset() {
        // For a Content-Type of "text/html; charset=GBK" this gives "GBK"; no header or no charset
        // parameter gives null.
        return parameter("Content-Type", "charset");
    }

    public String parameter(final String headerName, final String paramName) {
        return getParam(header(headerName), paramName);
    }

    // Reads a ';'-separated "name=value" parameter from a header value, stripping surrounding quotes
    protected String getParam(final String value, final String paramName) {
        if (value == null || value.length() == 0)
            return null;

        final int length = value.length();
        // The part before the first ';' is the media type and is skipped; a value with no ';', or
        // one that ends in ';', has no parameters.
        int start = value.indexOf(';') + 1;
        if (start == 0 || start == length)
            return null;

        int end = value.indexOf(';', start);
        if (end == -1)
            end = length;

        // Worked example: for "application/json; charset=\"utf-8\"", the scan starts after the
        // ';', finds the '=' inside that segment, matches the trimmed name "charset" and strips
        // the quotes to return utf-8.
        while (start < end) {
            int nameEnd = value.indexOf('=', start);
            if (nameEnd != -1 && nameEnd < end && paramName.equals(value.substring(start, nameEnd)
                    .trim())) {
                String paramValue = value.substring(nameEnd + 1, end).trim();
                int valueLength = paramValue.length();
                // An empty value falls through to the next segment; quotes are stripped only when
                // the value is longer than 2 characters, so a bare pair of quotes is returned as
                // it is.
                if (valueLength != 0)
                    if (valueLength > 2 && '"' == paramValue.charAt(0)
                            && '"' == paramValue.charAt(valueLength - 1))
                        return paramValue.substring(1, valueLength - 1);
                    else
                        return paramValue;
            }

            start = end + 1;
            end = value.indexOf(';', start);
            if (end == -1)
                end = length;
        }

        return null;
    }

    public String header(final String name) throws RestException {
        // Reading any response header first closes the body, which sends the request.
        closeOutputQuietly();
        return getConnection().getHeaderField(name);
    }

    public RestHttpClient header(final String name, final String value) {
        // Sets a request property, which is only possible before the body is opened or the
        // response is read.
        getConnection().setRequestProperty(name, value);
        return this;
    }

    public Map<String, List<String>> headers() throws RestException {
        closeOutputQuietly();
        return getConnection().getHeaderFields();
    }


    protected RestHttpClient closeOutputQuietly() throws RestException {
        try {
            return closeOutput();
        } catch (IOException e) {
            throw new RestException(e);
        }
    }

    /**
     * Nulling output makes a second call do nothing; every response accessor relies on this method
     * to finish the request body before reading.
     */
    protected RestHttpClient closeOutput() throws IOException {
        if (output != null) {
            if (multipart)
                output.write("\r\n--00content0boundary00--\r\n");
            if (ignoreCloseExceptions)
                try {
                    output.close();
                } catch (IOException ignored) {
                    // Ignored
                }
            else
                output.close();
            output = null;
        }
        return this;
    }

    public RestHttpClient send(JSONObject data) throws RestException , IOException {
        return send(JSON.toJSONString(data));
    }

    public RestHttpClient send(JSONArray data) throws RestException , IOException {
        return send(JSON.toJSONString(data));
    }

    public RestHttpClient send(String data) throws RestException , IOException {
        // Always encodes the string as UTF-8, whatever charset the Content-Type names.
        return send(data.getBytes("UTF-8"));
    }

    public RestHttpClient send(byte[] data) throws RestException {
        return send(new ByteArrayInputStream(data));
    }

    
    /**
     * Opens the body on first use and appends to it afterwards, so repeated sends concatenate; a
     * write timeout is tagged "retry" just as in execute.
     */
    public RestHttpClient send(final InputStream input) throws RestException {
        try {
            openOutput();
            copy(input, output);
            return this;
        }catch(SocketTimeoutException stex){
            throw new RestException(stex,"retry");
        }catch (IOException e) {
            throw new RestException(e);
        }
    }

    public RestHttpClient form(final Map<?, ?> values) throws RestException{
        // Encodes the pairs with UTF-8.
        return form(values, "UTF-8");
    }

    public RestHttpClient form(final Map<?, ?> values, final String charset) throws RestException{
        // An empty map writes nothing: no Content-Type is set and the body is never opened.
        if (!values.isEmpty())
            for (Map.Entry<?, ?> entry : values.entrySet())
                form(entry, charset);
        return this;
    }

    public RestHttpClient form(final Map.Entry<?, ?> entry) throws RestException{
        return form(entry, "UTF-8");
    }

    public RestHttpClient form(final Map.Entry<?, ?> entry, final String charset) throws RestException{
        return form(entry.getKey(), entry.getValue(), charset);
    }


    public RestHttpClient form(final Object name, final Object value) throws RestException{
        return form(name, value, "UTF-8");
    }

    public RestHttpClient form(final Object name, final Object value, final String charset)
            throws RestException {
        // The first pair sets the form Content-Type with its charset before openOutput, which
        // reads that charset and after which headers are fixed. Later pairs get a leading '&', and
        // a null value writes just "name=". Example: {a=1, b="x y"} becomes a=1&b=x+y.
        final boolean first = !form;
        if (first) {
            contentType("application/x-www-form-urlencoded", charset);
            form = true;
        }
        // Falls back to UTF-8 when charset is null or empty.
        final String actualCharset = RestUtil.getValidCharset(charset);
        try {
            openOutput();
            if (!first)
                output.write('&');
            output.write(URLEncoder.encode(name.toString(), actualCharset));
            output.write('=');
            if (value != null)
                output.write(URLEncoder.encode(value.toString(), actualCharset));
        } catch (IOException e) {
            throw new RestException(e);
        }
        return this;
    }

    public RestHttpClient part(final String name, final String part) {
        return part(name, null, part);
    }

    public RestHttpClient part(final String name, final String filename, final String part)
            throws RestException {
        return part(name, filename, null, part);
    }

    /**
     * Starts a new part, writes its headers and a blank line, then writes the text through
     * RestOutputStream.
     */
    public RestHttpClient part(final String name, final String filename,
                               final String contentType, final String part) throws RestException {
        try {
            startPart();
            writePartHeader(name, filename, contentType);
            output.write(part);
        } catch (IOException e) {
            throw new RestException(e);
        }
        return this;
    }

    public RestHttpClient part(final String name, final InputStream part) throws RestException {
        return part(name, null, null, part);
    }

    /**
     * Same as the String part, but the content is streamed from part in bufferSize chunks.
     */
    public RestHttpClient part(final String name, final String filename,
                               final String contentType, final InputStream part) throws RestException {
        try {
            startPart();
            writePartHeader(name, filename, contentType);
            copy(part, output);
        } catch (IOException e) {
            throw new RestException(e);
        }
        return this;
    }

    /**
     * The first part sets the multipart Content-Type before opening the body and writes the
     * opening boundary. Each later part starts with CRLF and then the boundary, which ends the
     * previous part's content.
     */
    protected RestHttpClient startPart() throws IOException {
        if (!multipart) {
            multipart = true;
            contentType("multipart/form-data; boundary=00content0boundary00").openOutput();
            output.write("--00content0boundary00\r\n");
        } else
            output.write("\r\n--00content0boundary00\r\n");
        return this;
    }

    /**
     * Builds, e.g., form-data; name="file"; filename="a.txt", then an optional Content-Type line
     * and the empty line that separates part headers from content.
     */
    protected RestHttpClient writePartHeader(final String name, final String filename,
                                             final String contentType) throws IOException {
        final StringBuilder partBuffer = new StringBuilder();
        partBuffer.append("form-data; name=\"").append(name);
        if (filename != null)
            partBuffer.append("\"; filename=\"").append(filename);
        partBuffer.append('"');
        partHeader("Content-Disposition", partBuffer.toString());
        if (contentType != null)
            partHeader("Content-Type", contentType);
        return send("\r\n");
    }

    public RestHttpClient partHeader(final String name, final String value)
            throws RestException, IOException {
        // Each piece goes through send, so it is UTF-8 encoded and appended to the open body.
        return send(name).send(": ").send(value).send("\r\n");
    }


    public RestHttpClient contentType(final String contentType) {
        return contentType(contentType, null);
    }

    /**
     * ("text/plain", "UTF-8") gives "text/plain; charset=UTF-8"; a null or empty charset leaves
     * the type unchanged.
     */
    public RestHttpClient contentType(final String contentType, final String charset) {
        if (charset != null && charset.length() > 0) {
            final String separator = "; charset=";
            return header("Content-Type", contentType + separator + charset);
        } else
            return header("Content-Type", contentType);
    }

    public String contentType() {
        // Reads the response Content-Type, not the one set on the request, and closes the body
        // first.
        return header("Content-Type");
    }

    /**
     * Does nothing while output is open. setDoOutput must precede getOutputStream, and
     * RestOutputStream takes its charset from the request Content-Type, so contentType has to be
     * set before the first write.
     */
    protected RestHttpClient openOutput() throws IOException {
        if (output != null)
            return this;
        getConnection().setDoOutput(true);
        getConnection().setUseCaches(false);
        final String charset = getParam(
                getConnection().getRequestProperty("Content-Type"),
                "charset");
        output = new RestOutputStream(getConnection().getOutputStream(), charset,
                bufferSize);
        return this;
    }

    /**
     * Opens the body if needed and exposes it for direct writes; closeOutput still ends and closes
     * it.
     */
    public RestOutputStream getOutput() throws IOException {
        openOutput();
        return output;
    }
}
