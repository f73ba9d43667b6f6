// Stand-in for the Google User Messaging Platform (UMP) consent SDK, which no Maven registry serves.
package com.google.android.ump;

public class ConsentDebugSettings {
}
