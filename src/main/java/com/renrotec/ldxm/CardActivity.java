/*
 * CoreActivity handles each activity result first. A result with the store helper's request code
 * then goes to GooglePlayStoreHelper, and request code 100 tells GooglePlayGames whether the
 * result was anything other than RESULT_OK.
 */
package com.renrotec.ldxm;

import android.content.Intent;

import com.renrotec.cardcore.CoreActivity;
import com.renrotec.store.GooglePlayStoreHelper;

import jp.co.bririnix.bravery01.GooglePlayGames;

public class CardActivity extends CoreActivity {

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if( GooglePlayStoreHelper.RC_REQUEST == requestCode ) {
            GooglePlayStoreHelper.handleActivityResult(requestCode, resultCode, data);
        }
        if( requestCode == 100 ) {
            GooglePlayGames.ActivityResult( resultCode != RESULT_OK );
        }
    }

}
