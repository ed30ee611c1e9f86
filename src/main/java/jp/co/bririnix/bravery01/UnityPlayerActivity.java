/*
 * Subclasses UnityPlayerNativeActivity without adding or overriding anything.
 */
package jp.co.bririnix.bravery01;

public class UnityPlayerActivity extends UnityPlayerNativeActivity {
}
