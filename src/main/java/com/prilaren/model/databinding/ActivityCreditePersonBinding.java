/*
 * Gives typed access to the views of the activity_credite_person layout and to the KycControl
 * bound to it. Instances come from the static inflate and bind factories. These delegate to
 * DataBindingUtil with the default or a supplied DataBindingComponent, then cast the result. The
 * concrete subclass, which DataBinderMapperImpl picks by the root tag, fills the view fields
 * through the constructor and implements setViewCtrl. CreditPersonActivity stores a KycControl
 * here and reads bar to size the status-bar spacer.
 */
package com.prilaren.model.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.prilaren.animatedcircleloadingview.AnimatedCircleLoadingView;
import com.prilaren.model.R;
import com.prilaren.model.ui.ClearEditText;
import com.prilaren.model.viewControl.KycControl;

public abstract class ActivityCreditePersonBinding extends ViewDataBinding {
  /**
   * Each view field is final and set once by the constructor, and each name follows a view id in
   * the layout, so renaming an id there renames the field here.
   */
  @NonNull
  public final ClearEditText aadhaarText;

  @NonNull
  public final ClearEditText addressText;

  /**
   * Plain View that CreditPersonActivity resizes to the status bar height.
   */
  @NonNull
  public final View bar;

  @NonNull
  public final AnimatedCircleLoadingView circleLoadingView;

  @NonNull
  public final ClearEditText dataOfBirthText;

  @NonNull
  public final ClearEditText genderText;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivFace;

  @NonNull
  public final ImageView ivFront;

  @NonNull
  public final ImageView ivPan;

  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final TextView loadingText;

  @NonNull
  public final ClearEditText nameText;

  @NonNull
  public final ClearEditText pincodeText;

  @NonNull
  public final RelativeLayout rlFront;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final Button submit;

  @NonNull
  public final TextView tvAadhaar;

  @NonNull
  public final TextView tvPan;

  @Bindable
  protected KycControl mViewCtrl;

  /**
   * _localFieldCount tells the base class how many observable fields the layout's expressions
   * track. The subclass passes it together with the views it has already located in the root.
   */
  protected ActivityCreditePersonBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ClearEditText aadhaarText, ClearEditText addressText, View bar,
      AnimatedCircleLoadingView circleLoadingView, ClearEditText dataOfBirthText,
      ClearEditText genderText, ImageView ivBack, ImageView ivFace, ImageView ivFront,
      ImageView ivPan, LinearLayout llRoot, TextView loadingText, ClearEditText nameText,
      ClearEditText pincodeText, RelativeLayout rlFront, RelativeLayout rlTitle, Button submit,
      TextView tvAadhaar, TextView tvPan) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aadhaarText = aadhaarText;
    this.addressText = addressText;
    this.bar = bar;
    this.circleLoadingView = circleLoadingView;
    this.dataOfBirthText = dataOfBirthText;
    this.genderText = genderText;
    this.ivBack = ivBack;
    this.ivFace = ivFace;
    this.ivFront = ivFront;
    this.ivPan = ivPan;
    this.llRoot = llRoot;
    this.loadingText = loadingText;
    this.nameText = nameText;
    this.pincodeText = pincodeText;
    this.rlFront = rlFront;
    this.rlTitle = rlTitle;
    this.submit = submit;
    this.tvAadhaar = tvAadhaar;
    this.tvPan = tvPan;
  }

  /**
   * Implemented by the concrete subclass and annotated to accept null. CreditPersonActivity calls
   * it right after creating its KycControl.
   */
  public abstract void setViewCtrl(@Nullable KycControl viewCtrl);

  @Nullable
  public KycControl getViewCtrl() {
    return mViewCtrl;
  }

  @NonNull
  public static ActivityCreditePersonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component, which is null unless one was set through
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, otherwise behaves same as {@link #inflate(LayoutInflater, ViewGroup, boolean)}.
   * Prefer this method over {@link #inflate(LayoutInflater, ViewGroup, boolean)} if you use a custom DataBindingComponent.
   */
  @NonNull
  public static ActivityCreditePersonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // The cast holds because the mapper returns ActivityCreditePersonBindingImpl for this layout.
    // root and attachToRoot keep their usual LayoutInflater meaning.
    return (ActivityCreditePersonBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.activity_credite_person, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityCreditePersonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, otherwise behaves same as {@link #inflate(LayoutInflater)}.
   * Prefer this method over {@link #inflate(LayoutInflater)} if you use a custom DataBindingComponent.
   */
  @NonNull
  public static ActivityCreditePersonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent, so the returned root is unattached and layout params that depend on
    // a container are not applied.
    return (ActivityCreditePersonBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.activity_credite_person, null, false, bindingComponent);
  }

  /**
   * Use this for a view already inflated from this layout, such as an activity's content view. The
   * view must carry the layout's tag, or DataBinderMapperImpl throws.
   */
  public static ActivityCreditePersonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, otherwise behaves same as {@link #bind(View)}.
   * Prefer this method over {@link #bind(View)} if you use a custom DataBindingComponent.
   */
  public static ActivityCreditePersonBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Calls ViewDataBinding's protected static bind, which resolves the binding class from the
    // layout id through the registered mappers.
    return (ActivityCreditePersonBinding)bind(bindingComponent, view, R.layout.activity_credite_person);
  }
}
