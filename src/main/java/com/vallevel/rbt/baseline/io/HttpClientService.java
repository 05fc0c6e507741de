/*
 * Declares the app's REST calls as one Retrofit 1 interface and provides nested factory classes
 * that turn it into working clients for different hosts. A caller picks a factory (catalog, price,
 * push, Azan, store, store-post, feedback, authentication or network utility) and passes its
 * QueryOptions list. It gets back a proxy and supplies the {base} and {version} segments, plus
 * responseType and storeId for catalog paths, on every call. Void methods answer through a
 * BaseLineCallBack, while the three methods that return a value block the caller. Each factory
 * call builds a new OkHttpClient and RestAdapter. The catalog and Azan clients share one disk
 * cache kept in ImplementationForCatalog, and the catalog, push and Azan clients add the same
 * header-rewriting interceptor.
 */
package com.vallevel.rbt.baseline.io;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.vallevel.rbt.baseline.Database.catalog.dto.AlbumDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.ArtistCreatedContentDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.ArtistDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.ArtistListDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.CreditDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.FAQDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.NetworkTypeDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.PlaylistDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.PriceDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingToneDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackPlaylistDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackStationDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.RootAppConfig;
import com.vallevel.rbt.baseline.Database.catalog.dto.SearchResultsDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.SearchSpellCheckResultsDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.SearchSuggestionDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.ServiceKeyDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.SubscriptionDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.SubscriptionListDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.TermsAndConditionsDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.TrackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.banner.BannerDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.banner.BannerListDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.batch.BatchRequestResponseDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.bundle.BundleDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartGroupDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartGroupsListDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.configuration.ConfigurationDTO;
import com.vallevel.rbt.baseline.cds.catalog.deserialize.support.GsonFactoryCatalog;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.offline_cg.dto.OfflineCGDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.client.deserialize.CustomDeserializer;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.DynamicStoreDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.FeedBackRequestDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.FeedBackResponseDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.GsonFactoryStore;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.Money;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.capabilities.Capability;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.payment.AddFundsToAccount;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.payment.Charge;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.payment.Purchase;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.payment.Renew;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.payment.Topup;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.purchase.PurchaseHistory;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.pushnotification.MessageDetails;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.pushnotification.RegistrationRequestDto;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.pushnotification.RegistrationResponseDto;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.AssetList;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchItemsListResponseDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchRequestListDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Caller;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.CallerList;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.DeleteCallerPlayRuleMessage;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.DeleteMessage;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.DeleteTrackMessage;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRuleList;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Song;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.UserDTO;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.ui.actions.dto.ComboApiRequestBodySubscriptionPurchaseSelectDto;
import com.vallevel.rbt.baseline.ui.actions.dto.PurchaseComboResponseDto;
import com.vallevel.rbt.baseline.utils.Utils;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.Converter;
import retrofit.converter.GsonConverter;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.EncodedQuery;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;

public interface HttpClientService {

    //RBT Purchased API
    @GET("/{base}/{version}/ringback/subs/songs/")
    void getPurchasedRBTContentDetails(@Path("base") String base,
                                       @Path("version") String version,
                                       BaseLineCallBack<Song> callBack);

    /**
     * Same URL as getPurchasedRBTContentDetails. The identical reply is parsed as an AssetList
     * instead of a single Song, so the caller picks the method by the shape it expects to read.
     */
    @GET("/{base}/{version}/ringback/subs/songs/")
    void getPurchasedRBTSongsListRequest(@Path("base") String base,
                                         @Path("version") String version,
                                         BaseLineCallBack<AssetList> callBack);


    //CallerTone
    @PUT("/{base}/{version}/ringback/subs/songs/{songId}")
    void doUpdateSongOptionsRequest(@Path("base") String base,
                                    @Path("version") String version,
                                    @Path("songId") String songId,
                                    @Body String body,
                                    BaseLineCallBack<Song> callBack);

    /**
     * The songId is the same one the PUT above uses, but this path ends with a slash; the server
     * sees the two as different URLs, so keep each one exactly as written. The reply is read as a
     * DeleteTrackMessage.
     */
    @DELETE("/{base}/{version}/ringback/subs/songs/{songId}/")
    void doDeleteSongFromPurchasedRBTList(@Path("base") String base,
                                          @Path("version") String version,
                                          @Path("songId") String songId,
                                          BaseLineCallBack<DeleteTrackMessage> callBack);

    /**
     * Default play rules live under subs/playrules, apart from the per-caller rules under
     * callers/{callerId}/playrules. Through ImplementationForStorePost, each PlayRule inside the
     * returned list is read by CustomDeserializer, because a registered Gson type adapter applies
     * wherever that type appears in the reply.
     */
    @GET("/{base}/{version}/ringback/subs/playrules/")
    void getDefaultPlayRulesList(@Path("base") String base,
                                 @Path("version") String version,
                                 BaseLineCallBack<PlayRuleList> callBack);

    /**
     * ruleId fills the {playrule} segment. The reply uses the same DeleteCallerPlayRuleMessage
     * type as doDeleteCallerPlayRule, so one handler can serve both delete paths.
     */
    @DELETE("/{base}/{version}/ringback/subs/playrules/{playrule}")
    void doDeleteDefaultPlayRule(@Path("base") String base,
                                 @Path("version") String version,
                                 @Path("playrule") String ruleId,
                                 BaseLineCallBack<DeleteCallerPlayRuleMessage> callBack);

    /**
     * Unlike the update and caller variants, this one takes a PlayRule object, which the builder's
     * Gson serializes to a JSON object. The created rule comes back as a PlayRule.
     */
    @POST("/{base}/{version}/ringback/subs/playrules/")
    void doSetDefaultPlayRule(@Path("base") String base,
                              @Path("version") String version,
                              @Body PlayRule playRule,
                              BaseLineCallBack<PlayRule> callBack);

    @PUT("/{base}/{version}/ringback/subs/playrules/{playrule}")
    void doUpdateDefaultPlayRule(@Path("base") String base,
                                 @Path("version") String version,
                                 @Path("playrule") String ruleId,
                                 @Body String body,
                                 BaseLineCallBack<PlayRule> callBack);

    /**
     * Lists the callers with their own settings. The callerId values read from this list are the
     * ones the detail, delete, update and per-caller play-rule paths below expect.
     */
    @GET("/{base}/{version}/ringback/subs/callers/")
    void getCallersList(@Path("base") String base,
                        @Path("version") String version,
                        BaseLineCallBack<CallerList> callBack);

    /**
     * Reads one caller by id. The path ends with a slash, like the delete and update calls on the
     * same caller.
     */
    @GET("/{base}/{version}/ringback/subs/callers/{callerId}/")
    void getCallerDetails(@Path("base") String base,
                          @Path("version") String version,
                          @Path("callerId") String callerId,
                          BaseLineCallBack<Caller> callBack);

    /**
     * The delete reply is read as DeleteMessage, a different type from the DeleteTrackMessage and
     * DeleteCallerPlayRuleMessage replies of the song and play-rule deletes.
     */
    @DELETE("/{base}/{version}/ringback/subs/callers/{callerId}/")
    void doDeleteCaller(@Path("base") String base,
                        @Path("version") String version,
                        @Path("callerId") String callerId,
                        BaseLineCallBack<DeleteMessage> callBack);

    /**
     * PUT replaces the caller's details with the String body, sent through Gson as described for
     * doUpdateDefaultPlayRule. The updated caller comes back as a Caller.
     */
    @PUT("/{base}/{version}/ringback/subs/callers/{callerId}/")
    void doUpdateCallerDetails(@Path("base") String base,
                               @Path("version") String version,
                               @Path("callerId") String callerId,
                               @Body String body,
                               BaseLineCallBack<Caller> callBack);

    /**
     * POST to the caller's playrules collection creates a rule for that caller only. The later
     * update and delete calls for such a rule need both the callerId and a rule id in the path.
     */
    @POST("/{base}/{version}/ringback/subs/callers/{callerId}/playrules/")
    void doSetCallerPlayRule(@Path("base") String base,
                             @Path("version") String version,
                             @Path("callerId") String callerId,
                             @Body String body,
                             BaseLineCallBack<PlayRule> callBack);

