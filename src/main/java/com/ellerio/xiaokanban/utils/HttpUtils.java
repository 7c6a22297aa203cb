/*
 * Blocking HTTP helpers on HttpURLConnection. One sends a GET and parses the body as a JSON
 * object. The other streams a caller's input as a chunked POST body and returns the raw response
 * bytes. Both return null for a non-200 status or any exception, logging the request id and cause
 * through AppLogger.reportEvent. Both disconnect before returning.
 */
package com.ellerio.xiaokanban.utils;

import com.ellerio.xiaokanban.AppConstants;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class HttpUtils {

    private static String TAG = "SimpleHttp";
    // httpGetJson - 发起HTTP Get请求，返回JSON对象。
    public static JSONObject httpGetJson(String requestId, String desUrl) {
        // The request uses the default GET method. Here requestId appears only in log messages and
        // is not sent.
        HttpURLConnection conn = null;
        BufferedReader rd = null;
        JSONObject jsonObject = null;
        try {
            URL getUrl = new URL(desUrl);
            conn = (HttpURLConnection) getUrl.openConnection();
            conn.setRequestProperty("User-Agent", AppConstants.userAgent);
            conn.setRequestProperty("Content-Type", "application/octet-stream");

            conn.connect();
            int code = conn.getResponseCode();
            if ( code != HttpURLConnection.HTTP_OK) {
                AppLogger.reportEvent(TAG,
                        "RequestId：" + requestId + ", " +
                                "HttpGet FAILED, server return " + code);
                return null;
            }
            rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            StringBuilder sb = new StringBuilder();
            // readLine strips line terminators, so each line is rejoined with the platform
            // separator before parsing. A body that is not one JSON object makes the constructor
            // throw, and the catch turns that into a null result.
            String line, separator = System.getProperty("line.separator");
            while ((line = rd.readLine()) != null) {
                sb.append(line).append(separator);
            }
            jsonObject = new JSONObject(sb.toString());
        } catch (Exception ex) {
            AppLogger.reportEvent(TAG,
                    "RequestId：" + requestId + ", " +
                            "HttpGet - caught " + ex.toString());
        } finally {
            // This also runs after the early return for a non-200 status, so the connection is
            // disconnected on every path.
            if ( rd != null ) {
                try {
                    rd.close();
                } catch (IOException e) {
                    AppLogger.reportEvent(TAG,
                            "HttpGet - caught " + e.toString());
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return jsonObject;
    }


    /**
     * Sends requestId as a Request-Id header. The input stream is never closed here, so the caller
     * keeps ownership of it.
     */
    public static byte[] httpPostStream(String requestId, final String desUrl, final BufferedInputStream in) {
        HttpURLConnection conn            = null;
        DataOutputStream dos              = null;
        byte[] result = null;

        byte[] buffer;
        int maxBufferSize = 1024;
        try
        {
            try
            {
                URL url           =  new URL(desUrl);
                conn              =  (HttpURLConnection) url.openConnection();
                // Chunked streaming sends the body as it is written instead of buffering all of it
                // to compute Content-Length, so input of unknown size is not held in memory.
                conn.setChunkedStreamingMode(1024*128);// 128K
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setUseCaches(false);
                conn.setRequestMethod("POST");

                conn.setRequestProperty("Connection", "Keep-Alive");
                conn.setRequestProperty("Content-Type", "application/octet-stream");
                conn.setRequestProperty("Request-Id", requestId);

                dos         = new DataOutputStream( conn.getOutputStream() );

                buffer      = new byte[maxBufferSize];
                while (true) {
                    // Copies the input up to 1024 bytes at a time until read returns -1 at end of
                    // stream.
                    int buffLength = in.read(buffer, 0, maxBufferSize);
                    if (buffLength < 0)
                    {
                        // The body is flushed and closed before the response code is asked for,
                        // which ends the request; the stream can't be flushed after that.
                        dos.flush();
                        dos.close();
                        // Clearing dos stops the finally block from flushing and closing the
                        // stream a second time.
                        dos = null;
                        int code = conn.getResponseCode();
                        if ( code != HttpURLConnection.HTTP_OK) {
                            AppLogger.reportEvent(TAG,
                                    "RequestId：" + requestId + ", " +
                                            "server returns " + code);
                            return null;
                        }

                        // The whole response body is collected in memory and returned as one
                        // array.
                        ByteArrayOutputStream output = new ByteArrayOutputStream();

                        int nRead;
                        byte[] data = new byte[1024];

                        InputStream stream = conn.getInputStream();
                        while ((nRead = stream.read(data, 0, data.length)) != -1) {
                            output.write(data, 0, nRead);
                        }

                        result = output.toByteArray();
                        break;
                    }
                    dos.write(buffer, 0, buffLength);
                }
            } finally {
                // dos is still set here only when an exception left the body unfinished. An
                // exception thrown by this cleanup goes to the outer catch like any other.
                if ( dos != null ) {
                    dos.flush();
                    dos.close();
                }

                if ( conn != null ) {
                    conn.disconnect();
                }
            }
        }
        catch (Exception e) {
            // Any failure, including one from the cleanup, ends in a null result after its stack
            // trace is logged.
            AppLogger.reportEvent(TAG,
                    "RequestId：" + requestId + ", " +
                            "Exception: " + ExceptionUtils.stackTraceToString(e));
            e.printStackTrace();
            return null;
        }
        return result;
    }
}
