// Stand-in for the Google Mobile Ads ad error.
package i4;

public class a_2 {
}
