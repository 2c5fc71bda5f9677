/*
 * Gson-mapped user profile that serves the UserInfo accessors from its raw fields. Only the gender
 * is converted, to an enum, and the birthday string, to a CalendarDate. The nested PersonName type
 * holds both the name and the image object. It also carries static helpers that decode a drawable
 * resource at a reduced sample size and crop it into a bitmap of the requested size.
 */
package com.telbevio.sdk;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.widget.ImageView;

import com.google.gson.annotations.SerializedName;
import com.telbevio.sdk.social.gms.Person;

import java.util.List;

public class UserProfile implements UserInfo
{
    @SerializedName("nickname")
    private String nick;

    @SerializedName("name")
    private PersonName name;

    @SerializedName("image")
    private PersonName picture;

    @SerializedName("emails")
    private List<Person.Email> emails;

    @SerializedName("gender")
    private String gender;

    @SerializedName("language")
    private String language;

    @SerializedName("birthday")
    private String birthday;

    private String sessionToken;

    public class PersonName
    {
        @SerializedName("familyName")
        String familyName;
        
        @SerializedName("givenName")
        String givenName;
        
        @SerializedName("url")
        String url;

        /**
         * Takes the smaller of the rounded height and width ratios, and non-strict mode caps the
         * result at 3. Example: 1000 high by 800 wide with a 200 by 200 request gives 5 and 4, so
         * 4, then 3 when not strict.
         */
        public static int calculateInSampleSize(final BitmapFactory.Options options, final int reqWidth, final int reqHeight, final boolean strict) {
            final int height = options.outHeight;
            final int width = options.outWidth;
            int inSampleSize = 1;
            if (height > reqHeight || width > reqWidth) {
                inSampleSize = Math.round(height / (float)reqHeight);
                final int round = Math.round(width / (float)reqWidth);
                if (inSampleSize >= round) {
                    inSampleSize = round;
                }
            }
            if (!strict && inSampleSize > 3) {
                inSampleSize = 3;
            }
            return inSampleSize;
        }
        
        public static Bitmap decodeScaledBitmap(final Resources resources, final int width, final int height, final int resId, final BitmapFactory.Options options) {
            return decodeScaledBitmapWithScale(resources, width, height, resId, options, ImageView.ScaleType.FIT_START);
        }
        
        /**
         * Decodes twice, first bounds only to measure the resource and then with the computed
         * sample size. A caller-supplied options object is modified in place.
         */
        public static Bitmap decodeScaledBitmapWithScale(final Resources resources, final int width, final int height, final int resId, BitmapFactory.Options options, final ImageView.ScaleType scaleType) {
            if (options == null) {
                options = new BitmapFactory.Options();
            }
            options.inSampleSize = 0;
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(resources, resId, options);
            options.inSampleSize = calculateInSampleSize(options, width, height, false);
            options.inJustDecodeBounds = false;
            final Bitmap decoded = BitmapFactory.decodeResource(resources, resId, options);
            final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(bitmap);
            // The larger scale ratio makes the source cover the whole target, and each offset is
            // half the source span that does not fit. Example: a 300 by 200 decode into 100 by 100
            // gives scale 0.5, offsetX 50 and offsetY 0.
            final float max = Math.max(width / (float)decoded.getWidth(), height / (float)decoded.getHeight());
            int offsetX = (int)(decoded.getWidth() * 0.5f - width / max * 0.5f);
            int offsetY = (int)(decoded.getHeight() * 0.5f - height / max * 0.5f);
            int srcLeft;
            int srcTop;
            // With that example, the default case reads source 50,0 to 250,200, FIT_START reads
            // 100,0 to 300,200 and FIT_END reads 0,0 to 200,200. Each region is drawn scaled into
            // the 100 by 100 target.
            switch (scaleType) {
                case FIT_END:
                    offsetX *= 2;
                    offsetY *= 2;
                    srcLeft = 0;
                    srcTop = 0;
                    break;
                case FIT_START:
                    srcLeft = offsetX * 2;
                    srcTop = offsetY * 2;
                    offsetY = 0;
                    offsetX = 0;
                    break;
                default:
                    srcLeft = offsetX;
                    srcTop = offsetY;
                    break;
            }
            final Rect rect = new Rect(srcLeft, srcTop, decoded.getWidth() - offsetX, decoded.getHeight() - offsetY);
            final Rect rect2 = new Rect(0, 0, width, height);
            canvas.drawBitmap(decoded, rect, rect2, null);
            // The decoded bitmap is recycled once drawn, so only the returned target bitmap
            // remains usable.
            decoded.recycle();
            return bitmap;
        }
    }
    
    @Override
    public final String getName() {
        return this.nick;
    }
    
    /**
     * Reads name directly, so a profile without a name object throws NullPointerException here and
     * in getLastName.
     */
    @Override
    public final String getFirstName() {
        return this.name.givenName;
    }
    
    @Override
    public final String getLastName() {
        return this.name.familyName;
    }
    
    @Override
    public final SocialUser.Gender getGender() {
        // Enum.valueOf needs an exact constant name. Any other string throws
        // IllegalArgumentException, and a null gender throws NullPointerException.
        return SocialUser.Gender.valueOf(this.gender);
    }
    
    @Override
    public final CalendarDate getBirthDate() {
        // Reads year, month and day digits: 19900415 gives 1990, 4 and 15. A null birthday returns
        // null, while fewer than seven characters or non-digits throw.
        CalendarDate birthDate = null;
        if (this.birthday != null) {
            birthDate = new CalendarDate(Integer.valueOf(this.birthday.substring(0, 4)), Integer.valueOf(this.birthday.substring(4, 6)), Integer.valueOf(this.birthday.substring(6)));
        }
        return birthDate;
    }

    public final void setSessionToken(String token) {
        this.sessionToken = token;
    }

    @Override
    public final String getEmail() {
        // Returns the first email's value, or null when the list is missing or empty.
        return this.emails == null || this.emails.isEmpty() ? null : this.emails.get(0).value;
    }
    
    @Override
    public final String getPicture() {
        String url = null;
        if (this.picture != null) {
            url = this.picture.url;
        }
        return url;
    }
}
