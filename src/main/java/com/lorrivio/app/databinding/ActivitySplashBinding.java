/*
 * Binds the activity_splash layout: inflate loads it and bind looks up three required children by
 * ID, then wraps them with the FrameLayout root. bind walks the IDs in a labeled block, recording
 * each ID before its lookup; the first child not found breaks out, and the code after the block
 * throws a NullPointerException naming that resource.
 */
package com.lorrivio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrivio.app.R;
import com.github.ybq.android.spinkit.SpinKitView;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SpinKitView loadingKit;

  @NonNull
  public final TextView loadingTxt;

  @NonNull
  public final LinearLayout signInLayout;

  private ActivitySplashBinding(@NonNull FrameLayout rootView, @NonNull SpinKitView loadingKit,
      @NonNull TextView loadingTxt, @NonNull LinearLayout signInLayout) {
    this.rootView = rootView;
    this.loadingKit = loadingKit;
    this.loadingTxt = loadingTxt;
    this.signInLayout = signInLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, because inflating with attach true would return the parent
    // rather than this layout's root that bind needs.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      // Passing attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.loading_kit;
      SpinKitView loadingKit = ViewBindings.findChildViewById(rootView, id);
      if (loadingKit == null) {
        break missingId;
      }

      id = R.id.loading_txt;
      TextView loadingTxt = ViewBindings.findChildViewById(rootView, id);
      if (loadingTxt == null) {
        break missingId;
      }

      id = R.id.sign_in_layout;
      LinearLayout signInLayout = ViewBindings.findChildViewById(rootView, id);
      if (signInLayout == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws ClassCastException.
      return new ActivitySplashBinding((FrameLayout) rootView, loadingKit, loadingTxt,
          signInLayout);
    }
    // id still holds the ID whose lookup failed, so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
