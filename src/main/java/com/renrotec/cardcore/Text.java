/*
 * Holds the player-facing strings in static fields shared by the whole process: the confirm label,
 * the stamina, shop, free-meal, cross-server PK and guild-war notices, and two device messages.
 * One of the four setLanguage methods must run first. Each one overwrites all eleven fields with
 * one language's text, so the last call wins. The getters only read the fields, so they return
 * whatever the latest setter stored.
 */
package com.renrotec.cardcore;

public class Text {
	/**
	 * Every field starts as null, and its getter returns null until a setLanguage method has
	 * assigned it.
	 */
	private static String strConfirm;//确定
	private static String strTiLi;
	private static String strShop1;
	private static String strShop2;
	private static String strFreeTili1; //免费体力1
	private static String strFreeTili2; //免费体力2
	private static String strFreeTili3; //免费体力3
	private static String strPK1;	//跨服PK
	private static String strUnionWar;	//公会战
	private static String strIABMessage; 
	private static String strABIMessage; 
	
	/**
	 * The getters do no lookup or fallback, so a missing language setup shows up as null at the
	 * caller.
	 */
	public static String getStrABIMessage() {
		return strABIMessage;
	}

	public static String getStrConfirm() {
		return strConfirm;
	}

	public static String getStrFreeTili1() {
		return strFreeTili1;
	}

	public static String getStrFreeTili2() {
		return strFreeTili2;
	}

	public static String getStrFreeTili3() {
		return strFreeTili3;
	}

	public static String getStrIABMessage() {
		return strIABMessage;
	}

	public static String getStrPK1() {
		return strPK1;
	}

	public static String getStrUnionWar() {
		return strUnionWar;
	}

	public static String getStrShop1() {
		return strShop1;
	}

	public static String getStrShop2() {
		return strShop2;
	}

	public static String getStrTiLi() {
		return strTiLi;
	}

	/**
	 * This is the Simplified Chinese set, and like each setter it assigns every field, leaving
	 * none from a previous language.
	 */
	public static void setLanguageChina() {
		strConfirm = "确定";
		strTiLi = "英雄，你的体力已完全恢复，身体壮壮哒，妹紫在游戏里等你哟！";
		strShop1 = "贪婪的商人开始躁动，好东西都已摆上货架，快去瞧瞧吧！";
		// strShop1 and strShop2 receive identical text in all four language sets, so callers see
		// the same message from either getter.
		strShop2 = "贪婪的商人开始躁动，好东西都已摆上货架，快去瞧瞧吧！";
		strFreeTili1 = "你的英雄们已经饥饿难耐，免费午餐已经为你送上！";
		strFreeTili2 = "你的英雄们已经饥饿难耐，免费晚餐已经为你送上！";
		strFreeTili3 = "你的英雄们已经饥饿难耐，免费夜宵已经为你送上！";
		strPK1 = "跨服《实时PK》就要开始了，千人斩、万人战，我已经迫不及待！";
		strUnionWar = "10分钟后公会战一触即发！英雄，等你来战！！";
		// This message and strABIMessage are device requirement notices rather than game
		// notifications.
		strIABMessage = "您需要安装Google Play Store或者升级到最新版本";
		// Only this Simplified Chinese set stores a full sentence here; the other three sets store
		// just the ABI name armeabi-v7a.
		strABIMessage = "很抱歉，本游戏需要armeabi-v7a架构的机型才能运行";
	}

	//繁体
	public static void setLanguageChinaTW() {
		// This is the Traditional Chinese set, mirroring the Simplified Chinese texts field for
		// field.
		strConfirm = "確定";
		strTiLi = "英雄，妳的體力已經完全恢復啦，身體壯壯噠，妹妹在遊戲裏等著妳喲！";
		strShop1 = "貪婪的商人開始躁動，好東西都已擺上貨架，快去瞧瞧吧！";
		strShop2 = "貪婪的商人開始躁動，好東西都已擺上貨架，快去瞧瞧吧！";
		strFreeTili1 = "妳的英雄們已經饑餓難耐，免費午餐已經為妳送上！";
		strFreeTili2 = "妳的英雄們已經饑餓難耐，免費晚餐已經為妳送上！";
		strFreeTili3 = "妳的英雄們已經饑餓難耐，免費夜宵已經為妳送上！";
		strPK1 = "跨服《實時PK》就要開始了，千人斬、萬人戰，我已經迫不及待！";
		strUnionWar = "10分鐘後公會戰一觸即發！英雄，等妳來戰！！";
		strIABMessage = "您需要安裝Google Play Store或升級到最新版本";
		strABIMessage = "armeabi-v7a";
	}

	public static void setLanguageEng() {
		// The English and Japanese sets both use OK as the confirm label.
		strConfirm = "OK";
		strTiLi = "Your EN is full, we are waiting for you!";
		strShop1 = "Gold loving NPC has filled the shop shelf, check it out!";
		strShop2 = "Gold loving NPC has filled the shop shelf, check it out!";
		strFreeTili1 = "Your heroes are hungry, join us for a free lunch!";
		strFreeTili2 = "Your heroes are hungry, join us for a free dinner!";
		strFreeTili3 = "Your heroes are hungry, join us for a free midnight snack!";
		strPK1 = "<Chest fight> is about to start, what are you waiting for!";
		strUnionWar = "After 10 minutes and battle imminent! The hero, waiting for you to fight!!!";
		strIABMessage = "You need to install Google Play Store or to update to the lastest version.";
		strABIMessage = "armeabi-v7a";
	}

	public static void setLanguageJapanese() {
		// This is the Japanese set, following the English wording for each field.
		strConfirm = "OK";
		strTiLi = "あなたのENは満員です、私たちはあなたを待っています！";
		strShop1 = "金の愛するNPCが店の棚を満たしている、それをチェック！";
		strShop2 = "金の愛するNPCが店の棚を満たしている、それをチェック！";
		strFreeTili1 = "あなたのヒーローは空腹で、無料のランチに参加してください！";
		strFreeTili2 = "あなたのヒーローは空腹で、無料のディナーに参加してください！";
		strFreeTili3 = "あなたのヒーローは空腹で、無料の真夜中スナックに参加してください！";
		strPK1 = "<チェストファイト>が始まりそうです、あなたは何を待っていますか？";
		strUnionWar = "10分後、差し迫った戦い！ あなたが戦うのを待っている英雄！";
		strIABMessage = "Google Playストアをインストールするか、最新バージョンに更新する必要があります。";
		strABIMessage = "armeabi-v7a";
	}

}
