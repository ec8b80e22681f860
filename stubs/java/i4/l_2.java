// Stand-in for the Google Mobile Ads load error.
package i4;

public class l_2 extends a_2 {
    private final int code;
    private final String message;

    public l_2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int a() {
        return code;
    }

    public String c() {
        return message;
    }
}
