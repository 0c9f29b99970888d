// Stand-in for AndroidX profileinstaller's DexProfileData: one dex file's profile entry.
package N;

public final class c_2 {
    public final String apkName;
    public final String dexName;

    public c_2(String apkName, String dexName) {
        this.apkName = apkName;
        this.dexName = dexName;
    }
}
