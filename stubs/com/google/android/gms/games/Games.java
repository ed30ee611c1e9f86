package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Google Play Games (not rebuilt). The player is signed out unless a test's own call
 * to setSignedInPlayer signs one in; achievements are kept per player.
 */
public final class Games {
    public static final Object API = "Games.API";
    public static final String SCOPE_GAMES = "https://www.googleapis.com/auth/games";
    private static String signedInPlayer = null;

    public static void setSignedInPlayer(String playerId) {
        signedInPlayer = playerId;
    }

    public static String getSignedInPlayer() {
        return signedInPlayer;
    }

    public static final class Achievements {
        public static final String ACTION_SHOW = "com.google.android.gms.games.VIEW_ACHIEVEMENTS";
        private static final Set<String> unlocked = new HashSet<String>();

        public static void unlock(GoogleApiClient client, String id) {
            if (client.isConnected()) unlocked.add(signedInPlayer + "/" + id);
        }

        public static boolean isUnlocked(String playerId, String id) {
            return unlocked.contains(playerId + "/" + id);
        }

        public static Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent(ACTION_SHOW);
        }
    }
}
