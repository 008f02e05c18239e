/*
 * Binds a KYC form screen's views to a KycControl and to its KycVM view model, in both directions.
 * Setting the control, or a change in one of the three registered observables, ORs a bit into
 * mDirtyFlags and asks for a rebind. The three observables are the view model in slot 0,
 * loadingTips in slot 1 and loadingShow in slot 2. executeBindings later takes those bits, clears
 * them and updates only the views whose masks overlap them. Six inverse listeners copy text typed
 * into the edit fields back into the model's setters, and five small listener classes forward
 * clicks to the control's methods. mDirtyFlags is only read and written under the binding's own
 * lock; mViewCtrl is read without it.
 */
package com.prilaren.model.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.prilaren.model.BR;
import com.prilaren.model.R;

/**
 * Holds the unexposed container views, the click and text listeners, and the dirty-flag
 * bookkeeping. The public view fields and mViewCtrl are used here but declared in the superclass.
 */
public class ActivityCreditePersonBindingImpl extends ActivityCreditePersonBinding  {

    /**
     * Null because this layout has no included layouts for mapBindings to resolve.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to binding-array slots 20 to 26. Those views are found by id and handed to
        // the superclass constructor, but no step in executeBindings writes to any of them.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.bar, 20);
        sViewsWithIds.put(R.id.rl_title, 21);
        sViewsWithIds.put(R.id.ll_root, 22);
        sViewsWithIds.put(R.id.tv_aadhaar, 23);
        sViewsWithIds.put(R.id.rl_front, 24);
        sViewsWithIds.put(R.id.tv_pan, 25);
        sViewsWithIds.put(R.id.iv_pan, 26);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Loading overlay container; its visibility is set straight from the integer in loadingShow.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView17;
    /**
     * Tappable container for the card front; it is clickable only while cardFrontTimes > 0, and
     * mboundView3 is shown under the same condition.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView2;
    @NonNull
    private final android.widget.ImageView mboundView3;
    /**
     * Tappable container for the card back; its clickability and mboundView6's visibility follow
     * cardBackTimes > 0.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView5;
    @NonNull
    private final android.widget.ImageView mboundView6;
    /**
     * Tappable container for the face capture; its clickability and mboundView9's visibility
     * follow faceTimes > 0.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView8;
    @NonNull
    private final android.widget.ImageView mboundView9;
    // listeners
    private OnClickListenerImpl mViewCtrlOpenCardOppositeAndroidViewViewOnClickListener;
    /**
     * Listener instances are created lazily in executeBindings and then reused. Each rebind calls
     * setValue to point them at whichever control is current.
     */
    private OnClickListenerImpl1 mViewCtrlOpenCardPositiveAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mViewCtrlOpenAliveAndroidViewViewOnClickListener;
    private OnClickListenerImpl3 mViewCtrlSubmitAndroidViewViewOnClickListener;
    private OnClickListenerImpl4 mViewCtrlClosePageAndroidViewViewOnClickListener;
    // Inverse Binding Event Handlers
    private InverseBindingListener aadhaarTextandroidTextAttrChanged = new InverseBindingListener() {
        // Runs on each text change of aadhaarText once setTextWatcher has attached it in a full
        // rebind. It reads the current text and stores it as the model's idNo.
        @Override
        public void onChange() {
            // Inverse of viewCtrlViewModelIdNo
            //         is viewCtrlViewModel.setIdNo((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(aadhaarText);
            // localize variables for thread safety
            // viewCtrl.viewModel
            com.prilaren.model.viewModel.KycVM viewCtrlViewModel = null;
            // viewCtrl
            com.prilaren.model.viewControl.KycControl viewCtrl = mViewCtrl;
            // viewCtrl != null
            boolean viewCtrlJavaLangObjectNull = false;
            // viewCtrl.viewModel != null
            boolean viewCtrlViewModelJavaLangObjectNull = false;

            // Both the control and its view model must be non-null for the edit to be stored;
            // otherwise the typed text stays only in the view and the model is not updated.
            viewCtrlJavaLangObjectNull = (viewCtrl) != (null);
            if (viewCtrlJavaLangObjectNull) {
                viewCtrlViewModel = viewCtrl.viewModel;

                // The view model is read fresh from the control on each change, so after the
                // control swaps models the edit goes to the new one.
                viewCtrlViewModelJavaLangObjectNull = (viewCtrlViewModel) != (null);
                if (viewCtrlViewModelJavaLangObjectNull) {
                    // viewCtrl.viewModel.idNo = callbackArg_0
                    viewCtrlViewModel.setIdNo(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same write-back as the aadhaar listener, for addressText into the model's idAddr, with the
     * same two null guards.
     */
    private InverseBindingListener addressTextandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewCtrlViewModelIdAddr
            //         is viewCtrlViewModel.setIdAddr((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(addressText);
            // localize variables for thread safety
            // viewCtrl != null
            boolean viewCtrlJavaLangObjectNull = false;
            // viewCtrl.viewModel != null
            boolean viewCtrlViewModelJavaLangObjectNull = false;
            // viewCtrl.viewModel
            com.prilaren.model.viewModel.KycVM viewCtrlViewModel = null;
            // viewCtrl
            com.prilaren.model.viewControl.KycControl viewCtrl = mViewCtrl;

            viewCtrlJavaLangObjectNull = (viewCtrl) != (null);
            if (viewCtrlJavaLangObjectNull) {
                viewCtrlViewModel = viewCtrl.viewModel;

                viewCtrlViewModelJavaLangObjectNull = (viewCtrlViewModel) != (null);
                if (viewCtrlViewModelJavaLangObjectNull) {
                    // viewCtrl.viewModel.idAddr = callbackArg_0
                    viewCtrlViewModel.setIdAddr(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same write-back for dataOfBirthText into dateOfBirth; typed text is stored unparsed as a
     * String.
     */
    private InverseBindingListener dataOfBirthTextandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewCtrlViewModelDateOfBirth
            //         is viewCtrlViewModel.setDateOfBirth((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(dataOfBirthText);
            // localize variables for thread safety
            // viewCtrl != null
            boolean viewCtrlJavaLangObjectNull = false;
            // viewCtrl.viewModel != null
            boolean viewCtrlViewModelJavaLangObjectNull = false;
            // viewCtrl.viewModel
            com.prilaren.model.viewModel.KycVM viewCtrlViewModel = null;
            // viewCtrl
            com.prilaren.model.viewControl.KycControl viewCtrl = mViewCtrl;

            viewCtrlJavaLangObjectNull = (viewCtrl) != (null);
            if (viewCtrlJavaLangObjectNull) {
                viewCtrlViewModel = viewCtrl.viewModel;

                viewCtrlViewModelJavaLangObjectNull = (viewCtrlViewModel) != (null);
                if (viewCtrlViewModelJavaLangObjectNull) {
                    // viewCtrl.viewModel.dateOfBirth = callbackArg_0
                    viewCtrlViewModel.setDateOfBirth(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same write-back for genderText into gender; nothing here restricts which values may be
     * typed.
     */
    private InverseBindingListener genderTextandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewCtrlViewModelGender
            //         is viewCtrlViewModel.setGender((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(genderText);
            // localize variables for thread safety
            // viewCtrl != null
            boolean viewCtrlJavaLangObjectNull = false;
            // viewCtrl.viewModel != null
            boolean viewCtrlViewModelJavaLangObjectNull = false;
            // viewCtrl.viewModel
            com.prilaren.model.viewModel.KycVM viewCtrlViewModel = null;
            // viewCtrl
            com.prilaren.model.viewControl.KycControl viewCtrl = mViewCtrl;

            viewCtrlJavaLangObjectNull = (viewCtrl) != (null);
            if (viewCtrlJavaLangObjectNull) {
                viewCtrlViewModel = viewCtrl.viewModel;

                viewCtrlViewModelJavaLangObjectNull = (viewCtrlViewModel) != (null);
                if (viewCtrlViewModelJavaLangObjectNull) {
                    // viewCtrl.viewModel.gender = callbackArg_0
                    viewCtrlViewModel.setGender(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same write-back for nameText into realName.
     */
    private InverseBindingListener nameTextandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewCtrlViewModelRealName
            //         is viewCtrlViewModel.setRealName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(nameText);
            // localize variables for thread safety
            // viewCtrl != null
            boolean viewCtrlJavaLangObjectNull = false;
            // viewCtrl.viewModel != null
            boolean viewCtrlViewModelJavaLangObjectNull = false;
            // viewCtrl.viewModel
            com.prilaren.model.viewModel.KycVM viewCtrlViewModel = null;
            // viewCtrl
            com.prilaren.model.viewControl.KycControl viewCtrl = mViewCtrl;

            viewCtrlJavaLangObjectNull = (viewCtrl) != (null);
            if (viewCtrlJavaLangObjectNull) {
                viewCtrlViewModel = viewCtrl.viewModel;

                viewCtrlViewModelJavaLangObjectNull = (viewCtrlViewModel) != (null);
                if (viewCtrlViewModelJavaLangObjectNull) {
                    // viewCtrl.viewModel.realName = callbackArg_0
                    viewCtrlViewModel.setRealName(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same write-back for pincodeText into pinCode, stored as typed text with no format check
     * here.
     */
    private InverseBindingListener pincodeTextandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewCtrlViewModelPinCode
            //         is viewCtrlViewModel.setPinCode((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(pincodeText);
            // localize variables for thread safety
            // viewCtrl.viewModel
            com.prilaren.model.viewModel.KycVM viewCtrlViewModel = null;
            // viewCtrl != null
            boolean viewCtrlJavaLangObjectNull = false;
            // viewCtrl.viewModel != null
            boolean viewCtrlViewModelJavaLangObjectNull = false;
            // viewCtrl
            com.prilaren.model.viewControl.KycControl viewCtrl = mViewCtrl;

            viewCtrlJavaLangObjectNull = (viewCtrl) != (null);
            if (viewCtrlJavaLangObjectNull) {
                viewCtrlViewModel = viewCtrl.viewModel;

                viewCtrlViewModelJavaLangObjectNull = (viewCtrlViewModel) != (null);
                if (viewCtrlViewModelJavaLangObjectNull) {
                    // viewCtrl.viewModel.pinCode = callbackArg_0
                    viewCtrlViewModel.setPinCode(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * mapBindings walks the root view and fills an array of 27 slots (indices 0 to 26). It uses
     * the layout's binding markers for the bound views and sViewsWithIds for the views that are
     * only looked up by id.
     */
    public ActivityCreditePersonBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    /**
     * The 3 passed to super is the number of observable slots this binding registers through
     * updateRegistration: 0, 1 and 2, matching the cases in onFieldChange.
     */
    private ActivityCreditePersonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3
            , (com.prilaren.model.ui.ClearEditText) bindings[11]
            , (com.prilaren.model.ui.ClearEditText) bindings[15]
            , (android.view.View) bindings[20]
            , (com.prilaren.animatedcircleloadingview.AnimatedCircleLoadingView) bindings[18]
            , (com.prilaren.model.ui.ClearEditText) bindings[12]
            , (com.prilaren.model.ui.ClearEditText) bindings[13]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.TextView) bindings[19]
            , (com.prilaren.model.ui.ClearEditText) bindings[10]
            , (com.prilaren.model.ui.ClearEditText) bindings[14]
            , (android.widget.RelativeLayout) bindings[24]
            , (android.widget.RelativeLayout) bindings[21]
            , (android.widget.Button) bindings[16]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[25]
            );
        // Clears the marker tags mapBindings used to find each bound view once the view is held in
        // a field, so those tags are not treated as the view's own tag later.
        this.aadhaarText.setTag(null);
        this.addressText.setTag(null);
        this.circleLoadingView.setTag(null);
        this.dataOfBirthText.setTag(null);
        this.genderText.setTag(null);
        this.ivBack.setTag(null);
        this.ivFace.setTag(null);
        this.ivFront.setTag(null);
        this.loadingText.setTag(null);
        // Container views that the superclass does not expose are kept in this class's private
        // fields, taken from their fixed array slots.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView17 = (android.widget.RelativeLayout) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView2 = (android.widget.RelativeLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (android.widget.RelativeLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.ImageView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView8 = (android.widget.RelativeLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.ImageView) bindings[9];
        this.mboundView9.setTag(null);
        this.nameText.setTag(null);
        this.pincodeText.setTag(null);
        this.submit.setTag(null);
        // Links the root view to this binding so the binding can be looked up from the view later.
        setRootTag(root);
        // Requests a full first pass, so the first executeBindings fills every view and also
        // attaches the text watchers and placeholder images.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags with 0x10000 rather than ORing it in. Every mask tested in
                // executeBindings includes 0x10000, so this one bit refreshes every view and
                // dropping the other bits loses nothing.
                mDirtyFlags = 0x10000L;
        }
        // Schedules executeBindings to run; the views are not updated inside this call.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means work is pending. The initial all-ones value also counts, before
            // the constructor's invalidateAll narrows it to 0x10000.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // viewCtrl is the only variable this layout declares. Any other id leaves the binding
        // unchanged and returns false, so the caller can tell the id was not accepted.
        if (BR.viewCtrl == variableId) {
            setViewCtrl((com.prilaren.model.viewControl.KycControl) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewCtrl(@Nullable com.prilaren.model.viewControl.KycControl ViewCtrl) {
        // The field is assigned before the dirty bit is set, so a rebind that sees bit 0x8 always
        // reads the new control.
        this.mViewCtrl = ViewCtrl;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        // Lets anything observing this binding's viewCtrl property learn of the change;
        // requestRebind then schedules the view update.
        notifyPropertyChanged(BR.viewCtrl);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateRegistration for that observable, so the
        // slot order used in executeBindings must match these cases.
        switch (localFieldId) {
            case 0 :
                return onChangeViewCtrlViewModel((com.prilaren.model.viewModel.KycVM) object, fieldId);
            case 1 :
                return onChangeViewCtrlLoadingTips((ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewCtrlLoadingShow((ObservableField<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewCtrlViewModel(com.prilaren.model.viewModel.KycVM ViewCtrlViewModel, int fieldId) {
        // BR._all means the whole view model changed, for example after a notifyChange. Bit 0x1 is
        // in every view-model mask, so all model-driven views refresh.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.cardPositive) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.cardFrontTimes) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.cardOpposite) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.cardBackTimes) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.faceImg) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == BR.faceTimes) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == BR.realName) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == BR.idNo) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == BR.dateOfBirth) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == BR.gender) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == BR.pinCode) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == BR.idAddr) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        // A property this layout does not display returns false, which tells the caller no rebind
        // is needed.
        return false;
    }
    private boolean onChangeViewCtrlLoadingTips(ObservableField<java.lang.String> ViewCtrlLoadingTips, int fieldId) {
        // ObservableField reports a new value with BR._all, so only that id marks loadingTips
        // dirty (bit 0x2).
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewCtrlLoadingShow(ObservableField<java.lang.Integer> ViewCtrlLoadingShow, int fieldId) {
        // Same rule for loadingShow, which marks bit 0x4.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Bits in mDirtyFlags: 0x1 whole view model, 0x2 loadingTips, 0x4 loadingShow, 0x8
        // viewCtrl, 0x10 cardPositive, 0x20 cardFrontTimes, 0x40 cardOpposite, 0x80 cardBackTimes,
        // 0x100 faceImg, 0x200 faceTimes, 0x400 realName, 0x800 idNo, 0x1000 dateOfBirth, 0x2000
        // gender, 0x4000 pinCode, 0x8000 idAddr, and 0x10000 for a full refresh.
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared in one locked step. A change that arrives while
            // this method is running sets fresh bits and is handled on the next pass instead of
            // being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewCtrlViewModelIdNo = null;
        OnClickListenerImpl viewCtrlOpenCardOppositeAndroidViewViewOnClickListener = null;
        ObservableField<java.lang.String> viewCtrlLoadingTips = null;
        ObservableField<java.lang.Integer> viewCtrlLoadingShow = null;
        int viewCtrlViewModelCardBackTimes = 0;
        java.lang.String viewCtrlViewModelCardOpposite = null;
        com.prilaren.model.viewControl.KycControl viewCtrl = mViewCtrl;
        java.lang.String viewCtrlLoadingTipsGet = null;
        OnClickListenerImpl1 viewCtrlOpenCardPositiveAndroidViewViewOnClickListener = null;
        java.lang.Integer viewCtrlLoadingShowGet = null;
        java.lang.String viewCtrlViewModelFaceImg = null;
        java.lang.String viewCtrlViewModelIdAddr = null;
        java.lang.String viewCtrlViewModelGender = null;
        int viewCtrlViewModelCardFrontTimesInt0ViewVISIBLEViewGONE = 0;
        boolean viewCtrlViewModelCardBackTimesInt0 = false;
        OnClickListenerImpl2 viewCtrlOpenAliveAndroidViewViewOnClickListener = null;
        java.lang.String viewCtrlViewModelRealName = null;
        boolean viewCtrlViewModelCardFrontTimesInt0 = false;
        OnClickListenerImpl3 viewCtrlSubmitAndroidViewViewOnClickListener = null;
        java.lang.String viewCtrlViewModelPinCode = null;
        java.lang.String viewCtrlViewModelCardPositive = null;
        com.prilaren.model.viewModel.KycVM viewCtrlViewModel = null;
        int viewCtrlViewModelFaceTimes = 0;
        int viewCtrlViewModelCardFrontTimes = 0;
        boolean viewCtrlViewModelFaceTimesInt0 = false;
        int viewCtrlViewModelCardBackTimesInt0ViewVISIBLEViewGONE = 0;
        int viewCtrlViewModelFaceTimesInt0ViewVISIBLEViewGONE = 0;
        java.lang.String viewCtrlViewModelDateOfBirth = null;
        int viewCtrlLoadingShowGetSafeUnbox = 0;
        OnClickListenerImpl4 viewCtrlClosePageAndroidViewViewOnClickListener = null;

        // 0x1ffff covers all seventeen tracked bits, so this block of reads runs whenever anything
        // at all is dirty.
        if ((dirtyFlags & 0x1ffffL) != 0) {


            // 0x10089 is full refresh, cardBackTimes, viewCtrl or whole model. It matches the
            // cardBackTimes block because both feed the same setOnClick call for mboundView5.
            if (((dirtyFlags & 0x10089L) != 0) && (viewCtrl) != null) {
                    // read viewCtrl::openCardOpposite
                if (mViewCtrlOpenCardOppositeAndroidViewViewOnClickListener == null) {
                    mViewCtrlOpenCardOppositeAndroidViewViewOnClickListener = new OnClickListenerImpl();
                }
                // setValue returns null when the control is null. When the control is null this
                // branch is skipped, so the local listener stays null and the view's listener is
                // cleared.
                viewCtrlOpenCardOppositeAndroidViewViewOnClickListener = mViewCtrlOpenCardOppositeAndroidViewViewOnClickListener.setValue(viewCtrl);
            }

            // 0x10029 is full refresh, cardFrontTimes, viewCtrl or whole model. It is the same
            // mask as the cardFrontTimes block, because both feed the setOnClick call for
            // mboundView2.
            if (((dirtyFlags & 0x10029L) != 0) && (viewCtrl) != null) {
                    // read viewCtrl::openCardPositive
                if (mViewCtrlOpenCardPositiveAndroidViewViewOnClickListener == null) {
                    mViewCtrlOpenCardPositiveAndroidViewViewOnClickListener = new OnClickListenerImpl1();
                }
                viewCtrlOpenCardPositiveAndroidViewViewOnClickListener = mViewCtrlOpenCardPositiveAndroidViewViewOnClickListener.setValue(viewCtrl);
            }

            // 0x1fff9 leaves out bits 0x2 and 0x4. A change only to loadingTips or loadingShow
            // therefore skips re-reading the model and re-registering it.
            if ((dirtyFlags & 0x1fff9L) != 0) {

                if (viewCtrl != null) {
                        // read viewCtrl.viewModel
                    viewCtrlViewModel = viewCtrl.viewModel;
                }
                // Moves the slot-0 change listener onto the current view model, or unregisters it
                // when the model is null. A later model swap then stops updates from the old
                // model.
                updateRegistration(0, viewCtrlViewModel);


                // Each getter runs only if its own bit, viewCtrl, the whole model or a full
                // refresh is dirty. With a null model the local stays null and the field is later
                // set to null text.
                if (((dirtyFlags & 0x10409L) != 0) && (viewCtrlViewModel) != null) {
                        // read viewCtrl.viewModel.realName
                    viewCtrlViewModelRealName = viewCtrlViewModel.getRealName();
                }

                if (((dirtyFlags & 0x10809L) != 0) && (viewCtrlViewModel) != null) {
                        // read viewCtrl.viewModel.idNo
                    viewCtrlViewModelIdNo = viewCtrlViewModel.getIdNo();
                }

                if (((dirtyFlags & 0x10019L) != 0) && (viewCtrlViewModel) != null) {
                        // read viewCtrl.viewModel.cardPositive
                    viewCtrlViewModelCardPositive = viewCtrlViewModel.getCardPositive();
                }

                if (((dirtyFlags & 0x12009L) != 0) && (viewCtrlViewModel) != null) {
                        // read viewCtrl.viewModel.gender
                    viewCtrlViewModelGender = viewCtrlViewModel.getGender();
                }

                if (((dirtyFlags & 0x11009L) != 0) && (viewCtrlViewModel) != null) {
                        // read viewCtrl.viewModel.dateOfBirth
                    viewCtrlViewModelDateOfBirth = viewCtrlViewModel.getDateOfBirth();
                }

                if (((dirtyFlags & 0x10109L) != 0) && (viewCtrlViewModel) != null) {
                        // read viewCtrl.viewModel.faceImg
                    viewCtrlViewModelFaceImg = viewCtrlViewModel.getFaceImg();
                }

                // cardFrontTimes falls back to 0 when there is no model. For example, 0 gives GONE
                // and a non-clickable container; 2 gives VISIBLE and a clickable one.
                if (((dirtyFlags & 0x10029L) != 0)) {
                        // read viewCtrl.viewModel.cardFrontTimes

                    viewCtrlViewModelCardFrontTimes = ((viewCtrlViewModel) != null) ? viewCtrlViewModel.getCardFrontTimes() : 0;


                        // read viewCtrl.viewModel.cardFrontTimes > 0
                    viewCtrlViewModelCardFrontTimesInt0 = (viewCtrlViewModelCardFrontTimes) > (0);
                    // These extra bits go only into the local copy to record which branch the
                    // comparison took. mDirtyFlags is already cleared and does not change.
                    if((dirtyFlags & 0x10029L) != 0) {
                        if(viewCtrlViewModelCardFrontTimesInt0) {
                                dirtyFlags |= 0x40000L;
                        }
                        else {
                                dirtyFlags |= 0x20000L;
                        }
                    }


                        // read viewCtrl.viewModel.cardFrontTimes > 0 ? View.VISIBLE : View.GONE
                    viewCtrlViewModelCardFrontTimesInt0ViewVISIBLEViewGONE = ((viewCtrlViewModelCardFrontTimesInt0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                // Same rule for cardBackTimes, driving mboundView6's visibility and whether
                // mboundView5 is clickable.
                if (((dirtyFlags & 0x10089L) != 0)) {
                        // read viewCtrl.viewModel.cardBackTimes

                    viewCtrlViewModelCardBackTimes = ((viewCtrlViewModel) != null) ? viewCtrlViewModel.getCardBackTimes() : 0;


                        // read viewCtrl.viewModel.cardBackTimes > 0
                    viewCtrlViewModelCardBackTimesInt0 = (viewCtrlViewModelCardBackTimes) > (0);
                    if((dirtyFlags & 0x10089L) != 0) {
                        if(viewCtrlViewModelCardBackTimesInt0) {
                                dirtyFlags |= 0x100000L;
                        }
                        else {
                                dirtyFlags |= 0x80000L;
                        }
                    }


                        // read viewCtrl.viewModel.cardBackTimes > 0 ? View.VISIBLE : View.GONE
                    viewCtrlViewModelCardBackTimesInt0ViewVISIBLEViewGONE = ((viewCtrlViewModelCardBackTimesInt0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                // 0x18009 selects idAddr, whose value fills addressText further down.
                if (((dirtyFlags & 0x18009L) != 0) && (viewCtrlViewModel) != null) {
                        // read viewCtrl.viewModel.idAddr
                    viewCtrlViewModelIdAddr = viewCtrlViewModel.getIdAddr();
                }

                if (((dirtyFlags & 0x10049L) != 0) && (viewCtrlViewModel) != null) {
                        // read viewCtrl.viewModel.cardOpposite
                    viewCtrlViewModelCardOpposite = viewCtrlViewModel.getCardOpposite();
                }

                // Same rule for faceTimes, driving mboundView9's visibility and whether
                // mboundView8 is clickable.
                if (((dirtyFlags & 0x10209L) != 0)) {
                        // read viewCtrl.viewModel.faceTimes

                    viewCtrlViewModelFaceTimes = ((viewCtrlViewModel) != null) ? viewCtrlViewModel.getFaceTimes() : 0;


                        // read viewCtrl.viewModel.faceTimes > 0
                    viewCtrlViewModelFaceTimesInt0 = (viewCtrlViewModelFaceTimes) > (0);
                    if((dirtyFlags & 0x10209L) != 0) {
                        if(viewCtrlViewModelFaceTimesInt0) {
                                dirtyFlags |= 0x400000L;
                        }
                        else {
                                dirtyFlags |= 0x200000L;
                        }
                    }


                        // read viewCtrl.viewModel.faceTimes > 0 ? View.VISIBLE : View.GONE
                    viewCtrlViewModelFaceTimesInt0ViewVISIBLEViewGONE = ((viewCtrlViewModelFaceTimesInt0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                if (((dirtyFlags & 0x14009L) != 0) && (viewCtrlViewModel) != null) {
                        // read viewCtrl.viewModel.pinCode
                    viewCtrlViewModelPinCode = viewCtrlViewModel.getPinCode();
                }
            }

            // The openAlive listener uses the faceTimes mask, 0x10209, because it is passed
            // together with the faceTimes > 0 flag to mboundView8.
            if (((dirtyFlags & 0x10209L) != 0) && (viewCtrl) != null) {
                    // read viewCtrl::openAlive
                if (mViewCtrlOpenAliveAndroidViewViewOnClickListener == null) {
                    mViewCtrlOpenAliveAndroidViewViewOnClickListener = new OnClickListenerImpl2();
                }
                viewCtrlOpenAliveAndroidViewViewOnClickListener = mViewCtrlOpenAliveAndroidViewViewOnClickListener.setValue(viewCtrl);
            }
            // submit and closePage depend only on the control itself, so only viewCtrl or a full
            // refresh (0x10008) rebinds them.
            if (((dirtyFlags & 0x10008L) != 0) && (viewCtrl) != null) {
                    // read viewCtrl::submit
                if (mViewCtrlSubmitAndroidViewViewOnClickListener == null) {
                    mViewCtrlSubmitAndroidViewViewOnClickListener = new OnClickListenerImpl3();
                }
                viewCtrlSubmitAndroidViewViewOnClickListener = mViewCtrlSubmitAndroidViewViewOnClickListener.setValue(viewCtrl);
                    // read viewCtrl::closePage
                if (mViewCtrlClosePageAndroidViewViewOnClickListener == null) {
                    mViewCtrlClosePageAndroidViewViewOnClickListener = new OnClickListenerImpl4();
                }
                viewCtrlClosePageAndroidViewViewOnClickListener = mViewCtrlClosePageAndroidViewViewOnClickListener.setValue(viewCtrl);
            }

            // The loadingTips field is re-read from the control and re-registered in slot 1. A
            // replaced field then stops driving the text and the new one starts.
            if ((dirtyFlags & 0x1000aL) != 0) {

                    if (viewCtrl != null) {
                        // read viewCtrl.loadingTips
                        viewCtrlLoadingTips = viewCtrl.loadingTips;
                    }
                updateRegistration(1, viewCtrlLoadingTips);


                if (viewCtrlLoadingTips != null) {
                        // read viewCtrl.loadingTips.get()
                    viewCtrlLoadingTipsGet = viewCtrlLoadingTips.get();
                }
            }
            // Same handling for loadingShow in slot 2.
            if ((dirtyFlags & 0x1000cL) != 0) {

                    if (viewCtrl != null) {
                        // read viewCtrl.loadingShow
                        viewCtrlLoadingShow = viewCtrl.loadingShow;
                    }
                updateRegistration(2, viewCtrlLoadingShow);


                if (viewCtrlLoadingShow != null) {
                        // read viewCtrl.loadingShow.get()
                    viewCtrlLoadingShowGet = viewCtrlLoadingShow.get();
                }


                        // read ViewDataBinding.safeUnbox(viewCtrl.loadingShow.get())
                viewCtrlLoadingShowGetSafeUnbox = ViewDataBinding.safeUnbox(viewCtrlLoadingShowGet);
            }
        }
        // Text is pushed into aadhaarText only when idNo, the model, the control or a full refresh
        // is dirty.
        if ((dirtyFlags & 0x10809L) != 0) {

            TextViewBindingAdapter.setText(this.aadhaarText, viewCtrlViewModelIdNo);
        }
        // Text watchers and placeholder images are applied only on a full refresh (0x10000), which
        // means the constructor's pass or a later invalidateAll, and not on ordinary field
        // changes.
        if ((dirtyFlags & 0x10000L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.aadhaarText, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, aadhaarTextandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.addressText, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, addressTextandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.dataOfBirthText, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, dataOfBirthTextandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.genderText, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, genderTextandroidTextAttrChanged);
            // The placeholder drawables are set in this block before the setImageUri calls below.
            // On a full refresh the model's image string is therefore applied after the
            // placeholder.
            com.prilaren.model.binding.BindingAdapters.setImage(this.ivBack, (java.lang.String)null, getDrawableFromResource(this.ivBack, R.drawable.pic_aadhaar_back), (android.graphics.drawable.Drawable)null, 0);
            com.prilaren.model.binding.BindingAdapters.setImage(this.ivFace, (java.lang.String)null, getDrawableFromResource(this.ivFace, R.drawable.bg_face), (android.graphics.drawable.Drawable)null, 0);
            com.prilaren.model.binding.BindingAdapters.setImage(this.ivFront, (java.lang.String)null, getDrawableFromResource(this.ivFront, R.drawable.pic_aadhaar_front), (android.graphics.drawable.Drawable)null, 0);
            TextViewBindingAdapter.setTextWatcher(this.nameText, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, nameTextandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.pincodeText, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, pincodeTextandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x18009L) != 0) {

            TextViewBindingAdapter.setText(this.addressText, viewCtrlViewModelIdAddr);
        }
        // closePage is bound to a click on the loading view, and submit to the button; both
        // listeners are cleared when the control is null.
        if ((dirtyFlags & 0x10008L) != 0) {

            this.circleLoadingView.setOnClickListener(viewCtrlClosePageAndroidViewViewOnClickListener);
            this.submit.setOnClickListener(viewCtrlSubmitAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x11009L) != 0) {

            TextViewBindingAdapter.setText(this.dataOfBirthText, viewCtrlViewModelDateOfBirth);
        }
        if ((dirtyFlags & 0x12009L) != 0) {

            TextViewBindingAdapter.setText(this.genderText, viewCtrlViewModelGender);
        }
        // The card-back image follows cardOpposite, so the string the model holds here must be
        // parseable as an image URI.
        if ((dirtyFlags & 0x10049L) != 0) {

            ImageViewBindingAdapter.setImageUri(this.ivBack, viewCtrlViewModelCardOpposite);
        }
        // The face image follows faceImg.
        if ((dirtyFlags & 0x10109L) != 0) {

            ImageViewBindingAdapter.setImageUri(this.ivFace, viewCtrlViewModelFaceImg);
        }
        // The card-front image follows cardPositive.
        if ((dirtyFlags & 0x10019L) != 0) {

            ImageViewBindingAdapter.setImageUri(this.ivFront, viewCtrlViewModelCardPositive);
        }
        // loadingText shows the loadingTips value, which becomes null text when the field or the
        // control is missing.
        if ((dirtyFlags & 0x1000aL) != 0) {

            TextViewBindingAdapter.setText(this.loadingText, viewCtrlLoadingTipsGet);
        }
        // The integer from loadingShow is used directly as the visibility, so the control must
        // store View.VISIBLE, INVISIBLE or GONE in it.
        if ((dirtyFlags & 0x1000cL) != 0) {

            this.mboundView17.setVisibility(viewCtrlLoadingShowGetSafeUnbox);
        }
        if ((dirtyFlags & 0x10029L) != 0) {

            // setOnClick sets both the listener and the clickable state. The front container
            // reacts to taps only while cardFrontTimes > 0, and mboundView3 appears under the same
            // condition.
            ViewBindingAdapter.setOnClick(this.mboundView2, viewCtrlOpenCardPositiveAndroidViewViewOnClickListener, viewCtrlViewModelCardFrontTimesInt0);
            this.mboundView3.setVisibility(viewCtrlViewModelCardFrontTimesInt0ViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x10089L) != 0) {

            // Same pairing for the card back, driven by cardBackTimes > 0.
            ViewBindingAdapter.setOnClick(this.mboundView5, viewCtrlOpenCardOppositeAndroidViewViewOnClickListener, viewCtrlViewModelCardBackTimesInt0);
            this.mboundView6.setVisibility(viewCtrlViewModelCardBackTimesInt0ViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x10209L) != 0) {

            // Same pairing for the face capture, driven by faceTimes > 0.
            ViewBindingAdapter.setOnClick(this.mboundView8, viewCtrlOpenAliveAndroidViewViewOnClickListener, viewCtrlViewModelFaceTimesInt0);
            this.mboundView9.setVisibility(viewCtrlViewModelFaceTimesInt0ViewVISIBLEViewGONE);
        }
        // Fills nameText from realName when its mask 0x10409 is dirty.
        if ((dirtyFlags & 0x10409L) != 0) {

            TextViewBindingAdapter.setText(this.nameText, viewCtrlViewModelRealName);
        }
        // Fills pincodeText from pinCode when its mask 0x14009 is dirty.
        if ((dirtyFlags & 0x14009L) != 0) {

            TextViewBindingAdapter.setText(this.pincodeText, viewCtrlViewModelPinCode);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The control that clicks are forwarded to; it is replaced on each rebind through
         * setValue.
         */
        private com.prilaren.model.viewControl.KycControl value;
        /**
         * Returns this listener when given a control and null otherwise. The caller can pass the
         * result straight to a view, so a missing control clears the view's listener.
         */
        public OnClickListenerImpl setValue(com.prilaren.model.viewControl.KycControl value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Only attached after setValue received a non-null control, so value is set whenever
            // this runs.
            this.value.openCardOpposite(arg0);
        }
    }
    /**
     * Same pattern as OnClickListenerImpl, forwarding clicks on the card-front container to
     * openCardPositive.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.prilaren.model.viewControl.KycControl value;
        public OnClickListenerImpl1 setValue(com.prilaren.model.viewControl.KycControl value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the control's openCardPositive.
            this.value.openCardPositive(arg0);
        }
    }
    /**
     * Same pattern, forwarding clicks on the face-capture container to openAlive.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.prilaren.model.viewControl.KycControl value;
        public OnClickListenerImpl2 setValue(com.prilaren.model.viewControl.KycControl value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the control's openAlive.
            this.value.openAlive(arg0);
        }
    }
    /**
     * Same pattern, forwarding clicks on the submit button to the control's submit.
     */
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private com.prilaren.model.viewControl.KycControl value;
        public OnClickListenerImpl3 setValue(com.prilaren.model.viewControl.KycControl value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the control's submit.
            this.value.submit(arg0);
        }
    }
    /**
     * Same pattern, forwarding clicks on the loading view to the control's closePage.
     */
    public static class OnClickListenerImpl4 implements android.view.View.OnClickListener{
        private com.prilaren.model.viewControl.KycControl value;
        public OnClickListenerImpl4 setValue(com.prilaren.model.viewControl.KycControl value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the control's closePage.
            this.value.closePage(arg0);
        }
    }
}
