// Stand-in for the Mintegral SDK's entry class (an ad service, not rebuilt): its presence marks the SDK.
package com.mintegral.msdk;

public class MIntegralSDK {
}
