package app.ui;

import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

import V0.h_2;
import W0.s_2;
import i1.a_2;
import j1.i_2;

/**
 * Wraps a supplier. Indexes 0 to 13 call it, discard its result and return h_2.a. Any other index
 * returns the supplier's result as a List.
 */
public final class ProviderWrapper extends i_2 implements a_2 {
    public final int index;
    public final a_2 delegate;

    @Override
    public final Object a() {
        // The fourteen numbered cases behave the same; only the default branch differs.
        switch (this.index) {
            case 0:
                this.delegate.a();
                return h_2.a;
            case 1:
                this.delegate.a();
                return h_2.a;
            case 2:
                this.delegate.a();
                return h_2.a;
            case 3:
                this.delegate.a();
                return h_2.a;
            case 4:
                this.delegate.a();
                return h_2.a;
            case 5:
                this.delegate.a();
                return h_2.a;
            case 6:
                this.delegate.a();
                return h_2.a;
            case 7:
                this.delegate.a();
                return h_2.a;
            case 8:
                this.delegate.a();
                return h_2.a;
            case 9:
                this.delegate.a();
                return h_2.a;
            case 10:
                this.delegate.a();
                return h_2.a;
            case 11:
                this.delegate.a();
                return h_2.a;
            case 12:
                this.delegate.a();
                return h_2.a;
            case 13:
                this.delegate.a();
                return h_2.a;
            default:
                List list;
                try {
                    // The delegate may throw this without declaring it; this lets the catch below compile.
                    if (false) {
                        throw (SSLPeerUnverifiedException) null;
                    }
                    // A result that is not a List raises ClassCastException here, which the catch
                    // below does not handle.
                    list = (List) this.delegate.a();
                } catch (SSLPeerUnverifiedException e) {
                    // An unverified peer yields an empty list.
                    list = s_2.b;
                }
                return list;
        }
    }

    /**
     * The index picks one of the behaviours in a(). Values outside 0 to 13 all take the list
     * branch.
     */
    public ProviderWrapper(a_2 valueSupplier, int i) {
        super(0);
        this.index = i;
        this.delegate = valueSupplier;
    }
}
