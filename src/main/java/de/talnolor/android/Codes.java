/*
 * Holds forty-two static int fields, CODE_0 to CODE_41, each set to the number in its own name.
 */
package de.talnolor.android;

public class Codes {
	/**
	 * The fields are not final, so they are not compile-time constants. They are read at run time,
	 * an assignment anywhere changes the value every reader sees, and they cannot serve as case
	 * labels in a switch.
	 */
	public static int CODE_0 = 0;
	public static int CODE_1 = 1;
	public static int CODE_2 = 2;
	public static int CODE_3 = 3;
	public static int CODE_4 = 4;
	public static int CODE_5 = 5;
	public static int CODE_6 = 6;
	public static int CODE_7 = 7;
	public static int CODE_8 = 8;
	public static int CODE_9 = 9;
	public static int CODE_10 = 10;
	public static int CODE_11 = 11;
	public static int CODE_12 = 12;
	public static int CODE_13 = 13;
	public static int CODE_14 = 14;
	public static int CODE_15 = 15;
	public static int CODE_16 = 16;
	public static int CODE_17 = 17;
	public static int CODE_18 = 18;
	public static int CODE_19 = 19;
	public static int CODE_20 = 20;
	public static int CODE_21 = 21;
	public static int CODE_22 = 22;
	public static int CODE_23 = 23;
	public static int CODE_24 = 24;
	public static int CODE_25 = 25;
	public static int CODE_26 = 26;
	public static int CODE_27 = 27;
	public static int CODE_28 = 28;
	public static int CODE_29 = 29;
	public static int CODE_30 = 30;
	public static int CODE_31 = 31;
	public static int CODE_32 = 32;
	public static int CODE_33 = 33;
	public static int CODE_34 = 34;
	public static int CODE_35 = 35;
	public static int CODE_36 = 36;
	public static int CODE_37 = 37;
	public static int CODE_38 = 38;
	public static int CODE_39 = 39;
	public static int CODE_40 = 40;
	public static int CODE_41 = 41;
}
