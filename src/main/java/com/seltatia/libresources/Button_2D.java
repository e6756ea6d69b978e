/*
 * Button that, when inflated from XML, applies the Poppins asset font, a rounded or square
 * background chosen by the isRound attribute, a 35-pixel minimum height and centered text. A
 * button created in code with only a Context keeps the platform defaults. The other methods swap
 * its background or text and then request a redraw and a new layout.
 */
package com.seltatia.libresources;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatButton;

public class Button_2D extends AppCompatButton {
	
	
	public Button_2D(Context context) {
		super(context);
	}
	
	@SuppressLint("ResourceType")
	public Button_2D(Context context, AttributeSet attr) {
		super(context, attr);

		// The typed array must be recycled once it has been read, which the constructor does after
		// the last lookup.
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(attr, R.styleable.Button_2D, 0, 0);
		
		Typeface typeFace = Typeface.createFromAsset(getContext().getAssets(), "font/poppins.ttf");
		setTypeface(typeFace);
		
		if (typedArray.getBoolean(R.styleable.Button_2D_isRound, false))
			setBackgroundResource(R.drawable.rounded_button);
		else
			setBackgroundResource(R.drawable.square_button);
		
		setMinWidth(0);
		// setMinHeight takes pixels, so 35 is not scaled by screen density.
		setMinHeight(35);
		setGravity(Gravity.CENTER);
		
		typedArray.recycle();
	}

	public void changeBgColor(String hexColor) {
		// A parsed color is not a resource id, so it is applied as a color
		setBackgroundColor(Color.parseColor(hexColor));

		invalidate();
		requestLayout();
	}

	public void changeBgColor(int newBgResource) {
		setBackgroundResource(newBgResource);

		invalidate();
		requestLayout();
	}

	public void changeText(String newText) {
		this.setText(newText);
		invalidate();
		requestLayout();
	}
}
