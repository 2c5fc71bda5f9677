/*
 * Turns each dimen entry of res/values/dimens.xml in the archive into a TypedValue keyed by its
 * name. parseDimens hangs a DimenListener on the SAX tree, which calls back into parseDimen for
 * every text body and fills the shared results map. parseDimen picks the unit from a fixed suffix
 * table and packs a whole-number value into Android's complex dimension format.
 */
package com.telbevio.sdk;

import android.sax.RootElement;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.SAXException;

/**
 * To parse dimensions and keep them in list
 */
public final class DimenParser extends ResourceParser {
    
    private static ArrayList<DimenUnit> units;
    
    static {
        // Suffixes are tried in this order, and the first one found anywhere in the text fixes the
        // unit; once one is found, no later suffix is tried, even if the number fails to parse.
        units = new ArrayList<DimenParser.DimenUnit>();
        units.add(new DimenUnit("px", TypedValue.COMPLEX_UNIT_PX));
        units.add(new DimenUnit("dip", TypedValue.COMPLEX_UNIT_DIP));
        units.add(new DimenUnit("dp", TypedValue.COMPLEX_UNIT_DIP));
        units.add(new DimenUnit("sp", TypedValue.COMPLEX_UNIT_SP));
        units.add(new DimenUnit("pt", TypedValue.COMPLEX_UNIT_PT));
        units.add(new DimenUnit("in", TypedValue.COMPLEX_UNIT_IN));
        units.add(new DimenUnit("mm", TypedValue.COMPLEX_UNIT_MM));
    }
    
    public DimenParser(
        ZipResourceFile resources,
        DisplayMetrics metrics) {
        
        super(resources);
    }
    
    public final HashMap<String, TypedValue> parseDimens() throws SdkException {
        
        HashMap<String, TypedValue> results = new HashMap<String, TypedValue>();
        
        RootElement root = new RootElement("resources");
        android.sax.Element dimen = root.getChild("dimen");
        
        DimenListener listener = new DimenListener(this, results);
        dimen.setTextElementListener(listener);
        
        try (InputStream asset = openAsset("res/values/dimens.xml")) {
            Xml.parse(
                asset,
                Xml.Encoding.UTF_8,
                root.getContentHandler());
        }
        catch (SAXException e) {
            // A malformed document is only logged, and the entries parsed before the error are
            // still returned.
            Log.e("DimenParser", e.toString());
        }
        catch (Exception e) {
            // Other failures, including a missing entry that openAsset already reports as
            // SdkException, are wrapped in a new SdkException.
            throw new SdkException(e);
        }
                
        return results;
    }

    final TypedValue parseDimen(String value) {
        TypedValue dimen = new TypedValue();
        // Stays TYPE_NULL when no suffix is present or the text before it is not a number.
        dimen.type = TypedValue.TYPE_NULL;
        
        for (DimenUnit unit : units) {
            int suffix = value.indexOf(unit.suffix);
            if(suffix < 0) continue;
            try {
                // The part before the suffix is the number, e.g. "16dp" gives "16".
                String digits = value.substring(0, suffix);
                float number = Float.parseFloat(digits);
                dimen = new TypedValue();
                dimen.type = TypedValue.TYPE_DIMENSION;
                // Fixed point value with 23 fraction bits, only whole numbers fit the 23p0 radix
                long bits = (long) ((1 << 23) * Math.abs(number) + 0.5F);
                // Any bit left in the low 23 means a fractional part, e.g. 1.5 leaves 2^22 there,
                // so only whole numbers pass; this IllegalArgumentException is not caught inside
                // parseDimen.
                if((bits & 0x7fffffL) != 0L) {
                    throw new IllegalArgumentException("Current implementation supports only 23p0 format");
                }
                // Shifting out the 23 fraction bits leaves the integer part, cut to the 24-bit
                // mantissa field.
                int mantissa = (int) ((bits >> 23) & TypedValue.COMPLEX_MANTISSA_MASK);
                if(number < 0) {
                    // Negative values become the 24-bit two's complement, e.g. -2 gives 0xFFFFFE.
                    mantissa = -mantissa & TypedValue.COMPLEX_MANTISSA_MASK;
                }
                // The unit goes in the low bits, the mantissa above the radix, and radix 23p0
                // means no fraction bits: "16dp" yields 1 | 16 << 8 = 4097.
                dimen.data = (unit.type & TypedValue.COMPLEX_UNIT_MASK)
                    | (mantissa << TypedValue.COMPLEX_MANTISSA_SHIFT)
                    | (TypedValue.COMPLEX_RADIX_23p0 << TypedValue.COMPLEX_RADIX_SHIFT);
            }
            catch (NumberFormatException e) {
            }
            break;
        }
        return dimen;
    }
    
    
    static final class DimenUnit {
        String suffix;
        int type;
        
        DimenUnit(String suffix, int type) {
            this.suffix = suffix;
            this.type = type;
        }
    }
}
