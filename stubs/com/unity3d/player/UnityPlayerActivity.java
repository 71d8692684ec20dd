package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for Unity's UnityPlayerActivity: the engine is a host program that is not rebuilt, so
 * this is a bare Activity for the SDK's main activity to extend.
 */
public class UnityPlayerActivity extends Activity {
}
