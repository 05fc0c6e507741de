/*
 * Builds the Gson instance that turns catalog JSON into DTOs. getGson sets snake_case field naming
 * and a date pattern, then registers type adapter factories. These are an enum factory; three
 * runtime-type factories that pick a concrete DTO class from the type string in the JSON, for the
 * base types ContentDTO, ArtistCreatedContentDTO and ChartableItem; and adapters for albums, Y/N
 * booleans and rights. The two registerSubtype overloads only turn an item-type enum into the type
 * string the factory matches. Each call builds a new Gson, and nothing is cached between calls.
 */
package com.vallevel.rbt.baseline.cds.catalog.deserialize.support;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.vallevel.rbt.baseline.Database.catalog.dto.AlbumDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.ArtistCreatedContentDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.ArtistDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.PlaylistDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.RadioDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingToneDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackPlaylistDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackStationDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.TrackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.bundle.BundleDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartReferenceDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartableItem;
import com.vallevel.rbt.baseline.cds.store.storefront.client.deserialize.support.LowercaseEnumTypeAdapterFactory;
import com.vallevel.rbt.baseline.support.RightTypeAdapterFactory;

public class GsonFactoryCatalog {
    /**
     * Pattern for Date fields: four-digit year, month and day, then a space, then 24-hour hours,
     * minutes and seconds.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Prepares the gson builder with specific configuration
     *
     * @return Gson
     */
    public static Gson getGson() {
        // A Java field such as loadEncodings maps to the JSON key load_encodings, for every DTO
        // this Gson reads or writes.
        GsonBuilder gsonBuilder = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        gsonBuilder.setDateFormat(DATE_FORMAT);
        gsonBuilder.registerTypeAdapterFactory(new LowercaseEnumTypeAdapterFactory());

        // For a value declared as ContentDTO, this factory takes the type string from the JSON and
        // deserializes into the class registered under it. For example, the ALBUM type string
        // yields an AlbumDTO. Only the type strings registered here are mapped to a subclass, so a
        // new content DTO needs its own line here.
        final RuntimeTypeAdapterFactory<ContentDTO> contentsAdapterFactory = RuntimeTypeAdapterFactory
                .of(ContentDTO.class);
        registerSubtype(contentsAdapterFactory, AlbumDTO.class,
                ContentItemType.ALBUM);
        registerSubtype(contentsAdapterFactory, TrackDTO.class,
                ContentItemType.TRACK);

        registerSubtype(contentsAdapterFactory, RingbackDTO.class,
                ContentItemType.RINGBACK_TONE);
        registerSubtype(contentsAdapterFactory, RingbackStationDTO.class,
                ContentItemType.RINGBACK_STATION);
        registerSubtype(contentsAdapterFactory, RingbackPlaylistDTO.class,
                ContentItemType.RINGBACK_PLAYLIST);


        registerSubtype(contentsAdapterFactory, RingToneDTO.class,
                ContentItemType.RING_TONE);
        registerSubtype(contentsAdapterFactory, BundleDTO.class,
                ContentItemType.BUNDLE);
        registerSubtype(contentsAdapterFactory, PlaylistDTO.class,
                ContentItemType.PLAYLIST);
        gsonBuilder.registerTypeAdapterFactory(contentsAdapterFactory);

        // Registers a smaller set than the ContentDTO factory, with no bundle or playlist labels,
        // so those items are not mapped where ArtistCreatedContentDTO is expected. Because this
        // factory goes through the ContentDTO overload, ArtistCreatedContentDTO must be a subtype
        // of ContentDTO.
        final RuntimeTypeAdapterFactory<ArtistCreatedContentDTO> artistcreatedcontentsAdapterFactory = RuntimeTypeAdapterFactory
                .of(ArtistCreatedContentDTO.class);
        registerSubtype(artistcreatedcontentsAdapterFactory, AlbumDTO.class,
                ContentItemType.ALBUM);
        registerSubtype(artistcreatedcontentsAdapterFactory, TrackDTO.class,
                ContentItemType.TRACK);
        registerSubtype(artistcreatedcontentsAdapterFactory, RingbackDTO.class,
                ContentItemType.RINGBACK_TONE);
        registerSubtype(artistcreatedcontentsAdapterFactory, RingToneDTO.class,
                ContentItemType.RING_TONE);
        registerSubtype(artistcreatedcontentsAdapterFactory, RingbackStationDTO.class,
                ContentItemType.RINGBACK_STATION);
        registerSubtype(artistcreatedcontentsAdapterFactory, RingbackPlaylistDTO.class,
                ContentItemType.RINGBACK_PLAYLIST);
        gsonBuilder.registerTypeAdapterFactory(artistcreatedcontentsAdapterFactory);

        // Chart entries use ChartItemType labels, which the second registerSubtype overload
        // resolves. The same DTO classes are registered again here under chart labels, which can
        // differ from the content labels above.
        final RuntimeTypeAdapterFactory<ChartableItem> chartableItemAdapterFactory = RuntimeTypeAdapterFactory
                .of(ChartableItem.class);
        registerSubtype(chartableItemAdapterFactory, ArtistDTO.class,
                ChartItemType.ARTIST);
        registerSubtype(chartableItemAdapterFactory, AlbumDTO.class,
                ChartItemType.ALBUM);
        registerSubtype(chartableItemAdapterFactory, TrackDTO.class,
                ChartItemType.TRACK);
        registerSubtype(chartableItemAdapterFactory, RingbackDTO.class,
                ChartItemType.RINGBACK_TONE);
        registerSubtype(chartableItemAdapterFactory, RingToneDTO.class,
                ChartItemType.RING_TONE);
        // ChartReferenceDTO and ArtistDTO are registered only in this factory, so nested charts
        // and artists are resolved polymorphically only where a ChartableItem is expected.
        registerSubtype(chartableItemAdapterFactory,
                ChartReferenceDTO.class, ChartItemType.CHART);
        registerSubtype(chartableItemAdapterFactory, BundleDTO.class,
                ChartItemType.BUNDLE);
        registerSubtype(chartableItemAdapterFactory, PlaylistDTO.class,
                ChartItemType.PLAYLIST);
        registerSubtype(chartableItemAdapterFactory, RadioDTO.class,
                ChartItemType.RADIO);

        // Here the station and playlist ringback DTOs are keyed by RBT_STATION and RBT_PLAYLIST,
        // not by the RINGBACK_ constants used in the content factories.
        registerSubtype(chartableItemAdapterFactory, RingbackStationDTO.class,
                ChartItemType.RBT_STATION);
        registerSubtype(chartableItemAdapterFactory, RingbackPlaylistDTO.class,
                ChartItemType.RBT_PLAYLIST);

        gsonBuilder.registerTypeAdapterFactory(chartableItemAdapterFactory);
        gsonBuilder.registerTypeAdapterFactory(new AlbumTypeAdapterFactory());
        // BooleanTypeAdapterFactory claims only primitive boolean, so it does not overlap with the
        // runtime-type factories above.
        gsonBuilder.registerTypeAdapterFactory(new BooleanTypeAdapterFactory());
        gsonBuilder.registerTypeAdapterFactory(new RightTypeAdapterFactory());
        return gsonBuilder.create();
    }

