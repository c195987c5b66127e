/*
 * Turns an OkHttp request into a row of the requests table and rebuilds a request from that row
 * later. fromRequest flattens the request: it reads the body as UTF-8 text and encrypts it when a
 * cryptographer is given, packs the headers into one string, stores the handler classes and
 * response type as class names, and stamps the creation time in epoch seconds. toRequest reverses
 * this. It decrypts only rows flagged as encrypted, and it adds a Request-Id header and an
 * execution timestamp header. deserializeHandlers loads the stored handler names back as classes.
 */
package com.zallavia.network.v3.persistence;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.zallavia.common.Mlog;
import com.zallavia.db.security.cipher.Cryptographer;
import com.zallavia.network.v3.handler.ResponseHandler;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import okio.Buffer;

@Entity(tableName = "requests")
@TypeConverters({RequestQueueEntityStatus.class})
public class RequestQueueEntity {
    private static final String TAG = "RequestQueueEntity";

    // Stays null until Room inserts the row and generates the id. The DAO orders and pages by this
    // id, and toRequest sends it as Request-Id only once it is set.
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "request_id")
    Long requestId;

    @ColumnInfo(name = "request_uuid")
    String requestUuid;

    @ColumnInfo(name = "url")
    String url;

    @ColumnInfo(name = "headers")
    String headers;

    @ColumnInfo(name = "method")
    String method;

    @ColumnInfo(name = "content_type")
    String contentType;

    @ColumnInfo(name = "body")
    String body;

    // Persisted as the enum name through the converter in RequestQueueEntityStatus, which is what
    // the DAO's string comparisons such as 'FATAL' rely on.
    @ColumnInfo(name = "status")
    RequestQueueEntityStatus status = RequestQueueEntityStatus.UNPROCESSED;

    @ColumnInfo(name = "secure")
    boolean secure;

    @ColumnInfo(name = "response_handlers")
    String responseHandlers;

    @ColumnInfo(name = "response_type")
    String responseType;

    // Epoch seconds, not milliseconds, so it can be compared with the seconds cutoff passed to
    // getIrrelevantRequests.
    @ColumnInfo(name = "created_on")
    int createdOn;

    // Kept as 0 or 1 rather than boolean so the DAO query body_encrypted = 0 can pick out
    // plain-text rows; use isBodyEncrypted and setBodyEncrypted to read and write it.
    @ColumnInfo(name = "body_encrypted")
    int bodyEncrypted;

    RequestQueueEntity() {
    }

    // Throws if responseTypeIn or any handler is neither a Class nor a ParameterizedType, or if
    // writing the body fails. The returned row has no id until it is inserted.
    @SafeVarargs
    public static <T> RequestQueueEntity fromRequest(@Nullable Cryptographer cryptographer, Request request, boolean secure, Type responseTypeIn, Class<? extends ResponseHandler<T>>... handlers) throws Exception {
        RequestQueueEntity queueEntity = new RequestQueueEntity();

        // A fresh random value on each call, so converting the same request twice gives two rows
        // with different uuids for deleteByUuid.
        queueEntity.setRequestUuid((String.valueOf(UUID.randomUUID())));
        queueEntity.setUrl(request.url().toString());

        String contentType = null;

        // The content type stays null for a request with no body or a body with no media type.
        // toRequest then builds the body without a media type.
        if (request.body() != null && request.body().contentType() != null) {
            //noinspection ConstantConditions
            contentType = request
                    .body()
                    .contentType()
                    .toString();
        }

        queueEntity.setContentType(contentType);

        queueEntity.setBody(parseBody(cryptographer, request));
        queueEntity.setHeaders(serializeHeaders(request.headers()));
        queueEntity.setMethod(request.method());
        queueEntity.setResponseType(getTypeName(responseTypeIn));
        queueEntity.setSecure(secure);
        queueEntity.setStatus(RequestQueueEntityStatus.UNPROCESSED);
        // Truncated to whole seconds, for example 12345678 ms becomes 12345. The timestamp header
        // rebuilt later reads 12345000, so sub-second precision is lost.
        queueEntity.setCreatedOn((int) (System.currentTimeMillis() / 1000));
        queueEntity.setResponseHandlers(serializeHandlers(handlers));

        // The flag is set whenever a cryptographer is supplied, even when the request has no body
        // and the stored body stays null.
        if (cryptographer != null) {
            queueEntity.setBodyEncrypted(true);
        }

        return queueEntity;
    }

    @Nullable
    private static String parseBody(@Nullable Cryptographer cryptographer, Request request) throws IOException {
        String parsedBody = null;

        if (request.body() != null) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);

            if (cryptographer == null) {
                parsedBody = buffer.readUtf8();
            } else {
                parsedBody = cryptographer.encrypt(buffer.readUtf8());
            }
        }

        return parsedBody;
    }

    // The format is "name:value" pairs joined by ';', with one pair per value for repeated
    // headers. Example: "Accept:a;Accept:b". A value containing ';' is rejoined when read back,
    // unless a segment after the ';' itself looks like a "name:value" pair.
    private static String serializeHeaders(Headers headers) {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for (Map.Entry<String, List<String>> header : headers.toMultimap().entrySet()) {
            for (String value : header.getValue()) {
                if (!first) {
                    result.append(";");
                }
                first = false;
                result.append(header.getKey()).append(":").append(value);
            }
        }

        return result.toString();
    }

    // headers must not be null, because isEmpty is called on it directly. The two extra headers
    // are always appended after the stored ones.
    private static Headers deserializeHeaders(String headers, Long requestId, int createdOn) {
        Headers.Builder builder = new Headers.Builder();
        if (!headers.isEmpty()) {
            // String.split drops trailing empty strings, so a stored value ending in ';' loses
            // that empty tail.
            String[] values = headers.split(";");
            // name and current hold the pending header, which is added only when the next real
            // pair starts or the loop ends, so that continuation segments can still be appended.
            // Example: "A:x;y;B:z" splits into "A:x", "y", "B:z". The "y" has no colon, so it is
            // appended, giving A = "x;y" and B = "z".
            String name = null;
            StringBuilder current = null;
            for (String value : values) {
                // split on the first colon only, header values may contain colons
                String[] header = value.split(":", 2);
                // A segment that is not a "name:value" pair continues the previous value, which
                // contained ';'. A first segment with no colon has no header[1] and throws
                // ArrayIndexOutOfBoundsException.
                if (name != null && (header.length < 2 || !header[0].matches("[!#$%&'*+.^_`|~0-9A-Za-z-]+"))) {
                    current.append(";").append(value);
                    continue;
                }
                if (name != null) {
                    builder.add(name, current.toString());
                }
                name = header[0];
                current = new StringBuilder(header[1]);
            }
            if (name != null) {
                builder.add(name, current.toString());
            }
        }

        if (requestId != null) {
            builder.add("Request-Id", requestId.toString());
        }
        // Multiplying by the long 1000L keeps the product from overflowing int, since current
        // epoch seconds times 1000 exceeds Integer.MAX_VALUE.
        builder.add("X-Operation-Execution-Timestamp", String.valueOf(createdOn * 1000L));

        return builder.build();
    }

    // Returns an empty string when no handlers are passed, which deserializeHandlers reads back as
    // an empty list.
    private static String serializeHandlers(Type... handlers) throws Exception {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for (Type handler : handlers) {
            if (!first) {
                result.append(";");
            }

            result.append(getTypeName(handler));
            first = false;
        }

        return result.toString();
    }

    // A ParameterizedType is reduced to its raw type, so generic arguments are dropped:
    // List<String> is stored as "java.util.List". Wildcards, type variables and generic array
    // types reach the exception.
    private static String getTypeName(Type type) throws Exception {
        String typeStr;
        if (type instanceof Class) {
            typeStr = ((Class) type).getName();
        } else if (type instanceof ParameterizedType) {
            typeStr = getTypeName(((ParameterizedType) type).getRawType());
        } else {
            throw new Exception("Unknown type");
        }

        return typeStr;
    }

    // Names are loaded in their stored order. A class that cannot be found is logged and skipped,
    // so the result can be shorter than the stored list.
    public List<Class<? extends ResponseHandler<?>>> deserializeHandlers() {
        // TextUtils.isEmpty treats both null and "" as having no handlers.
        if (TextUtils.isEmpty(getResponseHandlers())) {
            return new ArrayList<>();
        }

        String[] handlers = getResponseHandlers().split(";");
        List<Class<? extends ResponseHandler<?>>> result = new ArrayList<>();

        for (String handler : handlers) {
            try {
                Class<?> handlerClass = Class.forName(handler);
                result.add((Class<? extends ResponseHandler<?>>) handlerClass);
            } catch (ClassNotFoundException e) {
                Mlog.w(TAG, "Could not find handler", e);
            }
        }

        return result;
    }

    public Request toRequest(@Nullable Cryptographer cryptographer) {
        String body = null;

        // Without a cryptographer the stored text is sent as it is, whatever the encrypted flag
        // says.
        if (cryptographer == null) {
            body = getBody();
        } else if (isBodyEncrypted()) {
            body = cryptographer.decrypt(getBody());
        } else {
            body = getBody();
        }

        // Whether a body is built depends on the stored body being non-null. MediaType.get throws
        // on a malformed content type. OkHttp's builder rejects a null body for methods that
        // require one, such as POST, and rejects a body for GET.
        return new Request.Builder()
                .headers(deserializeHeaders(getHeaders(), getRequestId(), getCreatedOn()))
                .url(getUrl())
                .method(getMethod(), getBody() == null ? null : RequestBody.create(getContentType() == null ? null : MediaType.get(getContentType()), body))
                .build();
    }

    public boolean isBodyEncrypted() {
        // Any stored value other than 1, including the default 0, reads as not encrypted.
        return bodyEncrypted == 1;
    }

    public void setBodyEncrypted(boolean bodyEncrypted) {
        if (bodyEncrypted) {
            this.bodyEncrypted = 1;
        } else {
            this.bodyEncrypted = 0;
        }
    }

    public Long getRequestId() {
        return requestId;
    }

    public String getRequestUuid() {
        return requestUuid;
    }

    public String getUrl() {
        return url;
    }

    public String getHeaders() {
        return headers;
    }

    public String getMethod() {
        return method;
    }

    public String getContentType() {
        return contentType;
    }

    public String getBody() {
        return body;
    }

    public RequestQueueEntityStatus getStatus() {
        return status;
    }

    public boolean isSecure() {
        return secure;
    }

    public String getResponseHandlers() {
        return responseHandlers;
    }

    public String getResponseType() {
        return responseType;
    }

    public int getCreatedOn() {
        return createdOn;
    }

    public void setRequestId(Long requestId) {
        this.requestId = requestId;
    }

    public void setRequestUuid(String requestUuid) {
        this.requestUuid = requestUuid;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setHeaders(String headers) {
        this.headers = headers;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setStatus(RequestQueueEntityStatus status) {
        this.status = status;
    }

    public void setSecure(boolean secure) {
        this.secure = secure;
    }

    public void setResponseHandlers(String responseHandlers) {
        this.responseHandlers = responseHandlers;
    }

    public void setResponseType(String responseType) {
        this.responseType = responseType;
    }

    public void setCreatedOn(int createdOn) {
        this.createdOn = createdOn;
    }

    @Override
    public String toString() {
        return "RequestQueueEntity(" +
                "requestId=" + getRequestId() +
                ", requestUuid=" + getRequestUuid() +
                ", url=" + getUrl() +
                ", headers=" + getHeaders() +
                ", method=" + getMethod() +
                ", contentType=" + getContentType() +
                ", body=" + getBody() +
                ", status=" + getStatus() +
                ", secure=" + isSecure() +
                ", responseHandlers=" + getResponseHandlers() +
                ", responseType=" + getResponseType() +
                ", createdOn=" + getCreatedOn() +
                ")";
    }
}
