/*
 * Drives a KYC screen. On construction it calls Api.CheckSubmit, initialises HyperSnapSDK with the
 * returned app id and key, and sets the loading overlay from the response code. Each capture of
 * the Aadhaar front, the Aadhaar back or the face starts a HyperUtils activity. Its callback
 * passes a HyperData result to convertData, which picks a handler by runtime type to fill the
 * KycVM fields. Capture paths live in HyperUtils static fields, which openAlive and submit read.
 * For state code 203 the front image is downloaded, face capture starts at once and the match goes
 * out through Api.kycDevice; in other states submit sends everything through Api.kycSubmit.
 */
package com.prilaren.model.viewControl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.ObservableField;

import co.belrabex.hypersnapsdk.HyperSnapSDK;
import co.belrabex.hypersnapsdk.objects.HyperSnapParams;

import com.google.gson.Gson;
import com.prilaren.model.R;
import com.prilaren.model.data.CardPositiveRec;
import com.prilaren.model.data.CheckAadhaarData;
import com.prilaren.model.data.CheckSubmitData;
import com.prilaren.model.data.IDBackRec;
import com.prilaren.model.data.MatchRec;
import com.prilaren.model.data.SubmitData;
import com.prilaren.model.databinding.ActivityCreditePersonBinding;
import com.prilaren.model.hyperUtil.HyperData;
import com.prilaren.model.hyperUtil.HyperInter;
import com.prilaren.model.hyperUtil.HyperUtils;
import com.prilaren.model.network.Api;
import com.prilaren.model.network.CheckAadhaarCallBack;
import com.prilaren.model.network.CheckSubmitCallBack;
import com.prilaren.model.network.KycSubmitCallBack;
import com.prilaren.model.network.NetworkUtil;
import com.prilaren.model.network.SubmitCallback;
import com.prilaren.model.utils.TextUtil;
import com.prilaren.model.utils.ToastUtil;
import com.prilaren.model.viewModel.KycVM;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.Date;

import okhttp3.Call;

public class KycControl {
    Context context;
    CheckSubmitData checkData;
    ActivityCreditePersonBinding binding;

    public KycVM viewModel;

    /**
     * These defaults are always overwritten by the constructor arguments.
     */
    String userId = "null", deviceId = "null";
    CardPositiveRec cardPositive;
    IDBackRec iDBackRec;
    MatchRec matchRec;
    /**
     * Stays -1 until convertMatchData accepts a result with status "200"; submit refuses to send
     * while it is negative.
     */
    private int matchScore = -1;

    /**
     * Bound to the overlay's visibility; it starts VISIBLE so the overlay covers the page until
     * the check response decides otherwise.
     */
    public ObservableField<Integer> loadingShow = new ObservableField<Integer>(View.VISIBLE);
    public ObservableField<String> loadingTips = new ObservableField<String>("");
    /**
     * Response code from CheckSubmit, or -1 before it arrives. Code 203 makes openAlive skip the
     * card checks and makes convertMatchData post the match at once.
     */
    private int stateCode = -1;
    /**
     * Set to true only for response code 201; init resets it.
     */
    private boolean isEnd = false;

    public KycControl(Context context, String userId, String deviceId, ActivityCreditePersonBinding binding) {
        this.context = context;
        viewModel = new KycVM();
        this.userId = userId;
        this.deviceId = deviceId;
        this.binding = binding;
        this.loadingTips.set("Loading...");
        // The spinner starts before init so it runs while the check request is pending.
        this.binding.circleLoadingView.startIndeterminate();
        init();
    }

    private void init() {
        isEnd = false;
        // The timestamp is sent as milliseconds in decimal text.
        Api.CheckSubmit(userId, context.getApplicationContext().getPackageName(),
                deviceId, new Date().getTime() + "", new CheckSubmitCallBack() {

                    @Override
                    public void onResponse(CheckSubmitData result, int id) {
                        super.onResponse(result, id);
                        // The SDK is initialised and its timeouts set on every response, before
                        // the code is examined.
                        HyperSnapSDK.init(context, result.getData().getAppId(), result.getData().getAppKey(), HyperSnapParams.Region.India);
                        HyperSnapSDK.setHttpTimeoutValues(120, 120, 120);
                        stateCode = result.getCode();
                        checkData = result;
                        // Code 201 ends the flow with a success spinner and hides the overlay.
                        // Code 1 shows the message with a failed spinner. Code 203 keeps the
                        // overlay and downloads the stored front image. These three codes then
                        // fall through to setKycTimes; any other code shows the message, fails the
                        // spinner and returns before it.
                        if (result.getCode() == 201) {
                            isEnd = true;
                            binding.circleLoadingView.stopOk();
                            setLoadingShow(false);
                        } else if (result.getCode() == 1) {
                            loadingTips.set(result.getMessage());
                            binding.circleLoadingView.stopFailure();
                            setLoadingShow(true);
                        } else if (result.getCode() == 203) {
                            loadingTips.set(result.getMessage());
                            setLoadingShow(true);
                            downImg(result.getData().getAadhaarFront());
                        } else {
                            loadingTips.set(result.getMessage());
                            binding.circleLoadingView.stopFailure();
                            setLoadingShow(true);
                            return;
                        }
                        // getKycLimit is parsed with Integer.valueOf, so a non-numeric value
                        // throws NumberFormatException here.
                        setKycTimes(Integer.valueOf(result.getData().getKycLimit()));
                    }
                });
    }

