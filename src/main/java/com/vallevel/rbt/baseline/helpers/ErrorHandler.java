/*
 * Turns failed Retrofit calls into text for the user and, for some error codes, into a blocking
 * dialog that ends the app when it is closed. getErrorResponseFromRetrofitError sorts a
 * RetrofitError by kind and HTTP status, and parses the JSON body of a 400 reply into an
 * ErrorResponse. getErrorMessageFromErrorCode then routes that response by API key to a per-API
 * handler. Each handler picks a string resource by code and sub code, and falls back to
 * handleVoltronError or handleRBTErrors. Every message string is read through the static
 * Utils.mContext, so that context must be set before any lookup. The last dialog shown is kept in
 * one static field that showErrorDialog and dismissAlertDialog share.
 */
package com.vallevel.rbt.baseline.helpers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.cds.store.storefront.client.deserialize.support.EnumSetAdapterFactory;
import com.vallevel.rbt.baseline.cds.store.storefront.client.deserialize.support.LowercaseEnumTypeAdapterFactory;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.MimeUtil;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;

public class ErrorHandler {
    /**
     * Size in bytes of each chunk that streamToBytes reads; it limits one read, not the total body
     * size.
     */
    private static final int BUFFER_SIZE = 4096;
    /**
     * The dialog most recently built by showErrorDialog, shared by every caller. Each new dialog
     * replaces this reference, so dismissAlertDialog can only reach the latest one. It is null
     * until the first dialog is shown.
     */
    private static AlertDialog alertDialog = null;

