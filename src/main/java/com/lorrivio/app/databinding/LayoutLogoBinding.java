/*
 * Binds the layout_logo layout, which exposes no child views, so the binding holds only the root.
 * inflate loads the layout unattached, adds it to the parent when asked, and hands the root to
 * bind, which checks it for null and casts it to LinearLayout.
 */
package com.lorrivio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorrivio.app.R;

public final class LayoutLogoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutLogoBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLogoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLogoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind gets the layout root and not the parent.
    View root = inflater.inflate(R.layout.layout_logo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLogoBinding bind(@NonNull View rootView) {
    // A null root is reported by name rather than failing later inside the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is not a LinearLayout.
    return new LayoutLogoBinding((LinearLayout) rootView);
  }
}
