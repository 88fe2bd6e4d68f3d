/*
 * Dialog for typing a text and choosing its colour. Each child of the colours group is a swatch,
 * and tapping one takes its background colour as the text colour. Done stores the typed text,
 * passes the text view and the hex colour to the callback, then dismisses. Any dismissal reopens
 * the text dialog guard. The text view and callback must be set before Done is tapped, or the
 * callback gets null or nothing is called. The static getters let the caller read back text,
 * colour, font and shadow after the dialog is gone.
 */
package com.galsarel.videoeditor.Engagement.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import com.galsarel.videoeditor.Engagement.R;
import com.galsarel.videoeditor.Engagement.utils.Const;
import com.galsarel.videoeditor.Engagement.utils.Constant;
import com.galsarel.videoeditor.Engagement.views.StickerViewText3;

/**
 * The text dialog: the user types a text and picks its colour. Done keeps both for the static
 * getters, calls back with the text view, and closes the dialog.
 */
public class BubbleInputDialog3 extends Dialog {

    public interface CompleteCallBack {
        void onComplete(View bubbleTextView, String scolour);
    }

    /**
     * Static, so the values outlive the dialog instance. Each new dialog resets textColor to black
     * but keeps the last text.
     */
    private static String text = "";
    private static int textColor = Color.BLACK;
    private final EditText editText;
    private StickerViewText3 bubbleTextView;
    private CompleteCallBack completeCallBack;

    public BubbleInputDialog3(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bubble_input_dialog);
        editText = findViewById(R.id.edit_text);
        textColor = Color.BLACK;
        ViewGroup colours = findViewById(R.id.colours);
        // Every child of the colours group is wired as a swatch.
        for (int i = 0; i < colours.getChildCount(); i++) {
            colours.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View swatch) {
                    // Each swatch's background must be a ColorDrawable, or this cast throws.
                    textColor = ((ColorDrawable) swatch.getBackground()).getColor();
                    // The mask drops alpha: Color.RED 0xFFFF0000 becomes 0xFF0000, written as
                    // "#FF0000".
                    Const.colorpicked = String.format("#%06X", textColor & 0xFFFFFF);
                    editText.setTextColor(textColor);
                }
            });
        }
        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is read only on Done, so closing the dialog any other way leaves the
                // previous text.
                text = editText.getText().toString();
                if (completeCallBack != null) {
                    // The colour passed is the last swatch tapped in any dialog, or "#000000" if
                    // none was.
                    completeCallBack.onComplete(bubbleTextView, Const.colorpicked);
                }
                // Dismissing also runs the dismiss listener, which sets Constant.textdialog.
                dismiss();
            }
        });
        // However the dialog closes, the next text may be added.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Constant.textdialog = true;
            }
        });
    }

    public void setBubbleTextView(StickerViewText3 bubbleTextView) {
        this.bubbleTextView = bubbleTextView;
    }

    public void setCompleteCallBack(CompleteCallBack completeCallBack) {
        this.completeCallBack = completeCallBack;
    }

    public static String getText() {
        return text;
    }

    public static int getTextColor() {
        return textColor;
    }

    public static Typeface getTextfont() {
        return Typeface.DEFAULT;
    }

    /** No shader is picked: the text is drawn in its plain colour. */
    public static Shader getTextShader() {
        return null;
    }

    public static int getscolor() {
        // Parses the shadow colour held as "#RRGGBB" into an opaque int. A malformed string throws
        // IllegalArgumentException.
        return Color.parseColor(Const.color);
    }

    public static float getsx() {
        // The integer shadow offsets in Const are widened to float for the text view's shadow
        // layer.
        return Const.shadowx;
    }

    public static float getsy() {
        return Const.shadowy;
    }

    /** The shadow's blur radius: none. */
    public static float getsr() {
        return 0;
    }
}