    /**
     * Closes the latest error dialog if one exists and is on screen. Calling it before any dialog
     * was shown, or twice in a row, does nothing. The field keeps its reference after the dialog
     * is dismissed.
     */
    public static void dismissAlertDialog() {
        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        }
    }

    /**
     * Returns the response body decoded as text, or null when the response has no body. A streamed
     * body is first copied into a byte array through readBodyToBytesIfNecessary. That copy lives
     * only in the local Response, while the stream inside the caller's Response has been read to
     * its end.
     */
    static String getBodyString(Response response) throws IOException {
        TypedInput body = response.getBody();
        if (body != null) {
            if (!(body instanceof TypedByteArray)) {
                // Read the entire stream and replace with one backed by a byte[]
                response = readBodyToBytesIfNecessary(response);
                body = response.getBody();
            }
            // The cast holds on both paths: either the body already was a TypedByteArray, or
            // readBodyToBytesIfNecessary has just wrapped the bytes in one.
            byte[] bodyBytes = ((TypedByteArray) body).getBytes();
            String bodyMime = body.mimeType();
            // The charset comes from the charset parameter of the content type, with UTF-8 used
            // when none is given; for example, a type of application/json with no parameter
            // decodes as UTF-8.
            String bodyCharset = MimeUtil.parseCharset(bodyMime, "UTF-8");

            // An unknown charset name makes this constructor throw UnsupportedEncodingException,
            // which is an IOException and so leaves through the declared throws clause.
            return new String(bodyBytes, bodyCharset);
        } else {
            return null;
        }
    }

    /**
     * Maps an error code to its message, shows that message in a blocking dialog titled for the
     * code, and returns the message. The title is read from the given context, while the message
     * comes from Utils.mContext, so both must be usable. Unlike getErrorMessageFromErrorCode,
     * codes such as BLACKLISTED_USER fall to the default branch here and get the general network
     * text. A null code makes the switch throw NullPointerException before any dialog appears.
     */
    public static String getErrorDialogMessageFromErrorCode(Context context, ErrorCode code) {
        Thread.currentThread().getStackTrace();
        String message = "";

        switch (code) {
            // NO_NETWORK and NETWORK_TIMEOUT share both the mobile-network text and the general
            // network title.
            case NO_NETWORK:
                message = Utils.mContext.getString(R.string.error_handler_mobile_network);
                showErrorDialog(context,
                        context.getString(R.string.error_handler_title_general_network_error),
                        message);
                break;
            case NETWORK_TIMEOUT:
                message = Utils.mContext.getString(R.string.error_handler_mobile_network);
                showErrorDialog(context,
                        context.getString(R.string.error_handler_title_general_network_error),
                        message);
                break;

            case INVALID_PIN:
                message = Utils.mContext.getString(R.string.error_handler_invalid_otp);
                showErrorDialog(context, context.getString(R.string.error_handler_title_invalid_otp),
                        message);
                break;

            case NO_SIM:
                message = Utils.mContext.getString(R.string.error_message_no_sim_present);
                showErrorDialog(context, context.getString(R.string.app_error_no_sim_title),
                        message);
                break;
            // Every other code, including BLACKLISTED_USER and INTERNAL_SERVER_ERROR, gets the
            // general network text and title.
            default:
                message = Utils.mContext.getString(R.string.error_handler_general_network_error);
                showErrorDialog(context,
                        context.getString(R.string.error_handler_title_general_network_error),
                        message);
                break;
        }

        return message;
    }

    /**
     * Maps an error code to message text without showing anything. It covers four more codes than
     * the dialog variant. INVALID_PARAMETER and AUTHENTICATION_ERROR both give the general app
     * text here, whereas handleVoltronError gives INVALID_PARAMETER the general network text. A
     * null code throws NullPointerException from the switch.
     */
    public static String getErrorMessageFromErrorCode(ErrorCode code) {
        Thread.currentThread().getStackTrace();
        String message = "";

        switch (code) {
            case NO_NETWORK:
                message = Utils.mContext.getString(R.string.error_handler_mobile_network);
                break;
            case NETWORK_TIMEOUT:
                message = Utils.mContext.getString(R.string.error_handler_mobile_network);
                break;

            case INVALID_PIN:
                message = Utils.mContext.getString(R.string.error_handler_invalid_otp);
                break;

            case NO_SIM:
                message = Utils.mContext.getString(R.string.error_message_no_sim_present);
                break;

            case BLACKLISTED_USER:
                message = Utils.mContext.getString(R.string.blacklisted_user_warning);
                break;
            case INVALID_PARAMETER:
                message = Utils.mContext.getString(R.string.app_error_general_desc);
                break;
            case AUTHENTICATION_ERROR:
                message = Utils.mContext.getString(R.string.app_error_general_desc);
                break;
            case INTERNAL_SERVER_ERROR:
                message = Utils.mContext.getString(R.string.app_error_internal_server_description);
                break;
            // Codes not listed, such as GENERAL or UNAUTHORIZED, fall back to the general network
            // text.
            default:
                message = Utils.mContext.getString(R.string.error_handler_general_network_error);
                break;
        }

        return message;
    }

    /**
     * Picks the handler for the API that failed, as named by the response's API key. A null key,
     * or a key without its own handler, goes straight to handleVoltronError. The first choice is
     * made on the API key alone; the code and sub code are read only inside the chosen handler.
     */
    public static String getErrorMessageFromErrorCode(ErrorResponse errorResponse) {
        String message = "";

        if (errorResponse.getApiKey() != null) {
            switch (errorResponse.getApiKey()) {
                case ADD_MIGRATE_SUBSCRB_API:
                    message = handleAddMigrateSubscriptionApiError(errorResponse);
                    break;

                case SONG_PURCHASE_API:
                    message = handleSongPurchaseApiError(errorResponse);
                    break;

                case ADD_PLAYRULE_API:
                    message = handleAddPlayRuleApiError(errorResponse);
                    break;

                case REMOVE_PALYRULE_API:
                    message = handleDeletePlayRuleApiError(errorResponse);
                    break;

                case DELETE_SONG_API:
                    message = handleDeleteSongFromLibApiError(errorResponse);
                    break;

                case GET_CHARTS_API:
                    message = handleGetChartApiError(errorResponse);
                    break;

                case SEND_FEEDBACK_API:
                    message = handleSendFeedbackApiError(errorResponse);
                    break;

                case GET_PLAYRULE_API:
                    message = handlePlayruleListApiError(errorResponse);
                    break;

                // The purchase-combo and pricing handlers look only at the sub code and never at
                // the code, unlike the handlers above them.
                case PURCHASE_COMBO_API:
                    message = handlePurchaseComboApiError(errorResponse);
                    break;

                case PRICING_API:
                    message = handlePricingApiError(errorResponse);
                    break;

                // API keys without a case here are mapped by their code alone, with no
                // API-specific strings.
                default:
                    message = handleVoltronError(errorResponse);
                    break;

            }
        } else {
            message = handleVoltronError(errorResponse);
        }

        return message;
    }

    /**
     * Reduces a RetrofitError to an ErrorResponse whose code reflects how the call failed. A
     * transport failure becomes NETWORK_TIMEOUT. Otherwise the HTTP status decides: 400 parses the
     * body as a structured error, 401 gives UNAUTHORIZED, 500 gives INTERNAL_SERVER_ERROR, and any
     * other status or a missing response gives GENERAL. A null error returns a fresh ErrorResponse
     * whose code this method never sets.
     */
    public static ErrorResponse getErrorResponseFromRetrofitError(RetrofitError error) {
        ErrorResponse errorResponse = new ErrorResponse();

        if (error != null) {
            switch (error.getKind()) {
                // Retrofit's NETWORK kind covers I/O failures while talking to the server; here
                // all of them are reported as a timeout, whatever their cause.
                case NETWORK:
                    errorResponse.setCode(ErrorCode.NETWORK_TIMEOUT);
                    break;
                default:
                    // Every other kind, including HTTP and conversion errors, is judged by the
                    // HTTP response when one is present.
                    retrofit.client.Response httpErrorResponse = error.getResponse();

                    if (httpErrorResponse == null) {
                        errorResponse.setCode(ErrorCode.GENERAL);
                    } else if (httpErrorResponse.getStatus() == 400) {//client error
                        try {
                            String json = getBodyString(httpErrorResponse);
                            GsonBuilder gsonBuilder = new GsonBuilder();

                            // Snake-case naming maps JSON keys to camel-case fields, so a key
                            // sub_code fills a field named subCode.
                            gsonBuilder
                                    .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
                            // Both factories are registered before create(), so the Gson that is
                            // built consults them whenever it deserializes a type they accept.
                            gsonBuilder
                                    .registerTypeAdapterFactory(new LowercaseEnumTypeAdapterFactory(
                                            true));
                            gsonBuilder.registerTypeAdapterFactory(new EnumSetAdapterFactory());

                            Gson gson = gsonBuilder.create();
                            // fromJson returns null for a null or empty body. The getCode call
                            // below then throws NullPointerException, which the catch turns into
                            // GENERAL_ERROR.
                            errorResponse = gson.fromJson(json, ErrorResponse.class);
                            // A body that parses but lacks a code still yields a usable response
                            // marked GENERAL, and it keeps the fields that did parse.
                            if (errorResponse.getCode() == null) {
                                errorResponse.setCode(ErrorCode.GENERAL);
                            }

                        } catch (Exception e) {
                            // Any failure here (reading the body, an unknown charset, malformed
                            // JSON, or the null case above) discards partial results and returns a
                            // fresh response with a fixed description and summary.
                            errorResponse = new ErrorResponse();
                            errorResponse.setCode(ErrorCode.GENERAL_ERROR);
                            errorResponse
                                    .setDescription("We were unable to decode the response from the server");
                            errorResponse
                                    .setSummary("We were unable to decode the response from the server");

                        }
                    } else if (httpErrorResponse.getStatus() == 401) {

                        errorResponse.setCode(ErrorCode.UNAUTHORIZED);

                    } else if (httpErrorResponse.getStatus() == 500) {
                        //internal server error
                        errorResponse.setCode(ErrorCode.INTERNAL_SERVER_ERROR);

                    } else {
                        // Statuses such as 403, 404 or 503 all collapse to GENERAL here.
                        errorResponse.setCode(ErrorCode.GENERAL);
                    }

                    break;
            }
        }

        return errorResponse;
    }

    /**
     * Message for a failed add or migrate subscription call. The per-API handlers below repeat
     * this pattern. A null code gives the general network text. RBT_ERROR is resolved by sub code
     * to this API's own strings, with a null or unlisted sub code giving the general network text.
     * Any other code goes to handleVoltronError.
     */
    private static String handleAddMigrateSubscriptionApiError(ErrorResponse jsonObject) {
        String message = "";

        if (jsonObject.getCode() != null) {
            switch (jsonObject.getCode()) {
                case RBT_ERROR:

                    if (jsonObject.getSubCode() != null) {
                        switch (jsonObject.getSubCode()) {

                            case INVALIDSUBSCRIBERID:
                                message = Utils.mContext
                                        .getString(R.string.ADD_MIGRATE_SUBSCRB_API_RBT_INVALID_SUBSCRIBER_ID);
                                break;
                            case SUBSTATUSCHANGENOTALLOWED:
                                message = Utils.mContext
                                        .getString(R.string.ADD_MIGRATE_SUBSCRB_API_SUB_STATUS_CHANGE_NOT_ALLOWED);
                                break;
                            case SUBACTPENDING:
                                message = Utils.mContext
                                        .getString(R.string.ADD_MIGRATE_SUBSCRB_API_SUB_ACT_PENDING);
                                break;
                            case SUBDEACTPENDING:
                                message = Utils.mContext
                                        .getString(R.string.ADD_MIGRATE_SUBSCRB_API_SUB_DEACT_PENDING);
                                break;
                            case SUBSCRIBERGRACE:
                                message = Utils.mContext
                                        .getString(R.string.ADD_MIGRATE_SUBSCRB_API_SUBSCRIBER_GRACE);
                                break;
                            case SUBSCRIBERSUSPENDED:
                                message = Utils.mContext
                                        .getString(R.string.ADD_MIGRATE_SUBSCRB_API_SUBSCRIBER_SUSPENDED);
                                break;
                            // Sub codes not listed here get only the general network text on this
                            // path, even ones that handleRBTErrors has a string for.
                            default:
                                message = Utils.mContext
                                        .getString(R.string.error_handler_general_network_error);
                                break;
                        }
                    } else {
                        message = Utils.mContext
                                .getString(R.string.error_handler_general_network_error);
                    }

                    break;

                // The null check above guarantees that the switch in handleVoltronError receives a
                // non-null code.
                default:
                    message = handleVoltronError(jsonObject);
                    break;

            }
        } else {
            message = Utils.mContext.getString(R.string.error_handler_general_network_error);
        }

        return message;
    }

    /**
     * Message for a failed add play rule call, following the same code-then-sub-code pattern; the
     * six listed sub codes map to strings specific to this API.
     */
    private static String handleAddPlayRuleApiError(ErrorResponse jsonObject) {
        String message = "";

        if (jsonObject.getCode() != null) {
            switch (jsonObject.getCode()) {
                case RBT_ERROR:

                    if (jsonObject.getSubCode() != null) {
                        switch (jsonObject.getSubCode()) {

                            case SUBDOESNTEXIST:
                                message = Utils.mContext
                                        .getString(R.string.ADD_PLAYRULE_API_RBT_SUB_DOESNT_EXIST);
                                break;
                            case SONGEXPIRED:
                                message = Utils.mContext
                                        .getString(R.string.ADD_PLAYRULE_API_RBT_SONG_EXPIRED);
                                break;
                            case CATEGORYDOESNTEXIST:
                                message = Utils.mContext
                                        .getString(R.string.ADD_PLAYRULE_API_RBT_CATEGORY_DOESNT_EXIST);
                                break;
                            case CONTENTEXPIRED:
                                message = Utils.mContext
                                        .getString(R.string.ADD_PLAYRULE_API_RBT_CONTENT_EXPIRED);
                                break;
                            case SUBALREADYOWNSCONTENT:
                                message = Utils.mContext
                                        .getString(R.string.ADD_PLAYRULE_API_RBT_SUB_ALREADY_OWNS_CONTENT);
                                break;
                            case SUBDOESNTOWNCONTENT:
                                message = Utils.mContext
                                        .getString(R.string.ADD_PLAYRULE_API_RBT_SUB_DOESNT_OWN_CONTENT);
                                break;
                            default:
                                message = Utils.mContext
                                        .getString(R.string.error_handler_general_network_error);
                                break;
                        }
                    } else {
                        message = Utils.mContext
                                .getString(R.string.error_handler_general_network_error);
                    }

                    break;

                default:
                    message = handleVoltronError(jsonObject);
                    break;

            }
        } else {
            message = Utils.mContext.getString(R.string.error_handler_general_network_error);
        }

        return message;
    }

    /**
     * Message for a failed play rule removal; only three sub codes have their own text.
     */
    private static String handleDeletePlayRuleApiError(ErrorResponse jsonObject) {
        String message = "";

        if (jsonObject.getCode() != null) {
            switch (jsonObject.getCode()) {
                case RBT_ERROR:

                    if (jsonObject.getSubCode() != null) {
                        switch (jsonObject.getSubCode()) {

                            case SUBDOESNTEXIST:
                                message = Utils.mContext
                                        .getString(R.string.REMOVE_PALYRULE_API_RBT_SUB_DOESNT_EXIST);
                                break;
                            case PLAYRULENOTEXIST:
                                message = Utils.mContext
                                        .getString(R.string.REMOVE_PALYRULE_API_RBT_PLAY_RULE_NOT_EXIST);
                                break;
                            case UNKNOWNERROR:
                                message = Utils.mContext
                                        .getString(R.string.REMOVE_PALYRULE_API_RBT_UNKNOWN_ERROR);
                                break;
                            default:
                                message = Utils.mContext
                                        .getString(R.string.error_handler_general_network_error);
                                break;
                        }
                    } else {
                        message = Utils.mContext
                                .getString(R.string.error_handler_general_network_error);
                    }

                    break;

                default:
                    message = handleVoltronError(jsonObject);
                    break;

            }
        } else {
            message = Utils.mContext.getString(R.string.error_handler_general_network_error);
        }

        return message;
    }

    /**
     * Message for a failed delete from the library. UNKNOWNERROR reuses the play rule removal
     * string rather than one named for this API, so editing that resource changes both messages.
     */
    private static String handleDeleteSongFromLibApiError(ErrorResponse jsonObject) {
        String message = "";

        if (jsonObject.getCode() != null) {
            switch (jsonObject.getCode()) {
                case RBT_ERROR:

                    if (jsonObject.getSubCode() != null) {
                        switch (jsonObject.getSubCode()) {

                            case INVALIDPARAMETER:
                                message = Utils.mContext
                                        .getString(R.string.DELETE_SONG_API_RBT_INVALID_PARAMETER);
                                break;
                            case UNKNOWNERROR:
                                message = Utils.mContext
                                        .getString(R.string.REMOVE_PALYRULE_API_RBT_UNKNOWN_ERROR);
                                break;
                            case DEACTIVATE_SELECTION_ERROR:
                                message = Utils.mContext
                                        .getString(R.string.DELETE_SONG_API_RBT_DEACTIVATE_SELECTION_ERROR);
                                break;
                            default:
                                message = Utils.mContext
                                        .getString(R.string.error_handler_general_network_error);
                                break;
                        }
                    } else {
                        message = Utils.mContext
                                .getString(R.string.error_handler_general_network_error);
                    }

                    break;

                default:
                    message = handleVoltronError(jsonObject);
                    break;

            }
        } else {
            message = Utils.mContext.getString(R.string.error_handler_general_network_error);
        }

        return message;
    }

    /**
     * Message for a failed chart fetch. There is no sub code handling here, so RBT_ERROR goes to
     * handleVoltronError and from there to handleRBTErrors.
     */
    private static String handleGetChartApiError(ErrorResponse jsonObject) {
        String message = "";

        if (jsonObject.getCode() != null) {
            switch (jsonObject.getCode()) {
                // INTERNAL_SERVER_ERROR is the only code given its own text here.
                case INTERNAL_SERVER_ERROR:
                    message = Utils.mContext
                            .getString(R.string.app_error_internal_server_description);
                    break;

                default:
                    message = handleVoltronError(jsonObject);
                    break;

            }
        } else {
            message = Utils.mContext.getString(R.string.error_handler_general_network_error);
        }

        return message;
    }

    /**
     * Message for a failed play rule list fetch, with four sub codes mapped to strings specific to
     * that API.
     */
    private static String handlePlayruleListApiError(ErrorResponse jsonObject) {
        String message = "";

        if (jsonObject.getCode() != null) {
            switch (jsonObject.getCode()) {
                case RBT_ERROR:

                    if (jsonObject.getSubCode() != null) {
                        switch (jsonObject.getSubCode()) {

                            case SUBDOESNTEXIST:
                                message = Utils.mContext
                                        .getString(R.string.GET_PLAYRULE_API_RBT_SUB_DOESNT_EXIST);
                                break;
                            case INVALIDPARAMETER:
                                message = Utils.mContext
                                        .getString(R.string.GET_PLAYRULE_API_RBT_INVALID_PARAMETER);
                                break;
                            case PLAYRULENOTEXIST:
                                message = Utils.mContext
                                        .getString(R.string.GET_PLAYRULE_API_RBT_PLAY_RULE_NOT_EXIST);
                                break;
                            case UNKNOWNERROR:
                                message = Utils.mContext
                                        .getString(R.string.GET_PLAYRULE_API_RBT_UNKNOWN_ERROR);
                                break;
                            default:
                                message = Utils.mContext
                                        .getString(R.string.error_handler_general_network_error);
                                break;
                        }
                    } else {
                        message = Utils.mContext
                                .getString(R.string.error_handler_general_network_error);
                    }

                    break;

                default:
                    message = handleVoltronError(jsonObject);
                    break;

            }
        } else {
            message = Utils.mContext.getString(R.string.error_handler_general_network_error);
        }

        return message;
    }

    /**
     * Only the sub code is examined and the code is ignored. A null sub code gives the general
     * network text.
     */
    private static String handlePricingApiError(ErrorResponse errorResponse) {
        String message = "";

        if (errorResponse.getSubCode() == null) {
            return Utils.mContext.getString(R.string.error_handler_general_network_error);
        }
        // INVALID_SUBSCRIBER_STATE is the only sub code with its own text. Unlike in the
        // purchase-combo handler, any other sub code gets the general network text instead of
        // going to handleRBTErrors.
        switch (errorResponse.getSubCode()) {
            case INVALID_SUBSCRIBER_STATE:
                message = Utils.mContext.getString(R.string.PRICING_API_RBT_INVALID_SUBSCRIBER_STATE);
                break;
            default:
                message = Utils.mContext.getString(R.string.error_handler_general_network_error);
                break;
        }
        return message;
    }

    /**
     * Message for a failed combo purchase, chosen from the sub code alone. The five blocked or
     * locked sub codes get combo-specific strings. Every other non-null sub code goes to
     * handleRBTErrors, which maps many more sub codes and falls back to the general app text. A
     * null sub code gives the general network text.
     */
    private static String handlePurchaseComboApiError(ErrorResponse errorResponse) {
        String message = "";

        if (errorResponse.getSubCode() != null) {
            switch (errorResponse.getSubCode()) {
                case CONTENT_BLOCKED_LITE_USER:
                    message = Utils.mContext
                            .getString(R.string.PURCHASE_COMBO_API_CONTENT_BLOCKED_LITE_USER);
                    break;
                case CONTENT_BLOCKED_ADRBT:
                    message = Utils.mContext
                            .getString(R.string.PURCHASE_COMBO_API_CONTENT_BLOCKED_ADRBT);
                    break;
                case CONTENT_BLOCKED_PROFILE:
                    message = Utils.mContext
                            .getString(R.string.PURCHASE_COMBO_API_CONTENT_BLOCKED_PROFILE);
                    break;
                case CONTENT_BLOCKED_CORP_USER:
                    message = Utils.mContext
                            .getString(R.string.PURCHASE_COMBO_API_CONTENT_BLOCKED_CORP_USER);
                    break;
                case LOCKED_USER:
                    message = Utils.mContext.getString(R.string.PURCHASE_COMBO_API_LOCKED_USER);
                    break;
                // If any of the five cases above were removed, that sub code would still get a
                // message: handleRBTErrors would give it the generic RBT string of the same name
                // instead of the combo one.
                default:
                    message = handleRBTErrors(errorResponse);
                    break;
            }
        } else {
            message = Utils.mContext.getString(R.string.error_handler_general_network_error);
        }
        return message;
    }

    /**
     * Changes the response's code to BLACKLISTED_USER in place when the description matches one
     * exact server text. contentEquals compares the whole string and is case-sensitive, so extra
     * whitespace or a changed word leaves the code untouched. A null description is skipped. After
     * the change, handleVoltronError maps the response to the blacklisted warning.
     */
    private static void handleRBTErrorCode(ErrorResponse errorResponse) {
        /** Mark the user as black listed even though the error code does not say so */
        if (errorResponse.getDescription() != null
                && errorResponse
                .getDescription()
                .contentEquals(
                        "following configuration {1} setting.act.message.black_listed is ` configured in messages.properties")) {
            errorResponse.setCode(ErrorCode.BLACKLISTED_USER);
        }
    }

    /**
     * Central sub code table for RBT errors. handleVoltronError uses it for RBT_ERROR, and the
     * purchase-combo handler uses it for sub codes it lacks. Each listed sub code has a generic
     * RBT string. An unlisted or null sub code gives the general app text, not the general network
     * text that the per-API handlers use. The if has no braces and takes the whole switch as its
     * body, so the else pairs with that if.
     */
    private static String handleRBTErrors(ErrorResponse errorResponse) {
        String message = "";

        if (errorResponse.getSubCode() != null)

            switch (errorResponse.getSubCode()) {

                case CONTENT_BLOCKED_LITE_USER:
                    message = Utils.mContext.getString(R.string.RBT_CONTENT_BLOCKED_LITE_USER);
                    break;
                case CONTENT_BLOCKED_ADRBT:
                    message = Utils.mContext.getString(R.string.RBT_CONTENT_BLOCKED_ADRBT);
                    break;
                case CONTENT_BLOCKED_PROFILE:
                    message = Utils.mContext.getString(R.string.RBT_CONTENT_BLOCKED_PROFILE);
                    break;
                case CONTENT_BLOCKED_CORP_USER:
                    message = Utils.mContext.getString(R.string.RBT_CONTENT_BLOCKED_CORP_USER);
                    break;
                case LOCKED_USER:
                    message = Utils.mContext.getString(R.string.RBT_LOCKED_USER);
                    break;
                case SUBDOESNTEXIST:
                    message = Utils.mContext.getString(R.string.RBT_SUB_DOESNT_EXIST);
                    break;
                case INVALIDPARAMETER:
                    message = Utils.mContext.getString(R.string.RBT_INVALID_PARAMETER);
                    break;
                case PLAYRULENOTEXIST:
                    message = Utils.mContext.getString(R.string.RBT_PLAY_RULE_NOT_EXIST);
                    break;
                case UNKNOWNERROR:
                    message = Utils.mContext.getString(R.string.RBT_UNKNOWN_ERROR);
                    break;
                case DEACTIVATE_SELECTION_ERROR:
                    message = Utils.mContext.getString(R.string.RBT_DEACTIVATE_SELECTION_ERROR);
                    break;
                case SONGEXPIRED:
                    message = Utils.mContext.getString(R.string.RBT_SONG_EXPIRED);
                    break;
                case CATEGORYDOESNTEXIST:
                    message = Utils.mContext.getString(R.string.RBT_CATEGORY_DOESNT_EXIST);
                    break;
                case CONTENTEXPIRED:
                    message = Utils.mContext.getString(R.string.RBT_CONTENT_EXPIRED);
                    break;
                case SUBALREADYOWNSCONTENT:
                    message = Utils.mContext.getString(R.string.RBT_SUB_ALREADY_OWNS_CONTENT);

                    break;
                case SUBDOESNTOWNCONTENT:
                    message = Utils.mContext.getString(R.string.RBT_SUB_DOESNT_OWN_CONTENT);
                    break;
                case SONGNOTFOUND:
                    message = Utils.mContext.getString(R.string.RBT_SONG_NOT_FOUND);
                    break;
                case OPERATION_NOT_ALLOWED:
                    message = Utils.mContext.getString(R.string.RBT_OPERATION_NOT_ALLOWED);
                    break;
                case INVALIDSUBSCRIBERID:
                    message = Utils.mContext.getString(R.string.RBT_INVALID_SUBSCRIBER_ID);

                    break;
                case SUBSTATUSCHANGENOTALLOWED:
                    message = Utils.mContext.getString(R.string.RBT_SUB_STATUS_CHANGE_NOT_ALLOWED);

                    break;
                case SUBACTPENDING:
                    message = Utils.mContext.getString(R.string.RBT_SUB_ACT_PENDING);

                    break;
                case SUBDEACTPENDING:
                    message = Utils.mContext.getString(R.string.RBT_SUB_DEACT_PENDING);

                    break;
                case SUBSCRIBERGRACE:
                    message = Utils.mContext.getString(R.string.RBT_SUBSCRIBER_GRACE);

                    break;
                case SUBSCRIBERSUSPENDED:
                    message = Utils.mContext.getString(R.string.RBT_SUBSCRIBER_SUSPENDED);
                    break;

                // Here INTERNAL_SERVER_ERROR arrives as a sub code, so it gets the RBT string
                // rather than the internal-server description used for the top-level code.
                case INTERNAL_SERVER_ERROR:
                    message = Utils.mContext.getString(R.string.RBT_INTERNAL_SERVER_ERROR);
                    break;

                case INVALIDSHUFFLELISTID:
                    message = Utils.mContext.getString(R.string.RBT_INVALID_SHUFFLE_LIST_ID);
                    break;

                case UDPISACTIVE:
                    message = Utils.mContext.getString(R.string.RBT_UDP_IS_ACTIVE);
                    break;

                case OFFERNOTFOUND:
                    message = Utils.mContext.getString(R.string.RBT_OFFER_NOT_FOUND);
                    break;

                case SUBALREADYEXIST:
                    message = Utils.mContext.getString(R.string.RBT_SUB_ALREADY_EXIST);
                    break;

                default:
                    message = Utils.mContext.getString(R.string.app_error_general_desc);
                    break;

            }
        else {
            message = Utils.mContext.getString(R.string.app_error_general_desc);
        }

        return message;
    }

    /**
     * Message for a failed feedback send. Every non-null code, listed or not, gives the same
     * feedback text, so the separate cases change nothing; only a null code takes a different
     * path.
     */
    private static String handleSendFeedbackApiError(ErrorResponse errorResponse) {
        String message = "";

        if (errorResponse.getCode() != null) {
            switch (errorResponse.getCode()) {
                case AUTHENTICATION_ERROR:
                    message = Utils.mContext.getString(R.string.feedback_error);
                    break;
                case INTERNAL_SERVER_ERROR:
                    message = Utils.mContext.getString(R.string.feedback_error);
                    break;
                case GENERAL_ERROR:
                    message = Utils.mContext.getString(R.string.feedback_error);
                    break;
                case BAD_REQUEST:
                    message = Utils.mContext.getString(R.string.feedback_error);
                    break;
                default:
                    message = Utils.mContext.getString(R.string.feedback_error);
                    break;

            }
        } else {
            message = handleVoltronError(errorResponse);
        }

        return message;
    }

    /**
     * Message for a failed song purchase. Seven RBT sub codes get purchase-specific strings; the
     * rest follow the same pattern as the handlers above.
     */
    private static String handleSongPurchaseApiError(ErrorResponse jsonObject) {
        String message = "";

        if (jsonObject.getCode() != null) {
            switch (jsonObject.getCode()) {
                case RBT_ERROR:

                    if (jsonObject.getSubCode() != null) {
                        switch (jsonObject.getSubCode()) {

                            case SUBDOESNTEXIST:
                                message = Utils.mContext
                                        .getString(R.string.SONG_PURCHASE_API_RBT_SUB_DOESNT_EXIST);
                                break;
                            case SONGEXPIRED:
                                message = Utils.mContext
                                        .getString(R.string.SONG_PURCHASE_API_RBT_SONG_EXPIRED);
                                break;
                            case CATEGORYDOESNTEXIST:
                                message = Utils.mContext
                                        .getString(R.string.SONG_PURCHASE_API_RBT_CATEGORY_DOESNT_EXIST);
                                break;
                            case CONTENTEXPIRED:
                                message = Utils.mContext
                                        .getString(R.string.SONG_PURCHASE_API_RBT_CONTENT_EXPIRED);
                                break;
                            case SUBALREADYOWNSCONTENT:
                                message = Utils.mContext
                                        .getString(R.string.SONG_PURCHASE_API_RBT_SUB_ALREADY_OWNS_CONTENT);

                                break;
                            case SONGNOTFOUND:
                                message = Utils.mContext
                                        .getString(R.string.SONG_PURCHASE_API_RBT_SONG_NOT_FOUND);
                                break;
                            case OPERATION_NOT_ALLOWED:
                                message = Utils.mContext
                                        .getString(R.string.SONG_PURCHASE_API_RBT_OPERATION_NOT_ALLOWED);
                                break;
                            default:
                                message = Utils.mContext
                                        .getString(R.string.error_handler_general_network_error);
                                break;
                        }
                    } else {
                        message = Utils.mContext
                                .getString(R.string.error_handler_general_network_error);
                    }

                    break;

                default:
                    message = handleVoltronError(jsonObject);
                    break;

            }
        } else {
            message = Utils.mContext.getString(R.string.error_handler_general_network_error);
        }

        return message;
    }

    /**
     * Fallback mapping from the top-level code to text, used when no API-specific rule applies.
     * RBT_ERROR is passed on to handleRBTErrors for a sub code lookup. Pairs of codes share one
     * string: NO_NETWORK with NETWORK_TIMEOUT, and the two not-purchasable codes. The code must be
     * non-null, because a switch on a null enum throws NullPointerException.
     */
    private static String handleVoltronError(ErrorResponse jsonObject) {

        String message = "";

        switch (jsonObject.getCode()) {
            case NO_NETWORK:
                message = Utils.mContext.getString(R.string.error_handler_mobile_network);
                break;
            case NETWORK_TIMEOUT:
                message = Utils.mContext.getString(R.string.error_handler_mobile_network);
                break;

            case INVALID_PIN:
                message = Utils.mContext.getString(R.string.error_handler_invalid_otp);
                break;

            case NO_SIM:
                message = Utils.mContext.getString(R.string.error_message_no_sim_present);
                break;

            case BLACKLISTED_USER:
                message = Utils.mContext.getString(R.string.blacklisted_user_warning);
                break;
            // INVALID_PARAMETER gets the general network text here but the general app text in
            // getErrorMessageFromErrorCode, so the two mappings differ for this code.
            case INVALID_PARAMETER:
                message = Utils.mContext.getString(R.string.error_handler_general_network_error);
                break;
            case AUTHENTICATION_ERROR:
                message = Utils.mContext.getString(R.string.app_error_general_desc);
                break;
            case CONTENT_NOT_PURCHASABLE:
                message = Utils.mContext.getString(R.string.error_handler_content_not_purchasable);
                break;
            case SONG_IS_NOT_PURCHASABLE:
                message = Utils.mContext.getString(R.string.error_handler_content_not_purchasable);
                break;
            case RBT_ERROR:
                message = handleRBTErrors(jsonObject);
                break;

            case AUTHENTICATION_TOKEN_EXPIRED:
                message = Utils.mContext.getString(R.string.app_error_general_desc);
                break;

            // Unlisted codes, including GENERAL, GENERAL_ERROR, UNAUTHORIZED and
            // INTERNAL_SERVER_ERROR, fall back to the general network text.
            default:
                message = Utils.mContext.getString(R.string.error_handler_general_network_error);
                break;
        }

        return message;
    }

    /**
     * Makes a response body readable more than once by holding it in memory. A missing body, or
     * one already backed by a byte array, returns the same Response object. Otherwise the whole
     * stream is read, and a new Response is built with the same MIME type.
     */
    static Response readBodyToBytesIfNecessary(Response response) throws IOException {
        TypedInput body = response.getBody();
        if (body == null) {
            return response;
        }
        if (body instanceof TypedByteArray) {
            // Already in the form we need for repeatable reads.
            return response;
        }

        // Read the entire stream and replace with one backed by a byte[]
        String bodyMime = body.mimeType();
        // The entire body is loaded into memory here, so the size of the reply sets the size of
        // the array.
        byte[] bodyBytes = streamToBytes(body.in());

        return replaceResponseBody(response, new TypedByteArray(bodyMime, bodyBytes));
    }

    /**
     * Builds a copy of the response that keeps the URL, status, reason and headers and swaps only
     * the body; this method does not modify the given Response.
     */
    static Response replaceResponseBody(Response response, TypedInput body) {
        return new Response(response.getUrl(), response.getStatus(), response.getReason(),
                response.getHeaders(), body);
    }


    /**
     * Shows a modal dialog with a single OK button, and clicking it ends the whole process with
     * exit status 1, so the app does not go on after any error shown this way. The dialog is
     * stored in the shared field before setCancelable runs, so it is already on screen when it is
     * made non-cancelable.
     */
    public static void showErrorDialog(Context context, String title, String message) {

        alertDialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.button_default_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        System.exit(1);
                    }
                })
                .show();
        // Turning off cancelation blocks the back key and taps outside the dialog. The OK button,
        // and with it process exit, is then the only way to close the dialog apart from
        // dismissAlertDialog.
        alertDialog.setCancelable(false);

    }

    /**
     * Copies a stream into a byte array by reading chunks of at most BUFFER_SIZE bytes until read
     * returns -1. For example, a 10000-byte stream needs at least three reads (4096, 4096, 1808).
     * A null stream yields an empty array. The stream is not closed here.
     */
    static byte[] streamToBytes(InputStream stream) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        if (stream != null) {
            byte[] tmp = new byte[BUFFER_SIZE];
            int read;
            while ((read = stream.read(tmp)) != -1) {
                buffer.write(tmp, 0, read);
            }
        }
        return buffer.toByteArray();
    }

    /**
     * Executor that runs each task at once on the calling thread, so execute returns only after
     * the task finishes, and any exception the task throws reaches the caller. As a non-static
     * inner class, it needs an ErrorHandler instance to be created.
     */
    class SynchronousExecutor implements Executor {
        @Override
        public void execute(Runnable command) {
            command.run();
        }
    }

}
