package com.renmevo.yunkan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Number field holding a length in one unit (metres or millimetres, see the subclasses); the
 * text it takes and gives is the number in that unit, whose symbol is shown at the right end.
 * <p>
 * A value set on it, or left in it when it loses focus, is brought into the field's unit: one
 * written with a length unit ("35cm", "1.2m", "1200mm", or 厘米/毫米/米/公里) is converted, and a
 * number with more than three decimals is rounded half-up to three, which also removes floating
 * point noise such as 0.30000000000000004. Trailing zeros go only where the value was changed;
 * any other text (empty, a lone "-", words) is left as it is for the screen's own checks.
 */
abstract class LengthEditText extends MyMaterialEditText {

    static final int DECIMALS = 3;

    private static final Pattern VALUE = Pattern.compile(
            "^\\s*([+-]?(?:\\d+\\.?\\d*|\\.\\d+))\\s*(mm|cm|dm|km|m|毫米|厘米|分米|公里|千米|米)?\\s*$",
            Pattern.CASE_INSENSITIVE);

    LengthEditText(Context context) {
        super(context);
        init(null);
    }

    LengthEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    LengthEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /** Metres per unit of the field: 1 for metres, 0.001 for millimetres. */
    abstract double metresPerUnit();

    /** Unit symbol shown after the number. */
    abstract String unitSymbol();

    /** Whether negative values are usual (elevations, coordinates). */
    abstract boolean signed();

    private void init(AttributeSet attrs) {
        // A layout that chooses its own input type keeps it.
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "inputType") == null) {
            int type = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
            setInputType(signed() ? type | InputType.TYPE_NUMBER_FLAG_SIGNED : type);
        }
        setRightDrawable(new UnitDrawable(unitSymbol(), getTextSize() * 0.8f, getCurrentHintTextColor()));
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Also runs from TextView's constructor, before this class is set up: normalize only
        // needs the subclass's constant unit.
        super.setText(text == null ? null : normalize(text.toString(), metresPerUnit()), type);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (!focused && getText() != null) {
            String text = getText().toString();
            String value = normalize(text, metresPerUnit());
            if (!value.equals(text)) {
                setText(value);
            }
        }
    }

    /**
     * The text brought into a field whose unit is {@code metresPerUnit} metres, as described at
     * the class; text that is not a length comes back unchanged.
     */
    static String normalize(String text, double metresPerUnit) {
        Matcher m = VALUE.matcher(text);
        if (!m.matches()) {
            return text;
        }
        BigDecimal value = new BigDecimal(m.group(1));
        String unit = m.group(2);
        if (unit != null) {
            BigDecimal factor = BigDecimal.valueOf(metresOf(unit.toLowerCase(Locale.ROOT)))
                    .divide(BigDecimal.valueOf(metresPerUnit), 12, RoundingMode.HALF_UP);
            value = value.multiply(factor);
        } else if (value.scale() <= DECIMALS) {
            return text;
        }
        value = value.setScale(DECIMALS, RoundingMode.HALF_UP).stripTrailingZeros();
        if (value.signum() == 0) {
            return "0";
        }
        return value.toPlainString();
    }

    private static double metresOf(String unit) {
        switch (unit) {
            case "mm":
            case "毫米":
                return 0.001;
            case "cm":
            case "厘米":
                return 0.01;
            case "dm":
            case "分米":
                return 0.1;
            case "km":
            case "公里":
            case "千米":
                return 1000;
            default:
                return 1;
        }
    }

    /** The unit symbol drawn as the field's right-hand drawable. */
    private static final class UnitDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final String text;

        UnitDrawable(String text, float textSize, int color) {
            this.text = text;
            paint.setTextSize(textSize);
            paint.setColor(color);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            canvas.drawText(text, b.left, b.exactCenterY() - (paint.ascent() + paint.descent()) / 2f, paint);
        }

        @Override
        public int getIntrinsicWidth() {
            return (int) Math.ceil(paint.measureText(text));
        }

        @Override
        public int getIntrinsicHeight() {
            return (int) Math.ceil(paint.descent() - paint.ascent());
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
