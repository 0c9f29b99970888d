// Stand-in for AndroidX webkit's WebViewFeatureInternal: WEB_MESSAGE_LISTENER (c) and MULTI_PROFILE (d),
// both of which this app's WebView stand-in supports.
package a0;

public final class k_2 {
    public static final k_2 c = new k_2("WEB_MESSAGE_LISTENER");
    public static final k_2 d = new k_2("MULTI_PROFILE");
    public final String name;

    private k_2(String name) {
        this.name = name;
    }

    /** isSupportedByWebView. */
    public boolean b() {
        // Always true, without asking the installed WebView as the library does.
        return true;
    }

    /** getUnsupportedOperationException. */
    public static UnsupportedOperationException a() {
        return new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
    }
}
