/*
 * Plays one URL on the activity's effect player, only while the activity is resumed.
 */
package com.lorleno.zzkh.games;

class PlayUrlTask implements Runnable {
	GameVsActivity activity;
	String url;

	@Override
	public void run() {
		if (!activity.isResume) {
			return;
		}
		if (activity.effectPlayer != null) {
			activity.effectPlayer.playUrl(url);
		}
	}
}
