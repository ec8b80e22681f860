// Stand-in for the ad SDK's load request factory: builds the ad request a load sends.
package request;

import i4.f_2;

public class LoadRequest {
    public f_2 getRequestData() {
        return new f_2.a_2().c();
    }
}
