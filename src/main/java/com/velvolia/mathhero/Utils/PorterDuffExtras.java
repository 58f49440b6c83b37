/*
 * Composites two bitmaps pixel by pixel with a linear burn blend, working directly on packed ARGB
 * ints. Integer helpers compute one colour channel at a time from the source and destination
 * channel and alpha values, and clamp_div255round scales a product back to the 0–255 range.
 */
package com.velvolia.mathhero.Utils;

import android.graphics.Bitmap;

/**
 *
 * Extra Porter-Duff style compositing modes done by hand on pixel arrays.
 *
 */
public class PorterDuffExtras {
    /**
     * Both bitmaps are read using the width and height of src, so dst must be at least that size.
     * The caller passes a colour bitmap as src and a mask of the same size as dst.
     */
    public Bitmap applyLinearBurnMode(Bitmap src, Bitmap dst) {
        int width = src.getWidth();
        int height = src.getHeight();
        int [] pixSRC = new int[width * height];
        int [] pixDST = new int[width * height];
        int [] pixOUT = new int[width * height];

        int As, Rs, Gs, Bs
                , Ad, Rd, Gd, Bd;

        try {
            src.getPixels(pixSRC, 0, width, 0, 0, width, height);
            dst.getPixels(pixDST, 0, width, 0, 0, width, height);
            src.recycle();
            dst.recycle();
        } catch(IllegalArgumentException e) {
        }
        catch(ArrayIndexOutOfBoundsException e2) {
        }

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // get source pixel
                int pixel = pixSRC[y * width + x];
                As = (pixel >> 24) & 0xff;
                Rs = (pixel >> 16) & 0xff;
                Gs = (pixel >> 8) & 0xff;
                Bs = pixel & 0xff;

                // get distortion pixel
                pixel = pixDST[y * width + x];
                Ad = (pixel >> 24) & 0xff;
                Rd = (pixel >> 16) & 0xff;
                Gd = (pixel >> 8) & 0xff;
                Bd = pixel & 0xff;

                // A destination pixel of exactly zero (transparent black) leaves the source pixel
                // unchanged.
                if (pixel == 0) {
                    pixOUT[y * width + x] = pixSRC[y * width + x];
                } else {
                    Rs = this.linearburn_byte(Rd, Rs, As, Ad);
                    Gs = this.linearburn_byte(Gd, Gs, As, Ad);
                    Bs = this.linearburn_byte(Bd, Bs, As, Ad);
                    // This is source-over alpha: 255 and 128 give 255 + 128 − 128 = 255.
                    As = As + Ad - Math.round((As*Ad) / 255f);
                    pixOUT[y * width + x] = As << 24 | Rs << 16 | Gs << 8 | Bs;
                }
            }
        }
        return Bitmap.createBitmap(pixOUT, width, height, src.getConfig());
    }

    int overlay_byte(int sc, int dc, int sa, int da) {
        int tmp = sc*(255-da) + dc*(255-sa);
        int rc;
        if (2*dc <= da) {
            rc = 2*sc*dc;
        } else {
            rc = sa*da - 2*(da-dc)*(sa-sc);
        }
        return this.clamp_div255round(rc+tmp);
    }

    int colorburn_byte(int sc, int dc, int sa, int da){
        int rc, tmp;

        if( dc==da && sc==0   ){
            rc = sa * da +sc*(255-da) + dc*(255 -sa);
            return Math.round( rc /255f );
        } else if( sc==0  ){
            return Math.round( ( (255 -sa) *dc) / 255f );
        } else{
            tmp=( da-dc)*sa*256/( sc*da);
            if( tmp>256) {
                tmp=256;
            }

            tmp=sa*da-( ( sa*da) *tmp >>8) +sc*( 255-da ) +dc*( 255-sa );
            return Math.round( tmp /255f );
        }
    }

    /**
     * Adds the two channels and subtracts 255, with a floor of zero. For example, 200 + 100 gives
     * 45, while 100 + 100 gives 0.
     */
    int linearburn_byte(int Cs, int Cd, int As, int Ad) {

        if (Cs + Cd < 0xFF) return 0x00;
        else return Cs + Cd - 0xFF;

    }

    /**
     * Values at or below 0 give 0, values at or above 65025 give 255, and anything between is
     * divided by 255 and rounded.
     */
    int clamp_div255round(int prod) {
        // test at the beginning, see if we can omit some additions at run-time.
        if (prod <= 0) {
            return 0;
        } else if (prod >= 255*255) {
            return 255;
        } else {
            return Math.round( prod/255f );
        }
    }

}
