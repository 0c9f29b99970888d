// Stand-in for AndroidX biometric's PromptInfo: the prompt's title, subtitle and negative button, as this app builds it.
package androidx.biometric;

public final class u_2 {
    public final CharSequence title = "Unlock LibreMoney";
    public final CharSequence subtitle;
    public final CharSequence negativeText = "Use password";
    public final int authenticators = 15;

    public u_2(CharSequence subtitle) {
        this.subtitle = subtitle;
    }
}
