// Stand-in for AndroidX webkit's JavaScriptReplyProxyImpl: posts a message back to the page's script.
package a0;

public final class g_2 {
    /** The boundary reply proxy. */
    public interface ReplyProxy {
        void postMessage(String message);
    }

    public final ReplyProxy a;

    public g_2(ReplyProxy proxy) {
        this.a = proxy;
    }
}
