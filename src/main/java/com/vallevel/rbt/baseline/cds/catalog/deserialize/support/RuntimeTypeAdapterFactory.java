package com.vallevel.rbt.baseline.cds.catalog.deserialize.support;

/**
 * The catalog's runtime type factory: the store client's factory, picking the registered subtype
 * by the JSON "type" value. Each catalog subtype sets its own ContentItemType when it is built, so
 * the label taken out of the object is not lost.
 */
public class RuntimeTypeAdapterFactory<T>
        extends com.vallevel.rbt.baseline.cds.store.storefront.client.deserialize.support.RuntimeTypeAdapterFactory<T> {

    protected RuntimeTypeAdapterFactory(Class<?> baseType) {
        super(baseType);
    }

    public static <T> RuntimeTypeAdapterFactory<T> of(Class<T> baseType) {
        return new RuntimeTypeAdapterFactory<T>(baseType);
    }
}
