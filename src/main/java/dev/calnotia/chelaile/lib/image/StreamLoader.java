/*
 * A Glide model loader that turns an image address string into Glide's HTTP fetcher for that URL,
 * ignoring the requested width and height.
 */
package dev.calnotia.chelaile.lib.image;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.stream.StreamModelLoader;

import java.io.InputStream;

/** Loads an image address as a stream straight over HTTP. */
public class StreamLoader implements StreamModelLoader<String> {
    @Override
    public DataFetcher<InputStream> getResourceFetcher(String model, int width, int height) {
        return new HttpUrlFetcher(new GlideUrl(model));
    }
}
