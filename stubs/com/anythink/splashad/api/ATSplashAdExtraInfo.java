// Stand-in for the Taku (AnyThink) SDK's ATSplashAdExtraInfo (passed on dismiss).
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
}
