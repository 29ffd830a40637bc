/* Stand-in for Unity's player: it prints and keeps each message. */
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
	public static Activity currentActivity;
	public static final List<String> messages = new ArrayList<>();

	public static void UnitySendMessage(String gameObject, String methodName, String message) {
		String line = gameObject + "." + methodName + "(" + message + ")";
		System.out.println(line);
		messages.add(line);
	}
}
