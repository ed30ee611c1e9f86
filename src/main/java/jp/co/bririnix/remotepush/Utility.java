package jp.co.bririnix.remotepush;

/**
 * プッシュ通知関係の設定定数クラス
 */
public class Utility {

    /**
     * PackageName
     */
    public static final String PACKAGE_NAME = "jp.co.bririnix.bravery001";
    /**
     * ApplicationName
     */
    public static final String APPLICATION_NAME = "\u30d6\u30ec\u30a4\u30d6\u30ea\u30fc\u30aa\u30d6\u30ea\u30d3\u30aa\u30f3";
    /**
     * ActivityName
     */
    public static final String ACTIVITY_NAME = "com.renrotec.ldxm.CardActivity";

    /*
     * project_number(project_info)
     */
    public static final String SENDER_ID = "YOUR_SENDER_ID";

    /**
     * Log tag
     */
    public static final String TAG = "PushNotification";

    /**
     * push_id
     */
    public static final String KEY_PUSH_ID = "push_id";

    /**
     * NotificationId
     */
    public static final int NOTIFICATION_ID = 1;
}
