/*
 * Builds one combined ringback-tone request that can subscribe the user, buy a song and set a play
 * rule for it, then acts on the server's answer. The constructors record the song, which of the
 * three steps to include, the caller target and a profile-tune duration. execute() turns these
 * into the request body, registers the instance on the EventBus and sends the request. The
 * PurchaseComboRequestEvent handler unregisters, then either opens a consent web view when the
 * response asks for third-party consent, or writes the new tone into local settings, caller tables
 * and the in-memory tone list and posts refresh events. A ServiceKeyEvent handler can put a
 * fetched service key into the same request body and send it again, so execute() must run before
 * either event arrives.
 */
package com.vallevel.rbt.baseline.ui.actions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.vallevel.rbt.baseline.Database.catalog.dto.AppConfigDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.ServiceKeyDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.NewUser;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.analytics.BaseAppAnalytics;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.GetServiceKeyRequest;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.PurchaseComboRequestEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ServiceKeyEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO.SubType;
import com.vallevel.rbt.baseline.cds.myrbt.events.MyRBTRefreshEvent;
import com.vallevel.rbt.baseline.cds.profiletunes.dtos.ProfileTunesMyRbtItemDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ApiKey;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Asset;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.CallingParty;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.CallingParty.CallingPartyType;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.ProfileSubType;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Schedule;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;
import com.vallevel.rbt.baseline.cds.store.storefront.task.PurchaseComboRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayRuleEvent;
import com.vallevel.rbt.baseline.detailedmvp.models.SingleViewModelImp;
import com.vallevel.rbt.baseline.helpers.AppConfigConstants;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.Constants.DialogType;
import com.vallevel.rbt.baseline.helpers.Constants.PROFILE_TUNES;
import com.vallevel.rbt.baseline.helpers.Constants.Play_Rule_Type;
import com.vallevel.rbt.baseline.helpers.Constants.Result;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.Sqlite.AutoProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.Sqlite.ContactProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.pushnotification.ProfileTuneUtilities;
import com.vallevel.rbt.baseline.pushnotification.receivers.ManualProfileTunesHandler;
import com.vallevel.rbt.baseline.ui.actions.dto.ComboApiAssetDto;
import com.vallevel.rbt.baseline.ui.actions.dto.ComboApiPurchaseDto;
import com.vallevel.rbt.baseline.ui.actions.dto.ComboApiRequestBodySubscriptionPurchaseSelectDto;
import com.vallevel.rbt.baseline.ui.actions.dto.ComboApiSubscriptionDto;
import com.vallevel.rbt.baseline.ui.actions.dto.PurchaseComboResponseDto;
import com.vallevel.rbt.baseline.ui.activities.ConscentWebViewActivity;
import com.vallevel.rbt.baseline.ui.activities.SingleContentActivity;
import com.vallevel.rbt.baseline.ui.support.RefreshMyRBTFragmentEvent;
import com.vallevel.rbt.baseline.ui.support.WifiDetectionEvent;
import com.vallevel.rbt.baseline.utils.Logger;
import com.vallevel.rbt.baseline.utils.UiUtilities;
import com.vallevel.rbt.baseline.utils.Utils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PurchaseComboApiAction {
  private Logger sLogger = Logger.getLogger(PurchaseComboApiAction.class);
  /**
   * Created in execute() and kept for the instance's lifetime: it goes to the consent screen as an
   * intent extra, and the ServiceKeyEvent handler changes it before resending.
   */
  private ComboApiRequestBodySubscriptionPurchaseSelectDto requestBody;
  private String songId;
  /**
   * Can be replaced in execute() by the profile-tune new-user value from app config. It is parsed
   * with Integer.parseInt after a successful subscription, so by then it must be a decimal
   * integer.
   */
  private String catalogSubscriptionId;
  /**
   * Parsed with Long.parseLong whenever a song is selected for a requestType other than
   * ALL_CALLERS, so in that case it must hold only digits.
   */
  private String callerNumber;
  private String callerName;
  private String profileGroupChartId;
  private RingbackDTO ringBackDTO;
  /**
   * Set only by the third constructor. It is formatted into the play-rule duration, and on success
   * it is converted to milliseconds for the profile-tune records.
   */
  private long[] profileTuneDuration;
  /**
   * ALL_CALLERS gives a DEFAULT calling party with id 0. Any other value, null included, targets
   * the specific caller.
   */
  private DialogType requestType;
  private boolean isUserToBeSubscribed;
  private boolean isSongToBeSelected;
  private boolean isSongToBePurchased;
  private Context mContext;
  /**
   * Duration string, set only by the second constructor. It goes straight into the schedule for
   * auto profile rules, and for manual profile rules when profileTuneDuration is null.
   */
  private String mProfileTunedDurationinms;
  /**
   * Null unless the second constructor set it. PROFILE_RBT_MANUAL or PROFILE_RBT_AUTO suppresses
   * the progress bar and turns failures into a PlayRuleEvent instead of a toast.
   */
  private Play_Rule_Type type;

  /**
   * Short form: leaves caller number and name, catalog subscription id, both durations, chart id
   * and type null. songDto must be non-null because its id is read at once.
   */
  public PurchaseComboApiAction(Context p_context, RingbackDTO songDto, boolean isNumberToBeSubscribed,
      boolean isSongToPurchased, boolean isSongToSelected, DialogType dialogType) {
    mContext = p_context;
    ringBackDTO = songDto;
    songId = ringBackDTO.getID();
    isUserToBeSubscribed = isNumberToBeSubscribed;
    isSongToBePurchased = isSongToPurchased;
    isSongToBeSelected = isSongToSelected;
    requestType = dialogType;
  }

  /**
   * Form used with a ready-made duration string and an explicit play-rule type, which later picks
   * auto or manual profile handling. profileTuneDuration and profileGroupChartId stay null.
   */
  public PurchaseComboApiAction(Context mContext, RingbackDTO ringBackDTO, boolean isNumberToBeSubscribed,
      boolean isSongToBePurchased, boolean isSongToBeSelected, String catalogSubscriptionId, DialogType dialogType,
      String modifiedCallerNumber, String modifiedCallerName, String profileTuneDurationinms, Play_Rule_Type type) {
    this.mContext = mContext;
    this.ringBackDTO = ringBackDTO;
    songId = ringBackDTO.getID();
    isUserToBeSubscribed = isNumberToBeSubscribed;
    requestType = dialogType;
    callerNumber = modifiedCallerNumber;
    this.isSongToBePurchased = isSongToBePurchased;
    this.isSongToBeSelected = isSongToBeSelected;
    this.callerName = modifiedCallerName;
    this.catalogSubscriptionId = catalogSubscriptionId;
    this.mProfileTunedDurationinms = profileTuneDurationinms;
    this.type = type;
  }

  /**
   * Form used with a duration array and a chart id. type stays null, so the progress bar is shown
   * and a failure ends in a toast.
   */
  public PurchaseComboApiAction(Context mContext, RingbackDTO ringBackDTO, boolean isNumberToBeSubscribed,
      boolean isSongToBePurchased, boolean isSongToBeSelected, String catalogSubscriptionId, DialogType dialogType,
      String modifiedCallerNumber, String modifiedCallerName, long[] profileTuneDuration, String profileGroupChartId) {
    this.mContext = mContext;
    this.ringBackDTO = ringBackDTO;
    songId = ringBackDTO.getID();
    isUserToBeSubscribed = isNumberToBeSubscribed;
    requestType = dialogType;
    callerNumber = modifiedCallerNumber;
    this.isSongToBePurchased = isSongToBePurchased;
    this.isSongToBeSelected = isSongToBeSelected;
    this.callerName = modifiedCallerName;
    this.catalogSubscriptionId = catalogSubscriptionId;
    this.profileTuneDuration = profileTuneDuration;
    this.profileGroupChartId = profileGroupChartId;
  }

  public void execute() {
    ComboApiPurchaseDto purchaseDto = null;
    ComboApiSubscriptionDto subscriptionDto = null;
    PlayRule playRule = null;
    ComboApiAssetDto assetDto = new ComboApiAssetDto();
    // Integer.valueOf throws NumberFormatException if the song id is not an integer string.
    assetDto.setId(Integer.valueOf(songId));
    assetDto.setType(String.valueOf(Asset.AssetType.SONG));
    assetDto.setStatus("AVAILABLE");
    // Subtype names are compared ignoring case. Anything other than profile or name tune,
    // including an unknown subtype, is sent as a music tune.
    if (ringBackDTO.getSubType().getType().equalsIgnoreCase(SubType.RINGBACK_PROFILE.toString())) {
      assetDto.setSubType(new ProfileSubType(ProfileSubType.SubType.RINGBACK_PROFILE));
    } else if (ringBackDTO.getSubType().getType().equalsIgnoreCase(SubType.RINGBACK_NAMETUNE.toString())) {
      assetDto.setSubType(new ProfileSubType(ProfileSubType.SubType.RINGBACK_NAMETUNE));
    } else {
      assetDto.setSubType(new ProfileSubType(ProfileSubType.SubType.RINGBACK_MUSICTUNE));
    }
    if (isUserToBeSubscribed) {
      // Stays null unless this is a profile tune and the config holds a complete new-user entry.
      // In every other case the subscription part carries a null service key.
      String srcifeKey = null;
      if (ringBackDTO.getSubType().getType().equalsIgnoreCase(SubType.RINGBACK_PROFILE.toString())) {
        AppConfigDTO appConfigDto = BaselineApp.getApplication().getAppConfiguration();
        // Each level of the config chain is null-checked. Only when the catalog subscription id
        // exists are both id and service key taken from it, replacing the constructor's id.
        if (appConfigDto.getSubscriptionInfoDTO() != null
            && appConfigDto.getSubscriptionInfoDTO().getProfiletune() != null
            && appConfigDto.getSubscriptionInfoDTO().getProfiletune().getNewUser() != null
            && appConfigDto.getSubscriptionInfoDTO().getProfiletune().getNewUser().getCatalogSubscriptionId() != null) {
          NewUser newUser = appConfigDto.getSubscriptionInfoDTO().getProfiletune().getNewUser();
          catalogSubscriptionId = newUser.getCatalogSubscriptionId();
          srcifeKey = newUser.getServiceKey();
        }
      }
      subscriptionDto = new ComboApiSubscriptionDto(srcifeKey, catalogSubscriptionId);
    }
    if (isSongToBePurchased) {
      // The purchase part always uses these fixed values, whatever the song.
      purchaseDto = new ComboApiPurchaseDto("USD", "0.00", "34");
    }
    if (isSongToBeSelected) {
      // Only ALL_CALLERS counts as not special. SPECIAL_CALLERS, any other type and null all take
      // the per-caller branch.
      boolean isSpecialUsers = requestType == DialogType.ALL_CALLERS ? false : true;
        // The caller number serves both as the numeric party id and as the number string. For
        // example, "9876543210" gives id 9876543210L and number "9876543210".
        if (isSpecialUsers) {
          if (ringBackDTO.getSubType().getType().equalsIgnoreCase(SubType.RINGBACK_PROFILE.toString())) {
            playRule = getManualProfilePlayRule(songId, isSpecialUsers, Long.parseLong(callerNumber), callerName,
                callerNumber,
                ProfileTuneUtilities.getProfileTuneDurationFormat(profileTuneDuration));
          } else if (ringBackDTO.getSubType().getType().equalsIgnoreCase(SubType.RINGBACK_NAMETUNE.toString())) {
            playRule = getNametunePlayrule(songId, isSpecialUsers, Long.parseLong(callerNumber), callerName,
                callerNumber);
          } else {
            playRule = getPlayrule(songId, isSpecialUsers, Long.parseLong(callerNumber), callerName, callerNumber);
          }
        } else {
          // All-callers rules use party id 0 and no name or number.
          if (ringBackDTO.getSubType().getType().equalsIgnoreCase(SubType.RINGBACK_PROFILE.toString())) {
            // Auto profile rules build their own DEFAULT party with id 0 and use the string
            // duration as given.
            if (type == Play_Rule_Type.PROFILE_RBT_AUTO) {
              CallingParty autoPofileCallingParty = new CallingParty();
              autoPofileCallingParty.setType(CallingPartyType.DEFAULT);
              autoPofileCallingParty.setId(0);
              playRule = getAutoProfilePlayRule(ringBackDTO.getID(), autoPofileCallingParty, mProfileTunedDurationinms);
            } else {
            // Manual profile rules use the formatted array duration when it exists, and otherwise
            // the preformatted string.
            if (profileTuneDuration == null) {
              playRule = getManualProfilePlayRule(songId, isSpecialUsers, 0, null, null, mProfileTunedDurationinms);
            } else {
              playRule = getManualProfilePlayRule(songId, isSpecialUsers, 0, null, null,
                  ProfileTuneUtilities.getProfileTuneDurationFormat(profileTuneDuration));
            }
          }
          } else if (ringBackDTO.getSubType().getType().equalsIgnoreCase(SubType.RINGBACK_NAMETUNE.toString())) {
            playRule = getNametunePlayrule(songId, isSpecialUsers, 0, null, null);
          } else {
            playRule = getPlayrule(songId, isSpecialUsers, 0, null, null);
          }
        }
    }
    requestBody = new ComboApiRequestBodySubscriptionPurchaseSelectDto();
    requestBody.setAsset(assetDto);
    requestBody.setPlayRule(playRule);
    requestBody.setPurchase(purchaseDto);
    requestBody.setSubscriptionDto(subscriptionDto);
    // The spinner is shown only for non-profile types (null included) on a SingleContentActivity.
    // The same test hides it in the result handler.
    if (type != Play_Rule_Type.PROFILE_RBT_MANUAL && type != Play_Rule_Type.PROFILE_RBT_AUTO) {
      if (mContext instanceof SingleContentActivity) {
        SingleContentActivity activity = (SingleContentActivity) mContext;
        activity.showHideGeneralProgressBar(true);
      }
    }
    // Registered before sending so the result event can reach this instance. The purchase handler
    // unregisters on the first response, so each instance handles one response.
    EventBus.getDefault().register(PurchaseComboApiAction.this);
    makePurchaseComboAPIRequest();
  }

  /**
   * Builds a name-tune rule: default schedule with the configured type and id, song asset,
   * NAMETUNE subtype, and a CALLER or DEFAULT party. Reverse is false and the rule id is
   * Configuration.playRuleId as a string.
   */
  public PlayRule getNametunePlayrule(String songId, boolean isSpecialNumber, long callingPartyId,
      String modifiedCallerName, String calnumber) {
    Schedule schedule = new Schedule(Schedule.ScheduleType.DEFAULT, Configuration.scheduleType);
    schedule.setId(Configuration.scheduleID);
    Asset asset = new Asset(Asset.AssetType.SONG);
    asset.setId(new Integer(songId));
    ProfileSubType subType = new ProfileSubType(ProfileSubType.SubType.RINGBACK_NAMETUNE);
    List<CallingPartyType> rules = new ArrayList<CallingParty.CallingPartyType>();
    CallingParty calling = new CallingParty(callingPartyId, modifiedCallerName, calnumber, null);
    if (isSpecialNumber) {
      calling.setType(CallingPartyType.CALLER);
    } else {
      calling.setType(CallingPartyType.DEFAULT);
    }
    rules.add(calling.getType());
    PlayRule playRule = new PlayRule(Configuration.playRuleId + "", schedule);
    playRule.setCallingparty(calling);
    playRule.setSchedule(schedule);
    playRule.setAsset(asset);
    playRule.setSubtype(subType);
    playRule.setReverse(false);
    return playRule;
  }

  /**
   * Same layout as the name-tune rule but with a null subtype. execute() uses it for music tunes.
   */
  public PlayRule getPlayrule(String songId, boolean isSpecialNumber, long callingPartyId, String modifiedCallerName,
      String calnumber) {
    Schedule schedule = new Schedule(Schedule.ScheduleType.DEFAULT, Configuration.scheduleType);
    schedule.setId(Configuration.scheduleID);
    Asset asset = new Asset(Asset.AssetType.SONG);
    asset.setId(new Integer(songId));
    List<CallingPartyType> rules = new ArrayList<CallingParty.CallingPartyType>();
    CallingParty calling = new CallingParty(callingPartyId, modifiedCallerName, calnumber, null);
    if (isSpecialNumber) {
      calling.setType(CallingPartyType.CALLER);
    } else {
      calling.setType(CallingPartyType.DEFAULT);
    }
    rules.add(calling.getType());
    PlayRule playRule = new PlayRule(Configuration.playRuleId + "", schedule);
    playRule.setCallingparty(calling);
    playRule.setSchedule(schedule);
    playRule.setAsset(asset);
    playRule.setSubtype(null);
    playRule.setReverse(false);
    return playRule;
  }

  /**
   * Profile rules use a PLAYRANGE schedule carrying the duration string, with the RINGBACK_PROFILE
   * subtype.
   */
  public PlayRule getManualProfilePlayRule(String songId, boolean isSpecialNumber, long callingPartyId,
      String modifiedCallerName, String calnumber, String duration) {
    Schedule schedule = new Schedule(Schedule.ScheduleType.PLAYRANGE, Configuration.scheduleType);
    schedule.setId(Configuration.scheduleID);
    schedule.setPlayDuration(duration);

    Asset asset = new Asset(Asset.AssetType.SONG);
    asset.setId(new Integer(songId));
    ProfileSubType subType = new ProfileSubType(ProfileSubType.SubType.RINGBACK_PROFILE);
    List<CallingPartyType> rules = new ArrayList<CallingParty.CallingPartyType>();
    CallingParty calling = new CallingParty(callingPartyId, modifiedCallerName, calnumber, null);
    if (isSpecialNumber) {
      calling.setType(CallingPartyType.CALLER);
    } else {
      calling.setType(CallingPartyType.DEFAULT);
    }
    rules.add(calling.getType());
    PlayRule playRule = new PlayRule(Configuration.playRuleId + "", schedule);
    playRule.setCallingparty(calling);
    playRule.setSchedule(schedule);
    playRule.setAsset(asset);
    playRule.setSubtype(subType);
    playRule.setReverse(false);
    return playRule;
  }

  /**
   * Unlike the other builders, this one uses the supplied calling party unchanged instead of
   * creating one from caller details.
   */
  private PlayRule getAutoProfilePlayRule(String songId, CallingParty autoPofileCallingParty,
      String mProfileTunedDurationinms2) {
    Schedule schedule = new Schedule(Schedule.ScheduleType.PLAYRANGE, Configuration.scheduleType);
    schedule.setId(Configuration.scheduleID);
    schedule.setPlayDuration(mProfileTunedDurationinms2);

    Asset asset = new Asset(Asset.AssetType.SONG);
    asset.setId(new Integer(songId));
    ProfileSubType subType = new ProfileSubType(ProfileSubType.SubType.RINGBACK_PROFILE);
    List<CallingPartyType> rules = new ArrayList<CallingParty.CallingPartyType>();
    CallingParty calling = autoPofileCallingParty;
    rules.add(calling.getType());
    PlayRule playRule = new PlayRule(Configuration.playRuleId + "", schedule);
    playRule.setCallingparty(calling);
    playRule.setSchedule(schedule);
    playRule.setAsset(asset);
    playRule.setSubtype(subType);
    playRule.setReverse(false);
    return playRule;
  }

  private void makePurchaseComboAPIRequest() {
    // Built with the application-wide Utils.mContext, not the activity. The outcome is handled by
    // the PurchaseComboRequestEvent subscriber below.
    PurchaseComboRequest.newRequest().requestBody(requestBody).build(Utils.mContext).execute();
  }

  @Subscribe
  public void onEventMainThread(PurchaseComboRequestEvent pEvent) {
    // Mirrors the condition in execute() so the spinner shown there is hidden here.
    if (type != Play_Rule_Type.PROFILE_RBT_MANUAL && type != Play_Rule_Type.PROFILE_RBT_AUTO) {
      if (mContext instanceof SingleContentActivity) {
        ((SingleContentActivity) mContext).showHideGeneralProgressBar(false);
      }
    }
    // Unregistered before handling the result, so later purchase events no longer reach this
    // instance.
    EventBus.getDefault().unregister(PurchaseComboApiAction.this);
    if (pEvent.getResult() == Result.SUCCESS) {
      PurchaseComboResponseDto dto = pEvent.getmDto();
      // A consent object in the response means the purchase still needs the user's approval on a
      // web page. Nothing is recorded locally in this branch.
      if (dto.getThirdpartyconsent() != null) {
        // On Wi-Fi, consent opens directly only when Utils.isCgSupportedOnWifi() is true.
        // Otherwise the new-user dialog flag decides.
        if (Utils.isWifiConnected(mContext)) {
          if (Utils.isCgSupportedOnWifi()) {
            Intent intent = new Intent(mContext, ConscentWebViewActivity.class);
            intent.putExtra("third_party_url", dto.getThirdpartyconsent().getCoscentUrl());
            intent.putExtra("return_url", dto.getThirdpartyconsent().getRedirectUrl());
            // Hands the same request body built in execute() to the consent screen, together with
            // the consent and redirect URLs.
            intent.putExtra("request_body", requestBody);
            if (type == Play_Rule_Type.PROFILE_RBT_AUTO) {
              intent.putExtra("auto_profile_tune", true);
            }
            mContext.startActivity(intent);
            ((Activity) mContext).overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
          } else {
            // Wi-Fi consent opens only when the flag is on and no subscription is part of the
            // request. With a subscription or the flag off, a WifiDetectionEvent SUCCESS is posted
            // instead.
            if (showDialogForNewUser()) {
              if (isUserToBeSubscribed) {
                EventBus.getDefault().post(new WifiDetectionEvent(Result.SUCCESS));
              } else {
                Intent intent = new Intent(mContext, ConscentWebViewActivity.class);
                intent.putExtra("third_party_url", dto.getThirdpartyconsent().getCoscentUrl());
                intent.putExtra("return_url", dto.getThirdpartyconsent().getRedirectUrl());
                intent.putExtra("request_body", requestBody);
                if (type == Play_Rule_Type.PROFILE_RBT_AUTO) {
                  intent.putExtra("auto_profile_tune", true);
                }
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
              }
            } else {
              EventBus.getDefault().post(new WifiDetectionEvent(Result.SUCCESS));
            }
          }
        } else {
          // Off Wi-Fi the consent page opens directly, without the slide animation used in the
          // Wi-Fi branches.
          Intent intent = new Intent(mContext, ConscentWebViewActivity.class);
          intent.putExtra("third_party_url", dto.getThirdpartyconsent().getCoscentUrl());
          intent.putExtra("return_url", dto.getThirdpartyconsent().getRedirectUrl());
          intent.putExtra("request_body", requestBody);
          if (type == Play_Rule_Type.PROFILE_RBT_AUTO) {
            intent.putExtra("auto_profile_tune", true);
          }
          mContext.startActivity(intent);
        }
      } else {
        // No consent needed: the combo took effect, so local state is updated here.
        if (isUserToBeSubscribed) {
          SingleViewModelImp imp = new SingleViewModelImp();
          if (imp.isUserIsNew()) {
            BaseAppAnalytics.getInstance().postUserSubscribedEvent();
          }
          UserSettings setting = UserSettingsDataSource.getInstance(mContext)
              .getUserSettings("RBT_STATUS");
          // RBT_STATUS is stored as ACTIVE whatever value was read just before.
          setting = new UserSettings("RBT_STATUS", "ACTIVE");
          UserSettingsDataSource.getInstance(mContext).updateSettings(setting);
          Subscription subscription = new Subscription();
          // The catalog id string becomes the app's current subscription. For example, "12" is
          // stored as 12.
          subscription.setCatalogSubscriptionID(Integer.parseInt(catalogSubscriptionId));
          BaselineApp.getApplication().setRbtSubscription(subscription);
        }
        // Auto profile tunes are not added to the tone list here. A minimal rule (song id, and the
        // reference id from the response or "" if absent) is posted as a PROFILE_RBT_AUTO
        // PlayRuleEvent for other subscribers.
        if (type == Play_Rule_Type.PROFILE_RBT_AUTO) {
          sLogger.e("purchase auto");
          PlayRule playRule = new PlayRule();
          playRule.setId(songId);
          Asset rule = new Asset();
          if (dto.getPlayrule().getId() != null) {
            rule.setReference_id(dto.getPlayrule().getId());
          } else {
            rule.setReference_id("");
          }
          rule.setId(Long.parseLong(songId));
          playRule.setAsset(rule);
          PlayRuleEvent event = new PlayRuleEvent(Constants.Result.SUCCESS, playRule);
          event.setType(Play_Rule_Type.PROFILE_RBT_AUTO);
          EventBus.getDefault().post(event);
        } else {
          // Builds the active tone entry that gets added to the user's in-memory tone list.
          UserRBTToneDTO userRbtDTO = new UserRBTToneDTO();
          userRbtDTO.setSongId(Long.parseLong(ringBackDTO.getID()));
          userRbtDTO.setSongDetails(ringBackDTO);
          userRbtDTO.setIsActive(true);
          // Special callers take the caller from the response play rule, and all callers take the
          // rule id. Other request types set neither.
          if (requestType == DialogType.SPECIAL_CALLERS) {
            userRbtDTO.setIsSetForAllCallers(false);
            userRbtDTO.addCaller(dto.getPlayrule());
          } else if (requestType == DialogType.ALL_CALLERS) {
            userRbtDTO.setPlayRuleId(dto.getPlayrule().getId());
            userRbtDTO.setIsSetForAllCallers(true);
          }
          if (ringBackDTO.getSubType().getType().equalsIgnoreCase(SubType.RINGBACK_PROFILE.toString())) {
            ProfileTunesMyRbtItemDTO dtoMyRbtItemDTO = new ProfileTunesMyRbtItemDTO();
            dtoMyRbtItemDTO.setSongId(ringBackDTO.getID());
            dtoMyRbtItemDTO.setTag(PROFILE_TUNES.MANUAL);
            // Converts the duration array to milliseconds once, then derives the two text forms
            // stored on the profile item.
            long mProfileTunedDurationinms = ProfileTuneUtilities.getProfileTuneDurationInms(profileTuneDuration);
            String mProfileTunedDuration = ProfileTuneUtilities.toDaysHoursAndMinutes(mProfileTunedDurationinms);
            String profileDurationInDaysHoursAndMinutes = ProfileTuneUtilities
                .toNoOfDaysHoursAndMinutes(mProfileTunedDurationinms);
            dtoMyRbtItemDTO.setDuration(mProfileTunedDuration);
            dtoMyRbtItemDTO.setDurationInMilliSecs(profileDurationInDaysHoursAndMinutes);
            dtoMyRbtItemDTO.setLanguage(ringBackDTO.getLanguage());
            dtoMyRbtItemDTO.setVoice(ringBackDTO.getPrimaryArtistName());
            dtoMyRbtItemDTO.setManualProfile(false);
            userRbtDTO.setProfileTune(true);
            userRbtDTO.setProfileTunesMyRbtItemDTO(dtoMyRbtItemDTO);
            long timeStamp = System.currentTimeMillis();
            String trackName = ringBackDTO.getTrackName();
            String primaryArtistName = ringBackDTO.getPrimaryArtistName();
            String language = ringBackDTO.getLanguage();
            String MckContentId4Downloading = ringBackDTO.getImageURL();
            List<String> InterectionIds = new ArrayList<>();
            InterectionIds.add(dto.getPlayrule().getId());
            BaselineApp.IsMyRBTScreenToBeRefreshed = true;
            // Links the tone's caller ids to this song, with the response play rule id as the
            // interaction id.
            ContactProfileTuneDataSource.getInstance(mContext).insertOrUpdateContacts(userRbtDTO.getCallerIds(),
                ringBackDTO.getID(), true, InterectionIds);

            // Records the manual profile tune under its chart id with the current time. The
            // millisecond duration is passed in both duration slots and the caller scope is fixed
            // to "ALL_CALLERS".
            ManualProfileTunesHandler.getInstance(mContext).updateManualProfileStatusWithChartId(profileGroupChartId,
                Long.parseLong(songId), timeStamp, mProfileTunedDurationinms, mProfileTunedDurationinms, trackName,
                "ALL_CALLERS", primaryArtistName, language, MckContentId4Downloading, "");
            ManualProfileTunesHandler.getInstance(BaselineApp.getApplication().getmContext())
                .getProfileTuneChartIdBySongId(songId + "");
            AutoProfileTuneDataSource.getInstance(BaselineApp.getApplication().getmContext())
                .updateAutoProfileTuneRefId(null, false, null);
            if (mContext instanceof SingleContentActivity) {
              ((SingleContentActivity) mContext).showToasterConfirmationForManualProfileTune();
            }
          }
          ((BaselineApp)Utils.mContext).getUserRbtToneListDTO().addUserRBTToneForCallers(userRbtDTO);
          // The activity's UI is re-initialised only after the tone has been added to the shared
          // list.
          if (mContext instanceof SingleContentActivity) {
            ((SingleContentActivity) mContext).initializeUi();
          }
          // Both refresh events are posted, and the static flag is set again, so any screen
          // listing tones reloads.
          EventBus.getDefault().post(new RefreshMyRBTFragmentEvent(Result.SUCCESS));
          EventBus.getDefault().post(new MyRBTRefreshEvent(Result.SUCCESS));
          BaselineApp.IsMyRBTScreenToBeRefreshed=true;
          if (mContext instanceof SingleContentActivity) {
            SingleContentActivity activity = (SingleContentActivity) mContext;
            // When this purchase replaces an earlier name tune, the earlier tone is deleted only
            // after the new one is stored. All-callers and special-caller tones are deleted
            // through different calls.
            if (activity.isNameTunesUpdateProcess) {
              activity.isNameTunesUpdateProcess = false;
              if (activity.removePreviousNamtuneOnUpdate) {
                if (activity.originalUserRBTToneDTO.isSetForAllCallers()) {
                  activity.deleteAllCallersForNameTuneUpdate(activity.originalUserRBTToneDTO);
                } else {
                  activity.deleteSpecialCallerForNametuneUpdate(activity.originalUserRBTToneDTO);
                }
              }
            }
          }
        }
      }
    } else {
      // Non-profile flows undo a pending name-tune update and show a toast. Profile flows post a
      // failed PlayRuleEvent typed PROFILE_RBT_AUTO, for manual rules as well.
      if (type != Play_Rule_Type.PROFILE_RBT_MANUAL && type != Play_Rule_Type.PROFILE_RBT_AUTO) {
        if (mContext instanceof SingleContentActivity) {
          SingleContentActivity activity = (SingleContentActivity) mContext;
          if (activity.isNameTunesUpdateProcess) {
            activity.isNameTunesUpdateProcess = false;
            activity.revertNametuneUpdate();
          }
        }
        // Tags the error with the purchase-combo API key before it is turned into a message.
        pEvent.getErrorResponse().setApiKey(ApiKey.PURCHASE_COMBO_API);
        UiUtilities.showToast(mContext, ErrorHandler.getErrorMessageFromErrorCode(pEvent.getErrorResponse()), true);
      } else {
        PlayRuleEvent event = new PlayRuleEvent(Constants.Result.FAILURE, pEvent.getErrorResponse());
        event.setType(Play_Rule_Type.PROFILE_RBT_AUTO);
        EventBus.getDefault().post(event);
      }
    }
  }

  /**
   * Reads the MainApp module map from the application configuration. It returns true only when
   * ShowWifiDialogToNewUser equals "TRUE" ignoring case, and expects both the module and the key
   * to be present.
   */
  private boolean showDialogForNewUser() {
    HashMap<String, String> mainAppFields = (HashMap<String, String>) ((BaselineApp) Utils.mContext)
        .getApplicationConfiguration().get(AppConfigConstants.Modules.MainApp.toString());
    return mainAppFields.get(AppConfigConstants.MainApp.ShowWifiDialogToNewUser.toString())
        .equalsIgnoreCase("TRUE") ? true : false;
  }

  /**
   * Parses the catalog subscription id as an integer to ask for its service key. The answer is
   * handled by the ServiceKeyEvent subscriber.
   */
  private void makeServiceKeyRequest() {
    GetServiceKeyRequest.newRequest().subscriptionId(Integer.valueOf(catalogSubscriptionId))
        .build(BaselineApp.getApplication()).execute();
  }

  /**
   * On success the fetched key replaces the subscription part and the purchase is sent again while
   * the instance stays registered. On failure the spinner is hidden and the error is shown without
   * an API key tag.
   */
  @Subscribe
  public void onEventMainThread(ServiceKeyEvent pEvent) {
    if (pEvent.getResult() == Result.SUCCESS) {
      ServiceKeyDTO dto = pEvent.getDto();
      ComboApiSubscriptionDto subscriptionDto = new ComboApiSubscriptionDto(dto.getServiceKey(), catalogSubscriptionId);
      requestBody.setSubscriptionDto(subscriptionDto);
      makePurchaseComboAPIRequest();
    } else {
      if (type != Play_Rule_Type.PROFILE_RBT_MANUAL && type != Play_Rule_Type.PROFILE_RBT_AUTO) {
        if (mContext instanceof SingleContentActivity) {
          SingleContentActivity activity = (SingleContentActivity) mContext;
          activity.showHideGeneralProgressBar(false);
        }
      }
      UiUtilities.showToast(mContext, ErrorHandler.getErrorMessageFromErrorCode(pEvent.getErrorResponse()), true);
    }
  }

}