    /**
     * Both callerId and ruleId are path segments, each URL-encoded on its own. Swapping the two
     * arguments would still build a valid-looking URL that addresses the wrong resource.
     */
    @PUT("/{base}/{version}/ringback/subs/callers/{callerId}/playrules/{playrule}")
    void doUpdateCallerPlayRule(@Path("base") String base,
                                @Path("version") String version,
                                @Path("callerId") String callerId,
                                @Path("playrule") String ruleId,
                                @Body String body,
                                BaseLineCallBack<PlayRule> callBack);

    /**
     * Shares the DeleteCallerPlayRuleMessage reply type with doDeleteDefaultPlayRule, and differs
     * from it only by the callers/{callerId} prefix.
     */
    @DELETE("/{base}/{version}/ringback/subs/callers/{callerId}/playrules/{playrule}")
    void doDeleteCallerPlayRule(@Path("base") String base,
                                @Path("version") String version,
                                @Path("callerId") String callerId,
                                @Path("playrule") String ruleId,
                                BaseLineCallBack<DeleteCallerPlayRuleMessage> callBack);

    /**
     * POST to the callers collection adds a caller. Its reply is a Caller, whose id then fills
     * {callerId} in the calls above.
     */
    @POST("/{base}/{version}/ringback/subs/callers/")
    void doAddNewCaller(@Path("base") String base,
                        @Path("version") String version,
                        @Body String body,
                        BaseLineCallBack<Caller> callBack);

    /**
     * Returns the parsed UserDTO directly instead of using a callback, so Retrofit runs the
     * request on the calling thread. On Android that thread must not be the main thread, and
     * network or HTTP failures are thrown as a RetrofitError rather than reported to a callback.
     */
    @GET("/{base}/{version}/user")
    UserDTO getUserRequest(@Path("base") String base,
                           @Path("version") String version);

    /**
     * Uses the same batch path as getTrackBatch, with a String body. The reply is read as a
     * BatchRequestResponseDTO.
     */
    @GET("/{base}/{version}/batch")
    void deleteCallPlayRuleBatch(@Path("base") String base,
                                 @Path("version") String version,
                                 @Body String id, BaseLineCallBack<BatchRequestResponseDTO> callBack);

    //Async Get requests
    @GET("/{base}/{version}/{responseType}/{storeId}/subscription/")
    void getSubscriptions(@Path("base") String base,
                          @Path("version") String version,
                          @Path("responseType") String responseType,
                          @Path("storeId") int storeId,
                          BaseLineCallBack<SubscriptionListDTO> callBack);

    /**
     * responseType is a full path segment; getTrackListRequest fixes json in that same slot.
     * storeId is an int written into the path as decimal text, so 42 becomes /42/.
     */
    @GET("/{base}/{version}/{responseType}/{storeId}/subscription/{subscriptionID}/")
    void getSubscriptionRequest(@Path("base") String base,
                                @Path("version") String version,
                                @Path("responseType") String responseType,
                                @Path("storeId") int storeId,
                                @Path("subscriptionID") String subscriptionID,
                                BaseLineCallBack<SubscriptionDTO> callBack);

    /**
     * Looks a subscription up by an identifier from outside the catalog, under an external/
     * prefix, and reads the same SubscriptionDTO type as getSubscriptionRequest.
     */
    @GET("/{base}/{version}/{responseType}/{storeId}/subscription/external/{externalId}/")
    void getSubscriptionExternalRequest(@Path("base") String base,
                                        @Path("version") String version,
                                        @Path("responseType") String responseType,
                                        @Path("storeId") int storeId,
                                        @Path("externalId") String externalId,
                                        BaseLineCallBack<SubscriptionDTO> callBack);


    /**
     * Sends many item requests in one POST. The BatchRequestListDTO body is serialized by Gson,
     * and the combined reply is read as a BatchItemsListResponseDTO.
     */
    @POST("/{base}/{version}/batch")
    void getTrackBatch(@Path("base") String base,
                       @Path("version") String version,
                       @Body BatchRequestListDTO id, BaseLineCallBack<BatchItemsListResponseDTO> callBack);


    /**
     * Same URL as getBannerRequest. This variant parses the group's reply as a BannerListDTO; the
     * next one parses the same JSON as a single BannerDTO.
     */
    @GET("/{base}/{version}/{responseType}/{storeId}/banners/{groupName}/")
    void getBannerListRequest(@Path("base") String base,
                              @Path("version") String version,
                              @Path("responseType") String responseType,
                              @Path("storeId") int storeId,
                              @Path("groupName") String groupName,
                              BaseLineCallBack<BannerListDTO> callBack);

    /**
     * Same URL as getBannerListRequest; only the type Gson fills differs.
     */
    @GET("/{base}/{version}/{responseType}/{storeId}/banners/{groupName}/")
    void getBannerRequest(@Path("base") String base,
                          @Path("version") String version,
                          @Path("responseType") String responseType,
                          @Path("storeId") int storeId,
                          @Path("groupName") String groupName,
                          BaseLineCallBack<BannerDTO> callBack);

    /**
     * Chart by group name, read as a ChartDTO. getChartRequestForAzan and
     * getChartRequestForManualProfile send the same path.
     */
    @GET("/{base}/{version}/{responseType}/{storeId}/chart/{groupName}/")
    void getChartRequest(@Path("base") String base,
                         @Path("version") String version,
                         @Path("responseType") String responseType,
                         @Path("storeId") int storeId,
                         @Path("groupName") String groupName,
                         BaseLineCallBack<ChartDTO> callBack);

    /**
     * Same chart URL as getChartRequest and getChartRequestForAzan. Here the reply is parsed as
     * ManualProfileChartDTO. Which host answers depends on the builder used: ImplementationForAzan
     * sends this path to its own host.
     */
    @GET("/{base}/{version}/{responseType}/{storeId}/chart/{groupName}/")
    void getChartRequestForManualProfile(@Path("base") String base,
                                         @Path("version") String version,
                                         @Path("responseType") String responseType,
                                         @Path("storeId") int storeId,
                                         @Path("groupName") String groupName,
                                         BaseLineCallBack<ManualProfileChartDTO> callBack);

    /**
     * Returns the list of chart groups for the store. A group name taken from it can then fill
     * {groupName} in the chart and charts calls.
     */
    @GET("/{base}/{version}/{responseType}/{storeId}/chartGroups/")
    void getChartGroups(@Path("base") String base,
                        @Path("version") String version,
                        @Path("responseType") String responseType,
                        @Path("storeId") int storeId,
                        BaseLineCallBack<ChartGroupsListDTO> callBack);

    /**
     * Note the plural charts/ segment: this returns the whole group as a ChartGroupDTO, while
     * chart/ returns a single ChartDTO.
     */
    @GET("/{base}/{version}/{responseType}/{storeId}/charts/{groupName}/")
    void getCharts(@Path("base") String base,
                   @Path("version") String version,
                   @Path("responseType") String responseType,
                   @Path("storeId") int storeId,
                   @Path("groupName") String groupName,
                   BaseLineCallBack<ChartGroupDTO> callBack);

    /**
     * Sends exactly the same request and reads the same type as getCharts. Which host answers
     * depends only on the factory used to build the client.
     */
    @GET("/{base}/{version}/{responseType}/{storeId}/charts/{groupName}/")
    void getManualProfileCharts(@Path("base") String base,
                                @Path("version") String version,
                                @Path("responseType") String responseType,
                                @Path("storeId") int storeId,
                                @Path("groupName") String groupName,
                                BaseLineCallBack<ChartGroupDTO> callBack);

    /**
     * Same path and reply type as getChartRequest. Built through ImplementationForAzan, it reaches
     * Configuration.getEndPointAzan() instead of the catalog host.
     */
    @GET("/{base}/{version}/{responseType}/{storeId}/chart/{groupName}/")
    void getChartRequestForAzan(@Path("base") String base,
                                @Path("version") String version,
                                @Path("responseType") String responseType,
                                @Path("storeId") int storeId,
                                @Path("groupName") String groupName,
                                BaseLineCallBack<ChartDTO> callBack);

