package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for the Unity engine's activity: a plain Activity. The engine itself (the player view
 * and the game's scenes) is not part of this project.
 */
public class UnityPlayerActivity extends Activity {
}
