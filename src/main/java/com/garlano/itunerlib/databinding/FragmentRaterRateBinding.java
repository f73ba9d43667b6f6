/*
 * Binds fragment_rater_rate, a RelativeLayout with five required children: a LinearLayout
 * container, a question text, yes and no texts, and a separator. It uses the same separator and
 * three text ids as the enjoy binding, so code can reach those four views the same way in either
 * layout; only the first field differs. Both inflate overloads end in bind, which resolves each id
 * once and stores the result in a final field.
 */
package com.garlano.itunerlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlano.itunerlib.R;

public final class FragmentRaterRateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout raterStarsContainer;

  @NonNull
  public final View separator;

  @NonNull
  public final TextView tvRaterNo;

  @NonNull
  public final TextView tvRaterQuestion;

  @NonNull
  public final TextView tvRaterYes;

  private FragmentRaterRateBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout raterStarsContainer, @NonNull View separator,
      @NonNull TextView tvRaterNo, @NonNull TextView tvRaterQuestion,
      @NonNull TextView tvRaterYes) {
    this.rootView = rootView;
    this.raterStarsContainer = raterStarsContainer;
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
  public static FragmentRaterRateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRaterRateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params while inflating. It receives the root through addView
    // only when attachToParent is true, and in that case it must not be null.
    View root = inflater.inflate(R.layout.fragment_rater_rate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRaterRateBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id to report it below.
    int id;
    // Lookups run from top to bottom, and a null from any step jumps past the return. So the
    // holder is built only when all five views exist, and the reported id is the first one that
    // failed.
    missingId: {
      id = R.id.rater_stars_container;
      LinearLayout raterStarsContainer = ViewBindings.findChildViewById(rootView, id);
      if (raterStarsContainer == null) {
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

      // The cast requires the layout's top element to be a RelativeLayout; any other root type
      // throws ClassCastException before the holder is made.
      return new FragmentRaterRateBinding((RelativeLayout) rootView, raterStarsContainer,
          separator, tvRaterNo, tvRaterQuestion, tvRaterYes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
