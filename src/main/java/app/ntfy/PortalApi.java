package app.ntfy;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/** Opens the connection for a stream URL (URL.openConnection). */
public final class PortalApi extends Lambda implements Function1 {
    public static final PortalApi INSTANCE = new PortalApi();

    public PortalApi() {
        super(1);
    }

    @Override
    public final Object invoke(Object url) {
        Intrinsics.checkNotNullParameter(url, "url");
        try {
            return ((URL) url).openConnection();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
