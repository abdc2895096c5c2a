/*
 * Builds GradientDrawable backgrounds through a small builder. Each ShapeMaker owns one drawable,
 * and the constructor gives it a rectangle shape and a corner radius of RADIUS. Each setter
 * changes that drawable and returns the builder, so calls chain before make. The static makeShape
 * and makeRoundShape overloads supply the rectangle type, a stroke width of 1 or a radius of
 * RADIUS when the caller leaves them out.
 */
package com.synerel.hd.product.controller;

import android.graphics.drawable.GradientDrawable;

public class ShapeMaker {
    public static final int RADIUS = 6;

    /**
     * Defaults for the overloads and the constructor; the makeShape parameters with the same names
     * hide them inside those methods.
     */
    static final int type = GradientDrawable.RECTANGLE;
    static final int stokeWidth = 1;
    static final int radius = RADIUS;

    // 每个ShapeMaker生成一个新的GradientDrawable
    GradientDrawable drawable = new GradientDrawable();

    public static GradientDrawable makeShape(int type,int solidColor, int stokeColor, int stokeWidth, int radius){
        // The stroke arguments are passed as (width, color) to match the order setStoke takes.
        return new ShapeMaker().setShape(type).setColor(solidColor).setStoke(stokeWidth, stokeColor).setRadius(radius).make();
    }

    public static GradientDrawable makeShape(int type,int solidColor, int stokeColor, int stokeWidth, float[] radiuses){
        // The corner radii replace the single radius set by the constructor; GradientDrawable
        // reads them as four x/y pairs, eight values in all.
        return new ShapeMaker().setShape(type).setColor(solidColor).setStoke(stokeWidth, stokeColor).setCornerRadii(radiuses).make();
    }

    public static GradientDrawable makeShape(int solidColor, int stokeColor, int stokeWidth, int radius){
        return makeShape(type,solidColor, stokeColor, stokeWidth, radius);
    }

    public static GradientDrawable makeShape(int solidColor, int stokeColor, int stokeWidth, float[] radiuses){
        return makeShape(type,solidColor, stokeColor, stokeWidth, radiuses);
    }

    public static GradientDrawable makeRoundShape(int solidColor, int stokeColor){
            return makeShape(solidColor, stokeColor, stokeWidth, RADIUS);
    }

    public static GradientDrawable makeRoundShape(int solidColor, int stokeColor,float[] radiuses){
        return makeShape(solidColor, stokeColor, stokeWidth, radiuses);
    }

    public static GradientDrawable makeRoundShape(int solidColor, int stokeColor, int stokeWidth){
        return makeShape(solidColor, stokeColor, stokeWidth, RADIUS);
    }

    public static GradientDrawable makeRoundShape(int solidColor,float[] radiuses){
        // A stroke colour and width of 0 give a filled shape with no visible border.
        return makeShape(solidColor, 0, 0,  radiuses);
    }

    public static GradientDrawable makeRoundShape(int solidColor){
        return makeShape(solidColor, 0, 0, RADIUS);
    }

    public ShapeMaker setShape(int type) {
        drawable.setShape(type);
        return this;
    }

    public ShapeMaker setStoke(int width, int color) {
        drawable.setStroke(width, color);
        return this;
    }

    public ShapeMaker setColor(int color) {
        drawable.setColor(color);
        return this;
    }

    public ShapeMaker setRadius(int radius) {
        drawable.setCornerRadius(radius);
        return this;
    }

    public ShapeMaker setCornerRadii(float[] radiuses) {
        drawable.setCornerRadii(radiuses);
        return this;
    }

    public ShapeMaker() {
        drawable.setShape(type);
        drawable.setCornerRadius(radius);
    }

    /**
     * Returns the builder's own drawable rather than a copy, so later setter calls on the same
     * ShapeMaker still change it.
     */
    public GradientDrawable make() {
        return drawable;
    }
}
