/*
 * Holds typed references to the five required views of fragment_rater_enjoy, which sit under a
 * RelativeLayout root: an icon, a question text, yes and no texts, and a separator. The
 * one-argument inflate delegates to the three-argument one with no parent. That one inflates the
 * layout and optionally attaches it to the parent. Every path ends in bind, which resolves all
 * five ids before it builds the holder with its final fields.
 */
package com.garlano.itunerlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlano.itunerlib.R;

public final class FragmentRaterEnjoyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivRaterIcon;

  @NonNull
  public final View separator;

  @NonNull
  public final TextView tvRaterNo;

  @NonNull
  public final TextView tvRaterQuestion;

  @NonNull
  public final TextView tvRaterYes;

  private FragmentRaterEnjoyBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivRaterIcon, @NonNull View separator, @NonNull TextView tvRaterNo,
      @NonNull TextView tvRaterQuestion, @NonNull TextView tvRaterYes) {
    this.rootView = rootView;
    this.ivRaterIcon = ivRaterIcon;
    this.separator = separator;
    this.tvRaterNo = tvRaterNo;
    this.tvRaterQuestion = tvRaterQuestion;
    this.tvRaterYes = tvRaterYes;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRaterEnjoyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRaterEnjoyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the real parent with attachToRoot false lets the parent supply layout params for the
    // root. The explicit addView below keeps the attach step under the caller's flag, so a true
    // flag requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_rater_enjoy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRaterEnjoyBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id to report it below.
    int id;
    // The ids are checked in a fixed order, and the first absent one ends the search. For example,
    // if both tv_rater_no and tv_rater_yes are missing, only tv_rater_no is named in the
    // exception.
    missingId: {
      id = R.id.iv_rater_icon;
      ImageView ivRaterIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivRaterIcon == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.tv_rater_no;
      TextView tvRaterNo = ViewBindings.findChildViewById(rootView, id);
      if (tvRaterNo == null) {
        break missingId;
      }

      id = R.id.tv_rater_question;
      TextView tvRaterQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvRaterQuestion == null) {
        break missingId;
      }

      id = R.id.tv_rater_yes;
      TextView tvRaterYes = ViewBindings.findChildViewById(rootView, id);
      if (tvRaterYes == null) {
        break missingId;
      }

      return new FragmentRaterEnjoyBinding((RelativeLayout) rootView, ivRaterIcon, separator,
          tvRaterNo, tvRaterQuestion, tvRaterYes);
    }
    // getResourceName turns the stored numeric id back into its package:type/name form for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
