/*
 * Labelled text field built in code as a vertical LinearLayout with a TextView label above an
 * EditText. Both constructors run render, which reads the Input_2D attributes when an AttributeSet
 * is given, falls back to defaults otherwise, and maps the type attribute to an Android input type
 * through getInputTypeId. getText, setText and setLabel work on the created children, and focus
 * requests on the layout are passed on to the EditText.
 */
package com.seltatia.libresources;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Input_2D extends LinearLayout {
	EditText input;
	TextView label;
	
	
	public Input_2D(Context context) {
		super(context);
		render(context, null);	
	}
	
	public Input_2D(Context context, AttributeSet attr) {
		super(context, attr);
		render(context, attr);
	}

	private void render(Context context, AttributeSet attr) {
		// This is the default text color; the inputColor attribute overrides it when attributes
		// are present.
		int inputColor = Color.parseColor("#222222");
		
		this.setOrientation(LinearLayout.VERTICAL);
		this.setFocusable(false);
		
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(attr, R.styleable.Input_2D, 0, 0);
		boolean isRound, disabled = false;
		// These sizes apply only when the view is built without attributes; with attributes, the
		// fallbacks below are smaller: 24, 36 and 38 pixels.
		int
				textSize = 42,
				labelSize = 28,
				inputHeight = 42,
				hintColor = Color.GRAY,
				labelColor = Color.GRAY,
				inputType = 0;
		String inputValue, typeValue;
		try {
			// Valor do Input
			inputValue = typedArray.getString(R.styleable.Input_2D_value);
			// Value and type are read outside the attribute check, so a missing result falls back
			// to an empty value and to the "text" type.
			if (inputValue == null)
				inputValue = "";

			// Tipo de Input
			typeValue = typedArray.getString(R.styleable.Input_2D_type);
			if (typeValue == null)
				typeValue = "text";

			// LABEL
			String label = "";

			// TEXTO SUGESTIVO DENTRO DO INPUT
			String placeHolder = "";

			// Centralizar o label
			boolean centerLabel = false;

			// Linhas do Texto a serem exibidas
			int inputMaxLines = 1;
			if (attr != null) {
				isRound = typedArray.getBoolean(R.styleable.Input_2D_isRound, false);
				disabled = typedArray.getBoolean(R.styleable.Input_2D_disabled, false);
				inputMaxLines = typedArray.getInt(R.styleable.Input_2D_lines, 1);
				// getString returns null when no label is set, and the null and length check below
				// covers that case.
				label = typedArray.getString(R.styleable.Input_2D_label);
				placeHolder = typedArray.getString(R.styleable.Input_2D_placeholder);
				hintColor = typedArray.getColor(R.styleable.Input_2D_placeholderColor, Color.GRAY);
				labelColor = typedArray.getColor(R.styleable.Input_2D_labelColor, Color.GRAY);
				inputColor = typedArray.getColor(R.styleable.Input_2D_inputColor, Color.parseColor("#222222"));

				// Dimensions are returned in pixels and later applied with COMPLEX_UNIT_PX, so
				// sizes given in sp or dp in XML keep their density scaling.
				labelSize = typedArray.getDimensionPixelSize(R.styleable.Input_2D_labelTextSize, 24);
				textSize = typedArray.getDimensionPixelSize(R.styleable.Input_2D_inputTextSize, 36);
				inputHeight = typedArray.getDimensionPixelSize(R.styleable.Input_2D_inputHeight, 38);

				centerLabel = typedArray.getBoolean(R.styleable.Input_2D_centerLabel, false);
			}

			Typeface typeFace = Typeface.createFromAsset(this.getContext().getAssets(), "font/poppins.ttf");
			// The label TextView is always created and added, even when it is empty, so setLabel
			// can fill it in later.
			this.label = new TextView(context);

			if (label != null && label.length() > 0) {
				LayoutParams labelParams = new LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

				this.label.setLayoutParams(labelParams);
				this.label.setPadding(0, 0, 0, 0);
				this.label.setText(label);
				this.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelSize);
				this.label.setTextColor(labelColor);
				this.label.setFocusable(false);
				this.label.setTypeface(typeFace);
				if(centerLabel) {
					this.label.setTextAlignment(TEXT_ALIGNMENT_CENTER);
				}
			}else {
				// An empty label is kept at zero height so it takes up no space above the input.
				this.label.setHeight(0);
			}
			
			this.addView(this.label);
			inputType = getInputTypeId(typeValue);
			LayoutParams inputParams = new LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

			input = new EditText(context);
			input.setText(inputValue);
			input.setInputType(inputType);
			input.setTextColor(inputColor);
			input.setHighlightColor(Color.parseColor("#aaddff"));
			input.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			input.setHint(placeHolder);
			input.setHintTextColor(hintColor);
			// A generated id gives the EditText an identity that the framework can use when saving
			// and restoring its state.
			input.setId(this.generateViewId());
			input.setLayoutParams(inputParams);
			input.setMaxLines(inputMaxLines);
			input.setMinHeight(inputHeight);
			input.setTypeface(typeFace);
			this.addView(input);

			// Disabled mode dims the whole control and the field and removes keyboard input and
			// the key listener, but keeps the text selectable for copying.
			if (disabled) {
				this.setAlpha(.7f);
				input.setAlpha(.9f);
				input.setInputType(InputType.TYPE_NULL);
				input.setKeyListener(null);
				input.setTextIsSelectable(true);
			}
		}
		finally {
			typedArray.recycle();
		}
	}

	/**
	 * Focus requests on the layout are passed to the EditText, and the method returns false even
	 * when the EditText takes the focus.
	 */
	@Override
	public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
		if (input != null)
			input.requestFocus();
		return false;
	}

	/**
	 * Returns an empty string rather than null when the EditText has not been created.
	 */
	public String getText() {		
		if(input != null)
			return input.getText().toString();
		else
			return "";
	}

	public EditText getInput(){
		return this.input;
	}

	/**
	 * Any value is shown as its String.valueOf text, so null appears as "null".
	 */
	public void setText(Object value) {
		if(input != null) {
			input.setText(String.valueOf(value));
			invalidate();
			requestLayout();
		}
	}
	
	public void setLabel(String label){
		if(this.label != null) {
			this.label.setText(label);
			invalidate();
			requestLayout();
		}
	}
		
	/**
	 * Codes: "2" decimal number, "3" password, "4" email, "5" multi-line text, "6" URI. Anything
	 * else, including "text", gives capitalized text.
	 */
	private  int getInputTypeId(String inputType) {
		// The type is lowercased before matching, which only affects the default case because the
		// codes are digits. For example, "3" gives a password text field, while "Text" or any
		// unknown value gives sentence-capitalized text.
		switch(inputType.toLowerCase()) {
			case "2":
				return InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER;
			case "3":
				return InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT;
			case "4":
				return InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT;
			case "5":
				return InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_CLASS_TEXT;
			case "6":
				return InputType.TYPE_TEXT_VARIATION_URI | InputType.TYPE_CLASS_TEXT;
			default:
				return InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_CLASS_TEXT;
		}
	}
}
