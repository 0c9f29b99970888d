// Own copy of OkHttp 4 MediaType's private parts (its two patterns c/d and its 4-argument constructor), which okhttp3.MediaType does not expose; get() hands out the real okhttp3.MediaType.
package z1;

import java.util.regex.Pattern;

public final class m_2 {
    private static final String TOKEN = "([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)";
    private static final String QUOTED = "\"([^\"]*)\"";
    public static final Pattern c = Pattern.compile(TOKEN + "/" + TOKEN);
    public static final Pattern d = Pattern.compile(";\\s*(?:" + TOKEN + "=(?:" + TOKEN + "|" + QUOTED + "))?");

    public final String mediaType;
    public final String type;
    public final String subtype;
    public final String[] parameterNamesAndValues;

    public m_2(String mediaType, String type, String subtype, String[] parameterNamesAndValues) {
        this.mediaType = mediaType;
        this.type = type;
        this.subtype = subtype;
        this.parameterNamesAndValues = parameterNamesAndValues;
    }

    public okhttp3.MediaType get() {
        // The result is reparsed from mediaType alone, and the type, subtype and parameter fields
        // are not used.
        return okhttp3.MediaType.get(this.mediaType);
    }

    @Override
    public String toString() {
        return this.mediaType;
    }
}
