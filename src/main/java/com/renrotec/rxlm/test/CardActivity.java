package com.renrotec.rxlm.test;

import com.renrotec.cardcore.CoreActivity;

/**
 * Adds nothing to CoreActivity; Notifier opens "<package>.CardActivity" by name.
 */
public class CardActivity extends CoreActivity {
}
