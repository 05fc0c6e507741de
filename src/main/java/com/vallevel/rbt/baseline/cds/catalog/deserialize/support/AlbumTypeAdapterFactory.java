package com.vallevel.rbt.baseline.cds.catalog.deserialize.support;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.vallevel.rbt.baseline.Database.catalog.dto.AlbumDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;

import java.io.IOException;

/**
 * Adapts values declared as AlbumDTO (the album requests). They are read field by field as usual;
 * an album whose JSON has no type, or a type string no ContentItemType carries, reads as ALBUM
 * instead of null.
 */
public class AlbumTypeAdapterFactory implements TypeAdapterFactory {

    @SuppressWarnings("unchecked")
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        if (type.getRawType() != AlbumDTO.class) {
            return null;
        }
        final TypeAdapter<AlbumDTO> delegate = gson.getDelegateAdapter(this, TypeToken.get(AlbumDTO.class));

        return (TypeAdapter<T>) new TypeAdapter<AlbumDTO>() {

            @Override
            public AlbumDTO read(JsonReader in) throws IOException {
                AlbumDTO album = delegate.read(in);
                if (album != null && album.getType() == null) {
                    album.setType(ContentItemType.ALBUM);
                }
                return album;
            }

            @Override
            public void write(JsonWriter out, AlbumDTO value) throws IOException {
                delegate.write(out, value);
            }
        };
    }
}