    /**
     * Same URL as getBundleRequest but parsed as a ChartDTO. remPath fills one segment and is
     * URL-encoded, so a value with '/' arrives as %2F rather than as extra segments.
     */
    @GET("/{base}/{version}/{responseType}/{storeId}/content/bundle/{remPath}/")
    void getBundleAlternateRequest(@Path("base") String base,
                                   @Path("version") String version,
                                   @Path("responseType") String responseType,
                                   @Path("storeId") int storeId,
                                   @Path("remPath") String remPath,
                                   BaseLineCallBack<ChartDTO> callBack);

    /**
     * Same bundle URL, parsed into the bundle's own BundleDTO.
     */
    @GET("/{base}/{version}/{responseType}/{storeId}/content/bundle/{remPath}/")
    void getBundleRequest(@Path("base") String base,
                          @Path("version") String version,
                          @Path("responseType") String responseType,
                          @Path("storeId") int storeId,
                          @Path("remPath") String remPath,
                          BaseLineCallBack<BundleDTO> callBack);

    /**
     * Reads the ringback content item as a ChartDTO. getPricingDetails and getContentById send the
     * same URL and read it as PriceDTO and RingbackDTO.
     */
    @GET("/{base}/{version}/{responseType}/{storeId}/content/ringback/{ringBackId}/")
    void getPriceRequest(@Path("base") String base,
                         @Path("version") String version,
                         @Path("responseType") String responseType,
                         @Path("storeId") int storeId,
                         @Path("ringBackId") String ringBackId,
                         BaseLineCallBack<ChartDTO> callBack);

    /**
     * Same URL as getPriceRequest; here Gson fills only the fields that PriceDTO declares.
     */
    @GET("/{base}/{version}/{responseType}/{storeId}/content/ringback/{ringBackId}/")
    void getPricingDetails(@Path("base") String base,
                           @Path("version") String version,
                           @Path("responseType") String responseType,
                           @Path("storeId") int storeId,
                           @Path("ringBackId") String ringBackId,
                           BaseLineCallBack<PriceDTO> callBack);

    /**
     * Store configuration, read as a ConfigurationDTO. The appconfig call below shares this
     * prefix.
     */
    @GET("/{base}/{version}/{responseType}/{storeId}/configuration/")
    void getConfiguration(@Path("base") String base,
                          @Path("version") String version,
                          @Path("responseType") String responseType,
                          @Path("storeId") int storeId,
                          BaseLineCallBack<ConfigurationDTO> callBack);

    /**
     * Adds the appconfig segment without a trailing slash, and reads the reply as the
     * RootAppConfig type.
     */
    @GET("/{base}/{version}/{responseType}/{storeId}/configuration/appconfig")
    void getConfigurationRequest(@Path("base") String base,
                                 @Path("version") String version,
                                 @Path("responseType") String responseType,
                                 @Path("storeId") int storeId,
                                 BaseLineCallBack<RootAppConfig> callBack);

    /**
     * The generic content/{type}/{id}/ path: the caller's type segment selects the kind of item,
     * and this method reads it as an AlbumDTO.
     */
    @GET("/{base}/{version}/{responseType}/{storeId}/content/{type}/{itemId}/")
    void getAlbumRequest(@Path("base") String base,
                         @Path("version") String version,
                         @Path("responseType") String responseType,
                         @Path("storeId") int storeId,
                         @Path("type") String type,
                         @Path("itemId") String itemId,
                         BaseLineCallBack<AlbumDTO> callBack);

    /**
     * Same content path, but the response type segment is fixed to json. The method therefore has
     * one fewer parameter, and storeId moves to the third position.
     */
    @GET("/{base}/{version}/json/{storeId}/content/{type}/{itemId}/")
    void getTrackListRequest(@Path("base") String base,
                             @Path("version") String version,
                             @Path("storeId") int storeId,
                             @Path("type") String type,
                             @Path("itemId") String itemId,
                             BaseLineCallBack<AlbumDTO> callBack);

    /**
     * Addresses an album by label id and UPC, two path segments after the type, instead of a
     * single item id.
     */
    @GET("/{base}/{version}/{responseType}/{storeId}/content/{type}/{labelId}/{upc}/")
    void getAlbumByLabelRequest(@Path("base") String base,
                                @Path("version") String version,
                                @Path("responseType") String responseType,
                                @Path("storeId") int storeId,
                                @Path("type") String type,
                                @Path("labelId") String labelId,
                                @Path("upc") String upc,
                                BaseLineCallBack<AlbumDTO> callBack);


    /**
     * The content type segment is fixed to track here, so only the track id is passed.
     */
    @GET("/{base}/{version}/{responseType}/{storeId}/content/track/{trackID}/")
    void getTrackRequest(@Path("base") String base,
                         @Path("version") String version,
                         @Path("responseType") String responseType,
                         @Path("storeId") int storeId,
                         @Path("trackID") String trackId,
                         BaseLineCallBack<TrackDTO> callBack);

    // chart service
    @GET("/{base}/{version}/{responseType}/{storeId}/recommend/{suggestionType}/")
    void getMusicSuggestions(@Path("base") String base,
                             @Path("version") String version,
                             @Path("responseType") String responseType,
                             @Path("storeId") int storeId,
                             @Path("suggestionType") String suggestionType,
                             BaseLineCallBack<ChartDTO> callBack);

    /**
     * Fixes the suggestion type to track, with no trailing slash. No track id is in the path, so
     * anything that narrows the request comes from outside this method's arguments.
     */
    @GET("/{base}/{version}/{responseType}/{storeId}/recommend/track")
    void getMusicSuggestionsForTrack(@Path("base") String base,
                                     @Path("version") String version,
                                     @Path("responseType") String responseType,
                                     @Path("storeId") int storeId,
                                     BaseLineCallBack<ChartDTO> callBack);

    /**
     * Same path shape as getSubscriptionRequest, but the id is an int, so 7 becomes /7, and there
     * is no trailing slash. The reply is read as a ServiceKeyDTO.
     */
    @GET("/{base}/{version}/{responseType}/{storeId}/subscription/{subscriptionId}")
    void getSubscriptionsServiceKey(@Path("base") String base,
                                    @Path("version") String version,
                                    @Path("responseType") String responseType,
                                    @Path("storeId") int storeId,
                                    @Path("subscriptionId") int subscriptionId,
                                    BaseLineCallBack<ServiceKeyDTO> callBack);

    /**
     * Requests the root of whatever endpoint the chosen factory was built with, and reads the
     * reply as a PlayRule.
     */
    @GET("/")
    void getURL(BaseLineCallBack<PlayRule> callBack);

    //Content apis

    @GET("/{base}/{version}/{responseType}/{storeId}/artist/{id}/")
    void getArtistRequest(@Path("base") String base,
                          @Path("version") String version,
                          @Path("responseType") String responseType,
                          @Path("storeId") int storeId,
                          @Path("id") String artistID, BaseLineCallBack<ArtistDTO> callBack);

    /**
     * Artist list for the store, read as an ArtistListDTO. It takes no paging arguments of its
     * own.
     */
    @GET("/{base}/{version}/{responseType}/{storeId}/list/artists/")
    void getArtistListRequest(@Path("base") String base,
                              @Path("version") String version,
                              @Path("responseType") String responseType,
                              @Path("storeId") int storeId,
                              BaseLineCallBack<ArtistListDTO> callBack);

    /**
     * The type segment comes after the artist id and selects which of the artist's items are
     * returned. The reply is read as an ArtistCreatedContentDTO.
     */
    @GET("/{base}/{version}/{responseType}/{storeId}/artist/{id}/{type}/")
    void getArtistItemsRequest(@Path("base") String base,
                               @Path("version") String version,
                               @Path("responseType") String responseType,
                               @Path("storeId") int storeId,
                               @Path("id") String artistID, @Path("type") String type,
                               BaseLineCallBack<ArtistCreatedContentDTO> callBack);

    /**
     * Generic content path read as a PlaylistDTO. The ringback, content, ringback-playlist,
     * station and ringtone methods below send the same URL and differ only in the DTO Gson fills.
     */
    @GET("/{base}/{version}/{responseType}/{storeId}/content/{type}/{id}/")
    void getPlaylistRequest(@Path("base") String base,
                            @Path("version") String version,
                            @Path("responseType") String responseType,
                            @Path("storeId") int storeId,
                            @Path("type") String type,
                            @Path("id") String id,
                            BaseLineCallBack<PlaylistDTO> callBack);

