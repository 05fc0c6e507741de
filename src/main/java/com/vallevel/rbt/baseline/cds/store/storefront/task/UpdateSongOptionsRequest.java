/*
 * Sends a store request that updates options of one song, addressed by its numeric id, and posts
 * the returned Song on the default EventBus as an UpdateSongOptionEvent with a SUCCESS result when
 * the reply is non-null. Callers take a builder from newRequest(), set the song by object or by
 * id, set the options, then call build(context) and execute(). The query carries the storefront id
 * plus the session token, which NamedSpacedParametersAppender adds under the "cred" namespace, as
 * in the play-rule update request.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Song;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.SongOptions;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.UpdateSongOptionEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.BaseStoreRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.NamedSpacedParametersAppender;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.support.QueryOptions;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

public class UpdateSongOptionsRequest extends BaseStoreRequest {

    private SongOptions mSongOptions;
    /**
     * -1 means no song was set; the builder starts from this value, and Validate compares against
     * it.
     */
    private long mSongID;

    public UpdateSongOptionsRequest(Context context, long songID, SongOptions updatedOptions) {
        super(context);
        mSongID = songID;
        mSongOptions = updatedOptions;
    }

    private String requestBody(){

        String sampleRequest = "{\n" +
                "\"autoRenew\":true\n" +
                "}";
        return sampleRequest;
    }

    @Override
    protected void Validate() {
        if (mSongOptions == null) {

        }
        if (mSongID == -1) {

        }
    }

    @Override
    public void execute() {
        Validate();

        HttpClientService httpClientService = HttpClientService.ImplementationForStore
                .get(getQueryOptions());
        // The id is sent as decimal text, so 42 becomes "42" and an unset id becomes "-1".
        httpClientService.doUpdateSongOptionsRequest(Configuration.SERVER_NAME_STORE,
                Configuration.getVersion(), Long.toString(mSongID), requestBody(),
                new BaseLineCallBack<Song>() {
                    @Override
                    public void success(Song song, Response response) {

                        // A null reply posts nothing, so no event reaches subscribers for it.
                        if (song != null) {
                            EventBus.getDefault().post(new UpdateSongOptionEvent(Constants.Result.SUCCESS, song));
                        }

                    }
                });
    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        List<QueryOptions> queryOptions = new ArrayList<>();
        queryOptions.add(new QueryOptions("store_id", Configuration.getStorefrontID()));

        QueryOptions queryOption = new QueryOptions("token", BaselineApp.getToken().getToken());
        // The appender's returned list replaces the local one, so the token entry must come from
        // it and not from the list built above.
        queryOptions = NamedSpacedParametersAppender.append(queryOptions, queryOption, "cred");

        return queryOptions;
    }

    public static UpdateSongOptionsRequestBuilder newRequest() {
        return new UpdateSongOptionsRequestBuilder();
    }

    public static class UpdateSongOptionsRequestBuilder extends BaseRequest.BaseRequestBuilder {

        private SongOptions mSongOptions;
        /**
         * Starts at -1, so a build without any song(...) call hands -1 to the request.
         */
        private long mSongID = -1;

        @Override
        public BaseRequest build(Context context) {

            return new UpdateSongOptionsRequest(context, mSongID, mSongOptions);
        }

        private UpdateSongOptionsRequestBuilder self() {
            return this;
        }

        /**
         * Copies only the id from the Song; a null song throws a NullPointerException here.
         */
        public UpdateSongOptionsRequestBuilder song(Song song) {
            mSongID = song.getId();
            return self();
        }

        /**
         * Overload for when only the id is known; whichever song(...) call comes last decides the
         * id.
         */
        public UpdateSongOptionsRequestBuilder song(long songID) {
            mSongID = songID;
            return self();
        }

        public UpdateSongOptionsRequestBuilder updatedOptions(SongOptions songOptions) {
            mSongOptions = songOptions;
            return self();
        }
    }
}
