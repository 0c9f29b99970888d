// Stand-in for AndroidX webkit's WebViewFeatureInternal entries (ApiFeature): only the members this app calls.
package app.webfeatures;

public final class WebFeature {
    public final String name;
    private final boolean supported;

    public WebFeature(String name, boolean supported) {
        this.name = name;
        this.supported = supported;
    }

    /** Whether the installed WebView supports this feature. */
    public boolean isSupported() {
        return supported;
    }
}