    private void downImg(String url) {
        // The download is stored as add_front.jpg in the app cache directory. On success its path
        // becomes AADHAAR_FRONT_PATH and face capture starts directly with a null view, which
        // openAlive accepts because state 203 skips the card checks.
        Api.downLoadFile(url, new FileCallBack(context.getCacheDir().getPath(), "add_front.jpg") {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On error only the exception message is toasted and no capture starts.
                ToastUtil.toast(e.getMessage());
            }

            @Override
            public void onResponse(File file, int id) {
                HyperUtils.AADHAAR_FRONT_PATH = file.getAbsolutePath();
                openAlive(null);
            }
        });
    }


    public void setKycTimes(int maxTimes) {
        viewModel.setKycTimes(maxTimes);
    }

    public void setLoadingShow(boolean show) {
        // false maps to GONE rather than INVISIBLE, so a hidden overlay takes no layout space.
        loadingShow.set(show ? View.VISIBLE : View.GONE);
    }

    public boolean isEnd() {
        return isEnd;
    }

    public CheckSubmitData getCheckData() {
        return checkData;
    }

    /**
     * The constructor's context must be an Activity, or the cast throws ClassCastException.
     */
    public void closePage(View view) {
        ((Activity) context).finish();
    }

    public void openCardPositive(View view) {
        // One front-card attempt is used up before capture, even if the capture fails.
        viewModel.consumeCardFrontTimes(1);
        // The cutscene shown here is closed by the failure branch below, by the checks in
        // convertCardPositive, or by the CheckAadhaar response.
        NetworkUtil.showCutscenes(context);
        HyperUtils.startCardCaptureActivity(HyperUtils.CARD_AADHAAR_FRONT, context, new HyperInter() {
            @Override
            public void containData(String path, HyperData data, String msg) {
                // An empty path or null data means the capture failed: msg goes to the loading
                // tips, the spinner fails and the cutscene closes.
                if (TextUtils.isEmpty(path) || data == null) {
                    loadingTips.set(msg);
                    binding.circleLoadingView.stopFailure();
                    NetworkUtil.dismissCutscenes();
                    return;
                }
                convertData(path, data);
            }
        }, userId);
    }

    /**
     * Same as openCardPositive for the back of the card, but it uses up a back-card attempt;
     * results reach convertIDBackData.
     */
    public void openCardOpposite(View view) {
        NetworkUtil.showCutscenes(context);
        viewModel.consumeCardBackTimes(1);
        HyperUtils.startCardCaptureActivity(HyperUtils.CARD_AADHAAR_BACK, context, new HyperInter() {
            @Override
            public void containData(String path, HyperData data, String msg) {
                if (TextUtils.isEmpty(path) || data == null) {
                    loadingTips.set(msg);
                    binding.circleLoadingView.stopFailure();
                    NetworkUtil.dismissCutscenes();
                    return;
                }
                convertData(path, data);
            }
        }, userId);
    }

    public void openAlive(View view) {
        // Outside state 203 both card images are required first. In state 203 the front path comes
        // from downImg, no back image is needed, and no cutscene is shown here.
        if (stateCode != 203) {
            if (TextUtil.isEmpty(HyperUtils.AADHAAR_FRONT_PATH) || TextUtil.isEmpty(HyperUtils.AADHAAR_BACK_PATH)) {
                ToastUtil.toast(R.string.Aadhaar_First);
                return;
            }
            NetworkUtil.showCutscenes(context);
        }
        // One face attempt is used up before capture, whether or not it succeeds.
        viewModel.consumeFaceTimes(1);
        HyperUtils.startFaceCaptureActivity(context, new HyperInter() {
            @Override
            public void containData(String path, HyperData data, String msg) {
                // At this step only the path is checked; data is not.
                if (TextUtils.isEmpty(path)) {
                    loadingTips.set(msg);
                    binding.circleLoadingView.stopFailure();
                    NetworkUtil.dismissCutscenes();
                    return;
                }
                // The face image is then matched against the Aadhaar image. The result goes
                // through convertData and, when it is a MatchRec, to convertMatchData.
                HyperUtils.matchAadhaar(context, path, new HyperInter() {
                    @Override
                    public void containData(String path, HyperData data, String msg) {
                        if (TextUtils.isEmpty(path) || data == null) {
                            loadingTips.set(msg);
                            binding.circleLoadingView.stopFailure();
                            NetworkUtil.dismissCutscenes();
                            return;
                        }
                        convertData(path, data);
                    }
                }, userId);
            }
        }, userId);
    }

    /**
     * Dispatches on runtime type. Any other HyperData subtype toasts R.string.unknown and changes
     * no state.
     */
    private void convertData(String path, HyperData data) {
        if (data instanceof CardPositiveRec) {
            convertCardPositive(path, (CardPositiveRec) data);
        } else if (data instanceof IDBackRec) {
            convertIDBackData(path, (IDBackRec) data);
        } else if (data instanceof MatchRec) {
            convertMatchData(path, (MatchRec) data);
        } else {
            ToastUtil.toast(R.string.unknown);
        }
    }


    private void convertCardPositive(String Photo, CardPositiveRec data) {
        // Requires status "200" and at least one result; only the first result is used.
        if (!TextUtils.equals(data.getStatusCode(), "200") || data.getResult() == null || data.getResult().size() <= 0) {
            NetworkUtil.dismissCutscenes();
            ToastUtil.toast(R.string.docs_error);
            return;
        }
        CardPositiveRec.ResultBean bean = data.getResult().get(0);
        if (bean == null) {
            NetworkUtil.dismissCutscenes();
            ToastUtil.toast(R.string.docs_error);
            return;
        }
        CardPositiveRec.ResultBean.DetailsBean details = bean.getDetails();
        if (details == null) {
            NetworkUtil.dismissCutscenes();
            ToastUtil.toast(R.string.docs_error);
            return;
        }
        // The Aadhaar number is checked with the server before anything is stored. cardPositive
        // and the view model fields change only when that check returns 200; otherwise the server
        // message is toasted. The cutscene closes on every response delivered here.
        Api.CheckAadhaar(userId, context.getApplicationContext().getPackageName(),
                details.getAadhaar().getValue(), new Date().getTime() + "", new CheckAadhaarCallBack() {
                    @Override
                    public void onResponse(CheckAadhaarData result, int id) {
                        super.onResponse(result, id);
                        NetworkUtil.dismissCutscenes();
                        if (result.getCode() == 200) {
                            cardPositive = data;
                            viewModel.setRealName(details.getName().getValue());
                            viewModel.setIdNo(details.getAadhaar().getValue());
                            viewModel.setDateOfBirth(details.getDob().getValue());
                            viewModel.setGender(details.getGender().getValue());
                            viewModel.setCardPositive(Photo);

                            // The whole details object is also kept as JSON, next to the separate
                            // fields.
                            viewModel.setAadhaarFrontStr(new Gson().toJson(details));


                        } else {
                            ToastUtil.toast(result.getMessage());
                        }

                    }
                });
    }


    private void convertIDBackData(String Photo, IDBackRec data) {
        // The back card needs no server check, so the cutscene closes at once. Fields are stored
        // as soon as the status is "200" and the first result has details.
        NetworkUtil.dismissCutscenes();
        if (!TextUtils.equals(data.getStatusCode(), "200") || data.getResult() == null || data.getResult().size() <= 0) {
            ToastUtil.toast(R.string.docs_error);
            return;
        }
        IDBackRec.ResultBean bean = data.getResult().get(0);
        if (bean == null || bean.getDetails() == null) {
            ToastUtil.toast(R.string.docs_error);
            return;
        }
        iDBackRec = data;
        IDBackRec.ResultBean.DetailsBean detailsBean = bean.getDetails();
        viewModel.setPinCode(detailsBean.getPin().getValue());
        viewModel.setIdAddr(detailsBean.getAddress().getValue());
        viewModel.setCardOpposite(Photo);
    }

    private void convertMatchData(String Photo, MatchRec data) {
        // matchRec and the face image are stored before validation, so a rejected match still
        // replaces the shown face while matchScore keeps its previous value.
        matchRec = data;
        viewModel.setFaceImg(Photo);
        if (!matchRec.getStatusCode().equals("200") || matchRec.getResult() == null) {
            NetworkUtil.dismissCutscenes();
            ToastUtil.toast(R.string.different_photo);
            return;
        }
        NetworkUtil.dismissCutscenes();
        // "no" becomes "0" and any other match value becomes "1"; for example "yes" gives "1".
        String Match = data.getResult().getMatch().equals("no") ? "0" : "1";
        matchScore = matchRec.getResult().getMatchscore();
        viewModel.setMatch(Match);
        viewModel.setConf(matchRec.getResult().getConf() + "");
        viewModel.setMatchscore("" + matchScore);
        // Only in state 203 are the face file, score, confidence and match flag posted at once
        // through kycDevice. The spinner then ends ok for code 200 or failed otherwise, with the
        // server message shown. In other states these values wait for submit.
        if (stateCode == 203) {
            Api.kycDevice(userId, context.getApplicationContext().getPackageName(), deviceId,
                    new File(Photo),
                    matchScore + "", data.getResult().getConf() + "", Match, new SubmitCallback() {
                        @Override
                        public void onResponse(SubmitData result, int id) {
                            super.onResponse(result, id);
                            NetworkUtil.dismissCutscenes();
                            if (result.getCode() == 200) {
                                binding.circleLoadingView.stopOk();
                            } else {
                                binding.circleLoadingView.stopFailure();
                            }
                            loadingTips.set(result.getMessage());
                        }
                    });
        }

    }


    /**
     * 检查必填信息，有空缺时提示并返回true
     */
    private boolean hasEmptyField(View view) {
        // Only the first missing field in this order is reported.
        if (TextUtils.isEmpty(viewModel.getRealName())) {
            ToastUtil.toast(R.string.credit_name_toast);
            return true;
        }
        if (TextUtils.isEmpty(viewModel.getIdNo())) {
            ToastUtil.toast(R.string.credit_aadhaar_toast);
            return true;
        }
        if (TextUtils.isEmpty(viewModel.getDateOfBirth())) {
            ToastUtil.toast(R.string.credit_dob_toast);
            return true;
        }
        if (TextUtils.isEmpty(viewModel.getGender())) {
            ToastUtil.toast(R.string.credit_gender_toast);
            return true;
        }
        if (TextUtils.isEmpty(viewModel.getPinCode())) {
            ToastUtil.toast(R.string.credit_pin_code_toast);
            return true;
        }
        if (TextUtils.isEmpty(viewModel.getIdAddr())) {
            ToastUtil.toast(R.string.credit_address_toast);
            return true;
        }
        return false;
    }

    public void submit(View view) {
        // Checks run in order: both card images, the face image, the match score, then the text
        // fields. The first failure toasts and stops.
        if (TextUtils.isEmpty(HyperUtils.AADHAAR_FRONT_PATH) || TextUtils.isEmpty(HyperUtils.AADHAAR_BACK_PATH)) {
            ToastUtil.toast(R.string.credit_id_card_toast);
            return;
        }
        if (TextUtils.isEmpty(HyperUtils.FACE_PATH)) {
            ToastUtil.toast(R.string.credit_face_toast);
            return;
        }
        // The score is non-negative only after a status "200" match has been accepted at least
        // once.
        if (matchScore < 0) {
            ToastUtil.toast(R.string.different_photo);
            return;
        }
        if (hasEmptyField(view)) {
            return;
        }
        // The text fields and match values are read from the view model when this call is made,
        // and are sent together with the three image files.
        Api.kycSubmit(userId, context.getApplicationContext().getPackageName(), viewModel.getRealName(),
                viewModel.getIdNo(),
                viewModel.getDateOfBirth(), viewModel.getGender(),
                viewModel.getPinCode(), viewModel.getIdAddr(),
                new File(HyperUtils.AADHAAR_FRONT_PATH), new File(HyperUtils.AADHAAR_BACK_PATH),
                new File(HyperUtils.FACE_PATH),
                viewModel.getMatchscore(), viewModel.getConf(), viewModel.getMatch(), new KycSubmitCallBack() {

                    // Any response delivered here shows the loading view, ok for code 200 and
                    // failed otherwise, with the server message.
                    @Override
                    public void onResponse(CheckAadhaarData result, int id) {
                        super.onResponse(result, id);
                        setLoadingShow(true);
                        if (result.getCode() == 200) {
                            binding.circleLoadingView.stopOk();
                        } else {
                            binding.circleLoadingView.stopFailure();
                        }
                        loadingTips.set(result.getMessage());
                    }
                });
    }

}
