/*
 * Maps a device's advertised Bluetooth name to a model family name. It checks prefixes in a fixed
 * order: a specific "THINK-" plus seven digits form first, then named families, then a split at
 * "-" or "_". isNumeric supports the first check.
 */
package com.nornevel.thinkridertools;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OTANameManager {

    /**
     * Inputs must be non-null. model and manufacturer are only read when the first three
     * conditions hold. Example: "think-1234567" with "m2" and "Cycling Panda" becomes "THINK BC".
     * "THINK 0053" skips the 50–52 branch and becomes "THINK 53".
     */
    public String getBleName(String bleName, String model, String manufacturer) {
        bleName = bleName.toUpperCase();
        if (bleName.startsWith("THINK-") && bleName.length() == 6 + 7
                && isNumeric(bleName.substring("THINK-".length(), "THINK-".length() + 7))
                && model.toUpperCase().equals("M2") && manufacturer.toUpperCase().equals("CYCLING PANDA")) {
            bleName = "THINK BC";
        } else if (bleName.startsWith("THINK-2")) {
            bleName = "THINK-2";
        } else if (bleName.startsWith("THINK-3")) {
            bleName = "THINK-3";
        } else if (bleName.startsWith("THINK-4")) {
            bleName = "THINK-4";
        } else if (bleName.startsWith("THINK-N")) {
            bleName = "THINK-N";
        } else if (bleName.startsWith("THINK X501")) {
            bleName = "THINK X501";
        } else if (bleName.startsWith("THINK 0050") || bleName.startsWith("THINK 50") || bleName.startsWith("THINK 0051") ||
                bleName.startsWith("THINK 51") || bleName.startsWith("THINK 0052") || bleName.startsWith("THINK 52")) {
            bleName = "THINK";
        } else if (bleName.startsWith("THINK 005") || bleName.startsWith("THINK 5")) {
            bleName = "THINK 53";
        } else if (bleName.contains("-")) {
                // Keeps the text before the first "-", so "ABC-DEF" gives "ABC". Names with no
                // separator are returned upper-cased but otherwise unchanged.
                bleName = bleName.split("-")[0];
        } else if (bleName.contains("_")) {
                bleName = bleName.split("_")[0];
        }
        return bleName;
    }

    /**
     * The pattern allows zero digits, so an empty string returns true.
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }
}