    /**
     * Same generic content URL, read as a RingbackDTO.
     */
    @GET("/{base}/{version}/{responseType}/{storeId}/content/{type}/{id}/")
    void getRingbackRequest(@Path("base") String base,
                            @Path("version") String version,
                            @Path("responseType") String responseType,
                            @Path("storeId") int storeId,
                            @Path("type") String type,
                            @Path("id") String id,
                            BaseLineCallBack<RingbackDTO> callBack);

    /**
     * Fixes the type segment to ringback. The same URL is also sent by getPriceRequest and
     * getPricingDetails.
     */
    @GET("/{base}/{version}/{responseType}/{storeId}/content/ringback/{trackId}/")
    void getContentById(@Path("base") String base,
                        @Path("version") String version,
                        @Path("responseType") String responseType,
                        @Path("storeId") int storeId,
                        @Path("trackId") String id,
                        BaseLineCallBack<RingbackDTO> callBack);

    /**
     * Same generic content URL, read into the general ContentDTO.
     */
    @GET("/{base}/{version}/{responseType}/{storeId}/content/{type}/{id}/")
    void getContentRequest(@Path("base") String base,
                           @Path("version") String version,
                           @Path("responseType") String responseType,
                           @Path("storeId") int storeId,
                           @Path("type") String type,
                           @Path("id") String id,
                           BaseLineCallBack<ContentDTO> callBack);

    /**
     * Same generic content URL, read as a RingbackPlaylistDTO.
     */
    @GET("/{base}/{version}/{responseType}/{storeId}/content/{type}/{id}/")
    void getRingbackPlaylistRequest(@Path("base") String base,
                                    @Path("version") String version,
                                    @Path("responseType") String responseType,
                                    @Path("storeId") int storeId,
                                    @Path("type") String type,
                                    @Path("id") String id,
                                    BaseLineCallBack<RingbackPlaylistDTO> callBack);

    /**
     * Same generic content URL, read as a RingbackStationDTO.
     */
    @GET("/{base}/{version}/{responseType}/{storeId}/content/{type}/{id}/")
    void getRingbackStationRequest(@Path("base") String base,
                                   @Path("version") String version,
                                   @Path("responseType") String responseType,
                                   @Path("storeId") int storeId,
                                   @Path("type") String type,
                                   @Path("id") String id,
                                   BaseLineCallBack<RingbackStationDTO> callBack);

    /**
     * Same generic content URL, read as a RingToneDTO.
     */
    @GET("/{base}/{version}/{responseType}/{storeId}/content/{type}/{id}/")
    void getRingToneRequest(@Path("base") String base,
                            @Path("version") String version,
                            @Path("responseType") String responseType,
                            @Path("storeId") int storeId,
                            @Path("type") String type,
                            @Path("id") String id,
                            BaseLineCallBack<RingToneDTO> callBack);

    /**
     * Retrofit takes the element type from the callback's type argument, so the reply must be a
     * JSON array; each element is read as an AlbumDTO.
     */
    @GET("/{base}/{version}/{responseType}/{storeId}/list/albums/")
    void getAlbumListRequest(@Path("base") String base,
                             @Path("version") String version,
                             @Path("responseType") String responseType,
                             @Path("storeId") int storeId,
                             BaseLineCallBack<List<AlbumDTO>> callBack);

    /**
     * The reply must be a JSON array of SearchSuggestionDTO. The method declares no query
     * parameter, so the text being completed has to be added by the request interceptor that
     * receives the QueryOptions list.
     */
    @GET("/{base}/{version}/{responseType}/{storeId}/search/suggest/")
    void getSearchSuggestionRequest(@Path("base") String base,
                                    @Path("version") String version,
                                    @Path("responseType") String responseType,
                                    @Path("storeId") int storeId,
                                    BaseLineCallBack<List<SearchSuggestionDTO>> callBack);

    /**
     * Same search URL as the spell-check variant. The method has no query argument of its own, so
     * the search terms come through the builder's interceptor.
     */
    @GET("/{base}/{version}/{responseType}/{storeId}/search/")
    void getSearchRequest(@Path("base") String base,
                          @Path("version") String version,
                          @Path("responseType") String responseType,
                          @Path("storeId") int storeId,
                          BaseLineCallBack<SearchResultsDTO> callBack);

    /**
     * Same request as getSearchRequest. The reply is read as a SearchSpellCheckResultsDTO, so the
     * fields that type declares are filled as well.
     */
    @GET("/{base}/{version}/{responseType}/{storeId}/search/")
    void getSearchWithSpellCheckRequest(@Path("base") String base,
                                        @Path("version") String version,
                                        @Path("responseType") String responseType,
                                        @Path("storeId") int storeId,
                                        BaseLineCallBack<SearchSpellCheckResultsDTO> callBack);

    /**
     * FAQ for the store, read as a single FAQDTO.
     */
    @GET("/{base}/{version}/{responseType}/{storeId}/faq/")
    void getFrequentlyAskedQuestions(@Path("base") String base,
                                     @Path("version") String version,
                                     @Path("responseType") String responseType,
                                     @Path("storeId") int storeId,
                                     BaseLineCallBack<FAQDTO> callBack);

    /**
     * Terms and conditions for the store, read as a TermsAndConditionsDTO.
     */
    @GET("/{base}/{version}/{responseType}/{storeId}/terms/")
    void getTermsAndConditions(@Path("base") String base,
                               @Path("version") String version,
                               @Path("responseType") String responseType,
                               @Path("storeId") int storeId,
                               BaseLineCallBack<TermsAndConditionsDTO> callBack);


    /**
     * Unlike the catalog paths, this one has no responseType segment: storeId follows version
     * directly. The registration DTO is serialized to JSON by Gson.
     */
    @POST("/{base}/{version}/{storeId}/service")
    void registerPushNotification(@Path("base") String base,
                                  @Path("version") String version,
                                  @Path("storeId") int storeId,
                                  @Body RegistrationRequestDto requestParamsDto,
                                  BaseLineCallBack<RegistrationResponseDto> callBack);

    /**
     * push_user_id is URL-encoded into the last segment. The reply is read as MessageDetails.
     */
    @GET("/{base}/{version}/{storeId}/messages/{push_user_id}")
    void pushNotificationAction(@Path("base") String base,
                                @Path("version") String version,
                                @Path("storeId") int storeId,
                                @Path("push_user_id") String push_user_id,
                                BaseLineCallBack<MessageDetails> callBack);

    /**
     * The body is declared as Object, so Gson serializes whatever runtime type the caller passes.
     * This asynchronous form shares its path with getAuthenticationTokenSync.
     */
    @POST("/{base}/{version}/authentication/token/")
    void getHttpsAuthenticationToken(@Path("base") String base,
                                     @Path("version") String version,
                                     @Body Object requestBody,
                                     BaseLineCallBack<AuthenticationToken> callBack);

    /**
     * POST of a FeedBackRequestDTO, read back as a FeedBackResponseDTO.
     */
    @POST("/{base}/{version}/user/feedback")
    void sendFeedBack(@Path("base") String base,
                      @Path("version") String version,
                      @Body FeedBackRequestDTO feedBackRequestDTO,
                      BaseLineCallBack<FeedBackResponseDTO> callBack);

    /**
     * Blocking twin of getHttpsAuthenticationToken. It returns the token on the calling thread and
     * throws RetrofitError on failure, so it must not run on the Android main thread.
     */
    @POST("/{base}/{version}/authentication/token/")
    AuthenticationToken getAuthenticationTokenSync(@Path("base") String base,
                                                   @Path("version") String version,
                                                   @Body Object requestBody);

    @POST("/{base}/{version}/payment/purchase/")
    void doPurchaseContent(@EncodedQuery("media_id") String id,
                           @Path("base") String base,
                           @Path("version") String version,
                           @Body Object requestBody,
                           BaseLineCallBack<Purchase> callBack);

    /**
     * Sends the combo purchase request DTO and reads a PurchaseComboResponseDto.
     */
    @POST("/{base}/{version}/payment/purchase/combo")
    void doPurchaseComboApi(@Path("base") String base,
                            @Path("version") String version,
                            @Body ComboApiRequestBodySubscriptionPurchaseSelectDto requestBody,
                            BaseLineCallBack<PurchaseComboResponseDto> callBack);

