// Stand-in for AndroidX webkit's WebViewFeatureInternal: only the members this app calls. The WebView stand-in here supports multiple profiles.
package app.webfeatures;

public final class WebFeatures {
    /** WebViewFeatureInternal.MULTI_PROFILE. */
    public static final WebFeature PROFILE_FEATURE = new WebFeature("MULTI_PROFILE", true);

    private WebFeatures() {
    }

    /** WebViewFeatureInternal.getUnsupportedOperationException(). */
    public static UnsupportedOperationException unsupported() {
        return new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
    }
}
