// Stand-in for the Google Mobile Ads initialization status.
package o4;

public class b_2 {
}
