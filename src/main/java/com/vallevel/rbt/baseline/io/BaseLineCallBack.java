/*
 * An abstract Retrofit callback that handles only failures and leaves success to subclasses. Each
 * non-null RetrofitError becomes a FailureEvent posted on the default EventBus. A network error is
 * reported as a timeout. Every other kind is sorted by HTTP status, and only a 400 response has
 * its body read. That body is buffered by getBodyString, readBodyToBytesIfNecessary and
 * streamToBytes, then parsed with Gson into an ErrorResponse that travels with the event.
 */
package com.vallevel.rbt.baseline.io;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.FailureEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.client.deserialize.support.EnumSetAdapterFactory;
import com.vallevel.rbt.baseline.cds.store.storefront.client.deserialize.support.LowercaseEnumTypeAdapterFactory;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.utils.Logger;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.Executor;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.MimeUtil;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;

public abstract class BaseLineCallBack<T> implements Callback<T> {

    private static final Logger sLogger = Logger.getLogger(BaseLineCallBack.class);
    /**
     * Chunk size for each read in streamToBytes; it does not cap the total body size.
     */
    private static final int BUFFER_SIZE = 4096;

    @Override
    public void failure(RetrofitError error) {
        // A null error posts nothing, so listeners get no event in that case.
        if (error == null) {
            return;
        }
        FailureEvent failureEvent;
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        switch (error.getKind()) {
            case NETWORK:
                failureEvent = new FailureEvent(Constants.Result.FAILURE, ErrorCode.NETWORK_TIMEOUT);
                break;
            // HTTP and every other kind share this path, so any error that carries a response is
            // sorted by its status code.
            case HTTP:
            default:
                Response response = error.getResponse();
                // Without a response there is no status to inspect, so the event falls back to
                // GENERAL.
                if (response == null) {
                    failureEvent = new FailureEvent(Constants.Result.FAILURE, ErrorCode.GENERAL);
                    break;
                }
                ErrorResponse errorResponse = null;
                // Only a 400 body is decoded; 401, 500 and every other status map straight to a
                // fixed code.
                if (response.getStatus() == HttpURLConnection.HTTP_BAD_REQUEST) {
                    String bodyString = null;
                    try {
                        bodyString = getBodyString(response);
                        sLogger.i(bodyString);
                        GsonBuilder builder = new GsonBuilder();
                        // JSON keys in lower_case_with_underscores map to camelCase Java fields,
                        // so a key such as "error_code" would fill a field named errorCode.
                        builder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
                        builder.registerTypeAdapterFactory(new LowercaseEnumTypeAdapterFactory(true));
                        builder.registerTypeAdapterFactory(new EnumSetAdapterFactory());
                        Gson gson = builder.create();
                        // Gson returns null for a null or empty body string, which the null check
                        // below handles.
                        errorResponse = gson.fromJson(bodyString, ErrorResponse.class);
                    } catch (IOException | JsonParseException parexp) {
                        sLogger.e("", parexp);
                        errorResponse = new ErrorResponse();
                        errorResponse.setCode(ErrorCode.UNAUTHORIZED);
                        errorResponse.setDescription("We were unable to decode the response from the server");
                        errorResponse.setSummary("We were unable to decode the response from the server");
                    }
                    // This covers a 400 with no body or an empty body, which leaves errorResponse
                    // null after parsing.
                    if (errorResponse == null) {
                        errorResponse = new ErrorResponse();
                        errorResponse.setCode(ErrorCode.GENERAL);
                    }
                    // The event takes its code from the parsed response and also carries the whole
                    // ErrorResponse for listeners.
                    failureEvent = new FailureEvent(Constants.Result.FAILURE, errorResponse.getCode());
                    failureEvent.setErrorResponse(errorResponse);
                } else if (response.getStatus() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    failureEvent = new FailureEvent(Constants.Result.FAILURE, ErrorCode.UNAUTHORIZED);
                } else if (response.getStatus() == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                    failureEvent = new FailureEvent(Constants.Result.FAILURE, ErrorCode.INTERNAL_SERVER_ERROR);
                } else {
                    failureEvent = new FailureEvent(Constants.Result.FAILURE, ErrorCode.GENERAL);
                }
                break;
        }
        // Every non-null error reaches this post exactly once, because each branch above assigns
        // failureEvent.
        EventBus.getDefault().post(failureEvent);
    }

    /** Reads the response body as a string, or returns null if there is no body. */
    @SuppressWarnings("CharsetObjectCanBeUsed")
    String getBodyString(Response response) throws IOException {
        TypedInput body = response.getBody();
        String bodyString = null;
        if (body != null) {
            // A TypedByteArray can hand over its bytes directly; any other TypedInput is a stream
            // that has to be drained into bytes first.
            if (!(body instanceof TypedByteArray)) {
                // Read the entire stream and replace with one that's easily re-readable.
                body = readBodyToBytesIfNecessary(response).getBody();
            }
            // The cast holds because body was non-null here, so readBodyToBytesIfNecessary wrapped
            // it in a TypedByteArray.
            byte[] bodyBytes = ((TypedByteArray) body).getBytes();
            // Uses the charset in the MIME type when there is one, for example ISO-8859-1 from
            // "application/json; charset=ISO-8859-1", and UTF-8 otherwise.
            String charset = MimeUtil.parseCharset(body.mimeType(), "UTF-8");
            bodyString = new String(bodyBytes, charset);
        }
        return bodyString;
    }

    /**
     * Reads the body bytes from the {@code response} if it is not already a {@link TypedByteArray}.
     */
    Response readBodyToBytesIfNecessary(Response response) throws IOException {
        TypedInput body = response.getBody();
        // Returns the same response when there is nothing to buffer.
        if (body == null || body instanceof TypedByteArray) {
            return response;
        }

        String mimeType = body.mimeType();
        // Loads the whole body into memory before wrapping it.
        byte[] bodyBytes = streamToBytes(body.in());
        body = new TypedByteArray(mimeType, bodyBytes);

        // The result is a new Response that keeps the URL, status, reason and headers and carries
        // the buffered body; the original response object is not changed.
        return replaceResponseBody(response, body);
    }

    Response replaceResponseBody(Response response, TypedInput body) {
        return new Response(response.getUrl(), response.getStatus(), response.getReason(), response.getHeaders(), body);
    }

    /** Reads the contents of {@code stream} into a byte array. */
    byte[] streamToBytes(InputStream stream) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // A null stream yields an empty array rather than an exception.
        if (stream != null) {
            byte[] tmp = new byte[BUFFER_SIZE];
            int read;
            // read returns -1 at end of stream, and only the first read bytes of tmp are valid on
            // each pass, so only those are written.
            while ((read = stream.read(tmp)) != -1) {
                buffer.write(tmp, 0, read);
            }
        }
        return buffer.toByteArray();
    }

    /**
     * Runs each task immediately on the calling thread, with no queue or thread switch.
     */
    class SynchronousExecutor implements Executor {
        @Override
        public void execute(Runnable runnable) {
            runnable.run();
        }
    }

}
