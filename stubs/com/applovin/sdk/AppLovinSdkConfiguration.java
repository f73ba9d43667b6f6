// Stand-in for the AppLovin SDK, which no Maven registry serves.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
