/*
 * Drives the bus payment code page. Each resume loads the balance, auth state, agreement countdown
 * and open state, plus an ad when a view is attached. loadPayCode fetches a signed code, renders
 * it as a scaled image or a QR bitmap, and arms a timer that reloads it two seconds before the
 * server's refresh period ends. The first code after a resume starts a status poll that repeats
 * with the code's expiry value, shows the opened state, and opens the success page when a new
 * payment id appears. Pause cancels both timers and clears pollingEnabled, and resume sets it
 * again. The bank code read in handleIntent picks one of two modes, which adds a bankCode
 * parameter to most requests and changes labels and some click targets.
 */
package dev.calnotia.chelaile.app.module.busPay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import dev.calnotia.androidkit.utils.BitmapUtils;
import dev.calnotia.androidkit.utils.DeviceIds;
import dev.calnotia.androidkit.utils.DimenUtils;
import dev.calnotia.androidkit.utils.ScreenshotObserver;
import dev.calnotia.androidkit.utils.ScreenshotObserver.ScreenshotListener;
import dev.calnotia.chelaile.app.ad.data.AdLoader;
import dev.calnotia.chelaile.app.core.account.AccountStore;
import dev.calnotia.chelaile.app.core.AppUrls;
import dev.calnotia.chelaile.app.module.AdNavigator;
import dev.calnotia.chelaile.app.module.busPay.data.BusPayOpenResult;
import dev.calnotia.chelaile.app.module.busPay.util.BusPayImageUtils;
import dev.calnotia.chelaile.app.module.busPay.util.BusPayIntentParser;
import dev.calnotia.chelaile.app.module.user.session.UserSession;
import dev.calnotia.chelaile.app.analytics.event.AdStatistics;
import dev.calnotia.chelaile.app.timer.TickTimer;
import dev.calnotia.chelaile.core.base.prefs.AppPreferences;
import dev.calnotia.chelaile.kpi.refer.Refer;
import dev.calnotia.chelaile.kpi.refer.ReferFactory;
import dev.calnotia.chelaile.sdk.busPay.api.AccountInfo;
import dev.calnotia.chelaile.sdk.busPay.api.AgreementData;
import dev.calnotia.chelaile.sdk.busPay.api.BusPayBalanceData;
import dev.calnotia.chelaile.sdk.busPay.api.BusPayCard;
import dev.calnotia.chelaile.sdk.busPay.api.BusPayCardList;
import dev.calnotia.chelaile.sdk.busPay.api.BusPayCardRecord;
import dev.calnotia.chelaile.sdk.busPay.api.BusPayCodeData;
import dev.calnotia.chelaile.sdk.busPay.request.BusPayCallback;
import dev.calnotia.chelaile.sdk.busPay.request.BusPayServiceProxy;
import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.sdk.core.RequestError;
import dev.calnotia.chelaile.sdk.user.api.Account;
import dev.calnotia.chelaile.support.mvp.BasePresenter;
import dev.calnotia.chelaile.support.toolbox.CountDownTimer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BusPayPresenter extends BasePresenter<BusPayContract.BusPayView>
    implements ScreenshotListener, BusPayContract.BusPayPresenterContract {

    private Activity activity;
    private ScreenshotObserver screenshotObserver;
    /**
     * When false, ticks of the code refresh timer are ignored. It is toggled from outside through
     * setCodeRefreshEnabled.
     */
    private boolean codeRefreshEnabled = true;
    private TickTimer codeRefreshTimer;
    /**
     * This is true until the first code after each resume arrives, and only that code starts the
     * status poll loop.
     */
    private boolean firstLoad = true;
    /**
     * Both poll callbacks check this flag, so responses that arrive after pause return without
     * rescheduling.
     */
    private boolean pollingEnabled = true;
    private TickTimer statusPollTimer;

    /**
     * This holds the expiry value from the last code response, which is reused as the status poll
     * duration.
     */
    private long codeExpireMillis;
    private LifecycleHelper lifecycleHelper;
    private BusPayBalanceData balanceData;
    private CountDownTimer countDownTimer;
    /**
     * It is read from the launching intent in handleIntent. The value "03" selects the alternate
     * mode, and any other value selects the default mode, including null before handleIntent runs.
     */
    private String bankCode;
    private ViewGroup adContainer;
    private AdLoader adLoader;

    public BusPayPresenter(Activity activity) {
        // The timer starts with zero duration, and loadPayCode sets the real duration from each
        // response before starting it. Each tick requests a new code, and that call cancels this
        // timer first.
        this.codeRefreshTimer = new TickTimer(0L) {
            @Override protected void onTick(long millisUntilFinished) {
                if (!codeRefreshEnabled) {
                    return;
                }
                loadPayCode();
            }
        };
        // This timer also starts at zero duration. scheduleStatusPoll sets it to codeExpireMillis,
        // and each tick runs one poll unless pause has disabled polling.
        this.statusPollTimer = new TickTimer(0L) {
            @Override protected void onTick(long millisUntilFinished) {
                if (!pollingEnabled) {
                    return;
                }
                pollPayStatus();
            }
        };
        // On helper events this hides the view's loading state while a view is attached. The
        // helper is attached in attachView and detached in release.
        this.lifecycleHelper = new LifecycleHelper() {
            @Override protected void onEvent() {
                if (isViewAttached()) {
                    getView().hideLoading();
                }
            }
        };
        this.activity = activity;
        // The observer is started in start and stopped in stop. Each screenshot it reports reaches
        // onShot, which shows a tip.
        screenshotObserver = ScreenshotObserver.observe(activity);
        screenshotObserver.addListener(this);
        // Reset and reloaded on every resume, paused and stopped on pause, destroyed in
        // destroy.
        adLoader = new AdLoader(activity, "48");
    }

    @Override public void setAdContainer(ViewGroup container) {
        adContainer = container;
    }

    @Override public void openPayPage() {
        // The visit is recorded under the current mode's bank label.
        BusPayNavigator.openUrl(activity, buildPayUrl());
        AdStatistics.reportOpenPage(activity, getBankName());
    }

    private String buildPayUrl() {
        // For example, with bankCode "03" the result is BUS_PAY_URL followed by "?bankCode=03",
        // and otherwise BUS_PAY_URL is used unchanged.
        return (isQingdaoCardMode() ? AppUrls.BUS_PAY_URL + "?bankCode=03" : AppUrls.BUS_PAY_URL);
    }

    @Override public void handleIntent(Intent intent) {
        Refer refer = ReferFactory.getRefererFromIntent(intent);
        // bankCode must be set here before the mode checks below and before any request, because
        // every request and label reads it.
        bankCode = BusPayIntentParser.getBankCode(intent);
        // The pay hint is shown only in the default mode.
        if (!isQingdaoCardMode()) {
            if(isViewAttached()) {
                getView().showPayHint();
            }
        }
        if (refer != null) {
            AdStatistics.reportRefer(activity, refer.getReferer());
        }
        AdStatistics.reportEnterPage(activity, getBankName());
    }

    private String getBankName() {
        // Statistics reports use this label, with one fixed name for each mode.
        return (isQingdaoCardMode() ? "琴岛通" : "银联");
    }

    @Override public void raiseScreenBrightness() {
        Window window = activity.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // The value sits on Android's 0 to 1 scale and overrides the user's brightness for this
        // window only.
        attributes.screenBrightness = 0.9f;
        window.setAttributes(attributes);
    }

    /**
     * One status poll. The pending poll is cancelled first so only one is ever scheduled. Success
     * and error both reschedule with the latest codeExpireMillis, so polling runs until pause
     * clears pollingEnabled.
     */
    private void pollPayStatus() {
        // The bank code is sent only in the alternate mode, as with the other requests.
        cancelStatusPoll();
        final OptionalParam param = new OptionalParam();
        if (isQingdaoCardMode()) {
            param.put("bankCode", bankCode);
        }
        BusPayServiceProxy.getInstance()
            .getCardInfo(param, new BusPayCallback<BusPayOpenResult>() {
                @Override public void onSuccess(BusPayOpenResult busPayOpenResult) {
                    // A response arriving after pause must not reschedule, or polling would
                    // resume while the page is hidden.
                    if (!pollingEnabled) {
                        return;
                    }
                    // Only an opened card changes the view, and a not-opened result leaves the
                    // current state alone.
                    handleOpenState(busPayOpenResult.isOpened());
                    // The next poll is armed with the current codeExpireMillis, which a newer code
                    // load may have changed since the last poll.
                    scheduleStatusPoll(codeExpireMillis);

                    AppPreferences preferences = AppPreferences.getInstance(activity);
                    // The stored id is compared with the returned one, and a new non-empty id is
                    // saved before the page opens, so the same id never triggers twice. For
                    // example, if "A" is stored and "B" arrives, "B" is saved and the success page
                    // opens once, and a later poll that returns "B" does nothing.
                    String lastPayUniqueId = preferences.getBusPayOrder();
                    String payUniqueId = busPayOpenResult.getPayUniqueId();
                    if (!TextUtils.isEmpty(payUniqueId) && !lastPayUniqueId.equals(payUniqueId)) {
                        preferences.setBusPayOrder(payUniqueId);
                        OptionalParam optionalParam = new OptionalParam();
                        BusPayNavigator.openBusPaySuccess(activity, optionalParam);
                    }
                }

                @Override public void onError(RequestError requestError) {
                    if (!pollingEnabled) {
                        return;
                    }
                    scheduleStatusPoll(codeExpireMillis);
                }
            });
    }

    private void handleOpenState(boolean isOpened) {
        if (isOpened) {
            if (isViewAttached()) {
                getView().showOpenedState();
            }
        }
    }

    // 根据首次是否使用显示开通状态
    public void refreshOpenState() {
        // The flag is read first, then the view is reset and given one of two states. A set
        // first-use flag shows the opened view, and a cleared flag shows the not-opened view.
        boolean busPayFirstUse = AppPreferences.getInstance(activity).isBusPayFirstUse();
        if (!isViewAttached()) {
            return;
        }
        getView().resetOpenState();
        if (busPayFirstUse) {
            getView().showOpenedView();
        } else {
            getView().showNotOpenedView();
        }
    }

    @Override public void loadPayCode() {
        // Any armed refresh is cancelled before the account check. Without an account no request
        // is made, so the refresh timer stays cancelled.
        cancelCodeRefresh();
        Account account = UserSession.getAccount(activity);
        if (account == null) {
            return;
        }
        String accountId = account.getAccountId();
        // Missing account values are sent as empty strings rather than left out, and a missing bus
        // pay UUID is also reported as an event.
        if (TextUtils.isEmpty(accountId)) {
            accountId = "";
        }
        String busPayUUID = account.getBusPayUuid();
        if (TextUtils.isEmpty(busPayUUID)) {
            AdStatistics.reportEvent(activity, "OnGetBusPayCode");
            busPayUUID = "";
        }
        String secret = account.getSecret();
        if (TextUtils.isEmpty(secret)) {
            secret = "";
        }
        JSONObject json = new JSONObject();
        // The same millisecond timestamp goes into the JSON body and the query parameter.
        final String requestTime = String.valueOf(System.currentTimeMillis());
        try {
            json.put("timestamp", requestTime);
            json.put("accountId", accountId);
            json.put("udid", DeviceIds.getUdid(activity));
            json.put("secret", secret);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final OptionalParam param = new OptionalParam();
        param.put("timestamp", requestTime);
        if (isQingdaoCardMode()) {
            param.put("bankCode", bankCode);
        }
        // The bus pay UUID travels as its own argument to getOrderInfo, separate from the JSON
        // body.
        String signUUID = busPayUUID;
        BusPayServiceProxy.getInstance()
                .getOrderInfo(json.toString(), param, signUUID,
                        new BusPayCallback<BusPayCodeData>() {
                            @Override public void onSuccess(final BusPayCodeData codeData) {
                                if (isViewAttached()) {
                                    // The server's size in dp is capped at 220 before it is
                                    // converted to pixels. For example, 260 becomes 220 and then
                                    // becomes the device's pixel equivalent.
                                    int cardSize = codeData.getCodeSize();
                                    if (cardSize > 220) {
                                        cardSize = 220;
                                    }
                                    int dpToPx = DimenUtils.dp2px(activity, cardSize);
                                    Bitmap code;
                                    if (isQingdaoCardMode()) {
                                        // In the alternate mode the server sends an image, which
                                        // is stretched to a square of dpToPx pixels, each axis
                                        // scaled on its own. For a 300 by 200 image and a 600 px
                                        // target, the factors are 2 and 3.
                                        Bitmap bitmap = BitmapUtils.decodeImage(codeData.getCodeImage());
                                        int imageWidth = bitmap.getWidth();
                                        int imageHeight = bitmap.getHeight();
                                        float scale = dpToPx * 1.0f;
                                        Matrix matrix = new Matrix();
                                        matrix.postScale(scale / imageWidth, scale / imageHeight);
                                        code = Bitmap.createBitmap(bitmap, 0, 0, imageWidth, imageHeight, matrix, true);
                                    } else {
                                        // The default mode draws a QR code from the returned
                                        // content at the same square pixel size.
                                        code = BusPayImageUtils
                                                .createQrCode(codeData.getCodeContent(), dpToPx, dpToPx);
                                    }
                                    // The view receives the capped size in dp, not in pixels.
                                    getView().setCodeSize(cardSize);
                                    getView().showCodeImage(code);
                                    // The refresh fires two seconds before the server's period
                                    // ends. For example, 30 seconds gives 28000 ms.
                                    long duration = (codeData.getRefreshSeconds() - 2L) * 1000L;
                                    if (codeRefreshTimer != null) {
                                        codeRefreshTimer.setDuration(duration);
                                        codeRefreshTimer.start();
                                    }
                                    // Stored for status polling. firstLoad lets only the first
                                    // code after resume start the poll loop; later polls
                                    // reschedule themselves.
                                    codeExpireMillis = codeData.getExpireMillis();
                                    if (firstLoad) {
                                        firstLoad = false;
                                        scheduleStatusPoll(codeExpireMillis);
                                    }
                                }
                            }

                            @Override public void onError(RequestError requestError) {
                                if (isViewAttached()) {
                                    // A failed load arms no refresh and leaves firstLoad
                                    // unchanged, so the next successful load still starts polling.
                                    getView().showRequestError(requestError.code, requestError.message);
                                }
                            }
                        });
    }

    @Override public void clearOpenedFlag() {
        boolean busPayFirstUse = AppPreferences.getInstance(activity).isBusPayFirstUse();
        // refreshOpenState reads the same first-use flag, so clearing it switches that method to
        // the not-opened view.
        if (busPayFirstUse) {
            AppPreferences.getInstance(activity).clearBusPayFirstUse();
        }
    }

    @Override
    public void attachView(BusPayContract.BusPayView view, Bundle savedInstanceState) {
        super.attachView(view, savedInstanceState);
        if(lifecycleHelper != null) {
            lifecycleHelper.attach(activity);
        }
    }

    @Override public void start() {
        super.start();
        // Screenshot watching runs only between start and stop.
        if(screenshotObserver != null) {
            screenshotObserver.start();
        }
    }

    /**
     * Each show resets firstLoad and pollingEnabled, so the next loaded code restarts the polling
     * that pause stopped.
     */
    @Override public void resume() {
        super.resume();
        firstLoad = true;
        pollingEnabled = true;
        // Each of these issues its own request or preference read, and none of them waits on
        // another's result.
        loadBalance();
        loadAuthStatus();
        loadPayCountdown();
        refreshOpenState();
        // The ad loads into the container passed to setAdContainer, so that container must be
        // supplied before the first resume.
        if (isViewAttached()) {
            adLoader.reset();
            adLoader.load(adContainer, "wxcodeAd.do");
        }
    }

    @Override public void onPayClick() {
        // In the alternate mode the pay button behaves exactly like the balance button.
        if(isQingdaoCardMode()) {
            onBalanceClick();
            return;
        }
        AppPreferences prefs = AppPreferences.getInstance(activity);
        // The first-to-recharge flag is cleared once the default pay flow is entered.
        if (prefs.isBusPayFirstToRecharge()) {
            prefs.clearBusPayFirstToRecharge();
        }
        BusPayNavigator.openCardList(activity);
        AdStatistics.reportPayClick(activity);
    }

    @Override public void onHelpClick() {
        BusPayNavigator.openManagePage(activity, AppUrls.MANAGE_URL);
    }

    @Override public void loadBalance() {
        OptionalParam param = new OptionalParam();
        if(isQingdaoCardMode()) {
            param.put("bankCode", bankCode);
        }
        BusPayServiceProxy.getInstance().getBalance(param, new BusPayCallback<BusPayBalanceData>() {
            // The response is stored only while a view is attached. Until then balanceData, which
            // onBalanceClick and openBankPage read, stays null or keeps the older value.
            @Override public void onSuccess(BusPayBalanceData resp) {
                if (isViewAttached()) {
                    balanceData = resp;
                    getView().showBalance(resp.getBalance(), resp.getDescription());
                }
            }

            @Override public void onError(RequestError requestError) {
                if (isViewAttached()) {
                    getView().showError(requestError.getMessage());
                    getView().showBalanceError();
                }
            }
        });
    }

    @Override public void loadCardList() {
        OptionalParam param = new OptionalParam();
        // A fixed type value is always sent, and the bank code is added only in the alternate
        // mode.
        param.put("type", "1");
        if(isQingdaoCardMode()) {
            param.put("bankCode", bankCode);
        }
        BusPayServiceProxy.getInstance()
                .getBindCardList(param, new BusPayCallback<BusPayCardList>() {
                    @Override public void onSuccess(BusPayCardList busPayCardList) {
                        if (isViewAttached()) {
                            List<BusPayCard> cardList = busPayCardList.getCards();
                            // When the list is empty or missing, the view is left as it was.
                            if(cardList != null && cardList.size() > 0) {
                                AppPreferences preferences = AppPreferences.getInstance(activity);
                                List<BusPayCardRecord> announcementList = preferences.getBusPayAnnouncement(BusPayCardRecord.class);
                                // The map serves as a set of clicked card ids built from the
                                // stored records, and empty ids are skipped.
                                Map<String, String> map = new HashMap<>();
                                if(announcementList == null || announcementList.isEmpty()) {
                                    // 没有点击过标记
                                } else {
                                    for (BusPayCardRecord cardRecord : announcementList) {
                                        String cardId = cardRecord.getCardId();
                                        if (!TextUtils.isEmpty(cardId)) {
                                            map.put(cardId, cardId);
                                        }
                                    }
                                }
                                if(!map.isEmpty()) {
                                    // Each returned card whose id was recorded is flagged as
                                    // clicked before the list reaches the view. For example,
                                    // stored ids X and Y with returned cards X and Z flag only X.
                                    for (int i = 0; i < cardList.size(); i++) {
                                        BusPayCard busPayCard = cardList.get(i);
                                        String cardId = map.get(busPayCard.getCardId());
                                        if(!TextUtils.isEmpty(cardId)) {
                                            busPayCard.setClicked(true);
                                        }
                                    }
                                }
                                getView().showCardList(cardList);
                            }
                        }
                    }

                    // Errors are ignored, and the view keeps whatever list it already shows.
                    @Override public void onError(RequestError requestError) {
                    }
                });
    }

    @Override public void onCardClick(BusPayCard card) {
        if(card == null) {
            return;
        }
        String cardId = card.getCardId();
        String cardUrl = card.getCardUrl();
        // A card without an id or URL is ignored completely, with no record, navigation or report.
        if(TextUtils.isEmpty(cardId) || TextUtils.isEmpty(cardUrl)) {
            return;
        }

        // 卡公告点击记录
        AppPreferences preferences = AppPreferences.getInstance(activity);
        List<BusPayCardRecord> announcementList = preferences.getBusPayAnnouncement(BusPayCardRecord.class);
        // A click is recorded only when a stored list exists.
        if(announcementList != null) {
            int size = announcementList.size();
            // New records are appended, so removing index 0 ten times drops the ten oldest. A list
            // of 50 shrinks to 40, and with a new id it ends at 41.
            if(size >= 50) {
                for (int i = 0; i < 10; i++) {
                    announcementList.remove(0);
                }
            }
            boolean flag = false;
            if(announcementList.isEmpty()) {
            } else {
                // An id that is already stored is not added again, and the list is written back
                // only when a new id is added.
                for(BusPayCardRecord cardRecord : announcementList) {
                    if(cardRecord.getCardId().equals(cardId)) {
                        flag = true;
                        break;
                    }
                }
            }
            if(!flag) {
                BusPayCardRecord cardRecord = new BusPayCardRecord();
                cardRecord.setCardId(cardId);
                announcementList.add(cardRecord);
                AppPreferences.getInstance(activity).setBusPayAnnouncement(announcementList);
            }
        }

        // 跳转至卡Url
        BusPayNavigator.openCardUrl(activity, cardUrl);
        String cardLabel = card.getCardLabel();
        // The card is reported only when it has a label.
        if(!TextUtils.isEmpty(cardLabel)) {
            AdStatistics.reportCard(activity, cardLabel);
        }
    }

    @Override public void reportCodePageClick() {
        AdStatistics.reportBusCodeClick(activity);
    }

    @Override public void onBalanceClick() {
        // In the alternate mode, a non-empty detail URL from the loaded balance takes priority.
        // Otherwise the balance page opens only after a balance has loaded.
        if(isQingdaoCardMode() && balanceData != null && !TextUtils.isEmpty(balanceData.getDetailUrl())) {
            AdNavigator.open(activity, balanceData.getDetailUrl());
            return;
        }
        if(balanceData != null) {
            BusPayNavigator.openBalance(activity, balanceData);
            AdStatistics.reportBalanceClick(activity);
        }
    }

    @Override public void setCodeRefreshEnabled(boolean enabled) {
        this.codeRefreshEnabled = enabled;
    }

    @Override public void openBankPage() {
        // This needs a loaded balance with a non-empty bank id, and otherwise does nothing.
        if (balanceData == null) {
            return;
        }
        String bankId = balanceData.getBankId();
        if (TextUtils.isEmpty(bankId)) {
            return;
        }
        BusPayNavigator.openBankDetail(activity, bankId);
    }

    public void cancelCodeRefresh() {
        if (codeRefreshTimer != null) {
            codeRefreshTimer.cancel();
        }
    }

    public void cancelStatusPoll() {
        if (statusPollTimer != null) {
            statusPollTimer.cancel();
        }
    }

    /**
     * The given value becomes the timer duration, and every caller in this class passes
     * codeExpireMillis.
     */
    public void scheduleStatusPoll(long expireTime) {
        if (statusPollTimer != null) {
            statusPollTimer.setDuration(expireTime);
            statusPollTimer.start();
        }
    }

    @Override public void pause() {
        super.pause();
        // Both timers are cancelled and polling is disabled, so a poll response that arrives later
        // returns without arming a new poll.
        cancelCodeRefresh();
        cancelStatusPoll();
        pollingEnabled = false;
        adLoader.pause();
        adLoader.stop();
    }

    @Override public void stop() {
        super.stop();
        if(screenshotObserver != null) {
            screenshotObserver.stop();
        }
    }

    /**
     * The screenshot observer was already stopped in stop and is only dropped here. The
     * countdown is cancelled and nulled so a later startCountDown can create a new one.
     */
    @Override public void release(boolean isChanged) {
        if (screenshotObserver != null) {
            screenshotObserver = null;
        }
        if(lifecycleHelper != null) {
            lifecycleHelper.detach(activity);
        }
        if(countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.release(isChanged);
    }

    @Override public void onShot(String path, int count) {
        // The path and count are not used, and every screenshot shows the same tip.
        if (isViewAttached()) {
            getView().showScreenshotTip();
        }
    }

    // 剩余时间不足1秒时隐藏倒计时
    private void loadPayCountdown() {
        OptionalParam param = new OptionalParam();
        if (isQingdaoCardMode()) {
            param.put("bankCode", bankCode);
        }
        BusPayServiceProxy.getInstance().getAgreement(param, new BusPayCallback<AgreementData>() {
            @Override public void onSuccess(AgreementData agreementData) {
                // For example, 800 ms hides the countdown, while 5000 ms shows it and starts a
                // local countdown.
                long deadline = agreementData.getCountdownMillis();
                if (deadline < 1000L) {
                    if (isViewAttached()) {
                        getView().hideCountdown();
                    }
                } else {
                    if (isViewAttached()) {
                        getView().showCountdown(deadline);
                    }
                    // The countdown starts even without an attached view, and its ticks check for
                    // a view themselves.
                    startCountDown(deadline);
                }
            }

            @Override public void onError(RequestError requestError) {
                if (isViewAttached()) {
                    getView().hideCountdown();
                }
            }
        });
    }

    /**
     * Only one countdown runs at a time: while one exists, later calls (one per resume) keep it
     * and ignore the new deadline. It is cleared only in release. Ticks every 1000 ms.
     */
    private void startCountDown(long deadline) {
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(deadline, 1000L) {
                @Override protected void onTick(long millisUntilFinished) {
                    super.onTick(millisUntilFinished);
                    if (isViewAttached()) {
                        getView().showCountdown(millisUntilFinished);
                    }
                }
            };
            countDownTimer.start();
        }
    }

    @Override public void openAccountInfo() {
        AccountStore accountStore = AccountStore.getInstance(activity);
        Account account = accountStore.getAccount();
        // Without an account, the page opens with an empty passport.
        String passport = (account == null ? "" : account.getPassport());
        BusPayNavigator.openAccount(activity, passport);
    }

    @Override public void openBankHelp() {
        // This only reports the click under the current bank label, and no page is opened here.
        AdStatistics.reportHelpClick(activity, getBankName());
    }

    private boolean isQingdaoCardMode() {
        // The literal is compared first, so a null bankCode simply means the default mode.
        return "03".equals(bankCode);
    }

    private void loadAuthStatus() {
        // The alternate mode has no auth state, so that area is hidden without making a request.
        if (isQingdaoCardMode()) {
            if (isViewAttached()) {
                getView().hideAuthStatus();
            }
            return;
        }
        BusPayServiceProxy.getInstance().getAccountInfo(new BusPayCallback<AccountInfo>() {
            @Override public void onSuccess(AccountInfo accountInfo) {
                String status = accountInfo.getStatus();
                // "01" selects the authenticated view and "02" the unauthenticated one. Any other
                // status, or an error, changes nothing.
                if ("01".equals(status)) {
                    if (isViewAttached()) {
                        getView().showAuthenticated();
                    }
                } else if ("02".equals(status)) {
                    if (isViewAttached()){
                        getView().showUnauthenticated();
                    }
                }
            }

            @Override public void onError(RequestError requestError) {
            }
        });
    }

    @Override public void destroy() {
        super.destroy();
        // The ad loader is destroyed after the base destroy.
        adLoader.destroy();
    }
}
