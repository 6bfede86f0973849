// Stand-in for the Unity engine's UnityPlayer: no registry serves Unity, so UnitySendMessage logs
// what the game would receive instead of delivering it to a scene.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i("Unity", "UnitySendMessage " + gameObject + "." + methodName + "(" + message + ")");
    }
}
