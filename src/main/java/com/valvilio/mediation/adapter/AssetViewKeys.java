/*
 * Assigns each native ad asset view, from headline through media view to AdChoices, its own fixed
 * string key, held in a public static field that other code reads by name.
 */
package com.valvilio.mediation.adapter;

public class AssetViewKeys {
    static public String Headline = "3001";
    static public String CallToAction = "3002";
    static public String Icon = "3003";
    static public String Body = "3004";
    static public String Advertiser = "3005";
    static public String Store = "3006";
    static public String Price = "3007";
    static public String Image = "3008";
    static public String StarRating = "3009";
    static public String MediaView = "3010";
    static public String AdChoices = "3011";
}