    /**
     * Registers Content type with it's specific adapter with String type info used in JSON
     *
     * @param adapterFactory the factory to register with
     * @param type           the subtype class
     * @param itemType       the item type whose type string is used in JSON
     */
    private static <T extends ContentDTO> void registerSubtype(
            RuntimeTypeAdapterFactory<T> adapterFactory,
            Class<? extends T> type, ContentItemType itemType) {
        // The bound T extends ContentDTO lets this one helper serve both the ContentDTO and
        // ArtistCreatedContentDTO factories. The enum's type string becomes the label the factory
        // matches in JSON.
        adapterFactory.registerSubtype(type, itemType.getTypeString());
    }

    /**
     * Registers Chartable Content type with it's specific adapter with String type info used in JSON
     *
     * @param adapterFactory the factory to register with
     * @param type           the subtype class
     * @param itemType       the item type whose type string is used in JSON
     */
    private static void registerSubtype(
            RuntimeTypeAdapterFactory<ChartableItem> adapterFactory,
            Class<? extends ChartableItem> type, ChartItemType itemType) {
        // Java picks this overload when the factory is for ChartableItem and the label comes from
        // ChartItemType. Its type string is the label matched in chart JSON.
        adapterFactory.registerSubtype(type, itemType.getTypeString());
    }
}
