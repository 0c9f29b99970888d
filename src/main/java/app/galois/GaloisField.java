/*
 * Arithmetic in the prime field of 929 elements through exponent and logarithm tables built once
 * from generator 3, with the zero and one polynomials created after the tables.
 */
package app.galois;

import app.session.Polynomial;

/** GF(929) Galois Field */
public final class GaloisField {
    // GF(929) constants
    private static final int FIELD_SIZE = 929;
    /**
     * The 929 entries let expTable[928], which is 3^928 ≡ 1, serve inverse(1).
     */
    private static final int TABLE_SIZE = 929;
    private static final int GENERATOR = 3;

    public static final GaloisField INSTANCE = new GaloisField();

    // Precomputed tables (初期化時に計算)
    public final int[] expTable;   // 指数テーブル
    public final int[] logTable;   // 対数テーブル

    // Common polynomials
    public final Polynomial zero;      // 0
    public final Polynomial one;       // 1

    public GaloisField() {
        expTable = new int[TABLE_SIZE];
        logTable = new int[TABLE_SIZE];

        // Generate exp table: 3^i mod 929
        int exp = 1;
        for (int i = 0; i < TABLE_SIZE; i++) {
            expTable[i] = exp;
            exp = (exp * GENERATOR) % FIELD_SIZE;
        }

        // Generate log table (inverse of exp table)
        for (int i = 0; i < FIELD_SIZE - 1; i++) {
            // Stops before index 928 so that entry's value 1 does not overwrite logTable[1] = 0;
            // logTable[0] stays 0 and has no meaning, hence the zero checks below.
            logTable[expTable[i]] = i;
        }

        zero = new Polynomial(this, new int[]{0});
        one = new Polynomial(this, new int[]{1});
    }

    /** GF(929)での加算 (mod 929) */
    public final int add(int a, int b) {
        return (a + b) % FIELD_SIZE;
    }

    /** GF(929)での逆数 */
    public final int inverse(int a) {
        if (a == 0) throw new ArithmeticException();
        // Uses 3^(928 − log a); for a = 3 the log is 1 and expTable[927] is 310, since 3·310 = 930
        // ≡ 1.
        return expTable[FIELD_SIZE - 1 - logTable[a]];
    }

    /** GF(929)での乗算 (対数テーブルを使用) */
    public final int multiply(int a, int b) {
        if (a == 0 || b == 0) return 0;
        // Exponents add modulo 928, the size of the nonzero group; 3·3 gives expTable[2] = 9.
        return expTable[(logTable[a] + logTable[b]) % (FIELD_SIZE - 1)];
    }
}
