/*
 * Builds Gson instances for store JSON. getGson sets underscore field names and a fixed date
 * pattern. It also registers enum and subscription adapters and three polymorphic factories, so
 * that Asset, Restriction and Capability values are read as their registered subclasses.
 * getRBTGson keeps only the naming and date settings. Each call creates a new Gson.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.dto;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.vallevel.rbt.baseline.cds.store.storefront.client.deserialize.support.EnumSetAdapterFactory;
import com.vallevel.rbt.baseline.cds.store.storefront.client.deserialize.support.LowercaseEnumTypeAdapterFactory;
import com.vallevel.rbt.baseline.cds.store.storefront.client.deserialize.support.RuntimeTypeAdapterFactory;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.capabilities.Capability;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.capabilities.ContentModeCapability;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Asset;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Shuffle;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Song;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.SystemTone;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.ContentItemRestriction;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.ContentTypeRestriction;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Restriction;

public class GsonFactoryStore {
	/**
	 * Both methods read and write dates with this pattern, which ends in a numeric time-zone
	 * offset.
	 */
	final static private String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss Z";

	public static Gson getGson() {

		// With this policy, a Java field named songId maps to the JSON key song_id.
		GsonBuilder gsonBuilder = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);

		gsonBuilder.setDateFormat(DATE_FORMAT);
		gsonBuilder.registerTypeAdapterFactory(new LowercaseEnumTypeAdapterFactory(true));
		gsonBuilder.registerTypeAdapterFactory(new EnumSetAdapterFactory());
		gsonBuilder.registerTypeAdapterFactory(new SubscriptionAdapterFactory());

		// Asset labels come from the AssetType constant names through registerSubtype, so SONG,
		// SYSTEMTONE and SHUFFLELIST select Song, SystemTone and Shuffle.
		RuntimeTypeAdapterFactory<Asset> assetAdapter = RuntimeTypeAdapterFactory.of(Asset.class);
		registerSubtype(assetAdapter, Song.class, Asset.AssetType.SONG);
		registerSubtype(assetAdapter, SystemTone.class, Asset.AssetType.SYSTEMTONE);
		registerSubtype(assetAdapter, Shuffle.class, Asset.AssetType.SHUFFLELIST);
		assetAdapter.registerDefaultSubtype(Song.class);
		gsonBuilder.registerTypeAdapterFactory(assetAdapter);

		RuntimeTypeAdapterFactory<Restriction> restrictionAdapter = RuntimeTypeAdapterFactory.of(Restriction.class);

		// Restriction labels are literal strings rather than enum names: "item_type" selects
		// ContentTypeRestriction and "content_item" selects ContentItemRestriction.
		restrictionAdapter.registerSubtype(ContentTypeRestriction.class, "item_type");
		restrictionAdapter.registerSubtype(ContentItemRestriction.class, "content_item");

		gsonBuilder.registerTypeAdapterFactory(restrictionAdapter);

		RuntimeTypeAdapterFactory<Capability> capabilityAdapter = RuntimeTypeAdapterFactory.of(Capability.class);

		capabilityAdapter.registerSubtype(ContentModeCapability.class, "content");
		gsonBuilder.registerTypeAdapterFactory(capabilityAdapter);

		return gsonBuilder.create();
	}

	/**
	 * No custom adapters are registered here, so enums and the Asset, Restriction and Capability
	 * hierarchies get Gson's ordinary handling instead of subtype selection.
	 */
	public static Gson getRBTGson() {

		GsonBuilder gsonBuilder = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);

		gsonBuilder.setDateFormat(DATE_FORMAT);
		return gsonBuilder.create();
	}

	private static void registerSubtype(RuntimeTypeAdapterFactory<Asset> assetAdapter, Class<? extends Asset> assetType,
			Asset.AssetType type) {
		// The label is the enum's exact name(), so Asset.AssetType.SONG registers "SONG", and
		// renaming a constant changes the label expected in JSON.
		assetAdapter.registerSubtype(assetType, type.name());
	}

}
