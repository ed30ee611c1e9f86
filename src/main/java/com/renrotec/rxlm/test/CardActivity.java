package com.renrotec.rxlm.test;

import com.renrotec.cardcore.CoreActivity;

/**
 * Adds nothing to CoreActivity.
 */
public class CardActivity extends CoreActivity {
}