    /**
     * POST to the user's subscription collection creates a subscription. Any object the caller
     * passes is serialized by its runtime type.
     */
    @POST("/{base}/{version}/user/subscription/")
    void doCreateNewSubscription(@Path("base") String base,
                                 @Path("version") String version,
                                 @Body Object requestBody,
                                 BaseLineCallBack<Subscription> callBack);

    /**
     * Blocking read of the same path as getUserSubscription. Gson builds the List<Subscription>
     * from the declared return type; the call fails with RetrofitError and must run off the main
     * thread.
     */
    @GET("/{base}/{version}/user/subscription/")
    List<Subscription> getUserSubscriptionSync(@Path("base") String base,
                                               @Path("version") String version);

    /**
     * Updates a subscription with POST to its own id path, not PUT, so the server tells create and
     * update apart by the presence of the id segment.
     */
    @POST("/{base}/{version}/user/subscription/{id}/")
    void doUpdateUserSubscription(@Path("base") String base,
                                  @Path("version") String version,
                                  @Path("id") String id,
                                  @Body Object requestBody,
                                  BaseLineCallBack<Subscription> callBack);

    /**
     * The charge request is a String body, so it is sent as a JSON string value, as noted for
     * doUpdateDefaultPlayRule.
     */
    @POST("/{base}/{version}/payment/charge/")
    void getCharge(@Path("base") String base,
                   @Path("version") String version,
                   @Body String requestBody,
                   BaseLineCallBack<Charge> callback);

    /**
     * Asynchronous form of getUserSubscriptionSync. The reply must be a JSON array, whose element
     * type is taken from the callback's type argument.
     */
    @GET("/{base}/{version}/user/subscription/")
    void getUserSubscription(@Path("base") String base,
                             @Path("version") String version,
                             BaseLineCallBack<List<Subscription>> callback);

    /**
     * Reads the user's allowed subscriptions into a SubscriptionListDTO, the same type the catalog
     * getSubscriptions call uses.
     */
    @POST("/{base}/{version}/user/allowedsubscriptions/")
    void getAllowedUserSubscriptions(@Path("base") String base,
                                     @Path("version") String version,
                                     BaseLineCallBack<SubscriptionListDTO> callback);

    /**
     * Fetches one user subscription by the id the server assigned, read as a Subscription.
     */
    @GET("/{base}/{version}/user/subscription/{id}/")
    void getUserSubscriptionDetails(@Path("base") String base,
                                    @Path("version") String version,
                                    @Path("id") String subscriptionId,
                                    BaseLineCallBack<Subscription> callback);

    /**
     * The HashMap body is written as a JSON object with string values. The reply is read into a
     * String through Gson.
     */
    @POST("/{base}/{version}/authentication/otp/generate")
    void doGenerateOTP(@Path("base") String base,
                       @Path("version") String version,
                       @Body HashMap<String, String> body,
                       BaseLineCallBack<String> callback);

    /**
     * Sends the same kind of map as doGenerateOTP, and reads an AuthenticationToken on success.
     */
    @POST("/{base}/{version}/authentication/otp/validate/")
    void doValidateOTP(@Path("base") String base,
                       @Path("version") String version,
                       @Body HashMap<String, String> body,
                       BaseLineCallBack<AuthenticationToken> callback);

    /**
     * Whole purchase history, read as a PurchaseHistory. getUserPurchaseDetails reads one entry by
     * id into the same type.
     */
    @GET("/{base}/{version}/user/purchase/history/")
    void getPurchaseHistoryTask(@Path("base") String base,
                                @Path("version") String version,
                                BaseLineCallBack<PurchaseHistory> callback);

    /**
     * User credits, read as a CreditDTO.
     */
    @GET("/{base}/{version}/user/credits/")
    void getUserCreditsTask(@Path("base") String base,
                            @Path("version") String version,
                            BaseLineCallBack<CreditDTO> callback);

    /**
     * Appends the purchase id to the history path and reads the reply into the same
     * PurchaseHistory type.
     */
    @GET("/{base}/{version}/user/purchase/history/{id}/")
    void getUserPurchaseDetails(@Path("base") String base,
                                @Path("version") String version,
                                @Path("id") String purchaseId,
                                BaseLineCallBack<PurchaseHistory> callback);

    /**
     * The reply must be a JSON array; each element is read as a Capability.
     */
    @GET("/{base}/{version}/user/capabilities/")
    void getUserCapabilities(@Path("base") String base,
                             @Path("version") String version,
                             BaseLineCallBack<List<Capability>> callback);


    @GET("https://shop.contentstore.example/store/v3/media/{0}/preview/?store_id=138&encoding_id=34")
    void checkIfPreviewExist(@Path("base") String base,
                             @Path("version") String version,
                             BaseLineCallBack<List<Capability>> callback);


    /**
     * GET on the funds path returns a JSON array of Money. POST on the same path,
     * doAddFundsToAccount, changes the balance.
     */
    @GET("/{base}/{version}/user/funds/")
    void getAccountBalance(@Path("base") String base,
                           @Path("version") String version,
                           BaseLineCallBack<List<Money>> callback);

    /**
     * Sends a string map and reads a DynamicStoreDTO, which holds the store the server selects for
     * this user.
     */
    @POST("/{base}/{version}/user/store")
    void doGetDynamicStoreId(@Path("base") String base,
                             @Path("version") String version,
                             @Body HashMap<String, String> body,
                             BaseLineCallBack<DynamicStoreDTO> callBack);

    /**
     * POST on the same funds path that getAccountBalance reads. The String body is sent as a JSON
     * string value.
     */
    @POST("/{base}/{version}/user/funds/")
    void doAddFundsToAccount(@Path("base") String base,
                             @Path("version") String version,
                             @Body String requestBody,
                             BaseLineCallBack<AddFundsToAccount> callback);

    /**
     * GET, POST and PUT all target user/topup: this one reads a Topup, doPrepareTopup reads Money,
     * and TopupTaskRequest reads a Topup again.
     */
    @GET("/{base}/{version}/user/topup/")
    void doCalculateTopup(@Path("base") String base,
                          @Path("version") String version,
                          BaseLineCallBack<Topup> callback);

    /**
     * POST to the topup path with a String body; the reply is read as Money.
     */
    @POST("/{base}/{version}/user/topup/")
    void doPrepareTopup(@Path("base") String base,
                        @Path("version") String version,
                        @Body String body,
                        BaseLineCallBack<Money> callback);

    /**
     * PUT to the same topup path, read back as a Topup.
     */
    @PUT("/{base}/{version}/user/topup/")
    void TopupTaskRequest(@Path("base") String base,
                          @Path("version") String version,
                          @Body String body,
                          BaseLineCallBack<Topup> callback);

    /**
     * Renewal is a POST with a String body, read as a Renew.
     */
    @POST("/{base}/{version}/payment/renew/")
    void doRenewItem(@Path("base") String base,
                     @Path("version") String version,
                     @Body String requestBody,
                     BaseLineCallBack<Renew> callback);

    /**
     * The reply is read into a String through Gson.
     */
    @POST("/{base}/{version}/sms/receive/")
    void doReceiveSms(@Path("base") String base,
                      @Path("version") String version,
                      @Body String requestBody,
                      BaseLineCallBack<String> callback);

    @POST("/{base}/{version}/sms/send//")
    void doSendSms(@Path("base") String base,
                   @Path("version") String version,
                   @Body String requestBody,
                   BaseLineCallBack<String> callback);

    /**
     * Object body, so Gson serializes the caller's DTO by its runtime class. The reply is read as
     * a NetworkTypeDTO.
     */
    @POST("/{base}/{version}/app/utility")
    void getNetworkType(@Path("base") String base,
                        @Path("version") String version,
                        @Body Object requestParamsDto,
                        BaseLineCallBack<NetworkTypeDTO> callBack);

    /**
     * The string map is written as a JSON object; the reply is read into a String.
     */
    @POST("/{base}/{version}/user/nametune")
    void createNametune(@Path("base") String base,
                        @Path("version") String version,
                        @Body HashMap<String, String> body,
                        BaseLineCallBack<String> callBack);


