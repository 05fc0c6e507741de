package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.MessageDetailEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.pushnotification.MessageDetails;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.support.QueryOptions;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Loads the details (action and content) of a received push message from the push server. The
 * outcome is posted as a MessageDetailEvent.
 */
public class GetPushNotificationDetails extends BaseRequest {

    private final String msgId;

    protected GetPushNotificationDetails(Context context, String msgId) {
        super(context);
        this.msgId = msgId;
    }

    @Override
    public void execute() {
        HttpClientService.ImplementationForPushNotify.get(mContext, getQueryOptions()).pushNotificationAction(
                Configuration.SERVER_NAME_NOTIFY, Configuration.getVersion(), Configuration.store_id, msgId,
                new BaseLineCallBack<MessageDetails>() {
                    @Override
                    public void failure(RetrofitError error) {
                        EventBus.getDefault().post(new MessageDetailEvent(Constants.Result.FAILURE,
                                ErrorHandler.getErrorResponseFromRetrofitError(error)));
                    }

                    @Override
                    public void success(MessageDetails messageDetails, Response response) {
                        EventBus.getDefault().post(new MessageDetailEvent(Constants.Result.SUCCESS, messageDetails));
                    }
                });
    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        List<QueryOptions> options = new ArrayList<QueryOptions>();
        options.add(new QueryOptions("store_id", Configuration.getStorefrontID()));
        return options;
    }

    public static class PushNotificationRequestBuilder extends BaseRequestBuilder {

        private String msgId;

        @Override
        public BaseRequest build(Context context) {
            return new GetPushNotificationDetails(context, msgId);
        }

        /**
         * The message id the push carried (its internal_message_id).
         */
        public PushNotificationRequestBuilder msg_id(String msgId) {
            this.msgId = msgId;
            return this;
        }
    }
}
