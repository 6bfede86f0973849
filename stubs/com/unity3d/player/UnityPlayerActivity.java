// Stand-in for the Unity engine's UnityPlayerActivity: no registry serves Unity, so this plain
// activity takes its place and lets the project's MainActivity start.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows no player view, unlike Unity's own activity.
        Log.i("Unity", "Unity player started");
    }
}
