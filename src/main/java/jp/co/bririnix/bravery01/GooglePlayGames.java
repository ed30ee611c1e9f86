/*
 * Wraps one lazily created Play Games API client that is built on Unity's current activity. start
 * records the Unity GameObject name and connects, and a successful connection sends
 * "ProcessAuthentication" with "true" to that object. A sign-in-required failure launches the
 * resolution screen with request code 100. ActivityResult later clears the in-progress guard and
 * reconnects. ActivityResult, Report and ShowAchievementsUI read the static instance and its
 * client directly, so start must have run first.
 */
package jp.co.bririnix.bravery01;

import android.content.IntentSender;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.unity3d.player.UnityPlayer;

public class GooglePlayGames {
	private GoogleApiClient mGoogleApiClient = null;
	private String mGameObjectName;
	private static GooglePlayGames instance = null;
	/**
	 * True while a resolution activity is pending, so further connection failures do not launch a
	 * second one.
	 */
	private boolean mIntentInProgress;
	public static GooglePlayGames GetInstance(){
		if( null == instance ){
			instance = new GooglePlayGames();
		}

		return instance;
	}

	public static void start( String gameObjName ){
		GooglePlayGames inst = GetInstance();

		inst.mGameObjectName = gameObjName;
		inst.startAuth();
	}

	public void startAuth( ){
		// The client is built only on the first call; later calls reuse it and only reconnect if
		// it is disconnected.
		if (mGoogleApiClient == null) {
			// Play Games サインインのセットアップ
			mGoogleApiClient = new GoogleApiClient.Builder(UnityPlayer.currentActivity)
					.addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks(){
						@Override
						public void onConnected(Bundle connectionHint) {
							UnityPlayer.UnitySendMessage(mGameObjectName, "ProcessAuthentication", String.valueOf(true));
						}

						@Override
						public void onConnectionSuspended(int cause){
							// mGoogleApiClientの接続を再開します。
							mGoogleApiClient.connect();

						}
					})
					.addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener(){
						@Override
						public void onConnectionFailed( ConnectionResult connectionResult ){
							// Only SIGN_IN_REQUIRED is handled here; any other error code leaves
							// the client disconnected with no message to Unity.
							if(connectionResult.getErrorCode() == ConnectionResult.SIGN_IN_REQUIRED ){
								if (!mIntentInProgress && connectionResult.hasResolution()) {
									try {
										mIntentInProgress = true;
										// 解決用インテントは一度だけ起動します。
										connectionResult.startResolutionForResult(UnityPlayer.currentActivity, 100);
									} catch (IntentSender.SendIntentException e) {
										// ユーザーの操作になにか問題がありました。再試行をしてください。
										mIntentInProgress = false;
										// The resolution could not be started, so the guard is
										// reset and a plain connect is tried again.
										mGoogleApiClient.connect();
									}
								}
							}
						}
					})
					.addApi(Games.API).addScope(Games.SCOPE_GAMES).build();
		}
		if( !mGoogleApiClient.isConnected() ){
			mGoogleApiClient.connect();
		}
		return;
	}
	public static void ActivityResult( boolean canceled ){
		instance.mIntentInProgress = false;
		// A canceled result leaves the client disconnected; otherwise it reconnects unless it is
		// already connected.
		if (!canceled && !instance.mGoogleApiClient.isConnected()) {
			instance.mGoogleApiClient.reconnect();
		}
	}
	public static void Report( String achievementID ){
		// An unlock while disconnected is dropped, not queued.
		if( instance.mGoogleApiClient.isConnected()) {
			Games.Achievements.unlock( instance.mGoogleApiClient, achievementID );
		}
	}
	public static void ShowAchievementsUI(){
		if( instance.mGoogleApiClient.isConnected()) {
			// Request code 102 keeps this result apart from the sign-in resolution's 100.
			UnityPlayer.currentActivity.startActivityForResult(Games.Achievements.getAchievementsIntent(instance.mGoogleApiClient), 102 );
		}
	}

}
