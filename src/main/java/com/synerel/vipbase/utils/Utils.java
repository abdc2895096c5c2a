/*
 * Holds a sample encoded string and a zeroed byte array, and a main method that prints both.
 */
package com.synerel.vipbase.utils;

public class Utils {

    String test;

    String test1;


    static byte[] original = {
            0, 0, 0,
            0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};


    static String encoded = "ba3Bx4G796aJyJ+z9YwUTtfhW1gt6D+NKo9Dxgud6c4=";

    /**
     * Prints the Base64 encoding of the encoded string's bytes, then the byte array as a String,
     * with no newline between them.
     */
    public static void main(String[] args){
        try {
              String s1= Base64.encode(encoded.getBytes());
              System.out.print("s1:"+s1);
            String originalString = new String(original);
            System.out.print("originalString:"+originalString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
