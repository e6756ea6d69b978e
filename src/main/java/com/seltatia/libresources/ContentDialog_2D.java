/*
 * Dialog fragment that shows a caller-supplied view inside a shared frame with a title and an
 * optional close button. Before showing it, the caller configures it with one of the newInstance
 * methods, which set fields on this same object and return it. onCreateView makes the window
 * transparent and at first unfocusable, and onViewCreated fills in the title and moves the
 * supplied view into the content holder. onDismiss clears the title and the view, so a reused
 * instance starts empty.
 */
package com.seltatia.libresources;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

public class ContentDialog_2D extends DialogFragment {
	public boolean Cancelable = true;
	public String Title = "";
	public View ContentView;

	/**
	 * No new fragment is created: the fields are set on this object, which is returned for
	 * chaining.
	 */
	public ContentDialog_2D newInstance(View ContentView) {
		this.ContentView = ContentView;
		return this;
	}

	public ContentDialog_2D newInstance(View ContentView, boolean Cancelable) {
		this.ContentView = ContentView;
		this.Cancelable = Cancelable;
		return this;
	}

	public ContentDialog_2D newInstance(View ContentView, boolean Cancelable, String Title) {
		this.ContentView = ContentView;
		this.Cancelable = Cancelable;
		this.Title = Title;
		return this;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// The window starts unfocusable and copies the activity's system UI visibility. Once the
		// dialog is shown, the flag is cleared and the window layout is updated, so the dialog
		// takes on the activity's UI visibility before it can gain focus.
		getDialog().getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		getDialog().getWindow().getDecorView().setSystemUiVisibility(getActivity().getWindow().getDecorView().getSystemUiVisibility());
		getDialog().setOnShowListener(dialog -> {
			getDialog().getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
			((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).updateViewLayout(getDialog().getWindow().getDecorView(), getDialog().getWindow().getAttributes());
		});
		return inflater.inflate(R.layout.dialog_content, container);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		ImageButton BtnClose = view.findViewById(R.id.menu_btn_close);
		// setCancelable makes back presses and outside taps follow the same Cancelable flag that
		// shows or hides the close button.
		this.setCancelable(Cancelable);
		if (Cancelable) {
			BtnClose.setOnClickListener(btn -> this.Close());
			BtnClose.setVisibility(View.VISIBLE);
		}else{
			BtnClose.setVisibility(View.GONE);
			this.setCancelable(false);
		}

		TextView TxtTitle = view.findViewById(R.id.dialog_content_title);
		TxtTitle.setText(Title);

		LinearLayout content = view.findViewById(R.id.content_dialog_holder_content);
		if (ContentView != null) {
			// Clearing the field after adding the view means a later onViewCreated adds nothing,
			// instead of trying to add a view that already has a parent, which Android rejects.
			content.addView(ContentView);
			ContentView = null;
		}
	}

	public void Close() {
		this.dismiss();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onDismiss(@NonNull DialogInterface dialog) {
		super.onDismiss(dialog);
		// After this reset, a reused instance shows an empty title unless a newInstance call with
		// a title runs again; Cancelable keeps its last value.
		Title = "";
		ContentView = null;
	}
}
