// Stand-in for the ad SDK's load request factory: builds the ad request a load sends.
package request;

import com.google.android.gms.ads.AdRequest;

public class LoadRequest {
    public AdRequest getRequestData() {
        return new AdRequest.Builder().build();
    }
}