    /**
     * operatorId fills the {operator_name} segment and is URL-encoded. The reply is read as an
     * OfflineCGDTO.
     */
    @GET("/{base}/{version}/thirdparty/consent/callback/offline/{operator_name}")
    void getOfflineCGCallback(@Path("base") String base,
                              @Path("version") String version,
                              @Path("operator_name") String operatorId,
                              BaseLineCallBack<OfflineCGDTO> callBack);

    /**
     * A field of an interface, so it is implicitly public static final and one instance is shared
     * by every client that adds it. It is registered with networkInterceptors(), so it runs only
     * for exchanges that go to the server, not for answers served from the disk cache.
     */
    Interceptor mCacheControlInterceptor = new Interceptor() {

        // Runs once for each request that reaches the network, and returns the response that
        // OkHttp then hands on and, if a Cache is set, stores.
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            if (request.method().equals("GET")) {
                request.newBuilder()
                        .header("Cache-Control", "only-if-cached")
                        .build();
            }

            Response response = chain.proceed(request);
            // Replaces the server's Cache-Control with public, max-age=86400 (24 × 60 × 60
            // seconds). Because this runs as a network interceptor, the rewritten header is what
            // OkHttp's cache records: a cached GET then counts as fresh for a day, and repeats
            // within that day are answered from disk without contacting the server.
            return response.newBuilder()
                    .header("Cache-Control", "public, max-age=86400")
                    .build();
        }
    };

    /**
     * Catalog client. It uses the catalog endpoint, a CatalogInterceptor built from the given
     * query options, the catalog Gson, a 10 MiB disk cache and the 24-hour cache-header rewrite.
     * Each get() builds a new OkHttpClient and RestAdapter; one disk Cache is shared with Azan.
     */
    class ImplementationForCatalog {

        /**
         * One Cache for the process, shared by the catalog and Azan builders. It is replaced only
         * when the cache directory changes.
         */
        private static Cache sCache;

        /**
         * Synchronized on the class so that the null check and the creation happen together.
         * Without this, two threads building clients at once could each open a Cache on the same
         * directory.
         */
        private static synchronized Cache getCache() {
            // Utils.mContext must already be set when the first catalog or Azan client is built,
            // or this dereference throws NullPointerException; the Context passed to get() plays
            // no part here.
            File directory = new File(Utils.mContext.getCacheDir(), "responses");
            // File.equals compares paths, so a new Cache is made only on the first call or when
            // getCacheDir() reports a different location.
            if (sCache == null || !directory.equals(sCache.getDirectory())) {
                // Size limit 10 × 1024 × 1024 = 10,485,760 bytes. OkHttp evicts the oldest entries
                // once that is exceeded.
                sCache = new Cache(directory, 10 * 1024 * 1024);
            }
            return sCache;
        }

        /**
         * Each call returns a proxy over a fresh OkHttpClient and RestAdapter. Callers that keep
         * the proxy reuse its client; the disk cache is shared either way.
         */
        public static HttpClientService get(Context context, List<QueryOptions> queryOptions) {

            return getBuilder(queryOptions)
                    .build()
                    .create(HttpClientService.class);
        }

        /*************
         ************* Normal Builder no headers required
         *************/
        static RestAdapter.Builder getBuilder(List<QueryOptions> queryOptions) {
            // A new client per builder: the timeouts, cache and interceptor below apply to this
            // client only.
            OkHttpClient okHttpClient = new OkHttpClient();
            // 100-second read and connect limits, used by every factory in this interface. A
            // stalled server therefore takes up to that long before the callback sees a failure.
            okHttpClient.setReadTimeout(100, TimeUnit.SECONDS);
            okHttpClient.setConnectTimeout(100, TimeUnit.SECONDS);
            // Attaches the shared Cache, so the day-long freshness written by
            // mCacheControlInterceptor takes effect for this client.
            okHttpClient.setCache(getCache());
            // Added as a network interceptor rather than an application one, so the header rewrite
            // happens before the response is stored in the cache.
            okHttpClient.networkInterceptors().add(mCacheControlInterceptor);
            // The endpoint and log level are read from Configuration when the builder is made, so
            // a proxy keeps the host that was current when it was created.
            return new RestAdapter.Builder()
                    .setClient(new OkClient(okHttpClient))
                    .setRequestInterceptor(
                            new CatalogInterceptor(
                                    queryOptions))
                    .setLogLevel(Configuration.getRestLogLevel())
                    .setConverter(new GsonConverter(GsonFactoryCatalog.getGson()))
                    .setEndpoint(Configuration.getEndPointCatalog());
        }

    }

    /**
     * Same catalog endpoint, CatalogInterceptor and catalog Gson as ImplementationForCatalog, but
     * with no disk cache and no header rewrite, so every call through this client goes to the
     * server.
     */
    class ImplementationForPrice {

        private static File mCacheDir;

        /**
         * Builds a fresh uncached client on every call.
         */
        public static HttpClientService get(Context context, List<QueryOptions> queryOptions) {

            return getBuilder(context, queryOptions)
                    .build()
                    .create(HttpClientService.class);
        }

        /*************
         ************* Normal Builder no headers required
         *************/
        static RestAdapter.Builder getBuilder(Context context, List<QueryOptions> queryOptions) {
            // Same timeouts as the other factories. No cache and no network interceptor are set on
            // this client.
            OkHttpClient okHttpClient = new OkHttpClient();
            okHttpClient.setReadTimeout(100, TimeUnit.SECONDS);
            okHttpClient.setConnectTimeout(100, TimeUnit.SECONDS);

            return new RestAdapter.Builder()
                    .setClient(new OkClient(okHttpClient))
                    .setRequestInterceptor(
                            new CatalogInterceptor(
                                    queryOptions))
                    .setLogLevel(Configuration.getRestLogLevel())
                    .setConverter(new GsonConverter(GsonFactoryCatalog.getGson()))
                    .setEndpoint(Configuration.getEndPointCatalog());
        }

    }
    /**
     * CatalogInterceptor and catalog Gson, pointed at Configuration.getPush_notification_host().
     * It adds the header rewrite but sets no Cache, so nothing is stored and the rewritten header
     * only reaches the caller.
     */
    class ImplementationForPushNotify {

        public static HttpClientService get(Context context, List<QueryOptions> queryOptions) {

            // Delegates to getBuilder1, which is this class's only builder method.
            return getBuilder1(context, queryOptions)
                    .build()
                    .create(HttpClientService.class);
        }

        /*************
         ************* Normal Builder no headers required
         *************/
        static RestAdapter.Builder getBuilder1(Context context, List<QueryOptions> queryOptions) {
            OkHttpClient okHttpClient = new OkHttpClient();
            okHttpClient.setReadTimeout(100, TimeUnit.SECONDS);
            okHttpClient.setConnectTimeout(100, TimeUnit.SECONDS);
            // The shared mCacheControlInterceptor is added here too, but with no Cache on this
            // client its rewrite changes only the header the callback sees.
            okHttpClient.networkInterceptors().add(mCacheControlInterceptor);
            return new RestAdapter.Builder()
                    .setClient(new OkClient(okHttpClient))
                    .setRequestInterceptor(
                            new CatalogInterceptor(
                                    queryOptions))
                    .setLogLevel(Configuration.getRestLogLevel())
                    .setConverter(new GsonConverter(GsonFactoryCatalog.getGson()))
                    .setEndpoint(Configuration.getPush_notification_host());
        }

    }

    /**
     * Catalog-style client with the same cache setup as ImplementationForCatalog, but pointed at
     * the Azan host, Configuration.getEndPointAzan().
     */
    class ImplementationForAzan {

        /**
         * Builds a fresh client each call, sharing only the disk cache with the catalog clients.
         */
        public static HttpClientService get(Context context, List<QueryOptions> queryOptions) {

            return getBuilder(queryOptions)
                    .build()
                    .create(HttpClientService.class);
        }

        /*************
         ************* Normal Builder no headers required
         *************/
        static RestAdapter.Builder getBuilder(List<QueryOptions> queryOptions) {
            // Configured like ImplementationForCatalog.getBuilder except for the endpoint.
            OkHttpClient okHttpClient = new OkHttpClient();
            okHttpClient.setReadTimeout(100, TimeUnit.SECONDS);
            okHttpClient.setConnectTimeout(100, TimeUnit.SECONDS);
            // Uses the catalog's Cache instance, so both hosts share one directory and one 10 MiB
            // limit. OkHttp keys entries by full URL, so the same path on the two hosts is cached
            // separately.
            okHttpClient.setCache(ImplementationForCatalog.getCache());
            // The same header rewrite as the catalog client, so Azan GET replies also stay fresh
            // in the shared cache for 24 hours.
            okHttpClient.networkInterceptors().add(mCacheControlInterceptor);

            return new RestAdapter.Builder()
                    .setClient(new OkClient(okHttpClient))
                    .setRequestInterceptor(
                            new CatalogInterceptor(
                                    queryOptions))
                    .setLogLevel(Configuration.getRestLogLevel())
                    .setConverter(new GsonConverter(GsonFactoryCatalog.getGson()))
                    .setEndpoint(Configuration.getEndPointAzan());
        }

    }

    /**
     * Store-host clients: a StoreInterceptor receives a fresh header map plus the QueryOptions,
     * and replies are parsed with GsonFactoryStore's Gson, with no disk cache.
     */
    class ImplementationForStore {

        /**
         * JSON variant: the Accept header asks for application/json.
         */
        public static HttpClientService get(List<QueryOptions> queryOptions) {

            return getBuilder(getHeadersForJSON(), queryOptions)
                    .build()
                    .create(HttpClientService.class);
        }

        /**
         * Same client as get() except that the Accept header asks for application/xml.
         */
        public static HttpClientService getWithXMLHeaderParameters(
                List<QueryOptions> queryOptions) {

            return getBuilder(getHeadersForXML(), queryOptions)
                    .build()
                    .create(HttpClientService.class);
        }

        /**
         * Produces the same client configuration as get(): JSON headers and the same builder.
         */
        public static HttpClientService getJsonBuilder(List<QueryOptions> queryOptions) {
            GsonFactoryStore.getGson();
            return getBuilder(getHeadersForJSON(), queryOptions)
                    .build()
                    .create(HttpClientService.class);
        }


        /*************
         ************* Normal Builder with headers provided
         *************/
        private static RestAdapter.Builder getBuilder(Map<String, String> headers,
                                                      List<QueryOptions> queryOptions) {
            // Uncached client, with the same 100-second timeouts as the catalog factories.
            OkHttpClient okHttpClient = new OkHttpClient();
            okHttpClient.setReadTimeout(100, TimeUnit.SECONDS);
            okHttpClient.setConnectTimeout(100, TimeUnit.SECONDS);
            // Every client from this class shares this setup and differs only in the header map
            // handed to StoreInterceptor.
            return new RestAdapter.Builder()
                    .setClient(new OkClient(okHttpClient))
                    .setRequestInterceptor(
                            new StoreInterceptor(
                                    headers,
                                    queryOptions))
                    .setLogLevel(Configuration.getRestLogLevel())
                    .setConverter(new GsonConverter(GsonFactoryStore.getGson()))
                    .setEndpoint(Configuration.getEndPointStore());
        }

        private static RestAdapter.Builder getBuilderJson(Map<String, String> headers,
                                                          List<QueryOptions> queryOptions) {
            OkHttpClient okHttpClient = new OkHttpClient();
            okHttpClient.setReadTimeout(100, TimeUnit.SECONDS);
            okHttpClient.setConnectTimeout(100, TimeUnit.SECONDS);
            return new RestAdapter.Builder()
                    .setClient(new OkClient(okHttpClient))
                    .setRequestInterceptor(
                            new StoreInterceptor(
                                    headers,
                                    queryOptions))
                    .setLogLevel(Configuration.getRestLogLevel())
                    .setConverter(new GsonConverter(GsonFactoryStore.getGson()))
                    .setEndpoint(Configuration.getEndPointStore());
        }

        /**
         * Built anew on each call, so a client carries the user agent and storefront ID current
         * when it is built. X-Storefront is the ID in decimal: storefront 42 gives "42".
         */
        private static Map<String, String> getHeadersForJSON() {

            Map<String, String> headers = new HashMap<>();
            headers.put("User-Agent", Configuration.getUserAgent());
            headers.put("Accept", "application/json");
            headers.put("X-Storefront",
                    Integer.toString(Configuration.getStorefrontID()));
            return headers;
        }

        /**
         * Identical to getHeadersForJSON except that Accept is application/xml.
         */
        private static Map<String, String> getHeadersForXML() {

            Map<String, String> headers = new HashMap<>();
            headers.put("User-Agent", Configuration.getUserAgent());
            headers.put("Accept", "application/xml");
            headers.put("X-Storefront",
                    Integer.toString(Configuration.getStorefrontID()));
            return headers;
        }
    }

    /**
     * Store host and headers as in ImplementationForStore, but every public method here goes
     * through getBuilder(Map, List), so replies are read by getConverter()'s Gson, where PlayRule
     * is handled by CustomDeserializer.
     */
    class ImplementationForStorePost {

        /**
         * JSON headers with the PlayRule-aware converter.
         */
        public static HttpClientService get(List<QueryOptions> queryOptions) {

            return getBuilder(getHeadersForJSON(), queryOptions)
                    .build()
                    .create(HttpClientService.class);
        }

        /**
         * Returns the builder before build(), so a caller can change settings such as the endpoint
         * or log level and then create the proxy itself. It resolves to the two-argument overload
         * with JSON headers.
         */
        public static RestAdapter.Builder getBuilder(List<QueryOptions> queryOptions) {
            return getBuilder(getHeadersForJSON(), queryOptions);
        }

        /**
         * Same builder with XML Accept headers. The converter is still the PlayRule-aware Gson
         * one.
         */
        public static HttpClientService getWithXMLHeaderParameters(
                List<QueryOptions> queryOptions) {

            return getBuilder(getHeadersForXML(), queryOptions)
                    .build()
                    .create(HttpClientService.class);
        }

        /**
         * Same configuration as get().
         */
        public static HttpClientService getJsonBuilder(List<QueryOptions> queryOptions) {
            GsonFactoryStore.getGson();
            return getBuilder(getHeadersForJSON(), queryOptions)
                    .build()
                    .create(HttpClientService.class);
        }


        /*************
         ************* Normal Builder with headers provided
         *************/
        private static RestAdapter.Builder getBuilder(Map<String, String> headers,
                                                      List<QueryOptions> queryOptions) {
            // Uncached client with the shared 100-second timeouts.
            OkHttpClient okHttpClient = new OkHttpClient();
            okHttpClient.setReadTimeout(100, TimeUnit.SECONDS);
            okHttpClient.setConnectTimeout(100, TimeUnit.SECONDS);
            // Differs from the ImplementationForStore builder only in the converter, which comes
            // from getConverter() rather than GsonFactoryStore.
            return new RestAdapter.Builder()
                    .setClient(new OkClient(okHttpClient))
                    .setRequestInterceptor(
                            new StoreInterceptor(
                                    headers,
                                    queryOptions))
                    .setLogLevel(Configuration.getRestLogLevel())
                    .setConverter(getConverter())
                    .setEndpoint(Configuration.getEndPointStore());
        }

        private static RestAdapter.Builder getBuilderJson(Map<String, String> headers,
                                                          List<QueryOptions> queryOptions) {
            OkHttpClient okHttpClient = new OkHttpClient();
            okHttpClient.setReadTimeout(100, TimeUnit.SECONDS);
            okHttpClient.setConnectTimeout(100, TimeUnit.SECONDS);
            return new RestAdapter.Builder()
                    .setClient(new OkClient(okHttpClient))
                    .setRequestInterceptor(
                            new StoreInterceptor(
                                    headers,
                                    queryOptions))
                    .setLogLevel(Configuration.getRestLogLevel())
                    .setConverter(new GsonConverter(GsonFactoryStore.getGson()))
                    .setEndpoint(Configuration.getEndPointStore());
        }

        /**
         * A new Gson for each builder. registerTypeAdapter binds exactly PlayRule.class, so
         * PlayRule values, including those nested in lists such as PlayRuleList, go through
         * CustomDeserializer. All other types use Gson's default reflection, without any settings
         * GsonFactoryStore may add.
         */
        private static Converter getConverter() {
            Gson mGson = new GsonBuilder().
                    registerTypeAdapter(PlayRule.class, new CustomDeserializer()).create();

            return new GsonConverter(mGson);
        }

        /**
         * Same header set as the other store factories: user agent, JSON Accept, and the
         * storefront ID in decimal. Configuration is read once, when the map is built.
         */
        private static Map<String, String> getHeadersForJSON() {

            Map<String, String> headers = new HashMap<>();
            headers.put("User-Agent", Configuration.getUserAgent());
            headers.put("Accept", "application/json");
            headers.put("X-Storefront",
                    Integer.toString(Configuration.getStorefrontID()));
            return headers;
        }

        /**
         * Differs from getHeadersForJSON only in the Accept value.
         */
        private static Map<String, String> getHeadersForXML() {

            Map<String, String> headers = new HashMap<>();
            headers.put("User-Agent", Configuration.getUserAgent());
            headers.put("Accept", "application/xml");
            headers.put("X-Storefront",
                    Integer.toString(Configuration.getStorefrontID()));
            return headers;
        }
    }

    /**
     * Store host, store headers and GsonFactoryStore's Gson, configured the same way as
     * ImplementationForStore.
     */
    class ImplementationForFeedBack {

        /**
         * JSON headers, uncached client, built fresh on each call.
         */
        public static HttpClientService get(List<QueryOptions> queryOptions) {

            return getBuilder(getHeadersForJSON(), queryOptions)
                    .build()
                    .create(HttpClientService.class);
        }

        /**
         * Swaps in the application/xml Accept header and keeps the rest of the configuration.
         */
        public static HttpClientService getWithXMLHeaderParameters(
                List<QueryOptions> queryOptions) {

            return getBuilder(getHeadersForXML(), queryOptions)
                    .build()
                    .create(HttpClientService.class);
        }

        /**
         * Goes through getBuilderJson, whose configuration matches getBuilder, so the result
         * equals get().
         */
        public static HttpClientService getJsonBuilder(List<QueryOptions> queryOptions) {
            GsonFactoryStore.getGson();
            return getBuilderJson(getHeadersForJSON(), queryOptions)
                    .build()
                    .create(HttpClientService.class);
        }


        /*************
         ************* Normal Builder with headers provided
         *************/
        private static RestAdapter.Builder getBuilder(Map<String, String> headers,
                                                      List<QueryOptions> queryOptions) {
            // Uncached client with the shared timeouts.
            OkHttpClient okHttpClient = new OkHttpClient();
            okHttpClient.setReadTimeout(100, TimeUnit.SECONDS);
            okHttpClient.setConnectTimeout(100, TimeUnit.SECONDS);
            return new RestAdapter.Builder()
                    .setClient(new OkClient(okHttpClient))
                    .setRequestInterceptor(
                            new StoreInterceptor(
                                    headers,
                                    queryOptions))
                    .setLogLevel(Configuration.getRestLogLevel())
                    .setConverter(new GsonConverter(GsonFactoryStore.getGson()))
                    .setEndpoint(Configuration.getEndPointStore());
        }

        /**
         * Same settings as getBuilder: store endpoint, StoreInterceptor and store Gson.
         */
        private static RestAdapter.Builder getBuilderJson(Map<String, String> headers,
                                                          List<QueryOptions> queryOptions) {
            OkHttpClient okHttpClient = new OkHttpClient();
            okHttpClient.setReadTimeout(100, TimeUnit.SECONDS);
            okHttpClient.setConnectTimeout(100, TimeUnit.SECONDS);
            return new RestAdapter.Builder()
                    .setClient(new OkClient(okHttpClient))
                    .setRequestInterceptor(
                            new StoreInterceptor(
                                    headers,
                                    queryOptions))
                    .setLogLevel(Configuration.getRestLogLevel())
                    .setConverter(new GsonConverter(GsonFactoryStore.getGson()))
                    .setEndpoint(Configuration.getEndPointStore());
        }

        /**
         * Configuration values are read when this map is built, so later changes only reach
         * clients built afterwards.
         */
        private static Map<String, String> getHeadersForJSON() {

            Map<String, String> headers = new HashMap<>();
            headers.put("User-Agent", Configuration.getUserAgent());
            headers.put("Accept", "application/json");
            headers.put("X-Storefront",
                    Integer.toString(Configuration.getStorefrontID()));
            return headers;
        }

        /**
         * XML variant of the header map.
         */
        private static Map<String, String> getHeadersForXML() {

            Map<String, String> headers = new HashMap<>();
            headers.put("User-Agent", Configuration.getUserAgent());
            headers.put("Accept", "application/xml");
            headers.put("X-Storefront",
                    Integer.toString(Configuration.getStorefrontID()));
            return headers;
        }
    }

    /**
     * Store-style client, with StoreInterceptor, JSON headers and store Gson, pointed at
     * Configuration.getAuthenticationAPI(). It offers JSON only.
     */
    class ImplementationForAuthentication {

        /**
         * A new uncached client per call, carrying the storefront and user-agent values current at
         * that moment.
         */
        public static HttpClientService get(List<QueryOptions> queryOptions) {
            return getBuilder(getHeadersForJSON(), queryOptions)
                    .build()
                    .create(HttpClientService.class);
        }

        private static RestAdapter.Builder getBuilder(Map<String, String> headers,
                                                      List<QueryOptions> queryOptions) {
            // Same 100-second limits as the other factories.
            OkHttpClient okHttpClient = new OkHttpClient();
            okHttpClient.setReadTimeout(100, TimeUnit.SECONDS);
            okHttpClient.setConnectTimeout(100, TimeUnit.SECONDS);
            // Only the endpoint distinguishes this builder from the store builders.
            return new RestAdapter.Builder()
                    .setClient(new OkClient(okHttpClient))
                    .setRequestInterceptor(
                            new StoreInterceptor(
                                    headers,
                                    queryOptions))
                    .setLogLevel(Configuration.getRestLogLevel())
                    .setConverter(new GsonConverter(GsonFactoryStore.getGson()))
                    .setEndpoint(Configuration.getAuthenticationAPI());
        }

        /**
         * The storefront ID goes out in decimal, so 42 is sent as "42".
         */
        private static Map<String, String> getHeadersForJSON() {

            Map<String, String> headers = new HashMap<>();
            headers.put("User-Agent", Configuration.getUserAgent());
            headers.put("Accept", "application/json");
            headers.put("X-Storefront",
                    Integer.toString(Configuration.getStorefrontID()));
            return headers;
        }
    }

    /**
     * Store-style client, with StoreInterceptor, JSON headers and store Gson, pointed at
     * Configuration.getNetworkUtilityHost().
     */
    class ImplementationForNetworkUtility {

        /**
         * Builds a fresh uncached client on every call.
         */
        public static HttpClientService get(List<QueryOptions> queryOptions) {
            return getBuilder(getHeadersForJSON(), queryOptions)
                    .build()
                    .create(HttpClientService.class);
        }

        private static RestAdapter.Builder getBuilder(Map<String, String> headers,
                                                      List<QueryOptions> queryOptions) {
            // Same 100-second timeouts as the other factories; this client has no cache.
            OkHttpClient okHttpClient = new OkHttpClient();
            okHttpClient.setReadTimeout(100, TimeUnit.SECONDS);
            okHttpClient.setConnectTimeout(100, TimeUnit.SECONDS);
            // Only the endpoint distinguishes this builder from the authentication builder.
            return new RestAdapter.Builder()
                    .setClient(new OkClient(okHttpClient))
                    .setRequestInterceptor(
                            new StoreInterceptor(
                                    headers,
                                    queryOptions))
                    .setLogLevel(Configuration.getRestLogLevel())
                    .setConverter(new GsonConverter(GsonFactoryStore.getGson()))
                    .setEndpoint(Configuration.getNetworkUtilityHost());
        }

        /**
         * The same three headers as the other store-style factories, read from Configuration when
         * this map is built.
         */
        private static Map<String, String> getHeadersForJSON() {

            Map<String, String> headers = new HashMap<>();
            headers.put("User-Agent", Configuration.getUserAgent());
            headers.put("Accept", "application/json");
            headers.put("X-Storefront",
                    Integer.toString(Configuration.getStorefrontID()));
            return headers;
        }
    }

}
